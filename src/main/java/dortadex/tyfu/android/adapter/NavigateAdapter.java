/*
 * Lists folders as navigation rows, reusing a MainViewHolder kept as the view tag. Each bind sets
 * the text colour for the current theme and shows the new badge when the folder asks for it. It
 * also caps the name width and marks the row selected when its position equals selectedPos. A row
 * click passes the position to the SubscribedWebsite's setTitle. The selection mark changes only
 * through setSePos followed by a rebind.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.ui.SubscribedWebsite;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

import java.util.List;

public class NavigateAdapter extends BaseAdapter {

	private Context context;
	private List<Folder> folders;
	SubscribedWebsite site ;
	/**
	 * -1 matches no position, so no row starts selected.
	 */
	int selectedPos = -1;

	public NavigateAdapter(Context context, SubscribedWebsite site,
			List<Folder> folders) {
		this.context = context;
		this.site = site;
		this.folders = folders;
	}

	/**
	 * Only stores the position; rows show it after they are bound again.
	 */
	public void setSePos(int pos) {
		this.selectedPos = pos;
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// dortadex_navagate_list
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		MainViewHolder holder;
		if (view == null) {
			holder = new MainViewHolder();
			view = View.inflate(context, R.layout.dortadex_navagate_list, null);
			holder.containerLayout = (RelativeLayout) view
					.findViewById(R.id.na_rl);
			holder.itemContainer = (RelativeLayout) view.findViewById(R.id.item);
			holder.nameText = (TextView) view.findViewById(R.id.name);
			holder.newLogo = (ImageView) view
					.findViewById(R.id.left_logo_new);
			view.setTag(holder);
		} else {
			holder = (MainViewHolder) view.getTag();
		}

		if (DortadexApp.isRedTheme) {

			holder.nameText.setTextColor(context.getResources()
					.getColorStateList(R.color.leftweb_text_color_red_selecter));
		} else {

			holder.nameText.setTextColor(context.getResources()
					.getColorStateList(
							R.color.leftweb_text_color_blue_selecter));
		}
		
		// Both branches set visibility, because a recycled view may carry the other state.
		if(folders.get(position).isShowNew()){
			holder.newLogo.setVisibility(View.VISIBLE);
		}else{
			holder.newLogo.setVisibility(View.GONE);
		}
		holder.nameText.setText(folders.get(position).getName());
		// With the config key true, the name may take 85% of the screen width, otherwise 70%;
		// either way the badge width and 40 dp are subtracted. For example, a 1000 px screen, 30
		// px badge and 120 px for 40 dp give 850-30-120 = 700 px, or 700-30-120 = 550 px.
		if(ConfigStore.getInstance().getBooleanKey("dortadex_conf_has_zwzx", false)){
			holder.nameText.setMaxWidth((int) (AppUtils
					.getScreenWidth(context) * 0.85)
					- AppUtils.getWidth(holder.newLogo)
					- AppUtils.dip2px(context, 40.0F));
		}else{
			holder.nameText.setMaxWidth((int) (AppUtils
					.getScreenWidth(context) * 0.7)
					- AppUtils.getWidth(holder.newLogo)
					- AppUtils.dip2px(context, 40.0F));
		}
		
		// A new listener per bind ties the recycled view to its current position.
		view.setOnClickListener(new NavigateItemListener(this, position));
		holder.nameText.setSelected(selectedPos == position);
		return view;
	}

}
