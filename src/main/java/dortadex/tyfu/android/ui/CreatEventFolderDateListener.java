package dortadex.tyfu.android.ui;

import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import dortadex.tyfu.android.listener.DateRangePickerListener;

/**
 * Date callback for the start or end date: after the base handling, stores the picked date and
 * shows it as formatted text.
 */
public class CreatEventFolderDateListener extends DateRangePickerListener
{
	CreatEventFolderDateListener(CreatEventFolderActivity activity, Calendar calendar, Calendar calendar1, TextView view)
	{
		super(calendar, calendar1);
		this.activity = activity;
		this.calendar = calendar;
		this.view = view;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int i, int j, int k)
	{
		super.onDateSet(datepicker, i, j, k);
		// The month passed in is zero-based, matching Calendar.set, so no adjustment is needed.
		calendar.set(i, j, k);
		String time = activity.extendDate(calendar, 0);
		if (calendar == activity.endCalendar)
			activity.endTime = time;
		else
			activity.startTime = time;
		view.setText(time);
	}

	final CreatEventFolderActivity activity;
	private final Calendar calendar;
	private final TextView view;
}
