/*
 * Lets the user reorder or delete folders in a drag list and hands the edited list back to the
 * caller. The list arrives as a Parcelable array extra under editDateKey and is passed straight to
 * FolderEditAdapter, so the adapter and onFinish share one list object. The menu view, the hidden
 * save button and the back key all lead to onFinish. When the adapter reports dragging, onFinish
 * saves the new order; after a drag or a delete it attaches the list under returnDataKey. It
 * always returns result code 54 on the original intent.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.FolderEditAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.DragListView;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

public class EditActivity extends CommonActivity implements View.OnClickListener {
	private List<Folder> folders;// 文件夹数据
	private FolderEditAdapter folderAdapter;//文件夹adapter
	private Intent intent;
	/**
	 * Extra key under which the caller supplies the folder list.
	 */
	public static String editDateKey = "edit_date";// 传值过来的Key
	/**
	 * Extra key for the edited list; it is present only when something was dragged or deleted.
	 */
	public static String returnDataKey = "return_data";// 回传数据的Key
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		intent = getIntent();
		folders = intent .getParcelableArrayListExtra(editDateKey);
		LinearLayout ll_status = (LinearLayout) findViewById(R.id.ll_status);
		// 设置view高状态栏一样高
		if (!DortadexApp.statusBarImmersive) {
			ll_status.setVisibility(View.GONE);
		}
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		LinearLayout ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_start_bar);
		TextView mTopicTitle = (TextView) findViewById(R.id.boldtextview);
		Button btn_save = (Button) findViewById(R.id.btn_save);
		DragListView dragListView = (DragListView) findViewById(R.id.edit_drag);
		mTopicTitle.setVisibility(View.VISIBLE);
		// The save button is hidden but still gets a listener; either click path calls onFinish.
		btn_save.setVisibility(View.GONE);
		iv_back.setVisibility(View.VISIBLE);
		ll_menu.setVisibility(View.VISIBLE);
		mTopicTitle.setText(getResources().getString(R.string.edit));
		folderAdapter = new FolderEditAdapter(this, folders);
		dragListView.setAdapter(folderAdapter);
		ll_menu.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		// Every registered view does the same thing, so the view is not checked.
		onFinish();
	}
	/**
	 * 窗口关闭
	 */
	public void onFinish() {

		// ContentLoadTask with task type 14 is given the reordered list and -1 so the new order is
		// saved.
		if (folderAdapter.isDrag()) {
				new ContentLoadTask(this, 14, this) .execute(folders, -1);//修改文件夹的排序
			// The cast holds because the list came from getParcelableArrayListExtra, which returns
			// an ArrayList.
			intent.putParcelableArrayListExtra(returnDataKey, (ArrayList<? extends Parcelable>) folders);// 传递编辑过的folder
		}
		if (folderAdapter.isDelete()) {
			intent.putParcelableArrayListExtra(returnDataKey, (ArrayList<? extends Parcelable>) folders);// 传递编辑过的folder
		}
		// The launching intent is reused as the result, so its original extras go back as well.
		// The caller has to check for returnDataKey to tell whether anything changed.
		setResult(54, intent);
		finish();
		AppUtils.startAnimationLeftToRight(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is handled on key-up. onFinish has already called finish before the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onFinish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
