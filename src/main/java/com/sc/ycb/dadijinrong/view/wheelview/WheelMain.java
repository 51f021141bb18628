/*
 * Drives three WheelView wheels in a supplied layout as a year, month and day picker;
 * initDateTimePicker must run first to bind the wheels, set adapters and positions, and attach
 * listeners. Whenever the year or month wheel changes, the day wheel is rebuilt with that month's
 * day count. getTime reads the three positions back as a zero-padded date string.
 */
package com.sc.ycb.dadijinrong.view.wheelview;

import android.view.View;

import com.jalrivia.dadijinrong.activity.R;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮组成的日期选择
 */
public class WheelMain {
	private static final int START_YEAR = 1990, END_YEAR = 2100;
	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/**
	 * Screen height in pixels, set by the caller before initDateTimePicker; 0 keeps the wheels'
	 * default text size.
	 */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * @param month 从 0 开始的月份
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		if (screenheight > 0) {
			// The integer division happens first, so a height of 1920 gives 19 * 3 = 57.
			int textSize = (screenheight / 100) * 3;
			wv_year.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			wv_day.setTextSize(textSize);
		}
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCurrentItem(month);
		// Listeners are attached only after these initial positions, so setting them here does not
		// run updateDays again.
		updateDays();
		wv_day.setCurrentItem(day - 1);

		// 年或月改变时，重新计算当月天数
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		// The old day index is reapplied after the adapter swap and clamped, so day 31 becomes day
		// 30 in a 30-day month.
		int day = wv_day.getCurrentItem();
		wv_day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
		wv_day.setCurrentItem(day);
	}

	/**
	 * @return yyyy-MM-dd 格式的日期
	 */
	public String getTime() {
		return String.format("%d-%02d-%02d", wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}

	private static class NumericWheelAdapter implements WheelAdapter {
		private int minValue;
		private int maxValue;

		NumericWheelAdapter(int minValue, int maxValue) {
			this.minValue = minValue;
			this.maxValue = maxValue;
		}

		@Override
		public int getItemsCount() {
			return maxValue - minValue + 1;
		}

		@Override
		public String getItem(int index) {
			return Integer.toString(minValue + index);
		}

		@Override
		public int getMaximumLength() {
			return Integer.toString(maxValue).length();
		}
	}
}
