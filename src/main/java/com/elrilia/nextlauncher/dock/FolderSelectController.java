/*
 * Drives the app-picking dialog through one lazily created shared instance. setMode chooses what a
 * confirmed pick does and finds free workspace cells, setStartPosition sets the point the dialog
 * grows from, and layoutChild starts the grow-in animation. The OK or cancel button and
 * invalidateItems start the shrink-out. This controller listens to both directions, locking host
 * input and switching the preview while they run. When the shrink ends after OK, the selected
 * items are added to the current screen or packed into a new folder, and then the dialog is
 * closed.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.animations.QuickInOutGLAnimation;
import com.elrilia.nextlauncher.appdrawer.AppInfoManager;
import com.elrilia.nextlauncher.folder.FolderItemsSource;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;
import com.elrilia.nextlauncher.folder.SelectCallback;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preview.Preview;
import com.elrilia.nextlauncher.workspace.Workspace;
import com.elrilia.util.ToastHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 
 * <br>类描述: 启动添加操作的Layer，其中包括有FolderSelectAppView
 * <br>功能详细描述: 根据点击的位置来实现展开和缩小的动画
 */
public class FolderSelectController implements Animation.AnimationListener, SelectCallback{

	/**
	 * Last list handed out by getItems, replaced on every call.
	 */
	private List folderApps;	
	private static FolderSelectController instance = null;
	
	//标志点击的位置，用于动画效果的显示
	private float startX;	
	private float startY;
	/**
	 * Free cells found by setMode, each an int[] whose first two entries serve as left and top; in
	 * modes 0 and 2 its size caps how many items may be picked.
	 */
	private ArrayList positions;
	/**
	 * Modes 0 and 2 add picked items to the current screen, and mode 1 packs them into a new
	 * folder.
	 */
	private int mode;
	/**
	 * True while the running scale animation is the closing one; createOpenAnimation stores the
	 * inverse of its argument here.
	 */
	private boolean reversed;
	/**
	 * Set while an open, close or fade animation runs; while it is true, button presses,
	 * invalidateItems and setEnabledState are ignored.
	 */
	boolean animating = false;
	private String folderName;
	
	/**
	 * Set by the OK button and consumed by the next onAnimationEnd, so cancel closes the dialog
	 * without adding anything.
	 */
	private boolean confirmed = false;
	
	/**
	 * 设置文件夹名称
	 */
	public void setFolderName(String name) {
		folderName = name;
	}
	
	private FolderSelectController(){
		
	}
	
	/**
	 * 得到FolderSelectController的实例,防止并发,使用Synchronized控制
	 */
	public static synchronized FolderSelectController getInstance() {
		if(instance == null) {
			instance = new FolderSelectController();
		}
		return instance;
	}
	
	@Override
	public void attachView(GLView selectView) {
		if (!animating) {			
			// Any other view, such as cancel, still closes the dialog but leaves confirmed false.
			if (selectView.getId() == R.id.ok) {
				confirmed = true;
			}
			closeFolder();		
		}
	}
	
	/**
	 * 
	 * <br>功能简述:关闭文件夹
	 */
	public void closeFolder()
	{		
		// Passing false builds the shrink-out; its end in onAnimationEnd applies a confirmed pick
		// and closes the view.
		LauncherApplication.getFrameManager().getHost().getFolderSelectAppView().getContentView().startAnimation(createOpenAnimation(false));				
	}

	@Override
	public void invalidateItems() {
		FolderSelectAppView folderSelectAppView = LauncherApplication.getFrameManager().getHost().getFolderSelectAppView();
		// Unlike closeFolder, this is skipped while an animation runs.
		if (!animating) {		
			folderSelectAppView.getContentView().startAnimation(createOpenAnimation(false));			
		}
	}

