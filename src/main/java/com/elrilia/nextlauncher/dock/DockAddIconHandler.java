/*
 * Finishes a background icon load on the layer. When DockIconLoadThread posts message 100, it
 * stops the spinner, binds the loaded list to the grid that matches the layer's state, and unlocks
 * input.
 */
package com.elrilia.nextlauncher.dock;

import android.os.Handler;
import android.os.Message;

import com.elrilia.nextlauncher.folder.AppDrawerIconAdapter;

import java.util.ArrayList;

class DockAddIconHandler extends Handler {
	final DockAddIconLayer layer;
	
	DockAddIconHandler(final DockAddIconLayer _layer) {
		layer = _layer;
	}

	public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	// Any other message code skips the binding but still reaches the unlock at the end.
    	if(msg.what == 100) {
    		layer.progressBar.stopSpinning();
    		layer.progressBar.setVisibility(8);
    		// In state 2 the adapter is built only when none exists or it is empty, so a repeated
    		// message leaves a filled grid as it is; state 4 always rebuilds its adapter.
    		if(layer.state == 2 && (layer.appAdapter == null || layer.appAdapter.getCount() <= 0)) {
    			layer.appAdapter = new AppDrawerIconAdapter(layer.getContext(), 0, 
    					layer.addAppsItems, null);
    			layer.indicator.setVisibility(0);
    			layer.appGrid.setAdapter(layer.appAdapter);
    			layer.appGrid.refreshLayout();
    			layer.appGrid.clearSelection();
    			layer.indicator.setCount(layer.appGrid.getPageCount());
    			layer.indicator.setCurrentIndex(layer.appGrid.currentScreenIndex());
    			layer.appAdapter.notifyDataSetChanged();
    		} else if(layer.state == 4) {
    			layer.nextShortcutAdapter = new AppDrawerIconAdapter(layer.getContext(), 0, layer.nextShortcutList, null);
    			layer.nextShortcutsGrid.setAdapter(layer.nextShortcutAdapter);
    			layer.nextShortcutsGrid.refreshLayout();
    			layer.nextShortcutsGrid.clearSelection();
    			layer.nextShortcutAdapter.notifyDataSetChanged();
    		}
    	}
    	// Clears the lock that DockIconLoadThread set before loading.
    	layer.inputLocked = false;
    }
}
