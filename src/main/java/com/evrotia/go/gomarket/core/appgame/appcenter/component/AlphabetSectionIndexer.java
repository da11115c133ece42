/*
 * Maps list positions to named sections for a fast-scroll index. The constructor turns per-section
 * item counts into starting offsets once, and both lookup methods answer from that offset array.
 * The array is in ascending order while counts are not negative, because each offset is the
 * running sum of the counts before it.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.widget.SectionIndexer;

import java.util.Arrays;

public class AlphabetSectionIndexer implements SectionIndexer {
  private final String[] sections;
  private final int[] sectionOffsets;
  private final int totalCount;

  /**
   * 'sectionCounts' holds the number of items in each section; a section starts at the sum of
   * the counts of the sections before it. Null section names become " ", others are trimmed.
   */
  public AlphabetSectionIndexer(String[] sections, int[] sectionCounts) {
    if (sections == null || sectionCounts == null) {
      throw new NullPointerException();
    }
    if (sections.length != sectionCounts.length) {
      throw new IllegalArgumentException("The sections and counts arrays must have "
          + "the same length");
    }
    // The caller's array is kept as it is, not copied, and its entries are rewritten in place, so
    // the trimmed or replaced names also show through the original array.
    this.sections = sections;
    sectionOffsets = new int[sectionCounts.length];
    int offset = 0;
    for (int i = 0; i < sectionCounts.length; i++) {
      if (this.sections[i] == null) {
        this.sections[i] = " ";
      } else {
        this.sections[i] = this.sections[i].trim();
      }
      sectionOffsets[i] = offset;
      offset += sectionCounts[i];
    }
    // The sum of all counts is the first position past the end; getSectionForPosition rejects it
    // and anything beyond.
    totalCount = offset;
  }

  @Override
  public Object[] getSections() {
    return sections;
  }

  @Override
  public int getPositionForSection(int section) {
    if (section < 0 || section >= sections.length) {
      return -1;
    }
    return sectionOffsets[section];
  }

  @Override
  public int getSectionForPosition(int position) {
    if (position < 0 || position >= totalCount) {
      return -1;
    }
    // A missing position gives -(insertionPoint) - 1, so -index - 2 is the section just before the
    // insertion point. With counts {3, 2, 4} the offsets are {0, 3, 5}: position 4 is not found,
    // the insertion point is 2, binarySearch returns -3, and 3 - 2 gives section 1. Position 5 is
    // found directly at section 2.
    int index = Arrays.binarySearch(sectionOffsets, position);
    return index >= 0 ? index : -index - 2;
  }
}
