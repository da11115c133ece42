/*
 * Helpers for launcher shortcut items: one starts the uninstall of the app behind a shortcut, the
 * other picks the intent to launch, rewriting contacts and phone shortcuts.
 */
package com.elrilia.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.os.R;

import java.net.URISyntaxException;

public class ShortcutUtils {	
	/**
	 * Ignores non-shortcut items and shortcuts that lack an intent or component. The three listed
	 * special actions get an uninstall_fail toast instead of an uninstall prompt, and any
	 * exception is swallowed.
	 */
	public static void uninstallShortcut(Context context, ItemInfo item) {
		if(item == null || !(item instanceof ShortcutInfo)) {
			return;
		}
		
		ShortcutInfo shortcutInfo = (ShortcutInfo)item;
		if(shortcutInfo.intent == null) {
			return;
		}
		
		ComponentName componentName = shortcutInfo.intent.getComponent();
		if(componentName == null) {
			return;
		}
		
		try {
			if(!"com.evrotia.intent.action.FUNC_SPECIAL_APP_GOSTORE".equals(shortcutInfo.intent.getAction())
				&& !"com.evrotia.intent.action.FUNC_SPECIAL_APP_GOTHEME".equals(shortcutInfo.intent.getAction())
				&& !"com.evrotia.intent.action.FUNC_SPECIAL_APP_GOWIDGET".equals(shortcutInfo.intent.getAction())) {
				AppUtils.uninstallPackage(context, componentName.getPackageName());
			}
			else
			{
				Toast.makeText(context, R.string.uninstall_fail, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {

		}
	}
	
	public static Intent getShortcutIntent(ShortcutInfo shortcutInfo) {
		if(shortcutInfo == null || shortcutInfo.intent == null) {
			return null;
		}
		
		Intent intent = null;
		// A contacts router shortcut with no data and no extras is parsed again from intentString;
		// if parsing fails, the stored intent is used.
		if (shortcutInfo.intent.getComponent() != null 
				&& "com.android.contacts.ShortcutRouterActivity".equals(shortcutInfo.intent.getComponent().getClassName())
				&& shortcutInfo.intent.getData() == null 
				&& shortcutInfo.intent.getExtras() == null) {// Contacts.
			try {
				intent = Intent.parseUri(shortcutInfo.intentString, Intent.URI_INTENT_SCHEME);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		
		// This check runs after the contacts case and overrides it. It returns a copy with
		// ACTION_CALL, so the stored intent is left unchanged.
		if (Intent.ACTION_CALL_PRIVILEGED.equals(shortcutInfo.intent.getAction())) {// Phone
			intent = new Intent(shortcutInfo.intent);
			intent.setAction(Intent.ACTION_CALL);
		}
		
		if (intent == null) {
			intent = shortcutInfo.intent;
		}
		
		return intent;
	}
}
