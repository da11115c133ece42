/*
 * Home-screen widget that opens the launcher when tapped. Each update applies one layout and one
 * click action to every widget id it is given; the click starts the launcher activity with the
 * home category.
 */
package com.elrilia.framework;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.os.R;

/**
 * 桌面小部件，点击后打开桌面
 *
 */
public class DeskAppProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Intent intent = new Intent(context, LauncherActivity.class);
		intent.addCategory("android.intent.category.HOME");
		// Android 12 and later refuse a PendingIntent that states no mutability.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		// The views are built from a package name and a layout id because the widget host inflates
		// them in its own process.
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.desk_widget_layout);
		views.setOnClickPendingIntent(R.id.desk_widget, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, views);

	}

}
