/*
 * When the drawer view's layout changes, hides the page indicator and shows the button row unless
 * dockMode is set. It then resets the preview to state 0 and starts the open animation on it.
 * Last, it lays out the all-apps grid with the drawer's columns, icon size, cell size and z
 * offset, and turns on its template transform with the back and front transforms.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.view.View;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class AppDrawerOpenListener implements LayoutListener {
    final NewAppdrawer3D appDrawer;

    AppDrawerOpenListener(NewAppdrawer3D owner) {
      appDrawer = owner;
    }

    @Override
    public void onLayoutChanged(GLView view) {
      appDrawer.pageIndicator.setVisibility(View.GONE);

      if (!appDrawer.dockMode) {
        appDrawer.buttonLayout.setVisibility(View.VISIBLE);
      }
      appDrawer.preview.setState(0);
      appDrawer.preview.startAnimation(appDrawer.openAnimation);
      appDrawer.allAppsView.configureLayout(appDrawer.columns,
               appDrawer.iconSize, -60, appDrawer.cellWidth,
          appDrawer. zOffset, appDrawer.cellHeight);
      appDrawer.allAppsView.setTemplateTransform(true, appDrawer.backTransform, appDrawer.frontTransform);
    }
  }
