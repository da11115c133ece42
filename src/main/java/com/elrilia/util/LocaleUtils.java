package com.elrilia.util;

import java.util.Locale;

/**
 * Locale checks for the entries of the default desktop.
 */
public class LocaleUtils {

	/**
	 * True when one of the codes is the language or the country of the current locale, case
	 * ignored. A null list matches nothing.
	 */
	public static boolean isLocaleMatched(String[] codes) {
		if (codes == null) {
			return false;
		}
		Locale locale = Locale.getDefault();
		for (String code : codes) {
			if (code == null) {
				continue;
			}
			code = code.trim();
			if (code.equalsIgnoreCase(locale.getLanguage()) || code.equalsIgnoreCase(locale.getCountry())) {
				return true;
			}
		}
		return false;
	}
}
