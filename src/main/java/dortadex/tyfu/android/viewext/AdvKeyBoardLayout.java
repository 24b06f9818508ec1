/*
 * A row of symbol keys that inserts characters into an EditText at its cursor. Each constructor
 * inflates adv_keyboard into this layout and registers this view as the click listener of all
 * eight key containers. disPlayKeyBoard must supply the target EditText before any key is tapped,
 * because onClick reads it without a check. setStyle stores a mode that, for style 1, swaps the
 * key backgrounds and mutes every key except the one that inserts "+".
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.zhyq.android.R;

public class AdvKeyBoardLayout extends LinearLayout implements
		View.OnClickListener {
	/**
	 * Clickable key containers; their ids are the cases matched in onClick.
	 */
	LinearLayout yuLayout;
	LinearLayout huoLayout;
	LinearLayout xiaokuohaoLeftLayout;
	LinearLayout xiaokuohaoRightLayout;
	LinearLayout dakuohaoLeftLayout;
	LinearLayout dakuohaoRightLayout;
	LinearLayout douhaoLayout;
	LinearLayout dianLayout;

	/**
	 * Key faces whose backgrounds updateStyle replaces.
	 */
	TextView yuText;
	TextView huoText;
	TextView xiaokuohaoLeftText;
	TextView xiaokuohaoRightText;
	TextView dakuohaoLeftText;
	TextView dakuohaoRightText;
	TextView douhaoText;
	TextView dianText;
	
	/**
	 * yuRoot, dakuohaoRightRoot and douhaoRoot are found by the same ids as yuLayout,
	 * dakuohaoRightLayout and douhaoLayout, so each pair refers to the same view.
	 */
	View yuRoot;
	View huoLine;
	View xiaokuohaoLeftLine;
	View xiaokuohaoRightLine;
	View dakuohaoLeftLine;
	View dakuohaoRightRoot;
	View douhaoRoot;
	
	public int getStyle() {
		return style;
	}

	/**
	 * The mode is stored first, so onClick already sees it, and the keys are repainted afterwards.
	 */
	public void setStyle(int style) {
		this.style = style;
		updateStyle(style);
	}

	/**
	 * Defaults to 0, so every key inserts its symbol until setStyle(1) is called.
	 */
	private int style;
	
	private EditText editText;

	public AdvKeyBoardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public AdvKeyBoardLayout(Context context) {
		super(context);
		initViews();
	}

	public AdvKeyBoardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Passing this as the root attaches the inflated children to this layout, which is why the
		// findViewById calls below resolve.
		this.inflate(getContext(), R.layout.adv_keyboard, this);
		yuLayout = (LinearLayout) findViewById(R.id.ll_yu);
		huoLayout = (LinearLayout) findViewById(R.id.ll_huo);
		xiaokuohaoLeftLayout = (LinearLayout) findViewById(R.id.ll_xiaokuohao_left);
		xiaokuohaoRightLayout = (LinearLayout) findViewById(R.id.ll_xiaokuohao_right);
		dakuohaoLeftLayout = (LinearLayout) findViewById(R.id.ll_dakuohao_left);
		dakuohaoRightLayout = (LinearLayout) findViewById(R.id.ll_dakuohao_right);
		douhaoLayout =  (LinearLayout) findViewById(R.id.ll_douhao);
		dianLayout =  (LinearLayout) findViewById(R.id.ll_dian);
		
		yuRoot = findViewById(R.id.ll_yu);
		huoLine = findViewById(R.id.line_huo);
		xiaokuohaoLeftLine = findViewById(R.id.line_xiaokuohao_left);
		xiaokuohaoRightLine = findViewById(R.id.line_xiaokuohao_right);
		dakuohaoLeftLine = findViewById(R.id.line_dakuohao_left);
		dakuohaoRightRoot = findViewById(R.id.ll_dakuohao_right);
		douhaoRoot = findViewById(R.id.ll_douhao);
		
		yuText = (TextView) findViewById(R.id.tv_yu);
		huoText = (TextView) findViewById(R.id.tv_huo);
		xiaokuohaoLeftText = (TextView) findViewById(R.id.tv_xiaokuohao_left);
		xiaokuohaoRightText = (TextView) findViewById(R.id.tv_xiaokuohao_right);
		dakuohaoLeftText = (TextView) findViewById(R.id.tv_dakuohao_left);
		dakuohaoRightText = (TextView) findViewById(R.id.tv_dakuohao_right);
		douhaoText =  (TextView) findViewById(R.id.tv_douhao);
		dianText =  (TextView) findViewById(R.id.tv_dian);
		yuLayout.setOnClickListener(this);
		huoLayout.setOnClickListener(this);
		xiaokuohaoLeftLayout.setOnClickListener(this);
		xiaokuohaoRightLayout.setOnClickListener(this);
		dakuohaoLeftLayout.setOnClickListener(this);
		dakuohaoRightLayout.setOnClickListener(this);
		douhaoLayout.setOnClickListener(this);
		dianLayout.setOnClickListener(this);
	}
	
	private void updateStyle(int style) {	
		// Only style 1 changes anything: its seven drawables mark the keys that onClick then
		// ignores, and the "+" key is left as it is.
		if (style == 1) {
			huoText.setBackgroundDrawable(getResources().getDrawable(R.drawable.fuhao_huo_nopress));
			xiaokuohaoLeftText.setBackgroundDrawable(getResources().getDrawable(R.drawable.fuhao_xiaokuohao_left_nopress));
			xiaokuohaoRightText.setBackgroundDrawable(getResources().getDrawable(R.drawable.fuhao_xiaokuohao_right_nopress));
			dakuohaoLeftText.setBackgroundDrawable(getResources().getDrawable(R.drawable.fuhao_dakuohao_left_nopress));
			dakuohaoRightText.setBackgroundDrawable(getResources().getDrawable(R.drawable.fuhao_dakuohao_right_nopress));
			douhaoText.setBackgroundDrawable(getResources().getDrawable(R.drawable.fuhao_douhao_nopress));
			dianText.setBackgroundDrawable(getResources().getDrawable(R.drawable.fuhao_dian_nopress));
		}
	}

	/*
	 * 点击符号按钮，将按钮值插入光标处
	 */
	@Override
	public void onClick(View v) {
		// The symbol is inserted at the selection start, so a selected range is not replaced and
		// the symbol lands before it.
		Editable text = editText.getText();
		int index = editText.getSelectionStart();
		switch (v.getId()) {
		case R.id.ll_yu:
			text.insert(index, "+");
			break;
		case R.id.ll_huo:
			// In style 1, this key and every key below it insert nothing.
			if(style != 1)
				text.insert(index, "|");
			break;
		case R.id.ll_xiaokuohao_left:
			if(style != 1)
				text.insert(index, "(");
			break;
		case R.id.ll_xiaokuohao_right:
			if(style != 1)
				text.insert(index, ")");
			break;
		case R.id.ll_dakuohao_left:
			if(style != 1)
				text.insert(index, "{");
			break;
		case R.id.ll_dakuohao_right:
			if(style != 1)
				text.insert(index, "}");
			break;
		case R.id.ll_douhao:
			if(style != 1)
				text.insert(index, ",");
			break;
		case R.id.ll_dian:
			if(style != 1)
				text.insert(index, ".");
			break;
			default:
				break;
		}
	};
	
	/**
	 * Sets the EditText that later clicks write into; calling it again points the keys at another
	 * field.
	 */
	public void disPlayKeyBoard(EditText e) {
		editText = e;
	}
}
