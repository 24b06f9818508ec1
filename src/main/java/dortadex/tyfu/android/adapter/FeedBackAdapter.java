/*
 * Shows a feedback conversation as chat rows. Messages whose f_article_id is 2 use the left layout
 * with the service head, and all others use the right layout with the user's head. Each row's time
 * label comes from comparing its date with that of the previous message. In multiple-choice mode
 * rows show a check image, and selection is kept both by position in selectionStates and by
 * message id in selectedIds.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.entity.ShareMessage;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.zhyq.android.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.List;

/**
 * 意见反馈adapter
 */
public class FeedBackAdapter extends MultipleChoiceAdapter {
	private Context context;
	private List<ShareMessage> feedbackList = null;
	private final static int TYPE_RIGHT = 1;
	private final static int TYPE_LEFT = 2;
	/**
	 * Marker meaning the user has no uploaded photo; loadUserHead compares against it and then
	 * uses the bundled default head instead of loading anything.
	 */
	private static final String DEFAULT_HEAD_URI = "file://2130838993";
	/**
	 * Drawable put on every user row; it is replaced by the rounded photo once that loads.
	 */
	private Drawable headDrawable = null;
	private Bitmap headBitmap = null;

	public FeedBackAdapter(Context context, List<ShareMessage> coms) {
		this.context = context;
		this.feedbackList = coms;
		// The user's head is loaded once, in the background, and reused for every user row.
		headDrawable = loadUserHead();
	}

	/**
	 * Replaces the list reference and redraws.
	 */
	public void updateListView(List<ShareMessage> feedbackList) {
		this.feedbackList = feedbackList;
		notifyDataSetChanged();
	}

	@Override
	protected void setItemsChecked(boolean checked) {
		// Gives positions 0 through size-1 the same state; selectedIds is not changed here.
		int count = feedbackList.size();
		for (int i = 0; i < count; i++) {
			getSelectionStates().put(i, checked);
		}
	}


	@Override
	public int getItemViewType(int position) {
		ShareMessage smg = feedbackList.get(position);
		if (smg.getF_article_id() == 2) {
			return TYPE_LEFT;
		} else {
			return TYPE_RIGHT;
		}
	}

	@Override
	public int getViewTypeCount() {
		// The platform needs view types below this count; 3 leaves room for types 1 and 2, with 0
		// unused.
		return 3;
	}

	@Override
	public int getCount() {
		return feedbackList.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	protected void finalize() throws Throwable {
		// Runs only when the garbage collector finalizes the adapter, at a time it chooses; it
		// recycles any head bitmap and detaches the drawable's callback.
		super.finalize();
		if (headBitmap != null) {
			headBitmap.recycle();
			headBitmap = null;
			System.out.println("*****************会释放吗***********************");
		}
		if (headDrawable != null) {
			headDrawable.setCallback(null);
			System.out.println("*****************会析构吗***********************");
		}
		System.out.println("*****************会，但是不确定在什么时机***********************");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareMessage smg = feedbackList.get(position);

		// The previous message is passed with the current one to pick the time text; the first row
		// is compared with itself.
		ShareMessage  bsmg = smg;

		//默认反馈信息
		if ((position - 1) >= 0)
			bsmg = feedbackList.get(position - 1);


		ViewHolder holder = null;
		if (convertView == null) {
			// The layout is chosen only when a view is inflated; reused views come from the same
			// view type, because getItemViewType keeps the two kinds apart.
			if (getItemViewType(position) == TYPE_LEFT) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.feedback_left_item, parent, false);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.feedback_right_item, parent, false);
			}

			holder = new ViewHolder();

			holder.contentText = (TextView) convertView
					.findViewById(R.id.content);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.head_img);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//编辑模式下是否显示选择
		if (this.multipleChoice) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The check image's pressed state stands for the row's selection.
			holder.checkBox.setPressed(getSelectionStates().get(position));
		} else
			holder.checkBox.setVisibility(View.GONE);

		//设置用户及客服头像
		if (smg.getF_article_id() == 2) {
			holder.headImage
					.setImageResource(R.drawable.feedback_service);
		} else {
			holder.headImage.setImageDrawable(headDrawable);
		}

		holder.contentText.setText(smg.getContent());
		if (smg.getPubdate() != null) {
			try {

				String time = AppUtils.getDateForFeedBack(
						smg.getPubdate(), bsmg.getPubdate());
				// When the helper returns null the label is hidden.
				if (time != null) {
					holder.timeText.setVisibility(View.VISIBLE);
					holder.timeText.setText(time);
				} else {
					holder.timeText.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	static final class ViewHolder {
		TextView contentText;
		ImageView headImage;
		TextView timeText;
		ImageView checkBox;
	}

	private Drawable loadUserHead() {
		String headPath = ConfigStore.getInstance().getStringKey(
				"dortadex_user_info_photo_path", "upload/");
		String headUrl = null;
		Drawable result = null;
		// No photo is stored when the path is empty or still the "upload/" default; otherwise the
		// URL is the configured base URL, a slash and the stored path.
		if (TextUtils.isEmpty(headPath) || "upload/".equals(headPath))
			headUrl = DEFAULT_HEAD_URI;
		else {
			headUrl = ConfigStore.getInstance().getStringKey(
					"dortadex_base_url", LoginActivity.DEFAULT_BASE_URL)
					+ "/" + headPath;
		}

		try {
			if (!DEFAULT_HEAD_URI.equals(headUrl)) {
				File imgFile = new File(headUrl);
				// The default head is shown until the photo has loaded in the background.
				result = context.getResources().getDrawable(
						R.drawable.userhead_default);
				// The callback rounds the corners, swaps headDrawable and redraws, so user rows
				// already shown pick up the photo.
				ImageLoader.getInstance().loadImage(headUrl, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap0) {
						if (bitmap0 != null) {
							Bitmap bitmap = ContentParser.getRoundedCornerBitmap(bitmap0);
							headDrawable = new BitmapDrawable(context.getResources(), bitmap);
							notifyDataSetChanged();
						}
					}
				});
			} else {
				result = context.getResources().getDrawable(
						R.drawable.userhead_default);
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		// If the callback has already set headDrawable, that value is returned, so the
		// constructor's assignment keeps the photo rather than the default.
		return headDrawable != null ? headDrawable : result;
	}

	public boolean getItemIsSelected(int selectedPostion ) {
		return selectionStates.get(selectedPostion);
	}

	/**
	 * Keeps the position state and the id set in step: selecting adds the message id, deselecting
	 * removes it.
	 */
	public void setSelectedArray(int selectedPostion, boolean isSelected) {
		selectionStates.put(selectedPostion, isSelected);
		ShareMessage sMsg = feedbackList.get(selectedPostion);
		if (isSelected) {
			selectedIds.add(sMsg.getId());
		} else {
			selectedIds.remove(sMsg.getId());
		}
	}

	/**
	 * 删除选中的item
	 *
	 */
	public void deleteSelectedItem() {
		// Walks from the end so removing index i does not shift indices still to be checked; with
		// rows 1 and 3 selected out of five, 3 goes first and 1 still names the same message.
		for (int i = feedbackList.size() - 1; i >= 0; i--) {
			if (selectionStates.get(i)) {
				selectionStates.delete(i);
				feedbackList.remove(i);
			}
		}
		// Ids are cleared and the list redrawn only after every selected row is gone.
		clearSelectedIds();
		notifyDataSetChanged();
	}

	@Override
	public void addAllIds() {
		// Adds every message id; selectionStates is left as it is.
		for (ShareMessage item : feedbackList) {
			selectedIds.add(item.getId());
		}
	}

}
