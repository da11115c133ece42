/*
 * Holds one gesture binding: its id, name, action code, action string and shortcut item.
 * fillContentValues and readFromCursor map it to and from a database row by column name.
 */
package com.elrilia.nextlauncher.pref.screen;

import android.content.ContentValues;
import android.database.Cursor;

public class GesturePrefs{

	public int gestureId;
	public String gestureName;
	public int gestureAction;
	public String action;
	public int goShortcutItem;
	
	public GesturePrefs() {
		// goShortcutItem starts at -1, while the other fields keep their Java defaults of 0 and
		// null.
		this.goShortcutItem = -1;
	}

	public void fillContentValues(ContentValues cv) {
		if (cv != null) {
			cv.put("gestureid", gestureId);
			cv.put("gesturename", gestureName);
			cv.put("gestureaction", gestureAction);
			cv.put("action", action);
			cv.put("goshortcutitem", goShortcutItem);	
		}
	}

	public boolean readFromCursor(Cursor cursor) {
		boolean exist = false;
		if (null != cursor) {
			exist = cursor.moveToFirst();
			if (exist) {
				int gestureid = cursor.getColumnIndex("gestureid");
				int gesturename = cursor.getColumnIndex("gesturename");
				int gestureaction = cursor.getColumnIndex("gestureaction");
				int action = cursor.getColumnIndex("action");
				int goshortcutitem = cursor.getColumnIndex("goshortcutitem");
				
				// A row that lacks any of the five columns counts as not found, and no field is
				// changed.
				if (-1 == gestureid ||-1 == gesturename ||-1 == gestureaction
						||-1 == action ||-1 == goshortcutitem) {
					exist = false;
					return exist; 
				}
				
				this.gestureId = cursor.getInt(gestureid);
				this.gestureName = cursor.getString(gesturename);
				this.gestureAction = cursor.getInt(gestureaction);
				this.action = cursor.getString(action);				
				this.goShortcutItem = cursor.getInt(goshortcutitem);	
											
			}
		}
		return exist;
	}

}
