// Stand-in for the Easemob chat SDK (not served by any registry): a chat message kept in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Status implements MessageStatus {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	/** The SDK's internal name for Status. */
	public interface MessageStatus {
		Status FAIL = Status.FAIL;
	}

	private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis() * 1000);

	/** Direction; c is the obfuscated name the app also reads. */
	public Direct direct;
	public Direct c;
	/** Send state; d is the obfuscated name the app also reads. Both are set by setStatus. */
	public Status status = Status.CREATE;
	public Status d = Status.CREATE;
	/** Read receipt received (sent messages) or sent (received messages): obfuscated "acked". */
	public boolean i;
	public int progress;

	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private String msgId = String.valueOf(ids.incrementAndGet());
	private String from;
	private String to;
	private long msgTime = System.currentTimeMillis();
	private MessageBody body;
	private int errorCode;
	private EMCallBack statusCallback;
	final Map<String, Object> attributes = new HashMap<String, Object>();
	boolean unread;

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.c = direct;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage msg = new EMMessage(type, Direct.SEND);
		msg.from = EMChatManager.getInstance().getCurrentUser();
		return msg;
	}

	public static EMMessage createReceiveMessage(Type type) {
		EMMessage msg = new EMMessage(type, Direct.RECEIVE);
		msg.to = EMChatManager.getInstance().getCurrentUser();
		msg.unread = true;
		return msg;
	}

	public static EMMessage createTxtSendMessage(String text, String to) {
		EMMessage msg = createSendMessage(Type.TXT);
		msg.addBody(new TextMessageBody(text));
		msg.to = to;
		return msg;
	}

	/** A missing file makes the send fail (EMChatManager.sendMessage). */
	public static EMMessage createImageSendMessage(String path, boolean sendOriginal, String to) {
		EMMessage msg = createSendMessage(Type.IMAGE);
		// The sendOriginal argument is ignored in this stub, so the body always points at the file
		// as given; in the SDK, false means a scaled-down copy of the image is sent instead of the
		// original.
		msg.addBody(new ImageMessageBody(new File(path)));
		msg.to = to;
		return msg;
	}

	/** The copy the receiver gets: same id, time, body and attributes. */
	EMMessage copyReceived() {
		EMMessage msg = new EMMessage(type, Direct.RECEIVE);
		msg.msgId = msgId;
		msg.chatType = chatType;
		msg.from = from;
		msg.to = to;
		msg.msgTime = msgTime;
		msg.body = body;
		msg.attributes.putAll(attributes);
		msg.setStatus(Status.SUCCESS);
		msg.unread = true;
		return msg;
	}

	void setStatus(Status s) {
		status = s;
		d = s;
	}

	/** The name of the conversation holding this message: the group, else the peer. */
	String conversationName() {
		return chatType == ChatType.GroupChat || direct == Direct.SEND ? to : from;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public Type getType() {
		return type;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean isAcked() {
		return i;
	}

	public void setMessageStatusCallback(EMCallBack callback) {
		statusCallback = callback;
	}

	EMCallBack getMessageStatusCallback() {
		return statusCallback;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, JSONObject value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (!(value instanceof String)) {
			throw new EaseMobException("no string attribute " + key);
		}
		return (String) value;
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object value = attributes.get(key);
		return value instanceof String ? (String) value : defaultValue;
	}

	public int getIntAttribute(String key, int defaultValue) {
		Object value = attributes.get(key);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object value = attributes.get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		try {
			if (value instanceof String) {
				return new JSONObject((String) value);
			}
		} catch (JSONException e) {
			// reported below
		}
		throw new EaseMobException("no JSON attribute " + key);
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", type:" + type + "}";
	}
}
