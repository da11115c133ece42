/*
 * Callback interface that is told the index of a chosen preview.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

public interface PreviewIndexListener {

	public void onIndexSelected(int i);

}
