package dortadex.tyfu.android.entity;

import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder for list rows: each field caches a child view so a recycled row skips repeated
 * lookups. A single holder type serves many row layouts, so any field not present in the current
 * layout stays null and must be checked before use.
 */
public class MainViewHolder {
	/**
	 * Fields are public and unmanaged; whoever inflates the row assigns them and keeps them in
	 * step with the layout.
	 */
	public ImageView iconImage;
	public ImageView thumbImage;
	public ImageView arrowImage;
	public LinearLayout contentLayout;
	public LinearLayout titleLayout;
	public LinearLayout headerLayout;
	public LinearLayout footerLayout;
	public RelativeLayout itemContainer;
	public ImageView avatarImage;
	public TextView titleText;
	public TextView contentText;
	public ImageView checkImage;
	public RelativeLayout titleContainer;
	public Gallery imageGallery;
	public TextView sourceText;
	public ImageView deleteImage;
	public TextView timeText;
	public RelativeLayout headerContainer;
	public RelativeLayout footerContainer;
	public RelativeLayout contentContainer;
	public ImageView editImage;
	public TextView authorText;
	public TextView countText;
	public RelativeLayout imageContainer;
	public TextView nameText;
	public TextView typeText;
	public TextView dateText;
	public TextView descText;
	public TextView summaryText;
	public TextView tagText;
	public ImageView shareImage;
	public RelativeLayout infoContainer;
	public TextView statusText;
	public TextView labelText;
	public ImageView collectImage;
	public ImageView moreImage;
	public ImageView typeImage;
	public TextView valueText;
	public ImageView statusImage;
	public LinearLayout itemLayout;
	public LinearLayout detailLayout;
	public ImageView flagImage;
	public TextView numberText;
	public LinearLayout actionLayout;
	public LinearLayout infoLayout;
	public LinearLayout tagLayout;
	public LinearLayout imageLayout;
	public LinearLayout bottomLayout;
	public RelativeLayout actionContainer;
	public ImageView newImage;
	public ImageView hotImage;
	public EditText inputEdit;
	public LinearLayout topLayout;
	public TextView hintText;
	public TextView regionText;
	public TextView siteText;
	public TextView urlText;
	public ImageView levelImage;
	public ImageView sourceImage;
	public TextView commentText;
	public TextView replyText;
	public LinearLayout leftLayout;
	public RelativeLayout loadingContainer;
	public ProgressBar loadingProgress;
	public TextView readText;
	public ProgressBar downloadProgress;
	public LinearLayout rightLayout;
	public ImageView picImage;
	public TextView forwardText;
	public TextView keywordText;
	public TextView categoryText;
	public TextView levelText;
	/**
	 * Gallery and GridView children need their own adapters; the holder only keeps the reference.
	 */
	public GridView imageGrid;
	public ImageView coverImage;
	public ImageView previewImage;
	public View dividerView;
	public View lineView;
	public TextView rankText;
	public TextView scoreText;
	public TextView percentText;
	public TextView totalText;
	public TextView noteText;
	public TextView infoText;
	public TextView extraText;
	public TextView footerText;
	public TextView emptyText;
	public TextView moreText;
	public TextView subtitleText;
	public TextView detailText;
	public TextView headerText;
	public ImageView leftImage;
	public ImageView rightImage;
	public ImageView expandImage;
	public ImageView selectImage;
	public ImageView addImage;
	public ImageView closeImage;
	public ImageView playImage;
	public ImageView dividerImage;

}
