package com.elrilia.nextlauncher.folder;

/**
 * Source and receiver of an app selection shown by FolderSelectAppView: it gives the items to pick
 * from and is told of the layout, the buttons and the state of the picker.
 */
public interface SelectCallback extends FolderItemsSource {
}
