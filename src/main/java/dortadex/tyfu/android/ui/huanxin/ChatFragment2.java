package dortadex.tyfu.android.ui.huanxin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dortadex.zhyq.android.R;

import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.widget.EaseAlertDialog;

/**
 * 客服聊天fragment: the kit's chat screen with the app's input bar (emoji, extend menu and a grid
 * of prompts that are sent as text when tapped).
 */
public class ChatFragment2 extends EaseChatFragment implements EaseChatInputMenuX.ChatInputMenuListener,
		EaseChatExtendPrompt.PromptItemClickListener {
	/**
	 * 常用语
	 */
	private static final String[] PROMPTS = { "你好", "人工客服", "谢谢" };

	/**
	 * Set in onCreateView; every other method here assumes it is not null.
	 */
	EaseChatInputMenuX inputMenu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The kit's root view must be a ViewGroup, or this cast fails.
		ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		// The kit's input bar is swapped for the one with prompts.
		root.removeView(n);
		inputMenu = new EaseChatInputMenuX(getActivity());
		root.addView(inputMenu);
		return root;
	}

	@Override
	protected void c() {
		listView = m.getListView();
		swipeRefreshLayout = m;
		swipeRefreshLayout.setOnRefreshListener(new FragmentHolder(this));
		inputMenu.registerExtendMenuItem(R.string.attach_take_pic, R.drawable.chat_camera_normal, ITEM_TAKE_PICTURE, H);
		inputMenu.registerExtendMenuItem(R.string.attach_picture, R.drawable.chat_image_normal, ITEM_PICTURE, H);
		// All prompts share id 0. The tap handler reads the tapped view's text, not the id.
		for (String prompt : PROMPTS) {
			inputMenu.registerExtendPromptItem(prompt, 0, this);
		}
		inputMenu.init();
		inputMenu.setChatInputMenuListener(this);
	}

	@Override
	protected void a() {
		super.a();
		R_2.setLeftImageResource(R.drawable.topbar_back_white_selecter);
		R_2.setBackgroundColor(getResources().getColor(R.color.blue_tv_color));
		R_2.setTitleColor(getResources().getColor(R.color.white));
		R_2.setTitle("客服");
	}

	@Override
	public void onResume() {
		super.onResume();
		// No notification for the support chat while it is open.
		HuanxinManager.getInstance().setCurrentChatToId(username);
	}

	@Override
	public void onStop() {
		super.onStop();
		// From onStop on, messages for this chat raise notifications again. Between pause and stop
		// it still counts as open.
		HuanxinManager.getInstance().setCurrentChatToId(null);
	}

	/**
	 * 清空聊天记录
	 */
	@Override
	protected void d() {
		// Dismissing the question, by any button, also closes the input panels.
		EaseAlertDialog dialog = new EaseAlertDialog(getActivity(), null, "是否清空所有聊天记录", null,
				new ClearConversationListener(this), true);
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.show();
	}

	/**
	 * A dialog over the chat has closed: the input panels close as well.
	 */
	void onDialogDismiss() {
		inputMenu.hideExtendAllContainer();
	}

	@Override
	public void onBackPressed() {
		// The activity ends only when the input menu returns true. Otherwise the press is left to
		// the menu.
		if (inputMenu.onBackPressed()) {
			getActivity().finish();
		}
	}

	@Override
	public void onSendMessage(String content) {
		sendTextMessage(content);
	}

	@Override
	public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
		// Voice messages are not offered.
		return false;
	}

	@Override
	public void onBigExpressionClicked(com.easemob.easeui.domain.a_2 emojicon) {
		// The large emoji goes to the chat partner as an expression message.
		a(EaseCommonUtils.createExpressionMessage(username, emojicon.getEmojiText(), emojicon.getIdentityCode()));
	}

	/**
	 * A prompt was tapped: its text is sent.
	 */
	@Override
	public void onClick(int itemId, View view) {
		// Every prompt item view must contain R.id.text.
		TextView text = (TextView) view.findViewById(R.id.text);
		sendTextMessage(text.getText().toString());
	}
}
