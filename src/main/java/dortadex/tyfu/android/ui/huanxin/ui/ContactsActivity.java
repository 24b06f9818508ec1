/*
 * Lists the user's contacts and sends the checked ones to one of several actions, chosen by the
 * start-mode extra: return them to a group screen, forward a stored chat message, share an
 * article, or open a chat or create a group. onCreate builds the views, reads the intent, then
 * asks HuanxinManager for contacts; onCompleted stores the map and processContactsMap filters,
 * pre-checks, sorts and posts it to the list. Row taps toggle checks, and the save button runs
 * sendToSelectedContacts, which branches on how many new contacts are checked and on the mode.
 * Every outgoing message passes through sendPreparedMessage.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.ui.huanxin.ContactsLoader.ContactsLoadListener;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.ui.huanxin.adapter.ContactsAdapter;
import dortadex.tyfu.android.ui.huanxin.adapter.ContactsAdapter.ContactViewHolder;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.DisplayUtil;
import dortadex.tyfu.android.viewext.ClearEditText;
import dortadex.tyfu.android.viewext.ProgressMessageDialog;
import dortadex.tyfu.android.viewext.ShareArticleDialog;
import dortadex.zhyq.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseImageUtils;
import com.easemob.easeui.widget.EaseSidebar;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 会话联系
 * 
 */
public class ContactsActivity extends EaseBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		ContactsLoadListener {

	private ListView contactListView;
	private EaseSidebar sidebar;
	private ClearEditText searchEditText;
	private TextView titleView;
	private Button saveButton;

	/**
	 * The adapter wraps the same contactUsers list that sendToSelectedContacts scans, so the
	 * checked flags set through the rows are what decide the recipients.
	 */
	ContactsAdapter contactsAdapter;
	ArrayList<EaseUser> contactUsers;
	/**
	 * Ids of people already in the group; never null after initFromIntent, and when non-empty the
	 * save button returns the picks to the caller instead of sending anything.
	 */
	private ArrayList<String> groupMemberIds;
	/**
	 * One of the START_FROM_* values or null; null or any other value keeps the plain
	 * start-a-conversation setup from initViews.
	 */
	private String startFrom;
	
	/**
	 * Intent extra keys shared with callers and with GroupListActivity, which receives the forward
	 * extras from onClick.
	 */
	public static final String EXTRA_GROUP_MEMBERS = "groupMembers";//选择群人成员
    public static final String EXTRA_START_FROM = "startFrom";
    public static final String EXTRA_FORWARD_MSG_ID = "forward_msg_id";
    public static final String EXTRA_FORWARD_ARTICLE = "forward_aricle";
    public static final String EXTRA_FORWARD_IS_WEIBO = "forward_isweibo";
    public static final String EXTRA_FORWARD_IS_SEARCH = "forward_isSearch";

    public static final String START_FROM_GROUP_DETAILS = "startFromGroupDetails";
    public static final String START_FROM_CHAT = "startFromChat";
    public static final String START_FROM_ARTICLE_DETAIL = "startFromArticleDetail";
    
    @Deprecated
    public static final String EXTRA_FORWARD_MSG_BLOCK_ID = "forwardMsgBlockId";
    
    /**
     * Request code for the group picker; a RESULT_OK reply also closes this screen in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_GROUP = 1;
    
  	/**
  	 * Kept for the toast in onItemClick and for the progress dialog built inside CreateGroupTask.
  	 */
  	Context activityContext;
  	
  	/**
  	 * Set only in chat mode, where it is the id looked up again at send time to rebuild the
  	 * forwarded message.
  	 */
  	String forwardMsgId;
  	
	/**
	 * Non-null only in article mode, and its presence is what selects the article-sharing branches
	 * in onClick and sendToSelectedContacts.
	 */
	Article forwardArticle;
	ShareArticleDialog forwardDialog;
	/**
	 * Both flags are read only on the article paths, which run only when article mode has set them
	 * from the intent.
	 */
	private Boolean forwardIsWeibo;
	private Boolean forwardIsSearch;
	
