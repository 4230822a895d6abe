/*
 * Builds Solr event searches and turns their JSON results into sorted lists of event occurrences
 * on one day. Callers put a date-range query into the parameter map with addSearchString, then run
 * it through getJSONSearchResult. They parse the reply with getEventOccurrenceList. getDateList
 * splits a range into one date per calendar day, as judged by the caller's short date format.
 */
package com.drasatia.framework.tag.util;

import com.drasatia.framework.search.solr.SolrSearchEngine;
import com.drasatia.framework.search.solr.util.SolrSearchUtil;

import java.net.URI;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSearchUtil {

  private static final String RESPONSE_LABEL = "response";
  private static final String DOCS_LABEL = "docs";
  private static final String OBJECTID_LABEL = "objectid";
  private static final String SCHEDULE_FIELD_NAME = "eventschedule_start_tdate";
  private static final String JSON_FORMAT = "json";

  private static final Logger logger = LogManager.getLogger(EventSearchUtil.class);

  public static String getJSONSearchResult(Map<String, String> pParameterMap, SolrSearchEngine pSearchEngine,
      List<URI> pTagIdList) {

    // The JSON writer type is set after the parameters are built, so it overrides any "wt" value
    // they carry.
    Map<String, String> searchParameterMap = SolrSearchUtil.getSearchParameters(pParameterMap, pTagIdList);
    searchParameterMap.put("wt", JSON_FORMAT);

    return pSearchEngine.getSearchResult(searchParameterMap);
  }

  public static void addSearchString(Map<String, String> pParameterMap, String pScheduleFieldName,
      DateFormat pGMTDateFormat, Date pStartDate, Date pEndDate) {

    StringBuilder searchStringBuilder = new StringBuilder();
    // Produces a Solr range clause of the form field:[start TO end], both ends formatted with the
    // supplied format, so the bounds are inclusive.
    searchStringBuilder.append(pScheduleFieldName).append(":").append("[").append(pGMTDateFormat.format(pStartDate))
        .append(" TO ").append(pGMTDateFormat.format(pEndDate)).append("]");

    // Replaces any existing "searchString" entry rather than combining with it.
    pParameterMap.put("searchString", searchStringBuilder.toString());
  }


  public static List<EventOccurrence> getEventOccurrenceList(JSONObject pJSONObject, Date pStartTime,
      DateFormat pServerShortDateFormat, DateFormat pServerLongDateFormat) {

    List<EventOccurrence> eventOccurrenceList = new ArrayList<EventOccurrence>();
    if (pJSONObject == null) {
      // A null input yields null rather than an empty list, so callers must tell "no data" from
      // "no matches".
      return null;
    }

    String dateString = pServerShortDateFormat.format(pStartTime);
    StringBuilder patternBuilder = new StringBuilder();
    // The pattern is the start day in short format, then "T", a two-digit hh:mm:ss time and "Z".
    // Only timestamps falling on that one day are matched.
    patternBuilder.append(dateString).append("T").append("[\\d]{2}:[\\d]{2}:[\\d]{2}").append("Z");

    try {
      JSONObject response = pJSONObject.getJSONObject(RESPONSE_LABEL);

      if (response != null) {
        JSONArray docArray = response.getJSONArray(DOCS_LABEL);

        if (docArray != null) {

          Pattern pattern = Pattern.compile(patternBuilder.toString());

          for (int i = 0; i < docArray.length(); i++) {

            JSONObject doc = docArray.getJSONObject(i);
            String objectId = doc.getString(OBJECTID_LABEL);

            // Documents whose objectid is blank or not all digits after trimming are skipped
            // entirely.
            if (StringUtils.isBlank(objectId) || !StringUtils.isNumeric(objectId.trim())) {
              continue;
            }

            JSONArray startSchedules = doc.getJSONArray(SCHEDULE_FIELD_NAME);
            if (startSchedules != null && startSchedules.length() > 0) {
              // The schedule array is matched as its serialized text, so every matching timestamp
              // anywhere in it becomes a separate occurrence, in array order.
              Matcher matcher = pattern.matcher(startSchedules.toString());
              while (matcher.find()) {
                String matchedDateString = matcher.group();
                Date occurrenceTime = null;
                try {
                  // A match that the long format cannot parse is reported and dropped, not added
                  // with a null time.
                  occurrenceTime = pServerLongDateFormat.parse(matchedDateString);
                } catch (ParseException ex) {
                  System.err.println(ex);
                }

                if (occurrenceTime != null) {
                  EventOccurrence occurrence = new EventOccurrence();
                  occurrence.setEventId(objectId.trim());
                  occurrence.setTime(occurrenceTime);
                  eventOccurrenceList.add(occurrence);
                }
              }
            }
          }
        }
      }
    } catch (JSONException ex) {
      // A missing key or wrong type aborts the remaining documents, but occurrences already
      // collected are still sorted and returned.
      logger.error("Error while parsing json", ex);
    }

    // Safe to sort because every added occurrence has a non-null time, which compareTo requires.
    Collections.sort(eventOccurrenceList);
    return eventOccurrenceList;
  }

  public static List<Date> getDateList(Date pStartDate, Date pEndDate, DateFormat pServerShortDateFormat,
      Calendar pCalendar) {

    // Returns null rather than an empty list when a bound is missing or the range is reversed.
    if (pStartDate == null || pEndDate == null || pStartDate.after(pEndDate)) {
      return null;
    }

    // The caller's calendar is moved forward in place and is left on the end day afterwards.
    pCalendar.setTime(pStartDate);
    List<Date> dateList = new ArrayList<Date>();
    dateList.add(pStartDate);

    String startDateString = pServerShortDateFormat.format(pStartDate);
    String endDateString = pServerShortDateFormat.format(pEndDate);
    boolean notSameDay = !startDateString.equals(endDateString);

    boolean beforeEndDay = notSameDay;
    // Steps one day at a time, keeping the start's time of day. The loop stops on reaching the
    // end's day, which is added below as the exact end date. Example: start day 1 at 10:00 and end
    // day 3 at 08:00 give [start, day 2 at 10:00, end].
    while (beforeEndDay) {
      pCalendar.add(Calendar.DAY_OF_MONTH, 1);
      Date newDate = pCalendar.getTime();
      String newDateString = pServerShortDateFormat.format(newDate);
      if (newDateString.equals(endDateString)) {
        beforeEndDay = false;
        continue;
      }
      dateList.add(newDate);
    }

    // When start and end fall on the same day, the list holds only the start date.
    if (notSameDay) {
      dateList.add(pEndDate);
    }

    return dateList;
  }

  private EventSearchUtil() {

    super();
  }
}
