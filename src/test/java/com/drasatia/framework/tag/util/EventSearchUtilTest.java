/*
 * Tests EventSearchUtil's splitting of a range into days and its parsing of a Solr answer into
 * occurrences. Its GMT formats and its date and describe helpers are also imported statically by
 * EventSearchSolrTest. Dates are parsed and printed in GMT, so the expectations hold in any local
 * time zone.
 */
package com.drasatia.framework.tag.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;

public class EventSearchUtilTest {

  private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

  static final DateFormat SHORT_FORMAT = gmtFormat("yyyy-MM-dd");
  static final DateFormat LONG_FORMAT = gmtFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

  @Test
  public void getDateListGivesOneDatePerDay() throws Exception {

    Calendar calendar = Calendar.getInstance(GMT);
    Date monday = date("2026-12-14T10:00:00Z");
    Date tuesday = date("2026-12-15T10:00:00Z");
    Date wednesday = date("2026-12-16T09:00:00Z");

    // The last entry is the end date itself (Wednesday 09:00), not Monday plus two days at 10:00.
    // Days are counted by calendar date, so an end earlier in the day than the start still counts.
    assertEquals(Arrays.asList(monday, tuesday, wednesday),
        EventSearchUtil.getDateList(monday, wednesday, SHORT_FORMAT, calendar));
    // An end later on the same day gives just the start.
    assertEquals(Arrays.asList(monday),
        EventSearchUtil.getDateList(monday, date("2026-12-14T20:00:00Z"), SHORT_FORMAT, calendar));
    // An end before the start, or a null start, gives null rather than an empty list.
    assertNull(EventSearchUtil.getDateList(tuesday, monday, SHORT_FORMAT, calendar));
    assertNull(EventSearchUtil.getDateList(null, monday, SHORT_FORMAT, calendar));

    // Oslo's clocks go forward in the night to Sunday 29 March 2026, so that day has 23 hours.
    TimeZone oslo = TimeZone.getTimeZone("Europe/Oslo");
    DateFormat osloDay = new SimpleDateFormat("yyyy-MM-dd");
    osloDay.setTimeZone(oslo);
    List<String> days = new ArrayList<String>();
    // 22:30Z is 23:30 in Oslo on the 28th. A fixed 24-hour step would land at 00:30 on the 30th
    // and skip the 29th, so stepping must follow the Oslo calendar.
    for (Date day : EventSearchUtil.getDateList(date("2026-03-28T22:30:00Z"), date("2026-03-30T10:00:00Z"), osloDay,
        Calendar.getInstance(oslo))) {
      days.add(osloDay.format(day));
    }
    assertEquals(Arrays.asList("2026-03-28", "2026-03-29", "2026-03-30"), days);
  }

  @Test
  public void getEventOccurrenceListKeepsTheDaysStartsOfNumericIds() throws Exception {

    // Event 7 has two Monday starts out of order and one Tuesday start. The ids "x1" and " " are
    // not numbers.
    JSONObject answer = new JSONObject("{\"response\":{\"docs\":["
        + "{\"objectid\":\"7\",\"eventschedule_start_tdate\":"
        + "[\"2026-12-14T18:00:00Z\",\"2026-12-15T09:00:00Z\",\"2026-12-14T09:30:00Z\"]},"
        + "{\"objectid\":\"x1\",\"eventschedule_start_tdate\":[\"2026-12-14T08:00:00Z\"]},"
        + "{\"objectid\":\" \",\"eventschedule_start_tdate\":[\"2026-12-14T08:00:00Z\"]},"
        + "{\"objectid\":\"12\",\"eventschedule_start_tdate\":[\"2026-12-14T12:00:00Z\"]}]}}");

    // Expects Tuesday's start dropped, x1 and the blank id dropped, and the starts of all
    // documents merged and sorted by time.
    assertEquals(Arrays.asList("7 2026-12-14T09:30:00Z", "12 2026-12-14T12:00:00Z", "7 2026-12-14T18:00:00Z"),
        describe(EventSearchUtil.getEventOccurrenceList(answer, date("2026-12-14T10:00:00Z"), SHORT_FORMAT,
            LONG_FORMAT)));
    assertNull(EventSearchUtil.getEventOccurrenceList(null, new Date(), SHORT_FORMAT, LONG_FORMAT));
  }

  private static DateFormat gmtFormat(String pPattern) {

    DateFormat format = new SimpleDateFormat(pPattern);
    format.setTimeZone(GMT);
    return format;
  }

  /**
   * Throws ParseException for strings that are not in LONG_FORMAT.
   */
  static Date date(String pLongDate) throws Exception {
    return LONG_FORMAT.parse(pLongDate);
  }

  /**
   * Turns occurrences into "id time" strings so a list can be compared in one assertEquals.
   */
  static List<String> describe(List<EventOccurrence> pOccurrenceList) {

    List<String> descriptionList = new ArrayList<String>();
    for (EventOccurrence occurrence : pOccurrenceList) {
      descriptionList.add(occurrence.getEventId() + " " + LONG_FORMAT.format(occurrence.getTime()));
    }
    return descriptionList;
  }
}
