/*
 * Fills the local chat store with synthetic text conversations for performance testing.
 * addConversations loops over accounts user1 to userN and calls addMsgs for each. addMsgs
 * alternates sent and received messages and imports each one through ChatManager.
 */
package com.easemob.chat;

import com.easemob.util.EMLog;

class TestDataGenerator{
	
	/**
	 * Shared across all calls and never reset, so later batches continue the 10-second sequence
	 * from where earlier ones stopped.
	 */
	static long lastTimestamp = 0;
	
	/**
	 * The first call returns the current clock and each later call adds 10,000 ms, so a start time
	 * T gives T, T+10000, T+20000.
	 */
	private static long nextTimestamp(){
		long toReturn = 0;
		if(lastTimestamp == 0){
			toReturn = System.currentTimeMillis();
		}else{
			toReturn = lastTimestamp + 10 * 1000;
		}
		lastTimestamp = toReturn;
		return toReturn;
	}
    
	private static EMMessage buildSendMessage(String receiver){
		EMMessage msg =EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody body = new TextMessageBody("send text msg " + System.currentTimeMillis());
		msg.addBody(body);
		msg.setTo(receiver);
		msg.setMsgTime(nextTimestamp());
		return msg;
	}
	
	private static EMMessage buildReceiveMessage(String sender){

		EMMessage msg =EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		TextMessageBody body = new TextMessageBody("receive text msg " + System.currentTimeMillis());
		msg.addBody(body);

		msg.setFrom(sender);
		msg.setMsgTime(nextTimestamp());
		
		return msg;
	}
	/**
	 * 可以调用 addMsgs(String username, int count);
	 * @param convNum 新增会话数量
	 * @param msgNumPerConv 每个会话下消息数量
	 */
	// 创建convNum个发送与接收congversation,并且创建msgNumPerConv数量消息
	public static void addConversations(int convNum,int msgNumPerConv){
		EMLog.d("db", "[perf] start to add test conversations:" + convNum + " msg:" + msgNumPerConv);
		long start = System.currentTimeMillis();
		
		for (int i = 1; i <= convNum; i++) {
			String account = "user" + i;
			addMsgs(account, msgNumPerConv);
		}
		
		// Elapsed time is integer-divided to whole seconds, so runs shorter than one second log 0.
		EMLog.d("db", "[perf]finished add test conversatoins. time spend(s):" + (System.currentTimeMillis() - start) / 1000);
	}
	/**
	 * 用于给特定会话添加测试性质的消息。此方法保证消息时间是按每10秒设置递增。
	 * @param account 所属会话发消息的对方
	 * @param msgNum 消息数量
	 */
	// 给特定会话增加msgNum数量的消息
	public static void addMsgs(String account, int msgNum){
		EMLog.d("db", "start to add test message to:" + account + " msgs:" + msgNum);
		long start = System.currentTimeMillis();
		
		for (int j = 0; j < msgNum; j++) {
			EMMessage msg = null;
			// Even indices send to the account and odd ones receive from it, so msgNum=5 yields
			// three sent and two received messages.
			if(j % 2 == 0){
				msg = buildSendMessage(account);
			}else{
				msg = buildReceiveMessage(account);
			}
			ChatManager.getInstance().importMessage(msg);
		}
		EMLog.d("db", "finished add test data. time spend:" + (System.currentTimeMillis() - start)/1000);
	}
	
}
