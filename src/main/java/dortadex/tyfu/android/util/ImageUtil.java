package dortadex.tyfu.android.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Frees the bitmaps of images set from layouts when their screen goes away.
 */
public class ImageUtil {

	public static void recycleXmlImageView(ImageView imageView) {
		// A null view does nothing.
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		// Unset first, so the view no longer draws the drawable.
		imageView.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			// Drawables from resources share their bitmap through the resource cache, so it is only
			// released from this view, not recycled.
			drawable.setCallback(null);
		}
	}
}
