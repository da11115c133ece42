/*
 * Callback that receives a float progress value through onProgress.
 */
package com.elrilia.nextlauncher.dock;

public interface DockProgressListener {

    void onProgress(float f);
}
