package dortadex.tyfu.android.util;

import android.text.TextUtils;

import dortadex.tyfu.android.entity.ShareMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 根据pubdate升序排列
 */
public class PubdateComparator implements Comparator<ShareMessage>{

	@Override
	public int compare(ShareMessage g1, ShareMessage g2) {
		// Equal dates give 0; a missing or unparseable date sorts before any valid date.
		int result = 0;
		// Pubdate must match "yyyy-MM-dd HH:mm:ss".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time1 = toTime(g1.getPubdate(), formatter);
		long time2 = toTime(g2.getPubdate(), formatter);

		// Puts g1 after g2 when g1 is later, which sorts in ascending order.
		if (time1 < time2) {
			result = -1;
		} else if (time1 > time2) {
			result = 1;
		}
		return result;
	}

	private static long toTime(String pubdate, SimpleDateFormat formatter) {
		if (TextUtils.isEmpty(pubdate)) {
			return Long.MIN_VALUE;
		}
		try {
			Date dt = formatter.parse(pubdate);
			return dt.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return Long.MIN_VALUE;
		}
	}

}
