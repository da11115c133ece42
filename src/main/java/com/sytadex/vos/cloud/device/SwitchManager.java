/*
 * Keeps numbered on/off switches and a polling interval in minutes, stored in private shared
 * preferences, and tells subscribed listeners when switches change. The constructor loads the
 * stored state, and update asks SwitchRequester for fresh switches only once the interval has
 * passed since the stored last request time. The requester calls back onSwitchResult, which
 * notifies subscribers of each changed switch and then replaces and saves the state.
 */
package com.sytadex.vos.cloud.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.module.Module;
import com.sytadex.vos.cloud.module.ModuleIds;
import com.evrotia.base.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 开关管理类
 *
 */
public final class SwitchManager implements Module, SwitchStateListener, SwitchService {

	private Context context;
	private Object lock = new Object();
	private SwitchState state;
	private SwitchRequester requester;
	
	/**
	 * Replaces the stored interval only when Logger.DEBUG is set and this is above zero; at zero
	 * the stored interval applies.
	 */
	private long debugInterval = 0L;
	private ArrayList subscribers = new ArrayList();
	
	public SwitchManager(Context context, AdvertKey config) {
		this.requester = new SwitchRequester(this, config);
		this.context = context;
		
		this.state = new SwitchState();
		// loadState leaves interval at -1 when nothing is stored, so the check below raises a
		// first run to 4 minutes; from here on the state interval never drops below 4.
		this.loadState(this.state);
		
		// default
		if (this.state.interval < 4) {
			this.state.interval = 4; // 从命令控制，指定的默认的间隔不能小于4分钟
		}
	}
	
	/* (non-Javadoc)
	 * @see com.sytadex.vos.cloud.device.SwitchService#isSwitchOn(int)
	 */
	@Override
	public boolean isSwitchOn(int switchId) {
		return this.state.isSwitchOn(switchId);
	}
	
	/* (non-Javadoc)
	 * @see com.sytadex.vos.cloud.device.SwitchService#subscribe(com.sytadex.vos.cloud.device.SwitchListener, int[])
	 */
	@Override
	public boolean subscribe(SwitchListener l, int[] whiteList) {
		// A null listener or an empty id list returns false and registers nothing.
		if (l == null || whiteList == null || whiteList.length < 1) return false;
		
		for (Iterator it = this.subscribers.iterator(); it.hasNext();) {
			SwitchSubscriber subscriber = (SwitchSubscriber)it.next();
			// The same listener object again just gets its id list replaced, rather than a second
			// entry being added.
			if (subscriber.listener == l) {
				subscriber.switchIds = whiteList;
				return true;
			}
		}
		
		this.subscribers.add(new SwitchSubscriber(this, l, whiteList));
		return true;
	}
	
	public void notifySwitch(int switchId, boolean on) {
		
		ArrayList switchSubscribers = this.subscribers; 
		
		for (Iterator it = switchSubscribers.iterator(); it.hasNext();) {
			
			SwitchSubscriber switchSubscriber = (SwitchSubscriber)it.next();
			for (int subswitchid: switchSubscriber.switchIds) {
				if (subswitchid == switchId) {
					SwitchListener l = switchSubscriber.listener;
					if (l != null) {
						l.onSwitchChanged(switchId, on); 
					}
				}
			}
		}
	}

	@Override
	public void onSwitchResult(boolean ok, SwitchState resultState) {
		if (!ok || resultState == null) {
			// failed
			return;
		}
		
		for (int i = 0; i < 15; ++i) {
			
			boolean oldon = state.isSwitchOn(i);
			boolean newon = resultState.isSwitchOn(i); 
			if (oldon != newon) 
				notifySwitch(i, newon);
		}
		
		// The current interval is always at least 4, so any result below 4 differs from it and is
		// raised to 4; for example a result of 2 is stored as 4.
		if (this.state.interval != resultState.interval && resultState.interval < 4) {
			resultState.interval = 4; // 从命令控制，指定的默认的间隔不能小于4分钟
		}
		
		// Subscribers are notified before the new state is installed, so isSwitchOn called inside
		// onSwitchChanged still sees the old values.
		this.state = resultState;
		this.saveState(resultState);
	}
	
	private String switchKey(int switchId) {
		return "switch" + switchId;
	}

	private String getSwitchPreferencesName() {
		return "switchs";
	}
	
	private void saveState(SwitchState stateToSave) {
		try {
			if (context != null) {
				synchronized (lock) {
					SharedPreferences.Editor edit = context.getSharedPreferences(this.getSwitchPreferencesName(), Context.MODE_PRIVATE).edit();
					edit.putInt("interval", stateToSave.interval);
					
					// Only ids 1 to 14 are written and read back, so switch 0 always loads as off.
					for (int i = 1; i < 15; ++i) {
						edit.putBoolean(this.switchKey(i), stateToSave.isSwitchOn(i));
					}
					
					edit.commit();
				}
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	private void loadState(SwitchState stateToLoad) {
		
		try {
			if (context != null) {
				synchronized (lock) {
					SharedPreferences preferences = context.getSharedPreferences(this.getSwitchPreferencesName(), Context.MODE_PRIVATE);
					stateToLoad.interval = preferences.getInt("interval", -1);
					
					for (int i = 1; i < 15; ++i) {
						stateToLoad.setSwitch(i, preferences.getBoolean(this.switchKey(i), false));
					}
				}
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	private long getLastRequestTime() {
		long time = -1;
		
		try {
			if (context != null) {
				synchronized (lock) {
					SharedPreferences preferences = context.getSharedPreferences(this.getSwitchPreferencesName(), Context.MODE_PRIVATE);
					time = preferences.getLong("lastreqtime", -1L);
				}
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
		
	    return time;
	}
	
	private void saveLastRequestTime(long time) {
		try {
			if (context != null) {
				synchronized (lock) {
					SharedPreferences.Editor edit = context.getSharedPreferences(this.getSwitchPreferencesName(), Context.MODE_PRIVATE).edit();
					edit.putLong("lastreqtime", time);
					edit.commit();
				}
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	private boolean shouldRequest() {
		long now = System.currentTimeMillis();
		long laststamp = this.getLastRequestTime();
		// Minutes to milliseconds: the default of 4 gives 4 * 60 * 1000 = 240000.
		long nmillis = state.interval * 60L * 1000;
		
		if (now - laststamp >= (Logger.DEBUG && debugInterval > 0L ? debugInterval : nmillis)) {
			// The time is stored as soon as the check passes and before the request runs, so a
			// failed request still waits a full interval before the next try.
			this.saveLastRequestTime(now);
			return true; 
		}
		
		return false;
	}

	@Override
	public int getModuleId() {
		return ModuleIds.SWITCH_MANAGER;
	}

	@Override
	public void update() {
		if (this.shouldRequest()) {
			if (this.context != null) {
				this.requester.requestSwitches(this.context); 
			}
		}
	}

	@Override
	public void release() {
		this.subscribers.clear();
	}
	
}
