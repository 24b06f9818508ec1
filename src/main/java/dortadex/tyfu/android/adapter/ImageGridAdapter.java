/*
 * Fills a grid with images loaded from a list of path strings. Each cell's layout is inflated
 * once, and its image and progress views are kept in a holder on the view's tag, so recycled cells
 * skip findViewById. Loading goes through ContentParser with one shared set of options. Each image
 * gets an ImageGridClickListener, which reads this adapter's package-visible paths and context
 * fields to open the full-screen pager.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.zhyq.android.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	/**
	 * Package-visible so ImageGridClickListener can read it; shared with the caller, not copied.
	 */
	List<String> paths;
	Context context;
	private DisplayImageOptions options;

	public ImageGridAdapter(Context context, List<String> path) {
		this.paths = path;
		this.context = context;
		options = ContentParser.getOptions();
	}

	@Override
	public int getCount() {
		return paths.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MainViewHolder holder;
		if (convertView == null) {
			holder = new MainViewHolder();
			convertView = View.inflate(context, R.layout.item_image_loading, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			holder = (MainViewHolder) convertView.getTag();
		}
		// Whitespace is trimmed from each path before loading; a null path throws
		// NullPointerException.
		ContentParser.displayImage(paths.get(position).trim(), holder.imageView, holder.progressBar, options);
		// A new listener on every bind captures the current position, so a recycled cell opens the
		// image it now shows.
		holder.imageView.setOnClickListener(new ImageGridClickListener(this, position));
		return convertView;
	}
}
