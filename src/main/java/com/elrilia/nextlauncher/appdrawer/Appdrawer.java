/*
 * Hosts the app drawer: the paged or scrolling grid of apps and folders, its preview, button bar,
 * page indicators and background picture. The order of the grid lives in shortcutList, which the
 * current AppDrawerAdapter shares, and AppInfoManager holds the stored model. Launcher events
 * reach dispatch by message number and drive folder animations, sorts and reloads. Installs,
 * updates and removals change the list at once only on tab 0 with touch not blocked; otherwise
 * they wait in pendingOperations until setTouchBlocked(false) or event 3032 calls
 * flushPendingOperations. Most list changes end in onStateChanged or setItemList, which hand the
 * list back to the grid through a fresh adapter.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.sytadex.vos.cloud.CloudAdManager;
import com.sytadex.vos.cloud.serving.ServingApp;
import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.graphics.NinePatchGLDrawable;
import com.go.gl.graphics.ext.BlurGLDrawable;
import com.go.gl.scroller.ScreenScroller;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.go.gl.widget.GLListAdapter;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.IconModelManager;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.UnionService;
import com.elrilia.nextlauncher.appdrawer.animation.AnimationFactory;
import com.elrilia.nextlauncher.appdrawer.animation.AnimationStrategy;
import com.elrilia.nextlauncher.appdrawer.animation.ListPositionAnimator;
import com.elrilia.nextlauncher.appdrawer.animation.TransitionCallback;
import com.elrilia.nextlauncher.appdrawer.animation.ViewTransitionAnimator;
import com.elrilia.nextlauncher.appdrawer.gather.FolderGatherListener;
import com.elrilia.nextlauncher.appdrawer.gather.ItemInfoHandler;
import com.elrilia.nextlauncher.appdrawer.menu.AppdrawerMenuContainer;
import com.elrilia.nextlauncher.appdrawer.menu.FolderActionMenu;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DropTarget2;
import com.elrilia.nextlauncher.folder.FolderAnimations;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.folder.UserFolderDialog;
import com.elrilia.nextlauncher.guide.GuidePrefs;
import com.elrilia.nextlauncher.iconedit.AppNameStyle;
import com.elrilia.nextlauncher.iconedit.AppNameStyles;
import com.elrilia.nextlauncher.indicator.LineSliderIndicator;
import com.elrilia.nextlauncher.indicator.SliderIndicator;
import com.elrilia.nextlauncher.multiselect.MultiSelectController;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;
import com.elrilia.nextlauncher.market.SettingsHelper;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.AppDrawerThemeBean;
import com.elrilia.nextlauncher.theme.bean.FolderSelectBean;
import com.elrilia.nextlauncher.theme.bean.IndicatorBean;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;
import com.elrilia.theme.Theme;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.IconBitmapBuilder;
import com.elrilia.util.ComparatorUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The constructors register the drawer with LauncherApplication as an EventDispatcher, so launcher
 * events reach dispatch; the drawer also answers the grid's page, folder-gather and item-store
 * callbacks.
 */
