/*
 * Opens ImagePagerActivity for a tapped grid cell, passing every path of the adapter as an array
 * under "paths" and the tapped index under "image_position", so the pager starts on that image.
 */
package dortadex.tyfu.android.adapter;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.ui.ImagePagerActivity;

import java.io.Serializable;

class ImageGridClickListener implements View.OnClickListener {
	private final ImageGridAdapter adapter;
	private final int position;

	ImageGridClickListener(ImageGridAdapter imageGridAdapter, int position) {
		adapter = imageGridAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 打开图片
		Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
		// toArray returns an Object[], which is passed through as a Serializable extra.
		intent.putExtra("paths", (Serializable) adapter.paths.toArray());
		intent.putExtra("image_position", position);
		adapter.context.startActivity(intent);
	}
}
