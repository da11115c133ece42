/*
 * Binds SearchItem entries to grid cells, each with an icon, a highlighted title and an uninstall
 * button. Shaking mode is one flag: setShaking starts or stops a scale animation on every content
 * view collected in animatedViews. getView shows uninstall buttons only while that flag is set.
 */
package com.elrilia.nextlauncher.appdrawer.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.appdrawer.ScaleAnimationFactory;
import com.elrilia.nextlauncher.iconreplace.ItemListAdapter;
import com.elrilia.nextlauncher.os.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchResultAdapter extends ItemListAdapter {
	private boolean shaking;
	private ScaleAnimationFactory animationFactory = new ScaleAnimationFactory();
	private Set animatedViews = new HashSet();

	public SearchResultAdapter(List resultList, Context context) {
		super(resultList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchItem item = null;
		try {
			item = (SearchItem) getItem(position);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		if (item == null) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.app_search_item, parent, false);
			// Only freshly inflated views are registered, so each content view joins the set once,
			// and it starts shaking at once if the mode is already on.
			addAnimatedView(view.findViewById(R.id.content));
		}
		final ShortcutInfo info = item.info;
		ImageView image = (ImageView) view.findViewById(R.id.image);
		image.setImageBitmap(info.getIcon());
		SpannableString sb = new SpannableString(info.title);
		int COLOR_LIGHT_BLUE = 0xFF33B5E5;
		// Example: matchPos 1 and matchLength 2 colour title characters 1 and 2, while history
		// items have matchLength 0 and stay plain.
		if (item.matchLength != 0) {
			sb.setSpan(new ForegroundColorSpan(COLOR_LIGHT_BLUE),
					item.matchPos, item.matchPos + item.matchLength,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		TextView title = (TextView) view.findViewById(R.id.text);
		title.setText(sb);

		View uninstallBtn = view.findViewById(R.id.uninstall);
		if (isShaking()) {
			if (!info.isSystemApp) {
				uninstallBtn.setVisibility(View.VISIBLE);
				// The listener is rebuilt on every bind because a recycled view may now show
				// another shortcut.
				uninstallBtn.setOnClickListener(new UninstallClickListener(this, info, uninstallBtn));
			} else {
				// INVISIBLE rather than GONE keeps the cell layout the same in and out of shaking
				// mode.
				uninstallBtn.setVisibility(View.INVISIBLE);
			}
		} else {
			uninstallBtn.setVisibility(View.INVISIBLE);
		}
		view.setTag(item);
		return view;
	}

	public void setShaking(boolean shaking) {
		this.shaking = shaking;
		Iterator iter = animatedViews.iterator();
		while (iter.hasNext()) {
			View view = (View) iter.next();
			if (this.shaking) {
				view.startAnimation(animationFactory.createViewScaleAnimation());
			} else {
				view.clearAnimation();
			}
		}
	}

	private void addAnimatedView(View view) {
		animatedViews.add(view);
		if (shaking) {
			view.startAnimation(animationFactory.createViewScaleAnimation());
		}
	}

	public boolean isShaking() {
		return shaking;
	}
}
