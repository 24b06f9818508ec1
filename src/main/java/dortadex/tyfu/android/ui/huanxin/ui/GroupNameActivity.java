/*
 * Shows or edits a group's name, taken from the "groupName" extra. When the "isGroupOwner" extra
 * is true the name is editable and a save button validates it, then returns it as a RESULT_OK
 * "groupName" extra; otherwise it is shown read-only. While open, it listens for group-rename
 * command messages aimed at this group and posts the new name to the UI thread.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.zhyq.android.R;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.exceptions.EaseMobException;

public class GroupNameActivity extends EaseBaseActivity implements View.OnClickListener,
		HuanxinManager.ChatFragmentListener {
	public static final String EXTRA_IS_GROUP_OWNER_ALIAS = "isGroupOwner";
	public static final String EXTRA_IS_GROUP_OWNER = "isGroupOwner";
	private EditText nameInput;
	TextView nameView;

	private String groupId;
	private String originalName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both owner-flag constants hold "isGroupOwner", so either one reads the same extra.
		boolean isGroupOwner = getIntent().getBooleanExtra(EXTRA_IS_GROUP_OWNER, false);
		groupId = getIntent().getStringExtra("groupId");
		originalName = getIntent().getStringExtra("groupName");
		setContentView(R.layout.activity_group_name);
		findViewById(R.id.ll_menu).setOnClickListener(this);
		((TextView) findViewById(R.id.boldtextview)).setText("群聊名称");

		nameInput = (EditText) findViewById(R.id.et_group_name);
		nameView = (TextView) findViewById(R.id.tv_group_name);

		if (isGroupOwner) {
			View btnSave = findViewById(R.id.btn_save);
			btnSave.setOnClickListener(this);
			btnSave.setVisibility(View.VISIBLE);
			if (originalName != null) {
				nameInput.setText(originalName);
				// Places the cursor after the existing name so typing adds to its end.
				nameInput.setSelection(nameInput.length());
			}
		} else {
			if (originalName != null)
				nameView.setText(originalName);
			nameView.setVisibility(View.VISIBLE);
			nameInput.setVisibility(View.GONE);
		}
		HuanxinManager.getInstance().addNewMsgObserver(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_menu:
				finish();
				break;
			case R.id.btn_save:
				// Checks run on the trimmed text in order: empty, unchanged, then length. For
				// example "  abc  " becomes "abc"; if that equals the original the screen closes
				// without a result, and a 13-character name is rejected.
				String groupName = nameInput.getText().toString().trim();
				if (TextUtils.isEmpty(groupName)) {
					Toast.makeText(this, "群组名称不可为空", Toast.LENGTH_LONG).show();
				} else if (groupName.equals(originalName)) {
					// 名字没变
					finish();
				} else if (groupName.length() > 12) {
					Toast.makeText(this, "群名称最多12个字符", Toast.LENGTH_LONG).show();
				} else {
					// The rename itself is not done here; the caller receives the new name through
					// the result intent.
					setResult(RESULT_OK, new Intent().putExtra("groupName", groupName));
					finish();
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		HuanxinManager.getInstance().removeNewMsgObserver(this);
		super.onDestroy();
	}

	@Override
	public void onNewMessage(EMMessage message, boolean isInChatFragment) {
	}

	@Override
	public void onNewCmdMessage(EMMessage message) {
		if (message != null) {
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			final String action = cmdMsgBody.action;
			if ("action.cmd.change.group.name".equals(action)) {
				try {
					// For a group command the target is the group id, so this keeps renames of
					// other groups from being shown here.
					String from = message.getTo();
					if (groupId.equals(from)) {
						String newGroupName = message.getStringAttribute("newGroupName");
						// A missing "newGroupName" attribute throws EaseMobException, which is
						// only logged.
						runOnUiThread(new GroupNameSetterRunnable(this, newGroupName));
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
