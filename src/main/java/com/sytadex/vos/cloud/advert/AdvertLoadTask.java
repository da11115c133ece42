/*
 * Registers as the advert module in the cloud manager and loads adverts for one key. update hands
 * the key and listener to AdvertLoader, and release releases that loader. When a subscribed switch
 * turns off, the task removes that switch's cached adverts. It then sends the listener an empty
 * list for the matching category, so the listener can clear what it shows.
 */
package com.sytadex.vos.cloud.advert;

import android.content.Context;

import com.sytadex.vos.cloud.advert.cache.CacheManager;
import com.sytadex.vos.cloud.advert.loader.AdvertLoader;
import com.sytadex.vos.cloud.device.SwitchService;
import com.sytadex.vos.cloud.module.BaseModule;
import com.sytadex.vos.cloud.module.ModuleIds;

import java.util.ArrayList;
import java.util.List;

public class AdvertLoadTask extends BaseModule {
	
	private Context context;
	
	private AdvertListener listener;
	
	private AdvertKey key;
	
	/**
	 * lifecycle goes to BaseModule unchanged; CloudAdManager passes -1.
	 */
	public AdvertLoadTask(SwitchService service, int lifecycle, Context context, AdvertListener listener, AdvertKey key) {
		super(service, lifecycle);
		this.context = context;
		this.listener = listener;
		this.key = key;
	}

	@Override
	public int getModuleId() {
		return ModuleIds.ADVERT;
	}

	@Override
	public void update() {
		AdvertLoader.getInstance(context).loadAdverts(key, listener);
	}

	@Override
	public void release() {
		AdvertLoader.getInstance(context).release();
	}

	/**
	 * Only an off switch acts here; on is ignored. Ids map to 3 app loaded, 4 app updated, 5 game,
	 * 6 widget loaded, 7 widget updated, 9 link loaded, 10 link updated. Any other id only clears
	 * the cache. The cache is cleared even when listener is null.
	 */
	@Override
	public void onSwitchChanged(int switchId, boolean on) {
		if (!on) {
			CacheManager.getInstance(context).removeAdverts(switchId);
			if (listener != null) {
				switch (switchId) {
				case 3:
					List<AppAdvertItem> appList = new ArrayList<AppAdvertItem>();
					listener.onAppAdvertsLoaded(appList);
					break;
				case 4:
					List<AppAdvertItem> updateAppList = new ArrayList<AppAdvertItem>();
					listener.onAppAdvertsUpdated(updateAppList);
					break;
				case 6:
					List<AppAdvertItem> widgetAppList = new ArrayList<AppAdvertItem>();
					listener.onWidgetAdvertsLoaded(widgetAppList);
					break;
				case 7:
					List<AppAdvertItem> updateWidgetAppList = new ArrayList<AppAdvertItem>();
					listener.onWidgetAdvertsUpdated(updateWidgetAppList);
					break;
				case 9:
					List<AppAdvertItem> linkAppList = new ArrayList<AppAdvertItem>();
					listener.onLinkAdvertsLoaded(linkAppList);
					break;
				case 10:
					List<AppAdvertItem> updateLinkAppList = new ArrayList<AppAdvertItem>();
					listener.onLinkAdvertsUpdated(updateLinkAppList);
					break;
				case 5:
					List<AppAdvertItem> gameAppList = new ArrayList<AppAdvertItem>();
					listener.onGameAdvertsLoaded(gameAppList);
					break;
				}
			}
		}
	}

}
