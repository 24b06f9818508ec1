/*
 * Static helpers that turn raw server text into display strings. They pull image URLs out of HTML
 * and file names out of URLs, format byte counts, and turn the leading "yyyy-MM-dd" part of a
 * timestamp into a weekday or a relative-day label. They also decode a few HTML entities and strip
 * line breaks. No state is shared between methods; getImageName takes the kind of list getImageUrl
 * returns, and each date helper parses its own input.
 */
package dortadex.tyfu.android.util;

import android.content.Context;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.zhyq.android.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示帮助类
 *
 */
public class DisplayUtil {

	/**
	 * Each img tag match is split after " src", then on double quotes; for src="..." piece 0 is
	 * "=" and piece 1 is the quoted value. Only values starting with "http:" are kept, so "https:"
	 * and relative paths are dropped, and the order follows the tags in the input.
	 */
	public static List<String> getImageUrl(String str) {
		List<String> imageUrls = new ArrayList<String>();
		List<String> http = new ArrayList<String>();
		String img = "";
		Pattern p_image;
		Matcher m_image;
		String Reg = "<img.*src=(.*?)[^>]*?>";
		p_image = Pattern.compile(Reg);
		m_image = p_image.matcher(str);
		while (m_image.find()) {
			String tmp = m_image.group();
			http.add(tmp);
		}
		Iterator iterator = http.iterator();
		while (iterator.hasNext()) {
			String obj = (String) iterator.next();
			String[] imageurl = obj.split(" src");
			String[] urlers = imageurl[1].split("\"");
			if (urlers[1].startsWith("http:")) {
				img = urlers[1];
				imageUrls.add(img);
			}
		}
		return imageUrls;

	}

	/**
	 * Keeps the text after the last "/" only when it ends in ".jpg" or ".png" (case-sensitive), so
	 * ".jpeg" or a trailing query string is skipped; each kept name is also printed to standard
	 * output.
	 */
	public static List<String> getImageName(List<String> list) {
		List<String> imageNames = new ArrayList<String>();
		for (String str : list) {
			String[] name = str.split("/");
			String current = name[name.length - 1];
			if (current.endsWith(".jpg") || current.endsWith(".png")) {
				imageNames.add(current);
				System.out.println(current);
			}
		}
		return imageNames;
	}

	/**
	 * 格式化文件大小结果
	 *
	 * @param bt 文件大小
	 * @return String
	 */
	public static String formatFileSize(long bt) {
		// Cuts to two decimals without rounding: "000" is appended so at least two digits follow
		// the dot, then the text is cut two places past it. 1536 bytes gives 1.5, "1.5000", then
		// "1.50KB"; 2047 bytes gives 1.9990234, so "1.99KB"; below 1024 the plain count is used,
		// as in "512B".
		String fileSizeString = null;
		if (bt >= 1 * 1024 * 1024 * 1024) {
			int d = String.valueOf(bt / (1024.0f * 1024 * 1024)).indexOf(".");
			fileSizeString = String.valueOf(bt / (1024.0f * 1024 * 1024))
					+ "000";
			fileSizeString = fileSizeString.substring(0, d + 3)
					+ "GB";
		} else if (bt >= 1 * 1024 * 1024) {
			int d = String.valueOf(bt / (1024.0f * 1024)).indexOf(".");
			fileSizeString = String.valueOf(bt / (1024.0f * 1024))
					+ "000";
			fileSizeString = fileSizeString.substring(0, d + 3)
					+ "MB";
		} else if (bt >= 1 * 1024) {
			int d = String.valueOf(bt / (1024.0f)).indexOf(".");
			fileSizeString = String.valueOf(bt / (1024.0f))
					+ "000";
			fileSizeString = fileSizeString.substring(0, d + 3)
					+ "KB";
		} else if (bt < 1 * 1024) {
			fileSizeString = Long.toString(bt)
					+ "B";
		}
		return fileSizeString;
	}

