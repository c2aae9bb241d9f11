/*
 * Shows a month calendar that marks the dates of the recommended issues fetched for paper_id, with
 * previous and next buttons that page months and update a year-and-month header. When started with
 * ACTION_PICK or ACTION_GET_CONTENT, tapping a day works out its real year and month, sets that as
 * the result, and if an issue has that posting date, closes the open page activity and opens
 * WMPageActivity on that issue; if none matches, a toast says so. In any other mode, a tap only
 * moves the calendar a month when the tapped day is at the edge of the grid. The page screen
 * passes its context in extras.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.CalendarView;
import com.company.android.wholemag.tools.Cell;

import java.util.ArrayList;
import java.util.List;

public class WMCalendarActivity extends Activity implements CalendarView.OnCellTouchListener {

    CalendarView mView = null;
    Handler mHandler = new Handler();
    /**
     * Filled from the launching extras; Postdate sets the first month shown and NewspaperName is
     * passed on to the page screen.
     */
    public String paper_id = null;
    String NewspaperName = null;
    String Postdate = null;
    String Thumbnail = null;
    Boolean isLocal = false;
    TextView datetxt = null;
    //Recommended list
    List<WMNewspaper> newspapers = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            isLocal = b.getBoolean("isLocal");// normal or past
            //from which page
            paper_id = b.getString("paper_id");//page id
            NewspaperName = b.getString("NewspaperName");//name
            Postdate = b.getString("Postdate");//issue
            Thumbnail = b.getString("Thumbnail");//thumbnail
        }

        this.setContentView(R.layout.wmcalendar);

        // Fetched in onCreate before the view is set up; issues without a posting date are left
        // out of the marked dates.
        newspapers = WholeMagDatas.getCalendarRecommendForm(paper_id).getNewspapers();
        List<String> postdates = new ArrayList<String>();
        for (WMNewspaper paper : newspapers) {
            if (paper.getPostdate() != null)
                postdates.add(paper.getPostdate());
        }
        mView = (CalendarView) this.findViewById(R.id.calendar);
        mView.setOnCellTouchListener(this);
        mView.setPostdates(postdates);
        if (Postdate != null) {
            // Postdate is split on "-" as year, month and day; the month is made zero-based, so a
            // month field "05" becomes 4. Strings with fewer than three parts keep the view's
            // default month.
            String[] date = Postdate.split("-");
            if (date.length >= 3)
                mView.setAll(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
        }
        datetxt = (TextView) this.findViewById(R.id.datetxt);
        // The view's months are zero-based, so one is added for display.
        datetxt.setText(new StringBuilder().append(mView.getYear()).append("年")
                .append(mView.getMonth() + 1).append("月"));
        Button prebtn = (Button) this.findViewById(R.id.prebtn);
        Button nextbtn = (Button) this.findViewById(R.id.nextbtn);
        prebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mView.previousMonth();
                datetxt.setText(new StringBuilder().append(mView.getYear()).append("年")
                        .append(mView.getMonth() + 1).append("月"));
            }
        });
        nextbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mView.nextMonth();
                datetxt.setText(new StringBuilder().append(mView.getYear()).append("年")
                        .append(mView.getMonth() + 1).append("月"));
            }
        });
    }

    /**
     * The MIME type for Calendar objects.
     */
    public static final String MIME_TYPE = "vnd.android.cursor.dir/vnd.exina.android.calendar.date";

    public void onTouch(Cell cell) {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            int year = mView.getYear();
            int month = mView.getMonth();
            int day = cell.getDayOfMonth();
            // Gray cells are days from an adjacent month shown in the grid: a day below 15 is
            // taken as the next month's leading days and any other as the previous month's
            // trailing days, wrapping the year at the ends. A gray 3 while viewing month 11 gives
            // month 0 of the next year.
            if (cell instanceof CalendarView.GrayCell) {
                if (day < 15) {
                    if (month == 11) {
                        month = 0;
                        year++;
                    } else {
                        month++;
                    }
                } else {
                    if (month == 0) {
                        month = 11;
                        year--;
                    } else {
                        month--;
                    }
                }
            }
            Intent ret = new Intent();
            ret.putExtra("year", year);
            ret.putExtra("month", month);
            ret.putExtra("day", day);
            setResult(RESULT_OK, ret);
            // Zero-padding makes the key match posting dates stored as four-digit year, two-digit
            // month and two-digit day; month index 0 and day 7 become "01" and "07".
            String m = month + 1 + "";
            if (m.length() < 2)
                m = "0" + m;
            String d = day + "";
            if (d.length() < 2)
                d = "0" + d;

            Log.i("FUCK", "---onTouch---");
            for (WMNewspaper paper : newspapers) {
                // Each issue is compared without regard to case and the first match wins.
                if ((year + "-" + m + "-" + d).equalsIgnoreCase(paper.getPostdate())) {
                    //--- if has the paper
                    if (WholeMagDatas.pageActivity != null)
                        WholeMagDatas.pageActivity.finish();
                    Bundle b = new Bundle();
                    b.putString("paper_id", paper.getNewspaperID());
                    b.putString("NewspaperName", NewspaperName);
                    b.putString("Postdate", paper.getPostdate());
                    b.putString("Thumbnail", paper.getThumbnail());
                    b.putInt("position", 0);
                    b.putBoolean("isLocal", false);
                    b.putInt("backCalendar", 1);
                    Intent i = new Intent(this, WMPageActivity.class);
                    i.putExtras(b);
                    startActivity(i);
                    this.finish();
                    return;
                }
            }
            // With no match the result is already set, but the calendar stays open so another day
            // can be picked.
            Toast.makeText(getApplicationContext(), year + "-" + m + "-" + d + " 没有报刊，请选择其他日期！",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        int day = cell.getDayOfMonth();
        // Outside pick mode, the view moves back or forward a month only when firstDay or lastDay
        // accepts the tapped day; any other tap does nothing.
        if (mView.firstDay(day)) {
            mView.previousMonth();
        } else if (mView.lastDay(day)) {
            mView.nextMonth();
        } else {
            return;
        }

        // post a message so this executes after the drawing and layout events
        // from the selection of the previous/next month
        mHandler.post(new Runnable() {
            public void run() {
                // Shows the newly displayed month's full name and year.
                Toast
                        .makeText(
                                WMCalendarActivity.this,
                                DateUtils.getMonthString(mView.getMonth(),
                                        DateUtils.LENGTH_LONG)
                                        + " " + mView.getYear(),
                                Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        switch (keyCode) {
            // Back closes the calendar and consumes the key; other keys get default handling.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
            default:
                return super.onKeyDown(keyCode, e);
        }
    }
}
