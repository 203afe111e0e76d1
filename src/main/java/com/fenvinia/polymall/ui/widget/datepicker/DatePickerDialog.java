/*
 * Shows a modal dialog for choosing a date within the next year, an hour and a ten-minute slot,
 * and reports the confirmed choice to a listener. mSelectCalendar holds the committed value.
 * mTempSelectCalendar is a draft that the calendar view and both number pickers edit, and each
 * edit also refreshes the title. Confirming copies the draft into the committed value and calls
 * the listener, while cancelling throws the draft away. buildDateDialog creates the views once and
 * shows them again on later calls.
 */
package com.fenvinia.polymall.ui.widget.datepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ui.widget.datepicker.calendar.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog {

	/**
	 * Pattern for the title text: year, month, day and 24-hour time.
	 */
	public static final String DEFAULT_DATE_FORMAT="yyyy年MM月dd日 HH:mm";

	/**
	 * Minute step: the minute picker has 60 / 10 = 6 slots, and every stored minute is a multiple
	 * of this step.
	 */
	public static final int PARTY_DATE_MINUTE_INTERVAL=10;
	private Dialog mTimePickerDialog;
	private Context mContext;
	private CalendarPickerView calendarPickerView;
	/**
	 * Last selectable date, one year after construction; it is set once here and not recomputed on
	 * each show.
	 */
	private Calendar mNextYearCalendar;

	private SimpleDateFormat simpleDateFormat;
	private Calendar mSelectCalendar;
	/**
	 * Draft edited while the dialog is open; the title always formats this value, not
	 * mSelectCalendar.
	 */
	private Calendar mTempSelectCalendar;
	private NumberPicker numberPickerHour,numberPickerMin;

	private OnDateSelectListener onDateSelectListener;

	/**
	 * A defaultTime of 0 means no preset: today at 12:15, which the rounding below turns into
	 * 12:10. The draft starts as a copy, so edits leave the committed value alone until they are
	 * confirmed.
	 */
	public DatePickerDialog(Context context, long defaultTime) {
		this.mContext = context;
		mNextYearCalendar = Calendar.getInstance();
		mNextYearCalendar.add(Calendar.YEAR,1);
		simpleDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		mSelectCalendar = Calendar.getInstance();
		if(defaultTime==0){
			mSelectCalendar.set(Calendar.HOUR_OF_DAY,12);
			mSelectCalendar.set(Calendar.MINUTE,15);
		}else {
			mSelectCalendar.setTimeInMillis(defaultTime);
		}
		// Down to the minute slot the picker shows, so 12:15 is kept as 12:10.
		mSelectCalendar.set(Calendar.MINUTE, mSelectCalendar.get(Calendar.MINUTE) / PARTY_DATE_MINUTE_INTERVAL * PARTY_DATE_MINUTE_INTERVAL);
		mTempSelectCalendar=(Calendar) mSelectCalendar.clone();
	}

	public static DatePickerDialog build(Context context, long defaultTime){
		return new DatePickerDialog(context,defaultTime);
	}

	/**
	 * Views are inflated and wired only on the first call. Every call then syncs the calendar, the
	 * pickers and the title to the committed value before showing.
	 */
	public void buildDateDialog() {
		// prepare the dialog
		if(mTimePickerDialog == null) {
			// inflate the layout
			View datepickView = LayoutInflater.from(mContext).inflate(
					R.layout.view_date_picker, null, false);

			// initPickerDialog creates mTimePickerDialog after the pickers exist; the listeners
			// set up here only use it later, when they fire.
			initCalendarPicker(datepickView);
			initNumberPicker(datepickView);
			initPickerDialog(datepickView);

			mTimePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// Runs on each show so the calendar view can fit its size to the dialog.
					calendarPickerView.fixDialogDimens();
				}
			});
			// Back presses and outside touches don't close the dialog, so it only closes through
			// its buttons.
			mTimePickerDialog.setCancelable(false);
		}
		calendarPickerView.selectDate(mSelectCalendar.getTime(),false);
		numberPickerHour.setValue(mSelectCalendar.get(Calendar.HOUR_OF_DAY));
		// Turns the stored minute into a slot index: 40 minutes gives 40 / 10 = 4, shown as "40".
		numberPickerMin.setValue(mSelectCalendar.get(Calendar.MINUTE)/ DatePickerDialog.PARTY_DATE_MINUTE_INTERVAL);
		mTimePickerDialog.setTitle(formatTitleBySelectDate());
		mTimePickerDialog.show();
	}

	private void initCalendarPicker(View datepickView) {

		calendarPickerView = (CalendarPickerView) datepickView.findViewById(R.id.party_timepick_calendar);
		// Selectable range runs from the current moment to mNextYearCalendar.
		calendarPickerView.init(new Date(System.currentTimeMillis()), mNextYearCalendar.getTime());
		calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				Calendar tempCalender =Calendar.getInstance();
				tempCalender.setTime(date);
				// Only year, month and day are copied, so the hour and minute already in the draft
				// are kept.
				mTempSelectCalendar.set(tempCalender.get(Calendar.YEAR),tempCalender.get(Calendar.MONTH),tempCalender.get(Calendar.DAY_OF_MONTH));
				mTimePickerDialog.setTitle(formatTitleBySelectDate());
			}

			@Override
			public void onDateUnselected(Date date) {

			}
		});
	}

	private void initNumberPicker(View view) {
		numberPickerHour = (NumberPicker) view.findViewById((R.id.party_timepick_hour));
		numberPickerMin = (NumberPicker) view.findViewById((R.id.party_timepick_minute));
		// Blocking descendant focus keeps the pickers' inner text fields from taking focus for
		// typed input.
		numberPickerMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		numberPickerHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		// Hour values map one-to-one to HOUR_OF_DAY 0 to 23.
		numberPickerHour.setMaxValue(23);
		numberPickerHour.setMinValue(0);
		numberPickerHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mTempSelectCalendar.set(Calendar.HOUR_OF_DAY,picker.getValue());
				mTimePickerDialog.setTitle(formatTitleBySelectDate());
			}
		});

		//minutes
		numberPickerMin.setMinValue(0);
		/**
		 * 每隔10分钟
		 */
		numberPickerMin.setMaxValue(60 / DatePickerDialog.PARTY_DATE_MINUTE_INTERVAL - 1);
		// Labels for the six slots are "00", "10" through "50"; slot 0 is spelled out because
		// String.valueOf(0) would give "0".
		String[] minDisplayedValues = new String[numberPickerMin.getMaxValue() + 1];
		for (int i = 0; i < minDisplayedValues.length; i++) {
			if (i == 0) {
				minDisplayedValues[i] = "00";
			} else {
				minDisplayedValues[i] = String.valueOf(i * DatePickerDialog.PARTY_DATE_MINUTE_INTERVAL);
			}
		}
		numberPickerMin.setDisplayedValues(minDisplayedValues);
		numberPickerMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				int minuteSlot = picker.getValue();
				// Turns the slot index back into minutes, e.g. slot 3 gives 30.
				mTempSelectCalendar.set(Calendar.MINUTE,minuteSlot*PARTY_DATE_MINUTE_INTERVAL);
				mTimePickerDialog.setTitle(formatTitleBySelectDate());
			}
		});
	}

	private void initPickerDialog(View view) {

		mTimePickerDialog = new AlertDialog.Builder(mContext)
				.setTitle(formatTitleBySelectDate())
				.setView(view)
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					// Cancelling copies the committed value back into the draft, so the next show
					// starts without the discarded edits.
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						mTempSelectCalendar=(Calendar) mSelectCalendar.clone();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// A copy is committed, so later draft edits don't change the value given
						// to the listener. With no listener set, the choice is only stored.
						mSelectCalendar=(Calendar) mTempSelectCalendar.clone();
						if(onDateSelectListener!=null){
							onDateSelectListener.onDateSelect(mSelectCalendar.getTime());
						}
					}
				})
				.create();
	}

	//format as 预约时间：date time
	private String formatTitleBySelectDate() {
		String timeString = String.format("预约时间：%s", simpleDateFormat.format(mTempSelectCalendar.getTime()));
		return timeString;
	}

	public OnDateSelectListener getOnDateSelectListener() {
		return onDateSelectListener;
	}

	/**
	 * Returns this so it can be chained after build.
	 */
	public DatePickerDialog setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
		this.onDateSelectListener = onDateSelectListener;
		return this;
	}

	public interface OnDateSelectListener {
		void onDateSelect(Date date);
	}
}
