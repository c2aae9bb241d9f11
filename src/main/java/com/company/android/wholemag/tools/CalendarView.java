package com.company.android.wholemag.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历: 一行星期, 六行日期; 有报刊的日期(postdates, yyyy-MM-dd)加底色
 */
public class CalendarView extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	public interface OnCellTouchListener {
		public void onTouch(Cell cell);
	}

	/** 上个月或下个月的日期 */
	public static class GrayCell extends Cell {
		public GrayCell(int dayOfMonth, Rect bound) {
			super(dayOfMonth, bound);
		}
	}

	private MonthDisplayHelper helper;
	private Cell[][] cells = new Cell[6][7];
	private List<String> postdates = new ArrayList<String>();
	private OnCellTouchListener listener;
	private int selYear, selMonth, selDay;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar c = Calendar.getInstance();
		setAll(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	public void setOnCellTouchListener(OnCellTouchListener listener) {
		this.listener = listener;
	}

	public void setPostdates(List<String> postdates) {
		this.postdates = postdates;
		invalidate();
	}

	/** 显示year年month(0起)月, 标出day日 */
	public void setAll(int year, int month, int day) {
		helper = new MonthDisplayHelper(year, month);
		selYear = year;
		selMonth = month;
		selDay = day;
		initCells();
	}

	public int getYear() {
		return helper.getYear();
	}

	public int getMonth() {
		return helper.getMonth();
	}

	public void previousMonth() {
		helper.previousMonth();
		initCells();
	}

	public void nextMonth() {
		helper.nextMonth();
		initCells();
	}

	/** 是否本月第一天 */
	public boolean firstDay(int day) {
		return day == 1;
	}

	/** 是否本月最后一天 */
	public boolean lastDay(int day) {
		return day == helper.getNumberOfDaysInMonth();
	}

	private void initCells() {
		int w = getWidth() / 7, h = getHeight() / 7;
		for (int row = 0; row < 6; row++) {
			int[] days = helper.getDigitsForRow(row);
			for (int col = 0; col < 7; col++) {
				Rect r = new Rect(col * w, (row + 1) * h, (col + 1) * w, (row + 2) * h);
				cells[row][col] = helper.isWithinCurrentMonth(row, col) ? new Cell(days[col], r)
						: new GrayCell(days[col], r);
			}
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		initCells();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() / 7, h = getHeight() / 7;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(h / 3f);
		paint.setColor(Color.DKGRAY);
		for (int col = 0; col < 7; col++)
			canvas.drawText(WEEK[col], col * w + w / 2f, h * 2 / 3f, paint);
		String ym = String.format("%d-%02d-", getYear(), getMonth() + 1);
		boolean selMonthShown = selYear == getYear() && selMonth == getMonth();
		for (Cell[] row : cells) {
			for (Cell cell : row) {
				Rect r = cell.getBound();
				int day = cell.getDayOfMonth();
				boolean gray = cell instanceof GrayCell;
				if (!gray && postdates.contains(ym + String.format("%02d", day))) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.rgb(255, 220, 160));
					canvas.drawRect(r, paint);
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.LTGRAY);
				canvas.drawRect(r, paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(gray ? Color.LTGRAY : (selMonthShown && day == selDay ? Color.RED : Color.BLACK));
				canvas.drawText(String.valueOf(day), r.exactCenterX(), r.exactCenterY() + paint.getTextSize() / 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			for (Cell[] row : cells) {
				for (Cell cell : row) {
					if (cell.getBound().contains((int) event.getX(), (int) event.getY())) {
						listener.onTouch(cell);
						return true;
					}
				}
			}
		}
		return true;
	}
}