	/**
	 * Index letters for the sidebar, with an empty entry at each end around A to Z.
	 */
	private String[] sections = new String[]{"", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", ""};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activityContext = this;
		initViews();
		// Must run after initViews because it changes titleView, saveButton and contactsAdapter,
		// which initViews creates.
		initFromIntent();
		// Passes this activity as listener, so the result comes back through onCompleted or
		// onError.
		HuanxinManager.getInstance().requestContacts(this);
	}
	
	private void initFromIntent() {
		// A missing extra gives null, replaced by an empty list so later contains() calls need no
		// null checks.
		groupMemberIds = getIntent().getStringArrayListExtra(EXTRA_GROUP_MEMBERS);
		if (groupMemberIds == null) {
			groupMemberIds = new ArrayList<String>();
		}
		
		 startFrom = getIntent().getStringExtra(EXTRA_START_FROM);
		// Chat mode shows checkboxes so several recipients can be picked for the forward.
		if (START_FROM_CHAT.equals(startFrom)) {
            forwardMsgId = getIntent().getStringExtra(EXTRA_FORWARD_MSG_ID);
			titleView.setText("转发消息");
			contactsAdapter.setShowCheckBox(true);
			saveButton.setVisibility(View.VISIBLE);
		} else if (START_FROM_GROUP_DETAILS.equals(startFrom)) {
			titleView.setText("添加群成员");
			saveButton.setText("添加");
			findViewById(R.id.rl_choose_group).setVisibility(View.GONE);
        } else if(START_FROM_ARTICLE_DETAIL.equals(startFrom)){
            forwardArticle = (Article)getIntent().getSerializableExtra(EXTRA_FORWARD_ARTICLE);
            forwardIsWeibo = getIntent().getBooleanExtra(EXTRA_FORWARD_IS_WEIBO, false);
            forwardIsSearch = getIntent().getBooleanExtra(EXTRA_FORWARD_IS_SEARCH, false);
        }
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		// Sets the default title and button text, which initFromIntent may then override for the
		// start mode.
		setContentView(R.layout.activity_contacts);
		
		findViewById(R.id.ll_menu).setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.boldtextview);
		titleView.setText("发起会话");
		
		saveButton = (Button)findViewById(R.id.btn_save);
		saveButton.setText("确定");
		saveButton.setOnClickListener(this);
		saveButton.setVisibility(View.VISIBLE);
		
		// The adapter starts on an empty list that processContactsMap's posted runnable refills
		// later.
		contactUsers = new ArrayList<EaseUser>();
		contactsAdapter = new ContactsAdapter(this, R.layout.list_item_contacts, contactUsers);
		
		searchEditText = (ClearEditText)findViewById(R.id.et_search);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		
		contactListView = (ListView)findViewById(R.id.list);
		contactListView.setAdapter(contactsAdapter);
		contactListView.setOnItemClickListener(this);
		
