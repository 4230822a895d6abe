/*
 * Orders presentation cloud tags by name, by count (getNumberOf) or at random, chosen once at
 * construction. Sort order reverses the name and count orderings. Random keys are drawn per tag
 * and kept in a map for the comparator's lifetime, so one instance gives a repeatable order that
 * ignores the sort order.
 */
package com.drasatia.framework.tag.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import neo.xredsys.presentation.PresentationCloudTag;

public class PresentationCloudTagComparator implements Comparator<PresentationCloudTag> {

  public enum TagSortCriteria {
    ALPHABETICAL, RANKING, RANDOM
  }

  public enum TagSortOrder {
    ASCENDING, DESCENDING
  }

  /**
   * For RANDOM, each tag draws one random key on first use, so a sort gives a random but consistent order.
   */
  private final Map<PresentationCloudTag, Integer> mRandomKeys = new HashMap<PresentationCloudTag, Integer>();
  private TagSortCriteria mSortCriteria;
  private TagSortOrder mSortOrder;
  private Random mRandomGenerator;

  /**
   * Defaults to ascending order.
   */
  public PresentationCloudTagComparator(TagSortCriteria pSortCriteria) {
    this(pSortCriteria, TagSortOrder.ASCENDING);
  }

  public PresentationCloudTagComparator(TagSortCriteria pSortCriteria, TagSortOrder pSortOrder) {

    super();
    mSortCriteria = pSortCriteria;
    mSortOrder = pSortOrder;
    // Only random sorting needs a generator, so other criteria leave it null.
    if (mSortCriteria == TagSortCriteria.RANDOM) {
      mRandomGenerator = new Random();
    }
  }

  @Override
  public int compare(PresentationCloudTag pTag1, PresentationCloudTag pTag2) {

    // Any criteria other than RANDOM or RANKING, including null, falls through to name comparison.
    if (mSortCriteria == TagSortCriteria.RANDOM) {
      return randomCompare(pTag1, pTag2);
    }

    if (mSortCriteria == TagSortCriteria.RANKING) {
      return compareByRank(pTag1, pTag2);
    }

    return compareByName(pTag1, pTag2);
  }

  private int compareByName(PresentationCloudTag pTag1, PresentationCloudTag pTag2) {

    String name1 = pTag1.getName();
    // Null names count as empty strings, so they sort first when ascending and last when
    // descending.
    if (name1 == null) {
      name1 = "";
    }
    String name2 = pTag2.getName();
    if (name2 == null) {
      name2 = "";
    }

    // Any order other than ASCENDING, including null, reverses the comparison.
    return (mSortOrder == TagSortOrder.ASCENDING) ? name1.compareTo(name2) : name2.compareTo(name1);
  }

  private int compareByRank(PresentationCloudTag pTag1, PresentationCloudTag pTag2) {

    int count1 = pTag1.getNumberOf();
    int count2 = pTag2.getNumberOf();

    int result = 0;

    // Counts are compared explicitly rather than subtracted, so large counts cannot overflow into
    // a wrong sign. Equal counts return 0 in either order.
    if (count1 < count2) {
      result = -1;
    }
    if (count1 > count2) {
      result = 1;
    }

    if (result != 0 && mSortOrder != TagSortOrder.ASCENDING) {
      result = -result;
    }

    return result;
  }

  private int randomCompare(PresentationCloudTag pTag1, PresentationCloudTag pTag2) {

    if (mRandomGenerator == null) {
      return 0;
    }
    // Keys accumulate across calls, so reusing this comparator reproduces the same order, and the
    // map grows by one entry per distinct tag it sees.
    Integer key1 = mRandomKeys.computeIfAbsent(pTag1, pTag -> mRandomGenerator.nextInt());
    return key1.compareTo(mRandomKeys.computeIfAbsent(pTag2, pTag -> mRandomGenerator.nextInt()));
  }
}
