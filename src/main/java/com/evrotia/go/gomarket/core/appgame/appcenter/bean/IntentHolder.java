/*
 * Wraps one Intent with get and set access, plus a position that setPosition writes and nothing
 * here reads.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.bean;

import android.content.Intent;

/**
 * <br>功能简述:intent
 * <br>功能详细描述:
 * <br>注意:
 */
public class IntentHolder {

	 private Intent intent;
	 
	 @SuppressWarnings("unused")
	private int position;
	 
	 public Intent getIntent() {
		 return intent;
	 }
	 
	 public void setIntent(Intent intent) {
		this.intent = intent;
	}
	
	 public void setPosition(int postion) {
		 position = postion;
	}
}
