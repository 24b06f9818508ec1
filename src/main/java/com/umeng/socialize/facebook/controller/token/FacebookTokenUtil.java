/*
 * Stores a Facebook access token in TokenStore together with its expiry day, and later checks that
 * day against the current time. Both methods use the same "yyyy-MM-dd" pattern, so the saved
 * string can be parsed back.
 */
package com.umeng.socialize.facebook.controller.token;

import android.content.Context;

import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.utils.Logger;
import com.umeng.socialize.utils.TokenStore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FacebookTokenUtil {

	/**
	 * 将facebook授权返回的token和过期时间存入到本地
	 */
	public static void saveTokenToLocal(Context context, String token,
			Date expiredDate) {

		if (context != null) {
			// Only the calendar day is kept, so the time of day of expiredDate is lost. The same
			// token string is also saved as the usid. Nothing is stored when context is null.
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String formatDate = format.format(expiredDate);
			TokenStore.saveAccessToken(context,
					SharePlatform.FACEBOOK, token, formatDate);

			TokenStore.setUsid(context,
					SharePlatform.FACEBOOK, token);
		}
	}
	
	/**
	 * 判断facebook的token是否有效
	 */
	public static boolean isTokenValid(Context context){
		String[] tokenInfo = TokenStore.getAccessToken(context, SharePlatform.FACEBOOK);
		boolean result = false;
		// The stored array needs an expiry at index 1. If the array has no second entry, or if
		// parsing throws ParseException, the method returns false.
		if(tokenInfo.length > 1){
			DateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date expiredDate = dataFormat.parse(tokenInfo[1]);
				Date now = Calendar.getInstance().getTime();
				Logger.d("TokenUtil", "###  当前时间: " + now + ", 过期时间: " + expiredDate);
				long expired = expiredDate.getTime();
				long nowTime = now.getTime();
				
				// The parsed date is midnight at the start of the stored day. An expiry of 18:00
				// on some day therefore counts as expired for that whole day.
				if(expired > nowTime){
					result = true;
				}else{
					Logger.e("TokenUtil", "#### facebook Token已经过期, 请重新授权");
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

}
