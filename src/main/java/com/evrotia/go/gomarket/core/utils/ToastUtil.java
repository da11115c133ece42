/*
 * Builds a Toast from a string resource without showing it; the caller must call show(), and an
 * unknown id throws Resources.NotFoundException.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class ToastUtil {

	public static Toast makeToast(Context context, int resId, int duration) throws Resources.NotFoundException {
    	Toast toast = Toast.makeText(context, resId, duration);
    	return toast;
	}
}
