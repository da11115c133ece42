/*
 * Keeps four flags: high quality drawing, permanent memory, prevent force close and screen locked.
 * It maps them to integer columns of a database row through AngleUtil conversions. The
 * PreferenceDataManager is passed in by the caller and stored as given.
 */
package com.elrilia.nextlauncher.pref.screen;

import android.content.ContentValues;
import android.database.Cursor;

import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.util.AngleUtil;

public class MemoryPrefs { 
	/**
	 * highqualitydrawing
	 */
	private boolean highQualityDrawing; 
	/**
	 * ispemanentmemory
	 */
	private boolean permanentMemory;  
	/**
	 * preventforceclose
	 */
	private boolean preventForceClose;	
	/**
	 * screen locked
	 */
	private boolean screenLocked;

	private PreferenceDataManager preferences;
 
	
	public MemoryPrefs(PreferenceDataManager pref) {
		preferences = pref; 
		highQualityDrawing = false; 
		permanentMemory = false;
		// preventForceClose is the only flag that starts true.
		preventForceClose = true;			  
		screenLocked = false;

	}
	
	//ContentValues
	public void fillContentValues(ContentValues cv) {
		if (cv != null) {
			cv.put("highqualitydrawing", AngleUtil.toInt(highQualityDrawing));
			cv.put("preventforceclose", AngleUtil.toInt(preventForceClose));
			cv.put("ispemanentmemory", AngleUtil.toInt(permanentMemory));
			cv.put("screenlocked", AngleUtil.toInt(screenLocked));
			
	
		}
	}
	
	public boolean readFromCursor(Cursor cursor) {
		boolean exist = false;
		if (null != cursor) {
			exist = cursor.moveToFirst();
			if (exist) {
				int isperm = cursor.getColumnIndex("ispemanentmemory");
				int preventforceclose = cursor.getColumnIndex("preventforceclose");
				int highqualitydrawing = cursor.getColumnIndex("highqualitydrawing");
				int screenlocked = cursor.getColumnIndex("screenlocked");
				
	 
				// All four columns must exist, otherwise false is returned before any flag is
				// overwritten.
				if (-1 == isperm || -1 == preventforceclose || -1 == highqualitydrawing
						 || -1 == screenlocked) {
					exist = false;
					return exist; 
				}

		 
				permanentMemory = AngleUtil.toBoolean(cursor.getInt(isperm));
				preventForceClose = AngleUtil.toBoolean(cursor.getInt(preventforceclose)); 
				highQualityDrawing = AngleUtil.toBoolean(cursor.getInt(highqualitydrawing));
				screenLocked = AngleUtil.toBoolean(cursor.getInt(screenlocked));
				 
				
			}
 
		}
		return exist;
	}
 

	

	/**
	 * screen lock state
	 * @return the screenLocked
	 */
	public boolean isScreenLocked() {
		return screenLocked;
	}

	/**
	 * screen lock state
	 * @param screenLocked the screenLocked to set
	 */
	public boolean setScreenLocked(boolean screenLocked) {
		// Reports whether the lock state changed and leaves saving to the caller.
		boolean differentvalue = this.screenLocked != screenLocked;
		this.screenLocked = screenLocked;
		return differentvalue; 
	} 

}
