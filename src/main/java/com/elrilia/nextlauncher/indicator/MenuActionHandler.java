/*
 * Carries out indicator menu actions chosen by action string. The mix-theme action toggles theme
 * mixing and posts an exit notification when turning it on. The strength action flips a stored
 * screen setting. Unknown actions do nothing, and a null action throws on equals.
 */
package com.elrilia.nextlauncher.indicator;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;

public class MenuActionHandler
{
  public static void performAction(Context context, String action)
  {
    if (action.equals(SmartMenu.ACTION_MIXTHEME)) {
    	ThemeMixController mixController = ThemeMixController.getInstance();
    	if(mixController.isEnabled()){
    		mixController.disableMix();
    	}else{
			NotificationManager nm = (NotificationManager)context.getSystemService("notification");
			Notification n = new Notification();
			n.icon = R.drawable.icon;
			n.tickerText = context.getResources().getString(R.string.mix_theme_status);
			// 32 and 16 are Notification.FLAG_NO_CLEAR and FLAG_AUTO_CANCEL: the notice survives
			// clear-all but is removed once tapped, which sends the exit broadcast.
			n.flags = 32;
			n.flags |= 16;
			n.setLatestEventInfo(context, context.getResources().getString(R.string.mix_theme_status), 
					context.getResources().getString(R.string.mix_theme_save_exit), 
					PendingIntent.getBroadcast(context, 0, new Intent("com.action.EXITMIXTHEME"), 0));
			// The notice is posted before mixing is enabled; posting again with the same id
			// replaces it instead of adding another.
			nm.notify(1888, n);
			mixController.enableMix(context);
      }
    }else if(action.equals(SmartMenu.ACTION_STRENGTH_EFFECT)) {
		ScreenSettings settings  = LauncherApplication.getPrefs().getScreenSettings();
		settings.setStrengthEffect(!settings.isStrengthEffect());
    }
  }
}
