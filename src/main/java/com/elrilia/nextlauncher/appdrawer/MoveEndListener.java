package com.elrilia.nextlauncher.appdrawer;

import java.util.List;

/**
 * Counts the slides of gatherIntoFolder's cells as FoldEndListener counts their shrinks; after the
 * last of total, the selection is reordered behind the dropped cell.
 */
class MoveEndListener extends FoldEndListener {
	MoveEndListener(AllAppsSlidingView owner, int total, List itemList, int afterCount) {
		super(owner, total, itemList, afterCount);
	}
}