public class Appdrawer extends GLFrameLayout implements EventDispatcher,
		TransitionCallback, FolderGatherListener, ItemInfoHandler {

	protected GLFrameLayout allAppContainer;
	public AppdrawerPreview preview;
	public AllAppsSlidingView allAppsView;
	protected AppdrawerButtonLayout buttonLayout;
	protected GLImageView toWorkspaceButton;
	protected GLImageView toPreviewButton;
	protected GLImageView moreOptionsButton;
	protected AppdrawerMenuContainer menuContainer;

	protected SliderIndicator pageIndicator = null;
	protected LineSliderIndicator bottomIndicator = null;

	/**
	 * Set after switchDockMode reloads the grid layout.
	 */
	protected boolean layoutChanged;

	/**
	 * In dock mode the button bar is hidden, the delete zone is off and the grid's bottom room
	 * uses the dock margin instead of the bottom padding.
	 */
	protected boolean dockMode;

	/**
	 * Sideways shift in pixels for the folder zoom animation; animateFolderItems recomputes it
	 * from the screen density on every call.
	 */
	private int folderOffset = 40;
	/**
	 * Set by animateItemsChange so that the next onLayout runs the saved view transition once,
	 * then cleared.
	 */
	private boolean layoutPending = false;

	/**
	 * Whether drawer folders were expanded, as recorded by saveExpandState, updateFolderState and
	 * event 6019; event 6011 expands them again when it is true.
	 */
	boolean folderExpanded;

	protected boolean previewShown = false;

	/**
	 * startIndex, scrollTarget and moveStep are the arguments of the scrollItems call that queued
	 * operation types 3 and 4 make in flushPendingOperations.
	 */
	protected int startIndex;

	/**
	 * While true, dispatchTouchEvent swallows every touch and model changes are queued instead of
	 * applied.
	 */
	protected boolean touchBlocked = false;

	/**
	 * Parallel queues: entry i of pendingOperationTypes is the kind of the list at entry i of
	 * pendingOperations (0 insert, 1 reload, 2 remove, 3 update). Both must always be added to and
	 * cleared together, or flushPendingOperations reads the wrong type for a list.
	 */
	protected ArrayList pendingOperations = new ArrayList();
	protected ArrayList pendingOperationTypes = new ArrayList();

	/**
	 * Grid order of the top-level items, shortcuts and folders mixed; the adapter reads this same
	 * list, so any change here shows in the grid once the adapter is set again.
	 */
	protected List shortcutList;

	protected DragController dragManager;
	/**
	 * Held weakly, so the drawer does not keep the host reachable; each use checks get() for null.
	 */
	protected WeakReference activityRef;

	/**
	 * sortPending, targetPosition, pendingShortcuts and pendingFolders are filled by event 3033
	 * and consumed once by event 6011, which then applies the item changes at the target position.
	 */
	private boolean sortPending = false;
	private int targetPosition = 0;
	private List pendingShortcuts;
	private List pendingFolders;
	private boolean ready = true;

	protected int scrollTarget = -1;
	protected int moveStep = 4;

	protected AppInfoManager dataManager;

	protected GLDrawable backgroundDrawable;
	protected BlurGLDrawable blurredBackground;

	private AppDrawerAdapter adapter;
	/**
	 * Drop target that was active before a drag began; onDragEnd puts it back.
	 */
	private DropTarget2 dragState;
	private boolean needsRefresh;

	/**
	 * Registering here lets LauncherApplication deliver events to dispatch from the moment the
	 * view is built.
	 */
	public Appdrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LauncherApplication.registerCallback(this);
	}

	public Appdrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LauncherApplication.registerCallback(this);
	}

	/**
	 * The same weak reference is handed to the grid and the preview, so all three see the same
	 * host.
	 */
	public void setLauncher(LauncherHost activity) {
		activityRef = new WeakReference(activity);
		if (allAppsView != null) {
			allAppsView.setOwner(activityRef);
		}
		if (preview != null) {
			preview.setLauncherRef(activityRef);
		}
	}

	@Override
	public boolean dispatch(Object sender, int msgId, int param,
			Object... objects) {
		// Each case handles one launcher message number; param and objects carry case-specific
		// data, and the method returns false whatever case runs.
		switch (msgId) {
		// Both messages rebuild the grid layout and refresh the preview.
		case 203:
		case 222:
			allAppsView.reloadLayout();
			preview.refresh();
			break;
		case 211:
			allAppsView.refreshLayout(true);
			break;
		case 213:
			applyTheme();
			break;
		case 220:
			applyIconEdit(param);
			break;
		// Rebuilds the adapter's name-text style from the profile's icon text setting, so newly
		// made icon views get it.
		case 221: {
			DesktopPrefs desktopPrefs = LauncherApplication.getPreferences()
					.fetchProfileSettings();
			adapter.setIconEditor(AppNameStyles.getStyle(mContext,
					desktopPrefs.iconTextString));
			break;
		}
		// A mixed-theme change: the icon part reloads icon models and the button drawables; the
		// folder part restyles folder titles only.
		case 224:
			if (param == ThemeMixController.MixType.icon.ordinal()) {
				applyIconEdit(1);
				applyButtonTheme();
				break;
			}
			if (param == ThemeMixController.MixType.folder.ordinal()) {
				refreshIconText(true);
			}
			break;
		// Applies the scroll type kept in the widget settings to the grid.
		case 3029:
			if (allAppsView != null) {
				allAppsView.applyOrientation(LauncherApplication.getPrefs().fetchWidgetSettings().getScrollType());
			}
			break;
		// An optional Boolean switches slide animation; queued operations are flushed whether or
		// not it is given.
		case 3032:
			if (objects != null && objects.length > 0) {
				boolean animated = ((Boolean) objects[0]).booleanValue();
				setSlideAnimated(animated);
			}
			flushPendingOperations();
			break;
		case 3033:
			// Records a sort or move to be finished when event 6011 arrives; param is the target
			// position in the list.
			sortPending = true;
			targetPosition = param;
			if (objects != null && objects.length > 0) {
				if (objects[0] != null) {
					// A new list replaces the old pending one only when the caller gave one; the
					// old list is emptied first.
					if (pendingShortcuts != null) {
						pendingShortcuts.clear();
						pendingShortcuts = null;
					}
					pendingShortcuts = (List) objects[0];
				}
				if (objects[1] != null) {
					if (pendingFolders != null) {
						pendingFolders.clear();
						pendingFolders = null;
					}
					pendingFolders = (List) objects[1];
				}
				ScreenScroller scroller = allAppsView.getScreenScroller();
				// Integer.MAX_VALUE means no target: the grid stays on its page. Otherwise the
				// page is position divided by page size, e.g. target 37 with 16 cells a page gives
				// screen 2.
				if (scroller != null && targetPosition != Integer.MAX_VALUE) {
					scroller.setCurrentScreen(targetPosition
							/ allAppsView.getPageSize());
					hideIndicator();
					allAppsView.refreshLayout();
					if (allAppsView.isFolderExpanded()) {
						allAppsView.refreshExpandedFolders();
					}

					if (pendingShortcuts.size() > 0
							|| pendingFolders.size() > 0) {
						allAppsView.startOperation(9);
					}
				}

				// Each pending shortcut hides the first visible icon with the same intent, and
				// each pending folder the first visible folder with the same id, by setting alpha
				// 0 so they do not show before the change is animated.
				ArrayList gLArrayList = allAppsView.getVisibleViews();
				for (ItemInfo item : (List<ItemInfo>) pendingShortcuts) {
					if (item instanceof ShortcutInfo) {
						for (GLView view : (ArrayList<GLView>) gLArrayList) {
							if (view instanceof IconView) {
								if (ShortcutInfo.compareIntent(
										(ShortcutInfo) view.getTag(),
										(ShortcutInfo) item)) {
									((IconView) view).setAlpha(0);
									break;
								}

							} else if (view instanceof FolderViewContainer) {

							}

						}
					} else if (item instanceof UserFolderInfo) {
						for (GLView view : (ArrayList<GLView>) gLArrayList) {
							if (view instanceof IconView) {

							} else if (view instanceof FolderViewContainer) {
								if (((UserFolderInfo) view.getTag()).id == item.id) {
									((FolderViewContainer) view).setAlpha(0);
									break;
								}
							}
						}
					}

				}

			}
			break;
		// Moves to the page that holds the given list position.
		case 3036:
			scrollToPosition(param);
			break;
		case 3038:
			// The light drag-to-desk icon is shown only while the drawer is visible.
			if (isVisible()) {
				setWorkspaceIcon(true);
			}
			break;
		case 3039:
			dragManager.setDropTarget((DropTarget2) allAppsView);
			break;
		// param 101 starts the union service, enables it and clears the disabled time; 103
		// disables it, records the current time and stops the service. Every value then passes the
		// optional item list to the adapter and queues a refresh on the GL thread.
		case 3040: {
			SettingsHelper helper = SettingsHelper.getInstance(mContext);
			if (param == 101) {
				UnionService.startUnion();
				helper.setUnionEnabled(true);
				helper.setDisabledTime(0L);
			} else if (param == 103) {
				helper.setUnionEnabled(false);
				helper.setDisabledTime(System.currentTimeMillis());
				UnionService.stopUnion();
			}
			ArrayList items = objects != null ? (ArrayList) objects[0] : null;
			adapter.setMarketApps(items);
			GLContentView.postToGLThread(new RecommendRefreshRunnable(this));
			break;
		}
		// objects[0], if present, becomes the folder name in a folder action menu of mode 0, which
		// the launcher shows with its app list.
		case 6001: {
			if (objects != null && objects.length > 0) {
				String name = objects != null && objects[0] != null ? objects[0]
						.toString() : null;
				if (LauncherApplication.getInstance().getLauncher() != null) {
					FolderActionMenu menu = FolderActionMenu
							.getInstanceForMode(0);
					menu.setFolderName(name);
					LauncherApplication.getInstance().getLauncher()
							.showAppList(null, 2, 6006, menu);
				}
			}
			break;
		}

		// The folder in objects[0] opens: every other visible item plays the outgoing animation.
		case 6008: {
			if (objects != null && objects[0] != null
					&& objects[0] instanceof FolderViewContainer) {
				FolderViewContainer container = (FolderViewContainer) objects[0];
				animateFolderItems(true, container);
			}
			break;
		}

		// Case 6009: the folder closes: the grid takes touch and Back again, and the reverse
		// animation plays for the given container.
		case 6009: {
			allAppsView.setBlockInteraction(false);
			if (objects != null && objects[0] != null
					&& objects[0] instanceof FolderViewContainer) {
				FolderViewContainer container = (FolderViewContainer) objects[0];
				animateFolderItems(false, container);
			}
			break;
		}

		// The end of a folder or sort animation: the grid takes taps again and every view hidden
		// or animated for it is stopped and shown again.
		case 6011: {
			allAppsView.setInteractive(true);
			if (selectedViews != null) {
				Iterator itr = selectedViews.iterator();
				while (itr.hasNext()) {
					GLView view = (GLView) itr.next();
					if (view != null) {
						view.clearAnimation();
						view.setVisibility(View.VISIBLE);
					}
				}
				selectedViews.clear();
			}
			// A pending sort is consumed here once; with both pending lists empty the grid only
			// relays out, otherwise the changes are applied at the target position against all
			// stored items.
			if (sortPending) {
				sortPending = false;
				if (pendingShortcuts != null && pendingFolders != null) {
					if (pendingShortcuts.size() <= 0
							&& pendingFolders.size() <= 0) {
						allAppsView.requestLayout();
						break;
					}
					allAppsView.applyItemChanges(targetPosition, pendingShortcuts,
							pendingFolders, dataManager.getAllItems());
				}
				break;
			}

			// Folders expanded before the animation are expanded again, and ViewReadyListener runs
			// once the grid has laid out.
			if ((folderExpanded) && (!allAppsView.isFolderExpanded())) {
				allAppsView.expandFolders();
			}

			allAppsView.requestLayout();
			allAppsView.runAfterLayout(new ViewReadyListener(this));
			break;
		}

		// Drops the folder view given in objects[0] and lets the grid update its folders.
		case 6012: {
			if (objects != null && objects[0] != null
					&& objects[0] instanceof FolderViewContainer) {
				FolderViewContainer container = (FolderViewContainer) objects[0];
				allAppsView.removeFolderView(container);
				allAppsView.updateFolders();
			}
			break;
		}

		// objects[0] is a folder to scroll to, objects[1] shortcuts to insert in sort order and
		// objects[2] shortcuts to remove; both list changes run under the shortcutList lock.
		case 6014: {
			if (objects != null) {
				AppInfoManager manager = AppInfoManager.getInstance();
				AppDrawerAdapter currentAdapter = (AppDrawerAdapter) getAdapter();
				if (objects[1] != null) {
					ArrayList items = (ArrayList) objects[1];
					synchronized (shortcutList) {
						insertSorted(items, null, null);
						for (ShortcutInfo item : (ArrayList<ShortcutInfo>) items) {
							manager.addItem(item, -1);
						}
					}
					// The caller's list is emptied once its items are in the grid and the store.
					items.clear();
				}

				if (objects.length > 2 && objects[2] != null) {
					ArrayList items = (ArrayList) objects[2];
					synchronized (shortcutList) {
						for (ShortcutInfo item : (ArrayList<ShortcutInfo>) items) {
							// Each removed shortcut leaves the adapter, its cached view (keyed by
							// component name, or by id when it has none) is cleaned up, and the
							// first top-level shortcut with the same intent leaves the list.
							currentAdapter.remove(item);
							GLView view = null;
							if (item.componentName != null) {
								view = currentAdapter.removeCachedView(item.componentName
										.toString());
							} else {
								view = currentAdapter.removeCachedView(String
										.valueOf(item.id));
							}
							if (view != null) {
								view.cleanup();
							}
							for (ItemInfo info : (List<ItemInfo>) shortcutList) {
								if (info instanceof ShortcutInfo) {
									if (ShortcutInfo.compareIntent(
											(ShortcutInfo) info, item)) {
										shortcutList.remove(info);
										break;
									}
								}
							}
							manager.updateShortcut(item);
						}
					}
				}

				onStateChanged(true);

				if (allAppsView.isFolderExpanded()) {
					allAppsView.refreshExpandedFolders();
				}

				if (objects[0] != null) {
					UserFolderInfo folderInfo = (UserFolderInfo) objects[0];

					// The folder's page is its index divided by the cells per page, e.g. index 25
					// with a 4 by 5 grid is page 1; the scroller moves only when that differs from
					// the current page.
					int cellCount = allAppsView.getCellCol()
							* allAppsView.getCellRow();
					int page = folderInfo.index / cellCount;
					if (page != allAppsView.getCurrentScreenIndex()) {
						allAppsView.getScreenScroller().setCurrentScreen(page);
					}
				}

				// Visible views are hidden and remembered in selectedViews, so event 6011 or 6020
				// shows them again later.
				ArrayList views = allAppsView.getVisibleViews();
				selectedViews.addAll(views);
				setItemsVisibility(views, false);

			}

			break;
		}

		// Plays the outgoing animation for every visible item, no folder excluded.
		case 6016:
			animateFolderItems(true, null);
			break;

		// Blocks grid taps and runs HideListener after the next layout; when a sort is pending,
		// event 3033 already refreshed the layout, so none is requested here.
		case 6017: {
			allAppsView.setInteractive(false);

			allAppsView.runAfterLayout(new HideListener(this));

			if (!sortPending) {
				allAppsView.requestLayout();
			}
			break;
		}

		// true only records that folders are expanded; false clears the record and closes the
		// folder through handleBack.
		case 6019:
			if (objects != null && objects.length > 0) {
				boolean expanded = ((Boolean) objects[0]).booleanValue();
				if (expanded) {
					folderExpanded = true;
					break;
				}

				folderExpanded = false;
				allAppsView.handleBack(true, true);
			}

			break;

		// Undoes an animation wholesale: hidden views come back, the button bar animation stops,
		// touches flow, multi-select and scrolling are on again, and the host gets command 1 with
		// false.
		case 6020: {
			if (selectedViews != null) {
				setItemsVisibility(new ArrayList(selectedViews), true);
				selectedViews.clear();
			}
			buttonLayout.clearAnimation();
			setTouchBlocked(false);
			allAppsView.setMultiSelect(true, false);
			allAppsView.setFolderOpening(false);

			allAppsView.setScrollEnabled(true);
			if (activityRef != null) {
				LauncherHost activity = (LauncherHost) activityRef.get();
				if (activity != null) {
					activity.handleCommand(1, false, null);
				}
			}
			break;
		}

		// A folder turns into the single shortcut in objects[1]: the folder leaves the list and
		// the shortcut takes its position.
		case 6022: {
			if (objects != null && objects.length > 0) {
				FolderViewContainer container = (FolderViewContainer) objects[0];
				ShortcutInfo item = (ShortcutInfo) objects[1];
				UserFolderInfo folderInfo = (UserFolderInfo) container.getTag();

				Iterator itr = shortcutList.iterator();
				// i counts shortcuts and folders before the match; other item types are not
				// counted. For example in [A, F1, B, F2] the folder F2 is at i = 3, and the
				// shortcut goes in at 3 after F2 is removed.
				int i = 0;
				while (itr.hasNext()) {
					ItemInfo info = (ItemInfo) itr.next();
					if (info instanceof ShortcutInfo) {
						i++;
						continue;
					}
					if (info instanceof UserFolderInfo) {
						if (info.id == folderInfo.id) {
							itr.remove();
							adapter.removeCachedView(String.valueOf(folderInfo.id));
							dataManager.updateFolder(folderInfo);
							shortcutList.add(i, item);
							allAppsView.removeFolderAt(container, i);
							break;
						}
						i++;
					}
				}
			}

			break;
		}

		default:
			break;
		}

		return false;
	}

	/**
	 * Reloads the store, then rebuilds the grid list without hidden items.
	 */
	public void refreshItems() {
		dataManager.flush();
		removeHiddenItems();
	}

	/**
	 * Only views whose state differs are changed, and null entries are skipped.
	 */
	private void setItemsVisibility(ArrayList views, boolean on) {
		Iterator itr = views.iterator();
		while (itr.hasNext()) {
			GLView view = (GLView) itr.next();
			if (view != null) {
				if (view.getVisibility() == View.VISIBLE && !on) {
					view.setVisibility(View.INVISIBLE);
				} else if (view.getVisibility() != View.VISIBLE && on) {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Views hidden or animated during a folder or sort transition; 6011, 6020 and
	 * restoreSelectedViews make them visible again and clear the set.
	 */
	private Set selectedViews = new HashSet();

	/**
	 * end true plays the outgoing zoom and translate, false the return. The folder given as
	 * container is left out, so it stays in place while the rest move.
	 */
	void animateFolderItems(boolean end, FolderViewContainer container) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		// On a 720 by 1184 screen of density 2 the offset is 40 dp (80 px); on any other screen it
		// is 30 dp, e.g. 60 px at density 2.
		if (dm.widthPixels == 720 && dm.heightPixels == 1184 && density == 2.0f) {
			folderOffset = (int) (40.0f * density);
		} else {
			folderOffset = (int) (30.0f * density);
		}

		ArrayList<GLView> views = null;
		// Tab type 7 animates its recent-item views instead of the visible grid views.
		if (allAppsView.getTabType() == 7) {
			views = (ArrayList<GLView>) allAppsView.getRecentItemViews();
		} else {
			views = (ArrayList<GLView>) allAppsView.getVisibleViews();

		}

		int viewCount = views.size();

		if (end) {
			selectedViews.addAll(views);
		}

		// With no item views, only the button bar moves, unless in dock mode; then, on closing,
		// event 6011 is sent to dispatcher 2, this drawer, so its finishing steps still run.
		if (viewCount == 0) {
			int[] location = new int[2];
			if (!dockMode) {
				buttonLayout.getLocationInWindow(location);
				FolderAnimations.playZoomTranslate(end, buttonLayout,
						location[0], 0, location[1], location[1] + getHeight(),
						true);
			} else {
				if (!end)
					LauncherApplication.dispatchEventWithArgs(2, this, 6011, 0,
							null);
			}
		} else {
			// Views hidden by an earlier pass are made visible before they animate.
			setItemsVisibility(views, true);

			boolean switched = false;
			int[] loc1 = new int[2];
			int[] loc2 = new int[] { getLeft(), getTop() };
			int mViewWidth = getWidth();
			for (int i = 0; i < viewCount; i++) {
				GLView item = views.get(i);
				if (item instanceof FolderViewContainer) {

					FolderViewContainer curItem = (FolderViewContainer) item;
					if (curItem == container) {
						continue;
					}
					if (allAppsView.isFolderExpanded()) {
						curItem.setSortExpanded(false);
					}
				}
				item.getLocationInWindow(loc1);
				int mapped;
				int curLoc = loc1[0];
				// Each item's x moves toward the middle by folderOffset: on a 720 px wide drawer
				// with offset 60, an item at x 100 ends at 160 and one at x 500 at 440.
				if (curLoc < (mViewWidth / 2)) {
					mapped = curLoc + folderOffset;
				} else {
					mapped = curLoc - folderOffset;
				}
				// Only the first animated item passes true as the last argument, and only in dock
				// mode; out of dock mode the button bar animation passes it instead.
				if (!switched) {
					if (!dockMode) {
						FolderAnimations.playZoomTranslate(end, item, loc1[0],
								mapped, loc1[1], loc2[1], false);
						switched = true;
					} else {
						FolderAnimations.playZoomTranslate(end, item, loc1[0],
								mapped, loc1[1], loc2[1], true);
						switched = true;
					}
				} else {
					FolderAnimations.playZoomTranslate(end, item, loc1[0],
							mapped, loc1[1], loc2[1], false);
				}
			}

			if (!dockMode) {
				int[] location = new int[2];
				buttonLayout.getLocationInWindow(location);
				FolderAnimations.playZoomTranslate(end, buttonLayout,
						location[0], 0, location[1], location[1] + getHeight(),
						true);
			}

		}
	}

	/**
	 * The id that dispatchEventWithArgs(2, ...) calls, such as the one in animateFolderItems, use
	 * for this drawer.
	 */
	@Override
	public long getDispatcherId() {
		return 2L;
	}

	/**
	 * Finds the children, themes the indicators and buttons and builds the first empty list and
	 * adapter; the grid must be found before the adapter, which takes it, and before the listeners
	 * are set on it.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		allAppContainer = (GLFrameLayout) findViewById(R.id.allAppView);
		preview = (AppdrawerPreview) findViewById(R.id.appdrawerPreview);
		buttonLayout = (AppdrawerButtonLayout) findViewById(R.id.appdrawer_button);
		toWorkspaceButton = (GLImageView) findViewById(R.id.toWorkspace);
		toPreviewButton = (GLImageView) findViewById(R.id.toShowPreview);
		moreOptionsButton = (GLImageView) findViewById(R.id.toShowMoreOptions);

		pageIndicator = (SliderIndicator) findViewById(R.id.appdrawer_indicator);
		IndicatorBean bean = ThemeManager.getInstance().screenTheme.indicator;
		pageIndicator.setDrawables(bean.getCurrent().getDrawable(), bean
				.getScrolling().getDrawable());

		shortcutList = new LinkedList();
		allAppsView = (AllAppsSlidingView) findViewById(R.id.horizontalView);
		adapter = new AppDrawerAdapter(getContext(), 0, shortcutList, this,
				allAppsView);

		dataManager = AppInfoManager.getInstance();

		allAppsView.setGatherListener((FolderGatherListener) this);
		allAppsView.setItemInfoHandler((ItemInfoHandler) this);
		pageIndicator.setListener(allAppsView);

		bottomIndicator = (LineSliderIndicator) findViewById(R.id.appdrawer_bottom_indicator);
		FolderSelectBean folderSelectBean = ThemeManager.getInstance().shareTheme.folderSelectBean;
		bottomIndicator.setDrawables(
				folderSelectBean.getIndicatorLine2().getGLDrawable(),
				folderSelectBean.getIndicatorLine().getGLDrawable());
		AppDrawerThemeBean appDrawerBean = ThemeManager.getInstance().drawerTheme;
		Drawable moreButtonDrawable = appDrawerBean.getDrawable("showMenu");
		Drawable toPreviewDrawable = appDrawerBean.getDrawable("showPreView");
		Drawable toWorkspaceDrawable = appDrawerBean
				.getDrawable("showWorkspace");
		moreOptionsButton.setImageDrawable(moreButtonDrawable);
		toPreviewButton.setImageDrawable(toPreviewDrawable);
		toWorkspaceButton.setImageDrawable(toWorkspaceDrawable);
		setIndicatorOrientation(allAppsView.isVerticalMode());
		// The grid ends above the bottom band of the buttons before it is first laid out.
		applyBottomRoom();
	}

	/** The drawer settings' scroll type (0 vertical, 1 horizontal), with the bottom room of that direction. */
	public void setScrollType(int type) {
		allAppsView.applyOrientation(type);
		applyBottomRoom();
	}

	/**
	 * The vertical grid uses the dock padding and the horizontal grid the bottom margin, both
	 * applied by the grid itself.
	 */
	private void applyBottomRoom() {
		if (allAppsView.isVerticalMode()) {
			allAppsView.applyDockPadding();
		} else {
			allAppsView.applyBottomMargin();
		}
	}

	/**
	 * Background mode 0 drops the picture, 1 loads a resource from the named package and 2 decodes
	 * a file path; other values leave the background as it is.
	 */
	private void applyPreferences() {
		DesktopPrefs dp = LauncherApplication.getPreferences().fetchProfileSettings();
		switch (dp.getAppDrawerBackground()) {
		case 0:
			releaseBackground();
			break;
		case 1:
			setBackgroundFromPackage(dp.getAppDrawerBackgroundPath(),
					dp.getAppDrawerBackgroundResId());
			break;
		case 2:
			setBackgroundPath(dp.getAppDrawerBackgroundPath());
			break;
		default:
			break;
		}
	}

	private boolean initialLayoutDone = false;

	/**
	 * A transition saved by animateItemsChange runs after the layout that placed the views;
	 * preferences are applied after the first layout only.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (layoutPending) {
			layoutPending = false;
			ViewTransitionAnimator.getInstance().runTransition(this);
		}
		if (!initialLayoutDone) {
			applyPreferences();
			initialLayoutDone = true;
		}
	}

	/**
	 * The grid list is always cleared when the grid exists; only with addAppsItems false are the
	 * non-hidden shortcuts copied in. Without a grid nothing changes.
	 */
	public void addShortcuts(ArrayList shortcutList, boolean addAppsItems) {
		if (allAppsView != null) {
			this.shortcutList.clear();
			if (!addAppsItems) {
				int count = shortcutList.size();
				for (int i = 0; i < count; i++) {
					ShortcutInfo shortcut = (ShortcutInfo) shortcutList.get(i);
					if (!shortcut.hidden) {
						this.shortcutList.add(shortcut);
					}
				}
			}
		}

	}

	/**
	 * The launcher is about to show the drawer: the grid takes taps again, drops gather menus or
	 * folder dialogs left open from the last visit and shows again an app carried out to the desk.
	 */
	public void onBeforeShow() {
		allAppsView.setInteractive(true);
		allAppsView.onAppdrawerShown();
		allAppsView.finishPendingDrop();
	}

	/**
	 * The model's apps are ready: its load has just ended (false), or an earlier start of this
	 * process had loaded them and the load was skipped (true). The drawer takes the items
	 * AppInfoManager holds (reading the table again here would race the loader thread's still
	 * queued inserts of new apps and list them twice); the first time they are sorted by title.
	 */
	public void setLoaded(boolean skipped) {
		refreshAndSort(false);
	}

	/**
	 * Newly installed apps: each gets the new-app effect once, and they are inserted in sort order.
	 */
	public void onItemsAdded(ArrayList items, boolean toFront, boolean toGesture) {
		for (ShortcutInfo info : (ArrayList<ShortcutInfo>) items) {
			info.isNewApp = true;
		}
		applyShortcutChanges(items, true, true);
	}

	/**
	 * With messageFromClient each shortcut is flagged pendingRemoval; on tab 0 with touch free,
	 * copies already in the grid are removed first, so a reinstalled app is not listed twice, then
	 * the items are stored, inserted in sort order and the order saved. Otherwise the list is
	 * queued as type 0.
	 */
	public void applyShortcutChanges(ArrayList shortcutList,
			boolean addAppsItems, boolean messageFromClient) {

		if (messageFromClient) {
			Iterator iter = shortcutList.iterator();
			while (iter.hasNext()) {
				ShortcutInfo curInfo = (ShortcutInfo) iter.next();
				curInfo.pendingRemoval = true;
			}
			if (allAppsView.getTabType() == 0 && !touchBlocked) {

				removeMatchingShortcuts((List<ShortcutInfo>) shortcutList);
				Iterator apps = shortcutList.iterator();
				while (apps.hasNext()) {
					ShortcutInfo curInfo = (ShortcutInfo) apps.next();
					dataManager.addItem(curInfo, -1);
				}

				insertSorted(shortcutList, null, null);
				onStateChanged(true);

			} else {
				pendingOperations.add(shortcutList);
				pendingOperationTypes.add(Integer.valueOf(0));

			}
		} else {
			// An update from the model either replaces items in place at once or waits in the
			// queue as type 3.
			if (addAppsItems) {
				if (allAppsView.getTabType() == 0 && !touchBlocked) {
					updateShortcuts(shortcutList);
					onStateChanged(true);
				} else {
					pendingOperations.add(shortcutList);
					pendingOperationTypes.add(Integer.valueOf(3));

				}
			}

		}

		if (!addAppsItems) {
			int count = shortcutList.size();
			for (int i = 0; i < count; i++) {
				ShortcutInfo shortcut = (ShortcutInfo) shortcutList.get(i);
				if (!shortcut.hidden) {
					this.shortcutList.add(shortcut);
				}
			}
		}
		// The indicator always shows at least one page, even before the grid has any.
		pageIndicator.setCount(Math.max(1, allAppsView.getPageCount()));
	}

	/**
	 * Outside tabs 0 and 7 the reload is queued as type 1; the flush for that type reloads the
	 * store and does not read the list.
	 */
	public void refreshItems(ArrayList shortcutList) {
		if (allAppsView.getTabType() != 0
				&& allAppsView.getTabType() != 7) {
			pendingOperations.add(shortcutList);
			pendingOperationTypes.add(Integer.valueOf(1));
		} else {
			dataManager.flush();
			removeHiddenItems();
		}
	}

	/**
	 * Screen view 6 of the host is the folder dialog. The shortcuts leave the grid's adapter and
	 * the store at once; the rest of the removal waits while touch is blocked, another tab is
	 * shown or the dialog is animating.
	 */
	public void removeShortcuts(ArrayList shortcutList) {
		LauncherHost activity = null;
		UserFolderDialog folderDialog = null;
		if (activityRef != null) {
			activity = (LauncherHost) activityRef.get();
			if (activity != null) {
				folderDialog = (UserFolderDialog) activity.getScreenView(6);
			}

		}

		if (allAppsView != null) {
			allAppsView.removeFromAdapter(shortcutList);
		}
		// gone from the grid, so removeShortcutItems will not find them: the store drops them now
		for (Object info : shortcutList) {
			dataManager.updateShortcut((ShortcutInfo) info);
		}

		if (allAppsView.getTabType() == 0 && !touchBlocked) {
			if (folderDialog != null) {
				if (folderDialog.isVisible()) {
					if (!folderDialog.isAnimating()) {
						removeShortcutItems(shortcutList);
					} else {
						pendingOperations.add(shortcutList);
						pendingOperationTypes.add(Integer.valueOf(2));

					}
				} else if (!folderDialog.isVisible()) {
					removeShortcutItems(shortcutList);
				}
			} else {
				removeShortcutItems(shortcutList);
			}

		} else {
			pendingOperations.add(shortcutList);
			pendingOperationTypes.add(Integer.valueOf(2));
		}
	}

	/**
	 * For each shortcut, the adapter's items are scanned under the adapter lock: a folder loses
	 * the first content item with the same intent, a top-level shortcut with the same intent is
	 * removed with its cached view, and the scan stops at the first match.
	 */
	private void removeShortcutItems(ArrayList shortcutList) {

		Iterator iter = shortcutList.iterator();

		// Needs a launcher to exist; the folder dialog may not exist yet.
		UserFolderDialog folderDialog = (UserFolderDialog) LauncherApplication
				.getInstance().getLauncher().getScreenView(6);
		FolderViewContainer container = folderDialog != null ? folderDialog.getContainer() : null;

		synchronized (adapter) {
			while (iter.hasNext()) {
				ShortcutInfo info = (ShortcutInfo) iter.next();
				boolean removed = false;
				int size = adapter.getCount();
				for (int i = 0; i < size; i++) {
					ItemInfo curInfo = (ItemInfo) adapter.getItem(i);
					if (curInfo instanceof UserFolderInfo) {
						FolderViewContainer folderContainer = (FolderViewContainer) adapter
								.peekCachedView(curInfo);
						// shortcutCount is taken before the removal, so 1 means the folder has
						// just become empty and is removed whole with its cached view and stored
						// record.
						ArrayList shortcuts = ((UserFolderInfo) curInfo).contents;
						int shortcutCount = shortcuts.size();
						Iterator itr = shortcuts.iterator();
						while (itr.hasNext()) {
							ShortcutInfo si = null;
							si = (ShortcutInfo) itr.next();
							if (ShortcutInfo.compareIntent(si, info)) {
								itr.remove();

								if ((!allAppsView.isBlockInteraction()) || folderDialog == null
										|| (!folderDialog.isVisible())) {
									if (shortcutCount == 1) {
										adapter.remove(curInfo);
										adapter.removeCachedView(String
												.valueOf(curInfo.id));
										dataManager.updateFolder((UserFolderInfo) curInfo);
										allAppsView.setGridAdapter(adapter);
										// before the grid is laid out it has no pages yet; the drawer shows at least one
			pageIndicator.setCount(Math.max(1, allAppsView.getPageCount()));
									} else if (shortcutCount >= 2) {
										if (folderContainer != null) {
											folderContainer.removeShortcut(si);
										} else {
											GLView view = allAppsView.getChildView(i);
											if (view instanceof FolderViewContainer) {
												if (view.getTag() == curInfo) {
													((FolderViewContainer) view)
															.removeShortcut(si);
												}
											}
										}
									}
								} else {
									// While this folder is open in the dialog, the view is left
									// alone and event 6002 with the shortcut goes to dispatcher 6
									// instead.
									if (container != null) {
										if (folderContainer == container) {
											LauncherApplication
													.dispatchEventWithArgs(
															6,
															this,
															6002,
															0,
															new Object[] { si });
										}
									}
								}
								removed = true;
								break;
							}

						}
						if (removed) {
							break;
						}

					} else if (curInfo instanceof ShortcutInfo) {
						if (info != null && info.intent != null) {

							if ((((ShortcutInfo) curInfo).intent != null)) {

								if (ShortcutInfo.compareIntent(
										(ShortcutInfo) curInfo, info)) {
									adapter.remove(curInfo);
									ComponentName name = ((ShortcutInfo) curInfo).componentName;
									if (name != null) {
										adapter.removeCachedView(name
												.toString());
									} else {
										adapter.removeCachedView(String
												.valueOf(curInfo.id));
									}
									dataManager.updateShortcut((ShortcutInfo) curInfo);
									allAppsView.setGridAdapter(adapter);
									// before the grid is laid out it has no pages yet; the drawer shows at least one
			pageIndicator.setCount(Math.max(1, allAppsView.getPageCount()));
									removed = true;
								}
							}
						}

						if (removed) {
							break;
						} else {
							continue;
						}
					} else {
						continue;
					}
				}

				// Not found in the grid: each stored item with the same intent is inserted into
				// the store again, then moved under its folder when refId is set, or updated when
				// it is -1.
				if (!removed) {
					ArrayList shortcuts = new ArrayList(
							dataManager.getAllItems());

					for (ShortcutInfo sif : (ArrayList<ShortcutInfo>) shortcuts) {
						if (ShortcutInfo.compareIntent(sif, info)) {

							dataManager.insertShortcut(sif);

							if (sif.refId != -1L) {
								int position = dataManager.findPosition(sif.refId);
								if (position == 1) {
									dataManager.deleteItemById(sif.refId);
									dataManager.moveItem(sif.id, sif.refId);
								} else {
									dataManager.moveItem(sif.id, sif.refId);
								}
							} else {
								dataManager.updateShortcut(sif);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Each incoming shortcut is matched by component name, taken from its intent or else its
	 * componentName field. A top-level match is replaced at the same index and keeps the old id;
	 * the old cached view is cleaned up.
	 */
	private void updateShortcuts(ArrayList shortcuts) {

		ArrayList newItems = new ArrayList();

		int count = adapter.getCount();
		for (ShortcutInfo sf : (ArrayList<ShortcutInfo>) shortcuts) {

			boolean result = false;
			for (int i = 0; i < count; i++) {
				ItemInfo curInfo = (ItemInfo) adapter.getItem(i);
				if (curInfo instanceof ShortcutInfo) {
					Intent intent = ((ShortcutInfo) curInfo).intent;
					ComponentName name = intent != null ? intent
							.getComponent()
							: ((ShortcutInfo) curInfo).componentName;
					Intent sfIntent = sf.intent;
					ComponentName componentNamesf = sfIntent != null ? sfIntent
							.getComponent()
							: sf.componentName;

					if (name != null && name.equals(componentNamesf)) {
						shortcutList.remove(curInfo);
						GLView view = null;
						if (((ShortcutInfo) curInfo).componentName != null) {
							view = adapter.removeCachedView((((ShortcutInfo) curInfo).componentName
									.toString()));
						} else {
							view = adapter.removeCachedView(String
									.valueOf(curInfo.id));
						}

						if (view != null) {
							view.cleanup();
						}

						sf.id = curInfo.id;
						shortcutList.add(i, sf);
						dataManager.addShortcut(sf);
						result = true;
						break;
					}
				} else if (curInfo instanceof UserFolderInfo) {
					// shortcutList here is the folder's contents, not the field. A match in a
					// folder takes the old id and the folder's id as refId, and the folder's
					// cached view is dropped so it is rebuilt.
					ArrayList shortcutList = ((UserFolderInfo) curInfo).contents;
					for (ShortcutInfo si : (ArrayList<ShortcutInfo>) shortcutList) {
						if (ShortcutInfo.compareIntent(si, sf)) {
							sf.id = si.id;
							sf.refId = ((UserFolderInfo) curInfo).id;
							adapter.removeCachedView(String.valueOf(curInfo.id));
							dataManager.removeShortcut(sf);
							result = true;
							break;
						}
					}
					if (result) {
						break;
					}
				}
			}

			// Unmatched shortcuts that are not hidden are stored and then inserted in sort order
			// together; hidden ones only replace their stored record.
			if (!result) {
				if (!sf.hidden) {
					newItems.add(sf);
					dataManager.addItem(sf, -1);

				} else {
					dataManager.replaceShortcut(sf);
				}

			}
		}
		insertSorted(newItems, null, null);

		// With a folder open in the dialog, the folder's new contents go to dispatcher 6 as event
		// 6021, and the visible grid views are hidden again.
		if (allAppsView.isBlockInteraction()) {
			LauncherHost activity = null;
			UserFolderDialog folderDialog = null;
			if (activityRef != null) {
				activity = (LauncherHost) activityRef.get();
				if (activity != null) {
					folderDialog = (UserFolderDialog) activity.getScreenView(6);
				}

			}

			if (folderDialog != null) {
				if (folderDialog.isVisible()) {
					UserFolderInfo info = folderDialog.getContainer()
							.getFolderInfo();
					for (ItemInfo curInfo : (List<ItemInfo>) shortcutList) {
						if (curInfo.id == info.id) {
							ArrayList newList = new ArrayList();
							newList.addAll(((UserFolderInfo) curInfo).contents);
							LauncherApplication.dispatchEventWithArgs(6, this,
									6021, 0, new Object[] { newList });
						}
					}

					ArrayList views = allAppsView.getVisibleViews();
					setItemsVisibility(views, false);
				}
			}

		}

	}

	public void onItemsChanged(ArrayList items, boolean toFront) {

	}

	/**
	 * needsRefresh reloads the store first; the grid list is then rebuilt without hidden items and
	 * drawing enabled.
	 */
	public void refreshAndSort(boolean needsRefresh) {
		if (needsRefresh) {
			dataManager.flush();
		}
		removeHiddenItems();

		if (allAppsView != null) {
			// before the grid is laid out it has no pages yet; the drawer shows at least one
			pageIndicator.setCount(Math.max(1, allAppsView.getPageCount()));
			this.needsRefresh = true;
			allAppsView.setDrawEnabled(this.needsRefresh);
		}
		// While the guide flag DEFAULT_SORT is on, the list is replaced by all items sorted by
		// title ascending and saved; the flag is then turned off, so this happens once.
		if (GuidePrefs.getInstance(getContext()).isEnabled("DEFAULT_SORT")) {
			setItemList((List) AppInfoManager.getInstance().getSortedItems(0,
					"ASC"));
			onStateChanged(true);
			GuidePrefs.getInstance(getContext()).disable("DEFAULT_SORT");
		}
		if (allAppsView.isVerticalMode()) {
			pageIndicator.setVisible(false);
		}

	}

	/**
	 * Runs AppListLoadRunnable later on the view's message queue.
	 */
	public void postUpdate() {
		post(new AppListLoadRunnable(this));
	}

	/**
	 * The store's list is copied under its own lock, then the copy is filtered, so the store's
	 * list keeps its order and members.
	 */
	private void removeHiddenItems() {
		List shortcutList = dataManager.getItems();
		List newList = new LinkedList();
		synchronized (shortcutList) {
			int count = shortcutList.size();
			for (int i = 0; i < count; i++) {
				newList.add((ItemInfo) shortcutList.get(i));
			}
		}

		Iterator itr = newList.iterator();
		while (itr.hasNext()) {
			ItemInfo item = (ItemInfo) itr.next();
			if (item instanceof ShortcutInfo) {
				if (((ShortcutInfo) item).hidden) {
					itr.remove();
				}
			} else if (item instanceof UserFolderInfo) {
				// Hidden shortcuts are removed from the folder object itself, so the store's
				// folder changes too. A folder with no visible item left is dropped: [A hidden, B]
				// keeps B, [A hidden] or an empty folder goes.
				ArrayList curShortcuts = ((UserFolderInfo) item).contents;
				boolean removeItem = true;
				Iterator iterator = curShortcuts.iterator();
				while (iterator.hasNext()) {
					ShortcutInfo shortcut = (ShortcutInfo) iterator.next();
					if (shortcut.hidden) {
						iterator.remove();
					} else {
						removeItem = false;
					}
				}
				if (removeItem) {
					itr.remove();
				}
			}
		}

		setItemList(newList);
	}

	/**
	 * The grid takes drops from this controller and the preview shares it.
	 */
	public void setDragController(DragController dc) {
		this.dragManager = dc;
		allAppsView.setDropTarget(dc);
		preview.setDragController(dc);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While blocked, every touch is reported as handled and never reaches the children.
		return touchBlocked ? true : super.dispatchTouchEvent(event);
	}

	public void setIndicatorPage(int i) {
		pageIndicator.setCurrentIndex(i);
	}

	public void setIndicatorRange(int count, int start) {
		pageIndicator.setCount(count);
		pageIndicator.setCurrentIndex(start);
	}

	/**
	 * Moves one item from start to end and shifts those between by one. Right: [a b c d e f] with
	 * start 2, end 5 becomes [a b d e f c]. Left: start 5, end 2 gives [a b f c d e].
	 */
	@Override
	public void onPageChanged(int start, int end, boolean movedRight) {
		if (movedRight) {
			ItemInfo startShortcut = (ItemInfo) shortcutList.get(start);
			for (int i = start; i < end; i++) {
				shortcutList.set(i, shortcutList.get(i + 1));
			}
			shortcutList.set(end, startShortcut);
		} else {
			ItemInfo startShortcut = (ItemInfo) shortcutList.get(start);
			for (int i = start; i > end; i--) {
				shortcutList.set(i, shortcutList.get(i - 1));
			}
			shortcutList.set(end, startShortcut);
		}

		allAppsView.refreshLayout();

	}

	/**
	 * Pages are the list size divided by the cells per page, rounded up: 21 items in 20 cells is 2
	 * pages, and 0 items still count as 1. Only a horizontal grid whose page count changed gets a
	 * new indicator and scroller count, kept on the page of the current start index.
	 */
	@Override
	public void onStateChanged(boolean update) {

		int listSize = shortcutList.size();
		int cellCount = allAppsView.getCellCol() * allAppsView.getCellRow();
		int pageSize = (listSize + cellCount - 1) / cellCount;
		if (pageSize == 0) {
			pageSize = 1;
		}
		if (allAppsView.getPageCount() != pageSize
				&& !allAppsView.isVerticalMode()) {
			pageIndicator.setCount(pageSize);
			int currentPage = allAppsView.getPageStartIndex() / cellCount;
			pageIndicator.setCurrentIndex(currentPage);
			ScreenScroller scroller = allAppsView.getScreenScroller();
			scroller.setScreenCount(pageSize);
			scroller.setCurrentScreen(currentPage);
		}
		// update saves the current order to the store; the adapter is set again in every case, so
		// the grid reads the list anew.
		if (update) {
			dataManager.saveItems(shortcutList);
		}
		allAppsView.setGridAdapter(adapter);
	}

	/**
	 * Like onStateChanged, but a horizontal grid always gets the new page count. moving scrolls to
	 * page in 200 ms; otherwise it jumps to the page of the current start index. useDefaultSpeed,
	 * as named, decides whether the order is saved.
	 */
	@Override
	public void onVisibilityChanged(boolean useDefaultSpeed, int page,
			boolean moving) {
		int listSize = shortcutList.size();
		int cellCount = allAppsView.getCellCol() * allAppsView.getCellRow();
		int pageSize = (listSize + cellCount - 1) / cellCount;
		if (pageSize == 0) {
			pageSize = 1;
		}
		if (!allAppsView.isVerticalMode()) {
			pageIndicator.setCount(pageSize);
			ScreenScroller scroller = allAppsView.getScreenScroller();
			scroller.setScreenCount(pageSize);
			if (moving) {
				pageIndicator.setCurrentIndex(page);
				scroller.gotoScreen(page, 200, true);
			} else {
				int currentPage = allAppsView.getPageStartIndex() / cellCount;
				pageIndicator.setCurrentIndex(currentPage);
				scroller.setCurrentScreen(currentPage);
			}
		}
		if (useDefaultSpeed) {
			dataManager.saveItems(shortcutList);
		}
		allAppsView.setGridAdapter(adapter);
	}

	@Override
	public void onItemsLoaded(List indices, boolean update) {
		// Indices are removed from last to first, so earlier indices still point at the same
		// items; e.g. with [2, 5], index 5 goes first.
		for (int i = indices.size() - 1; i >= 0; i--) {
			ItemInfo curInfo = (ItemInfo) shortcutList
					.get((Integer) indices.get(i));
			shortcutList.remove(curInfo);
			// Items of itemType 1 with update also lose their cached view, keyed by component name
			// or else by id, and it is cleaned up.
			if (curInfo.itemType == 1) {
				if (((ShortcutInfo) curInfo).componentName != null) {
					if (update) {
						GLView view = adapter
								.removeCachedView(((ShortcutInfo) curInfo).componentName
										.toString());
						if (view != null) {
							view.cleanup();
						}
					}
				} else {
					if (update) {
						GLView view = adapter.removeCachedView(String
								.valueOf(curInfo.id));
						if (view != null) {
							view.cleanup();
						}
					}
				}
			}
		}
		if (update) {
			allAppsView.clearDisappearingChildren();
		}

	}

	/**
	 * Rotates the list so the items from size onward come first: 5 items with size 2, [a b c d e],
	 * become [c d e a b]. size 0 or at least the adapter count changes nothing.
	 */
	@Override
	public void onCountChanged(int size) {
		if (size > 0 && size < getAdapter().getCount()) {
			List shortcutList = new LinkedList();
			for (int i = size; i < getAdapter().getCount(); i++) {
				shortcutList.add(this.shortcutList.get(i));
			}
			for (int i = 0; i < size; i++) {
				shortcutList.add(this.shortcutList.get(i));
			}
			setItemList(shortcutList);
		}
	}

	/**
	 * The previous drop target is saved for onDragEnd and the grid takes drops; scrolling stops
	 * and the delete zone shows while the drag lasts. AppdrawerShowTask is queued with the
	 * animation strategy.
	 */
	public void onDragStart() {
		if (dragManager != null) {
			dragManager.reset();
			dragState = dragManager.getDropTarget();
			dragManager.setDropTarget((DropTarget2) allAppsView);
		}

		if (allAppsView != null) {
			allAppsView.prepareDrag();
			allAppsView.setScrollEnabled(false);
			allAppsView.updateDeleteZone(true);
			allAppsView.startDragAnimation();
		}

		AppdrawerShowTask task = new AppdrawerShowTask(this);
		AnimationStrategy.enqueueTask(task);
	}

	public void resetSlidingView() {
		allAppsView.resetScroll();
	}

	/**
	 * Restores the target saved by onDragStart, so it expects onDragStart to have run with a
	 * controller set.
	 */
	public void onDragEnd() {
		dragManager.setDropTarget(dragState);
		allAppsView.updateDeleteZone(false);
		allAppsView.finishDrag();
	}

	/**
	 * Only hands the multi-select controller to the grid.
	 */
	public void setBackgroundFromPackageDock(MultiSelectController msc) {
		allAppsView.setSelectController(msc);

	}

	/**
	 * Stores the folder at its own index.
	 */
	@Override
	public void update(UserFolderInfo info) {
		if (dataManager != null) {
			dataManager.updateFolderPosition(info, info.index);
		}
	}

	/**
	 * Stores the item at its own index.
	 */
	@Override
	public void update(ItemInfo info) {
		if (dataManager != null) {
			dataManager.addItem(info, info.index);
		}
	}

	@Override
	public void update(ShortcutInfo info) {
		if (dataManager != null) {
			dataManager.updateShortcut(info);
		}
	}

	/**
	 * removed deletes the folder's stored record by id; otherwise the record is updated with the
	 * folder's state.
	 */
	@Override
	public void removeFolder(UserFolderInfo info, boolean removed) {
		if (removed) {
			if (dataManager != null) {
				dataManager.deleteItemById(info.id);
			}
		} else {
			if (dataManager != null) {
				dataManager.updateFolder(info);
			}
		}
	}

	/**
	 * on hides the page indicator; off shows it again only for a horizontal grid and an indicator
	 * style other than 1. The buttons animate only while the button bar is visible.
	 */
	public void playTransition(boolean on, boolean animate) {
		if (on) {
			pageIndicator.setVisibility(View.INVISIBLE);
		} else if (LauncherApplication.getPrefs().getProfileSettings().getIndicatorStyle() != 1
				&& !allAppsView.isVerticalMode()) {
			pageIndicator.setVisibility(View.VISIBLE);
		}

		if (allAppsView != null) {
			allAppsView.stopScroll();
		}

		AnimationStrategy animator = AnimationFactory.createDefaultAnimator();

		ArrayList gLArrayList = allAppsView.getVisibleViews();
		GLImageView pickButtons[] = null;
		if (buttonLayout.isVisible()) {
			pickButtons = new GLImageView[] { moreOptionsButton,
					toWorkspaceButton, toPreviewButton };
		}
		if (gLArrayList != null) {
			animator.animateAppdrawer(this, on, gLArrayList, pickButtons,
					animate);
		}
	}

	/**
	 * Unblocking runs the queued model changes before the launcher takes input again.
	 */
	public void setTouchBlocked(boolean blocked) {
		touchBlocked = blocked;
		if (!blocked) {
			flushPendingOperations();

		}
		LauncherApplication.getInstance().getLauncher().setInputEnabled(!blocked);
	}

	public void setPageScroll(int scroll) {
		allAppsView.setPageScroll(scroll);
	}

	public void setCellPositions(int[] positions) {
		allAppsView.setCellPositions(positions);
	}

	public int getCellCount() {
		return allAppsView.getCellCol() * allAppsView.getCellRow();
	}

	public int getCellCol() {
		return allAppsView.getCellCol();
	}

	public int getCellRow() {
		return allAppsView.getCellRow();
	}

	public GLListAdapter getAdapter() {
		return allAppsView.getListAdapter();
	}

	public int getCurrentPosition() {
		return allAppsView.getPageStartIndex();
	}

	/**
	 * Every call builds a new adapter, but the old adapter's view cache and pending items carry
	 * over, so views already made are reused. The old list is cleared unless it is the same object
	 * as the new one.
	 */
	public void setItemList(List list) {
		if (shortcutList != null && shortcutList != list) {
			shortcutList.clear();
		}
		shortcutList = list;
		HashMap viewCache;
		List pendingItems;
		if (adapter != null) {
			viewCache = adapter.getViewCache();
			pendingItems = adapter.getPendingItems();
		} else {
			pendingItems = null;
			viewCache = null;
		}
		adapter = new AppDrawerAdapter(getContext(), 0, shortcutList, this,
				allAppsView, viewCache);
		adapter.setPendingItems(pendingItems);
		allAppsView.setGridAdapter(adapter);
	}

	public void enterEditMode() {
		allAppsView.enterEditMode();
	}

	public void setEditModeEnabled(boolean enabled) {
		if (enabled) {
			allAppsView.enterEditMode();
		} else {
			allAppsView.exitEditMode();
		}
	}

	/**
	 * Saves where the current views and the views for the given keys are now; the transition runs
	 * in onLayout after the next layout.
	 */
	public void animateItemsChange(ArrayList items) {
		List pendingItems = adapter.getViewsForKeys(items);
		ArrayList views = allAppsView.getVisibleViews();
		ViewTransitionAnimator.getInstance().savePositions(views,
				pendingItems);
		allAppsView.setAnimatingViews((List) views);
		layoutPending = true;
	}

	public void exitEditMode() {
		allAppsView.exitEditMode();
	}

	public boolean isEditModeActive() {
		return allAppsView.isEditing();
	}

	public void closeFolder(boolean animate) {
		allAppsView.handleBack(true, animate);
	}

	public void showIndicator() {
		if (pageIndicator != null) {
			pageIndicator.fadeIn();
		}
	}

	public void hideIndicator() {
		if (pageIndicator != null) {
			pageIndicator.fadeOut();
		}
	}

	public void setIndicatorOffset(int offset, int range) {
		if (!allAppsView.isVerticalMode()) {
			pageIndicator.setOffset(offset);
		} else {
			bottomIndicator.setCurrentIndexAndInvalidate(allAppsView.getCurrentScreenIndex(), offset);
		}
	}

	public void setBottomIndicator(int length, int count) {
		bottomIndicator.setCount(count);
	}

	public boolean isTouchBlocked() {
		return touchBlocked;
	}

	/**
	 * Queued lists run in the order they came. Types 0, 1 and 2 apply their change and skip the
	 * relayout; type 3 updates and falls into type 4's scroll; types 3, 4 and 5 end with a layout
	 * refresh and request. Unknown types are skipped. Both queues are cleared after the loop.
	 */
	public void flushPendingOperations() {
		if (pendingOperations.size() > 0) {
			int index = 0;
			for (ArrayList list : (ArrayList<ArrayList>) pendingOperations) {
				int type = (Integer) pendingOperationTypes.get(index);
				index++;
				switch (type) {
				case 0: {
					removeMatchingShortcuts((List) list);
					for (ShortcutInfo info : (ArrayList<ShortcutInfo>) list) {
						dataManager.addItem(info, -1);
					}
					insertSorted(list, null, null);
					onStateChanged(true);
					continue;
				}
				case 1:
					dataManager.flush();
					removeHiddenItems();
					continue;
				case 2:
					removeShortcutItems(list);
					continue;
				case 3:
					updateShortcuts(list);
					// falls through
				case 4:
					allAppsView.scrollItems(startIndex, scrollTarget, 1, moveStep);
					break;
				case 5:
					break;
				default:
					continue;
				}
				allAppsView.refreshLayout();
				allAppsView.requestLayout();
			}
			pendingOperations.clear();
			pendingOperationTypes.clear();
		}
	}

	public AllAppsSlidingView getSlidingView() {
		return allAppsView;
	}

	public void setSlideAnimated(boolean animated) {
		allAppsView.setAnimateEnabled(animated);
	}

	/**
	 * The expand state is read before folders collapse, so it records what was open.
	 */
	public void saveExpandState(boolean collapse) {
		folderExpanded = allAppsView.isFolderExpanded();
		if (collapse && folderExpanded) {
			allAppsView.collapseFolders();
		}
	}

	/**
	 * Sort key by the store's sort type: 1 title ascending, 2 install time ascending, 3 install
	 * time descending, anything else title ascending. Returns minPosition, the last position this
	 * call inserted at or a folder's index.
	 */
	public int insertSorted(List shortcuts, List newFolders, List changedFolders) {
		int compareType = 0;
		String order = "ASC";
		String method = "getTitle";
		switch (AppInfoManager.getInstance().getSortType()) {
		case 1:
			order = "ASC";
			compareType = 0;
			method = "getTitle";
			break;
		case 2:
			order = "ASC";
			compareType = 2;
			method = "getInstallDatetime";
			break;
		case 3:
			order = "DESC";
			compareType = 2;
			method = "getInstallDatetime";
			break;
		default:
			break;
		}
		List allItems = dataManager.getItems();
		List items = shortcutList;
		int size = items.size();
		// index of the first shortcut, or 0 if there is none
		int firstShortcut = 0;
		while (true) {
			if (firstShortcut >= size) {
				firstShortcut = 0;
				break;
			}
			if (items.get(firstShortcut) instanceof ShortcutInfo) {
				break;
			}
			firstShortcut++;
		}
		Iterator itr = shortcuts.iterator();
		int minPosition = Integer.MAX_VALUE;
		while (itr.hasNext()) {
			ShortcutInfo info = (ShortcutInfo) itr.next();
			// With newFolders given, a shortcut with a refId joins that folder; a folder not yet
			// in the list is created, put first in the list, added to the store's items and to
			// newFolders. The shortcut leaves the incoming list.
			if (newFolders != null && info.refId != -1L) {
				UserFolderInfo folder = findFolder(info.refId);
				if (folder == null) {
					folder = new UserFolderInfo();
					folder.title = folder.title;
					folder.id = info.refId;
					newFolders.add(folder);
					items.add(0, folder);
					folder.contents.add(info);
					allItems.add(folder);
				} else {
					folder.contents.add(info);
					GLView view = adapter.peekCachedView(folder);
					if (view instanceof FolderViewContainer) {
						((FolderViewContainer) view).setItems(folder.contents);
					}
					if (changedFolders != null) {
						changedFolders.remove(folder);
					}
				}
				minPosition = Math.min(minPosition, folder.index);
				itr.remove();
				continue;
			}
			int count = items.size();
			if (count == 0) {
				items.add(info);
				minPosition = 0;
				continue;
			}
			// A shortcut whose package is in the serving list goes straight to that index; index 0
			// and not found both use the sorted place.
			int index = findServingIndex(info);
			if (index <= 0) {
				// Scans back from the end for the last shortcut the new one sorts after and
				// inserts right behind it. Adding C by title to [F1, B, D]: D fails, B matches at
				// 1, so C goes to 2. Adding A reaches index 0 and goes to firstShortcut, 1.
				int i = count - 1;
				while (true) {
					if (i < 0) {
						index = minPosition;
						break;
					}
					ItemInfo curInfo = (ItemInfo) items.get(i);
					if (curInfo instanceof ShortcutInfo
							&& ComparatorUtils.compareByMethod(method, null, null, order,
									info, curInfo, compareType) > 0) {
						items.add(i + 1, info);
						index = Math.min(minPosition, i + 1);
						break;
					}
					if (i == 0) {
						items.add(firstShortcut, info);
						minPosition = firstShortcut;
					}
					i--;
				}
			} else {
				items.add(index, info);
			}
			minPosition = index;
		}
		return minPosition;
	}

	/**
	 * Searches the serving app list from its end and returns the index of an app whose package
	 * name equals the shortcut's component package, or -1 when none does or the shortcut has no
	 * component.
	 */
	private int findServingIndex(ShortcutInfo info) {
		List apps = CloudAdManager.getInstance(
				LauncherApplication.getInstance().getApplicationContext())
				.getServingApps();
		if (apps != null && apps.size() > 0) {
			for (int i = apps.size() - 1; i >= 0; i--) {
				ServingApp app = (ServingApp) apps.get(i);
				if (app != null && app.packname != null && info.componentName != null
						&& app.packname.equals(info.componentName.getPackageName())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Searches only top-level folders, not folder contents.
	 */
	public UserFolderInfo findFolder(long id) {
		for (ItemInfo info : (List<ItemInfo>) shortcutList) {
			if (info instanceof UserFolderInfo && info.id == id) {
				return (UserFolderInfo) info;
			}
		}
		return null;
	}

	/**
	 * Collects incoming shortcuts whose intent already exists at top level or in a folder, once
	 * per match, and removes those copies through removeShortcutItems.
	 */
	public void removeMatchingShortcuts(List shortcuts) {
		ArrayList matched = new ArrayList();
		for (ShortcutInfo info : (List<ShortcutInfo>) shortcuts) {
			for (ItemInfo curInfo : (List<ItemInfo>) shortcutList) {
				if (curInfo instanceof ShortcutInfo) {
					if (ShortcutInfo.compareIntent((ShortcutInfo) curInfo, info)) {
						matched.add(info);
					}
					continue;
				}
				if (curInfo instanceof UserFolderInfo) {
					for (ShortcutInfo si : (ArrayList<ShortcutInfo>) ((UserFolderInfo) curInfo).contents) {
						if (ShortcutInfo.compareIntent(si, info)) {
							matched.add(info);
						}
					}
				}
			}
		}
		if (matched.size() > 0) {
			removeShortcutItems(matched);
		}
	}

	private void applyButtonTheme() {
		menuContainer.refreshTheme();
		AppDrawerThemeBean appDrawerBean = ThemeManager.getInstance().drawerTheme;
		Drawable moreButtonDrawable = appDrawerBean.getDrawable("showMenu");
		Drawable toPreviewDrawable = appDrawerBean.getDrawable("showPreView");
		Drawable toWorkspaceDrawable = appDrawerBean
				.getDrawable("showWorkspace");
		moreOptionsButton.setImageDrawable(moreButtonDrawable);
		toPreviewButton.setImageDrawable(toPreviewDrawable);
		toWorkspaceButton.setImageDrawable(toWorkspaceDrawable);
	}

	/**
	 * The theme's default_bg decides the stored background: present, it becomes mode 1 with the
	 * theme package and resource id; absent, mode 0. Then the drawable is applied.
	 */
	private void applyTheme() {
		allAppsView.onThemeChanged();
		AppDrawerThemeBean appDrawerBean = ThemeManager.getInstance().drawerTheme;
		applyButtonTheme();
		if (pageIndicator != null) {
			IndicatorBean bean = ThemeManager.getInstance().screenTheme.indicator;
			pageIndicator.setDrawables(bean.getCurrent().getDrawable(), bean
					.getScrolling().getDrawable());
			pageIndicator.requestLayout();
		}
		if (bottomIndicator != null) {
			FolderSelectBean folderSelectBean = ThemeManager.getInstance().shareTheme.folderSelectBean;
			bottomIndicator.setDrawables(
					folderSelectBean.getIndicatorLine2().getGLDrawable(),
					folderSelectBean.getIndicatorLine().getGLDrawable());
		}
		if ("theme".equals(LauncherApplication.getPreferences().fetchProfileSettings()
				.iconTextString)) {
			refreshIconText(false);
		}
		Theme theme = ThemeManager.getInstance().currentTheme;
		Resources resources = theme.getResources(mContext);
		String packageName = theme.getPackageName();
		PreferenceDataManager pdm = LauncherApplication.getPreferences();
		DesktopPrefs dp = pdm.fetchProfileSettings();
		Drawable drawable = appDrawerBean.getDrawable("default_bg");
		if (drawable == null) {
			dp.setAppDrawerBackground(0);
		} else {
			dp.setAppDrawerBackground(1);
			dp.setAppDrawerBackgroundPath(packageName);
			dp.setAppDrawerBackgroundResId(appDrawerBean.getResourceId("default_bg",
					resources, packageName));
		}
		pdm.updateProfileSettings(dp);
		setDrawerBackground(drawable);
	}

	/**
	 * foldersOnly restyles folder titles only. Under the theme style the text colour is -1, opaque
	 * white as an ARGB int. Grid children are read by adapter index, and every stored item's icon
	 * model is reloaded afterwards.
	 */
	private void refreshIconText(boolean foldersOnly) {
		int count = adapter.getCount();
		IconModelManager modelManager = LauncherApplication.getModelManager();
		DesktopPrefs dp = LauncherApplication.getPreferences().fetchProfileSettings();
		AppNameStyle style = AppNameStyles.getStyle(mContext, dp.iconTextString);
		if ("theme".equals(style.type)) {
			style.color = -1;
		}
		for (int i = 0; i < count; i++) {
			GLView view = allAppsView.getChildView(i);
			if (view instanceof IconView && !foldersOnly) {
				ShortcutInfo tag = (ShortcutInfo) view.getTag();
				if (modelManager.reloadModel(tag)) {
					GLModel3DView modelView = (GLModel3DView) ((IconView) view)
							.findViewById(R.id.model);
					if (modelView != null) {
						modelView.updateModel(tag);
					}
				}
				style.applyTo(((IconView) view).getTextView());
			} else if (view instanceof FolderViewContainer) {
				FolderViewContainer container = (FolderViewContainer) view;
				style.applyTo(container.getTitleView());
				container.updateTitleStyle();
			}
		}
		for (ShortcutInfo info : (List<ShortcutInfo>) dataManager.getAllItems()) {
			modelManager.reloadModel(info);
		}
	}

	/**
	 * type 1 reloads icon models, 2 restyles names, 3 does both; folders always refresh their
	 * icons. The adapter gets the style first, so views made later match.
	 */
	private void applyIconEdit(int type) {
		int count = adapter.getCount();
		IconModelManager modelManager = LauncherApplication.getModelManager();
		DesktopPrefs dp = LauncherApplication.getPreferences().fetchProfileSettings();
		AppNameStyle style = AppNameStyles.getStyle(mContext, dp.iconTextString);
		adapter.setIconEditor(style);
		for (int i = 0; i < count; i++) {
			GLView view = allAppsView.getChildView(i);
			if (view instanceof IconView) {
				if (type == 1 || type == 3) {
					ShortcutInfo tag = (ShortcutInfo) view.getTag();
					if (modelManager.reloadModel(tag)) {
						GLModel3DView modelView = (GLModel3DView) ((IconView) view)
								.findViewById(R.id.model);
						if (modelView != null) {
							modelView.updateModel(tag);
						}
					}
				}
				if (type == 2 || type == 3) {
					GLTextViewWrapper wrapper = ((IconView) view)
							.getTextView();
					if ("theme".equals(style.type)) {
						style.color = -1;
					}
					style.applyTo(wrapper);
				}
			} else if (view instanceof FolderViewContainer) {
				FolderViewContainer container = (FolderViewContainer) view;
				if (type == 2 || type == 3) {
					if ("theme".equals(style.type)) {
						style.color = -1;
					}
					style.applyTo(container.getTitleView());
				}
				container.getFolderView().refreshIcons();
			}
		}
		for (ShortcutInfo info : (List<ShortcutInfo>) dataManager.getAllItems()) {
			modelManager.reloadModel(info);
		}
		allAppsView.setGridAdapter(adapter);
	}

	/**
	 * Does nothing when the mode is unchanged. While the grid's state is not 0 the switch is
	 * retried by DockModeSwitchRunnable after the next layout.
	 */
	public void switchDockMode(boolean on, boolean animate, boolean save) {
		int bottomPaddingId = R.dimen.appdrawer_bottom_padding;
		if (dockMode != on) {
			if (allAppsView.getState() != 0) {
				allAppsView.runAfterLayout(new DockModeSwitchRunnable(this, on,
						save));
			} else {
				dockMode = on;
				if (!dockMode) {
					buttonLayout.setVisibility(View.VISIBLE);
					allAppsView.updateDeleteZone(true);
				} else {
					if (buttonLayout.isVisible()) {
						buttonLayout.setVisibility(View.INVISIBLE);
					}
					allAppsView.updateDeleteZone(false);
				}
				// The horizontal grid gets its bottom padding from the dock margin or the bottom
				// padding dimension; the vertical grid gets a bottom margin of 0 or that padding,
				// and the indicator is resized for it.
				if (!allAppsView.isVerticalMode()) {
					int paddingId = dockMode ? R.dimen.appdrawer_dock_margin
							: bottomPaddingId;
					float dimension = getResources().getDimension(paddingId);
					allAppsView.setPadding(allAppsView.getPaddingLeft(),
							allAppsView.getPaddingTop(),
							allAppsView.getPaddingRight(), (int) dimension);
					allAppsView.setBottomPadding(dimension);
				} else {
					int bottomPadding = (int) getResources().getDimension(
							R.dimen.appdrawer_bottom_padding);
					int margin = dockMode ? 0 : bottomPadding;
					((FrameLayout.LayoutParams) allAppsView.getLayoutParams())
							.setMargins(0, 0, 0, margin);
					updateIndicatorHeight();
					allAppsView.requestLayout();
					dragManager.setDropTarget((DropTarget2) allAppsView);
				}
				// With animate, input stops while the preview is shown and the current views'
				// positions are captured before the layout reload, then DockAnimationRunnable runs
				// after the layout.
				if (animate) {
					setPreviewShown(true);
					ListPositionAnimator.getInstance().setViews(
							allAppsView.getVisibleViews());
					allAppsView.runAfterLayout(new DockAnimationRunnable(this));
				}
				if (save) {
					LauncherApplication.getPreferences().fetchWidgetSettings()
							.setAppDrawerDock(dockMode, true);
				}
				allAppsView.reloadLayout();
				layoutChanged = true;
				allAppsView.runAfterLayout(new DockLayoutRunnable(this));
			}
		}
	}

	public boolean isDockMode() {
		return dockMode;
	}

	/**
	 * Page count is rounded up and at least 1, as in onStateChanged; the scroller jumps to page
	 * without animation.
	 */
	public void setCurrentPage(int page) {
		int listSize = shortcutList.size();
		int cellCount = allAppsView.getCellCol() * allAppsView.getCellRow();
		int pageSize = (listSize + cellCount - 1) / cellCount;
		if (pageSize == 0) {
			pageSize = 1;
		}
		pageIndicator.setCount(pageSize);
		ScreenScroller scroller = allAppsView.getScreenScroller();
		scroller.setScreenCount(pageSize);
		scroller.setCurrentScreen(page);
	}

	/**
	 * The page is position divided by the cells per page, e.g. 45 in a 4 by 5 grid is page 2.
	 */
	private void scrollToPosition(int position) {
		int page = position / (allAppsView.getCellCol() * allAppsView.getCellRow());
		allAppsView.getScreenScroller().setCurrentScreen(page);
	}

	/**
	 * A copy is shown, so clearing the set afterwards does not disturb the iteration.
	 */
	public void restoreSelectedViews() {
		if (selectedViews != null) {
			setItemsVisibility(new ArrayList(selectedViews), true);
			selectedViews.clear();
		}
		buttonLayout.clearAnimation();
	}

	/**
	 * Vertical: a 20 px wide indicator as tall as the screen less the status bar, at gravity 3
	 * (left), and hidden. Horizontal: full width (-1), 20 px high, gravity 1 (centre horizontal),
	 * and shown.
	 */
	public void setIndicatorOrientation(boolean vertical) {
		FrameLayout.LayoutParams params;
		if (vertical) {
			pageIndicator.setOrientation(1);
			int statusBarHeight = getResources().getDimensionPixelSize(
					R.dimen.state_bar_height);
			int height = DensityUtil.screenHeight - statusBarHeight;
			params = new FrameLayout.LayoutParams(20, height, 3);
			updateIndicatorHeight();
			pageIndicator.setVisible(false);
		} else {
			pageIndicator.setOrientation(0);
			params = new FrameLayout.LayoutParams(-1, 20, 1);
			pageIndicator.setVisible(true);
			pageIndicator.requestLayout();
		}
		pageIndicator.setLayoutParams(params);
	}

	/**
	 * Returning true keeps touches from passing through the drawer to views behind it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		return true;
	}

	/**
	 * Out of dock mode the indicator is shortened by the bottom padding; in dock mode it spans the
	 * screen height less the status bar.
	 */
	protected void updateIndicatorHeight() {
		int statusBarHeight = getResources().getDimensionPixelSize(
				R.dimen.state_bar_height);
		int height = DensityUtil.screenHeight - statusBarHeight;
		int length = !dockMode ? height
				- (int) getResources().getDimension(
						R.dimen.appdrawer_bottom_padding) : height;
		pageIndicator.setFixedSize(length);
	}

	public SliderIndicator getPageIndicator() {
		return pageIndicator;
	}

	/**
	 * light shows the drag-to-desk image; false puts the theme's showWorkspace drawable back.
	 */
	public void setWorkspaceIcon(boolean light) {
		if (light) {
			toWorkspaceButton
					.setImageResource(R.drawable.appdrawer_drag2desk_light);
		} else {
			Drawable drawable = ThemeManager.getInstance().drawerTheme
					.getDrawable("showWorkspace");
			toWorkspaceButton.setImageDrawable(drawable);
		}
	}

	public void setIconsEditing(boolean editing) {
		allAppsView.requestLayout();
		AppDrawerAdapter currentAdapter = (AppDrawerAdapter) allAppsView
				.getAdapter();
		if (currentAdapter != null) {
			currentAdapter.setEditing(editing);
			invalidate();
		}
	}

	/**
	 * Leaves edit mode, unblocks touch (which flushes queued changes) and collapses expanded
	 * folders after recording them.
	 */
	@Override
	public void onTransitionEnd() {
		exitEditMode();
		setTouchBlocked(false);
		saveExpandState(true);
	}

	/**
	 * Only one drawable takes the alpha: the blurred one when present, else the plain one.
	 */
	public void setBackgroundAlpha(int alpha) {
		if (blurredBackground != null) {
			blurredBackground.setAlpha(alpha);
		} else if (backgroundDrawable != null) {
			backgroundDrawable.setAlpha(alpha);
		}
	}

	public void releaseBackground() {
		if (backgroundDrawable != null) {
			backgroundDrawable.clear();
			backgroundDrawable = null;
		}
		if (blurredBackground != null) {
			blurredBackground.clear();
			blurredBackground = null;
		}
	}

	/**
	 * Decodes within a square of the longer screen edge. Out of memory shows a toast and keeps the
	 * old background; a file that cannot be decoded resets the stored mode to 0 and removes the
	 * background.
	 */
	public void setBackgroundPath(String path) {
		Bitmap bitmap = null;
		int wh = Math.max(DensityUtil.screenHeight, DensityUtil.screenWidth);
		try {
			bitmap = IconBitmapBuilder.decodeFile(path, wh, wh);
		} catch (OutOfMemoryError e) {
			Toast.makeText(getContext(),
					"Sorry, out of Memory. Please kill some apps and try again",
					Toast.LENGTH_LONG).show();
			return;
		}

		if (bitmap == null) {
			PreferenceDataManager pdm = LauncherApplication.getPreferences();
			DesktopPrefs dp = pdm.fetchProfileSettings();
			dp.setAppDrawerBackground(0);
			pdm.updateProfileSettings(dp);
			releaseBackground();

			Toast.makeText(getContext(),
					R.string.appdrawer_bg_path_lost, Toast.LENGTH_LONG)
					.show();
			return;
		} else {
			setDrawerBackground(new BitmapGLDrawable(new BitmapDrawable(bitmap)));
		}
	}

	/**
	 * cursor is the resource id in that package; 0 or less leaves the background as it is.
	 */
	public void setBackgroundFromPackage(String appPkgName, int cursor) {
		// set background from package
		if (cursor > 0) {
			Resources mResources = null;
			PackageManager pm = getContext().getPackageManager();

			try {
				mResources = pm.getResourcesForApplication(appPkgName);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			Bitmap bitmap = null;
			try {
				int wh = Math.max(DensityUtil.screenHeight, DensityUtil.screenWidth);
				bitmap = IconBitmapBuilder.decodeResource(mResources, cursor, wh, wh);
				setDrawerBackground(new BitmapGLDrawable(new BitmapDrawable(bitmap)));
			} catch (OutOfMemoryError e) {
				Toast.makeText(
						getContext(),
						"Sorry, out of Memory. Please kill some apps and try again",
						Toast.LENGTH_LONG).show();
				return;
			}

		}

	}

	/**
	 * The old background is released first. Bitmap and nine-patch drawables are wrapped as GL
	 * drawables, GL ones used as they are; another drawable type leaves no background. Blur
	 * follows the profile setting, then the bounds are set.
	 */
	public void setDrawerBackground(Drawable background) {
		releaseBackground();
		if (background != null) {
			if (background instanceof BitmapDrawable) {
				backgroundDrawable = new BitmapGLDrawable(
						(BitmapDrawable) background);
			} else if (background instanceof BitmapGLDrawable) {
				backgroundDrawable = (BitmapGLDrawable) background;
			} else if (background instanceof NinePatchDrawable) {
				backgroundDrawable = new NinePatchGLDrawable(
						(NinePatchDrawable) background);
			} else if (background instanceof NinePatchGLDrawable) {
				backgroundDrawable = (NinePatchGLDrawable) background;
			}
			updateBlurBackground(LauncherApplication.getPreferences()
					.fetchProfileSettings().isBlurBackground());
			updateBackgroundBounds();
		}
	}

	/**
	 * Reused by updateBackgroundBounds so each call allocates no new rect or array.
	 */
	private final Rect boundsRect = new Rect();
	private final int[] locationBuffer = new int[2];
	protected int screenOffsetY;

	/**
	 * Center-crops the picture to the screen, then shifts it up by the drawer's own screen y, so
	 * the picture stays fixed on the screen; a drawer at y 50 gets a rect offset by -50. The
	 * blurred copy gets the same bounds.
	 */
	protected void updateBackgroundBounds() {
		if (backgroundDrawable != null) {
			int width = backgroundDrawable.getIntrinsicWidth();
			int height = backgroundDrawable.getIntrinsicHeight();
			int maxWidth = LauncherApplication.getScreenWidth();
			int maxHeight = LauncherApplication.getScreenHeight();
			final Rect rect = boundsRect;
			DensityUtil.computeCropRect(width, height, maxWidth, maxHeight,
					ImageView.ScaleType.CENTER_CROP, rect);

			final int[] loc = locationBuffer;
			getLocationOnScreen(loc);
			screenOffsetY = loc[1];
			rect.offset(0, -screenOffsetY);
			backgroundDrawable.setBounds(rect);

			if (blurredBackground != null) {
				blurredBackground.setBounds(rect);
			}
		}
	}

	/**
	 * Blur wraps the current background at full alpha with the density's blur step; turning blur
	 * off clears the wrapper. Without a background nothing changes.
	 */
	public void updateBlurBackground(boolean needBlur) {
		if (backgroundDrawable != null) {
			if (needBlur) {
				if (blurredBackground == null) {
					backgroundDrawable.setAlpha(255);
					blurredBackground = new BlurGLDrawable(backgroundDrawable,
							false);
					blurredBackground.setBlurStep(
							BlurGLDrawable.getDesiredBlurStep(DensityUtil.density),
							1);
					blurredBackground.setBounds(backgroundDrawable.getBounds());
					blurredBackground.setSourceGLDrawableYieldOnFilterDone();
				}
			} else {
				if (blurredBackground != null) {
					blurredBackground.clear();
					blurredBackground = null;
				}
			}
		}
	}

	/**
	 * Background textures are released before the base cleanup.
	 */
	@Override
	public void cleanup() {
		releaseBackground();
		super.cleanup();
	}

	/**
	 * Launcher input is off while the preview is shown.
	 */
	public void setPreviewShown(boolean show) {
		previewShown = show;
		LauncherApplication.getInstance().getLauncher()
				.setInputEnabled(!previewShown);
	}


	private boolean gathering = false;

	public AppdrawerMenuContainer getMenuContainer() {
		return menuContainer;
	}

	/** A folder's gather animation runs; touches wait until it ends. */
	public void setGathering(boolean gathering) {
		this.gathering = gathering;
		setTouchBlocked(gathering);
	}

	/** Re-reads whether a drawer folder is open; with update, the open folders are laid out again. */
	public void updateFolderState(boolean update) {
		folderExpanded = allAppsView.isFolderExpanded();
		if (update && folderExpanded) {
			allAppsView.refreshExpandedFolders();
		}
	}
}
