/*
 * Shows one month at a time and lets the user pick a single day between a minimum and a maximum.
 * The view builds itself in code as a header (previous, month title, next), a weekday row, and a
 * day grid that showMonth rebuilds after every change. init must come before selectDate or any
 * tap, because it sets mMinCal, mMaxDate and mMonthCal, which the rest reads. A day cell that can
 * be picked carries its midnight Date as its tag. onClick takes the picked day from that tag and
 * calls the listener only for taps; selectDate does not call it.
 */
package com.fenvinia.polymall.ui.widget.datepicker.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.utils.SystemInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A month calendar: "<" and ">" turn the month, and a tap picks a day from the min date up to,
 * not including, the max date.
 */
public class CalendarPickerView extends LinearLayout implements View.OnClickListener {

    /**
     * Sunday first, matching the grid, which starts each week on Sunday.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Set to midnight, so the whole first day can be picked.
     */
    private Calendar mMinCal;
    /**
     * Kept as given, not moved to midnight. A day counts while its midnight is before this time,
     * so a maximum at noon of day 10 still allows day 10, while a maximum at midnight of day 10
     * stops at day 9.
     */
    private Date mMaxDate;
    // First day of the month shown
    private Calendar mMonthCal;
    /**
     * Null until a day is tapped or selectDate succeeds; it is always a midnight Date, so equals
     * matches the cell tags.
     */
    private Date mSelectedDate;
    private OnDateSelectedListener mOnDateSelectedListener;

    private TextView mPrevTv;
    private TextView mNextTv;
    private TextView mMonthTv;
    private LinearLayout mDaysLayout;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        mPrevTv = createCell("<");
        mMonthTv = createCell("");
        mNextTv = createCell(">");
        mPrevTv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        header.addView(mPrevTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Widths in the ratio 1:5:1, giving the month title most of the header.
        header.addView(mMonthTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(mNextTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);

        LinearLayout weekRow = new LinearLayout(context);
        for (String weekDay : WEEK_DAYS) {
            weekRow.addView(createCell(weekDay), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow);

        mDaysLayout = new LinearLayout(context);
        mDaysLayout.setOrientation(VERTICAL);
        addView(mDaysLayout);
    }

    public void init(Date minDate, Date maxDate) {
        mMinCal = Calendar.getInstance();
        mMinCal.setTime(minDate);
        setMidnight(mMinCal);
        mMaxDate = maxDate;
        // Opens on the month of the minimum date, with no day selected.
        mMonthCal = (Calendar) mMinCal.clone();
        mMonthCal.set(Calendar.DAY_OF_MONTH, 1);
        mSelectedDate = null;
        showMonth();
    }

    /**
     * Selects the day of the date and shows its month; false if it is out of range. The
     * listener is not told.
     */
    public boolean selectDate(Date date, boolean smoothScroll) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        setMidnight(cal);
        // Out of range: the selection and the month shown stay unchanged.
        if (!isSelectable(cal)) {
            return false;
        }
        mSelectedDate = cal.getTime();
        mMonthCal = (Calendar) cal.clone();
        mMonthCal.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
        return true;
    }

    /**
     * Keeps the size the dialog first gave the calendar, so turning the month does not resize it.
     */
    public void fixDialogDimens() {
        // Call after the view has been measured; before that the measured sizes are zero.
        getLayoutParams().width = getMeasuredWidth();
        getLayoutParams().height = getMeasuredHeight();
        requestLayout();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mOnDateSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mPrevTv || v == mNextTv) {
            Calendar month = (Calendar) mMonthCal.clone();
            month.add(Calendar.MONTH, v == mPrevTv ? -1 : 1);
            // The month turns only if it overlaps the allowed range, so paging stops at the first
            // and last months that can be used.
            if (hasSelectableDay(month)) {
                mMonthCal = month;
                showMonth();
            }
            return;
        }
        // Any other sender is a day cell. Only cells that can be picked get this listener, so the
        // tag is a Date.
        Date oldDate = mSelectedDate;
        mSelectedDate = (Date) v.getTag();
        showMonth();
        if (mOnDateSelectedListener != null) {
            // A tap on the day already selected reports no unselect, but it reports a select
            // again.
            if (oldDate != null && !oldDate.equals(mSelectedDate)) {
                mOnDateSelectedListener.onDateUnselected(oldDate);
            }
            mOnDateSelectedListener.onDateSelected(mSelectedDate);
        }
    }

    // Six rows of seven days, Sunday first; days of other months stay blank.
    private void showMonth() {
        mMonthTv.setText(new SimpleDateFormat("yyyy年M月").format(mMonthCal.getTime()));
        mDaysLayout.removeAllViews();
        Calendar day = (Calendar) mMonthCal.clone();
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7. If the 1st is a Wednesday (4), this
        // adds 1 - 4 = -3 and lands on the Sunday before.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        // 42 cells always cover a month: at most 6 leading blanks plus 31 days.
        for (int row = 0; row < 6; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                TextView cell = createCell("");
                // Only the month field is compared, so days of the months on either side stay
                // blank and cannot be tapped.
                if (day.get(Calendar.MONTH) == mMonthCal.get(Calendar.MONTH)) {
                    cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                    if (isSelectable(day)) {
                        cell.setTag(day.getTime());
                        cell.setOnClickListener(this);
                        if (day.getTime().equals(mSelectedDate)) {
                            cell.setBackgroundResource(R.color.green_light);
                            cell.setTextColor(Color.WHITE);
                        }
                    } else {
                        // In the month but out of range: shown in grey, with no tag and no
                        // listener.
                        cell.setTextColor(Color.GRAY);
                    }
                }
                rowLayout.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            mDaysLayout.addView(rowLayout);
        }
    }

    private TextView createCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        // Gives 6dp of top and bottom padding, converted to pixels for this screen's density.
        int padding = SystemInfoUtil.dip2px(getContext(), 6);
        cell.setPadding(0, padding, 0, padding);
        return cell;
    }

    private boolean isSelectable(Calendar day) {
        // The minimum is included and the maximum excluded.
        return !day.before(mMinCal) && day.getTime().before(mMaxDate);
    }

    private boolean hasSelectableDay(Calendar month) {
        Calendar lastDay = (Calendar) month.clone();
        lastDay.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The month overlaps the range when its last day is on or after the minimum and its 1st is
        // before the maximum. For a minimum on day 20 of month M, month M passes because its last
        // day, 30 or 31, is not before day 20; month M-1 fails.
        return !lastDay.before(mMinCal) && month.getTime().before(mMaxDate);
    }

    /**
     * Clears only the time of day; the date fields stay as they were.
     */
    private static void setMidnight(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }
}
