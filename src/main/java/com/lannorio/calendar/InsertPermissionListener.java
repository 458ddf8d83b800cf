/*
 * Holds the arguments of an insert call that had to wait for calendar permission. When the
 * permission result arrives, it either schedules the insert or reports failure with "-1".
 */
package com.lannorio.calendar;

import android.os.Handler;

import com.lannorio.android.PermissionMgrListener;

class InsertPermissionListener implements PermissionMgrListener {

    final CalendarMgr calendarMgr;

    final String title;
    final String description;
    final long startDate;
    final long endDate;
    final CalendarListener listener;

    InsertPermissionListener(CalendarMgr calendarMgr, String title, String description, long startDate, long endDate, CalendarListener listener) {
        this.calendarMgr = calendarMgr;
        this.title = title;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            // Handler() binds to the calling thread's Looper, so that thread needs one, and the
            // insert runs on it 500 ms later.
            new Handler().postDelayed(new InsertCalendarRunnable(this), 500);
        } else {
            if (listener != null) {
                listener.onResult(false, String.valueOf(-1));
            }
        }
    }
}