	@Override
	public Collection getItems() {
		folderApps = new ArrayList();
		List list = null;
		// Mode 2 lists folder shortcuts from the database and loads each icon before returning
		// them; other modes take the app manager's list.
		if (mode == 2) {
			list = LauncherApplication.getLauncherDatabase().getFolderShortcuts();
			//获取图标
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ShortcutInfo shi = (ShortcutInfo)list.get(i);
				shi.setIcon(LauncherApplication.getIconModel().getIcon(shi));
			}
		}
		else {
			list = AppInfoManager.getInstance().getShortcutsWithFolders(-1, null);
		}
		folderApps = list;
		return folderApps;
	}
	
	/**
	 * 
	 * <br>功能简述:设置初始的位置，以便可以显示动画
	 * <br>功能详细描述:传入的是数组，存储的是当前坐标x,y
	 */
	public void setStartPosition(int[] position)
	{
		// A null or short array keeps the previous point.
		if (position != null && position.length >= 2)
		{
			startX = position[0];
			startY = position[1];
		}
	    			
	}

	public Animation createOpenAnimation(boolean reverse) {
		reversed = !reverse;		
        FolderSelectAppView ofsdf = LauncherApplication.getFrameManager().getHost().getFolderSelectAppView();
        GLView workspace = LauncherApplication.getFrameManager().getHost().getScreenView(5);
        GLView previewView = LauncherApplication.getFrameManager().getHost().getScreenView(3);
        // The pivots are the start point as a fraction of the dialog size: startX 360 on a
        // 720-wide dialog gives 0.5. Both directions scale between 0.1 and 1.0 around that point.
        float wx = startX / ofsdf.getWidth();
		float wy = startY / ofsdf.getHeight();
        Animation animation;
        if (reverse) {
        	// Screen view 3 is passed as the topView argument and screen view 5 as previewView.
        	animation = new FolderScaleInAnimation(this, 0.1f, 1.0f, 0.1f, 1.0f, 1, wx, 1, wy, ofsdf, previewView, workspace);
        }
        else {
        	animation = new FolderScaleOutAnimation(this, 1.0f, 0.1f, 1.0f, 0.1f, 1, wx, 1, wy, ofsdf, previewView, workspace);
        }
        animation.setDuration(400);
        animation.setAnimationListener(this);
		return animation;
	}

	@Override
	public void setEnabledState(boolean enabled, boolean animate) {
		  FolderSelectAppView dlav = LauncherApplication.getFrameManager().getHost().getFolderSelectAppView();
		if (!animating) {
			// Enabling plays the fade-out, whose FolderAnimationListener closes the view.
			// Disabling closes the view at once, shows and updates the preview, then dismisses the
			// view.
			if (enabled) {
				dlav.getContentView().startAnimation(createCloseAnimation());
			}
			else {
				LauncherApplication.getFrameManager().getHost().closeFolderSelectAppView();
				Preview preview = (Preview) LauncherApplication.getFrameManager().getHost().getScreenView(3);
				showPreview();
				preview.update(enabled);
				dlav.dismiss();
				
			}
		}
	}

	public Animation createCloseAnimation(){
		 FolderSelectAppView dlav = LauncherApplication.getFrameManager().getHost().getFolderSelectAppView();
		QuickInOutGLAnimation animation = new FolderFadeAnimation(this, dlav, false, dlav);
		animation.setAnimationListener(new FolderAnimationListener(this, dlav));
		return animation;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;
        // Input stays off until onAnimationEnd turns it back on.
        LauncherApplication.getFrameManager().getHost().setInputEnabled(false);  
        // The preview is shown when the dialog starts closing and hidden after it finishes
        // opening.
        if (reversed) {
        	showPreview();
        }
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		animating = false;  
		Workspace workspace = (Workspace) LauncherApplication.getFrameManager().getHost().getScreenView(1);
		ArrayList shortcutsList;
		
		FolderSelectAppView poppedView = LauncherApplication.getFrameManager().getHost().getFolderSelectAppView();		
		if (confirmed) {
			// Cleared before the switch so a later close without OK adds nothing.
			confirmed = false;			
			switch (mode) {
			case 0: //往Workspace添加图标
			case 2: //dock条 update next shortcut
				shortcutsList = poppedView.getGrid().getSelectedItems();
				if (shortcutsList != null && shortcutsList.size() > 0) {//把挑选好的图标添加到Workspace			            
					// The positions come from setMode, which in modes 0 and 2 capped the selection
					// at their number.
					workspace.addItems(workspace.getCurrentScreen(), positions, shortcutsList);
				}
				break;
			case 1: //添加文件夹              
				shortcutsList = poppedView.getGrid().getSelectedItems();			
				if (shortcutsList != null && shortcutsList.size() > 0) {
					if (positions != null && positions.size() > 0) {//添加新建的文件夹
						UserFolderInfo fi = new UserFolderInfo();
						fi.title = folderName;
						// folderName must be set before a confirmed close in mode 1, or equals
						// throws; keeping the default name leaves hasTitle false.
						boolean defaultTitle = folderName
								.equals(poppedView.getResources().getString(R.string.folder_name));
						fi.hasTitle = defaultTitle ? false : true;							
						//文件夹内容
						for (int i = 0; i < shortcutsList.size(); ++i) {
							fi.contents.add(shortcutsList.get(i));
						}
						// cellX and cellY are -1, while left and top come from the first free
						// cell; FolderCreateRunnable passes those two to addFolderAt.
						fi.cellX = -1;
						fi.cellY = -1;
						fi.left = ((int[])(positions.get
								(0)))[0];
						fi.top = ((int[])(positions.get
								(0)))[1];
						
						LauncherApplication.getAppModel().postTask(new FolderCreateRunnable(this, workspace, fi));
					}
					else {
						ToastHelper.showTip(R.string.tips_current_screen_full);
					}
				}
				break;
			}
		}		
		// A closing animation ends with the view closed and dismissed; an opening one ends with
		// onOpened and the preview hidden.
		if (reversed) {
		    LauncherHost launcher = LauncherApplication.getFrameManager().getHost();
	        launcher.closeFolderSelectAppView();
			poppedView.dismiss();
		} else {
			poppedView.onOpened();
			hidePreview();		
		}
		//还原值
		LauncherApplication.getFrameManager().getHost().getScreenView(5).setAlpha(255);
		LauncherApplication.getFrameManager().getHost().getScreenView(3).setAlpha(255);
		LauncherApplication.getFrameManager().getHost().setInputEnabled(true);	
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	/**
	 * 
	 * <br>功能简述:传进来的mode可能是0,1,2
	 */
	public void setMode(int mode) {
		// A negative mode is ignored, leaving mode, title and positions as they were.
		if ( mode >= 0) {		
			FolderSelectAppView poppedView = LauncherApplication.getFrameManager().getHost().getFolderSelectAppView();
			this.mode = mode;
			Workspace workspace = (Workspace) LauncherApplication.getFrameManager().getHost().getScreenView(1);
			if(this.mode == 2){
				poppedView.setTitle(poppedView.getResources().getString(R.string.dock_edit_nextshortcut));
				// Modes 2 and 0 differ only in the title; both cap the selection at the number of
				// free cells on the current screen.
				positions = workspace.getCellFinder().findFreeCells(workspace.getCurrentScreen(), 0);
				//设置最大图标数
				if (positions != null && poppedView.getGrid() != null) {
					poppedView.getGrid().setMaxSelectCount(positions.size());
					//设置为可限制选取数量
			        poppedView.getGrid().setSourceType(1004);
				}
			}else if (this.mode == 0) {                
				poppedView.setTitle(poppedView.getResources().getString(R.string.dock_edit_add));
				positions = workspace.getCellFinder().findFreeCells(workspace.getCurrentScreen(), 0);
				//设置最大图标数  
				if (positions != null && poppedView.getGrid() != null) {
					poppedView.getGrid().setMaxSelectCount(positions.size());
					//设置为可限制选取数量
			        poppedView.getGrid().setSourceType(1004);
				}
			} else if (this.mode == 1) {
                poppedView.setTitle(poppedView.getResources().getString(R.string.dock_edit_folder));
                if (positions != null) {
                	// The old list is cleared before it is replaced, and mode 1 sets no cap on the
                	// selection.
                	positions.clear();
                }		
                positions = workspace.getCellFinder().findFreeCellsOnPage(workspace.getCurrentScreen(), 1, 1);                
                if (positions != null && poppedView.getGrid() != null) {
                        //设置为可限制选取数量
                        poppedView.getGrid().setSourceType(1004);
                }
            } else {
				// Modes above 2 only change the title and keep the positions from the previous
				// mode.
				poppedView.setTitle(poppedView.getResources().getString(R.string.dock_edit_folder));
			}
		}
	}

	@Override
	public void layoutChild(boolean changed, int l, int t, int r, int b) {
		FolderSelectAppView poppedView = LauncherApplication.getFrameManager().getHost().getFolderSelectAppView();		
		// Each layout pass starts the grow-in animation from the start point.
		poppedView.getContentView().startAnimation(createOpenAnimation(true));
	}

	/**
	 * 不支持背景绘制
	 */
	@Override
	public void drawContent(GLCanvas canvas) {
		
	}

	@Override
	public void drawForeground(GLCanvas canvas) {
		
	}
	
	/**
	 * 
	 * <br>功能简述:得到当前的mode
	 */
	public int getMode() {
		return mode;
	}
	
	/**
	 * Dispatches event 1126 with argument 2 and sets screen view 3's visibility to 4; showPreview
	 * uses 0 for both.
	 */
	private void hidePreview() {
		LauncherHost host = LauncherApplication.getFrameManager().getHost();
		LauncherApplication.dispatchEventWithArgs(5, null, 1126, 
				2, (Object)null);
		host.getScreenView(3).setVisibility(4);
	}
	
	public void showPreview() {
		LauncherHost host = LauncherApplication.getFrameManager().getHost();
		LauncherApplication.dispatchEventWithArgs(5, null, 1126, 
				0, (Object)null);
		host.getScreenView(3).setVisibility(0);
	}
}
