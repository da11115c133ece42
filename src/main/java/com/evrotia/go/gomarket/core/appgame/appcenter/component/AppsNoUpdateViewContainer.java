/*
 * A vertical panel that inflates one layout holding a summary line, an action button, a list and
 * an empty-state block, and binds an adapter to that list. Callers either hand in a new list with
 * setItems or call refresh or notifyChanged after the items change. Each of these routes notifies
 * the adapter and then has updateSummary rebuild the summary text, the button label and itemState
 * from the adapter's item count. Action clicks go through onActionClicked, which posts a message
 * to AppsManagementActivity with either the whole list or one item. After release, adapter is
 * null, so setItems, refresh and notifyChanged do nothing.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.utils.FeatureFlags;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;

public class AppsNoUpdateViewContainer extends LinearLayout {

	private Context context;
	private LayoutInflater inflater;
	private LinearLayout contentLayout;
	private Button actionButton;
	private TextView summaryText;
	private ListView listView;
	private AppsNoUpdateAdapter adapter;
	private AppsCallback listener;
	private Handler handler;

	private LinearLayout emptyLayout;
	private TextView emptyText;

	/**
	 * Set by updateSummary: 0 while the adapter holds no items or a null list, 1 once it holds at
	 * least one.
	 */
	int itemState = 0;

	public AppsNoUpdateViewContainer(Context context) {
		super(context);
		this.context = context;
		// init builds the inflater from the context field, so that field has to be assigned before
		// init runs in both constructors.
		init();
	}

	public AppsNoUpdateViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public void setListener(AppsCallback listener) {
		this.listener = listener;
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#faf9f9"));
		inflater = LayoutInflater.from(context);
		initViews();
	}

	private void initViews() {
		// The layout is inflated with a null parent, so its root layout params are not applied; it
		// is attached at the end of this method with explicit fill-parent params instead.
		contentLayout = (LinearLayout) inflater.inflate(LayoutIds2.apps_no_update_container, null);
		actionButton = (Button) contentLayout
				.findViewById(IdRes.no_update_action_button);
		actionButton.setOnClickListener(new AppsNoUpdateToggleListener(this));
		summaryText = (TextView) contentLayout
				.findViewById(IdRes.no_update_summary);
		listView = (ListView) contentLayout
				.findViewById(IdRes.no_update_list);
		// The adapter and both listeners receive this container rather than only the context.
		adapter = new AppsNoUpdateAdapter(this, context);
		listView.setAdapter(adapter);
		adapter.setIcon(getResources().getDrawable(
				DrawableIds2.apps_default_icon));

		// scrollListener is a field initializer, and those run before the constructor body, so it
		// is already set when init calls this.
		listView.setOnScrollListener(scrollListener);

		emptyLayout = (LinearLayout) contentLayout
				.findViewById(IdRes.no_update_empty_layout);
		emptyText = (TextView) contentLayout
				.findViewById(IdRes.no_update_empty_text);

		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		this.addView(contentLayout, lp);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setItems(ArrayList items) {
		if (adapter != null) {
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			updateSummary();
		}
	}

	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			updateSummary();
		}
	}

	public void notifyChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			updateSummary();
		}
	}

	// Shows either the empty state or the item count and switches the action button text accordingly
	private void updateSummary() {
		if (adapter != null) {
			ArrayList items = adapter.getItems();
			int created = 0;
			if (items != null) {
				created = items.size();
			}
			// This default text stays only in the empty case. For three items the non-empty branch
			// builds "3 " followed by the count suffix string.
			String summary = context.getString(ResString.no_update_empty_summary);
			if (created <= 0) {
				// The empty block is shown again here because the non-empty branch hides it.
				if (emptyLayout.getVisibility() == View.GONE) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
				// The empty text is shown first and then hidden again when FeatureFlags.isEnabled is
				// false, so it is visible only while that check passes.
				emptyText.setVisibility(View.VISIBLE);
				if (!FeatureFlags.isEnabled(context)) {
					emptyText.setVisibility(View.GONE);
				}
				actionButton.setText(ResString.no_update_button_text_empty);
				itemState = 0;
			} else {
				summary = created + " " + context.getString(ResString.no_update_count_suffix);
				emptyLayout.setVisibility(View.GONE);
				actionButton.setText(ResString.no_update_button_text);
				itemState = 1;
			}

			summaryText.setText(summary);
		}
	}

	public void release() {
		if (listView != null) {
			// Only the rows currently attached to the list are released. Each one is cast to
			// AppsNoUpdateInfoListItem, so every row must be of that type.
			int children = listView.getChildCount();
			if (children > 0) {
				AppsNoUpdateInfoListItem item;
				for (int i = 0; i < children; i++) {
					item = (AppsNoUpdateInfoListItem) listView.getChildAt(i);
					item.releaseViews();
				}
			}
			listView.setAdapter(null);
		}
		if (adapter != null) {
			ArrayList items = adapter.getItems();
			if (items != null) {
				items = null;
			}
			adapter = null;
		}
	}

	// A null package name applies the action to all items, otherwise to the item at pos
	final void onActionClicked(String packageName, int pos) {
		// The third int argument tells the two cases apart: 0 goes with the full list and 1 goes
		// with the single item at pos. In both cases the summary is recomputed right after
		// posting.
		if (packageName == null) {
			AppsManagementActivity.postMessage(this, 22000,
					13032, 0,
					adapter.getItems(), null);
			adapter.notifyDataSetChanged();
			updateSummary();
		} else {
			AppsManagementActivity.postMessage(this, 22000,
					13032, 1,
					adapter.getItem(pos), null);
			adapter.notifyDataSetChanged();
			updateSummary();
		}
	}

	private AbsListView.OnScrollListener scrollListener = new AppsNoUpdateScrollListener(
			this);
}
