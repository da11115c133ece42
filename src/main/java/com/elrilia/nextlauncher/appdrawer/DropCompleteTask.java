/*
 * Drag release callback that finishes a drop from the preview. It drops item at the stored offsets
 * plus offsetX and offsetY, then closes the preview, and for items of itemType 6 also closes the
 * folder. item must be an ItemInfo, and offsets needs at least two values.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.elrilia.data.ItemInfo;
import com.elrilia.nextlauncher.drag.DragReleaseCallback;

class DropCompleteTask implements DragReleaseCallback {
    
    final AppdrawerPreview preview;
    
    final int[] offsets;
    
    final int offsetX;
    
    final int offsetY;
    
    final Object item;
    
	DropCompleteTask(AppdrawerPreview preview, int[] offsets, int offsetX, int offsetY, Object item) {
		this.preview= preview;
		this.offsets = offsets;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.item = item;
	}
	
	public void onDrop() {
		preview.dragController.drop(offsets[0] + offsetX, offsets[1] + offsetY,
				item, preview.launcher, preview);
		preview.close();
		if (((ItemInfo) item).itemType == 6) {
			preview.closeFolder();
		}
	}
	
}
