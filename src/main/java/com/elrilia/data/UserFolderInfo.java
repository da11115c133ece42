/*
 * Holds a folder's shortcuts and its icon size. The copy constructor copies each shortcut with
 * ShortcutInfo's copy constructor, so the copy's items can change without touching the source
 * folder's.
 */
package com.elrilia.data;

import java.util.ArrayList;
import java.util.List;

public class UserFolderInfo extends FolderInfo {

	public int iconHeight;
	public int iconWidth;
	
    /**
     * The apps and shortcuts 
     */
    public ArrayList contents;
    
    public UserFolderInfo() {
    	this.iconHeight = -1;
    	this.iconWidth = -1;
    	this.contents = new ArrayList();
    	this.itemType = 2;
    }
    
    public UserFolderInfo(UserFolderInfo folderInfo){
    	super(folderInfo);
    	// The icon size stays -1 until setIconSize is called; a copy does not take over the
    	// source's size.
    	this.iconHeight = -1;
    	this.iconWidth = -1;
    	this.title = folderInfo.title; // 相当于执行父类属性的拷贝
    	int nSize = folderInfo.contents.size(); // 拷贝子项集合
    	this.contents = new ArrayList(nSize);
    	for(int i = 0; i < nSize; i++){
    		// Every element of the source contents must be a ShortcutInfo.
    		ShortcutInfo info = (ShortcutInfo)folderInfo.contents.get(i);
    		this.contents.add(new ShortcutInfo(info));
    	}
    }
    
    /**
     * Add an app or shortcut
     * 
     * @param item
     */
    public void add(ShortcutInfo item) {
        // An item already present, as judged by equals, is not added a second time.
        if(!contents.contains(item))
        	contents.add(item);
    }

    public void remove(ShortcutInfo info) {
    	contents.remove(info);
    }

    public void setContents(List contents){
    	this.contents.clear();
    	this.contents.addAll(contents);
    }
    
    public void setIconSize(int height, int width){
    	this.iconHeight = height;
    	this.iconWidth = width;
    }
}
