/*
 * Feedback screen built in code from a text field and a send button. Pressing send calls
 * saveFeedback, which appends one record line to CacheDirs.feedbackRecordFile, and the screen
 * closes only if that write succeeded.
 */
package com.evrotia.go.gomarket.core.appgame.base.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evrotia.go.gomarket.core.utils.CacheDirs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The store's feedback screen. Extras: "entrance" (1 from the menu, 2 from an app's detail) and
 * "appname" (the package the feedback is about). Sent feedback is kept, one line each, in
 * CacheDirs.feedbackRecordFile.
 */
public class AppFeedbackActivity extends Activity {

	EditText contentEdit;

	int entrance;

	String appName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, entrance defaults to 1.
		entrance = getIntent().getIntExtra("entrance", 1);
		appName = getIntent().getStringExtra("appname");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		contentEdit = new EditText(this);
		contentEdit.setMinLines(5);
		layout.addView(contentEdit);
		Button sendButton = new Button(this);
		sendButton.setText(android.R.string.ok);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (saveFeedback(contentEdit.getText().toString())) {
					finish();
				}
			}
		});
		layout.addView(sendButton);
		setContentView(layout);
	}

	/**
	 * Empty text is not sent; returns whether the feedback was kept.
	 */
	boolean saveFeedback(String content) {
		// Whitespace-only text counts as empty, so the screen stays open.
		if (content == null || content.trim().length() == 0) {
			return false;
		}
		File file = new File(CacheDirs.feedbackRecordFile);
		// The parent directory is created first so that opening the writer does not fail on a
		// fresh device.
		file.getParentFile().mkdirs();
		FileWriter writer = null;
		try {
			// Opened in append mode, so earlier records are kept.
			writer = new FileWriter(file, true);
			// Fields are separated by "||" and newlines become spaces, so each record is one line;
			// for example, "hi\nthere" is stored as "hi there".
			writer.write(System.currentTimeMillis() + "||" + entrance + "||" + appName + "||"
					+ content.trim().replace('\n', ' ') + "\n");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
