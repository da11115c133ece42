/*
 * Closes the auto-layout layer when message 1 arrives. It restores or cleans up the item views,
 * empties and nulls the layer's lists, and clears the workspace layout panel. It then hides and
 * releases the layer and drops its positions and animations.
 */
package com.elrilia.nextlauncher.workspace;

import android.os.Handler;
import android.os.Message;

import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DMultiView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.os.R;

class LayoutHandler extends Handler {

	final AutoLayoutLayer layer;

	LayoutHandler(AutoLayoutLayer autoLayoutLayer) {
		layer = autoLayoutLayer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // close the layout frame and release its resources
			// items is indexed with the bound of itemViews, so it must hold at least as many
			// entries. In mode 7 the item views are cleaned up instead of being shown again.
			if(layer.layoutMode != 7) {
				for(int i = 0; i < layer.itemViews.size(); i++) {
					GLView view = layer.items.get(i);
					if(view instanceof IconView) {
						((IconView)view).setVisibility(0);
						// the icon leaves the frame without its selected look
						((GLModel3DMultiView)view.findViewById(R.id.multmodel)).setSelectState(-1);
					} else if(view instanceof FolderViewContainer) {
						((FolderViewContainer)view).setVisibility(0);
					}
				}
			}else {
				if(layer.itemViews != null) {
					for(int i = 0; i< layer.itemViews.size(); i++) {
						layer.itemViews.get(i).cleanup();
					}
				}
			}
			
			// These fields are nulled here. A second message 1 arriving before the layer refills
			// them would fail on these dereferences.
			layer.items.clear();
			layer.items = null;
			
			layer.itemViews.clear();
			layer.itemViews = null;
			
			layer.lastColumns = 0;
			layer.lastRows = 0;
			
			((Workspace)LauncherApplication.getInstance().getLauncherActivity().getScreenView(1)).getLayoutPanel().cleanup();
			
			
			layer.setVisibility(8);
			layer.release();
			
			layer.targetPositions = null;
			layer.originPositions = null;
			layer.currentPositions = null;
			
			layer.frameAnimation = null;
			layer.itemAnimation = null;
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
