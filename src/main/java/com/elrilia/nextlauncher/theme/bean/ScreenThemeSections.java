/*
 * Groups the screen's theme sections. The constructor creates each one and passes itself as the
 * owner, so every section holds its defaults as soon as this object exists.
 */
package com.elrilia.nextlauncher.theme.bean;

/**
 * 桌面数据的包装类
 *
 */
public class ScreenThemeSections {
	
	public PopupMenuTheme widgetBean;
	public MenuBean menuBean;
	public RenameDialogTheme statusBean;
	public DockBean dockBean;
	public IndicatorBean2 indicatorBean;
	public WallpaperTheme workspaceBean;
	public UserFolderDialogTheme appDrawerBean;
	public FolderSelectBean folderSelectBean;
	public SwordTheme navigationBean;
	public PopupDialogBean popupDialogBean;
	
	/**
	 * Sections receive this before construction finishes; the section constructors shown here only
	 * store it.
	 */
	public ScreenThemeSections() {
		widgetBean = new PopupMenuTheme(this);
		menuBean = new MenuBean(this);
		dockBean = new DockBean(this);
		indicatorBean = new IndicatorBean2(this);
		workspaceBean = new WallpaperTheme(this);
		appDrawerBean = new UserFolderDialogTheme(this);
		folderSelectBean = new FolderSelectBean(this);
		statusBean = new RenameDialogTheme(this);
		navigationBean = new SwordTheme(this);
		popupDialogBean = new PopupDialogBean(this);
	}
}
