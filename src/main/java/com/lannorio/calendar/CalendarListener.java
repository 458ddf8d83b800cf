/*
 * Implemented by the game to receive the outcome of a CalendarMgr insert or delete: success and
 * the event id as text ("-1" when nothing was inserted).
 */
package com.lannorio.calendar;

public interface CalendarListener {
    void onResult(boolean success, String eventId);
}
