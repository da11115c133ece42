/*
 * Builds a tab strip inside a vertical LinearLayout: a row of text tabs separated by divider
 * images, with a ScrollTip indicator and a shadow stacked beneath it. setTabs rebuilds the row and
 * highlights index 0. selectTab recolours the old and new tabs, then moves the ScrollTip by the
 * distance between the two indices. selectedIndex must therefore be updated only after
 * moveScrollTip has read it. Every tab stores its position as an Integer tag and shares one
 * TabClickListener built with this bar, while the ItemPositionListener is only stored here.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.utils.ButtonTextSizer;
import com.evrotia.go.gomarket.core.appgame.gostore.util.GoStoreUtils;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.DrawableIds2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppGameTabsBar extends LinearLayout
{
	/**
	 * Holds the tab TextViews in display order, so a list index equals the tab's tag and the index
	 * selectTab takes.
	 */
	ArrayList tabViews;
	ItemPositionListener callback;
	OnClickListener tabClickListener;
	/**
	 * Stays null until addTabViews builds it; selectTab reaches it only when tabViews is
	 * non-empty, which happens after it is built.
	 */
	private ScrollTip scrollTip;
	private int selectedIndex;

	public AppGameTabsBar(Context context, ItemPositionListener callback)
	{
		super(context);
		this.scrollTip = null;
		tabClickListener = new TabClickListener(this);
		initialize(callback);
	}

	private void initialize(ItemPositionListener callback)
	{
		setOrientation(LinearLayout.VERTICAL);

		setTallLayout();

		tabViews = new ArrayList();

		this.callback = callback;
	}

	/**
	 * Fixes the bar height at 68dp with zero side margins; setShortLayout does the same with 60dp.
	 */
	public void setTallLayout()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, GoStoreUtils.dipToPx(
						getContext(), 68));
		params.leftMargin = params.rightMargin = DisplayUtils.dipToPx(0.0F);
		setLayoutParams(params);
	}

	public void setShortLayout()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, GoStoreUtils.dipToPx(
						getContext(), 60));
		params.leftMargin = params.rightMargin = DisplayUtils.dipToPx(0.0F);
		setLayoutParams(params);
	}

	/**
	 * One caption or fewer hides the bar (visibility 8, GONE) and builds nothing: ["A"] hides it,
	 * while ["A","B"] shows two tabs with the first highlighted. Only the tracking list is emptied
	 * here; removing child views is left to clearTabs.
	 */
	public void setTabs(List tabList)
	{
		if (tabViews == null)
		{
			tabViews = new ArrayList();
		}
		if (tabViews.size() > 0)
		{
			tabViews.clear();
		}
		if ((tabList == null) || (tabList.size() <= 1))
		{
			setVisibility(8);
		}
		else
		{
			setVisibility(0);
			addTabViews(tabList);
			if (tabViews.size() > 0)
			{
				// Set directly rather than through selectTab, which returns early when the index
				// equals the current selection; addTabViews already placed the ScrollTip at 0.
				this.selectedIndex = 0;
				updateTabColor(0, true);
			}
		}
	}

	private void addTabViews(List tabList)
	{
		Context context = getContext();
		if ((context == null) || (tabList == null) || (tabList.size() <= 0))
		{
			return;
		}
		LinearLayout tabsButtonHolder = new LinearLayout(context);
		tabsButtonHolder.setOrientation(HORIZONTAL);
		// Height 0 with weight 1 makes the tab row take all height left after the weight-0 scroll
		// tip and shadow.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		layoutParams.weight = 1.0F;
		// Width 0 with weight 1 splits the row equally among tabs, while dividers keep weight 0,
		// an 18dp height and vertical centring (gravity 16).
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		contentParams.weight = 1.0F;
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				DisplayUtils.dipToPx(18.0F));
		lineParams.gravity = 16;
		lineParams.weight = 0.0F;

		int tabsCount = tabList.size();

		for (int i = 0; i < tabsCount; ++i)
		{
			TextView tabView = createTabView(context, i, tabsCount,
					(String) tabList.get(i));
			if (tabViews != null)
			{
				tabViews.add(tabView);
			}
			tabsButtonHolder.addView(tabView, contentParams);
			// Dividers go only between tabs, so 3 tabs give tab, line, tab, line, tab.
			if (i != tabsCount - 1)
			{
				ImageView line = new ImageView(context);
				line.setBackgroundResource(DrawableIds2.tabs_divider);
				tabsButtonHolder.addView(line, lineParams);
			}
		}

		addView(tabsButtonHolder, layoutParams);

		LinearLayout.LayoutParams scrollTipParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DisplayUtils.dipToPx(2.6666667F));
		scrollTipParams.weight = 0.0F;
		// Told the tab count and started at index 0, matching the selection setTabs makes right
		// after.
		this.scrollTip = new ScrollTip(context);
		this.scrollTip.setBackgroundResource(DrawableIds2.scroll_tip_bg);
		this.scrollTip.setImage(getResources().getDrawable(DrawableIds2.scroll_tip_indicator));
		this.scrollTip.setScaleType(ImageView.ScaleType.FIT_XY);
		this.scrollTip.setCurrentIndex(0);
		this.scrollTip.setCount(tabsCount);
		this.scrollTip.refresh();
		addView(this.scrollTip, scrollTipParams);
		ImageView shadow = new ImageView(context);
		shadow.setBackgroundResource(DrawableIds2.tabs_shadow);
		LinearLayout.LayoutParams shadowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		shadowParams.weight = 0.0F;
		addView(shadow, shadowParams);
	}

	private TextView createTabView(Context context, int tag, int tabCount,
			String caption)
	{
		TextView tabView = new TextView(context);

		// Captions for which ButtonTextSizer.isChinese is true get 16sp regular text; all others
		// get 14sp bold.
		boolean useBold = ButtonTextSizer.isChinese(caption) ? false : true;

		tabView.setSingleLine(true);
		tabView.setGravity(17);
		if (useBold)
		{
			tabView.setTextSize(14.0F);
			tabView.setTypeface(Typeface.defaultFromStyle(1));
		}
		else
		{
			tabView.setTextSize(16.0F);
			tabView.setTypeface(Typeface.defaultFromStyle(0));
		}
		tabView.setText(caption);
		tabView.setTextColor(-10592674);
		// The tag holds the tab's position, the same index used in tabViews.
		tabView.setTag(Integer.valueOf(tag));
		// setTabs only builds tabs for two or more captions, so through it every tab gets the
		// shared listener.
		if (tabCount > 1)
		{
			tabView.setOnClickListener(this.tabClickListener);
		}
		return tabView;
	}

	/**
	 * Ignores the current index and out-of-range values. Example: with tab 1 selected,
	 * selectTab(3, true) gives tab 1 the normal colour, tab 3 the selected colour, calls
	 * scrollForward(2), then stores 3.
	 */
	public void selectTab(int index, boolean animate)
	{
		if ((index == this.selectedIndex) || (tabViews == null)
				|| (index < 0) || (index >= tabViews.size()))
		{
			return;
		}
		TextView tabView = (TextView) tabViews.get(index);
		if (tabView != null)
		{
			updateTabColor(this.selectedIndex, false);
			updateTabColor(index, true);
			postInvalidate();
		}
		// Must run before selectedIndex changes, because moveScrollTip measures the distance from
		// the old value.
		moveScrollTip(index, animate);
		this.selectedIndex = index;
	}

	private void updateTabColor(int index, boolean selected)
	{
		if ((tabViews == null) || (index < 0) || (index >= tabViews.size()))
		{
			return;
		}
		TextView tabView = (TextView) tabViews.get(index);
		if (tabView != null)
		{
			if (selected)
			{
				tabView.setTextColor(-9723903);
			}
			else
			{
				tabView.setTextColor(-10592674);
			}
		}
	}

	/**
	 * When animating, scrolls by the index difference from selectedIndex, forward or back
	 * (scrollBack(0) when they are equal); otherwise jumps straight to index and refreshes.
	 */
	public void moveScrollTip(int index, boolean animate)
	{
		if (animate)
		{
			if (this.selectedIndex < index)
			{
				this.scrollTip.scrollForward(index - this.selectedIndex);
			}
			else
			{
				this.scrollTip.scrollBack(this.selectedIndex - index);
			}
		}
		else
		{
			this.scrollTip.setCurrentIndex(index);
			this.scrollTip.refresh();
		}
	}

	/**
	 * Removes every child, including the scroll tip and shadow, and clears each tab's background
	 * before emptying the list; selectedIndex and the scrollTip field keep their old values.
	 */
	public void clearTabs()
	{
		removeAllViews();
		if (tabViews != null)
		{
			Iterator iter = tabViews.iterator();
			while (iter.hasNext())
			{
				TextView tab = (TextView) iter.next();
				if (tab != null)
				{
					tab.setBackgroundDrawable(null);
				}
			}
			tabViews.clear();
		}
	}
}
