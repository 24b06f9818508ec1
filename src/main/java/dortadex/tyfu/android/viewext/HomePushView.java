/*
 * Inflates a screen into this LinearLayout with a red header bar, a visible back icon, a title
 * from R.string.message_push and an ArticalViewPager. The Context must be a HomeModularActivity,
 * since initView casts it. initData marks the view as shown and refreshes the pager's adapter.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.zhyq.android.R;

public class HomePushView extends LinearLayout implements View.OnClickListener{
     HomeModularActivity activity;
     Button backButton;
     Context context;
     private boolean show;
     ArticalViewPager viewPager;
	
	/**
	 * Stays false until initData is first called; nothing here sets it back to false.
	 */
	public boolean getIsShow() {
		return show;
	}
	
	public HomePushView(Context context) {
		super(context);
		this.context=context;
		init();
	}
	
	public void init()
	{
		View.inflate(context,R.layout.dortadex_message_push_home,this);
		initView();
	}
	
	public void initData()
	{
	    show=true;
	    // Requires that an adapter was set on viewPager beforehand.
	    viewPager.getAdapter().notifyDataSetChanged();
	}
	
	public void initView()
	{
		activity=(HomeModularActivity)context;
		RelativeLayout headerView=(RelativeLayout)findViewById(R.id.rl_start_bar);
		ImageView back=(ImageView)findViewById(R.id.iv_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView title=(TextView)findViewById(R.id.boldtextview);
		title.setText(context.getResources().getString(R.string.message_push));
		viewPager=(ArticalViewPager)findViewById(R.id.vp_artical);
		headerView.setBackgroundResource(R.drawable.start_bar_bg_red);
	}

	public void refresh()
	{
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			break;
		}
	}
	
}
