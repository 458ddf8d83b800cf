/*
 * Runs a deferred insert with the arguments an InsertPermissionListener captured, reading the
 * static context at run time.
 */
package com.lannorio.calendar;

class InsertCalendarRunnable implements Runnable {

    final InsertPermissionListener lis;

    InsertCalendarRunnable(InsertPermissionListener lis) {
        this.lis = lis;
    }

    @Override
    public void run() {
        lis.calendarMgr.insertCalendarCore(CalendarMgr.context, lis.title, lis.description, lis.startDate, lis.endDate, lis.listener);
    }
}
