/*
 * Shows at most three thumbnails from a list of image paths. When there are more than three, the
 * third cell carries a translucent "+N" overlay counting the paths that are not shown. Cells are
 * inflated once, their views are kept in a holder on the tag, and images load through
 * ContentParser with shared options. Tapping any cell hands the full path list to
 * ImagePreviewClickListener, so the pager can reach the hidden images too.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.zhyq.android.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ImagePreviewAdapter extends BaseAdapter {

	/**
	 * Package-visible so ImagePreviewClickListener can pass the whole list, not just the three
	 * shown.
	 */
	List<String> paths;
	Context context;
	private DisplayImageOptions options;
	public ImagePreviewAdapter(Context context, List<String> path) {
		this.paths = path;
		this.context = context;
		options = ContentParser.getOptions();
	}

	@Override
	public int getCount() {
		// Caps the count at three, e.g. 2 paths give 2 cells and 7 paths give 3.
		return paths.size() <= 3 ? paths.size() : 3;
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int item) {
		// The row position doubles as the item id.
		return item;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MainViewHolder holder;
		if (convertView == null) {
			holder = new MainViewHolder();
			convertView = View.inflate(context, R.layout.item_image_loading, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			holder.moreImagesText = (TextView) convertView.findViewById(R.id.tv_more_Img);
			// The overlay background is made translucent (alpha 120 of 255) once, when the cell is
			// inflated; this requires the label to have a background drawable.
			holder.moreImagesText.getBackground().setAlpha(120);
			convertView.setTag(holder);
		} else {
			holder = (MainViewHolder) convertView.getTag();
		}
		// Positions never exceed 2, so only the first three paths are loaded; each is trimmed
		// first.
		ContentParser.displayImage(paths.get(position).trim(), holder.imageView, holder.progressBar, options);

		// With three or fewer paths no cell shows the overlay.
		if (paths.size() <= 3 || paths == null) {
			holder.moreImagesText.setVisibility(View.INVISIBLE);
		} else {
			// The label is shown only on the third cell; with 5 paths it reads
			// "+2".
			if (position == 2) {
				int diff = paths.size() - 3;
				holder.moreImagesText.setVisibility(View.VISIBLE);
				holder.moreImagesText.setText("+" + diff);
			} else {
				// A recycled cell may still carry a visible label from position 2, so every other
				// position hides it explicitly.
				holder.moreImagesText.setVisibility(View.INVISIBLE);
			}
		}
		// The listener captures this cell's index (0 to 2), which is also the index into the full
		// list.
		holder.imageView.setOnClickListener(new ImagePreviewClickListener(this, position));
		return convertView;
	}
}
