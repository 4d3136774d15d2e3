/*
 * Shows a year, month and day picker in a popup and hands the chosen date to a listener. The
 * constructor fixes months to 1–12, sets the years to 1900 through the current year plus 100, and
 * starts on today. Each change of year or month recomputes the day picker's maximum through
 * updateDays, so day values must be set after year and month. The submit button, when a listener
 * is set, delivers local midnight of the picked day; submit and cancel both dismiss the popup.
 */
package tool.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.syraren.tennis.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：年、月、日三个滚轮，确定后回调所选日期
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final NumberPicker year;
	private final NumberPicker month;
	private final NumberPicker day;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		View rootView = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets the focusable, outside-touchable popup close on a touch
		// outside it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setFocusable(true);
		setOutsideTouchable(true);
		year = (NumberPicker) rootView.findViewById(R.id.tp_year);
		month = (NumberPicker) rootView.findViewById(R.id.tp_month);
		day = (NumberPicker) rootView.findViewById(R.id.tp_day);
		month.setMinValue(1);
		month.setMaxValue(12);
		day.setMinValue(1);
		// One listener serves both pickers because a month's length depends on the year: with
		// month 2, moving from 2016 to 2015 lowers the day maximum from 29 to 28, and NumberPicker
		// clamps a day of 29 to 28.
		NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		year.setOnValueChangedListener(fixDays);
		month.setOnValueChangedListener(fixDays);
		rootView.findViewById(R.id.tp_submit).setOnClickListener(this);
		rootView.findViewById(R.id.tp_cancel).setOnClickListener(this);
		// The range is set before setTime so the current year falls inside it, since NumberPicker
		// clamps values outside its range.
		setRange(1900, Calendar.getInstance().get(Calendar.YEAR) + 100);
		setTime(new Date());
	}

	/**
	 * A year value outside the new range is clamped by the picker, and the day maximum is
	 * refreshed for the resulting year.
	 */
	public void setRange(int startYear, int endYear) {
		year.setMinValue(startYear);
		year.setMaxValue(endYear);
		updateDays();
	}

	/**
	 * Null keeps the current moment; Calendar months are 0-based, so 0 becomes picker month 1.
	 */
	public void setTime(Date date) {
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		year.setValue(c.get(Calendar.YEAR));
		month.setValue(c.get(Calendar.MONTH) + 1);
		// The maximum is refreshed before the day is set, so a day of 31 is not clamped to a
		// shorter month's maximum left over from the previous date.
		updateDays();
		day.setValue(c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Clears the calendar and sets it to day 1 of the picked month, then reads that month's actual
	 * length: month 2 of 2016 gives 29 and month 2 of 2015 gives 28.
	 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The pickers are reset to the given date, or to today when it is null, before the popup is
	 * shown.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		setTime(date);
		showAtLocation(parent, gravity, x, y);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	@Override
	public void onClick(View v) {
		// Any other tap, including cancel, only dismisses the popup.
		if (v.getId() == R.id.tp_submit && timeSelectListener != null) {
			Calendar c = Calendar.getInstance();
			// Clearing the calendar zeroes the time fields, so the Date is local midnight of the
			// picked day.
			c.clear();
			c.set(year.getValue(), month.getValue() - 1, day.getValue());
			timeSelectListener.onTimeSelect(c.getTime());
		}
		dismiss();
	}
}
