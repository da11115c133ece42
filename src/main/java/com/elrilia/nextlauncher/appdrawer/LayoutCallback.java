/*
 * Single callback that receives a GLView once it is ready; ViewLayoutRunnable invokes it before
 * requesting layout.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;

public interface LayoutCallback {
  void onViewReady(GLView view);
}
