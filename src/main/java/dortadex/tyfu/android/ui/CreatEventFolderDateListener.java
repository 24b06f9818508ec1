package dortadex.tyfu.android.ui;

import android.widget.DatePicker;

import java.util.Calendar;

import dortadex.tyfu.android.listener.DateRangePickerListener;

/**
 * Date callback for the start or end date: after the base handling, stores the picked date and
 * shows it as formatted text.
 */
public class CreatEventFolderDateListener extends DateRangePickerListener
{
	public CreatEventFolderDateListener()
	{
	}

	CreatEventFolderDateListener(Calendar calendar, Calendar calendar1)
	{
		super(calendar, calendar1);
	}

	@Override
	public void onDateSet(DatePicker datepicker, int i, int j, int k)
	{
		super.onDateSet(datepicker, i, j, k);
		CreatEventFolderActivity activity = (CreatEventFolderActivity) getActivity();
		boolean end = getArguments().getSerializable("rangeStart") != null; // only the end has a range start
		Calendar calendar = end ? activity.endCalendar : activity.startCalendar;
		// The month passed in is zero-based, matching Calendar.set, so no adjustment is needed.
		calendar.set(i, j, k);
		String time = activity.extendDate(calendar, 0);
		if (end)
			activity.endTime = time;
		else
			activity.startTime = time;
		(end ? activity.endTimeView : activity.startTimeView).setText(time);
	}
}
