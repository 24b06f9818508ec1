/*
 * Abstract row for the chat input: subclasses implement the emoji, extend-container and text hooks
 * and report user actions through the PrimaryMenuListener held here, while hideKeyboard is shared.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

/**
 * Base of the chat input's primary row: holds the listener and hides the soft keyboard.
 */
public abstract class EaseChatPrimaryMenuBaseX extends RelativeLayout {
	/**
	 * Null until setChatPrimaryMenuListener is called, so subclasses must check it before use.
	 */
	protected PrimaryMenuListener listener;

	public EaseChatPrimaryMenuBaseX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EaseChatPrimaryMenuBaseX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EaseChatPrimaryMenuBaseX(Context context) {
		super(context);
	}

	public void setChatPrimaryMenuListener(PrimaryMenuListener listener) {
		this.listener = listener;
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyboard() {
		// Uses the activity's focused view, which may lie outside this row; in other contexts only
		// focus inside this layout counts, and with no focus nothing happens.
		View focus = getContext() instanceof Activity ? ((Activity) getContext()).getCurrentFocus() : findFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard open if it was opened with SHOW_FORCED.
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public abstract void onEmojiconInputEvent(CharSequence emojiContent);

	public abstract void onEmojiconDeleteEvent();

	public abstract void onExtendAllContainerHide();

	public abstract void setInputMessage(CharSequence inputContent);

	/**
	 * For onPressToSpeakBtnTouch, true means the touch was consumed.
	 */
	public interface PrimaryMenuListener {
		void onSendBtnClicked(String content);

		boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

		void onToggleVoiceBtnClicked();

		void onToggleExtendClicked();

		void onToggleExtendPromptClicked();

		void onToggleEmojiconClicked();

		void onEditTextClicked();
	}
}
