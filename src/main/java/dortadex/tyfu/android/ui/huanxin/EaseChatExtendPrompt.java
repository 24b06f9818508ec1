/*
 * A grid of quick-prompt text items shown in the chat input area. Callers register items, each a
 * name, an icon resource and a click listener, into promptItems, then call init() to attach a
 * PromptAdapter that renders each item as a PromptItemView. The column count comes from the
 * EaseChatExtendMenu styleable and defaults to 3.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

public class EaseChatExtendPrompt extends GridView {

	protected Context context;
	/**
	 * The adapter built in init() is backed by this list, so items should be registered before
	 * init(); later additions do not notify the adapter.
	 */
	private List<PromptItem> promptItems = new ArrayList<PromptItem>();
	
	public EaseChatExtendPrompt(Context context) {
		super(context);
		initView(context, null);
	}

	public EaseChatExtendPrompt(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public EaseChatExtendPrompt(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseChatExtendMenu);
		// Index 0 of the EaseChatExtendMenu styleable gives the column count; 3 is used when the
		// attribute is absent or attrs is null.
		int numColumns = ta.getInt(0, 3);
		ta.recycle();
		
		setNumColumns(numColumns);
		setGravity(Gravity.CENTER_VERTICAL);
		// Six dp of vertical spacing is converted to pixels for the current screen density.
		setVerticalSpacing(com.easemob.util.c_2.dip2px(context, 6));
	}
	
	public void init() {
		setAdapter(new PromptAdapter(context, promptItems));
	}
	
	/**
	 * 注册PromptItem
	 * @param itemName
	 * @param resId
	 * @param listener
	 */
	public void registerPromptItem(String itemName, int resId, PromptItemClickListener listener) {
		PromptItem item = new PromptItem();
		item.text = itemName;
		item.iconRes = resId;
		item.listener = listener;
		promptItems.add(item);
	}
	
	/**
	 * 注册PromptItem
	 * @param itemNameRes
	 * @param resId
	 * @param listener
	 */
	public void registerPromptItem(int itemNameRes, int resId, PromptItemClickListener listener) {
		// Resolves the string resource now, so the stored item text is fixed at registration time.
		registerPromptItem(context.getString(itemNameRes), resId, listener);
	}
	
	/**
	 * prompt item class
	 *
	 */
	class PromptItem {
		String text;
		int iconRes;
		PromptItemClickListener listener;
	}
	
	/**
	 * 点击事件接口
	 *
	 */
	public interface PromptItemClickListener {
		void onClick(int itemId, View view);
	}
	
	/**
	 * Prompt item adapter
	 *
	 */
	class PromptAdapter extends ArrayAdapter<PromptItem> {

		private Context context;
		
		public PromptAdapter(Context context,
				List<PromptItem> objects) {
			// The resource argument does not matter for rows here, since the getView override
			// below builds every row itself.
			super(context, 1, objects);
			this.context = context;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PromptItemView view = null;
			// Recycled rows are reused by casting convertView; this works because this adapter
			// only ever creates PromptItemView rows.
			if (convertView == null) {
				view = new PromptItemView(context);
			}else {
				view = (PromptItemView)convertView;
			}
			view.setText(getItem(position).text);
			// A fresh listener bound to this adapter and the row's position is attached each time
			// the row is bound, so a reused view never keeps an old position.
			view.setOnClickListener(new ItemClickListener(this, position));
			return view;
		}
		
	}

	/**
	 * prompt item widget
	 *
	 */
	class PromptItemView extends LinearLayout{
		private TextView text;
		
		public PromptItemView(Context context, AttributeSet attrs, int defStyle) {
			this(context, attrs);
		}

		public PromptItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context, attrs);
		}

		public PromptItemView(Context context) {
			super(context);
			initView(context, null);
		}
		
		private void initView(Context context, AttributeSet attrs) {
			LayoutInflater.from(context).inflate(com.easemob.easeui.R.layout.easex_chat_prompt_item, this);
			// The layout comes from the easeui resources, but the text view id is looked up
			// through the app's own R class.
			text = (TextView) findViewById(R.id.text);
		}
		
		
		public void setText(int resid) {
			text.setText(resid);
		}

		public void setText(String text) {
			this.text.setText(text);
		}
	}
}
