/*
 * Checks that comparing two event occurrences throws a RuntimeException when either one has no
 * time set, whichever side calls compareTo.
 */
package com.drasatia.framework.tag.util;

import static org.junit.Assert.assertThrows;

import java.util.Date;

import org.junit.Test;

public class EventOccurrenceTest {

  @Test
  public void compareToThrowsWhenATimeIsNull() {

    EventOccurrence timed = new EventOccurrence();
    timed.setTime(new Date());
    EventOccurrence untimed = new EventOccurrence();

    assertThrows(RuntimeException.class, () -> timed.compareTo(untimed));
    assertThrows(RuntimeException.class, () -> untimed.compareTo(timed));
  }
}
