/*
 * Runs a deferred delete with the event id and listener captured by a DeletePermissionListener.
 */
package com.lannorio.calendar;

class DeleteCalendarRunnable implements Runnable {

    final DeletePermissionListener lis;

    DeleteCalendarRunnable(DeletePermissionListener lis) {
        this.lis = lis;
    }

    @Override
    public void run() {
        lis.calendarMgr.deleteCalendarEventImp(lis.eventId, lis.listener);
    }
}
