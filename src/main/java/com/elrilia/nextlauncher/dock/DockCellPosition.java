/*
 * Plain holder for a dock cell's span on both axes and its position.
 */
package com.elrilia.nextlauncher.dock;

public class DockCellPosition {
	public int spanX, spanY;
	public int position;
}
