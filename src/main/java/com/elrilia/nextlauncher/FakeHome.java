package com.elrilia.nextlauncher;

import android.app.Activity;

/**
 * A second HOME activity, enabled for a moment by ensureDefaultHome so that the system asks the
 * user again which launcher is the home.
 */
public class FakeHome extends Activity {
}
