// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): common helpers.
package com.easemob.easeui.utils;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;

import net.sourceforge.pinyin4j.PinyinHelper;

public class EaseCommonUtils {
	/** Sets the contact's index letter: A-Z from the nick's first letter or its pinyin, else "#". */
	public static void setUserInitialLetter(EaseUser user) {
		String name = user.getNick();
		String letter = "#";
		if (name != null && name.length() > 0) {
			char first = name.charAt(0);
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
			if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
				first = pinyin[0].charAt(0);
			}
			first = Character.toUpperCase(first);
			if (first >= 'A' && first <= 'Z') {
				letter = String.valueOf(first);
			}
		}
		user.setInitialLetter(letter);
	}

	/** A text message that carries a big expression (attributes em_is_big_expression, em_expression_id). */
	public static EMMessage createExpressionMessage(String to, String text, String expressionId) {
		EMMessage message = EMMessage.createTxtSendMessage(text, to);
		if (expressionId != null) {
			message.setAttribute("em_expression_id", expressionId);
		}
		message.setAttribute("em_is_big_expression", true);
		return message;
	}
}
