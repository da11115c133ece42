/*
 * Contract for giving a view type for each position and for binding a view at a position.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

public interface ItemLayoutProvider
{
	public int getItemViewType2(int position);

	public void bindView(View view, int position);
}
