/*
 * Builds one horizontal list row in code. A title text takes all the width the button leaves, and
 * an "update" button sits on the right. The button's label comes from LocalizedStrings, and
 * margins are converted from dp with NetworkUtils.dpToPx.
 */
package com.sytadex.util.unionprotocol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListItem extends LinearLayout {

	private Button updateButton;
	private TextView titleView;

	public ListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		initLayout(context);
	}

	private void initLayout(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		// With a null context no children are added, so titleView and updateButton stay null.
		if (context == null) {
			return;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A weight of 1 lets the title absorb the leftover width, which keeps the button at its
		// wrapped size at the right edge.
		params.weight = 1;
		params.leftMargin = NetworkUtils.dpToPx(context, 15);
		titleView = new TextView(context);
		titleView.setTextSize(18);
		addView(titleView, params);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.topMargin = NetworkUtils.dpToPx(context, 3);
		params2.rightMargin = NetworkUtils.dpToPx(context, 10);
		updateButton = new Button(context);
		updateButton.setText(LocalizedStrings.getInstance().getString("update"));
		// The button does not take focus, so the row itself can still receive focus and clicks.
		updateButton.setFocusable(false);
		addView(updateButton, params2);
	}

}
