package com.company.android.wholemag.tools;

import android.graphics.Rect;

/**
 * 日历中的一格: 日期和它在CalendarView中的位置
 */
public class Cell {

	protected int dayOfMonth;
	protected Rect bound;

	public Cell(int dayOfMonth, Rect bound) {
		this.dayOfMonth = dayOfMonth;
		this.bound = bound;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public Rect getBound() {
		return bound;
	}
}
