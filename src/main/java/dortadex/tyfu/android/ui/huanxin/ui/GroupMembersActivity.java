/*
 * Shows the members of one group, identified by the "groupId" extra and looked up in the Easemob
 * local group cache, with avatar and nickname for each. If the group is not in the cache the
 * screen shows a toast and closes before any view is set up. The "添加" button opens
 * ContactsActivity, and a RESULT_OK result hands the returned intent to a background task together
 * with a progress dialog. refreshMembers refills the list from the group object and updates the
 * member count in the title.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.zhyq.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersActivity extends EaseBaseActivity implements View.OnClickListener, HuanxinManager.ChatFragmentListener {
	/**
	 * Request code for ContactsActivity; only a RESULT_OK reply with this code starts adding
	 * members.
	 */
	private static final int REQUEST_ADD_MEMBERS = 0;
    Context context;
	String groupId;
	EMGroup group;
	/**
	 * Created on first use in addMembers and then reused for later additions.
	 */
	ProgressDialog progressDialog;

	private ListView listView;
	private ArrayList<String> members;
	private MembersAdapter membersAdapter;
	private TextView titleView;
	private DisplayImageOptions avatarOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context = this;
		avatarOptions = HuanxinManager.getInstance().getDisplayUserAvatarOptions();
		groupId = getIntent().getStringExtra("groupId");
		// The lookup is against the SDK's local cache; a null result ends the activity.
		group = com.easemob.chat.EMGroupManager.getInstance().getGroup(groupId);
		if (group == null) {
			Toast.makeText(this, R.string.gorup_not_found, Toast.LENGTH_LONG).show();
			finish();
		} else {
			members = new ArrayList<String>();
			// The members are copied into a separate ArrayList, which also serves as the
			// "groupMembers" extra for ContactsActivity.
			members.addAll(group.getMembers());
			membersAdapter = new MembersAdapter(this, R.layout.list_item_group_members, members);
			initView();

			HuanxinManager.getInstance().addNewMsgObserver(this);
		}
	}

	public void initView() {
		setContentView(R.layout.activity_group_members);
		findViewById(R.id.ll_menu).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.boldtextview);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(membersAdapter);
		updateTitle();
		// Adding is offered only to the group owner, or to anyone when the group allows invites;
		// otherwise the button keeps its layout visibility.
		if (group.getOwner().equals(EMChatManager.getInstance().getCurrentUser()) || group.isAllowInvites()) {
			Button btnSave = (Button) findViewById(R.id.btn_save);
			btnSave.setText("添加");
			btnSave.setOnClickListener(this);
			btnSave.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_menu:
				finish();
				break;
			case R.id.btn_save:
				Intent intent = new Intent(this, ContactsActivity.class);
				intent.putExtra("startFrom", "startFromGroupDetails");
				intent.putStringArrayListExtra("groupMembers", members);
				startActivityForResult(intent, REQUEST_ADD_MEMBERS);
				break;
			default:
				break;
		}
	}

	private void updateTitle() {
		// The count comes from getAffiliationsCount rather than from the size of the members list.
		titleView.setText("群成员(" + group.getAffiliationsCount() + ")");
	}

	final void refreshMembers() {
		// Refilled in place so the adapter keeps working with the same list object, and the title
		// is updated to match.
		members.clear();
		members.addAll(group.getMembers());
		membersAdapter.notifyDataSetChanged();
		updateTitle();
	}

	private void addMembers(final Intent intent) {
		if (progressDialog == null) {
			String st = getResources().getString(com.easemob.easeui.R.string.being_added);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(st);
			progressDialog.setCanceledOnTouchOutside(false);

		}
		progressDialog.show();
		// The selection intent is passed to the task as is; the dialog opened just above is passed
		// along through the activity.
		TaskExecutor2.getInstance().addTask(new AddGroupMembersRunnable(this, intent));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selection gives no RESULT_OK and leaves the group unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_ADD_MEMBERS:
					addMembers(data);
					break;

				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removal also runs when onCreate finished early on a missing group, even though no
		// observer was registered then.
		HuanxinManager.getInstance().removeNewMsgObserver(this);
		super.onDestroy();
	}

	@Override
	public void onNewMessage(EMMessage message, boolean isInChatFragment) {
		if (isInChatFragment && membersAdapter != null) {
			membersAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNewCmdMessage(EMMessage message) {

	}

	private static class ViewHolder {
		ImageView avatarView;
		TextView nameView;
	}

	/**
	 * Uses the holder pattern: a view is inflated only when none is recycled, and its holder is
	 * stored in the view's tag.
	 */
	private class MembersAdapter extends ArrayAdapter<String> {
		private int layoutResId;

		public MembersAdapter(Context context, int layoutResId, List<String> objects) {
			super(context, layoutResId, objects);
			this.layoutResId = layoutResId;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String username = getItem(position);
			bindMember(username, holder);
			return convertView;
		}

		/**
		 * Users unknown to HuanxinManager show the default avatar and the raw username; known
		 * users show their avatar through ImageLoader with avatarOptions, and their nickname.
		 */
		private void bindMember(String username, ViewHolder holder) {
			EaseUser easeUser = HuanxinManager.getInstance().getUser(username);
			if (easeUser == null) {
				holder.avatarView.setImageResource(R.drawable.ic_user_avatar); // default
				holder.nameView.setText(username);
			} else {
				ImageLoader.getInstance().displayImage(easeUser.getAvatar(), holder.avatarView, avatarOptions);
				holder.nameView.setText(easeUser.getNick());
			}
		}
	}
}
