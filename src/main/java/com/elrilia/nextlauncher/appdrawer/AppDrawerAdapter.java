/*
 * Builds and recycles the GL views for the app drawer grid: one icon view per shortcut, one folder
 * container per user folder, and a gather view that is only ever taken from the cache. getView
 * first looks an item up in a key-to-view map and only inflates or constructs a view on a miss,
 * storing the new view under the same key that peekCachedView and takeCachedView derive. The label
 * setting, the name style, the market app list and the badge flag are held here and applied both
 * to new views and again to cached ones. Newly installed shortcuts get a sprite-sheet effect that
 * shares one drawable and one EffectFrameAnimator across all such views.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLArrayAdapter;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DMultiView;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.appdrawer.gather.FolderGatherAction;
import com.elrilia.nextlauncher.appdrawer.gather.FolderGatherCallback;
import com.elrilia.nextlauncher.market.DeskSettingsManager;
import com.elrilia.nextlauncher.market.SettingsHelper;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.iconedit.AppNameStyle;
import com.elrilia.nextlauncher.iconedit.AppNameStyles;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.AppDrawerThemeBean;
import com.elrilia.util.DensityUtil;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDrawerAdapter extends GLArrayAdapter {
	
	private int iconLayout = DensityUtil.isPad ? R.layout.appdrawer_icon_pad
			:R.layout.appdrawer_icon;
	/**
	 * Keys are a shortcut's component name string, otherwise the item id as a string, or
	 * "gatherviewname" for the gather view; when the caller passes its own map, both sides see the
	 * same entries.
	 */
	private HashMap viewCache; //用于保存已经PEEK过没有被remove的View 
	private GLLayoutInflater inflater;
	private LayoutCallback effectListener; // 用于播放新安装应用的特效
	private BitmapGLDrawable newAppEffectDrawable;
	/**
	 * Together with effectCols this describes the new-app sprite sheet as a 3 by 2 grid, so the
	 * animator cycles through six frames.
	 */
	private final int effectRows = 3;
	private final int effectCols = 2;
	private EffectFrameAnimator effectAnimator;
	private Context context;
	private Resources resources;
	private AppNameStyle iconEditor = null;
	
	/**
	 * Stays null until the first new-app effect is attached, so callers of getMultiViews must
	 * allow for null.
	 */
	private List multiViews = null; //含有新安装应用特效的View的集合
	
	private boolean showLabels = true;

	private ArrayList marketApps = null;
	/**
	 * True only when the settings helper reports mode 1 and is enabled; recomputed in the
	 * constructor and in setMarketApps.
	 */
	private boolean badgeEnabled = false;	
	/**
	 * Reads the name style, label visibility, market app list and badge flag once here; later
	 * changes reach the adapter only through the matching setters.
	 */
	public AppDrawerAdapter(Context context, int textViewResourceId,
			List objects, FolderGatherCallback callback,
			LayoutCallback effectListener, HashMap cache) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.resources = context.getResources();
		this.inflater = GLLayoutInflater.from(context);
		this.viewCache = cache;
		this.effectListener = effectListener;
		iconEditor = AppNameStyles.getStyle(context, LauncherApplication.getPrefs().fetchProfileSettings().getIconTextString());
		if("theme".equals(iconEditor.type)) {
			iconEditor.color = -1;
		}
		
		showLabels = LauncherApplication.getPrefs().fetchWidgetSettings().isShowName();
		marketApps = DeskSettingsManager.getInstance(context).getMarketApps();		
		SettingsHelper helper = SettingsHelper.getInstance(context);
		badgeEnabled = helper.getMode() == 1 && helper.isEnabled();
	}
	
	/**
	 * Uses a fresh map, so the cache is private to this adapter unless fetched with getViewCache.
	 */
	public AppDrawerAdapter(Context context, int textViewResourceId,
			List objects, FolderGatherCallback callback,
			LayoutCallback effectListener) {
		this(context, textViewResourceId, objects, callback, effectListener,
				new HashMap());
	}
	
	/**
	 * Takes effect on the next getView, which also updates the label visibility of cached views.
	 */
	public void setShowLabels(boolean visible) {
		showLabels = visible;
	}
	
	public GLView getView(int position, GLView convertView, GLViewGroup parent) {
		// Past the end there is no item, so null is returned rather than reading outside the list.
		if (position >= getCount()) {
			return null;
		}
		GLViewGroup v = null;	
		ItemInfo appItem = (ItemInfo) getItem(position);
		// A hit skips all inflation; a miss for an item type other than 1 or 2 leaves v null and
		// null is returned.
		GLView cacheView = peekCachedView(appItem);
		if (cacheView == null) {
			/* 未找到缓存view,从layout载入 */
			if (appItem.itemType == 1) {
				GLFrameLayout layout = (GLFrameLayout) inflater
						.inflate(iconLayout, null);
				v = (IconView) layout
						.findViewById(R.id.appdrawer_iconview);
				GLModel3DMultiView multiView = (GLModel3DMultiView) v
						.findViewById(R.id.multmodel);
				ShortcutUninstallHandler multvHandler = new ShortcutUninstallHandler(
						appItem);
				multiView.setUninstallHandler(multvHandler);
				GLModel3DView modelView = (GLModel3DView) v
						.findViewById(R.id.model);
				modelView.setIconMode(1);
				if (((ShortcutInfo) appItem).componentName != null) {
					modelView.setShortcut((ShortcutInfo) appItem);
					// The key chosen here must match the one peekCachedView and takeCachedView
					// compute, or the view is never found again.
					viewCache.put(
							((ShortcutInfo) appItem).componentName.toString(),
							v);
				} else {
					modelView.setIcon(String.valueOf(appItem.id),
							((ShortcutInfo) appItem).getIcon());
					viewCache.put(
							String.valueOf(appItem.id), v);
				}
				
				ShortcutInfo shortCutInfo = (ShortcutInfo) appItem;
				// An intent whose action is null is not treated as the market shortcut.
				if (shortCutInfo.intent != null 
							&& "com.evrotia.intent.action.APP_MARKET".equals(((ShortcutInfo) appItem).intent.getAction())) 
				{
					if (marketApps != null) {
						modelView.setBadgeCount(marketApps.size());
					}
				}								
				if (badgeEnabled && isMarketApp(shortCutInfo)) {
					multiView.setBadgeVisible(true);
				} else {
					multiView.setBadgeVisible(false);
				}

				GLTextViewWrapper textView = (GLTextViewWrapper) v
						.findViewById(R.id.app_name);
				textView.setText(appItem.title);
				v.setTag(appItem);
				// Setting both minimum and maximum to 2 makes every label take exactly two lines
				// of height.
				textView.setMaxLines(2);
				textView.setMinLines(2);
				
				if (!showLabels) {
					textView.setVisibility(GLView.INVISIBLE);
				}
				
				if (iconEditor != null) {
					iconEditor.applyTo(textView);
				}
				
				// 检测是否有安装新应用特效
				ShortcutInfo s = (ShortcutInfo) appItem;
				// The first new app creates the shared drawable and starts the animator loop;
				// later ones only register their effect with the running animator.
				if (s.isNewApp) {
					NewAppEffect effect = new NewAppEffect(multiView.getContext());
					if (newAppEffectDrawable == null) {
						AppDrawerThemeBean bean = ThemeManager.getInstance().drawerTheme;
						newAppEffectDrawable = new BitmapGLDrawable(
								(BitmapDrawable) bean.getDrawable("new_app_effect"));
						// Bounds are one frame of the sheet, e.g. a 200 by 300 bitmap gives a 100
						// by 100 frame.
						newAppEffectDrawable.setBounds(0, 0,
								newAppEffectDrawable.getIntrinsicWidth() / effectCols,
								newAppEffectDrawable.getIntrinsicHeight() / effectRows);
						if (effectAnimator == null) {
							effectAnimator = new EffectFrameAnimator(this, effectRows,
									effectCols, newAppEffectDrawable);
							effectAnimator.addView(effect);
							effectAnimator.run();
						}
						effect.setDrawable(newAppEffectDrawable);
					} else {
						effectAnimator.addView(effect);
						effect.setDrawable(newAppEffectDrawable);
					}
					int resId = DensityUtil.isPad ? R.dimen.app_icon_size_pad
							: R.dimen.app_icon_size;
					int size = (int) resources.getDimension(resId);
					multiView.addView(effect, new ViewGroup.LayoutParams(size, size));
					multiView.setNewAppEffect(effect);
					if (multiViews == null) {
					    multiViews = new ArrayList();
					}
					multiViews.add(multiView);
					
					effect.setVisibility(GLView.INVISIBLE);
					effect.animateTo(v, effectListener);
					// Clearing the flag makes the effect play only once per item, even if the view
					// is later rebuilt.
					s.isNewApp = false;
				}
			} else if (appItem.itemType == 2) {
				// Folders are constructed in code rather than inflated and are cached under their
				// id string.
				v = new FolderViewContainer(context, 0, (UserFolderInfo) appItem);
				((FolderViewContainer) v).setMode(1);
				v.setTag(appItem);
				((FolderViewContainer) v).setTitleMaxLines(2);
				((FolderViewContainer) v).setGravity(17);
				((FolderViewContainer) v)
						.setContainerListener(new FolderGatherAction(getContext(),
								(FolderViewContainer) v));
				((FolderViewContainer) v).setTitle((CharSequence) appItem.title);
				if (!showLabels) {
					((FolderViewContainer) v)
							.setTitleVisibility(GLView.INVISIBLE);
				}

				if (iconEditor != null) {
					GLTextViewWrapper txtView = ((FolderViewContainer)v).getTitleView();
					iconEditor.applyTo(txtView);					
				}
				
				/* 缓存新生成的View*/
				viewCache.put(
						String.valueOf(appItem.id), v);
			}			
		} else { // 发现缓存view,从缓存取
			// Compares by identity, so an equal but new ItemInfo object still replaces the tag;
			// for a folder it also adds the new object's contents to the existing container.
			if ((ItemInfo) cacheView.getTag() != appItem) {
				cacheView.setTag(appItem);
				if (appItem.itemType == 2) {
					((FolderViewContainer) cacheView)
							.addItems(((UserFolderInfo) appItem).contents);
				}
			}			
			if (appItem.itemType == 6) {
				v = (MultiGatherView) cacheView;
			}  else if (appItem.itemType == 2) {
				v = (FolderViewContainer) cacheView;
				if (v != null) {
					// When labels are on, a folder title is made visible again only if screen view
					// 6 is not visible; otherwise it is left as it is.
					boolean isDrawMode = LauncherApplication.getInstance().getLauncherActivity().getScreenView(6).isVisible();
					if (!showLabels) {
						((FolderViewContainer) v).setTitleVisibility(GLView.INVISIBLE);
					} else if (!isDrawMode) {
						((FolderViewContainer) v).setTitleVisibility(GLView.VISIBLE);
					}
				}				
			} else {				
				// Icon labels are switched both ways here, so toggling showLabels updates views
				// that are already cached.
				v = (IconView) cacheView;				
				GLTextViewWrapper txtView = (GLTextViewWrapper) v.findViewById(R.id.app_name);
				if (txtView != null) {
					if (!showLabels) {
						txtView.setVisibility(GLView.INVISIBLE);
					} else {
						txtView.setVisibility(GLView.VISIBLE);
					}
				}
				
				if (appItem instanceof ShortcutInfo) {
					GLModel3DMultiView multiView = (GLModel3DMultiView) v.findViewById(R.id.multmodel);
					GLModel3DView modelView = (GLModel3DView) v.findViewById(R.id.model);
					//处理应用市场icon
					ShortcutInfo shortCutInfo = (ShortcutInfo) appItem;
					if (shortCutInfo.intent != null 
								&& "com.evrotia.intent.action.APP_MARKET".equals(((ShortcutInfo) appItem).intent.getAction())) 
					{
						if (marketApps != null) {
							modelView.setBadgeCount(marketApps.size());							
						}
					}

					// The badge lookup may find no multi-model child in a cached view, so it is
					// guarded here, unlike in the build path.
					if (multiView != null) {
						if (badgeEnabled && isMarketApp(shortCutInfo)) {
							multiView.setBadgeVisible(true);
						} else {
							multiView.setBadgeVisible(false);
						}
					}
				}
			}
		} //end cache
		
		return v;
	}
	
	public GLView removeCachedView(String item) {
		return viewCache != null ? (GLView) viewCache.remove(item) : null;
	}

	/**
	 * Unlike peekCachedView, this removes the view from the cache and recognises the gather view
	 * by its title rather than its item type; an item matching no branch returns null.
	 */
	public GLView takeCachedView(ItemInfo item) {
		String key = null;
		if (item.title.equals("gatherviewname")) {
			key = "gatherviewname";
		} else if (item instanceof ShortcutInfo) {
			if (((ShortcutInfo) item).componentName != null){
				key = ((ShortcutInfo) item).componentName.toString();
			} else {
				key = String.valueOf(item.id);
			}
		} else if (item instanceof UserFolderInfo) {
			key = String.valueOf(item.id);
		}
		GLView v = null;
		if(key != null) {
			v = removeCachedView(key);
		}
		return v;
	}
	
	public void putCachedView(String key, GLView view) {
		viewCache.put(key, view);
	}
	
	public HashMap getViewCache() {
		return viewCache;
	}

	public List getMultiViews() {
		return multiViews;
	}
	
	public void setMultiViews(List m) {
		multiViews = m;
	}
	
	/**
	 * Keys with no cached view are skipped, so the result can be shorter than the key list but
	 * keeps its order.
	 */
	public List getViewsForKeys(ArrayList list) {
		ArrayList views = new ArrayList();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			GLView v = (GLView) viewCache.get(list.get(i));
			if (v != null) {
				views.add(v);
			}
		}
		return views;
	}

	
	/**
	 * Read-only lookup; the view stays in the cache, and any item type other than those handled
	 * here yields null.
	 */
	public GLView peekCachedView(ItemInfo item) {
		GLView v = null;
		String key;
		if (item instanceof ShortcutInfo) {
			if (item.itemType == 1) {
				if (((ShortcutInfo) item).componentName != null) {
					key = ((ShortcutInfo) item).componentName.toString();
					v = (GLView) viewCache.get(key);
				} else { 
					v = (GLView) viewCache.get(String
									.valueOf(item.id));
				}
			} else if (item.itemType == 6) {
				v = (GLView) viewCache
						.get("gatherviewname");
			}
		} else if (item instanceof UserFolderInfo) {
			v = (GLView) viewCache.get(String.valueOf(item.id));
		} 
		return v;
	}
	
	public void releaseEffectDrawable() {
		if (newAppEffectDrawable != null) {
			newAppEffectDrawable.clear();
			newAppEffectDrawable = null;
		}
	}
	
	public EffectFrameAnimator getEffectAnimator() {
		return effectAnimator;
	}
	
	/**
	 * Only drops the reference; the next time the effect drawable is created, a new animator is
	 * created with it.
	 */
	public void clearEffectAnimator() {
		if (effectAnimator != null) {
			effectAnimator = null;
		}
	}
	
	/**
	 * Releasing first forces initEffectDrawable past its null check, so the drawable is always
	 * rebuilt from the current theme.
	 */
	public void refreshEffects() {
		releaseEffectDrawable();
		initEffectDrawable();
	}
	
	private void initEffectDrawable() {
		if (newAppEffectDrawable == null) {
			AppDrawerThemeBean bean = ThemeManager.getInstance().drawerTheme;
			newAppEffectDrawable = new BitmapGLDrawable(
					(BitmapDrawable) bean.getDrawable("new_app_effect"));
			newAppEffectDrawable.setBounds(0, 0,
					newAppEffectDrawable.getIntrinsicWidth() / effectCols,
					newAppEffectDrawable.getIntrinsicHeight() / effectRows);
			if (effectAnimator == null) {
				effectAnimator = new EffectFrameAnimator(this, effectRows,
						effectCols, newAppEffectDrawable);				
				effectAnimator.run();
			} else {
				// Every effect already registered gets the new drawable, and the animator switches
				// to it too, so frames keep advancing on the new texture.
				for (GLView view : (ArrayList<GLView>) effectAnimator.getViews()) {
					NewAppEffect effect = (NewAppEffect)view;
					effect.setDrawable(newAppEffectDrawable);
				}
				effectAnimator.setDrawable(newAppEffectDrawable);
			}
		}		
	}
	
	/**
	 * Applies the same "theme" rule as the constructor; it affects views built or styled after
	 * this call.
	 */
	public void setIconEditor(AppNameStyle iconEditor) {
		this.iconEditor = iconEditor;
		if("theme".equals(this.iconEditor.type)) {
			this.iconEditor.color = -1;
		}
	}
	
	/**
	 * A null list keeps the previous one, but the badge flag is re-read from settings on every
	 * call.
	 */
	public void setMarketApps(ArrayList newMarketApps) {
		if (newMarketApps != null) {
			marketApps = newMarketApps;
		}
		SettingsHelper helper = SettingsHelper.getInstance(context);
		badgeEnabled = helper.getMode() == 1 && helper.isEnabled();
	}
	
	/**
	 * Matches on the package of the intent's explicit component with a linear scan; returns false
	 * when the item, the list, the intent or its component is null.
	 */
	public boolean isMarketApp(ShortcutInfo item) {
		boolean isMarketApp = false;
		if (item == null || marketApps == null) {
			return isMarketApp;
		} 
		String pkg = null;
		if (item.intent != null && item.intent.getComponent() != null) {
			pkg = item.intent.getComponent().getPackageName();
		} 
		if (pkg != null) {
		    for (Object info : marketApps) {
			    if (pkg.equals(((AppsBean.AppBean) info).mPkgName)) {	        
					return true;
				}
		    }
		}
		return isMarketApp;
	}

	private int sortType;
	private List pendingItems;
	private boolean editing = false;

	/** The sort type the list is in (AppDrawerPrefs sort type); insertions keep this order. */
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	/** Items whose change is still to be animated; returns the ones it replaces. */
	public List setPendingItems(List items) {
		List old = pendingItems;
		pendingItems = items;
		return old;
	}

	public List getPendingItems() {
		return pendingItems;
	}

	/**
	 * Notifying the change makes the grid request its views again.
	 */
	public void setEditing(boolean editing) {
		this.editing = editing;
		notifyDataSetChanged();
	}
}
