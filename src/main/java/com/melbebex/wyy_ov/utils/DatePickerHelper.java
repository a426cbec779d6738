/*
 * Shows a dialog of scroll pickers for choosing a date, or a date and time, and reports the choice
 * as "yyyy-MM-dd HH:mm" through ResultCallback. Each show call rebuilds the shared static pickers,
 * lists and calendar, so only the most recently shown dialog is wired to them. The pickers'
 * listeners write each selection into calendar, rebuild the day list when year or month changes,
 * and refresh the title; the positive button formats calendar for the callback. Month pickers show
 * 1 to 12 while Calendar months are 0-based, so values are shifted by one in both directions.
 */
package com.melbebex.wyy_ov.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.ResultCallback;
import com.melbebex.wyy_ov.ui.view.MessageDialog;
import com.melbebex.wyy_ov.ui.view.Picker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DatePickerHelper {

	/**
	 * Shared by both show methods and all listeners; the hour and minute pickers are only assigned
	 * by showDateTimePicker.
	 */
	private static Picker yearPicker, monthPicker, dayPicker, hourPicker,minutePicker;
	private static List<String> yearList, monthList, dayList, hourList, minuteList;// 存放年月日时分
	/**
	 * Holds the current selection, and getMonthDays also reads it for its leap-year test.
	 */
	private static Calendar calendar;

	private static TextView titleView;
	private static MessageDialog dialog = null;

	public static void showDatePicker(final Activity activity,
			final ResultCallback listener, Date date) {
		yearList = new ArrayList<String>();
		monthList = new ArrayList<String>();
		dayList = new ArrayList<String>();
		// 加载自定义布局
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.picker_date, null);
		yearPicker = (Picker) contentView.findViewById(R.id.year);
		monthPicker = (Picker) contentView.findViewById(R.id.month);
		dayPicker = (Picker) contentView.findViewById(R.id.day);
		titleView = (TextView) contentView.findViewById(R.id.title);

		// Starts at the current moment unless a date is given; its hour and minute are kept, so
		// they appear in the date-only picker's result too.
		calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}

		int thisYear = calendar.get(Calendar.YEAR);
		int thisMonth = calendar.get(Calendar.MONTH);
		int thisDay = calendar.get(Calendar.DAY_OF_MONTH);

		// 初始化年
		for (int i = thisYear - 5; i < thisYear; i++) {
			yearList.add(String.valueOf(i));
		}
		for (int i = thisYear; i <= thisYear + 5; i++) {
			yearList.add(String.valueOf(i));
		}
		// 初始化月
		for (int i = 1; i <= 12; i++) {
			monthList.add(String.valueOf(i));
		}
		// 初始化天
		for (int i = 1; i <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			dayList.add(String.valueOf(i));
		}

		yearPicker.setData(yearList);
		// setSelected is given text, so values are formatted exactly like the list entries,
		// without zero padding.
		yearPicker.setSelected(String.valueOf(thisYear));

		monthPicker.setData(monthList);
		monthPicker.setSelected(String.valueOf((thisMonth + 1)));

		dayPicker.setData(dayList);
		dayPicker.setSelected(String.valueOf(thisDay));

		// addListener
		yearPicker.setOnSelectListener(new Picker.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				// The day is clamped to the month's length in the new year before the year is
				// written, otherwise a lenient Calendar rolls over: 29 February 2024 with 2023
				// picked becomes 28 February instead of 1 March.
				calendar.set(Calendar.DAY_OF_MONTH, Math.min(calendar.get(Calendar.DAY_OF_MONTH),
						getMonthDays(Integer.valueOf(text), calendar.get(Calendar.MONTH))));
				calendar.set(Calendar.YEAR, Integer.valueOf(text));
				// refreshDays reads the month length from calendar itself, so it has to run after
				// the year or month has been written.
				refreshDays();
				updateTitle();
			}
		});

		monthPicker.setOnSelectListener(new Picker.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				// Same clamping for a month change: 31 January 2023 with month 2 picked becomes 28
				// January, then 28 February.
				calendar.set(Calendar.DAY_OF_MONTH, Math.min(calendar.get(Calendar.DAY_OF_MONTH),
						getMonthDays(calendar.get(Calendar.YEAR), Integer.valueOf(text) - 1)));
				calendar.set(Calendar.MONTH, Integer.valueOf(text) - 1);
				refreshDays();
				updateTitle();
			}
		});

		dayPicker.setOnSelectListener(new Picker.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(text));
				updateTitle();
			}
		});
		dialog = new MessageDialog(activity);
		titleView.setText(formatDateTime(calendar));

		dialog.setCancelable(true);
		dialog.setContentView(contentView);
		dialog.setNegativeButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismisses first, then reports; any selected date is accepted here.
				listener.onResult(formatDateTime(calendar));
			}
		});
		dialog.show();

	}

	public static void showDateTimePicker(final Activity activity,
			final ResultCallback listener, Date date) {
		yearList = new ArrayList<String>();
		monthList = new ArrayList<String>();
		dayList = new ArrayList<String>();
		hourList = new ArrayList<String>();
		minuteList = new ArrayList<String>();
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.picker_datetime, null);
		yearPicker = (Picker) contentView.findViewById(R.id.year);
		monthPicker = (Picker) contentView.findViewById(R.id.month);
		dayPicker = (Picker) contentView.findViewById(R.id.day);
		hourPicker = (Picker) contentView.findViewById(R.id.hour);
		minutePicker = (Picker) contentView.findViewById(R.id.minute);
		titleView = (TextView) contentView.findViewById(R.id.title);

		calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}

		int thisYear = calendar.get(Calendar.YEAR);
		int thisMonth = calendar.get(Calendar.MONTH);
		int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
		int thisHour = calendar.get(Calendar.HOUR_OF_DAY);
		int thisMinute = calendar.get(Calendar.MINUTE);

		// 初始化年
		for (int i = thisYear; i <= thisYear + 5; i++) {
			yearList.add(String.valueOf(i));
		}
		// 初始化月
		for (int i = 1; i <= 12; i++) {
			monthList.add(String.valueOf(i));
		}
		// 初始化天
		for (int i = 1; i <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			dayList.add(String.valueOf(i));
		}
		// Hours 0 to 23 match HOUR_OF_DAY, and minutes 0 to 59.
		for (int i = 0; i <= 23; i++) {
			hourList.add(String.valueOf(i));
		}
		for (int i = 0; i <= 59; i++) {
			minuteList.add(String.valueOf(i));
		}
		yearPicker.setData(yearList);
		yearPicker.setSelected(String.valueOf(thisYear));
		monthPicker.setData(monthList);
		monthPicker.setSelected(String.valueOf((thisMonth + 1)));

		dayPicker.setData(dayList);
		dayPicker.setSelected(String.valueOf(thisDay));
		hourPicker.setData(hourList);
		hourPicker.setSelected(String.valueOf(thisHour));
		minutePicker.setData(minuteList);
		minutePicker.setSelected(String.valueOf(thisMinute));
		// addListener
		yearPicker.setOnSelectListener(new Picker.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				// updateDays clamps the day and writes the new year into calendar while keeping
				// the month already selected.
				updateDays(Integer.valueOf(text), calendar.get(Calendar.MONTH));
				updateTitle();
			}
		});

		monthPicker.setOnSelectListener(new Picker.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				updateDays(calendar.get(Calendar.YEAR), Integer.valueOf(text) - 1);
				updateTitle();
			}
		});

		dayPicker.setOnSelectListener(new Picker.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(text));
				updateTitle();
			}
		});

		hourPicker.setOnSelectListener(new Picker.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(text));
				updateTitle();
			}
		});

		minutePicker.setOnSelectListener(new Picker.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				calendar.set(Calendar.MINUTE, Integer.valueOf(text));
				updateTitle();
			}
		});

		dialog = new MessageDialog(activity);
		titleView.setText(formatDateTime(calendar));

		dialog.setCancelable(true);
		dialog.setContentView(contentView);
		dialog.setNegativeButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepts only a moment strictly after now; otherwise a toast appears and the
				// dialog stays open.
				if (calendar.getTime().after(new Date())) {
					dialog.dismiss();
					listener.onResult(formatDateTime(calendar));
				} else {
					ToastUtils.showToast(activity, "不能小于当前时间");
					return;
				}
			}
		});
		dialog.show();
	}

	

	private static String formatDateTime(Calendar calendar) {
		// Used for both the title and the callback value, e.g. 2024-03-05 14:07.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(calendar.getTime());
	}

	/**
	 * Rebuilds the day list from calendar's actual month length and reselects calendar's day; the
	 * date-only listeners clamp the day before calling it.
	 */
	private static void refreshDays() {
		dayList.clear();
		for (int i = 1; i <= calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			dayList.add(String.valueOf(i));
		}
		dayPicker.setData(dayList);
		dayPicker.setSelected(String.valueOf(calendar
				.get(Calendar.DAY_OF_MONTH)));
	}

	/**
	 * Takes the target year and 0-based month as arguments, so the day list is built for them
	 * before calendar is moved.
	 */
	private static void updateDays(int year, int month) {
		dayList.clear();

		int maxDays = getMonthDays(year, month);

		int curDate = calendar.get(Calendar.DAY_OF_MONTH);
		// Clamping happens while calendar still has the old month, so the later month and year
		// writes cannot overflow: 31 March with April chosen becomes 30 March, then 30 April.
		if (curDate > maxDays) {
			calendar.set(Calendar.DAY_OF_MONTH, maxDays);
		}

		for (int i = 1; i <= maxDays; i++) {
			dayList.add(String.valueOf(i));
		}
		dayPicker.setData(dayList);
		dayPicker.setSelected(String.valueOf(calendar
				.get(Calendar.DAY_OF_MONTH)));
		// The year is written last, after the day was clamped for that year: 29 February 2024
		// moved to 2023 is first cut to 28.
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.YEAR, year);

	}

	private static void updateTitle() {
		titleView.setText(formatDateTime(calendar));
	}

	/**
	 * month is 0-based like the Calendar constants: (2024, Calendar.FEBRUARY) gives 29, (2023, 1)
	 * gives 28, and values outside 0 to 11 throw IllegalArgumentException.
	 */
	public static int getMonthDays(int year, int month) {
		int resultDays = 31;
		switch (month) {
		case Calendar.FEBRUARY:
			// The leap-year test uses the static calendar, so February needs a show method to have
			// run first and Calendar.getInstance to have returned a GregorianCalendar.
			boolean isLeapYear = ((GregorianCalendar) calendar)
					.isLeapYear(year);
			resultDays = isLeapYear ? 29 : 28;
			break;
		case Calendar.APRIL:
		case Calendar.JUNE:
		case Calendar.SEPTEMBER:
		case Calendar.NOVEMBER:
			resultDays = 30;
			break;
		case Calendar.JANUARY:
		case Calendar.MARCH:
		case Calendar.MAY:
		case Calendar.JULY:
		case Calendar.AUGUST:
		case Calendar.OCTOBER:
		case Calendar.DECEMBER:
			resultDays = 31;
			break;
		default:
			throw new IllegalArgumentException("Invalid Month");
		}
		return resultDays;
	}
}
