/*
 * Callbacks per advert category; AdvertLoadTask calls the matching loaded or updated method with
 * an empty list when a switch turns off.
 */
package com.sytadex.vos.cloud.advert;

import java.util.List;

public interface AdvertListener {

    void onAppAdvertsLoaded(List appAdverts);

    void onAppAdvertsUpdated(List appAdverts);

    void onGameAdvertsLoaded(List gameAdverts);

    void onWidgetAdvertsLoaded(List widgetAdverts);

    void onWidgetAdvertsUpdated(List widgetAdverts);

    void onLinkAdvertsLoaded(List screenAdverts);

    void onLinkAdvertsUpdated(List screenAdverts);
    
}
