package com.drasatia.framework.tag.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drasatia.framework.tag.util.PresentationCloudTagComparator.TagSortCriteria;
import com.drasatia.framework.tag.util.PresentationCloudTagComparator.TagSortOrder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import neo.xredsys.presentation.PresentationCloudTag;

import org.junit.Test;

public class PresentationCloudTagComparatorTest {

  private final PresentationCloudTag mBeta = new PresentationCloudTag("beta", 3);
  private final PresentationCloudTag mAlpha = new PresentationCloudTag("Alpha", 5);
  private final PresentationCloudTag mUnnamed = new PresentationCloudTag(null, 3);

  @Test
  public void alphabeticalSortsByNameWithNullFirst() {

    List<PresentationCloudTag> tags = Arrays.asList(mBeta, mAlpha, mUnnamed);
    tags.sort(new PresentationCloudTagComparator(TagSortCriteria.ALPHABETICAL));
    assertEquals(Arrays.asList(mUnnamed, mAlpha, mBeta), tags);
    tags.sort(new PresentationCloudTagComparator(TagSortCriteria.ALPHABETICAL, TagSortOrder.DESCENDING));
    assertEquals(Arrays.asList(mBeta, mAlpha, mUnnamed), tags);
  }

  @Test
  public void rankingComparesCountsAndKeepsTies() {

    PresentationCloudTagComparator ascending = new PresentationCloudTagComparator(TagSortCriteria.RANKING);
    PresentationCloudTagComparator descending = new PresentationCloudTagComparator(TagSortCriteria.RANKING,
        TagSortOrder.DESCENDING);
    assertEquals(-1, ascending.compare(mBeta, mAlpha));
    assertEquals(1, descending.compare(mBeta, mAlpha));
    assertEquals(0, ascending.compare(mBeta, mUnnamed));
    assertEquals(0, descending.compare(mBeta, mUnnamed));
  }

  @Test
  public void randomGivesOnlyMinusOneZeroOrOne() {

    PresentationCloudTagComparator random = new PresentationCloudTagComparator(TagSortCriteria.RANDOM);
    Set<Integer> results = new HashSet<Integer>();
    for (int i = 0; i < 100; i++) {
      results.add(random.compare(mBeta, mAlpha));
    }
    assertTrue(Arrays.asList(-1, 0, 1).containsAll(results) && results.size() > 1);
  }
}
