package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

/**
 * 应用点击监听器
 */
public interface OnAppClickListener {

    /**
     * 应用点击事件
     */
    void onAppClick(BoutiqueApp item, int position);

}
