/*
 * Opens ImagePagerActivity for a tapped preview cell, passing the adapter's full path list,
 * including paths not shown, under "paths" and the tapped index under "image_position".
 */
package dortadex.tyfu.android.adapter;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.ui.ImagePagerActivity;

import java.io.Serializable;

class ImagePreviewClickListener implements View.OnClickListener {
	private final ImagePreviewAdapter adapter;
	private final int position;

	ImagePreviewClickListener(ImagePreviewAdapter imagePreviewAdapter, int position) {
		adapter = imagePreviewAdapter;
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
