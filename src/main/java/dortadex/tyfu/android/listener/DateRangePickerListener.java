package dortadex.tyfu.android.listener;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker dialog for the end of a date range: it opens on the current end date and allows days
 * from the range's start on. Subclasses take the picked date in onDateSet.
 */
public class DateRangePickerListener extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	public DateRangePickerListener() {
	}

	public DateRangePickerListener(Calendar date, Calendar rangeStart) {
		Bundle args = new Bundle(); // kept by the system when it re-creates the dialog
		args.putSerializable("date", date);
		args.putSerializable("rangeStart", rangeStart);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar date = (Calendar) getArguments().getSerializable("date");
		Calendar rangeStart = (Calendar) getArguments().getSerializable("rangeStart");
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, date.get(Calendar.YEAR),
				date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		if (rangeStart != null) {
			Calendar start = Calendar.getInstance(); // the start day in the picker's own zone
			start.clear();
			start.set(rangeStart.get(Calendar.YEAR), rangeStart.get(Calendar.MONTH), rangeStart.get(Calendar.DAY_OF_MONTH));
			dialog.getDatePicker().setMinDate(start.getTimeInMillis());
		}
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
	}
}
