/*
 * Runs the ad and download side of the app from one shared instance. The instance wraps a
 * CloudManager module registry. init must come first: it registers the manager, adds the switch
 * module and sets started. Until then, loadAdverts does nothing and the advert list getters return
 * null. loadAdverts adds an AdvertLoadTask that is subscribed to switch changes. The list getters
 * read the advert cache by type, and click reports resolve cached adverts into StatisticInfo for
 * StatisticManager.
 */
package com.sytadex.vos.cloud;

import android.content.Context;

import com.sytadex.vos.cloud.advert.AdvertItem;
import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.advert.AdvertListener;
import com.sytadex.vos.cloud.advert.AdvertLoadTask;
import com.sytadex.vos.cloud.advert.AppAdvertItem;
import com.sytadex.vos.cloud.advert.cache.CacheManager;
import com.sytadex.vos.cloud.install.AdvertListHelper;
import com.sytadex.vos.cloud.database.VosCloudDatabase;
import com.sytadex.vos.cloud.device.DeviceUtils;
import com.sytadex.vos.cloud.device.SwitchManager;
import com.sytadex.vos.cloud.device.SwitchService;
import com.sytadex.vos.cloud.manager.CloudManager;
import com.sytadex.vos.cloud.module.ModuleIds;
import com.sytadex.vos.cloud.statistic.StatisticInfo;
import com.sytadex.vos.cloud.statistic.StatisticManager;
import com.sytadex.vos.download.DownloadManager2;

import java.util.List;

public class CloudAdManager {
	
	/**
	 * Created on the first getInstance call and never replaced, so the context from that first
	 * call is the one kept.
	 */
	private static CloudAdManager sInstance = null;
	
	/**
	 * Set only at the end of init; loadAdverts and the list getters check it.
	 */
	private boolean started = false;
	
	private Context context;
	
	private CloudManager cacheManager;
	
	private static Boolean sInitialized = null;
	
	private VosCloudDatabase downloadStore;
	
	private DownloadManager2 downloadManager;
	
	private CloudAdManager(Context context) {
		this.context = context;
		this.cacheManager = new CloudManager(context);
	}
	
