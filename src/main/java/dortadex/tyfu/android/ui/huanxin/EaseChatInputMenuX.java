/*
 * A chat input bar that combines a primary text and voice row with three panels below it: an emoji
 * menu, an extend menu of icons, and a prompt grid. initView inflates the layout and finds the
 * containers. init() then creates or reuses the primary and emoji menus, wires their listeners and
 * initialises the extend menu and prompt grid. The toggle methods show and hide the panels.
 * Whenever a panel opens from hidden, the keyboard is hidden first and the panel is shown through
 * a 50 ms delayed runnable.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.easemob.easeui.R;
import com.easemob.easeui.widget.EaseChatExtendMenu;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenu;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenuBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EaseChatInputMenuX extends LinearLayout {
	Context context;
	
	public EaseChatInputMenuX(Context context) {
		super(context);
		initView(context, null);
	}
	
	public EaseChatInputMenuX(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public EaseChatInputMenuX(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	/**
	 * Only the containers, the extend menu and the prompt grid are found here; primaryMenu and
	 * emojiconMenu stay null until init() or a setCustom call supplies them.
	 */
	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.easex_widget_chat_input_menu, this);
		//find views
		primaryMenuContainer = (FrameLayout) findViewById(dortadex.zhyq.android.R.id.primary_menu_container);
		emojiconMenuContainer = (FrameLayout) findViewById(dortadex.zhyq.android.R.id.emojicon_menu_container);
		extendMenuContainer = (FrameLayout) findViewById(dortadex.zhyq.android.R.id.extend_menu_container);
		extendPromptContainer = (FrameLayout) findViewById(R.id.extend_prompt_container);
		
		extendMenu = (EaseChatExtendMenu) findViewById(dortadex.zhyq.android.R.id.extend_menu);
		extendPrompt = (EaseChatExtendPrompt) findViewById(R.id.extend_prompt);
	}

	/**
	 * Posts the delayed show runnables so a panel opens only after the keyboard has begun to
	 * close.
	 */
	private Handler handler = new Handler();
	protected LayoutInflater inflater;
	protected EaseChatPrimaryMenuBaseX primaryMenu;
	protected EaseEmojiconMenuBase emojiconMenu;
	protected EaseChatExtendMenu extendMenu;
	protected EaseChatExtendPrompt extendPrompt;
	protected FrameLayout extendMenuContainer;
	protected FrameLayout extendPromptContainer;
	FrameLayout primaryMenuContainer;
	FrameLayout emojiconMenuContainer;
	
	/**
	 * init view
	 * @param emojiconGroupList emoji list
	 */
	public void init(List<com.easemob.easeui.domain.b_2> emojiconGroupList){
		// A menu supplied earlier through setCustomPrimaryMenu is kept; otherwise the default
		// layout is inflated and must be an EaseChatPrimaryMenuX.
		if(primaryMenu == null){
			primaryMenu = (EaseChatPrimaryMenuX)inflater.inflate(R.layout.easex_layout_chat_primary_menu, null);
		}
		// Each call adds the menu to its container again, so init() is meant to run once.
		primaryMenuContainer.addView(primaryMenu);
		if(emojiconMenu == null){
			emojiconMenu = (EaseEmojiconMenu)inflater.inflate(dortadex.zhyq.android.R.layout.ease_layout_emojicon_menu,null);
			// With no groups supplied, a single default group is built from the bundled emoji
			// data.
			if(emojiconGroupList == null){
				emojiconGroupList = new ArrayList<com.easemob.easeui.domain.b_2>();
				emojiconGroupList.add(new com.easemob.easeui.domain.b_2(dortadex.zhyq.android.R.drawable.ee_1,
						Arrays.asList(com.easemob.easeui.c.a_2.getData())));
			}
	        ((EaseEmojiconMenu)emojiconMenu).init(emojiconGroupList);
		}
		emojiconMenuContainer.addView(emojiconMenu);
		//set primary menu listener and emoji input listener
		setListeners();
		//extend menu item and click listener
		extendMenu.init();
		// Prompt items must already be registered, since the prompt adapter is created from the
		// list as it stands now.
		extendPrompt.init();
	}
	
	/**
	 * init view
	 */
	public void init(){
		init(null);
	}
	
	/**
	 * Has effect only when called before init(), which uses an already-set menu instead of
	 * inflating the default.
	 */
	public void setCustomEmojiconMenu(EaseEmojiconMenuBase customEmojiconMenu) {
		this.emojiconMenu = customEmojiconMenu;
	}
	
	public void setCustomPrimaryMenu(EaseChatPrimaryMenuBaseX chatPrimaryMenu) {
		this.primaryMenu = chatPrimaryMenu;
	}
	
	public EaseChatPrimaryMenuBaseX getPrimaryMenu(){
		return primaryMenu;
	}
	
	public EaseChatExtendMenu getExtendMenu(){
		return extendMenu;
	}
	
	public EaseEmojiconMenuBase getEmojiconMenu(){
		return emojiconMenu;
	}
	
	
	/**
	 * set input message
	 * @param text
	 */
	public void setInputMessage(CharSequence text){
		primaryMenu.setInputMessage(text);
	}
	
	/**
	 * set input message
	 * @param resid
	 */
	public void setInputMessage(int resid){
		primaryMenu.setInputMessage(context.getText(resid));
	}
	
	public void setPromptEnable(boolean enable) {
		// Only the default primary menu type has a prompt button, so custom primary menus ignore
		// this call.
		if (primaryMenu instanceof EaseChatPrimaryMenuX) {
			((EaseChatPrimaryMenuX) primaryMenu).setPromptEnable(enable);
		}
	}
	
	
	/**
	 * 注册extend item
	 * @param name
	 * @param drawableRes
	 * @param itemId
	 * @param itemClickListener
	 */
	public void registerExtendMenuItem(String name, int drawableRes, int itemId, EaseChatExtendMenu.c_2 itemClickListener) {
		extendMenu.registerMenuItem(name, drawableRes, itemId, itemClickListener);
	}
	public void registerExtendPromptItem(String promptName, int drawableRes, EaseChatExtendPrompt.PromptItemClickListener itemClickListener) {
		extendPrompt.registerPromptItem(promptName, drawableRes, itemClickListener);
	}
	
	/**
	 * 注册extend item
	 * @param nameRes
	 * @param drawableRes
	 * @param itemId
	 * @param itemClickListener
	 */
	public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenu.c_2 itemClickListener) {
		extendMenu.registerMenuItem(nameRes, drawableRes, itemId, itemClickListener);
	}
	
	public void registerExtendPromptItem(int promptNameRes, int drawableRes, EaseChatExtendPrompt.PromptItemClickListener itemClickListener) {
		extendPrompt.registerPromptItem(promptNameRes, drawableRes, itemClickListener);
	}
	
	protected void setListeners(){
		// The fully qualified name selects the package-level ChatInputMenuListener class, not the
		// nested interface of the same name declared below.
		primaryMenu.setChatPrimaryMenuListener(new dortadex.tyfu.android.ui.huanxin.ChatInputMenuListener(this));
        emojiconMenu.setEmojiconMenuListener(new EmojiconMenuListener(this));
	}
	
	/**
	 * 显示或隐藏图标按钮页
	 */
	protected void toggleExtendMenu() {
		// Hidden container: hide the keyboard and open it after 50 ms. Visible with emoji showing:
		// switch to the extend menu. Visible with the extend menu showing: hide the whole
		// container.
		if (extendMenuContainer.getVisibility() == View.GONE) {
			hideKeyboard();
			handler.postDelayed(new ShowTextInputRunnable(this), 50);
		} else {
			if (emojiconMenu.getVisibility() == View.VISIBLE) {
				emojiconMenu.setVisibility(View.GONE);
				extendMenu.setVisibility(View.VISIBLE);
			} else {
				extendMenuContainer.setVisibility(View.GONE);
			}
		}
	}
	
	protected void toggleExtendPrompt(){
		// Same pattern as toggleExtendMenu, keyed on the prompt container: when it is hidden, the
		// keyboard closes and ShowExtendMenuRunnable runs 50 ms later.
		if(extendPromptContainer.getVisibility() == View.GONE){
			hideKeyboard();
			handler.postDelayed(new ShowExtendMenuRunnable(this), 50);
		}else{
			if(emojiconMenu.getVisibility()== View.VISIBLE){
				emojiconMenu.setVisibility(View.GONE);
				extendMenu.setVisibility(View.VISIBLE);
			}else{
				extendPromptContainer.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 显示或隐藏表情页
	 */
	protected void toggleEmojiconMenu(){
		// The extend menu and emoji menu share extendMenuContainer. If the container is hidden, it
		// opens with emoji after a delay. If emoji is showing, the container closes. If the extend
		// menu is showing, it swaps to emoji.
		if(extendMenuContainer.getVisibility() == View.GONE){
			hideKeyboard();
			handler.postDelayed(new ShowEmojiconRunnable(this), 50);
		}else{
			if(emojiconMenu.getVisibility()== View.VISIBLE){
				extendMenuContainer.setVisibility(View.GONE);
				emojiconMenu.setVisibility(View.GONE);
			}else{
				extendMenu.setVisibility(View.GONE);
				emojiconMenu.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * hide keyboard
	 */
	private void hideKeyboard(){
		primaryMenu.hideKeyboard();
	}

	/**
	 * 隐藏图标按钮、表情和加注容器
	 */
	public void hideExtendAllContainer() {
		extendMenu.setVisibility(View.GONE);
		emojiconMenu.setVisibility(View.GONE);
		extendMenuContainer.setVisibility(View.GONE);
		extendPromptContainer.setVisibility(View.GONE);
		// Lets the primary menu reset its face icon to the unchecked state once every panel is
		// closed.
		primaryMenu.onExtendAllContainerHide();
	}
	
	/**
	 * 按下返回键
	 * @return 隐藏了扩展容器时返回false，否则返回true
	 */
	public boolean onBackPressed() {
		// Returns false when the back press was used to close an open panel, and true when nothing
		// was open, leaving the caller to handle the press.
		if (extendMenuContainer.getVisibility() == View.VISIBLE ||
				extendPromptContainer.getVisibility() == VISIBLE) {
			hideExtendAllContainer();
			return false;
		}
		return true;
	}
	
	/**
	 * Stored for callers; the primary and emoji menu listeners are created in setListeners from
	 * this view itself.
	 */
	ChatInputMenuListener chatInputMenuListener;
	public void setChatInputMenuListener(ChatInputMenuListener listener) {
		this.chatInputMenuListener = listener;
	}

	/**
	 * menu click event listener
	 *
	 */
	public interface ChatInputMenuListener {
		/**
		 * 当send按钮点击或文本输入键盘事件
		 * @param content 输入的文本信息
		 */
		void onSendMessage(String content);
		
		/**
		 * 按下输入语言按钮，处理录音事件
		 * @param v
		 * @param event
		 */
		boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
		
		/**
		 * 当表情大图片被点击时
		 * @param emojicon
		 */
		void onBigExpressionClicked(com.easemob.easeui.domain.a_2 emojicon);
	}
}
