/*
 * Reads the dock sizes once per init call. The fields stay at zero until init has run. The row
 * height depends on whether the device counts as a pad.
 */
package com.elrilia.nextlauncher.dock;

import android.content.Context;
import android.content.res.Resources;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;

/**
 * The dock's sizes, read from the resources: the height of the icon row, the height of the whole
 * dock band and the gap kept under it.
 */
class loaderCallback {
	float normalHeight;
	float fullHeight;
	float bottomOffset;

	void init(Context context) {
		Resources res = context.getResources();
		normalHeight = res.getDimension(DensityUtil.isPad ? R.dimen.dock_normal_layout_height_pad
				: R.dimen.dock_normal_layout_height);
		// The band is never shorter than the icon row, even if the band's own dimension is
		// smaller.
		fullHeight = Math.max(normalHeight, res.getDimension(R.dimen.dock_layout_height));
		bottomOffset = 0.0f;
	}
}
