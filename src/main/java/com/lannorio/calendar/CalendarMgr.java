/*
 * Adds and removes device calendar events through the Calendar content provider and puts a
 * one-minute alert reminder on each added event. The public entry points check WRITE_CALENDAR;
 * when it is missing they request both calendar permissions and pass the call to a permission
 * listener, which later reruns the core method. When the provider lists no calendar, a local
 * calendar account is created on demand. Results always come back through
 * CalendarListener.onResult as a success flag plus the event id as a string. createInstance must
 * supply a Context first, because the core methods read the static context.
 */
package com.lannorio.calendar;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import com.lannorio.Logger.Logger;
import com.lannorio.android.MultiplePermissionMgr;
import com.lannorio.android.PermissionMgr;
import com.lannorio.android.R;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarMgr {

    private static CalendarMgr instance;

    /**
     * Shared with the permission runnables; only createInstance sets it, while getInstance leaves
     * it as it is.
     */
    static Context context;

    private static String TAG = "CalendarMgr";

    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    private static String calendarName = "oasis";
    private static String accountName = "oasis";
    private static String accountType = "com.lannorio.calendar";
    private static String displayName = "oasis";

    /**
     * Creates the local calendar. The URI carries CALLER_IS_SYNCADAPTER with the account name and
     * type, which the provider requires before an app can insert into its calendars table. Returns
     * the new row id, or -1 when the insert yields no URI.
     */
    private long insertDefaultCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    final void insertCalendarCore(Context context, String title, String description, long startDate, long endDate, CalendarListener listener) {
        Logger.i(TAG, "insertCalendarCore");

        // Resolved before the argument checks and creates the calendar if none exists; a negative
        // value means no calendar could be found or made.
        int calendarId = getOrCreateCalendarId(context);
        // An empty title or description, or no calendar, is reported as failure with "-1" before
        // anything is written.
        if(context == null || title.isEmpty() || description.isEmpty() || calendarId < 0) {
            if(listener != null) {
                listener.onResult(false, String.valueOf(-1));
            }
            return;
        }

        long eventId = -1;
        try {

            // A zero start means now, and a zero end means 30 minutes after the start: 1000 * 60 *
            // 30 = 1,800,000 ms, so a start of T gives an end of T + 1,800,000.
            if(startDate == 0) {
                Calendar calendar = Calendar.getInstance();
                startDate                         = calendar.getTimeInMillis();
            }
            if(endDate == 0) {
                endDate = startDate + 1000 * 60 * 30;
            }

            ContentValues eventValues = new ContentValues();
            eventValues.put(CalendarContract.Events.DTSTART,          startDate);
            eventValues.put(CalendarContract.Events.DTEND,            endDate);
            eventValues.put(CalendarContract.Events.TITLE,            title);
            eventValues.put(CalendarContract.Events.DESCRIPTION,      description);
            eventValues.put(CalendarContract.Events.CALENDAR_ID,      calendarId);
            // The location is the appName string, read through the static context rather than the
            // parameter.
            eventValues.put(CalendarContract.Events.EVENT_LOCATION,   CalendarMgr.context.getString(R.string.appName));
            eventValues.put(CalendarContract.Events.EVENT_TIMEZONE,   TimeZone.getDefault().getID());

            Uri insertedEvent = context.getContentResolver().insert(Uri.parse(eventsUri), eventValues);
            // If the insert returns null, parseId throws; the catch below then turns the result
            // into -1.
            eventId = ContentUris.parseId(insertedEvent);

            Logger.i(TAG, "eventId:" + eventId);

            // An id of 0 is reported at once as failure with "0", and no reminder is added.
            if(eventId == 0) {
                if(listener != null) {
                    listener.onResult(false, String.valueOf(eventId));
                }
                return;
            }

            ContentValues reminderValues = new ContentValues();
            reminderValues.put(CalendarContract.Reminders.EVENT_ID,      eventId);
            // An alert one minute before the event starts.
            reminderValues.put(CalendarContract.Reminders.MINUTES,       1);
            reminderValues.put(CalendarContract.Reminders.METHOD,        CalendarContract.Reminders.METHOD_ALERT);

            Uri insertedReminder = context.getContentResolver().insert(Uri.parse(remindersUri), reminderValues);
            // If the reminder insert fails, the call reports failure with "-1" and the event row
            // already inserted stays in place.
            if(insertedReminder == null || ContentUris.parseId(insertedReminder) == 0) {
                eventId = -1;
            }
        }catch (Exception exception){
            exception.printStackTrace();
            eventId = -1;
        }
        if(listener != null) {
            // Success is reported exactly when eventId is not -1, so an id of 0 never reaches this
            // line.
            listener.onResult(eventId != -1, String.valueOf(eventId) );
        }
    }

    /**
     * Prefers an existing calendar; otherwise it inserts one and queries again, so the id returned
     * is always the one read back from the provider.
     */
    private int getOrCreateCalendarId(Context context) {
        int calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            return calendarId;
        }

        long newCalendarId = insertDefaultCalendar(context);
        if(newCalendarId >= 0) {
            return queryCalendarId(context);
        }
        return -1;
    }

    /**
     * Returns the _ID of the first row of an unfiltered calendars query, so any calendar on the
     * device can be chosen. It returns -1 when the query gives null or no rows.
     */
    private int queryCalendarId(Context context) {
        Uri calendarUri = Uri.parse(calendarsUri);
        Cursor cursor = context.getContentResolver().query(calendarUri, null, null, null, null);
        if (cursor == null){
            return -1;
        }
        try{
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return -1;
    }

    /**
     * Keeps an existing instance but always replaces the static context with the one passed in.
     */
    public static void createInstance(Context context) {
        if(instance == null) {
            instance = new CalendarMgr();
        }
        CalendarMgr.context = context;
    }

    /**
     * Creates the instance lazily without a context, so the core methods see a null context until
     * createInstance has run.
     */
    public static CalendarMgr getInstance() {
        if(instance == null) {
            instance = new CalendarMgr();
        }
        return instance;
    }

    /**
     * Only WRITE_CALENDAR is checked, but when it is missing both the write and read permissions
     * are requested.
     */
    public void deleteCalendarEvent(String eventId,  CalendarListener listener)
    {
        if (PermissionMgr.haveAuthorized(Manifest.permission.WRITE_CALENDAR)) {
            deleteCalendarEventImp(eventId, listener);

        } else {
            MultiplePermissionMgr.init();
            MultiplePermissionMgr.requestPermissionSync(
                    new String[]{
                            Manifest.permission.WRITE_CALENDAR,
                            Manifest.permission.READ_CALENDAR}, new DeletePermissionListener(this, eventId, listener));
        }
    }


    /**
     * Reports false with "null" for a null id, and false with the id when there is no context or
     * the events query returns null. A non-numeric id makes Long.parseLong throw, which leaves the
     * method after the cursor is closed.
     */
    public void deleteCalendarEventImp(String eventId, CalendarListener listener) {
        Logger.i(TAG, "deleteCalendarCore,id:" + eventId);

        if(eventId == null) {
            if(listener != null) {
                listener.onResult(false, "null");
            }
            return;
        }

        Context runContext = context;
        if(runContext == null) {
            if(listener != null) {
                listener.onResult(false, eventId);
            }
            return;
        }

        Uri calendarUri = Uri.parse(eventsUri);
        // The events query only checks whether the table has any rows; when it is empty nothing is
        // deleted and failure is reported.
        Cursor cursor = runContext.getContentResolver().query(calendarUri, null, null, null, null);
        if (cursor == null){
            if(listener != null) {
                listener.onResult(false, eventId);
            }
            return;
        }
        try {
            long id = Long.parseLong(eventId);
            if(cursor.getCount() > 0) {
                Uri eventuri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                int result = runContext.getContentResolver().delete(eventuri, null, null);
                // delete returns a row count, so a count of 0, meaning no row matched, is a failure.
                if (result < 1) {
                    if(listener != null) {
                        listener.onResult(false, eventId);
                    }
                    return;
                }
            } else {
                if(listener != null) {
                    listener.onResult(false, eventId);
                }
                return;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if(listener != null) {
            listener.onResult(true, eventId);
        }
    }


   /**
    * Passes the static context to the core method, following the same permission path as
    * deleteCalendarEvent.
    */
   public void insertCalendarEvent(String title, String description, long startDate, long endDate, CalendarListener listener)
   {
       Logger.i(TAG, "insertCalendarEvent");

       if (PermissionMgr.haveAuthorized(Manifest.permission.WRITE_CALENDAR)) {
           insertCalendarCore(context, title, description, startDate, endDate, listener);
       } else {
           MultiplePermissionMgr.init();
           MultiplePermissionMgr.requestPermissionSync(
                   new String[]{
                           Manifest.permission.WRITE_CALENDAR,
                           Manifest.permission.READ_CALENDAR}, new InsertPermissionListener(this, title, description, startDate, endDate, listener));
       }
    }
}
