/*
 * Holds one timed occurrence of an event, an id paired with a time, so lists of them can be sorted
 * chronologically and printed as simple "id,time" text. Ordering looks only at the time.
 */
package com.drasatia.framework.tag.util;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class EventOccurrence implements Comparable<EventOccurrence> {

  private String mEventId;
  private Date mTime;

  public String getEventId() {
    return mEventId;
  }

  public void setEventId(String pEventId) {
    mEventId = pEventId;
  }

  public Date getTime() {
    return mTime;
  }

  public void setTime(Date pTime) {
    mTime = pTime;
  }

  /**
   * Orders by time alone, so two occurrences of different events at the same instant compare as
   * equal; a null time on either side throws instead of being ordered.
   */
  @Override
  public int compareTo(EventOccurrence pOtherOccurrence) {
    if (mTime == null || pOtherOccurrence.mTime == null) {
      throw new RuntimeException("Event occurrence time is null");
    }

    return mTime.compareTo(pOtherOccurrence.mTime);
  }

  @Override
  public String toString() {
    return new ToStringBuilder(ToStringStyle.SIMPLE_STYLE)
      .append("eventId", mEventId)
      .append("time", mTime)
      .toString();
  }
}
