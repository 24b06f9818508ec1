/*
 * Default no-op implementations of the list view's callbacks, so that subclasses override only
 * what they use. Methods returning a value give 0 or false.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.common.HttpRequestTask;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ListSimpleBaseView extends ListBaseView {

	public ListSimpleBaseView(Context context) {
		super(context);
	}

	public ListSimpleBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getTaskid() {
		return 0;
	}

	@Override
	public void initAdapter(int userid, int listType) {

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onLastItemVisible() {

	}

	@Override
	public boolean showHeaderView() {
		return false;
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {

	}

	@Override
	public void onError(HttpRequestTask task, Exception ex) {

	}

	@Override
	public void loadLocalData(int articaltype, int channelid, String url, boolean no_pic, int time) {

	}

	@Override
	public void getOnlineData() {

	}

	@Override
	public void getSortScanData(int articaltype, int channelid, String url, boolean no_pic, int time, String order, String days) {

	}

	@Override
	public void notifyDataSetChanged() {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	@Override
	public void getOnlinefilterData() {

	}

	@Override
	public void getArticalByKeyword(String keyword) {

	}

}