	/**
	 * Later calls ignore their context argument and return the instance built on the first call.
	 */
	public static CloudAdManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CloudAdManager(context);
		}
		return sInstance;
	}
	
	/**
	 * Steps run in order: record active time, register the module manager, add the switch module,
	 * then mark started. A second call registers again, but registerConfigTask keeps the existing
	 * switch module.
	 */
	public void init(AdvertKey advertKey) {
		DeviceUtils.getActiveTime(context);
		cacheManager.register();
		registerConfigTask(advertKey);
		started = true;
	}
	
	public void release() {
		cacheManager.release();
	}
	
	/**
	 * Built on first use and shared with the download manager built in getDownloadManager.
	 */
	private VosCloudDatabase getDownloadStore() {
		if (downloadStore == null) {
			downloadStore = new VosCloudDatabase(context);
		}
		return downloadStore;
	}
	
	public SwitchService getConfig() {
		return (SwitchService) cacheManager.findModule(ModuleIds.SWITCH);
	}
	
	public DownloadManager2 getDownloadManager() {
		if (downloadManager == null) {
			downloadManager = new DownloadManager2(getDownloadStore());
		}
		return downloadManager;
	}
	
	/**
	 * Adds a SwitchManager only when no module with the switch id exists, so a repeated init keeps
	 * the first AdvertKey.
	 */
	private void registerConfigTask(AdvertKey advertKey) {
		if (cacheManager.findModule(ModuleIds.SWITCH) == null) {
			SwitchManager configTask = new SwitchManager(context, advertKey);
			cacheManager.addModule(configTask);
		}
	}

    /**
     * Each call adds a new AdvertLoadTask with lifecycle -1, built with the context passed here
     * rather than the field. The task is subscribed to the listed switch ids before it is added to
     * the manager.
     */
    public void loadAdverts(Context context, AdvertListener listener, AdvertKey key) {
    	if (started) {
    		SwitchService configTask = (SwitchService) cacheManager.findModule(ModuleIds.SWITCH);
    		AdvertLoadTask adverTask = new AdvertLoadTask(configTask, -1, context, listener, key);
    		// switch ids the advert task is notified about
        	int[] moduleIds = {
        			3,
        			4,
        			6,
        			5,
        			10,
        			7,
        			9
        	};
        	configTask.subscribe(adverTask, moduleIds);
        	cacheManager.addModule(adverTask);
    	}
    }
    
    /**
     * Uses event code 1 for a StatisticInfo supplied directly; reportClickByKey resolves a package
     * name first and reports with code 2.
     */
    public void reportClick(StatisticInfo statisticInfo, AdvertKey advertKey) {
    	if (statisticInfo != null && advertKey != null) {
    		StatisticManager.getInstance(context).report(statisticInfo, 1, advertKey);
    	}
    }
    
    public void reportClickByKey(String key, AdvertKey advertKey) {
    	StatisticInfo statisticInfo = findStatisticInfo(key);
    	if (statisticInfo != null && advertKey != null) {
    		StatisticManager.getInstance(context).report(statisticInfo, 2, advertKey);
    	}
    }
    
    /**
     * Walks the cached adverts in order and returns the first whose entity package name equals
     * key. Type 3 items search their appAdverts list; other items check their single appAdvert.
     * Null or empty key, or an empty cache, gives null. Example: key matching the second entry of
     * a type-3 item gives StatisticInfo(item.group, item.advId, that entry's appId).
     */
    private StatisticInfo findStatisticInfo(String key) {
		if (key == null || key.equals("")) {
			return null;
		}
		StatisticInfo statisticInfo = null;
		CacheManager cacheManager = CacheManager.getInstance(context);
		List<AdvertItem> advertList = cacheManager.getAdverts();
		if (advertList == null || advertList.size() == 0) {
			return null;
		}
		for (int i = 0; i < advertList.size(); i++) {
			AdvertItem item = advertList.get(i);
			if (item.type == 3) {
				if (item.appAdverts == null || item.appAdverts.size() == 0) {
					continue;
				}
				for (int j = 0; j < item.appAdverts.size(); j++) {
					AppAdvertItem appAdvert = (AppAdvertItem) item.appAdverts.get(j);
					if (key.equals(appAdvert.pckName)) {
						return new StatisticInfo(item.group, item.advId, appAdvert.appId);
					}
				}
			} else {
				if (item.appAdvert == null) {
					continue;
				}
				if (key.equals(item.appAdvert.pckName)) {
					statisticInfo = new StatisticInfo(item.group, item.advId, item.appAdvert.appId);
					break;
				}
			}
		}
    	return statisticInfo;
    }
    
    /**
     * Returns null before init or before loadAdverts has added the advert module; otherwise
     * flattens the cached type-3 adverts through AdvertListHelper.
     */
    public List getAppAdverts() {
		if (!started || (cacheManager.findModule(ModuleIds.ADVERT) == null)) {
			return null;
		}
		List<AdvertItem> appAdverts = 
				CacheManager.getInstance(context).getAdverts(3);
		return AdvertListHelper.buildTypeThreeApps(appAdverts);
	}
    
    public List getServingApps() {
		return getAppAdverts();
	}

    /**
     * Same guards as getAppAdverts, reading cached type-6 adverts.
     */
    public List getWidgetAdverts() {
		if (!started || (cacheManager.findModule(ModuleIds.ADVERT) == null)) {
			return null;
		}
		List<AdvertItem> gameAdverts =
				CacheManager.getInstance(context).getAdverts(6);
		return AdvertListHelper.buildTypeSixApps(gameAdverts);
	}
    
    /**
     * Same guards, reading cached type-9 adverts for screen use.
     */
    public List getLinkAdverts() {
		if (!started || (cacheManager.findModule(ModuleIds.ADVERT) == null)) {
			return null;
		}
		List<AdvertItem> linkAdverts =
				CacheManager.getInstance(context).getAdverts(9);
		return AdvertListHelper.buildScreenAdverts(linkAdverts);
	}
    
}
