/*
 * Binds one chunk of the model's items, positions startIndex through startIndex+count-1, whose
 * index equals screenId, handing each to the launcher callback. Nothing happens when
 * model.validateCallback returns null. When filterAppMarket is set, shortcuts whose intent carries
 * the app-market action go into model.appMarketItems instead of being bound. loadWorkspace posts
 * these tasks before the BindOtherScreensTask ones, and together they cover the rest of the items.
 */
package com.elrilia.nextlauncher.workspace;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.ItemDataCallback;

class BindScreenItemsTask implements Runnable {
	final ScreenModel model;
	final ItemDataCallback launcher;
	final int startIndex;
	final int count;
	final int screenId;
	final boolean filterAppMarket;

	BindScreenItemsTask(ScreenModel model, ItemDataCallback launcher,
						int startIndex, int count, int screenId, boolean filterAppMarket) {
		this.model = model;
		this.launcher = launcher;
		this.startIndex = startIndex;
		this.count = count;
		this.screenId = screenId;
		this.filterAppMarket = filterAppMarket;
	}

	@Override
	public void run() {
		final ItemDataCallback loadFinishedlauncher = model
				.validateCallback(launcher);
		if (loadFinishedlauncher == null) {
			return;
		}
		for (int i = startIndex; i < startIndex + count; i++) {
			if ((((ItemInfo) this.model.items.get(i)).index == screenId)) {
				if (filterAppMarket
						&& this.model.items.get(i) instanceof ShortcutInfo) {
					ShortcutInfo shortcutInfo = (ShortcutInfo) this.model.items
							.get(i);
					if (shortcutInfo.intent != null
							&& "com.evrotia.intent.action.APP_MARKET"
									.equals(shortcutInfo.intent.getAction())) {
						this.model.appMarketItems.add(this.model.items.get(i));
						continue;
					}
				}
				loadFinishedlauncher
						.bindItem((ItemInfo) this.model.items.get(i));
			}
		}
	}
}
