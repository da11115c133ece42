/*
 * Pixel gap between stacked items: 5 dp, converted once when the class loads.
 */
package com.elrilia.nextlauncher.multiselect;

import com.elrilia.util.DensityUtil;

public class MultiSelectDimens {
	public static final int spacing = DensityUtil.dipToPx(5.0F);
}
