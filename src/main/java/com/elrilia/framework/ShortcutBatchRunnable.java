/*
 * Collects ShortcutInfo items into a batch and, when run, hands the batch to a weakly held
 * ItemDataCallback, then empties it for reuse. The first run uses bindItemsFlags and later runs
 * use bindItemsTriFlags. If the callback has been collected, the items stay queued.
 */
package com.elrilia.framework;

import com.elrilia.data.ShortcutInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShortcutBatchRunnable implements Runnable {
	WeakReference callbackRef;
	private int batchSize;
	
	
	ArrayList items;
	private boolean firstBatch = true;
	ShortcutBatchRunnable(WeakReference callbackRef, int batchSize, boolean cleanOld2Clear) {
		this.callbackRef = callbackRef;
		this.batchSize = batchSize;
		this.firstBatch = cleanOld2Clear;
		this.items = new ArrayList(this.batchSize);
		
	}
	
	boolean addItemAndCheckFull(ShortcutInfo info){
		items.add(info);	
		// A batchSize of 0 never reports full, so the caller decides when to post the batch.
		if(batchSize != 0 && items.size() >= batchSize){
			return true;
		}
		return false;
	}
	
	@Override
	public void run(){
		final ItemDataCallback fe = callbackRef != null? (ItemDataCallback)callbackRef.get(): null;
		if (fe == null) return;
		if(firstBatch){
			fe.bindItemsFlags(items, false, false);
			firstBatch = false;
		}
		else{
			fe.bindItemsTriFlags(items, false, false, false);	
		}
		items.clear();
	}

}
