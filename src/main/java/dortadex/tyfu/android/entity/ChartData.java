/*
 * Serializable chart point that pairs a count with a name and a date string. Points sort by
 * parsing the date string as year-month-day.
 */
package dortadex.tyfu.android.entity;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lint suppression covers the SimpleDateFormat built without a locale in compareTo.
 */
@SuppressLint("SimpleDateFormat")
public class ChartData implements Serializable, Comparable<ChartData> {
	private static final long serialVersionUID = 1L;

	private String date = "";
	private String name = "";
	private int count;

	public ChartData() {
	}

	/**
	 * Copies name into date as well, so a point built this way sorts by its name, which must then
	 * be a yyyy-MM-dd string to be ordered.
	 */
	public ChartData(int count, String name) {
		this.count = count;
		this.name = name;
		this.date = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "ChartData [count=" + count + ", date=" + date + ", name="
				+ name + "]";
	}

	/**
	 * A new formatter is created on each call, and the parsed Date values are compared, so an
	 * earlier day against a later one yields a negative number.
	 */
	@Override
	public int compareTo(ChartData another) {
		// A parse failure returns 0 after printing the trace.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		int i = 0;
		try {
			Date date0 = simpleDateFormat.parse(date);
			Date date1 = simpleDateFormat.parse(another.getDate());
			i = date0.compareTo(date1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return i;
	}

}
