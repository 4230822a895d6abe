/*
 * Tests PresentationCloudTagComparator on tag-cloud tags that carry a name and a count. The
 * alphabetical and ranking criteria are tested in both directions. The random criterion is tested
 * only for producing a shuffled order that the same comparator then agrees with.
 */
package com.drasatia.framework.tag.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drasatia.framework.tag.util.PresentationCloudTagComparator.TagSortCriteria;
import com.drasatia.framework.tag.util.PresentationCloudTagComparator.TagSortOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import neo.xredsys.presentation.PresentationCloudTag;

import org.junit.Test;

public class PresentationCloudTagComparatorTest {

  /**
   * Beta and the unnamed tag share count 3 so that ranking ties can be tested. The null name tests
   * how missing names are ordered.
   */
  private final PresentationCloudTag mBeta = new PresentationCloudTag("beta", 3);
  private final PresentationCloudTag mAlpha = new PresentationCloudTag("Alpha", 5);
  private final PresentationCloudTag mUnnamed = new PresentationCloudTag(null, 3);

  @Test
  public void alphabeticalSortsByNameWithNullFirst() {

    List<PresentationCloudTag> tags = Arrays.asList(mBeta, mAlpha, mUnnamed);
    tags.sort(new PresentationCloudTagComparator(TagSortCriteria.ALPHABETICAL));
    // A null name is expected before every named tag, and descending reverses the whole order,
    // putting it last.
    assertEquals(Arrays.asList(mUnnamed, mAlpha, mBeta), tags);
    tags.sort(new PresentationCloudTagComparator(TagSortCriteria.ALPHABETICAL, TagSortOrder.DESCENDING));
    assertEquals(Arrays.asList(mBeta, mAlpha, mUnnamed), tags);
  }

  @Test
  public void rankingComparesCountsAndKeepsTies() {

    PresentationCloudTagComparator ascending = new PresentationCloudTagComparator(TagSortCriteria.RANKING);
    PresentationCloudTagComparator descending = new PresentationCloudTagComparator(TagSortCriteria.RANKING,
        TagSortOrder.DESCENDING);
    // The exact values -1 and 1 are asserted, not just their signs: count 3 against 5.
    assertEquals(-1, ascending.compare(mBeta, mAlpha));
    assertEquals(1, descending.compare(mBeta, mAlpha));
    // Equal counts give 0 in both directions, even though one name is null and the other is not.
    assertEquals(0, ascending.compare(mBeta, mUnnamed));
    assertEquals(0, descending.compare(mBeta, mUnnamed));
  }

  @Test
  public void randomSortsAFewDozenTagsIntoAShuffledButConsistentOrder() {

    PresentationCloudTagComparator random = new PresentationCloudTagComparator(TagSortCriteria.RANDOM);
    List<PresentationCloudTag> tags = new ArrayList<PresentationCloudTag>();
    // Tags are built with counts 0 to 49 in increasing order, so the input list starts out sorted.
    for (int i = 0; i < 50; i++) {
      tags.add(new PresentationCloudTag("tag" + i, i));
    }
    List<PresentationCloudTag> sorted = new ArrayList<PresentationCloudTag>(tags);
    Collections.sort(sorted, random);
    assertFalse(sorted.equals(tags));
    for (int i = 1; i < sorted.size(); i++) {
      // After sorting, every neighbouring pair must still compare as less than or equal, so the
      // random order must be consistent for as long as the comparator is in use.
      assertTrue(random.compare(sorted.get(i - 1), sorted.get(i)) <= 0);
    }
  }
}
