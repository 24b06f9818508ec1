/*
 * Drives the app's chat features end to end under Robolectric: the conversation list, the support
 * chat, one-to-one and group chats, contacts, group details and article sharing. Each test starts
 * from a fresh install and a fresh chat service and logs in through Host. It then taps views,
 * fills fields and imports messages the way other clients would send them. Between steps, work()
 * waits for the chat's executor pool to go quiet so results reach the screen. Outcomes are checked
 * on screen and in the service's stored conversations through history(). Reflection reaches
 * private fields of library views where no public hook exists.
 */
package dortadex.tyfu.android;

import static dortadex.tyfu.android.Host.find;
import static dortadex.tyfu.android.Host.text;
import static dortadex.tyfu.android.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.EaseChatMessageList;

import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.ui.SysMsgActivity;
import dortadex.tyfu.android.ui.huanxin.ChatActivity;
import dortadex.tyfu.android.ui.huanxin.EaseChatExtendPrompt;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.ui.huanxin.ui.ContactsActivity;
import dortadex.tyfu.android.ui.huanxin.ui.GroupDetailsActivity;
import dortadex.tyfu.android.ui.huanxin.ui.GroupListActivity;
import dortadex.tyfu.android.ui.huanxin.ui.GroupMembersActivity;
import dortadex.tyfu.android.ui.huanxin.ui.GroupNameActivity;
import dortadex.tyfu.android.ui.huanxin.ui.UserChatActivity;
import dortadex.zhyq.android.R;

