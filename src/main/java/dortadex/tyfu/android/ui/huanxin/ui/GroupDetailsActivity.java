/*
 * Shows one chat group's details: a member grid, the group name, a message-block switch and an
 * exit or dissolve button. onCreate reads the group id from the intent, builds the views, fills
 * them from the locally cached EMGroup and queues the block-state load on TaskExecutor2. It then
 * registers a group change listener and a new-message observer, and onDestroy removes both. Clicks
 * either open sub-activities whose results come back through onActivityResult, or show confirm
 * dialogs. Long-running actions show the shared progressDialog and queue a runnable that gets this
 * activity or a view holder. The fields group, isGroupOwner and memberList are written by
 * loadGroup and read by the adapter, whose extra action cells depend on owner status.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.ui.huanxin.adapter.GroupChangeListenerAdapter;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager.ChatFragmentListener;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.ProgressMessageDialog;
import dortadex.tyfu.android.viewext.SingleButtonDialog;
import dortadex.zhyq.android.R;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailsActivity extends EaseBaseActivity implements View.OnClickListener,
		ChatFragmentListener {

	/**
	 * Intent key used to read the id in onCreate and to pass it to GroupNameActivity; openMembers
	 * uses the same literal value.
	 */
	public static final String GROUP_ID = "groupId";
	public static final String GROUP_NAME = "groupName";
	protected static final int CODE_NONE = 0;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
	 * sub-screens apart.
	 */
	protected static final int REQUEST_ADD_MEMBERS = 1;
	protected static final int REQUEST_GROUP_MEMBERS = 2;
	protected static final int REQUEST_GROUP_NAME = 3;
	protected static final int CODE_FOUR = 4;
	protected static final int CODE_FIVE = 5;
	protected static final int CODE_SIX = 6;
	protected static final int CODE_SEVEN = 7;
	protected static final int CODE_EIGHT = 8;
	protected static final int CODE_NINE = 9;
	protected static final int CODE_TEN = 10;
	protected static final int CODE_ELEVEN = 11;
	protected static final int CODE_TWELVE = 12;

	/**
	 * Created while the activity is constructed, so it posts to the looper of that thread;
	 * GroupChangeListener posts its runnables here.
	 */
	Handler handler = new Handler(new GroupDetailsHandler(this));
	private static final int FLAG_ONE = 1;
	private static final int FLAG_TWO = 2;
	private static final int FLAG_THREE = 3;

	private TextView chatInfoText;
	TextView groupNameText;
	private View exitGroupButton;
	private View deleteGroupButton;
	private View blockMsgLayout;
	private GridView gridView;
	/**
	 * The same list instance is handed to the adapter, so loadGroup refills it in place rather
	 * than replacing it.
	 */
	private ArrayList<String> memberList;
	private GroupMemberAdapter memberAdapter;

	private GroupChangeListener groupChangeListener;

	private Context context;
	ProgressMessageDialog progressDialog;
	/** 标题 **/
	private TextView chatInfoTitle;
	/** 屏蔽群消息 **/
	ImageView blockMsgIcon;
	View progressBar;

	String groupId;
	EMGroup group;
	/**
	 * Set by loadGroup; getCount reads it to decide how many action cells follow the members.
	 */
	boolean isGroupOwner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		// 获取传过来的groupid
		groupId = getIntent().getStringExtra(GROUP_ID);

		// initViews must run first because loadGroup writes straight into the views it looks up.
		initViews();
		loadGroup();
		loadBlockState();

		groupChangeListener = new GroupChangeListener();
		// Registered after the first load and removed again in onDestroy.
		com.easemob.chat.EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
		HuanxinManager.getInstance().addNewMsgObserver(this);
	}

	private void initViews() {
		setContentView(R.layout.activity_group_details);
		
		findViewById(R.id.ll_menu).setOnClickListener(this);
		chatInfoTitle = (TextView)findViewById(R.id.boldtextview);
		progressBar = findViewById(R.id.progressBar);
		gridView = (GridView) findViewById(R.id.gridview);
		
		chatInfoText = (TextView) findViewById(R.id.tv_all_members);
		groupNameText = (TextView) findViewById(R.id.tv_group_name);
		exitGroupButton = findViewById(R.id.btn_exit_group);
		deleteGroupButton = findViewById(R.id.btn_del_group);

		progressBar.setVisibility(View.VISIBLE);
		blockMsgLayout = findViewById(R.id.rl_switch_block_group_msg);
		blockMsgIcon = (ImageView) findViewById(R.id.iv_switch_block_group_msg);

		// One dialog is created and reused for every operation, with only its message changed.
		if (progressDialog == null) {
			progressDialog = AppUtils.getCustomProgressDialog(context, "");
		}
	}

	final void loadGroup() {
		// Reads the cached group for groupId; every step below dereferences it.
		group = com.easemob.chat.EMGroupManager.getInstance().getGroup(groupId);
		List mems = group.getMembers();
		// When the member list is null, the counts and the grid keep their previous content. With
		// 5 members the title reads "聊天信息(5人)".
		if (mems != null) {
			chatInfoTitle.setText("聊天信息(" + mems.size() + "人)");
			chatInfoText.setText("全部群成员(" + mems.size() + ")");
			// The first call creates the list and adapter. Later calls, such as the one after
			// returning from the member screen, reuse both and only notify.
			if (memberAdapter == null) {
				memberList = new ArrayList<String>();
				memberList.addAll(mems);
				memberAdapter = new GroupMemberAdapter(this, memberList);
				gridView.setAdapter(memberAdapter);
			} else {
				memberList.clear();
				memberList.addAll(mems);
				memberAdapter.notifyDataSetChanged();
			}
		}

		groupNameText.setText(group.getGroupName());

		// The owner is the group owner id matching the logged-in user. The owner gets the dissolve
		// button, and everyone else gets the block switch and the exit button.
		isGroupOwner = group.getOwner().equals(
				com.easemob.chat.EMChatManager.getInstance().getCurrentUser());
		if (isGroupOwner) {
			blockMsgLayout.setVisibility(View.GONE);
			exitGroupButton.setVisibility(View.GONE);
			deleteGroupButton.setVisibility(View.VISIBLE);
		} else {
			blockMsgLayout.setVisibility(View.VISIBLE);
			exitGroupButton.setVisibility(View.VISIBLE);
			deleteGroupButton.setVisibility(View.GONE);
		}

		// The icon's selected state mirrors the blocked flag; toggleBlock reads it back to choose
		// block or unblock.
		blockMsgIcon.setSelected(group.getMsgBlocked());
	}

	/** 加载群消息设置状态 */
	private void loadBlockState() {
		// Queued on TaskExecutor2 instead of running inline in onCreate.
		TaskExecutor2.getInstance().addTask(new LoadGroupRunnable(this));
	}

	void showToast(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		HuanxinManager.getInstance().removeNewMsgObserver(this);

		// The null check and reset keep the listener from being removed twice.
		if (groupChangeListener != null) {
			com.easemob.chat.EMGroupManager.getInstance().removeGroupChangeListener(
					groupChangeListener);
			groupChangeListener = null;
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_all_members:
			openMembers();
			break;
		case R.id.rl_group_name:
			openGroupName();
			break;
		case R.id.iv_switch_block_group_msg:
			toggleBlock();
			break;
		case R.id.rl_clear_chat_history:
			confirmClearChat();
			break;
		case R.id.btn_exit_group:
			confirmExitGroup();
			break;
		case R.id.btn_del_group:
			confirmDestroyGroup();
			break;
		case R.id.ll_menu:
			finish();
			break;
		default:
			break;
		}
	}

	/** 获取更多群成员 */
	private void openMembers() {
		Intent intent = new Intent(this, GroupMembersActivity.class);
		// Same value as GROUP_ID; REQUEST_GROUP_MEMBERS makes onActivityResult reload the group
		// afterwards.
		intent.putExtra("groupId", groupId);
		startActivityForResult(intent, REQUEST_GROUP_MEMBERS);
	}

	private void openGroupName() {
		Intent intent = new Intent(this, GroupNameActivity.class);
		// Sends the owner flag and current name along; a new name comes back under GROUP_NAME with
		// REQUEST_GROUP_NAME.
		intent.putExtra("isGroupOwner", isGroupOwner);
		intent.putExtra(GROUP_ID, groupId);
		intent.putExtra(GROUP_NAME, group.getGroupName());
		startActivityForResult(intent, REQUEST_GROUP_NAME);
	}

	private void toggleBlock() {
		// A selected icon means the group is currently blocked, so this click unblocks it.
		if (blockMsgIcon.isSelected()) {
			// 取消屏蔽
			progressDialog.setMessage(getString(com.easemob.easeui.R.string.Is_unblock));
			progressDialog.show();

			TaskExecutor2.getInstance().addTask(new UnblockGroupRunnable(this));

		} else { // 屏蔽群
			progressDialog.setMessage(getResources().getString(
					com.easemob.easeui.R.string.group_is_blocked));
			progressDialog.show();

			TaskExecutor2.getInstance().addTask(new BlockGroupRunnable(this));
		}
	}

	private void confirmClearChat() {
		final ConfirmDialog dialog = new ConfirmDialog(context,
				"清空聊天记录", "确认清空该群的聊天记录?");
		dialog.setButtonText("删除", "取消");
		// Each listener gets both the activity and the dialog so it can act on either.
		dialog.setPositiveOnClickListener(new ClearChatClickListener(this,
				dialog));
		dialog.setCancleOnClickListener(new CancelClickListener(this,
				dialog));
		dialog.show();
	}

	private void confirmExitGroup() {
		final ConfirmDialog dialog = new ConfirmDialog(context,
				"退出群组", "确认退出该群组?");
		dialog.setButtonText("退出", "取消");
		dialog.setPositiveOnClickListener(new QuitGroupClickListener(this,
				dialog));
		dialog.setCancleOnClickListener(new CancelDialogClickListener(this,
				dialog));
		dialog.show();
	}

	private void confirmDestroyGroup() {
		final ConfirmDialog dialog = new ConfirmDialog(context,
				"解散群组", "确认解散该群组?");
		dialog.setButtonText("解散", "取消");
		dialog.setPositiveOnClickListener(new DissolveGroupClickListener(this,
				dialog));
		dialog.setCancleOnClickListener(new DismissClickListener(this,
				dialog));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The member screen reloads the group whatever its result code, since members may have
		// changed there. Other requests are handled only on RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);if (REQUEST_GROUP_MEMBERS == requestCode) {
			loadGroup();
		} else if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_ADD_MEMBERS:
				addMembers(data);
				break;
			case REQUEST_GROUP_NAME:
				renameGroup(data);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Expects the "groupMembers" list; a null intent or list is ignored with no dialog shown.
	 */
	private void addMembers(Intent data) {
		if (data != null) {
			final ArrayList<String> members = data
					.getStringArrayListExtra("groupMembers");
			if (members != null) {
				progressDialog.setMessage(getResources().getString(
						com.easemob.easeui.R.string.being_added));
				progressDialog.show();

				TaskExecutor2.getInstance().addTask(new AddMembersRunnable(this,
						members));
			}
		}
	}

	private void renameGroup(Intent data) {
		if (data != null) {
			final String groupName = data.getStringExtra(GROUP_NAME);
			// A missing or empty name is ignored, so no progress dialog appears.
			if (!TextUtils.isEmpty(groupName)) {
				progressDialog.setMessage(com.easemob.easeui.R.string.is_modify_the_group_name);
				progressDialog.show();

				TaskExecutor2.getInstance().addTask(new ChangeGroupNameRunnable(this,
						groupName));
			}
		}
	}

	@Override
	public void onNewMessage(EMMessage message, boolean encrypted) {
		// The grid is refreshed only when the flag is true and the message is addressed to this
		// group's id.
		if (encrypted) {
			String to = message.getTo();
			if (groupId.equals(to) && memberAdapter != null) {
				memberAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onNewCmdMessage(EMMessage cmdMsg) {
		if (cmdMsg != null) {
			CmdMessageBody msgCmd = (CmdMessageBody) cmdMsg.getBody();
			// The command's action string is read from the body's field a.
			final String action = msgCmd.a;
			if ("action.cmd.change.group.name".equals(action)) {
				String groupId = cmdMsg.getTo();
				if (this.groupId.equals(groupId)) {
					// Runs through runOnUiThread so the name view is updated on the main thread.
					runOnUiThread(new UpdateGroupNameRunnable(this));
				}
			} else if ("action.cmd.change.user.avatar".equals(action)) {

			}
		}
	}

	class GroupMemberAdapter extends BaseAdapter {
		final GroupDetailsActivity activity = GroupDetailsActivity.this;

		private Context context;
		private DisplayImageOptions displayOptions;
		private ArrayList<String> members;
		boolean editMode;

		public GroupMemberAdapter(Context ctx, ArrayList<String> lis) {
			this.context = ctx;
			this.members = lis;
			displayOptions = HuanxinManager.getInstance()
					.getDisplayUserAvatarOptions();
		}

		/**
		 * Members plus two cells (add and remove) for the owner, or plus one add cell for others
		 * when invites are allowed. With 4 members: the owner gets 6, a member with invites gets
		 * 5, and a member without them gets 4.
		 */
		@Override
		public int getCount() {
			int count = members.size();

			if (isGroupOwner) {
				count += 2;
			} else {
				if (group.isAllowInvites()) {
					count++;
				}
			}

			return count;
		}

		@Override
		public Object getItem(int position) {
			// Only positions below members.size() map to a member id; higher positions are action
			// cells.
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MemberViewHolder holder = null;
			// Views are recycled, so fillData must reset every visibility, listener and tag in
			// both branches.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.grid_item_user_avatar, null);
				holder = new MemberViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}

			holder.fillData(position);

			return convertView;
		}

		class MemberViewHolder implements View.OnClickListener {
			final GroupMemberAdapter adapter = GroupMemberAdapter.this;
			private ImageView avatarView;
			private TextView nameView;
			private ImageView deleteView;
			String memberId;

			public MemberViewHolder(View v) {
				avatarView = (ImageView) v.findViewById(R.id.iv_user_avatar);
				nameView = (TextView) v.findViewById(R.id.tv_name);
				deleteView = (ImageView) v.findViewById(R.id.iv_delete);
			}

			/**
			 * 更新成员
			 * 
			 * @param position
			 */
			public void fillData(int position) {
				// Positions at or past the member count are action cells.
				if (position >= members.size()) { // 这里是添加成员（+）和删除成员（－）的项

					nameView.setVisibility(View.INVISIBLE);
					deleteView.setOnClickListener(null);
					deleteView.setVisibility(View.INVISIBLE);

					avatarView.setOnClickListener(this);

					// A difference of 1 means a non-owner with invites, so the last cell is add. A
					// difference of 2 means the owner: with 4 members, position 4 is add and
					// position 5 is remove.
					if ((getCount() - members.size()) == 1) { // 当前仅有一个项（＋）
						if (position == getCount() - 1) {
							showPlaceholder(R.drawable.btn_add_user);
						}
					} else if ((getCount() - members.size()) == 2) { // 为群主时显示两个图标（+）和（－）
						if (position == getCount() - 1) {
							showPlaceholder(R.drawable.btn_del_user);
						} else if (position == getCount() - 2) {
							showPlaceholder(R.drawable.btn_add_user);
						}
					}
				} else { // 显示一个具体成员
					nameView.setVisibility(View.VISIBLE);

					avatarView.setOnClickListener(null);
					// Clears any drawable id a recycled view carried, so it is not mistaken for an
					// action cell.
					avatarView.setTag(Integer.valueOf(0));

					// Kept for actionRemoveUser, which removes whichever member this holder shows
					// last.
					memberId = members.get(position);
					EaseUser user = HuanxinManager.getInstance().getUser(
							memberId);
					// With no cached user, the default avatar and the raw id are shown.
					if (user == null) {
						showPlaceholder(R.drawable.ic_user_avatar);
						nameView.setText(memberId);
					} else {
						ImageLoader.getInstance().displayImage(
								user.getAvatar(), avatarView, displayOptions);
						nameView.setText(user.getNick());
					}

					// Edit mode, switched by the remove cell, puts a delete badge on every member
					// cell.
					if (editMode) {
						deleteView.setOnClickListener(this);
						deleteView.setVisibility(View.VISIBLE);
					} else {
						deleteView.setOnClickListener(null);
						deleteView.setVisibility(View.INVISIBLE);
					}
				}
			}

			private void showPlaceholder(int resId) {
				avatarView.setTag(Integer.valueOf(resId));
				ImageLoader.getInstance().displayImage(
						"drawable://" + resId, avatarView, displayOptions);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_delete:
					actionRemoveUser();
					break;
				case R.id.iv_user_avatar:
					Integer flag = (Integer) v.getTag();
					// While in edit mode, tapping add only leaves edit mode instead of opening
					// contacts.
					if (R.drawable.btn_add_user == flag) {
						if (editMode) {
							editMode = false;
							notifyDataSetChanged();
						} else {
							Intent intent = new Intent(GroupDetailsActivity.this.context,
									ContactsActivity.class);
							intent.putExtra("startFrom", "startFromGroupDetails");
							// Passes the current members to the contact picker; the choice returns
							// under "groupMembers" with REQUEST_ADD_MEMBERS.
							intent.putStringArrayListExtra("groupMembers", members);
							startActivityForResult(intent, REQUEST_ADD_MEMBERS);
						}
					} else if (R.drawable.btn_del_user == flag) {
						editMode = !editMode;
						notifyDataSetChanged();
					}

					break;

				default:
					break;
				}
			}

			public void actionRemoveUser() {
				// The current user cannot remove themselves, so a single-button dialog is shown
				// instead.
				if (memberId.equals(com.easemob.chat.EMChatManager.getInstance()
						.getCurrentUser())) {
					final SingleButtonDialog dialog = new SingleButtonDialog(
							GroupDetailsActivity.this.context, "删除群成员", "不能删除自己!");
					dialog.setPositiveOnClickListener(new ConfirmDismissClickListener(this,
							dialog));
					dialog.show();

				} else {
					progressDialog.setMessage(com.easemob.easeui.R.string.Are_removed);
					progressDialog.show();

					// The runnable gets this holder and so the memberId it currently shows.
					TaskExecutor2.getInstance().addTask(new RemoveMemberRunnable(this));
				}
			}

		}
	}

	/**
	 * 群变动监听器
	 */
	class GroupChangeListener extends GroupChangeListenerAdapter {
		final GroupDetailsActivity activity = GroupDetailsActivity.this;
		private GroupChangeListener() {
		}

		@Override
		public void onUserRemoved(final String groupId, String groupName) {
			// Posted through handler so the follow-up work runs on the activity's looper rather
			// than inside the SDK callback.
			handler.post(new FinishOnGroupRemovedRunnable(this,
					groupId));
		}

		@Override
		public void onGroupDestroy(final String groupId, String groupName) {
			handler.post(new FinishOnGroupDeletedRunnable(this,
					groupId));
		}
	}
}
