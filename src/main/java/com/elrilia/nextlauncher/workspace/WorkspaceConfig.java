/*
 * Holds the workspace translucency flag as one shared instance. getInstance builds it from the
 * application context and reads the stored value once, and setTranslucent changes only the
 * in-memory copy until save writes it back. After destroyInstance the next getInstance reads the
 * preferences again, so a change that was not saved first is lost.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The workspace's own stored configuration: whether the GL surface is drawn translucent over the
 * wallpaper. Read once, written back when the launcher goes away.
 */
public class WorkspaceConfig {
	private static final String PREFS = "workspace_config";
	private static WorkspaceConfig instance;

	private boolean translucent;

	private WorkspaceConfig(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Defaults to translucent when nothing has been stored yet.
		translucent = sp.getBoolean("translucent", true);
	}

	public static synchronized WorkspaceConfig getInstance(Context context) {
		if (instance == null) {
			instance = new WorkspaceConfig(context.getApplicationContext());
		}
		return instance;
	}

	public static synchronized void destroyInstance() {
		instance = null;
	}

	public boolean isTranslucent() {
		return translucent;
	}

	public void setTranslucent(boolean translucent) {
		this.translucent = translucent;
	}

	public void save(Context context) {
		// commit writes synchronously, so the value is on disk when save returns.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("translucent", translucent).commit();
	}
}
