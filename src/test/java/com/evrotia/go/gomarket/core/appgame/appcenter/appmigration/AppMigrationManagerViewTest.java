/*
 * Checks how the app-migration screen sorts installed apps. Three packages with different storage
 * flags and install locations are installed, the app center activity is started, and message 13027
 * is sent to show the migration view. Once its scroller shows three pages, the candidate list must
 * hold only the movable phone app, and the chosen list only the app already on SD. The section
 * list must hold both under letter headers, and a row's content tap must open the system App-Info
 * screen.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.res.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A bare Application is used, so AppContext is given it by hand before any store code runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMigrationManagerViewTest {

	/** The migration screen (13027) lists movable phone apps as "to SD" and SD apps as done; a row opens App-Info to move it. */
	@Test
	public void appsAreSortedIntoMigrationTabs() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Set first, before the activity or the view reads it.
		AppContext.setApplication(app);
		// Already on SD through FLAG_EXTERNAL_STORAGE, so it is expected in the chosen list.
		install(app, "com.example.sd", "Sd", ApplicationInfo.FLAG_EXTERNAL_STORAGE, PackageInfo.INSTALL_LOCATION_AUTO);
		// On the phone but preferring external storage, so it is expected as a candidate.
		install(app, "com.example.movable", "Movable", 0, PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL);
		// Internal-only, so it must appear in neither list.
		install(app, "com.example.fixed", "Fixed", 0, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class).setup().get();

		// The two message numbers are passed as they stand; 13027 is the migration screen named in
		// the test's comment.
		AppsManagementActivity.sendMessage(this, 26001, 13027, 0, null, null);
		// Searched for from the decor view, since the message attaches the view somewhere inside
		// the activity's window.
		AppMigrationManagerView view = find(activity.getWindow().getDecorView(), AppMigrationManagerView.class);
		// Polls up to 200 rounds, sleeping 10 ms and idling the main looper each time, until the
		// scroller has three children. The assertion below fails if it never does.
		for (int i = 0; i < 200 && view.scrollerView.getChildCount() < 3; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(3, view.scrollerView.getChildCount());
		// Bracketed names are type-3 items, so "[M]" is the section header for the letter M,
		// followed by its app.
		assertEquals("[M], Movable", names(view.candidateList));
		assertEquals("[S], Sd", names(view.chosenList));
		assertEquals("[M], Movable, [S], Sd", names(view.sectionAppsList));

		// Page 0 is the to-SD page. Its position 1 is the Movable row, after the header at
		// position 0.
		ListView toSd = (ListView) view.scrollerView.getChildAt(0).findViewById(IdRes.pinned_list);
		// The row is built straight from the adapter, so the check does not depend on the list
		// having laid out that row.
		View row = toSd.getAdapter().getView(1, null, toSd);
		row.findViewById(IdRes.content_layout).performClick();
		// The click must open App-Info, where the user moves the app, rather than move it
		// directly.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	private static String names(List items) {
		List<String> names = new ArrayList<String>();
		for (Object o : items) {
			AppMigrationItem item = (AppMigrationItem) o;
			// Type 3 marks a header and is bracketed, to tell headers from app names in the joined
			// string.
			names.add(item.getType() == 3 ? "[" + item.getName() + "]" : item.getName());
		}
		return String.join(", ", names);
	}

	/**
	 * Gives each package ApplicationInfo flags and an install location, the two things the sorting
	 * is tested on.
	 */
	private static void install(Application app, String pkg, String label, int flags, int location) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.installLocation = location;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Depth-first search that checks the view itself first, then each child in order. It returns
	 * the first view of the given type, or null if none is found.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
