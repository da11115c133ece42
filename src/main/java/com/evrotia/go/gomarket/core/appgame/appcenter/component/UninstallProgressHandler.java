/*
 * Applies selection-state messages to the uninstall container's UI, passing message.what to
 * setMode. For 0 the title shows a fixed none-selected string and the primary button is greyed and
 * disabled. For 1 and 2 the title is hintText formatted with arg1 and the button is enabled in
 * red. Other what values are ignored. The no-argument Handler constructor ties delivery to the
 * looper of the thread that creates it.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.evrotia.res.DrawableIds2;
import com.evrotia.res.ResString;

class UninstallProgressHandler extends Handler {
  final AppsUninstallContainer container;

  UninstallProgressHandler(AppsUninstallContainer container2) {
    container = container2;
  }

  @Override
  public void handleMessage(Message message) {
    String text;
    switch (message.what) {
      case 0:
        container.setMode(0);
        if (container.context != null) {
          text = container.context.getString(ResString.uninstall_none_selected);
          container.titleText.setText(text);
        }
        container.primaryButton.setTextColor(Color.parseColor("#7B7B7B"));
        container.primaryButton.setEnabled(false);
        container.primaryButton.setBackgroundResource(DrawableIds2.button_disabled_bg);
        break;
      case 1:
        container.setMode(1);
        // arg1 is the value substituted into hintText through String.format.
        text = String.format(container.hintText, message.arg1);
        container.titleText.setText(text);

        container.primaryButton.setTextColor(Color.parseColor("#FF0000"));
        container.primaryButton.setBackgroundResource(DrawableIds2.button_enabled_bg);
        container.primaryButton.setEnabled(true);
        break;
      case 2:
        container.setMode(2);
        text = String.format(container.hintText, message.arg1);
        container.titleText.setText(text);

        container.primaryButton.setTextColor(Color.parseColor("#FF0000"));
        container.primaryButton.setEnabled(true);
        container.primaryButton.setBackgroundResource(DrawableIds2.button_enabled_bg);
        break;
    }
  }
}
