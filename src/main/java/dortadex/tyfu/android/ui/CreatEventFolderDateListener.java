package dortadex.tyfu.android.ui;

import android.widget.DatePicker;

import java.util.Calendar;

import dortadex.tyfu.android.listener.DateRangePickerListener;

/**
 * Date callback for the end date: after the base handling, stores the picked date and shows it as
 * formatted text.
 */
public class CreatEventFolderDateListener extends DateRangePickerListener
{
	CreatEventFolderDateListener(CreatEventFolderActivity activity, Calendar calendar, Calendar calendar1)
	{
		super(calendar, calendar1);
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int i, int j, int k)
	{
		super.onDateSet(datepicker, i, j, k);
		// The month passed in is zero-based, matching Calendar.set, so no adjustment is needed.
		activity.endCalendar.set(i, j, k);
		activity.endTime = activity.extendDate(activity.endCalendar, 0);
		activity.endTimeView.setText(activity.endTime);
	}

	final CreatEventFolderActivity activity;
}
