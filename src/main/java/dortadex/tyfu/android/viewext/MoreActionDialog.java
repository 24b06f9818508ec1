/*
 * Shows a centred two-choice dialog, three fifths of the screen wide, whose top and bottom text
 * rows default to publish and delete labels. The constructor inflates the layout and makes the
 * dialog itself the click listener of both rows before it sizes the window. A click first closes
 * the dialog, then passes the view to whichever optional callback matches the row's id. Callbacks
 * can be set at any time before a click; when one is unset, that row only closes the dialog.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import dortadex.zhyq.android.R;

/*****
 * 说明：微博弹窗界面
 * 
 */
public class MoreActionDialog extends Dialog implements android.view.View.OnClickListener {

	private View contentView;
	private String actionTexts[] = {"发布","删除"};
	private LayoutInflater inflater;
	private TextView topTextView, bottomTextView;
	private Context context;
	private int screenWidth;
	private OnPublishClickListener publishListener;
	private OnDelClickListener delListener;

	public MoreActionDialog(Context context, int theme) 
	{
		super(context,R.style.weibo_dialog);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Must run before setContentView, because it creates contentView.
		initViews();
		setContentView(contentView);
		screenWidth = getScreenWidth(context);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		// Integer arithmetic: on a 1080-pixel-wide display, 1080 * 3 / 5 gives 648 pixels.
		lp.width = screenWidth * 3 / 5;
		window.setAttributes(lp);
		
	}
	
	private void initViews()
	{
		contentView = inflater.inflate(R.layout.custom_unit_more, null);
		topTextView = (TextView) contentView.findViewById(R.id.topTextView);
		topTextView.setText(actionTexts[0]);
		topTextView.setOnClickListener(this);
		bottomTextView = (TextView) contentView.findViewById(R.id.bottomTextView);
		bottomTextView.setText(actionTexts[1]);
		bottomTextView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// Dismissing before dispatch means a callback that shows another dialog finds this one
		// already closed.
		this.dismiss();
		switch(v.getId())
		{
		case R.id.topTextView:
			if(publishListener != null)
			{
				publishListener.OnPublishClick(v);
			}
			break;
			
		case R.id.bottomTextView:
			if(delListener != null)
			{
				delListener.OnDelClick(v);
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Can be called any time after construction, because the text views exist from the constructor
	 * on.
	 */
	public void setTopText(String text)
	{
		topTextView.setText(text);
	}
	
	public void setBottomText(String text)
	{
		bottomTextView.setText(text);
	}
	
	// 获取屏幕宽度
	private static int getScreenWidth(Context context)
	{
		// Fills the metrics from the default display reached through the window service; only the
		// pixel width is used.
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(metric);
		return metric.widthPixels; // 宽度
	}
	
	public interface OnPublishClickListener
	{
		public void OnPublishClick(View v);
		
	}
	
	public interface OnDelClickListener
	{
		public void OnDelClick(View v);
	}
	
	/**
	 * Replaces any earlier listener; passing null turns the publish row into a plain close.
	 */
	public void setOnPublishClickListener(OnPublishClickListener listener)
	{
		this.publishListener = listener;
	}
	
	public void setOnDelClickListener(OnDelClickListener listener)
	{
		this.delListener = listener;
	}
}
