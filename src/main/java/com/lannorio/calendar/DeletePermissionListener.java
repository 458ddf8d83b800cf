/*
 * Holds the arguments of a delete call that waited for calendar permission. When permission is
 * refused it reports failure with "-1" rather than the stored event id.
 */
package com.lannorio.calendar;

import android.os.Handler;

import com.lannorio.android.PermissionMgrListener;

class DeletePermissionListener implements PermissionMgrListener {

    final CalendarMgr calendarMgr;

    final String eventId;
    final CalendarListener listener;

    DeletePermissionListener(CalendarMgr calendarMgr, String eventId, CalendarListener listener) {
        this.calendarMgr = calendarMgr;
        this.eventId = eventId;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            // Handler() binds to the calling thread's Looper, so the delete runs on that thread
            // 500 ms later.
            new Handler().postDelayed(new DeleteCalendarRunnable(this), 500);
        } else {
            if (listener != null) {
                listener.onResult(false, String.valueOf(-1));
            }
        }
    }
}
