/*
 * Shows device accounts as list rows. Each row has status, name, phone, code and password-expiry
 * fields, plus an action bar that starts collapsed. Rows are recycled through a DeviceViewHolder
 * kept as the view tag. Every bind collapses the action bar again and attaches fresh listeners. A
 * row click slides the bar; edit opens a device dialog that refreshes this adapter on dismiss;
 * delete asks for confirmation before the hosting activity sends the request.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.entity.UserAccount;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

import java.util.List;

public class MobileDeviceAdapter extends BaseAdapter {

	private List<UserAccount> devices;

	Context context;

	static class DeviceViewHolder {
		TextView statusView;
		TextView usernameView;
		TextView phoneView;
		TextView codeView;
		TextView pwdExpireView;
		TextView editButton;
		TextView deleteButton;
		View layout;
	}

	public MobileDeviceAdapter(Context context, List<UserAccount> devices) {
		this.context = context;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return devices == null ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices == null ? null : devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DeviceViewHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.mobeldevice_item, null);
			holder = new DeviceViewHolder();
			holder.statusView = (TextView) view.findViewById(R.id.mobel_status);
			holder.usernameView = (TextView) view
					.findViewById(R.id.mobel_username);
			holder.phoneView = (TextView) view
					.findViewById(R.id.mobel_phonenumber);
			holder.codeView = (TextView) view.findViewById(R.id.mobel_code);
			holder.pwdExpireView = (TextView) view
					.findViewById(R.id.mobel_pwdexpire);
			holder.editButton = (TextView) view.findViewById(R.id.mobel_edit);
			holder.deleteButton = (TextView) view
					.findViewById(R.id.mobel_delete);
			holder.layout = view.findViewById(R.id.mobel_ll);
			// Disabled once at inflation; after that the label's look changes only through its
			// selected state.
			holder.statusView.setEnabled(false);
			view.setTag(holder);
		} else {
			holder = (DeviceViewHolder) view.getTag();
		}

		UserAccount device = devices.get(position);

		// Status -1 shows "禁用" with the label selected; every other status shows "启用" unselected.
		holder.statusView.setSelected(device.getStatus() == -1);
		holder.statusView.setText(device.getStatus() == -1 ? "禁用" : "启用");
		holder.usernameView.setText(device.getRealname());
		holder.phoneView.setText(device.getUsername());
		holder.codeView.setText(device.getPassword());
		holder.pwdExpireView.setText(device.getPwdexpire());

		// 测量隐藏的操作栏高度，用负的底边距将其收起
		LinearLayout layout = (LinearLayout) holder.layout;
		// Width is the screen width less 20 dp converted to pixels. For example, a 1080 px screen
		// and a 60 px conversion give an exact width of 1020 px.
		int width = AppUtils.getScreenWidth(context)
				- AppUtils.convertdipTopx(context, 20);
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.EXACTLY);
		// A spec of 0 has mode UNSPECIFIED, so the bar measures its full natural height.
		int heightMeasureSpec = 0;
		layout.measure(widthMeasureSpec, heightMeasureSpec);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		// This runs on every bind, so a recycled row whose bar was slid open is collapsed again
		// before showing another device.
		params.bottomMargin = -layout.getMeasuredHeight();
		layout.setVisibility(View.GONE);

		// New listeners on each bind tie the recycled view to the current position's device and
		// holder.
		view.setOnClickListener(new ExpandDeviceItemListener(this, holder));
		holder.editButton.setOnClickListener(new DeviceEditListener(this,
				device));
		holder.deleteButton.setOnClickListener(new DeviceDeleteListener(this,
				device));

		return view;
	}
}
