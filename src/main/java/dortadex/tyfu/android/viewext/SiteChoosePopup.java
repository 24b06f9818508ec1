/*
 * Shows a full-screen popup listing servers and lets the user save one as the current server. The
 * SiteListAdapterImpl adapter writes the tapped row into choosePos. Save then stores that server's
 * name and address in ConfigStore. Both buttons end by calling the subclass hook systemChoose and
 * dismissing, except that save with nothing chosen only shows a toast and keeps the popup open.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.adapter.ServerListAdapter;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.entity.ServerInfo;
import dortadex.zhyq.android.R;

import java.util.ArrayList;

public abstract class SiteChoosePopup extends PopupWindow implements
		View.OnClickListener {

	private Context context;

	/**
	 * -1 means no server chosen; otherwise it is an index into sites, set by the adapter.
	 */
	int choosePos = -1;
	private View contentView;
	private ListView siteList;
	private ImageView closeIcon;
	private TextView cancelButton;
	private TextView saveButton;
	private ArrayList<ServerInfo> sites;
	private ServerListAdapter adapter;
	private boolean allowChange;

	public SiteChoosePopup(Context context, ArrayList<ServerInfo> sites,
			boolean allowChange) {
		this.sites = sites;
		this.context = context;
		this.allowChange = allowChange;
		setupViews();
	}

	private void setupViews() {
		// 设置contentView
		contentView = View.inflate(context,
				R.layout.activity_choose_system_site, null);
		setContentView(contentView);

		// 获取引用
		siteList = (ListView) contentView.findViewById(R.id.ll_site_list);
		cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
		saveButton = (TextView) contentView.findViewById(R.id.tv_save);

		String name = ConfigStore.getInstance().getStringKey(
				"dortadex_user_system_name", "");
		String url = ConfigStore.getInstance().getStringKey(
				"dortadex_base_url", "");
		
		// With an empty list no adapter is set, so choosePos stays -1 and save only shows the
		// toast.
		if (sites.size() > 0) {
			adapter = new SiteListAdapterImpl(this, context,
					sites, name, url, allowChange);
			siteList.setAdapter(adapter);
		}

		// 设置点击事件
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// 设置Popup的宽、高
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);

		update();
	}

	@Override
	public void onClick(View v) {
		boolean isChosen = true;
		boolean isSame = false;

		switch (v.getId()) {
		case R.id.tv_save:
			if (-1 == choosePos) {
				CustomToast.makeText(context, "请选择一个服务器", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// 获取当前服务器地址
			String currentUrl = ConfigStore.getInstance().getStringKey(
					"dortadex_base_url", "");
			// 获取选择的服务器信息
			String chosenUrl = sites.get(choosePos).getServIP();
			// The chosen address is compared with the stored one before it is overwritten;
			// comparing afterwards would always report isSame as true.
			if (chosenUrl.equals(currentUrl))
				isSame = true;

			// 保存选择的服务器名称和IP
			ConfigStore.getInstance().setStringKey(
					"dortadex_user_system_name",
					sites.get(choosePos).getServName());
			ConfigStore.getInstance().setStringKey(
					"dortadex_base_url",
					sites.get(choosePos).getServIP());
			break;
		case R.id.tv_cancel:
		default:
			isChosen = false;
			break;
		}
		// Cancel reports isChosen false and isSame false, along with whatever position was last
		// chosen.
		systemChoose(choosePos, isChosen, isSame);
		this.dismiss();

	}

	public abstract void systemChoose(int position, boolean isChosen,
			boolean isSame);
}