	/**
	 * 获取星期
	 *
	 * @param str
	 * @return
	 */
	public static String getWeek(String str) {
		// Needs at least ten characters in "yyyy-MM-dd" form. Calendar counts DAY_OF_WEEK from 1
		// for Sunday to 7 for Saturday, and the checks map these to day characters. If parsing
		// fails, the calendar keeps the current time, so today's weekday follows the unparsed
		// text.
		String weekStr = "";
		String pubdate = str.substring(0, 10).replaceAll("-", ".");
		DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(formatter.parse(pubdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
			weekStr += "日";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
			weekStr += "一";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
			weekStr += "二";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
			weekStr += "三";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
			weekStr += "四";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
			weekStr += "五";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
			weekStr += "六";
		}
		return pubdate + " 星期" + weekStr;
	}

	/**
	 * Parses the same way as getWeek but returns only the weekday name from string resources, so
	 * it follows the device locale; a parse failure likewise gives today's weekday.
	 */
	public static String getSimpleWeek(Context context, String str) {
		String weekStr = "";
		String pubdate = str.substring(0, 10).replaceAll("-", ".");
		DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(formatter.parse(pubdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
			weekStr += context.getResources().getString(R.string.sunday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
			weekStr += context.getResources().getString(R.string.monday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
			weekStr += context.getResources().getString(R.string.tuesday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
			weekStr += context.getResources().getString(R.string.wednesday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
			weekStr += context.getResources().getString(R.string.thursday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
			weekStr += context.getResources().getString(R.string.friday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
			weekStr += context.getResources().getString(R.string.saturday);
		}
		return weekStr;
	}

	/**
	 * 判断是否隐藏置顶
	 *
	 * @param str
	 * @return
	 */
	public static boolean isHidePinned(String str) {
		// Needs the full "yyyy-MM-dd HH:mm:ss" form; returns true only when the text cannot be
		// parsed, and false for every parsed date whatever its age.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date == null) {
			return true;
		}

		Date now = new Date();
		long time = now.getTime() - date.getTime();
		if (time <= 1 * 24 * 60 * 60 * 1000) {
			return false;
		} else if (time <= 2 * 24 * 60 * 60 * 1000) {
			return false;
		}
		return false;
	}

	// 公告置顶相关
	public static String getPinnedDate(String str) {
		// Measures from midnight of the date to now: up to 24 hours gives the first label, up to
		// 48 hours the second, older or unparseable dates "". For example, 30 hours later gives
		// the second label; a future date has a negative gap and gives the first.
		String pubdate = str.substring(0, 10);
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date today = new Date();
		Date date = null;
		try {
			date = formatter.parse(pubdate);
			long time = today.getTime() - date.getTime();
			if (time <= 1 * 24 * 60 * 60 * 1000) {
				return "\u4eca\u5929";
			} else if (time <= 2 * 24 * 60 * 60 * 1000) {
				return "\u6628\u5929";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 返回头像名称使用MD5加密
	 *
	 * @return
	 */
	public static String getMD5Name(String str) {
		// The last path segment must contain a dot or the substring calls throw. Only the part
		// before the last dot is hashed, using the default charset, so "a/b.c.png" hashes "b.c"
		// and keeps ".png".
		String imgLongName = str.substring(str.lastIndexOf("/") + 1,
				str.length());// 2.jpg
		String imgshortNamePrefix = imgLongName.substring(0,
				imgLongName.lastIndexOf("."));// 2
		String imgshortNameSuffix = imgLongName.substring(
				imgLongName.lastIndexOf("."), imgLongName.length());// .jpg
		imgshortNamePrefix = Md5Util.getMD5(imgshortNamePrefix.getBytes());// 1231245423
		return imgshortNamePrefix + imgshortNameSuffix;
	}

	/**
	 * 读取asserts目录下文件
	 *
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String getContentFromAssets(Context context, String fileName) {
		// readLine drops line terminators, so lines are joined with nothing between them; on any
		// failure, whatever was read so far, possibly nothing, is returned.
		StringBuilder Result = new StringBuilder();
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result.append(line);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result.toString();
	}

	/**
	 * 以当前用户的手机号作为头像文件名
	 *
	 * @return
	 */
	public static String getUserHeaderName() {
		// Read from ConfigStore on each call; with no number stored the name is just ".jpg".
		return ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", "")
				+ ".jpg";
	}
	public static String htmlToStringEncode(String str){
        // None of these patterns has regex metacharacters, so each replaceAll acts as a literal
        // replace; entities other than these five stay as they are.
        String temp = str.replaceAll("&quot;", "\"");
        temp = temp.replaceAll("&lt;", "<");
        temp = temp.replaceAll("&gt;", ">");
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
        temp = temp.replaceAll("&amp;", "&");
        temp = temp.replaceAll("&#39;", "'");
        return temp;
    }
	/**
	 * Html格式化，去除回车、换行和制表符
	 * @param html
	 * @return
	 */
	public static String tabToBlank(String html){

		// Characters are removed, not turned into spaces, so words split only by a newline end up
		// joined.
		html = html.replaceAll("\r","");
		html = html.replaceAll("\n","");
		html = html.replaceAll("\t","");
		return html;
	}

}
