package com.company.android.wholemag;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.company.android.wholemag.tools.CalendarView;
import com.company.android.wholemag.tools.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

	Cell touched;

	/** Touches the cell in row (0 = first week) and column (0 = Sunday) of a 700x700 calendar. */
	Cell touch(CalendarView v, int row, int col) {
		touched = null;
		long t = SystemClock.uptimeMillis();
		float x = col * 100 + 50, y = (row + 1) * 100 + 50;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		return touched;
	}

	@Test
	public void daysOfTheMonthAndItsNeighbours() {
		CalendarView v = new CalendarView(RuntimeEnvironment.getApplication());
		v.setOnCellTouchListener(new CalendarView.OnCellTouchListener() {
			public void onTouch(Cell cell) {
				touched = cell;
			}
		});
		v.setAll(2013, 0, 15);
		v.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 700, 700);
		// January 2013 begins on a Tuesday and ends on a Thursday
		Cell c = touch(v, 2, 3);
		assertEquals(16, c.getDayOfMonth());
		assertFalse(c instanceof CalendarView.GrayCell);
		c = touch(v, 0, 0);
		assertEquals(30, c.getDayOfMonth());
		assertTrue(c instanceof CalendarView.GrayCell);
		c = touch(v, 4, 5);
		assertEquals(1, c.getDayOfMonth());
		assertTrue(c instanceof CalendarView.GrayCell);
		assertTrue(v.firstDay(1));
		assertFalse(v.firstDay(2));
		assertTrue(v.lastDay(31));
		assertFalse(v.lastDay(30));

		v.previousMonth();
		assertEquals(2012, v.getYear());
		assertEquals(11, v.getMonth());
		assertFalse(touch(v, 0, 6) instanceof CalendarView.GrayCell);
		assertEquals(1, touched.getDayOfMonth());
		v.nextMonth();
		v.nextMonth();
		assertEquals(2013, v.getYear());
		assertEquals(1, v.getMonth());
		assertTrue(v.lastDay(28));
		assertFalse(v.lastDay(29));
		assertEquals(28, touch(v, 4, 4).getDayOfMonth());
	}
}
