/*
 * The main row of the chat input bar: a text field, a press-to-speak button, voice and keyboard
 * mode switches, send, more and prompt buttons, and an emoji face toggle. initView inflates the
 * layout and routes every button click through onClick. onClick adjusts which controls are visible
 * and then notifies the inherited listener when one is set. The emoji menu feeds text in through
 * onEmojiconInputEvent and removes it through onEmojiconDeleteEvent. The enclosing input menu
 * resets the face icon through onExtendAllContainerHide.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.easeui.R;
import com.easemob.easeui.widget.EaseVoiceRecorderView;

public class EaseChatPrimaryMenuX extends EaseChatPrimaryMenuBaseX implements View.OnClickListener {
	private Context context;
	Button moreButton;
	private Button promptButton;
	private EditText messageInput;
	RelativeLayout		editTextLayout;
	private View pressToSpeakButton;
	private View voiceModeButton;
	private View keyboardModeButton;
	View sendButton;
	private EaseVoiceRecorderView recorderView;
	private RelativeLayout faceLayout;
	private ImageView faceNormalIcon;
	private ImageView faceCheckedIcon;
	
	public EaseChatPrimaryMenuX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public EaseChatPrimaryMenuX(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EaseChatPrimaryMenuX(Context context) {
		super(context);
		initView(context, null);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.easex_widget_chat_primary_menu, this);
		messageInput = (EditText) findViewById(dortadex.zhyq.android.R.id.et_sendmessage);
		keyboardModeButton = findViewById(dortadex.zhyq.android.R.id.btn_set_mode_keyboard);
		editTextLayout = (RelativeLayout) findViewById(dortadex.zhyq.android.R.id.edittext_layout);
		voiceModeButton = findViewById(dortadex.zhyq.android.R.id.btn_set_mode_voice);
		sendButton = findViewById(dortadex.zhyq.android.R.id.btn_send);
		pressToSpeakButton = findViewById(dortadex.zhyq.android.R.id.btn_press_to_speak);
		faceNormalIcon = (ImageView) findViewById(dortadex.zhyq.android.R.id.iv_face_normal);
		faceCheckedIcon = (ImageView) findViewById(dortadex.zhyq.android.R.id.iv_face_checked);
		faceLayout = (RelativeLayout) findViewById(dortadex.zhyq.android.R.id.rl_face);
		moreButton = (Button) findViewById(dortadex.zhyq.android.R.id.btn_more);
		promptButton = (Button) findViewById(R.id.btn_prompt);
		
		editTextLayout.setBackgroundResource(dortadex.zhyq.android.R.drawable.ease_input_bar_bg_normal);
		sendButton.setOnClickListener(this);
		keyboardModeButton.setOnClickListener(this);
		voiceModeButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		promptButton.setOnClickListener(this);
		faceLayout.setOnClickListener(this);
		messageInput.setOnClickListener(this);
		// Focus, text change and touch handling are done by separate listener classes that receive
		// this view.
		messageInput.setOnFocusChangeListener(new PrimaryMenuFocusListener(this));
		messageInput.addTextChangedListener(new PrimaryMenuTextWatcher(this));
		pressToSpeakButton.setOnTouchListener(new PrimaryMenuTouchListener(this));
	}

	/**
	 * Only stores the recorder view; nothing in this class reads it afterwards.
	 */
	public void setPressToSpeakRecorderView(EaseVoiceRecorderView voiceRecorderView){
		recorderView = voiceRecorderView;
	}
	
	@Override
	public void onEmojiconInputEvent(CharSequence emojiContent) {
		// Appends at the end of the text rather than at the cursor position.
		messageInput.append(emojiContent);
	}
	
	public void setPromptEnable(boolean enable) {
		if (enable) {
			promptButton.setVisibility(View.VISIBLE);
		} else {
			promptButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onEmojiconDeleteEvent() {
		if (!TextUtils.isEmpty(messageInput.getText())) {
			// A synthetic DEL key press makes the EditText delete like a backspace; the guard
			// above skips this when there is no text.
			KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
			messageInput.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == dortadex.zhyq.android.R.id.btn_send) {
			if(listener != null){
				// The text is captured before the field is cleared, so the listener receives what
				// the user typed; without a listener, the text stays in the field.
				String s = messageInput.getText().toString();
				messageInput.setText("");
				listener.onSendBtnClicked(s);
			}
		} else if(id == dortadex.zhyq.android.R.id.btn_set_mode_voice){
			// The voice and keyboard buttons each switch the layout and then fire the same
			// onToggleVoiceBtnClicked callback.
			showVoiceMode();
			showFaceNormal();
			if(listener != null){
				listener.onToggleVoiceBtnClicked();
			}
		} else if(id == dortadex.zhyq.android.R.id.btn_set_mode_keyboard){
			showKeyboardMode();
			showFaceNormal();
			if(listener != null){
				listener.onToggleVoiceBtnClicked();
			}
		} else if (id == dortadex.zhyq.android.R.id.btn_more) {
			// more action menu
			voiceModeButton.setVisibility(View.VISIBLE);
			keyboardModeButton.setVisibility(View.GONE);
			editTextLayout.setVisibility(View.VISIBLE);
			pressToSpeakButton.setVisibility(View.GONE);
			showFaceNormal();
			if(listener != null){
				listener.onToggleExtendClicked();
			}
		} else if (id == R.id.btn_prompt) {
			// prompt
			voiceModeButton.setVisibility(View.VISIBLE);
			keyboardModeButton.setVisibility(View.GONE);
			editTextLayout.setVisibility(View.VISIBLE);
			pressToSpeakButton.setVisibility(View.GONE);
			showFaceNormal();
			if(listener != null){
				listener.onToggleExtendPromptClicked();
			}
		} else if (id == dortadex.zhyq.android.R.id.et_sendmessage) {
			// 输入框文本被点击
			editTextLayout.setBackgroundResource(dortadex.zhyq.android.R.drawable.ease_input_bar_bg_active);
			faceNormalIcon.setVisibility(View.VISIBLE);
			faceCheckedIcon.setVisibility(View.INVISIBLE);
			if(listener != null){
				listener.onEditTextClicked();
			}
		}  else if (id == dortadex.zhyq.android.R.id.rl_face) {
			// 表情按钮被点击
			toggleEmojicon();
			if(listener != null){
				listener.onToggleEmojiconClicked();
			}
		}
	}
	
	/**
	 * 显示按住说话模式
	 */
	protected void showVoiceMode(){
		hideKeyboard();
		editTextLayout.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.VISIBLE);
		// In voice mode the send button is hidden and more is shown, because there is no typed
		// text to send.
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		pressToSpeakButton.setVisibility(View.VISIBLE);
		faceNormalIcon.setVisibility(View.VISIBLE);
		faceCheckedIcon.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 显示键盘输入文本模式
	 */
	protected void showKeyboardMode() {
		editTextLayout.setVisibility(View.VISIBLE);
		keyboardModeButton.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		messageInput.requestFocus();
		pressToSpeakButton.setVisibility(View.GONE);
		// Send or more is chosen by the current text: with "hi" typed, send shows and more hides;
		// with an empty field, more shows.
		if (TextUtils.isEmpty(messageInput.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		}
		else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 切换表情按钮
	 */
	protected void toggleEmojicon(){
		// Whichever face icon is visible decides the flip; the two icons are always set as
		// opposite visibilities.
		if(faceNormalIcon.getVisibility() == View.VISIBLE){
			showFaceChecked();
		}else{
			showFaceNormal();
		}
	}
	
	private void showFaceNormal(){
		faceNormalIcon.setVisibility(View.VISIBLE);
		faceCheckedIcon.setVisibility(View.INVISIBLE);
	}
	
	private void showFaceChecked(){
		faceNormalIcon.setVisibility(View.INVISIBLE);
		faceCheckedIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onExtendAllContainerHide() {
		showFaceNormal();
	}
	
	@Override
	public void setInputMessage(CharSequence inputContent){
		// Replaces the whole field content rather than appending.
		messageInput.setText(inputContent);
	}
}
