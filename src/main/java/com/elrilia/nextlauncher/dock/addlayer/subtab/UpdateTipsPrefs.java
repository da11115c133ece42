/*
 * Records, per string key, whether a tip has been shown, in the private "updatetips" shared
 * preferences file.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class UpdateTipsPrefs {

	public static boolean isTipShown(Context context, String s) {
		// A null key or context reads as not shown, and a key never stored defaults to false.
		return s != null && context != null ? 
				context.getSharedPreferences("updatetips",
				Context.MODE_PRIVATE).getBoolean(s, false) : false;
	}
	
    public static void markTipShown(Context context, String s) {
        if (s != null && context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("updatetips",
                    Context.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            editor.putBoolean(s, true);
            // commit writes synchronously; a null key or context skips the write entirely.
            editor.commit();
        }
    }

}
