/*
 * Touch handler for the theme title's entrance text. Pressing swaps the top drawable to the
 * pressed image. Releasing restores the normal image, records operation 3 in statistics and opens
 * the apps management screen.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.MotionEvent;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;
import com.evrotia.res.DrawableIds2;

class ThemeTitleTouchListener implements View.OnTouchListener {
    final ThemeTitle title;

    ThemeTitleTouchListener(ThemeTitle title) {
        this.title = title;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int flag = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            title.entranceText
                 .setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds2.entrance_pressed, 0, 0);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            title.entranceText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds2.entrance_normal, 0,
                    0);
            flag = 3;
            StatisticsManager.getInstance().storageOPData(title.getContext(), flag);
            AppsManagementActivity.launch(title.getContext(), 6, false);
        }
        // Returning true consumes every event, so the view's own click handling never runs for the
        // touches seen here.
        return true;
    }
}
