/*
 * Handles a click on a device row by starting a new SlideAnimation, with argument 300, on the
 * row's action bar. That bar was collapsed in getView with a negative bottom margin and GONE
 * visibility.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.util.SlideAnimation;

class ExpandDeviceItemListener implements View.OnClickListener
{
	final MobileDeviceAdapter adapter;

	private final MobileDeviceAdapter.DeviceViewHolder holder;
	ExpandDeviceItemListener(MobileDeviceAdapter mobileDeviceAdapter,
			MobileDeviceAdapter.DeviceViewHolder deviceViewHolder) {
		this.adapter = mobileDeviceAdapter;
		this.holder = deviceViewHolder;
	}
	
	@Override
	public void onClick(View v)
	{
		SlideAnimation animation = new SlideAnimation(holder.layout, 300);
		holder.layout.startAnimation(animation);
	}
}
