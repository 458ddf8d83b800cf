/*
 * Events go into the device calendar through the Calendar provider (here an in-memory one
 * standing in for the device's), with and without the calendar permission granted.
 */
package com.lannorio.calendar;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /** The device's calendar store: rows by table ("calendars", "events", "reminders"). */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Maps each table name, the URI's first path segment, to its rows by id. It is static so
         * the test can read what the provider stored, and it is cleared before each test.
         */
        static final Map<String, Map<Long, ContentValues>> tables = new LinkedHashMap<>();
        /**
         * Ids are pre-incremented, so the first insert gets 41. The counter is shared by all
         * tables and isn't reset, so the tests rely only on ids read back, never on fixed values.
         */
        private static long nextId = 40;

        static Map<Long, ContentValues> table(Uri uri) {
            return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new LinkedHashMap<>());
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are stored under the new id, and the returned URI ends in it. The test
            // expects that id back in the callback as the event id.
            table(uri).put(++nextId, values);
            return ContentUris.withAppendedId(uri, nextId);
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The cursor has only the _ID column, with one row per stored id, and selection and
            // sort are ignored. A single existing calendar row is enough for the second insert to
            // reuse it.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            for (Long id : table(uri).keySet()) cursor.addRow(new Object[]{id});
            return cursor;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Removes the row whose id ends the URI and reports 1 deleted, or 0 if no such row
            // exists.
            return table(uri).remove(ContentUris.parseId(uri)) == null ? 0 : 1;
        }
    }

    private final List<String> results = new ArrayList<>();
    /**
     * Records each answer as "ok id", with -1 as the id on failure.
     */
    private final CalendarListener game = (ok, id) -> results.add(ok + " " + id);
    private OasisPlayerActivity activity;

    @Before
    public void startGame() {
        // The rows are cleared before the provider is registered, so nothing carries over from
        // another test.
        DeviceCalendar.tables.clear();
        // The provider is registered under the calendar authority, so CalendarContract URIs
        // resolve to it.
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
    }

    private static Map<Long, ContentValues> rows(String table) {
        return DeviceCalendar.table(Uri.parse("content://x/" + table));
    }

    private void answerPermission(int grant) {
        // The result is sent under the manager's own request code, for both write and read
        // calendar, with the same grant for each.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        String[] perms = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
        activity.onRequestPermissionsResult(code, perms, new int[]{grant, grant});
        // 500 ms of idle runs whatever the manager posts after the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void grantedInsertCreatesTheCalendarAddsEventAndReminderThenDeletes() {
        // With WRITE_CALENDAR granted, the insert runs without a permission prompt, and its answer
        // is already in results when the call returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        CalendarMgr.getInstance().insertCalendarEvent("Raid", "Guild raid", 1000L, 0L, game);

        long calendarId = rows("calendars").keySet().iterator().next();
        long eventId = rows("events").keySet().iterator().next();
        assertEquals(Arrays.asList("true " + eventId), results);
        ContentValues event = rows("events").get(eventId);
        assertEquals(calendarId, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // An end time of 0 becomes the start plus 30 minutes: 1000 + 1,800,000 = 1,801,000.
        assertEquals(1000L + 30 * 60 * 1000, (long) event.getAsLong(CalendarContract.Events.DTEND));
        ContentValues reminder = rows("reminders").values().iterator().next();
        assertEquals(eventId, (long) reminder.getAsLong(CalendarContract.Reminders.EVENT_ID));
        // One reminder row is tied to the event, set 1 minute before it.
        assertEquals(1, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));

        // A second insert finds the existing calendar through the query and creates no new one.
        CalendarMgr.getInstance().insertCalendarEvent("Raid 2", "again", 0L, 0L, game);
        assertEquals(1, rows("calendars").size());

        // Deleting by the id's string answers true with that id and leaves only the second event.
        CalendarMgr.getInstance().deleteCalendarEvent(String.valueOf(eventId), game);
        assertEquals("true " + eventId, results.get(2));
        assertEquals(1, rows("events").size());
    }

    @Test
    public void withoutPermissionItAsksFirstAndDeniedOrEmptyTitleFails() {
        // Without the permission, the manager asks first, so no answer has come yet.
        CalendarMgr.getInstance().insertCalendarEvent("Raid", "Guild raid", 0L, 0L, game);
        assertTrue(results.isEmpty());
        answerPermission(PERMISSION_GRANTED);
        long eventId = rows("events").keySet().iterator().next();
        assertEquals(Arrays.asList("true " + eventId), results);

        CalendarMgr.getInstance().deleteCalendarEvent(String.valueOf(eventId), game);
        // The delete is asked again and denied: it answers false -1, and the event stays.
        answerPermission(PERMISSION_DENIED);
        assertEquals("false -1", results.get(1));
        assertEquals(1, rows("events").size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // An empty title fails even with permission, answering false -1 and adding no row.
        CalendarMgr.getInstance().insertCalendarEvent("", "no title", 0L, 0L, game);
        assertEquals("false -1", results.get(2));
        assertEquals(1, rows("events").size());
    }
}
