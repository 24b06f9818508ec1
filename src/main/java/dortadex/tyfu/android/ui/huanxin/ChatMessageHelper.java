package dortadex.tyfu.android.ui.huanxin;

import android.text.TextUtils;

import com.easemob.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageHelper {

    protected static final String TAG = ChatMessageHelper.class.getSimpleName();

    private static ChatMessageHelper instance = null;

    private ChatMessageHelper() {
    }

    /**
     * Synchronized so two threads making the first call still share a single instance.
     */
    public synchronized static ChatMessageHelper getInstance() {
        if (instance == null) {
            instance = new ChatMessageHelper();
        }
        return instance;
    }

    /**
     * 判断是否是机器人菜单消息
     *
     * @param message EMMessage
     * @return boolean
     */
    public boolean isRobotMenuMessage(EMMessage message) {
        // Any exception while reading the attribute, such as it being absent, counts as not a
        // robot menu message.
        try {
            JSONObject msgtypeJson = message.getJSONObjectAttribute("msgtype");
            if (msgtypeJson.has("choice")) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 得到机器人菜单消息摘要
     *
     * @param message EMMessage
     * @return String
     */
    public String getRobotMenuMessageDigest(EMMessage message) {
        String title = "";

        // Returns an empty title when there is no "choice" object or reading it fails.
        try {
            JSONObject msgtypeJson = message.getJSONObjectAttribute("msgtype");
            if (msgtypeJson.has("choice")) {
                title = msgtypeJson.getJSONObject("choice").getString("title");
            }
        } catch (Exception e) {
        }

        return title;
    }

    /**
     * 判断是否是满意度评价消息
     *
     * @param emMessage EMMessage
     * @return boolean
     */
    public boolean isEvalMessage(EMMessage emMessage) {
        // Only the ctrlType values "inviteEnquiry" and "enquiry" count, compared ignoring case. An
        // empty ctrlType or a com.easemob.exceptions.EaseMobException from the read gives false.
        try {
            JSONObject weiChatExt = emMessage.getJSONObjectAttribute("weichat");
            if (weiChatExt.has("ctrlType")) {
                try {
                    String ctrlType = weiChatExt.getString("ctrlType");
                    if (!TextUtils.isEmpty(ctrlType)) {
                        return ctrlType.equalsIgnoreCase("inviteEnquiry") || ctrlType.equalsIgnoreCase("enquiry");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (com.easemob.exceptions.EaseMobException e) {
        }
        return false;
    }

    public boolean isPictureTxtMessage(EMMessage msg) {
        JSONObject msgType = null;
        // If reading "msgtype" throws com.easemob.exceptions.EaseMobException, msgType stays null and the method returns
        // false.
        try {
            msgType = msg.getJSONObjectAttribute("msgtype");
        } catch (com.easemob.exceptions.EaseMobException e) {
        }
        // True only when "msgtype" has an "order" or "track" key.
        return msgType != null && (msgType.has("order") || msgType.has("track"));
    }
}
