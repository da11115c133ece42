/*
 * Turns an open app drawer folder into a gather effect. In multi state 0 it swaps the folder's
 * drawer entry for a placeholder item whose cached view holds preview copies. It shows a second
 * preview container over the folder on the template layer and scales it in once laid out. A
 * FolderCloseListener on the container receives that inner container and the folder contents. The
 * starter and positioner classes read these package-visible fields.
 */
package com.elrilia.nextlauncher.appdrawer.gather;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.GatherAction;
import com.elrilia.nextlauncher.appdrawer.AppDrawerAdapter;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.nextlauncher.templateLayer.TemplateLayer;

import java.util.ArrayList;

public class FolderGatherAction implements GatherAction {

	Context context;
	FolderViewContainer folderContainer;
	Appdrawer appDrawer; 

	Resources resources;

	/**
	 * startScale is where the inner container's grow animation begins; previewCount caps the
	 * previews per container.
	 */
	final float startScale = 0.5f;
	final float endScale = 0.3f;
	final float pivot = 0.4f;
	final int animDuration = 500;
	final int maxColumns = 4;
	final int previewCount = 3;

	/**
	 * 文件夹打盅效果容器
	 */
	MultiGatherView gatherView;

	private AppDrawerAdapter adapter;

	public FolderGatherAction(Context context, FolderViewContainer container) {
		this.context = context;
		this.folderContainer = container;
		// Screen view 2 is cast to Appdrawer, so the constructor throws if it is some other type.
		appDrawer = (Appdrawer) LauncherApplication.getInstance().getLauncherActivity()
				.getScreenView(2);
		resources = context.getResources();
	}

	@Override
	public void gatherFolder(Context context) {

		// Only multi state 0 starts a gather; any other state does nothing.
		switch (folderContainer.getMultiState()) {
			case 0 :
				if (appDrawer != null) {
					appDrawer.allAppsView.setContentVisibility(8);
				}
				UserFolderInfo folder = (UserFolderInfo) folderContainer.getTag();

				ArrayList folderContents = folder.contents;
				// 将原图标删除
				adapter = (AppDrawerAdapter) appDrawer.getAdapter();

				// Only the first entry whose id equals the folder id is removed, together with its
				// view cached under the id as a string; with no match nothing is removed.
				for (int i = 0; i < adapter.getCount(); i++) {
					if (folder.id == ((ItemInfo) adapter.getItem(i)).id) {
						adapter.remove(adapter.getItem(i));
						adapter.removeCachedView(String.valueOf(folder.id));
						break;
					}
				}

				gatherView = new MultiGatherView(this.context);
				
				MultiGatherView innerView = new MultiGatherView(this.context);

				// 最多装3个
				int maxCount = folderContents.size() > previewCount ? previewCount : folderContents
						.size();

				for (int i = 0, count = 0; i < folderContents.size() && count < maxCount; i++, count++) {
					ShortcutInfo info = (ShortcutInfo) folderContents.get(i);
					// Each shortcut gets one model view in each container; only the gatherView
					// copy is tagged with the shortcut.
					GLModel3DView view = new GLModel3DView(this.context, 1);
					GLModel3DView iconBg = new GLModel3DView(this.context, 1);
					view.setShortcutInfo(info);
					iconBg.setShortcutInfo(info);
					view.setTag(info);
					gatherView.addView(view);
					innerView.addView(iconBg);
				}

				gatherView.requestLayout();
				gatherView.invalidate();

				innerView.requestLayout();
				innerView.invalidate();

				// 给文件夹设置一个画好文件夹图标的桌面图标
				ShortcutInfo gatherInfo = new ShortcutInfo();
				gatherInfo.cellX = folder.cellX;
				gatherInfo.cellY = folder.cellY;
				gatherInfo.spanX = folder.spanX;
				gatherInfo.spanY = folder.spanY;
				gatherInfo.container = folder.container;
				gatherInfo.screenId = folder.screenId;
				gatherInfo.itemType = 6;
				gatherInfo.title = "gatherviewname";

				gatherView.setTag(gatherInfo);

				// The placeholder takes the folder's position at folder.index, and its cached view
				// is gatherView, keyed by the title string.
				adapter.insert(gatherInfo, folder.index);
				
				adapter.putCachedView(gatherInfo.title, gatherView);

				folderContainer.setListener(new FolderCloseListener(this, innerView, folderContents));

				// The top offset is the container's first child top plus its content view top, and
				// it is shared by both containers and the starter.
				int topOffset = folderContainer.getChildAt(0).getTop() + folderContainer.getContentView().getTop();

				gatherView.setTopOffset(topOffset);

				innerView.setTopOffset(topOffset);

				innerView.setParentLayout((TemplateLayer) LauncherApplication.getInstance()
						.getLauncherActivity().getScreenView(10));

				DisplayMetrics dm = this.context.getResources().getDisplayMetrics();

				// The modulo folds the left edge into one screen width: left 2260 on a 1080-wide
				// screen gives 100.
				int index = folderContainer.getLeft() % dm.widthPixels;
				int top = folderContainer.getTop();
				int childWidth = folderContainer.getWidth();
				int childHeight = folderContainer.getHeight();

				innerView.showWithSize(index, top, childWidth, childHeight);

				folderContainer.setFolderState(true, 0);

				GLView iconBg = innerView.getChildAt(0);

				// The starter scales innerView on its next layout, using its first preview as the
				// pivot reference.
				innerView.setLayoutListener(new GatherAnimationStarter(this, iconBg, topOffset, innerView));

				break;
			default :
				break;
		}

	}

}
