/*
 * Shows the about screen with the app version and, when the config holds a non-empty value, a row
 * with the stored reg id. Once the reg id view has been laid out, a one-shot layout listener
 * rewraps its text with wrapTextToWidth so each line fits the view's content width. The close row
 * and the back key both finish with a left-to-right slide, and the guide link opens Help with
 * aboutTag set. ToSBC is a standalone static helper that turns text into full-width characters.
 */
package dortadex.tyfu.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

@SuppressLint("NewApi")
public class AboutActivity extends CommonActivity implements View.OnClickListener {

	public static final String aboutUrl = "file:///android_asset/about/aboutus.html";
	/**
	 * Boolean extra key that onClick puts on the Help intent; it is only ever set to true here.
	 */
	public static final String aboutTag = "dortadex_is_about";

	/**
	 * Kept as a field so FitTextOnLayout can reach the view after layout has happened.
	 */
	TextView xiaomiRegIdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.about);
		LinearLayout ll_status = (LinearLayout) findViewById(R.id.ll_status);
		// The status row is shown only when DortadexApp.f is true.
		if (!DortadexApp.f) {
			ll_status.setVisibility(View.GONE);
		}
		LinearLayout cancel_ll = (LinearLayout) findViewById(R.id.cancel_ll);
		TextView textview = (TextView) findViewById(R.id.textview_verson);
		ImageView cancel = (ImageView) findViewById(R.id.cancel);

		// Joins the resource label, a colon and v with the version name; for example, version name
		// 2.3.1 gives label:v2.3.1.
		textview.setText(getResources().getString(R.string.version_information)
				+ ":v" + AppUtils.getAppVersionName());

		// 设置小米推送regid
		xiaomiRegIdView = (TextView) findViewById(R.id.tv_xiaomi_regid);
		LinearLayout ll_xiaomi_regid = (LinearLayout) findViewById(R.id.ll_xiaomi_regid);
		String xiaomiRegId = ConfigStore.getInstance().getStringKey("xiaomi_regid", "");
		if(!TextUtils.isEmpty(xiaomiRegId)){
			xiaomiRegIdView.setText(xiaomiRegId);
			// The view has no width until it is laid out, so wrapping waits for the first global
			// layout.
			xiaomiRegIdView.getViewTreeObserver().addOnGlobalLayoutListener(new FitTextOnLayout());
			ll_xiaomi_regid.setVisibility(View.VISIBLE);
		}else{
			// An empty or missing value hides the row and registers no layout listener.
			ll_xiaomi_regid.setVisibility(View.GONE);
		}
		
		cancel_ll.setOnClickListener(this);
		findViewById(R.id.tv_guide).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cancel_ll:
			finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		case R.id.tv_guide:
			// The guide pages in about mode: no login buttons, a tap on a page closes them.
			Intent intent = new Intent(this, Help.class);
			intent.putExtra(aboutTag, true);
			startActivity(intent);
			AppUtils.startAnimationRightToLeft(this);
			break;
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		}
		// Super still receives the key after finishing, and its result is returned.
		return super.onKeyUp(keyCode, event);
	}

	// Converts half-width characters to full-width ones
	public static String ToSBC(String input) {
        // A null input throws at toCharArray. Example: "a b" gives 'a' (97) + 65248 = 65345, the
        // full-width a, then U+3000 for the space, then the full-width b. Characters from 127 up
        // are left unchanged.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);

            }
        }
        return new String(c);
    }
	
	private class FitTextOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	@Override
	public void onGlobalLayout() {
		// Removed first so the setText below, which triggers another layout, does not rerun the
		// wrap; the listener runs only once.
		AboutActivity.this.xiaomiRegIdView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		String formattedString = wrapTextToWidth(xiaomiRegIdView);
		// An empty result leaves the original text in place.
		if (!TextUtils.isEmpty(formattedString)) {
			xiaomiRegIdView.setText(formattedString);
		}
	}
}

	// Inserts line breaks so that every line fits into the view's content width
	private String wrapTextToWidth(final TextView tv) {
		String text = tv.getText().toString();
		Paint paint = tv.getPaint();
		// Content width in pixels; every measured line or running character width below is
		// compared against it.
		float textWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
		StringBuilder ret = new StringBuilder();
		
		// Carriage returns are dropped so CRLF text splits on the same breaks as LF text.
		for (String line : text.replaceAll("\r", "").split("\n")) {
			
			
			float tempWidth = paint.measureText(line);//获取字串的 长度
			if (tempWidth <= textWidth) {
				ret.append(line);
			} else {
				// 如果整行宽度超屏,按字节断行
				float widthOfLine = 0;
				// Adds characters until their summed width passes the limit. Example: limit 100,
				// each char 30 wide, line "abcd": a, b and c reach 90, and d would reach 120, so a
				// break is written and d starts the next line, giving "abc\nd".
				for (int i = 0; i != line.length(); ++i) {
					final char c = line.charAt(i);
					float widthOfTextSection = paint.measureText(String.valueOf(c));
					
					widthOfLine += widthOfTextSection;
					if (widthOfLine <= textWidth) {
						ret.append(c);
					} else {
						ret.append("\n");
						widthOfLine = 0;
						// Stepping back makes the loop's ++i revisit the same character, now
						// measured from zero on the new line.
						--i;
						
						
					}
				}
			}
			// Every input line gets a newline here, the last one included.
			ret.append("\n");
			
		}

		// Removes that extra final newline unless the original text ended with one.
		if (!text.endsWith("\n")) {
			ret.deleteCharAt(ret.length() - 1);
		}

		return ret.toString();
	}
}
