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
		// Never returns 0: equal dates give 1, and a missing date gives -1 whatever the order of
		// the arguments.
		int result = -1;
		// Pubdate must match "yyyy-MM-dd HH:mm:ss"; a parse failure leaves the result at -1.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			String pubdate1 = g1.getPubdate();
			String pubdate2 = g2.getPubdate();
			if(!TextUtils.isEmpty(pubdate1)&&!TextUtils.isEmpty(pubdate2)){
				Date dt1 = formatter.parse(pubdate1);
				long time1 = dt1.getTime();

				Date dt2 = formatter.parse(pubdate2);
				long time2 = dt2.getTime();

				// Puts g1 after g2 when g1 is the same time or later, which sorts in ascending
				// order.
				if (time2-time1<=0) {
					result = 1;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

}
