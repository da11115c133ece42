/*
 * Aliases R.color ids under fixed Java names, so callers refer to these constants and only this
 * file names the R fields.
 */
package com.evrotia.res;

import com.evrotia.R;

/**
 * The app centre's colours under the names its code uses (R.color).
 */
public final class ColorIds {

  /**
   * batch_button_disabled_text, button_text_disabled and disabled_button_text are three separate
   * R.color entries, so changing one colour leaves the other two as they are.
   */
  public static final int batch_button_disabled_text = R.color.batch_button_disabled_text;
  public static final int button_text_disabled = R.color.button_text_disabled;
  public static final int button_text_enabled = R.color.button_text_enabled;
  public static final int disabled_button_text = R.color.disabled_button_text;
  public static final int icon_background = R.color.icon_background;
  public static final int item_bg = R.color.item_bg;
  /**
   * item_bg and item_normal_bg are likewise two separate entries.
   */
  public static final int item_normal_bg = R.color.item_normal_bg;
  public static final int list_bg = R.color.list_bg;
  public static final int migration_background = R.color.migration_background;
  public static final int pic_placeholder_bg = R.color.pic_placeholder_bg;
  public static final int scroller_background = R.color.scroller_background;
  public static final int scroller_indicator = R.color.scroller_indicator;
  public static final int success_text = R.color.success_text;
  public static final int update_text = R.color.update_text;
}
