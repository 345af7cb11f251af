/*
 * Wraps a DialogFragment that shows a DatePicker above a 24-hour TimePicker. The dates reach the
 * fragment as epoch milliseconds in its arguments Bundle, so they outlive a recreation; the
 * listener is a plain field set just before showing, so it does not. Builder only collects values
 * and copies them into the picker; show checks the listener, fills a missing initial date and
 * opens the dialog.
 */
package com.example.testjson.view;

import java.util.Calendar;
import java.util.Date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

/**
 * A date and time picker dialog: a date picker over a time picker, bounded by the min and max
 * dates; OK hands the chosen moment to the listener's onDateTimeSet, Cancel calls
 * onDateTimeCancel. Build it with the Builder, then show().
 */
public class SlideDateTimePicker {

	public static final String TAG = "slideDateTimePicker";

	private FragmentManager mFragmentManager;
	private SlideDateTimeListener mListener;
	private Date mInitialDate;
	private Date mMinDate;
	private Date mMaxDate;

	public SlideDateTimePicker(FragmentManager fm) {
		mFragmentManager = fm;
	}

	public void setListener(SlideDateTimeListener listener) {
		mListener = listener;
	}

	public void setInitialDate(Date initialDate) {
		mInitialDate = initialDate;
	}

	public void setMinDate(Date minDate) {
		mMinDate = minDate;
	}

	public void setMaxDate(Date maxDate) {
		mMaxDate = maxDate;
	}

	public void show() {
		// A missing listener fails here, before any dialog is shown, rather than at the first
		// button press.
		if (mListener == null) {
			throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
		}
		if (mInitialDate == null) {
			setInitialDate(new Date());
		}
		PickerDialogFragment fragment = new PickerDialogFragment();
		Bundle args = new Bundle();
		args.putLong("initial", mInitialDate.getTime());
		// min and max are stored only when set, and onCreateDialog bounds the DatePicker only for
		// keys that are present.
		if (mMinDate != null) {
			args.putLong("min", mMinDate.getTime());
		}
		if (mMaxDate != null) {
			args.putLong("max", mMaxDate.getTime());
		}
		fragment.setArguments(args);
		// Not part of the arguments, so it is lost when the system recreates the fragment.
		fragment.listener = mListener;
		fragment.show(mFragmentManager, TAG);
	}

	public static class Builder {
		private FragmentManager fm;
		private SlideDateTimeListener listener;
		private Date initialDate;
		private Date minDate;
		private Date maxDate;

		public Builder(FragmentManager fm) {
			this.fm = fm;
		}

		public Builder setListener(SlideDateTimeListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setInitialDate(Date initialDate) {
			this.initialDate = initialDate;
			return this;
		}

		public Builder setMinDate(Date minDate) {
			this.minDate = minDate;
			return this;
		}

		public Builder setMaxDate(Date maxDate) {
			this.maxDate = maxDate;
			return this;
		}

		/**
		 * Passes every value on as is, nulls included; a null initialDate becomes the current time
		 * only when show runs.
		 */
		public SlideDateTimePicker build() {
			SlideDateTimePicker picker = new SlideDateTimePicker(fm);
			picker.setListener(listener);
			picker.setInitialDate(initialDate);
			picker.setMinDate(minDate);
			picker.setMaxDate(maxDate);
			return picker;
		}
	}

	public static class PickerDialogFragment extends DialogFragment {

		SlideDateTimeListener listener;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Brought back by the system after its screen was recreated, it has no listener to
			// hand a choice to: it closes, and the user opens the picker again.
			if (listener == null) {
				// setShowsDialog(false) keeps the framework from showing a dialog for this
				// instance while it is dismissed.
				setShowsDialog(false);
				dismissAllowingStateLoss();
			}
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Bundle args = getArguments();
			Calendar calendar = Calendar.getInstance();
			// The default is only a fallback, as show always stores "initial".
			calendar.setTimeInMillis(args.getLong("initial", System.currentTimeMillis()));
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			final DatePicker datePicker = new DatePicker(getActivity());
			// Calendar months are zero-based, as DatePicker's are, so the month passes through
			// unchanged: March is 2 in both.
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), null);
			if (args.containsKey("min")) {
				datePicker.setMinDate(args.getLong("min"));
			}
			if (args.containsKey("max")) {
				datePicker.setMaxDate(args.getLong("max"));
			}
			final TimePicker timePicker = new TimePicker(getActivity());
			// 24-hour view, so the hour read back is 0 to 23 and goes into HOUR_OF_DAY with no
			// AM/PM step.
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			layout.addView(datePicker);
			layout.addView(timePicker);
			// the time picker's clock brings the dialog's buttons under it: the whole scrolls on a
			// screen lower than both pickers, so OK can be reached
			ScrollView scroll = new ScrollView(getActivity());
			scroll.addView(layout);
			return new AlertDialog.Builder(getActivity()).setView(scroll)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Calendar chosen = Calendar.getInstance();
							// Seconds are set to 0: with an initial time of 14:05:37 and OK
							// pressed with no change, the same day at 14:05:00 is returned.
							chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
									timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
							// Checked again because a restored fragment has no listener.
							if (listener != null) {
								listener.onDateTimeSet(new Date(chosen.getTimeInMillis()));
							}
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (listener != null) {
								listener.onDateTimeCancel();
							}
						}
					}).create();
		}
	}
}
