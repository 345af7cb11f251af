/*
 * The class acts as its own DatePicker listener. Each date change reformats the picked day into
 * dateTime, and the OK button copies that string into the TextView passed to dateTimePicKDialog.
 * Cancel dismisses the dialog and leaves the field as it was.
 */
package com.brivoRa.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bravimex.global2buy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog for the "since" field of an agency. It opens on the date the field shows
 * (yyyy-MM-dd), or today when the field holds none, and writes the chosen date back into the
 * field as yyyy-MM-dd.
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener {

	/**
	 * One pattern serves both for parsing initDateTime and for formatting the result, so a date
	 * written into the field opens correctly next time. Locale.ENGLISH keeps the digits ASCII
	 * whatever the device locale is.
	 */
	private static final String FORMAT = "yyyy-MM-dd";
	private Activity activity;
	private String initDateTime;
	private DatePicker datePicker;
	private String dateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = getCalendarByInitDate(initDateTime);
		datePicker = new DatePicker(activity);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		// init does not report the starting date to the listener, so this direct call fills
		// dateTime. Without it, pressing OK without touching the picker would write null into the
		// field.
		onDateChanged(datePicker, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setView(datePicker)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
		return dialog;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// monthOfYear is 0-based like Calendar.MONTH, so it goes in unchanged; a value of 0 is
		// formatted as "01".
		calendar.set(year, monthOfYear, dayOfMonth);
		dateTime = new SimpleDateFormat(FORMAT, Locale.ENGLISH).format(calendar.getTime());
	}

	private Calendar getCalendarByInitDate(String initDate) {
		Calendar calendar = Calendar.getInstance();
		// A null, blank or unparsable value leaves the calendar on today. Parsing is lenient by
		// default, so an out-of-range month such as 13 rolls over into the following year instead
		// of failing.
		if (initDate != null && !initDate.trim().equals("")) {
			try {
				calendar.setTime(new SimpleDateFormat(FORMAT, Locale.ENGLISH).parse(initDate.trim()));
			} catch (ParseException e) {
				// not a date yet (the field's hint): start from today
			}
		}
		return calendar;
	}
}
