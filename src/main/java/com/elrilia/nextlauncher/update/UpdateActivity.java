/*
 * Shows the update offer built from the extras that VersionCheckTask puts in the intent. The
 * activity has no layout of its own; it only hosts an AlertDialog, whose OK, cancel and back
 * actions go to listener objects that are each given this activity.
 */
package com.elrilia.nextlauncher.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * The update dialog: the new version and its notes; OK leads to the launcher's market page,
 * cancel or back closes it.
 */
public class UpdateActivity extends Activity {

	/**
	 * Intent extra keys for the name, version, summary and URL; VersionCheckTask fills all four.
	 */
	static final String EXTRA_NAME = "update_name";
	static final String EXTRA_VERSION = "update_version";
	static final String EXTRA_SUMMARY = "update_summary";
	static final String EXTRA_URL = "update_url";

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		String name = getIntent().getStringExtra(EXTRA_NAME);
		String version = getIntent().getStringExtra(EXTRA_VERSION);
		// A missing name or version becomes empty text, so the title can be only partly filled;
		// for example, a null name with version 2.1 gives " 2.1".
		new AlertDialog.Builder(this)
				.setTitle((name != null ? name : "") + " " + (version != null ? version : ""))
				.setMessage(getIntent().getStringExtra(EXTRA_SUMMARY))
				.setPositiveButton(android.R.string.ok, new UpdateOkListener(this))
				.setNegativeButton(android.R.string.cancel, new UpdateDismissListener(this))
				.setOnCancelListener(new UpdateCancelListener(this))
				.show();
	}
}
