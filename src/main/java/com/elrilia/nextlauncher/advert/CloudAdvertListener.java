package com.elrilia.nextlauncher.advert;

import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.advert.AdvertListener;

import java.util.List;

/**
 * What the cloud SDK's loadAdverts delivers (on its own thread), handed to the launcher: app and
 * widget adverts are served apps the drawer reads from the SDK; screen adverts are placed on the
 * desktop. Game adverts have no reader in the launcher.
 */
class CloudAdvertListener implements AdvertListener {
	final AdvertManager owner;
	final AdvertKey key;

	CloudAdvertListener(AdvertManager owner, AdvertKey key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public void onAppAdvertsLoaded(List appAdverts) {
		owner.onServingAppsChanged();
	}

	@Override
	public void onAppAdvertsUpdated(List appAdverts) {
		owner.onServingAppsChanged();
	}

	@Override
	public void onGameAdvertsLoaded(List gameAdverts) {
	}

	@Override
	public void onWidgetAdvertsLoaded(List widgetAdverts) {
		owner.onServingAppsChanged();
	}

	@Override
	public void onWidgetAdvertsUpdated(List widgetAdverts) {
		owner.onServingAppsChanged();
	}

	@Override
	public void onLinkAdvertsLoaded(List screenAdverts) {
		owner.onScreenAdverts(screenAdverts, key);
	}

	@Override
	public void onLinkAdvertsUpdated(List screenAdverts) {
		owner.onScreenAdverts(screenAdverts, key);
	}
}
