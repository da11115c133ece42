/*
 * Copies R.dimen ids into constants with the names callers use. Each value is an id, not a length,
 * and must be turned into pixels through Resources, for example with getDimensionPixelSize.
 */
package com.evrotia.res;

import com.evrotia.R;

/**
 * The app centre's dimensions under the names its code uses (R.dimen).
 */
public final class DimenRes {

  /**
   * alertDialogMargin and dialogMargin are distinct R.dimen entries, so a margin change must be
   * made in the resource that each dialog uses.
   */
  public static final int alertDialogMargin = R.dimen.alertDialogMargin;
  public static final int app_detail_item_height = R.dimen.app_detail_item_height;
  public static final int app_detail_item_width = R.dimen.app_detail_item_width;
  public static final int badge_size = R.dimen.badge_size;
  public static final int badge_text_size = R.dimen.badge_text_size;
  /**
   * Button text size comes in two entries, chineseButtonTextSize and defaultButtonTextSize, and
   * callers choose between them.
   */
  public static final int chineseButtonTextSize = R.dimen.chineseButtonTextSize;
  public static final int defaultButtonTextSize = R.dimen.defaultButtonTextSize;
  public static final int detail_page_height = R.dimen.detail_page_height;
  public static final int detail_page_width = R.dimen.detail_page_width;
  public static final int detail_scroll_left_padding = R.dimen.detail_scroll_left_padding;
  public static final int detail_scroll_right_padding = R.dimen.detail_scroll_right_padding;
  public static final int dialogMargin = R.dimen.dialogMargin;
  /**
   * header_padding, section_header_padding and section_padding are separate entries, as are the
   * _left variants below, so each spacing is tuned on its own.
   */
  public static final int header_padding = R.dimen.header_padding;
  public static final int header_padding_left = R.dimen.header_padding_left;
  public static final int listItemHeight = R.dimen.listItemHeight;
  public static final int pic_height = R.dimen.pic_height;
  public static final int pic_width = R.dimen.pic_width;
  public static final int popupItemHeight = R.dimen.popupItemHeight;
  public static final int popupWidth = R.dimen.popupWidth;
  public static final int sectionPaddingLeft = R.dimen.sectionPaddingLeft;
  public static final int sectionPaddingVertical = R.dimen.sectionPaddingVertical;
  public static final int section_header_padding = R.dimen.section_header_padding;
  public static final int section_padding = R.dimen.section_padding;
  public static final int section_title_padding = R.dimen.section_title_padding;
  public static final int title_padding_left = R.dimen.title_padding_left;
}
