/*
 * Runs the closing step of a gather. It sets the folder container's visibility to 4, marks the
 * drawer as gathering and, when a drawer exists, hands restoreGather an icon rectangle centred in
 * the container width, along with both gather containers and the shortcuts.
 */
package com.elrilia.nextlauncher.appdrawer.gather;

import com.elrilia.nextlauncher.os.R;

class GatherIconPositioner implements Runnable {
	final FolderCloseListener closeListener;

	GatherIconPositioner(FolderCloseListener closeListener) {
		this.closeListener = closeListener;
	}

	@Override
	public void run() {

		closeListener.action.folderContainer.setVisibility(4);

		if (closeListener.action.appDrawer != null) {
			closeListener.action.appDrawer.setGathering(true);
		}

		if (closeListener.action.appDrawer != null) {
			int[] location = new int[4];
			
			int view_width=closeListener.action.folderContainer.getWidth();
			
			float originalInfoWidth = closeListener.action.resources
					.getDimension(R.dimen.app_icon_size);

			float originalInfoHeight = closeListener.action.resources
					.getDimension(R.dimen.app_icon_padding_top);

			// The rectangle is left, top, right, bottom: width 300, icon size 120 and padding 20
			// give 90, 20, 210, 140.
			location[0] = (int) ((view_width-originalInfoWidth)/2);
			
			location[1] = (int) (originalInfoHeight);

			location[2] = (int) ((view_width+originalInfoWidth)/2);

			location[3] = (int) (originalInfoWidth + originalInfoHeight);

			closeListener.action.appDrawer.allAppsView.restoreGather(
					closeListener.action.gatherView, closeListener.innerView,
					closeListener.action.folderContainer, location,
					closeListener.shortcuts);
		}
	}

}
