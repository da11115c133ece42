/*
 * Holds one lazily created TextView, which the first setSummary inserts as the first child.
 * showSummary and hideSummary show or hide the whole strip.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The summary line above a store list (layout container_summary_view).
 */
public class ContainerSummaryView extends LinearLayout {

	private TextView summaryText;

	public ContainerSummaryView(Context context) {
		super(context);
	}

	public ContainerSummaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private TextView getSummaryText() {
		if (summaryText == null) {
			summaryText = new TextView(getContext());
			addView(summaryText, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
		return summaryText;
	}

	/**
	 * @param html true when the summary is HTML text from the server
	 */
	public void setSummary(String summary, boolean html) {
		// With html true the text goes through Html.fromHtml. A null summary skips that step and
		// clears the text, since TextView shows null as empty.
		getSummaryText().setText(html && summary != null ? Html.fromHtml(summary) : summary);
	}

	public void showSummary() {
		setVisibility(View.VISIBLE);
	}

	public void hideSummary() {
		// GONE rather than INVISIBLE, so the freed space is given back to the layout.
		setVisibility(View.GONE);
	}
}
