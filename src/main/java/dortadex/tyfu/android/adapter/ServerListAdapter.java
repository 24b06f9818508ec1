/*
 * Lists servers with a check icon on the single chosen row. chosenPosition starts at -1 and is set
 * either by a row click through ServerItemClickListener or, on first display, by matching a saved
 * name. Both paths call the subclass hook setChoosePos. Every bind attaches a new click listener
 * holding that row's position.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.entity.ServerInfo;
import dortadex.zhyq.android.R;

import java.util.ArrayList;

/**
 * 站点列表适配器
 */
public abstract class ServerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ServerInfo> items = new ArrayList<ServerInfo>();
	/**
	 * Index of the row that shows the check icon, or -1 before any choice; package-visible because
	 * ServerItemClickListener writes it.
	 */
	int chosenPosition = -1;
	private String selectedName;
	private String selectedKey;
	private boolean keepSelection;
	
	public ServerListAdapter(Context context,
			ArrayList<ServerInfo> servList,String selectedName,String selectedKey,boolean keepSelection) {
		this.context = context;
		this.items = servList;
		this.selectedName = selectedName;
		this.selectedKey = selectedKey;
		this.keepSelection = keepSelection;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MainViewHolder holder = null;
		if (convertView == null) {
			holder = new MainViewHolder();
			convertView = View.inflate(context, R.layout.system_site_item, null);
			holder.serverNameText = (TextView) convertView.findViewById(R.id.tv_system_name);
			holder.chooseImage = (ImageView) convertView.findViewById(R.id.iv_choose);
			convertView.setTag(holder);
		} else {
			holder = (MainViewHolder) convertView.getTag();
		}
		// A server with an empty name is shown with a fixed placeholder label.
		if(!TextUtils.isEmpty(items.get(position).getServName())){
			holder.serverNameText.setText(items.get(position).getServName());
		}else{
			holder.serverNameText.setText("未命名服务器");
		}
		
		// 首次显示时选中与已保存名称相同的服务器
		if(chosenPosition == -1 && (!keepSelection)&& selectedName != null && !TextUtils.isEmpty(selectedKey) && 
				selectedName.equals(items.get(position).getServName())){
			// Auto-selection needs no prior choice, keepSelection false, a non-null selectedName
			// and a non-empty selectedKey. It runs inside getView, so the first matching row
			// actually rendered wins and later matches are ignored.
			chosenPosition  = position;
			setChoosePos(position);
		}

		if (position == chosenPosition) {
			holder.chooseImage.setVisibility(View.VISIBLE);
		} else {
			holder.chooseImage.setVisibility(View.INVISIBLE);
		}
		convertView.setOnClickListener(new ServerItemClickListener(this, position));
		return convertView;
	}

	/**
	 * Called with the new chosen position each time a row becomes chosen, whether by click or by
	 * auto-selection.
	 */
	public abstract void setChoosePos(int postion);
}
