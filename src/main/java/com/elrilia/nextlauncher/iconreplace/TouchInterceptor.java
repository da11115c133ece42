/*
 * A true result from onInterceptTouch consumes the event before ScrollGridView dispatches it.
 */
package com.elrilia.nextlauncher.iconreplace;

import android.view.MotionEvent;

interface TouchInterceptor {

	public boolean onInterceptTouch(MotionEvent event);
}
