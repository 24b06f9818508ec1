package dortadex.tyfu.android.util;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Keeps the underline span type but clears underlining when drawing, so covered text has none.
 */
public class NoUnderlineSpan extends UnderlineSpan {
	
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}

}