/** Customer-service chat, conversations, single and group chat, contacts, groups. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Chat-service user ids; ME is the account the phone login maps to, as main() asserts.
     */
    private static final String ME = "u13800138000", LI = "u13900139000", ZHAO = "u13700137000";

    /** Each test is a fresh install: singletons bound to an earlier test's application and the chat service's memory go. */
    @Before
    public void freshInstall() throws Exception {
        // Both resets run before every test, so no users, groups or conversations carry over from
        // an earlier test.
        Host.freshInstall();
        Host.freshChatService();
    }

    /** Lets the chat's worker threads (TaskExecutor2) finish and their results reach the screen. */
    private static void work() throws Exception {
        // Casting to ThreadPoolExecutor makes the active and queued task counts readable.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor2.getInstance().getExecutors();
        // This first idle lets freshly posted work reach the pool before polling starts.
        Host.idle(700);
        long end = System.currentTimeMillis() + 10000;
        // The loop ends after three polls in a row (about 60 ms) with nothing active or queued, or
        // after 10 seconds at most. Any busy poll resets the count, so follow-up tasks that
        // finished tasks post are also waited for.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            Host.idle(20);
        }
    }

    private static Activity tap(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        work();
        // Returns the next started activity from Host, or null when the tap started none, as
        // several tests assert.
        return Host.next();
    }

    /** The system's part when a screen started for a result finishes: the result goes to its starter. */
    private static void returnTo(Activity parent, Activity child) throws Exception {
        assertTrue(child.isFinishing());
        // Robolectric does not deliver the result on its own. The child's starting intent, result
        // code and result data are handed to the parent's onActivityResult here.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        work();
    }

    private static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** What each row of a list shows. */
    private static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // Each row view is built fresh from the adapter rather than read from on-screen children,
        // so rows outside the visible area count too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(text(list.getAdapter().getView(i, null, list)));
        return out;
    }

    private static void click(AdapterView<?> list, int position) {
        // Passes the position as the row id as well; the click reaches the list's item-click
        // listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.settle();
    }

    /** Picks an item of the popup menu the app shows. */
    private static void menu(String item) throws Exception {
        // Takes the latest popup the application shadow saw, so this must run right after the
        // action that shows the menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_unscroll_roundrect);
        int i = 0;
        while (i < rows(list).size() && !rows(list).get(i).startsWith(item)) i++;
        assertTrue(item + " in " + rows(list), i < rows(list).size());
        click(list, i);
        work();
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
        Host.settle();
    }

    /** A message another client sends to the logged-in user. */
    private static EMMessage receive(String from, String groupTo, String text) {
        // A null text makes a command message carrying the group-rename action instead of a text
        // message. A non-null groupTo makes it a group message addressed to that group; otherwise
        // no recipient is set.
        EMMessage m = EMMessage.createReceiveMessage(text == null ? EMMessage.Type.CMD : EMMessage.Type.TXT);
        m.setFrom(from);
        if (groupTo != null) {
            m.setChatType(EMMessage.ChatType.GroupChat);
            m.setTo(groupTo);
        }
        m.addBody(text == null ? new CmdMessageBody("action.cmd.change.group.name") : new TextMessageBody(text));
        return m;
    }

    private static void deliver(EMMessage m) throws Exception {
        // Importing stands in for the message arriving; work() then lets the app's listeners
        // update the screens.
        EMChatManager.getInstance().importMessage(m);
        work();
    }

    /** The text messages of a user's conversation on the chat service. */
    private static List<String> history(String user, String with) throws Exception {
        // Reads the service's private map of conversations by owner and partner, so either side
        // can be checked: history(LI, ME) is LI's conversation with ME.
        Map<?, ?> all = (Map<?, ?>) ((Map<?, ?>) Host.field(EMChatManager.getInstance(), "conversationsByUser").get(EMChatManager.getInstance())).get(user);
        List<String> out = new ArrayList<>();
        EMConversation c = all == null ? null : (EMConversation) all.get(with);
        if (c != null) {
            for (EMMessage m : c.getAllMessages()) {
                // Non-text messages appear by type name, e.g. IMAGE for a picture or CMD for a
                // command.
                out.add(m.getBody() instanceof TextMessageBody ? ((TextMessageBody) m.getBody()).getMessage() : m.getType().name());
            }
        }
        return out;
    }

    /** The message list of a chat screen. */
    private static ListView messages(Activity chat) {
        return find(screen(chat), EaseChatMessageList.class).getListView();
    }

    /** The bubble of a message row: what the user taps or long-presses. */
    private static View bubble(View row) throws Exception {
        // The kit's row class keeps its bubble in a private field, which reflection reaches.
        Field f = com.easemob.easeui.widget.a.a_2.class.getDeclaredField("bubble");
        f.setAccessible(true);
        return (View) f.get(row);
    }

    private static void longPress(ListView messages, int position) throws Exception {
        // The long press goes to the bubble of a freshly built row, not to the row on screen.
        bubble(messages.getAdapter().getView(position, null, messages)).performLongClick();
        Host.settle();
    }

    /** Types a message and taps send: the support chat's own input bar, or the kit's (its send button is the last). */
    private static void send(Activity chat, String s) {
        // Only the support chat's layout has this input id. Without it, the screen uses the kit's
        // input menu, whose first child bar holds the editor at index 1 and the send button at
        // index 2.
        if (chat.findViewById(R.id.et_sendmessage) != null) {
            type(chat, R.id.et_sendmessage, s);
            chat.findViewById(R.id.btn_send).performClick();
        } else {
            ViewGroup bar = (ViewGroup) find(screen(chat), com.easemob.easeui.widget.EaseChatInputMenu.class).getChildAt(0);
            ((EditText) bar.getChildAt(1)).setText(s);
            bar.getChildAt(2).performClick();
        }
        Host.settle();
    }

    private static Activity main() throws Exception {
        // work() lets the chat login that follows the phone login finish before the chat user is
        // checked.
        Activity main = Host.loginByPhone("13800138000");
        work();
        assertEquals(ME, EMChatManager.getInstance().getCurrentUser());
        return main;
    }

    private static ListView contactList(Activity contacts) {
        return (ListView) contacts.findViewById(R.id.list);
    }

    /** The contacts screen from the chat tab's contacts button, the contacts loaded. */
    private static Activity contacts(Activity main) throws Exception {
        main.findViewById(R.id.tab_chat).performClick();
        work();
        Activity contacts = tap(main, R.id.rl_contacts);
        assertTrue(contacts instanceof ContactsActivity);
        // A second wait lets the contact list load after the screen opens.
        work();
        return contacts;
    }

    /** Checks the contacts whose rows show these names, then taps the confirm button. */
    private static Activity pick(Activity contacts, String... names) throws Exception {
        ListView list = contactList(contacts);
        for (String name : names) {
            List<String> rows = rows(list);
            int i = 0;
            while (i < rows.size() && !rows.get(i).contains(name)) i++;
            assertTrue(name + " in " + rows, i < rows.size());
            click(list, i);
        }
        // Returns what the confirm tap opens, or null when it opens no screen, as happens when the
        // contacts screen was started for a result.
        return tap(contacts, R.id.btn_save);
    }

    /** 李晓燕's client, before this device logs in, makes the group "周会" with the user in it. */
    private static String liGroup() throws Exception {
        // The group is created while logged in as LI, with ME as a member; logging out leaves the
        // service free for main() to log in as ME.
        EMChatManager.getInstance().login(LI, "hx9000", null);
        String id = EMGroupManager.getInstance().createPrivateGroup("周会", "无群简介", new String[] { ME }, true, 200).getGroupId();
        EMChatManager.getInstance().logout();
        return id;
    }

    /** Pulls the swipe-refresh layout the way a drag down does: its listener runs. */
    private static void pull(View swipe) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field, and calling onRefresh directly
        // replaces the drag gesture.
        Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        work();
    }

    /** Taps the chat title bar's right button (clear history, or the group details). */
    private static Activity titleRight(Activity chat) throws Exception {
        ViewGroup bar = find(screen(chat), com.easemob.easeui.widget.EaseTitleBar.class);
        // title() reads child 1 of the title bar as the title; child 2 is the right button.
        bar.getChildAt(2).performClick();
        work();
        return Host.next();
    }

    private static String title(Activity chat) {
        return ((TextView) find(screen(chat), com.easemob.easeui.widget.EaseTitleBar.class).getChildAt(1)).getText().toString();
    }

    @Test
    public void conversationListShowsUnreadOpensDeletesAndTheConnectionBanner() throws Exception {
        Activity main = main();
        deliver(receive(LI, null, "会议改到三点"));
        // The support account's message is also delivered, so the check below can confirm that its
        // conversation is left out of the list.
        deliver(receive("support_demo", null, "客服消息"));
        main.findViewById(R.id.tab_chat).performClick();
        work();
        ListView list = (ListView) main.findViewById(R.id.listView);
        List<String> rows = rows(list);
        assertEquals("the support chat is not listed: " + rows, 1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("李晓燕") && rows.get(0).contains("会议改到三点"));
        // One unread message from LI shows as the badge "1".
        assertEquals("1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_unread_msg_number)).getText().toString());

        click(list, 0);
        Activity chat = Host.next();
        assertTrue(chat instanceof UserChatActivity);
        assertEquals("李晓燕", title(chat));
        assertTrue(rows(messages(chat)).get(0).contains("会议改到三点"));

        // The long press goes through the list's listener directly. The delete-conversation item
        // must clear the conversation on the service as well as in the list.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        menu("删除会话");
        assertTrue(history(ME, LI).isEmpty());
        assertEquals(0, list.getAdapter().getCount());

        View banner = main.findViewById(R.id.rl_error_item);
        assertEquals(View.GONE, banner.getVisibility());
        // Simulates losing the chat connection: the banner shows a cannot-reach-server message,
        // and it hides again on reconnect.
        HuanxinManager.getInstance().onDisconnected(-1);
        work();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("连接不到聊天服务器", ((TextView) main.findViewById(R.id.tv_connect_errormsg)).getText().toString());
        HuanxinManager.getInstance().onConnected();
        work();
        assertEquals(View.GONE, banner.getVisibility());

        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridview);
        // The first grid cell opens the system-messages screen.
        click(grid, 0);
        assertTrue(Host.next() instanceof SysMsgActivity);
    }

    @Test
    public void supportChatSendsTypedTextAndPromptsLoadsOlderAndClears() throws Exception {
        // 25 messages from support in an earlier session on this device
        EMChatManager.getInstance().login(ME, "hx8000", null);
        // 25 old messages is more than the 20 the chat shows first, so one pull brings in the last
        // 5 and a second pull finds none and shows a no-more toast.
        for (int i = 1; i <= 25; i++) {
            EMChatManager.getInstance().importMessage(receive("support_demo", null, "旧消息" + i));
        }
        EMChatManager.getInstance().logout();
        Activity main = main();
        main.findViewById(R.id.tab_me).performClick();
        Host.settle();
        Activity chat = tap(main, R.id.rl_divice);
        assertTrue(chat instanceof ChatActivity);
        ListView list = messages(chat);
        assertEquals(20, list.getAdapter().getCount());
        pull(find(screen(chat), EaseChatMessageList.class));
        assertEquals(25, list.getAdapter().getCount());
        assertTrue(rows(list).get(0).contains("旧消息1"));
        pull(find(screen(chat), EaseChatMessageList.class));
        assertEquals("没有更多消息了", toast());

        send(chat, "设备无法登录");
        chat.findViewById(R.id.btn_prompt).performClick();
        Host.settle();
        EaseChatExtendPrompt prompts = find(screen(chat), EaseChatExtendPrompt.class);
        // Prompt row 1 sends a canned text as a message, so support's side then holds the typed
        // text followed by that prompt.
        prompts.getAdapter().getView(1, null, prompts).performClick();
        Host.settle();
        List<String> sent = history("support_demo", ME);
        assertEquals(List.of("设备无法登录", "人工客服"), sent);

        // not connected to the chat service: the history stays
        EMChatManager.getInstance().logout();
        // On this screen the right button asks to clear history. Confirming while logged out must
        // show a not-connected toast and keep all 27 messages (25 old plus 2 sent).
        titleRight(chat);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        work();
        assertEquals("聊天服务未连接，请稍后重试", toast());
        assertEquals(27, history(ME, "support_demo").size());
        // Logging back in through the app's own manager lets the second clear reach the service.
        HuanxinManager.getInstance().login(ME, "hx8000", null);
        titleRight(chat);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        work();
        assertTrue(history(ME, "support_demo").isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void userChatSendsTextAndPictureCopiesAndDeletes() throws Exception {
        // Picking a single contact opens a one-to-one chat rather than creating a group.
        Activity chat = pick(contacts(main()), "李晓燕");
        assertTrue(chat instanceof UserChatActivity);
        assertEquals("李晓燕", title(chat));
        send(chat, "下午开会");
        assertEquals(List.of("下午开会"), history(LI, ME));
        ListView list = messages(chat);
        assertTrue(rows(list).get(0).contains("下午开会"));

        // Copy puts the bubble text on the clipboard. Delete empties ME's side only; LI's copy
        // keeps the message, as the last assertion shows.
        longPress(list, 0);
        menu("复制");
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("下午开会", clip.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(list, 0);
        menu("删除");
        assertTrue(history(ME, LI).isEmpty());
        assertEquals(0, list.getAdapter().getCount());

        // A 4×4 JPEG in the cache directory serves as the picked picture.
        java.io.File picture = new java.io.File(chat.getCacheDir(), "p.jpg");
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(picture));
        AdapterView<?> extend = find(screen(chat), com.easemob.easeui.widget.EaseChatExtendMenu.class);
        // The image item is found by its row text. The GET_CONTENT request it starts is then
        // answered with the file's URI, as a picker would.
        int item = rows(extend).indexOf("图片|");
        extend.getAdapter().getView(item, null, extend).performClick();
        Host.settle();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        work();
        assertEquals(List.of("下午开会", "IMAGE"), history(LI, ME));
    }

    @Test
    public void contactsSearchRefuseNoPickAndCreateAGroup() throws Exception {
        Activity contacts = contacts(main());
        // the server's list, though 赵磊 has no photo_path (nothing is stored yet to fall back on)
        List<String> rows = rows(contactList(contacts));
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(0).contains("李晓燕") && rows.get(1).contains("赵磊"));
        // Search filters the list as text is typed, and clearing it restores the list. Confirming
        // with nothing picked opens no screen and shows a pick-at-least-one toast.
        type(contacts, R.id.et_search, "赵");
        assertEquals(1, contactList(contacts).getAdapter().getCount());
        type(contacts, R.id.et_search, "");
        assertNull(tap(contacts, R.id.btn_save));
        assertEquals("至少选择1人", toast());

        // Picking two contacts creates a group named after them, comma-joined, with three members
        // including ME, and opens its chat.
        Activity chat = pick(contacts, "李晓燕", "赵磊");
        assertTrue(chat instanceof UserChatActivity);
        List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
        assertEquals(1, groups.size());
        assertEquals("李晓燕,赵磊", groups.get(0).getGroupName());
        assertEquals(3, groups.get(0).getMembers().size());
        assertEquals("李晓燕,赵磊", title(chat));
        send(chat, "大家好");
        // Reading from ZHAO's side shows that the group message reached another member.
        assertEquals(List.of("大家好"), history(ZHAO, groups.get(0).getGroupId()));
    }

    @Test
    public void ownerRenamesRemovesAddsClearsAndDissolves() throws Exception {
        Activity chat = pick(contacts(main()), "李晓燕", "赵磊");
        EMGroup group = EMGroupManager.getInstance().getAllGroups().get(0);
        send(chat, "第一条");
        Activity details = titleRight(chat);
        assertTrue(details instanceof GroupDetailsActivity);
        assertEquals("聊天信息(3人)", ((TextView) details.findViewById(R.id.boldtextview)).getText().toString());

        // The name screen was started for a result, so returnTo feeds its result back before the
        // new name is checked.
        Activity name = tap(details, R.id.rl_group_name);
        assertTrue(name instanceof GroupNameActivity);
        type(name, R.id.et_group_name, "项目组");
        name.findViewById(R.id.btn_save).performClick();
        returnTo(details, name);
        assertEquals("项目组", group.getGroupName());
        assertEquals("项目组", ((TextView) details.findViewById(R.id.tv_group_name)).getText().toString());

        AdapterView<?> grid = (AdapterView<?>) details.findViewById(R.id.gridview);
        // Three member cells come first, then two action cells. Tapping the last cell turns on
        // delete marks; after ZHAO is removed, the add cell sits at index 2.
        assertEquals(5, grid.getAdapter().getCount());
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.iv_user_avatar).performClick();
        Host.settle();
        // Member cells follow the order of group.getMembers(), so ZHAO's index there is his cell.
        grid.getAdapter().getView(group.getMembers().indexOf(ZHAO), null, grid).findViewById(R.id.iv_delete).performClick();
        work();
        assertFalse(group.getMembers().contains(ZHAO));
        assertEquals("聊天信息(2人)", ((TextView) details.findViewById(R.id.boldtextview)).getText().toString());

        grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_user_avatar).performClick();
        work();
        Activity add = Host.next();
        assertTrue(add instanceof ContactsActivity);
        work();
        // The add screen was started for a result, so confirming opens nothing; the picks come
        // back through returnTo.
        assertNull(pick(add, "赵磊"));
        returnTo(details, add);
        assertTrue(group.getMembers().contains(ZHAO));

        details.findViewById(R.id.rl_clear_chat_history).performClick();
        Host.settle();
        // The confirm dialog is the app's own layout, so its positive view is clicked by id.
        dialog().findViewById(R.id.positive).performClick();
        work();
        assertTrue(history(ME, group.getGroupId()).isEmpty());

        Activity members = tap(details, R.id.rl_all_members);
        assertTrue(members instanceof GroupMembersActivity);
        assertTrue(text(screen(members)), text(screen(members)).contains("群成员(3)") && text(screen(members)).contains("王建国"));

        // Dissolving deletes the group on the service. Handing the details result back then
        // finishes the chat.
        details.findViewById(R.id.btn_del_group).performClick();
        Host.settle();
        dialog().findViewById(R.id.positive).performClick();
        work();
        assertNull(EMGroupManager.getInstance().getGroup(group.getGroupId()));
        returnTo(chat, details);
        assertTrue(chat.isFinishing());

        // the members' clients hear of the new name when they next log in
        List<EMMessage> heard = new ArrayList<>();
        // The listener must be registered before LI logs in. Exactly one event arrives: the rename
        // command, with the new name as an attribute.
        EMChatManager.getInstance().registerEventListener(e -> heard.add(e.getData()));
        EMChatManager.getInstance().login(LI, "hx9000", null);
        assertEquals(1, heard.size());
        assertEquals("action.cmd.change.group.name", ((CmdMessageBody) heard.get(0).getBody()).action);
        assertEquals("项目组", heard.get(0).getStringAttribute("newGroupName"));
    }

    @Test
    public void memberOpensFromGroupListSeesRenameBlocksAndExits() throws Exception {
        // LI's group exists before ME logs in, so the group list shows it.
        String id = liGroup();
        Activity groups = tap(contacts(main()), R.id.rl_choose_group);
        assertTrue(groups instanceof GroupListActivity);
        ListView list = (ListView) groups.findViewById(R.id.listView);
        assertTrue(rows(list).toString(), rows(list).get(0).contains("周会"));
        click(list, 0);
        Activity chat = Host.next();
        assertTrue(chat instanceof UserChatActivity);
        assertEquals("周会", title(chat));

        // A rename command from LI to the group, carrying the new name attribute, must retitle the
        // open chat.
        EMMessage rename = receive(LI, id, null);
        rename.setAttribute("newGroupName", "周例会");
        deliver(rename);
        assertEquals("周例会", title(chat));

        Activity details = titleRight(chat);
        // ME is not the owner here, so dissolve is hidden. The block switch shows as selected once
        // turned on, and exiting removes the group.
        assertEquals(View.GONE, details.findViewById(R.id.btn_del_group).getVisibility());
        details.findViewById(R.id.iv_switch_block_group_msg).performClick();
        work();
        assertTrue(details.findViewById(R.id.iv_switch_block_group_msg).isSelected());
        details.findViewById(R.id.btn_exit_group).performClick();
        Host.settle();
        dialog().findViewById(R.id.positive).performClick();
        work();
        assertNull(EMGroupManager.getInstance().getGroup(id));
        returnTo(chat, details);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void articleCardOpensTheArticleAndIsForwardedToAContact() throws Exception {
        Activity main = main();
        EMMessage card = receive(LI, null, "分享文章");
        // These attributes turn the text message into an article card. Its title shows in the row,
        // and tapping the bubble opens the article screen.
        card.setAttribute("type", "MessageExtNewsType");
        card.setAttribute("weiboOrArticleChatShare", "article");
        card.setAttribute("articleId", "5001");
        card.setAttribute("articleTitle", "亚运场馆赛后利用成效显著 市民健身去处更多了");
        card.setAttribute("articleURL", "http://www.hangzhou.example/art/5001.html");
        card.setAttribute("articleAuthor", "杭州网");
        deliver(card);
        main.findViewById(R.id.tab_chat).performClick();
        work();
        ListView list = (ListView) main.findViewById(R.id.listView);
        click(list, 0);
        Activity chat = Host.next();
        ListView messages = messages(chat);
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("亚运场馆赛后利用成效显著 市民健身去处更多了", ((TextView) row.findViewById(R.id.tv_article_title)).getText().toString());

        bubble(row).performClick();
        Host.settle();
        Activity article = Host.next();
        assertTrue(article instanceof dortadex.tyfu.android.ui.ArticleContentViewpager);
        Host.idle(1000);
        android.webkit.WebView web = find(screen(article), android.webkit.WebView.class);
        // The article page is loaded as data, and the loaded HTML must hold the article's body
        // text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("累计接待市民健身超过一千二百万人次"));

        longPress(messages, 0);
        // Forward opens the contacts screen titled for forwarding. Picking a contact opens a share
        // dialog instead of a screen, and its note is sent after the card.
        menu("转发");
        Activity contacts = Host.next();
        work();
        assertEquals("转发消息", ((TextView) contacts.findViewById(R.id.boldtextview)).getText().toString());
        assertNull(pick(contacts, "赵磊"));
        View share = dialog();
        ((EditText) share.findViewById(R.id.et_add_message)).setText("请看这篇");
        share.findViewById(R.id.tv_positive).performClick();
        work();
        assertEquals("转发成功", toast());
        assertEquals(List.of("分享文章", "请看这篇"), history(ZHAO, ME));
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void contactsComeFromTheStoredCopyWhenOffline() throws Exception {
        Activity main = main();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same two contacts must still appear.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<String> rows = rows(contactList(contacts(main)));
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(0).contains("李晓燕") && rows.get(1).contains("赵磊"));
    }

    /**
     * Keeps the article screen open across calls within one test, so the second share reuses it.
     * JUnit makes a new instance per test, so each test starts with null.
     */
    private Activity detail;

    /** The first article of the home tab's first module, opened (once); then its share popup's "forward" item: the contacts. */
    private Activity shareFirstArticle(Activity main) throws Exception {
        if (detail == null) {
            ListView menu = (ListView) main.findViewById(R.id.lv_navigate);
            menu.performItemClick(menu.getChildAt(0), 0, 0);
            Host.settle();
            Activity module = Host.next();
            ListView list = find(find(screen(module), dortadex.tyfu.android.viewext.ListArticalView.class), ListView.class);
            // Articles arrive later, so this waits up to 5 s for at least one row beyond the
            // headers and footers.
            Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 5000);
            // The first position after the headers is the first article.
            list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
            Host.settle();
            detail = Host.next();
            Host.idle(1000);
        }
        detail.findViewById(R.id.artical_bottom_share_ll).performClick();
        Host.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first cell of the share popup's second line is the forward item.
        ViewGroup second = (ViewGroup) ((ViewGroup) popup.getContentView().findViewById(R.id.share_second_line)).getChildAt(0);
        second.getChildAt(0).performClick();
        Host.settle();
        Activity contacts = Host.next();
        assertTrue(contacts instanceof ContactsActivity);
        work();
        return contacts;
    }

    @Test
    public void articleSharedFromItsPageToAContactAndToAGroup() throws Exception {
        String id = liGroup();
        Activity main = main();
        Activity contacts = shareFirstArticle(main);
        // Sharing to a contact from the article page opens a dialog rather than a screen;
        // confirming sends the card alone.
        assertNull(pick(contacts, "李晓燕"));
        View share = dialog();
        assertTrue(text(share), text(share).contains("亚运场馆赛后利用成效显著"));
        share.findViewById(R.id.tv_positive).performClick();
        work();
        assertEquals(List.of("分享文章"), history(LI, ME));
        EMMessage card = EMChatManager.getInstance().getConversation(LI).getLastMessage();
        assertEquals("亚运场馆赛后利用成效显著 市民健身去处更多了", card.getStringAttribute("articleTitle"));
        assertTrue(contacts.isFinishing());

        contacts = shareFirstArticle(main);
        Activity groups = tap(contacts, R.id.rl_choose_group);
        assertTrue(groups instanceof GroupListActivity);
        // The pull refresh fetches the groups, so LI's group appears in the list.
        pull(groups.findViewById(R.id.swipeRefreshLayout));
        ListView list = (ListView) groups.findViewById(R.id.listView);
        assertTrue(rows(list).toString(), rows(list).get(0).contains("周会"));
        click(list, 0);
        share = dialog();
        ((EditText) share.findViewById(R.id.et_add_message)).setText("周会讨论");
        share.findViewById(R.id.tv_positive).performClick();
        work();
        assertEquals(List.of("分享文章", "周会讨论"), history(LI, id));
        // The group list was started for a result; handing its result back must finish the
        // contacts screen too.
        returnTo(contacts, groups);
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void groupNameRulesAndRemovingYourselfAreRefused() throws Exception {
        Activity chat = pick(contacts(main()), "李晓燕", "赵磊");
        EMGroup group = EMGroupManager.getInstance().getAllGroups().get(0);
        Activity details = titleRight(chat);
        Activity name = tap(details, R.id.rl_group_name);
        // A blank name and then a 13-character name are each refused with a toast while the screen
        // stays open. A name equal to the current one is accepted.
        type(name, R.id.et_group_name, " ");
        name.findViewById(R.id.btn_save).performClick();
        assertEquals("群组名称不可为空", toast());
        type(name, R.id.et_group_name, "一二三四五六七八九十一二三");
        name.findViewById(R.id.btn_save).performClick();
        assertEquals("群名称最多12个字符", toast());
        assertFalse(name.isFinishing());
        type(name, R.id.et_group_name, "李晓燕,赵磊");
        name.findViewById(R.id.btn_save).performClick();
        returnTo(details, name);
        assertEquals("李晓燕,赵磊", group.getGroupName());

        AdapterView<?> grid = (AdapterView<?>) details.findViewById(R.id.gridview);
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.iv_user_avatar).performClick();
        Host.settle();
        // Tapping delete on ME's own cell must show a refusal dialog and leave all three members.
        grid.getAdapter().getView(group.getMembers().indexOf(ME), null, grid).findViewById(R.id.iv_delete).performClick();
        work();
        assertTrue(text(dialog()), text(dialog()).contains("不能删除自己!"));
        assertEquals(3, group.getMembers().size());
    }
}
