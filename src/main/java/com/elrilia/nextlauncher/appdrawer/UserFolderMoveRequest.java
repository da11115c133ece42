/*
 * Plain holder that pairs a drawer grid with a raw item list. Both fields are final and are set
 * once in the constructor.
 */
package com.elrilia.nextlauncher.appdrawer;

import java.util.List;

/**
 * The items to move out of a folder and the drawer grid they go back to, handed to
 * UserFolderMoveRunnable.
 */
class UserFolderMoveRequest {
	final AllAppsSlidingView view;
	final List items;

	UserFolderMoveRequest(AllAppsSlidingView view, List items) {
		this.view = view;
		this.items = items;
	}
}