		sidebar = (EaseSidebar)findViewById(R.id.sidebar);
		// The sidebar jumps the list view to the tapped letter from the sections array.
		sidebar.setSections(sections);
		sidebar.setListView(contactListView);
	}
	
	
	/**
	 * Builds the displayed list from the contacts map, skipping the signed-in user, and sets
	 * checked flags on the clone() results, not on the map's values, which onCompleted also stores
	 * in HuanxinManager.
	 */
	public void processContactsMap(Map<String, EaseUser> uerContactsMap) {
		ArrayList<EaseUser> users = new ArrayList<EaseUser>();
		Set<Map.Entry<String, EaseUser>> entrySet = uerContactsMap.entrySet();

		for (Map.Entry<String, EaseUser> entry : entrySet) {
			if (!entry.getKey().equals(EMChatManager.getInstance().getCurrentUser())) {
				EaseUser value = entry.getValue().clone();
				users.add(value);
				// Existing members start checked; with groupMemberIds [a, b], contacts a and b
				// show as checked and the others as unchecked.
				if (groupMemberIds.contains(entry.getKey())) {
					value.setChecked(true);
				} else {
					value.setChecked(false);
				}
			}
		}

		synchronized (users) {
			// Orders the list with ContactsNameComparator before it reaches the adapter.
			Collections.sort(users, new ContactsNameComparator(this));
		}
		
		// The adapter holds contactUsers, so it is refilled in place instead of replaced; both the
		// refill and the redraw are posted to the UI thread because onCompleted may arrive on a
		// background thread.
		runOnUiThread(new ContactsRefreshRunnable(this, users));
	}
	
	/**
	 * Existing group members cannot be toggled; tapping one only shows a toast naming them.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		EaseUser user = contactsAdapter.getItem(position);
		if (groupMemberIds.contains(user.getUsername())) {
			String nick = user.getNick();
			// Falls back to the username when the contact has no nickname.
			if (TextUtils.isEmpty(nick)) {
				nick = user.getUsername();
			}
			Toast.makeText(activityContext, "\"" + nick + "\"已在群组中", Toast.LENGTH_SHORT).show();
		} else {
			// Other rows flip their checkbox through the view holder stored as the row's tag.
			ContactViewHolder holder = (ContactViewHolder) v.getTag();
			holder.setChecked(!holder.isChecked());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_choose_group:
			// Passes the forward context along so the group picker can carry out the same forward
			// to a group.
			Intent intent = new Intent(this, GroupListActivity.class);
			if (START_FROM_CHAT.equals(startFrom)) {
				intent.putExtra(EXTRA_START_FROM, START_FROM_CHAT);
				intent.putExtra(EXTRA_FORWARD_MSG_ID, forwardMsgId);
			}
			if(forwardArticle!=null){
				intent.putExtra(EXTRA_FORWARD_ARTICLE, forwardArticle);
				intent.putExtra(EXTRA_FORWARD_IS_WEIBO, forwardIsWeibo);
				intent.putExtra(EXTRA_FORWARD_IS_SEARCH, forwardIsSearch);
			}
			startActivityForResult(intent, REQUEST_CODE_CHOOSE_GROUP);
			break;
		// The menu area acts as back and closes the screen.
		case R.id.ll_menu:
			finish();
			break;
		case R.id.btn_save:
			sendToSelectedContacts();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Gathers the checked contacts that are not already members, then picks one action by how many
	 * there are and by the start mode.
	 */
	private void sendToSelectedContacts() {
        ArrayList<String> finalMembers = new ArrayList<String>();
        StringBuilder finalNicks = new StringBuilder();
        for (EaseUser easeUser : contactUsers) {
			if (easeUser.isChecked()) {
				if (!groupMemberIds.contains(easeUser.getUsername())) {
					finalMembers.add(easeUser.getUsername());
					// Only the first four nicknames are joined; with six picks, finalNicks becomes
					// "n1,n2,n3,n4," before the trailing comma is dropped below.
					if (finalMembers.size() <= 4) {
						finalNicks.append(easeUser.getNick()).append(",");
					}
				}
			}
		}

		// Removes the trailing comma; it is skipped when nothing was appended.
		if (finalNicks.length() > 0) {
			finalNicks = finalNicks.delete(finalNicks.length() - 1, finalNicks.length());
		}

		if (finalMembers.size() == 0) {
			Toast.makeText(this, "至少选择1人", Toast.LENGTH_SHORT).show();
		} else if (groupMemberIds.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_GROUP_MEMBERS, finalMembers);
			setResult(RESULT_OK, intent);
			finish();
        } else if (finalMembers.size() == 1) {//选择一个人
            if (START_FROM_CHAT.equals(startFrom)) {
                // The stored message's "type" attribute marks a shared article; getStringAttribute
                // throws EaseMobException, which the catch treats as a plain message to forward
                // directly.
                EMMessage messageForward = EMChatManager.getInstance().getMessage(forwardMsgId);
                try {
                    if (messageForward.getStringAttribute("type").equals("MessageExtNewsType")) {//文章
                        showSingleForwardDialog(finalMembers);
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    forwardMessage(finalMembers.get(0), forwardMsgId, false);
                }
			}else if(forwardArticle!=null){
				showArticleSingleDialog(finalMembers);
            } else {
                // In the default mode a single pick opens a one-to-one chat, with chatType 1.
                String userId = finalMembers.get(0);
                openUserChat(userId, 1);
			}
		} else {
			// Two or more picks: the ids become the member array for a new private group or for
			// the dialogs.
			String[] memberArray = finalMembers.toArray(new String[0]);
			if (START_FROM_CHAT.equals(startFrom)) {
				EMMessage messageForward = EMChatManager.getInstance().getMessage(forwardMsgId);
                try {
                    if (messageForward.getStringAttribute("type").equals("MessageExtNewsType")) {//文章
                        showCreateGroupDialog(finalNicks, memberArray);
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    // Non-article forwards create a private group named after the joined
                    // nicknames, off the UI thread, then forward into it back on the UI thread.
                    final String groupName = finalNicks.toString();
                    TaskExecutor2.getInstance().addTask(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EMGroup group = EMGroupManager.getInstance().createPrivateGroup(groupName,
                                        "无群简介", memberArray, false, 200);
                                final String groupId = group.getGroupId();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        forwardMessage(groupId, forwardMsgId, true);
                                    }
                                });
                            } catch (EaseMobException e1) {
                                e1.printStackTrace();
                                // A failed group creation is reported on the UI thread through the
                                // failure runnable.
                                runOnUiThread(new ContactsGroupCreateFailedRunnable(ContactsActivity.this));
                            }
                        }
                    });
                }
			}else if(forwardArticle!=null){
				showArticleMultiDialog(finalNicks, memberArray);
            } else {
                // Default mode creates a group; CreateGroupTask's constructor shows the progress
                // dialog here on the UI thread before the task is queued.
                TaskExecutor2.getInstance().addTask(new CreateGroupTask(finalNicks.toString(), null, memberArray));
			}
		}
	}
    
	/**
	 * Confirming this dialog creates a private group from memberArray through
	 * CreatePrivateGroupListener, and cancelling goes to ContactsCloseListener.
	 */
	private void showCreateGroupDialog(final StringBuilder finalNicks,final String[] memberArray) {
        forwardDialog = new ShareArticleDialog(this, R.style.DialogTheme, memberArray, 
                finalNicks.toString(), this.forwardMsgId);
		forwardDialog.setPositiveOnClickListener(new CreatePrivateGroupListener(this, memberArray));
		forwardDialog.setCancleOnClickListener(new ContactsCloseListener(this));
		forwardDialog.show();
	}

    /**
     * Confirm and cancel are wired to ContactsSendListener and ContactsHideListener for a forward
     * to the single picked contact.
     */
    private void showSingleForwardDialog(ArrayList<String> finalMembers) {
        forwardDialog = new ShareArticleDialog(this, R.style.DialogTheme, 
                finalMembers.get(0), this.forwardMsgId);
        forwardDialog.setPositiveOnClickListener(new ContactsSendListener(this, finalMembers));
        forwardDialog.setCancleOnClickListener(new ContactsHideListener(this));
        forwardDialog.show();
	}
    
	/**
	 * Builds the article-share dialog for several recipients; confirming runs
	 * ArticleMultiConfirmListener with the member ids.
	 */
	private void showArticleMultiDialog(final StringBuilder finalNicks,final String[] memberArray) {
        forwardDialog = new ShareArticleDialog(this, R.style.DialogTheme, forwardArticle,
				memberArray, finalNicks.toString(), forwardIsWeibo);
		forwardDialog.setPositiveOnClickListener(new ArticleMultiConfirmListener(this, memberArray));
		forwardDialog.setCancleOnClickListener(new ContactsDismissListener(this));
		forwardDialog.show();
	}

	/**
	 * Same as the multi-recipient dialog but for the single picked contact, confirmed through
	 * ContactsForwardConfirmListener.
	 */
	private void showArticleSingleDialog(final ArrayList<String> finalMembers) {
		forwardDialog = new ShareArticleDialog(this, R.style.DialogTheme, forwardArticle,
				finalMembers.get(0), forwardIsWeibo);
		forwardDialog.setPositiveOnClickListener(new ContactsForwardConfirmListener(this, finalMembers));
		forwardDialog.setCancleOnClickListener(new ContactsCancelListener(this));
		forwardDialog.show();
	}

	/**
	 * Finishes this screen after starting the chat, so going back from the chat skips the contact
	 * picker.
	 */
	void openUserChat(String userId, int chatType) {
		Intent intent = new Intent(this, UserChatActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("chatType", chatType);
		startActivity(intent);
        finish();
	}

	/**
	 * background thread pass parsed contacts map to UI thread
	 * @param contacts 通讯录
	 */
	@Override
	public void onCompleted(Map<String, EaseUser> contacts) {
		// Stores the map in the manager before building the list, so other screens can reuse it.
		HuanxinManager.getInstance().setContactsMap(contacts);
		processContactsMap(contacts);
	}

	@Override
	public void onError(final String error) {
		// The error may arrive off the UI thread, so the toast is posted through runOnUiThread.
		runOnUiThread(new ContactsToastRunnable(this, error));
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick in the group picker means the action is done there, so this screen
        // closes too.
        if (REQUEST_CODE_CHOOSE_GROUP == requestCode && Activity.RESULT_OK == resultCode) {
            ContactsActivity.this.finish();
        }
    }

    /**
     * Created on the UI thread, where the constructor shows the progress dialog, and run on the
     * task executor, which makes the blocking create call; results go back through runOnUiThread.
     */
    class CreateGroupTask implements Runnable {
        final ContactsActivity activity = ContactsActivity.this;

        private static final String DEFAULT_DESCRIPTION = "无群简介";
        private String groupName;
        private String groupDesc;
        private String[] memberIds;
        /**
         * Never assigned, so groups are always created with allowInvite false.
         */
        private boolean allowInvite;
        ProgressMessageDialog progressDialog;

        public CreateGroupTask(String groupName, String groupDesc, String[] memberIds) {
            this.groupName = groupName;
            this.groupDesc = groupDesc;
            this.memberIds = memberIds;
            showProgressDialog();
        }

        private void showProgressDialog() {
            final String st7 = getResources().getString(com.easemob.easeui.R.string.Is_to_create_a_group_chat);
            progressDialog = AppUtils.getCustomProgressDialog(activityContext, st7);
            progressDialog.show();
        }

        @Override
        public void run() {
            try {
                // Callers may pass null, as sendToSelectedContacts does; an empty or null
                // description becomes the default text.
                if (TextUtils.isEmpty(groupDesc)) {
                    groupDesc = DEFAULT_DESCRIPTION;
                }
                // The last argument sets the group's member limit to 200.
                EMGroup group = EMGroupManager.getInstance().createPrivateGroup(
                        groupName, groupDesc, memberIds, allowInvite, 200);
                ContactsActivity.this.runOnUiThread(new GroupCreatedRunnable(this, group));
            } catch (Exception e) {
                // Any exception, not only the SDK's, leads to the error runnable.
                ContactsActivity.this.runOnUiThread(new GroupCreateErrorRunnable(this));
            }
        }
    }
    
    /**
     * Sends plain text, marking it as a group chat when the target is a group id.
     */
    protected void sendTextMessage(String content, String user ,boolean isGroup){
        EMMessage message = EMMessage.createTxtSendMessage(content, user);
        if (isGroup)
            message.setChatType(ChatType.GroupChat);
        sendPreparedMessage(message);
    }
    
	/**
	 * Rebuilds a new outgoing message from the stored one rather than resending it; only text and
	 * image messages are handled, other types send nothing.
	 */
	final void forwardMessage(String user, String forwardMsgId, boolean isChatGroup) {
        EMMessage forwardMessage = EMChatManager.getInstance().getMessage(forwardMsgId);
        Type type = forwardMessage.getType();
        switch (type) {
        case TXT:
            // Big expression messages are recreated with their expression id so they keep showing
            // as an expression.
            if (forwardMessage.getBooleanAttribute("em_is_big_expression", false)) {
                EMMessage expMessage = EaseCommonUtils.createExpressionMessage(user,
                        ((TextMessageBody) forwardMessage.getBody()).getMessage(),
                        forwardMessage.getStringAttribute("em_expression_id", null));
                if (isChatGroup) {
                    expMessage.setChatType(ChatType.GroupChat);
                }
                sendPreparedMessage(expMessage);
            } else {
                try {
                    // Article and weibo shares are rebuilt by copying each article attribute, and
                    // weibo shares also copy the reply, transmit and praise counts.
                    String stringAttribute = forwardMessage.getStringAttribute("type");
                    if (!TextUtils.isEmpty(stringAttribute) && stringAttribute.equals("MessageExtNewsType")) {
                        EMMessage message;
                        //根据当前这条文章记录中的weiboOrArticleChatShare标示决定这条文章是否是微博
                        if (forwardMessage.getStringAttribute("weiboOrArticleChatShare").contains("weibo")) {
                            message = EMMessage.createTxtSendMessage("分享微博", user);
                            message.setAttribute("reply", forwardMessage.getStringAttribute("reply"));
                            message.setAttribute("transmit", forwardMessage.getStringAttribute("transmit"));
                            message.setAttribute("praise", forwardMessage.getStringAttribute("praise"));
                        }else{
                            message = EMMessage.createTxtSendMessage("分享文章", user);
                        }
                        message.setAttribute("articleId", forwardMessage.getStringAttribute("articleId"));
                        message.setAttribute("type", "MessageExtNewsType");
                        message.setAttribute("articleContent", forwardMessage.getStringAttribute("articleContent", ""));
                        message.setAttribute("weiboOrArticleChatShare", forwardMessage.getStringAttribute("weiboOrArticleChatShare"));
                        message.setAttribute("articleTitle", forwardMessage.getStringAttribute("articleTitle"));
                        message.setAttribute("articleURL", forwardMessage.getStringAttribute("articleURL"));
                        message.setAttribute("articleTime", forwardMessage.getStringAttribute("articleTime"));
                        message.setAttribute("articleImageUrl", forwardMessage.getStringAttribute("articleImageUrl"));
                        message.setAttribute("articleAuthor", forwardMessage.getStringAttribute("articleAuthor"));

                        if (isChatGroup) {
                            message.setChatType(ChatType.GroupChat);
                        }
                        sendPreparedMessage(message);
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    sendTextMessage(((TextMessageBody) forwardMessage.getBody()).getMessage(), user, isChatGroup);
                }
            }
            break;
            
        case IMAGE:
            // Uses the local image path; if that file is gone the thumbnail path is used instead,
            // and a null path sends nothing.
            String path = ((ImageMessageBody) forwardMessage.getBody()).getLocalUrl();
            if (path != null) {
                File file = new File(path);
                if (!file.exists()) {
                    path = EaseImageUtils.getThumbnailImagePath(path);
                }
                EMMessage imageMessage = EMMessage.createImageSendMessage(path, false, user);
                if (isChatGroup) {
                    imageMessage.setChatType(ChatType.GroupChat);
                }
                sendPreparedMessage(imageMessage);
            }
            break;

        default:
            break;
        }
    }
	
	/**
	 * Builds a news-type text message from an Article, filling the same attributes that
	 * forwardMessage copies when such a message is forwarded later.
	 */
	void sendArticle(Article modifiedArticle, final String user, boolean isGroup) {
        EMMessage message = EMMessage.createTxtSendMessage(forwardIsWeibo ? "分享微博" : "分享文章", user);
        if (isGroup)
            message.setChatType(ChatType.GroupChat);

        message.setAttribute("type", "MessageExtNewsType");                

        if (forwardIsWeibo) {
        	// Search results are tagged "searchweibo" and other weibo shares "weibo".
        	if(forwardIsSearch){
        		message.setAttribute("weiboOrArticleChatShare", "searchweibo");//标记是分享的微博
        	}else {
        		message.setAttribute("weiboOrArticleChatShare", "weibo");//标记是分享的微博
			}

            message.setAttribute("articleId", modifiedArticle.getId());
            String pubuser = modifiedArticle.getPubuser();
            // The title falls back from pubuser to wname when pubuser is null or empty, and to an
            // empty string if both are missing.
            if(pubuser == null || "".equals(pubuser)){//pubuser 可能为空
            	pubuser = modifiedArticle.getWname();
            }
            message.setAttribute("articleTitle", pubuser==null ? "" : pubuser);
            
            // Content is HTML-encoded and tabs are replaced by DisplayUtil.tabToBlank before it is
            // stored as text.
            String htmlEncode = DisplayUtil.tabToBlank(TextUtils.htmlEncode(modifiedArticle.getContent() != null ? modifiedArticle.getContent() : ""));
            message.setAttribute("articleContent", htmlEncode==null ? "" : htmlEncode);
            // A host of 0 gives an empty image URL; any other number is stored as its decimal
            // string.
            message.setAttribute("articleImageUrl", modifiedArticle.getHost() != 0 ? modifiedArticle.getHost() + "" : "");

            message.setAttribute("reply", modifiedArticle.getReply() != null ? modifiedArticle.getReply() : "");
            message.setAttribute("transmit", modifiedArticle.getTransmit() != null ? modifiedArticle.getTransmit() : "");
            message.setAttribute("praise", modifiedArticle.getThumb() != null ? modifiedArticle.getThumb() : "");
            
        }else{
            message.setAttribute("weiboOrArticleChatShare", "article");//标记是分享的文章

            // An empty or "0" id falls back to f_article_id; an article with id "0" and
            // f_article_id 15 sends articleId "15".
            if(!TextUtils.isEmpty(modifiedArticle.getId())&&!"0".equals(modifiedArticle.getId())){
                message.setAttribute("articleId", modifiedArticle.getId() != null ? modifiedArticle.getId() : "");
            }else{
                message.setAttribute("articleId", modifiedArticle.getF_article_id()+"");
            }

            // The title's HTML markup is removed through Html.fromHtml before it is stored.
            message.setAttribute("articleTitle", modifiedArticle.getTitle() != null ? Html.fromHtml(modifiedArticle.getTitle()).toString() : "");
            message.setAttribute("articleContent", "文章内容");
            // The first image URL found in the content becomes the preview image, or empty when
            // there is none.
            List<String> articleImageUrl = AppUtils.getArticleImageUrl(modifiedArticle.getContent() != null ? modifiedArticle.getContent() : "");
            message.setAttribute("articleImageUrl", articleImageUrl.size() > 0 ? articleImageUrl.get(0) : "");

        }
        // Time, author and URL are shared by both branches, each defaulting to an empty string
        // when null.
        message.setAttribute("articleTime", modifiedArticle.getPubdate() != null ? modifiedArticle.getPubdate() : "");
        message.setAttribute("articleAuthor", modifiedArticle.getWebsitename() != null ? modifiedArticle.getWebsitename() : "");
        message.setAttribute("articleURL", modifiedArticle.getUrl() != null ? modifiedArticle.getUrl() : "");

        sendPreparedMessage(message);
    }

    /**
     * Single exit for all sends: it adds the current user's avatar when known, shows a
     * non-cancelable progress dialog and hands that dialog to ContactsForwardCallback along with
     * the send.
     */
    protected void sendPreparedMessage(EMMessage message) {
        EaseUser user = HuanxinManager.getInstance().getCurrenUser();
        if (user != null && user.getAvatar() != null) {
            message.setAttribute("userAvataUrl", user.getAvatar());
        }

        Dialog progressMessageDialog = AppUtils.getDialog(this, "正在转发...");
        progressMessageDialog.setCancelable(false);
        progressMessageDialog.show();

        EMChatManager.getInstance().sendMessage(message, new ContactsForwardCallback(this, progressMessageDialog));
    }
}
