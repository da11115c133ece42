/*
 * Forces the resource locale from the SIM card's country: a China SIM gives Locale.CHINA, a Korea
 * SIM gives Locale.KOREA, and any other country gives Locale.US, written back through
 * updateConfiguration.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleUpdater
{
	public static void applySimCountryLocale(Context ctx, Resources r) {
		if ((ctx == null) || (r == null)) {
			return;
		}

		TelephonyManager manager = (TelephonyManager)ctx.getSystemService("phone");
		if (manager != null) {
			String simCountry = manager.getSimCountryIso();
			// With a null or empty SIM country, the configuration stays as it was.
			if (!TextUtils.isEmpty(simCountry)) {
				DisplayMetrics metrics = r.getDisplayMetrics();
				Configuration config = r.getConfiguration();

				if (simCountry.equalsIgnoreCase(Locale.CHINA.getCountry())) {
					config.locale = Locale.CHINA;
				}
				else if (simCountry.equalsIgnoreCase(Locale.KOREA.getCountry())) {
					config.locale = Locale.KOREA;
				}
				else {
					config.locale = Locale.US;
				}
				r.updateConfiguration(config, metrics);
			}
		}
	}
}
