/*
 * Loads screens and their items into a ScreenModel and posts binding work through the model. run
 * reads the screen rows, posts BindScreensTask, then loadAndBind fills items per screen, calls
 * loadWorkspace, and a FinishBindTask is posted last. cancel sets a flag that skips screen loading
 * and cuts the item loop short.
 */
package com.elrilia.nextlauncher.workspace;

import android.database.Cursor;
import android.util.Log;

import com.elrilia.data.ScreenInfo;
import com.elrilia.data.uri.ScreenUri;
import com.elrilia.framework.ItemDataCallback;

import java.util.ArrayList;

class ScreenLoaderTask implements Runnable {
	final ScreenModel model;
	
	private boolean cancelled;
	
	ScreenLoaderTask(ScreenModel model) {
		this.model = model;
		cancelled = false;
	}

	public void cancel() {
		synchronized (this) {
			cancelled = true;
			notify();
		}
	}

	@Override
	public void run() {
		if (!cancelled) {
			loadScreenInfo();
		}
		loadAndBind();
		ItemDataCallback launcher = (ItemDataCallback) this.model.callbacks.get();
		this.model.model.postTask(new FinishBindTask(this, launcher));		
	}
	
	private void loadScreenInfo() {
		final ScreenModel oldModel = this.model;
		if (oldModel.callbacks != null) {
			ItemDataCallback launcher = (ItemDataCallback) this.model.callbacks.get();
			if (launcher != null && launcher.getCurrentPage() <= 0) {
				if (launcher.getCurrentPage() > 0) {
					Log.w("ScreenModel", "LoaderTask running with no launcher");
				} else {			
					ArrayList screens = this.model.screens;
					// dbEnabled limits the database read to one run; later runs reuse the screens
					// already in the model but still save the count and post a bind. Rows come
					// ordered by idx, and a read error keeps the rows read so far.
					if (!this.model.dbEnabled) {
						this.model.screens.clear();
						Cursor cursor = oldModel.model.queryData(ScreenUri.uri, null,
								null, null, "idx ASC");
						try {
							while (cursor.moveToNext()) {
								ScreenInfo info = new ScreenInfo();
								info.readObject(cursor, "screen");
								screens.add(info);
							}
						} catch (Exception e) {
							Log.d("ScreenModel", "load screen info error"+ e.getMessage());
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
						
						this.model.dbEnabled = true;
					}
						 
					this.model.saveScreenCount(this.model.screens.size());
					
					oldModel.model.postTask( new BindScreensTask(this, launcher, screens));
				}
			} else {
				Log.w("ScreenModel", "LoaderTask running with no launcher");
			}
		}
	}

	public void loadAndBind() {
        // Items already loaded and non-empty skip rebinding, yet loadWorkspace still runs; a
        // cancel during bindItems returns before loaded is set and before loadWorkspace.
        if (this.model.loaded && this.model.items.size() > 0) {

        } else {
        	bindItems();
        	if (cancelled) {
        		return;
        	}
        	model.loaded = true;
        }
        
        this.model.loadWorkspace();
	}
	
	private void bindItems() {
		 int size = this.model.screens.size();
		 this.model.items.clear();
		 this.model.folders.clear();
		 
		 ArrayList list = new ArrayList();
		 // The loop index is passed as the screen's position; whatever loadScreenItems collects in
		 // list goes to deleteItemList even when a cancel ends the loop early.
		 for (int i = 0; !cancelled && i < size; i++) {
			 long screenId = ((ScreenInfo) this.model.screens.get(i)).screenId;		
			 this.model.loadScreenItems(screenId, i, list);
	     }
		 
		 this.model.model.deleteItemList(list);
	}
}
