/*
 * Applies preview-page actions to the launcher: adding, clearing, focusing, scrolling and
 * reordering screens. Each action updates the app model's screen store and, through weak
 * references, the bound activity or its workspace view, so bindActivity must run first. Once those
 * objects are collected, the view-side steps are skipped. movePage keeps the view, the store and
 * the screen rows in step, then refocuses the screen that was current using resolveCurrentIndex.
 */
package com.elrilia.nextlauncher.preview;

import com.go.gl.view.GLViewGroup;
import com.elrilia.data.uri.ScreenUri;
import com.elrilia.framework.IdleTaskQueue;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.workspace.Workspace;
import com.elrilia.util.ViewGroupUtils;

import java.lang.ref.WeakReference;

public class PreviewController {
	private IdleTaskQueue pageHelper = new IdleTaskQueue();
	private WeakReference activityRef;
	private WeakReference workspaceRef;
	
	public void bindActivity(LauncherHost activity) {
		activityRef = new WeakReference(activity);
		if(activity instanceof LauncherActivity) {
			// The workspace is screen view 1 of a LauncherActivity; for any other host
			// workspaceRef stays unset.
			workspaceRef = new WeakReference((Workspace) ((LauncherActivity)activity).getScreenView(1));
		}
	}
	
	boolean selectFirstPage() {
		// Inserts at position -1 in both the store and the activity, and always reports success.
		LauncherApplication.getAppModel().getScreenStore().addScreen(-1);
		LauncherActivity activity = (LauncherActivity) activityRef.get();
		if (activity != null) {
			activity.addScreen(-1);
		}
		return true;
	}
	
	void selectPage(int index) {
		// If the workspace has been collected, only the index >= 0 check applies.
		if (index >= 0 && (workspaceRef.get() == null || index < ((Workspace)workspaceRef.get()).getChildCount())) {
			// Clears the store's screen at index, then removes that screen from the activity if it
			// is still alive.
			LauncherApplication.getAppModel().getScreenStore().clearScreen(index);
			LauncherActivity activity = (LauncherActivity) activityRef.get();
			if (activity != null) {
				activity.removeScreen(index);
			}
		}
	}
	
	void focusPage(int index) {
		Workspace sceleton = (Workspace) workspaceRef.get();
		if (sceleton != null && index >= 0 && index < sceleton.getChildCount()) {
			sceleton.setCurrentScreen(index);
		}
	}
	
	
	void scrollToPage(int index) {
		if (index < 0) {
			index = 0;
		}
		if(workspaceRef != null) {
			Workspace sceleton = (Workspace) workspaceRef.get();
			if (sceleton != null) {
				// Clamps to the last child: with 5 screens, index 9 snaps to 4.
				sceleton.snapToScreen((index >= sceleton.getChildCount() ? sceleton.getChildCount() -1 : index));
			}
		}
	}
	
	void moveToPage(int index) {
		if (index < 0) {
			index = 0;
		}
		if(workspaceRef != null) {
			Workspace sceleton = (Workspace) workspaceRef.get();
			if (sceleton != null) {
				// The upper bound here is the child count, not the last index: with 5 screens,
				// index 9 snaps to 5.
				if(index > sceleton.getChildCount()) {
					index = sceleton.getChildCount();
				}
				if(sceleton != null) {
					sceleton.snapToScreen(index);
				}
			}
		}
	}
	
	void movePage(int form, int to) {
		if (form >= 0 && to >= 0 && workspaceRef != null && workspaceRef.get() != null) {
			// Only the target is clamped to the last screen; the source is only checked for being
			// non-negative.
			if (to >= ((Workspace) workspaceRef.get()).getChildCount()) {
				to = ((Workspace) workspaceRef.get()).getChildCount() - 1;
			}
			ViewGroupUtils.moveChild((GLViewGroup) workspaceRef.get(), form, to, true);
			LauncherApplication.getAppModel().getScreenStore().moveScreen(to, form);
			LauncherApplication.getAppModel().updateRows(ScreenUri.uri, to, form, "", "idx");
			// Refocuses the previously current screen at its shifted position.
			focusPage(resolveCurrentIndex(form, to));
		}
	}
	
	/**
	 * Returns where the current screen ends up after a screen is moved from
	 * oldIndex to newIndex.
	 */
	public int resolveCurrentIndex(int oldIndex, int newIndex) {
		// Returns -1 when no workspace is bound or it has been collected.
		if (workspaceRef == null || workspaceRef.get() == null) {
			return -1;
		}
		int index = ((Workspace) workspaceRef.get()).getCurrentScreen();
		// Moving 4 to 1: current 2 becomes 3, current 0 or 5 stays, current 4 becomes 1. Moving 1
		// to 4: current 3 becomes 2.
		if (index != oldIndex) {
			if (newIndex < oldIndex) {
				if (index < newIndex || index >= oldIndex) {
					return index;
				}
				return index + 1;
			} else if (index <= oldIndex || index > newIndex) {
				return index;
			}
			return index - 1;
		} else {
			return newIndex;
		}
	}	
}
