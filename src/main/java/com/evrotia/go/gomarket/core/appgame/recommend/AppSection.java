/*
 * One list row: a header when title is non-empty, otherwise an app row.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import java.util.ArrayList;

public class AppSection {
	public String title = "";
	public ArrayList apps = new ArrayList();
}
