/*
 * A panel that lets the user replace a launcher shortcut's or folder's icon with one from an
 * installed theme, an image file, or the default icon. setTarget binds the GL view and its
 * ItemInfo, init builds the theme list and cache, and loadIcons fills the paged grid, so init must
 * run before loadIcons. A grid click, the reset button or setCustomIcon writes the bitmap and the
 * custom icon fields to the item and saves it through the ScreenStore. Each of these then fades
 * the panel out. The animating flag is set when any fade starts, and while it is true clicks, back
 * presses and custom icons are ignored. Parsed icon lists are cached per theme index, with -1
 * holding the folder icons of all themes.
 */
package com.elrilia.nextlauncher.iconreplace;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.go.gl.graphics.GLDrawable;
import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.ScreenStore;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.nextlauncher.SdCardUtils;
import com.elrilia.nextlauncher.folder.FolderView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeInfo;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.CommonIconSet;
import com.elrilia.nextlauncher.theme.bean.FolderSelectBean;
import com.elrilia.nextlauncher.theme.bean.ScreenThemeSections;
import com.elrilia.theme.Theme;
import com.elrilia.theme.ThemeXmlParser;
import com.elrilia.theme.bean.ResourceHolder;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.util.AngleUtil;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IconReplaceView extends RelativeLayout implements View.OnClickListener, Animation.AnimationListener, AdapterView.OnItemClickListener, PageChangeListener, TouchInterceptor {
	
	/**
	 * Taken from the container's tag in setTarget; its custom icon fields are rewritten and stored
	 * on every change.
	 */
	private ItemInfo currentItem;
	
	private GLView container;
	
	GLModel3DView modelView;
	
	/**
	 * 存放主题
	 */
	private List themes;
	/**
	 * 当前应用的主题索引
	 */
	private int selectedIndex = 0;
	
	private ImageView defaultIconView, downloadImageView;
	private TextView defaultNameView, themeNameView, titleView;
	private ScrollGridView gridView;
	private ListView themeListView;
	private Button resetButton;
	private LineSliderIndicator indicator;
	
	private View customButton, downloadButton, changeThemeButton;
	/**
	 * 缓存切换桌面图标
	 */
	private SparseArray themeItemCache;
	
	/**
	 * Set by markDirty; when the hide fade ends it decides whether a refresher is posted.
	 */
	private boolean iconChanged = false;
	/**
	 * Last icon applied to the item, already passed through the icon model's applyTheme.
	 */
	Bitmap bitmap;
	private Animation showAnimation, hideAnimation, showListAnimation, hideListAnimation;
	/**
	 * True from the start of any fade; onAnimationEnd clears it for every fade except the panel's
	 * hide fade.
	 */
	private boolean animating;
	/**
	 * Set by markDirty when the item's previous theme icon belonged to a package other than the
	 * current theme; nothing in this class resets it.
	 */
	boolean themeChanged = false;
	
	
	public IconReplaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Serves two sources: the theme list, where a row picks a theme, and the icon grid, where a
	 * cell picks the icon.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (animating) {
			return;
		}
		if (parent == themeListView) {
			// Folder icons come from all themes at once, so the chosen row's position is not used
			// for folders.
			if (currentItem instanceof UserFolderInfo){
				changeThemeButton.setVisibility(INVISIBLE);
				customButton.setVisibility(INVISIBLE);
				showFolderIcons();
			}else{
				showThemeIcons(position);
			}
			animateThemeList(false);
		} else {
			// The grid cell must hold a BitmapDrawable in its image view and an IconItemHolder as
			// its tag, or these casts throw.
			ImageView image = (ImageView) view.findViewById(R.id.image);
			IconItemHolder holder = (IconItemHolder) view.getTag();
			BitmapDrawable bd = (BitmapDrawable) image.getDrawable();

			Bitmap bitmap2 = bd.getBitmap();

			bitmap = LauncherApplication.getIconModel().applyTheme(bitmap2);
			// markDirty runs before the custom fields below are set, so its theme check sees the
			// item's previous values.
			markDirty();
			if (currentItem instanceof ShortcutInfo) {
				((ShortcutInfo) currentItem).setIcon(bitmap);
			} else if (currentItem instanceof UserFolderInfo && container instanceof FolderViewContainer) {
				// Both folder layers load from the chosen holder's package name.
				GLDrawable folderIcon = FolderView.loadDrawable(holder.name, "folder_icon");
				GLDrawable folderIconFace = FolderView.loadDrawable(holder.name, "folder_icon_face");
				FolderView folderView = (FolderView) ((FolderViewContainer) container).getContentView();
				folderView.setIconDrawables(folderIcon, folderIconFace);
			}
			// Type 7 goes with the holder's package and path; markDirty compares that package
			// against the current theme whenever the type is 7.
			currentItem.iconTypeCustom = 7;
			currentItem.iconPackageCustom = holder.name;
			currentItem.iconPathCustom = holder.subtitle;
			ScreenStore store = LauncherApplication.getAppModel().getScreenStore();
			// When there is no store, the item changes in memory only and is not saved.
			if (store != null) {
				store.addItemToScreen(currentItem);
			}

			setShowing(false);
		}

	}

	public void onClick(View view) {
		if (animating) {
			return;
		}
		// The theme-change button toggles the theme list; hiding it fades the list and only sets
		// it to GONE when the fade ends.
		if (view == changeThemeButton) {
			if (themeListView.getVisibility() == GONE) {
				animateThemeList(true);
			} else {
				animateThemeList(false);
			}
		} else if (view == resetButton) {
			// Reset reuses the bitmap shown as the default icon, set by setTarget.
			bitmap = ((BitmapDrawable) defaultIconView.getDrawable()).getBitmap();
			markDirty();
			if (currentItem instanceof ShortcutInfo) {
				((ShortcutInfo) currentItem).setIcon(bitmap);
			} else if (currentItem instanceof UserFolderInfo && container instanceof FolderViewContainer) {
				// On reset a folder takes its layers from the theme at selectedIndex, the one
				// currently browsed, which may differ from the applied theme.
				Theme theme = (Theme) themes.get(selectedIndex);
				GLDrawable folderIcon = FolderView.loadDrawable(theme.getPackageName(), "folder_icon");
				GLDrawable folderIconFace = FolderView.loadDrawable(theme.getPackageName(), "folder_icon_face");
				FolderView folderView = (FolderView) ((FolderViewContainer) container).getContentView();
				folderView.setIconDrawables(folderIcon, folderIconFace);
			}

			currentItem.iconTypeCustom = 0; // 还原
			ScreenStore store = LauncherApplication.getAppModel().getScreenStore();
			if (store != null) {
				store.addItemToScreen(currentItem);
			}

			setShowing(false);
		} else if (view == customButton) {
			// Custom image goes through an app event; the chosen path comes back through
			// setCustomIcon.
			LauncherApplication.dispatchEventWithArgs(0, this, 1137, 0,
					new Object[] { null });
		} else if (view == downloadButton) {
			// Opens a market search for the theme package so the user can get more themes.
			AppUtils.searchMarket(getContext(), "com.elrilia.nextlauncher.theme");
		}
	}

	/**
	 * Records that an icon changed.
	 */
	private void markDirty() {
		iconChanged = true;
		// themeChanged is set only when the item already had a type-7 icon from a package other
		// than the current theme.
		if (currentItem.iconTypeCustom == 7 && !currentItem.iconPackageCustom.equals(ThemeManager.getInstance().currentTheme
				.getPackageName())) {
			themeChanged = true;
		}
	}

	/**
	 * Back closes an open theme list first; only a second back closes the panel.
	 */
	public void handleBack() {
		if (animating) {
			return;
		}
		if (themeListView.getVisibility() == VISIBLE) {
			animateThemeList(false);
		} else {
			setShowing(false);
		}
	}

	/**
	 * The item must be a GLView whose tag is an ItemInfo; the model child may be absent: a gathered
	 * stack has none, its first child, the main icon's model, drawn on top, stands in.
	 */
	public void setTarget(Object item) {
		container = (GLView) item;
		modelView = (GLModel3DView) container.findViewById(R.id.model);
		if (modelView == null && container instanceof MultiGatherView) {
			modelView = (GLModel3DView) ((MultiGatherView) container).getChildAt(0);
		}
		currentItem = (ItemInfo) container.getTag();
		// Other item types keep whatever image the default view showed before, and reset later
		// reuses that image.
		defaultNameView.setText(currentItem.getTitle());
		if (currentItem instanceof ShortcutInfo) {
			Bitmap bmp = LauncherApplication.getIconModel().getShortcutIcon(currentItem);
			defaultIconView.setImageBitmap(bmp);
		} else if (currentItem instanceof UserFolderInfo) {
			defaultIconView.setImageBitmap(ThemeManager.getInstance().shareTheme.appDrawerBean.getFolderIcon().getBitmap());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binds the child views and registers this panel as the listener for the grid, the list
		// and the buttons.
		gridView = (ScrollGridView) findViewById(R.id.gridview);
		defaultNameView = (TextView) findViewById(R.id.defaultName);
		defaultIconView = (ImageView) findViewById(R.id.defaultIcon);
		themeNameView = (TextView) findViewById(R.id.themeName);
		themeListView = (ListView) findViewById(R.id.themeList);
		resetButton = (Button) findViewById(R.id.reset);
		indicator = (LineSliderIndicator) findViewById(R.id.indicator);
		customButton = findViewById(R.id.customBtn);
		downloadButton = findViewById(R.id.download);
		changeThemeButton = findViewById(R.id.changeThemeBtn);

		// titleView and themeNameView bind the same id, so they are one TextView; loadIcons' title
		// for folders and showThemeIcons' theme name overwrite each other.
		titleView = (TextView) findViewById(R.id.themeName);
		downloadImageView = (ImageView) findViewById(R.id.downImageView);

		gridView.setOnPageChangeListener(this);
		gridView.setTouchInterceptor(this);
		gridView.setOnItemClickListener(this);
		resetButton.setOnClickListener(this);
		themeListView.setOnItemClickListener(this);
		customButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		changeThemeButton.setOnClickListener(this);

		FolderSelectBean bean = ThemeManager.getInstance().shareTheme.folderSelectBean;
		indicator.setDrawables(bean.getIndicatorLine().getDrawable(), bean.getIndicatorLine2().getDrawable());
		// Starts at three segments until showThemeIcons or showFolderIcons sets the real page
		// count.
		indicator.setCount(3);
		if (LauncherApplication.getPrefs().getScreenSettings().isStatusBar()) {
			setPadding(0, 0, 0, 0);
		}
		updateGridSize();

	}

	/**
	 * The grid spans the full screen width and takes the height left after two default bars, the
	 * indicator and the status bar. Example: 1920 - 2*160 - 40 - 75 = 1485 px.
	 */
	private void updateGridSize() {
		int width = DensityUtil.screenWidth;
		int height = DensityUtil.screenHeight;
		float defaultBartHeight = getResources().getDimension(R.dimen.icon_replace_default_bar_height);
		int iconSize = (int) getResources().getDimension(R.dimen.icon_replace_icon_total_size);
		float statusBarSize = getResources().getDimension(R.dimen.state_bar_height);
		int gridViewHeight = (int) (height - 2 * defaultBartHeight - getResources().getDimension(
				R.dimen.icon_replace_indicator_height) - statusBarSize);
		gridView.setGridMetrics(width, gridViewHeight, iconSize, iconSize);
	}

	/**
	 * Rebuilds the Theme list from the theme manager's installed themes, labels each one with its
	 * app name, and discards the icon cache.
	 */
	public void init() {
		ArrayList sources = LauncherApplication.getThemeManager().getThemes();
		themes = new ArrayList();
		PackageManager pm = getContext().getPackageManager();
		String currentTheme = ThemeManager.getInstance().currentTheme.getPackageName();
		for (int i = 0, n = sources.size(); i < n; i++) {
			ThemeInfo info = (ThemeInfo) sources.get(i);
			String name;
			try {
				// Looks the label up even for uninstalled packages; if the package is not found,
				// the package name serves as the label.
				name = pm.getApplicationLabel(pm.getApplicationInfo(info.packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES)).toString();
			} catch (PackageManager.NameNotFoundException e) {
				name = info.packageName;
			}
			Theme theme = new Theme(info.packageName);
			theme.setApplicationName(name);
			theme.readThemeInfomation(getContext());
			themes.add(theme);
			// Every source is added, so the indexes of themes match those of sources. If no theme
			// matches the current one, selectedIndex keeps its old value.
			if (info.packageName.equals(currentTheme)) {
				selectedIndex = i;
			}
		}

		// A new cache means each theme's icons are parsed again the next time they are shown.
		themeItemCache = new SparseArray();

		themeListView.setAdapter(new ThemeListAdapter(this, themes));
	}

	/**
	 * Shows folder icons for folders and the selected theme's icons for everything else; for
	 * folders the theme switch and custom button are disabled.
	 */
	public void loadIcons() {
		if (currentItem instanceof UserFolderInfo) {
			changeThemeButton.setClickable(false);
			titleView.setText(R.string.dock_edit_localthem);
			downloadImageView.setVisibility(View.INVISIBLE);
			customButton.setVisibility(INVISIBLE);
			showFolderIcons();
		} else {
			showThemeIcons(selectedIndex);
		}
	}

	/**
	 * On a cache miss it parses the theme's icon set and dock items, caches the list, then drops
	 * entries whose drawable does not resolve.
	 */
	private void showThemeIcons(int index) {
		selectedIndex = index;
		List items = (List) themeItemCache.get(index);
		Theme theme = (Theme) themes.get(index);
		themeNameView.setText(theme.getApplicationName());
		if (items == null) {
			items = new ArrayList();
			CommonIconSet iconSet;
			ScreenThemeSections sections;
			// The launcher's own package is not parsed from XML; it uses a CommonIconSet built
			// with true and default sections.
			if (!theme.getPackageName().equals("com.elrilia.nextlauncher.os")) {
				iconSet = ThemeXmlParser.parseImageTheme(getContext(), theme, "appfilter.xml");
				sections = ThemeXmlParser.parseMenuTheme(getContext(), theme, "share.xml");
			} else {
				iconSet = new CommonIconSet(true);
				//应用自带所有图标
				sections = new ScreenThemeSections();
			}
			items.addAll(iconSet.getAllIcons());
			items.addAll(sections.dockBean.getVisibleDockItems());
			// The list is cached before filtering, but it is the same object, so the cache holds
			// the filtered result.
			themeItemCache.put(index, items);

			//去除没有图标的item
			for (Iterator iter = items.iterator(); iter.hasNext();) {
				ThemeItemBean item = (ThemeItemBean) iter.next();
				ResourceHolder mainBean = item.resourceHolder;
				// The holder gets the theme's package before getDrawable is called on it.
				mainBean.setPackageName(theme.getPackageName());
				if (mainBean.getDrawable() == null) {
					iter.remove();
				}
			}
		}

		// setItems returns the page count, which sizes the indicator.
		int count = gridView.setItems(items);
		indicator.setCount(count);
	}

	/**
	 * Builds one entry per theme whose folder icon resolves, and caches the list under key -1, an
	 * index no theme can have.
	 */
	private void showFolderIcons() {
		List items = (List) themeItemCache.get(-1);
		if (items == null) {
			items = new ArrayList();
			for (Iterator iter = themes.iterator(); iter.hasNext();) {
				Theme theme = (Theme) iter.next();
				ScreenThemeSections sections;
				if (!theme.getPackageName().equals("com.elrilia.nextlauncher.os")) {
					sections = ThemeXmlParser.parseMenuTheme(getContext(), theme, "share.xml");
				} else {
					//应用自带所有图标
					sections = new ScreenThemeSections();
				}
				ResourceHolder mainBean = sections.appDrawerBean.getFolderIcon().resourceHolder;
				mainBean.setPackageName(theme.getPackageName());
				if (mainBean.getDrawable() != null) {
					items.add(sections.appDrawerBean.getFolderIcon());
				}
			}
			themeItemCache.put(-1, items);
		}

		int count = gridView.setItems(items);
		indicator.setCount(count);
	}

	/**
	 * Any touch on the panel closes an open theme list. It always returns true, so touches never
	 * pass to views behind the panel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (themeListView.getVisibility() == VISIBLE && !animating) {
			animateThemeList(false);
		}
		return true;
	}

	/**
	 * Each fade object is created once and reused, because onAnimationEnd tells the fades apart by
	 * reference.
	 */
	public void animateThemeList(boolean show) {
		if (show) {
			if (showListAnimation == null) {
				showListAnimation = new AlphaAnimation(0, 1);
				showListAnimation.setDuration(300);
				showListAnimation.setAnimationListener(this);
			}
			themeListView.setVisibility(VISIBLE);
			themeListView.startAnimation(showListAnimation);
		} else {
			if (hideListAnimation == null) {
				hideListAnimation = new AlphaAnimation(1, 0);
				hideListAnimation.setDuration(300);
				hideListAnimation.setAnimationListener(this);
			}
			// The list stays visible during the fade and is set to GONE in onAnimationEnd.
			themeListView.startAnimation(hideListAnimation);
		}
	}

	public void setShowing(boolean show) {
		if (show) {
			if (showAnimation == null) {
				showAnimation = new AlphaAnimation(0, 1);
				showAnimation.setDuration(300);
				showAnimation.setAnimationListener(this);
			}
			// The panel becomes visible before its fade-in starts, so the animation has something
			// to draw.
			setVisibility(VISIBLE);
			startAnimation(showAnimation);
		} else {
			if (hideAnimation == null) {
				hideAnimation = new AlphaAnimation(1, 0);
				hideAnimation.setDuration(300);
				hideAnimation.setAnimationListener(this);
			}
			// The view is not hidden here; the launcher is told in onAnimationEnd.
			startAnimation(hideAnimation);
		}
	}

	/**
	 * After the panel's hide fade, animating is left true; only another fade's end or setAnimating
	 * clears it.
	 */
	public void onAnimationEnd(Animation animation) {
		if (animation == hideAnimation) {
			if (iconChanged) {
				// The refresh is delayed 400 ms, past the 300 ms fade; posted before the launcher
				// takes this view out, as a detached view runs nothing it is given.
				postDelayed(new IconReplaceRefresher(this), 400);
			}
			((com.elrilia.nextlauncher.LauncherActivity) LauncherApplication.getInstance().getLauncherActivity())
					.onIconReplaceClosed();
		} else {
			animating = false;
			if (animation == showAnimation) {

			} else if (animation == showListAnimation) {

			} else if (animation == hideListAnimation) {
				// Hiding the list completes here, after its fade, so the list can be drawn while
				// it fades out.
				themeListView.setVisibility(GONE);
			}
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		animating = true;
	}

	public void onHomePressed() {
		setShowing(false);
	}

	/**
	 * Keeps the indicator's selected segment in step with the grid page; LineSliderIndicator
	 * ignores total.
	 */
	@Override
	public void onPageChanged(int pageNumber, int total) {
		if (indicator != null) {
			indicator.setSelected(pageNumber, total);
		}
	}

	public boolean isAnimating() {
		return animating;
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	/**
	 * Consumes the touch only when the theme list is open and no fade is running. In that case it
	 * closes the list, so the grid does not act on that touch.
	 */
	@Override
	public boolean onInterceptTouch(MotionEvent ev) {
		if (!animating) {
			if (themeListView.getVisibility() == VISIBLE) {
				animateThemeList(false);
				return true;
			}
		}
		return false;
	}

	/**
	 * Recomputes the grid size and re-lays out the icons from the cache without parsing the themes
	 * again.
	 */
	public void onOrientationChanged() {
		updateGridSize();
		if (currentItem instanceof UserFolderInfo) {
			changeThemeButton.setVisibility(INVISIBLE);
			customButton.setVisibility(INVISIBLE);
			showFolderIcons();
		} else {
			showThemeIcons(selectedIndex);
		}
	}

	/**
	 * Reloads the themes and clears the cache, but only while the panel is visible.
	 */
	public void refreshIfVisible() {
		if (getVisibility() == VISIBLE) {
			init();
			// init keeps the old index when the current theme is gone. Example: with index 4 and
			// only 3 themes left, it falls back to 0.
			selectedIndex = selectedIndex >= themes.size() ? 0 : selectedIndex;
			if (currentItem instanceof UserFolderInfo) {
				changeThemeButton.setVisibility(INVISIBLE);
				customButton.setVisibility(INVISIBLE);
				showFolderIcons();
			} else {
				showThemeIcons(selectedIndex);
			}
		}
	}

	/**
	 * Applies the image at path as a type-6 custom icon. Only a ShortcutInfo gets the bitmap
	 * itself, while a folder records just the type and path.
	 */
	public void setCustomIcon(String path) {
		if (SdCardUtils.isAvailable()) {
			if (animating) {
				// While a fade runs the call is dropped entirely, and the panel is not closed.
				return;
			}
			Bitmap fIcon = AngleUtil.loadBitmap(getContext(), path);
			bitmap = LauncherApplication.getIconModel().applyTheme(fIcon);
			markDirty();
			if (currentItem instanceof ShortcutInfo) {
				((ShortcutInfo) currentItem).setIcon(bitmap);
			}
			currentItem.iconTypeCustom = 6;
			currentItem.iconPathCustom = path;
			ScreenStore store = LauncherApplication.getAppModel().getScreenStore();
			if (store != null) {
				store.addItemToScreen(currentItem);
			}
		} else {
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast toast = Toast.makeText(LauncherApplication.getInstance().getApplicationContext(),
					R.string.sdcard_cannot_use, 0);
			toast.show();
		}

		// Closes the panel whether or not the SD card was available.
		setShowing(false);
	}
}
