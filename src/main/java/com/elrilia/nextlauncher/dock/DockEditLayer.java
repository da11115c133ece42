/*
 * Builds and drives the dock's edit panel: several pages (add buttons, wallpapers, live
 * wallpapers, theme wallpapers, widget detail, icon edit) stacked in one frame. The shown page is
 * tracked by currentIndex and currentLayout and is looked up in the pages array by its index
 * constant. A click on an icon passes a touch guard, a theme-mix check and a screen-lock check. It
 * then either acts at once, or registers this layer as the icon's listener so onIconPicked later
 * posts an update task, and performClickAction handles the chosen icon by its id or tag. Page
 * changes go through showPage, which either swaps visibility or slides the old page out and the
 * new one in with two translate animations built on the first size change. Events arriving through
 * dispatch and the public update methods rebuild, refresh, grey out or remove icons, and
 * applyTheme repaints the icons that are still attached.
 */
package com.elrilia.nextlauncher.dock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.go.gl.animation.Animation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.gl.widget.ext.IconViewListener;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.dock.addlayer.subtab.LiveWallPaperLayout;
import com.elrilia.nextlauncher.dock.addlayer.subtab.NextThemeLayout;
import com.elrilia.nextlauncher.dock.addlayer.subtab.NextWidgetLayout;
import com.elrilia.nextlauncher.dock.addlayer.subtab.ShowGoWallpaperLayout;
import com.elrilia.nextlauncher.dock.addlayer.subtab.WidgetDetailLayout;
import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
import com.elrilia.nextlauncher.gowidget.GoWidgetRegistry;
import com.elrilia.nextlauncher.nextwidget.manager.NextWidgetManagerActivity;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.DockBean;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController.MixType;
import com.elrilia.nextlauncher.themeManager.ThemeManageActivity;
import com.elrilia.nextlauncher.update.UsageLogUploader;
import com.elrilia.nextlauncher.wallpaper.ThemeEntry;
import com.elrilia.nextlauncher.wallpaper.WallpaperEntry2;
import com.elrilia.nextlauncher.wallpaper.WallpaperRepository;
import com.elrilia.nextlauncher.wallpaper.live.RecommendWallpaper;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.DeviceEnvironment;
import com.elrilia.util.IconBitmaps;
import com.elrilia.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the page frame, the listener of its own slide animations, the click listener of every
 * icon it builds, an EventDispatcher with id 23, and the IconViewListener that is told when a
 * clicked icon has been picked.
 */
@SuppressWarnings("rawtypes")
public class DockEditLayer extends GLFrameLayout implements Animation.AnimationListener, GLView.OnClickListener, EventDispatcher, IconViewListener {

    /**
     * Page indices, used as keys in pages; passing INDEX_NONE to showPage means go back to
     * defaultIndex.
     */
    public static final int INDEX_NONE = -1;
    public final static int INDEX_ADD = 0;
    public final static int INDEX_WIDGET = 1;
    public final static int INDEX_WALLPAPER = 2;
    public final static int INDEX_EXTRA = 3;
    public final static int INDEX_WIDGET_DETAIL = 4;
    public final static int INDEX_WALLPAPER_GO = 5;
    public final static int INDEX_WALLPAPER_LIVE = 6;
    public final static int INDEX_ICON_EDIT = 8;
    /**
     * Values stored in pendingAction and passed to callback.onItemChosen when a widget or
     * wallpaper is chosen.
     */
    private static final int ACTION_CHOSEN_WIDGET = 10;
    private static final int ACTION_CHOSEN_WALLPAPER = 11;
    LiveWallPaperLayout liveWallpaperLayout;
    private DockLinearLayout extraLayout;
    private DockLinearLayout addLayout;
    private GLLinearLayout wallpaperLayout;
    private NextWidgetLayout nextWidgetLayout;
    /**
     * Index of the page being shown or, during a slide, of the page about to slide in;
     * onAnimationEnd looks up the next page by it.
     */
    int currentIndex;
    /**
     * Page currently shown; showPage and onAnimationEnd hide it before moving on to the next one.
     */
    private GLViewGroup currentLayout;
    private int editMode;
    private WidgetDetailLayout widgetDetailLayout;
    private ShowGoWallpaperLayout goWallpaperLayout;
    private GLLinearLayout iconEditLayout;
    private NextThemeLayout nextThemeLayout;
    DockActionListener callback;
    private Animation hideAnimation;
    private Animation showAnimation;
    /**
     * Page that showPage(INDEX_NONE) returns to; each detail page sets it to its parent page just
     * before opening.
     */
    private int defaultIndex;
    /**
     * True from the start of a slide until showAnimation ends; touches and clicks are ignored
     * meanwhile.
     */
    boolean animating = false;
    /**
     * Drawable id of the last clicked icon, read later by performClickAction.
     */
    private int clickedId;
    /**
     * Last clicked icon; its window position anchors the app list and the folder-name request.
     */
    private GLView clickedView;
    DockBean theme;
    ArrayList items;
    /**
     * -1 when nothing is chosen. showPage resets it, so code that sets it must run after its
     * showPage call.
     */
    private int pendingAction = -1;
    /**
     * Set by markRefreshPending; the next end of hideAnimation removes the page it hid.
     */
    private boolean removePending = false;
    /**
     * When set, the end of the next show animation posts a ShowFolderTask after a frame is
     * rendered.
     */
    boolean frameCallbackPending = false;
    /**
     * Makes sure the slide animations are built only once, from the first measured height.
     */
    boolean firstSizeChange = true;

    /**
     * inflater, pages and iconNames are set before initPages because initPages and createIcon use
     * all three; the registration with LauncherApplication is undone in onDetachedFromWindow.
     */
    public DockEditLayer(Context context, int entry) {
        super(context, null);
        inflater = GLLayoutInflater.from(mContext);
        pages = new SparseArray(8);
        iconNames = new HashMap();
        LauncherApplication.registerCallback(this);
        initPages(entry);
    }

    public DockEditLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DockActionListener callback) {
        this.callback = callback;
    }

    /**
     * Only the add page is built up front and shown. Other pages are created on demand by
     * ensurePage or by the show methods.
     */
    private void initPages(int entry) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addLayout = new DockLinearLayout(mContext);
        addLayout.setLayerFlags(4);
        addView(addLayout, params);
        pages.put(INDEX_ADD, addLayout);
        currentLayout = addLayout;
        currentIndex = INDEX_ADD;
        // The theme is read before addDockButtons because createIcon takes its label color from it
        // even when the bitmap comes from the cache.
        theme = ThemeManager.getInstance().shareTheme.dockBean;
        addDockButtons();
        if (entry == INDEX_WALLPAPER) {
            ensurePage(INDEX_WIDGET);
        }
    }

    /**
     * The order of these calls is the order of the buttons on the add page. Each button's view id
     * is its drawable id, which onClick and performClickAction switch on.
     */
    private void addDockButtons() {
        addLayout.addView(createIcon(R.drawable.dock_add_app, "dock_add_app",
                R.string.dock_edit_add));
        addLayout.addView(createIcon(R.drawable.dock_add_folder,
                "dock_add_folder", R.string.dock_edit_folder));
        addLayout.addView(createIcon(R.drawable.dock_add_next_shortcut,
                "dock_add_next_shortcut", R.string.dock_edit_nextshortcut));
        addLayout.addView(createIcon(R.drawable.dock_add_sys_widget,
                "dock_add_sys_widget", R.string.dock_edit_syswidget));
        addLayout.addView(createIcon(R.drawable.dock_add_shortcut,
                "dock_add_shortcut", R.string.dock_edit_shortcut));
    }

    /**
     * Adds one icon per repository wallpaper; it is called once, from ensurePage, when the
     * wallpaper page is built.
     */
    private void addWallpaperItems() {
        WallpaperRepository manager = LauncherApplication.getInstance()
                .getWallpaperManager();
        ArrayList<WallpaperEntry2> wallpapers = manager.getWallpapers();
        for (WallpaperEntry2 entry : wallpapers) {
            wallpaperLayout.addView(createWallpaperIcon(entry));
        }
    }

    /**
     * Builds an add-page button. The bitmap is cached in the dock model under the drawable id as
     * text, and only on a miss is it loaded from the current dock theme by image name. A later
     * theme change therefore goes through applyThemeToGroup, which finds the image name through
     * the iconNames entry made here.
     */
    private IconView createIcon(int id, String bitmap, int title) {
        IconView iconView = (IconView) inflater.inflate(
                R.layout.model_icon, null);
        iconView.setShowBackground(false);
        GLModel3DView iconModel = (GLModel3DView) iconView
                .getChildAt(0);
        iconModel.setModelType(1);
        iconModel.setAnimateEnabled(false);
        String tag = String.valueOf(id);
        Bitmap b = LauncherApplication.getDockModel().getBitmap(tag);
        if (b == null) {
            theme = ThemeManager.getInstance().shareTheme.dockBean;
            b = theme.getDockImage(bitmap).getBitmap();
            LauncherApplication.getDockModel().putBitmap(tag, b);
        }
        iconModel.setIcon(bitmap, b);
        GLTextViewWrapper label = (GLTextViewWrapper) iconView.getChildAt(1);
        label.setSingleLine();
        label.setTextSize(11f);
        // Labels are single-line and capped at 78dp of width, converted to pixels for the current
        // density.
        int tw = DensityUtil.dpToPx(78f);
        label.setMaxWidth(tw);
        label.setText(getResources().getString(title));
        label.setTextColor((Integer) ((com.elrilia.theme.bean.TypedValueBean) theme.getTextColor("appicon_text_color")).value);
        iconView.setId(id);
        iconView.setOnClickListener(this);
        iconNames.put(iconView, bitmap);
        return iconView;
    }

    /**
     * Builds a wallpaper icon cached under "package/class", e.g. package p with class c uses the
     * key "p/c". The entry goes into the tag, which performClickAction reads to decide what a
     * click does. Unlike createIcon, it makes no iconNames entry.
     */
    private IconView createWallpaperIcon(WallpaperEntry2 entry) {
        IconView iconView = (IconView) inflater.inflate(
                R.layout.model_icon, null);
        iconView.setShowBackground(false);
        GLModel3DView iconModel = (GLModel3DView) iconView
                .getChildAt(0);
        iconModel.setModelType(1);
        iconModel.setAnimateEnabled(false);
        String key = entry.packageName + "/" + entry.className;
        Bitmap b = LauncherApplication.getDockModel().getBitmap(key);
        if (b == null) {
            b = IconBitmaps.createIconBitmap(entry.thumbnail, mContext);
            LauncherApplication.getDockModel().putBitmap(key, b);
        }
        iconModel.setIcon(key, b);

        GLTextViewWrapper label = (GLTextViewWrapper) iconView.getChildAt(1);
        label.setSingleLine();
        label.setTextSize(11f);
        int tw = DensityUtil.dpToPx(78f);
        label.setMaxWidth(tw);
        label.setText(entry.title);
        label.setTextColor((Integer) ((com.elrilia.theme.bean.TypedValueBean) theme.getTextColor("appicon_text_color")).value);
        iconView.setTag(entry);
        iconView.setOnClickListener(this);
        return iconView;
    }

    /**
     * Gives every visible page the whole frame, e.g. bounds from 0 to 1080 across and 0 to 400
     * down lay each visible page out at (0, 0, 1080, 400); GONE pages are not laid out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            GLView c = getChildAt(i);
            if (c.isVisible()) {
                c.layout(0, 0, r - l, b - t);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(GLView v) {
        if (animating) {
            return;
        }
        if (ClickGuard.active) {
            return;
        }
        if (showMixIfNeeded()) {
            return;
        }

        if (LauncherApplication.getPrefs().getDrawerSettings().isScreenLocked()) {
            // 锁屏锁定
            if (addLayout != null && addLayout.isVisible()) {
                performHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                ToastHelper.showTip(R.string.screen_locked);
                return;
            } else if (nextWidgetLayout != null && nextWidgetLayout.isVisible()) {
                performHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                ToastHelper.showTip(R.string.screen_locked);
                return;
            }
        }
        // The view id is the drawable id assigned in createIcon.
        clickedId = v.getId();
        boolean exit = false;
        switch (clickedId) {
        // The app and next-shortcut buttons act at once instead of waiting for the pick. The list
        // opens from the icon's center, e.g. an icon at window (100, 40) that is 80 wide and 120
        // high, under a content top of 10, starts at (140, 110).
        case R.drawable.dock_add_app:
            if (LauncherApplication.getInstance().getLauncherActivity() != null) {
                FolderSelectController controller = FolderSelectController
                        .getInstance();
                int[] position = new int[2];
                v.getLocationInWindow(position);
                position[1] += ((DockLinearLayout) v.getGLParent()).getContentTop();
                position[1] += v.getHeight() / 2;
                position[0] += v.getWidth() / 2;
                controller.setStartPosition(position);
                // The two branches differ only in this mode, 0 here and 2 in the next case.
                controller.setMode(0);
                LauncherApplication.getInstance().getLauncherActivity()
                        .showAppList(null, 5, 1004, controller);
            }
            exit = true;
            break;
        case R.drawable.dock_add_next_shortcut:
            if (LauncherApplication.getInstance().getLauncherActivity() != null) {
                FolderSelectController controller = FolderSelectController
                        .getInstance();
                int[] position = new int[2];
                v.getLocationInWindow(position);
                position[1] += ((DockLinearLayout) v.getGLParent()).getContentTop();
                position[1] += v.getHeight() / 2;
                position[0] += v.getWidth() / 2;
                controller.setStartPosition(position);
                controller.setMode(2);
                LauncherApplication.getInstance().getLauncherActivity()
                        .showAppList(null, 5, 1004, controller);
            }
            exit = true;
            break;
        default:
            break;
        }

        // Icons that have already acted clear the model's listener. Any other icon sets
        // ClickGuard, so further clicks are dropped, and waits for onIconPicked; ClickGuard stays
        // set until performClickAction clears it.
        GLModel3DView model = (GLModel3DView) v.findViewById(R.id.model);
        if (model != null) {
            if (exit) {
                model.setIconViewListener((IconViewListener) null);
            } else {
                ClickGuard.active = true;
                model.setIconViewListener(this);
            }
            clickedView = v;
        }
    }

    /**
     * Returns true, after opening the dock mix dialog, when theme mixing is on; the click is then
     * used up.
     */
    private boolean showMixIfNeeded() {
        if (ThemeMixController.getInstance().isEnabled()) {
            ThemeMixController.getInstance().showMixDialog(mContext,
                    MixType.dock);
            return true;
        }
        return false;
    }

    /**
     * Replaces any earlier detail page with a new one for this entry. The page is added hidden so
     * that showPage reveals it, and back leads to the widget page. pendingAction is set after
     * showPage, which would otherwise clear it. Always returns true.
     */
    public boolean showWidgetDetail(GoWidgetEntry entry) {
        if (widgetDetailLayout != null) {
            removeView(widgetDetailLayout);
            widgetDetailLayout.cleanup();
        }
        widgetDetailLayout = new WidgetDetailLayout(mContext);
        widgetDetailLayout
                .setLayerFlags(4);
        addView(widgetDetailLayout);
        pages.put(INDEX_WIDGET_DETAIL, widgetDetailLayout);
        widgetDetailLayout.setWidgetInfo(entry);
        widgetDetailLayout.setVisibility(GLView.GONE);
        defaultIndex = INDEX_WIDGET;
        showPage(INDEX_WIDGET_DETAIL, true);
        if (callback != null) {
            pendingAction = ACTION_CHOSEN_WIDGET;
            callback.onItemChosen(ACTION_CHOSEN_WIDGET, entry.providerInfo.label);
        }
        return true;
    }

    /**
     * Rebuilds the theme-wallpaper page from the repository's themes on every call, then slides to
     * it, with back leading to the wallpaper page.
     */
    private void showWallpaperPage() {
        if (goWallpaperLayout != null) {
            removeView(goWallpaperLayout);
            goWallpaperLayout.cleanup();
            goWallpaperLayout = null;
        }
        if (goWallpaperLayout == null) {
            goWallpaperLayout = new ShowGoWallpaperLayout(mContext);
            goWallpaperLayout.setLayerFlags(4);
            addView(goWallpaperLayout);
            pages.put(INDEX_WALLPAPER_GO, goWallpaperLayout);
            WallpaperRepository manager = LauncherApplication.getInstance()
                    .getWallpaperManager();

            ArrayList<ThemeEntry> themes = manager.getThemes();
            for (ThemeEntry themeEntry : themes) {
                IconView view = goWallpaperLayout.createIcon(themeEntry);
                goWallpaperLayout.addView(view);
            }
            goWallpaperLayout.setVisibility(GLView.GONE);
        }
        defaultIndex = INDEX_WALLPAPER;
        showPage(INDEX_WALLPAPER_GO, true);
    }

    /**
     * Lists the repository's live wallpapers plus those that queryLiveWallpapers finds for
     * apkList. The copy keeps addAll from changing the repository's own list. When both lists are
     * empty it returns before the old page is dropped, so the existing page stays as it is.
     */
    void showLiveWallpapers(boolean anim, ArrayList apkList) {
        WallpaperRepository manager = LauncherApplication.getInstance()
                .getWallpaperManager();

        ArrayList<RecommendWallpaper> entries = manager.getLiveWallpapers();
        ArrayList<RecommendWallpaper> newEntries = new ArrayList<RecommendWallpaper>(entries);
        ArrayList<RecommendWallpaper> queries = manager.queryLiveWallpapers(anim, apkList);
        if (queries != null) {
            newEntries.addAll(queries);
        }

        if (newEntries.size() == 0) {
            return;
        }

        if (liveWallpaperLayout != null) {
            removeView(liveWallpaperLayout);
            liveWallpaperLayout.cleanup();
            liveWallpaperLayout = null;
        }
        liveWallpaperLayout = new LiveWallPaperLayout(mContext);
        liveWallpaperLayout.setLayerFlags(4);
        addView(liveWallpaperLayout);
        pages.put(INDEX_WALLPAPER_LIVE, liveWallpaperLayout);

        liveWallpaperLayout.addWallpapers(newEntries);

        // The caller's apkList is emptied once its entries are in the page.
        if (apkList != null) {
            apkList.clear();
        }

        // With anim set the page slides in. Without it the page only becomes currentLayout, and
        // currentIndex and all visibilities are left as they were.
        if (anim) {
            liveWallpaperLayout.setVisibility(GLView.GONE);
            defaultIndex = INDEX_WALLPAPER;
            showPage(INDEX_WALLPAPER_LIVE, true);
        } else {
            currentLayout = liveWallpaperLayout;
        }
    }

    /**
     * Rebuilds the icon-edit page on every call. Its reset, ok and cancel models share one
     * IconEditClickListener. Back navigation goes to INDEX_EXTRA.
     */
    public void showIconEdit() {
        if (iconEditLayout != null) {
            removeView(iconEditLayout);
            iconEditLayout = null;
        }
        iconEditLayout = (GLLinearLayout) inflater.inflate(
                R.layout.icon_edit, null);
        addView(iconEditLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pages.put(INDEX_ICON_EDIT, iconEditLayout);
        iconEditLayout.setVisibility(GLView.GONE);
        IconEditClickListener listener = new IconEditClickListener(this);

        GLModel3DView reset = (GLModel3DView) iconEditLayout
                .findViewById(R.id.icon_reset);
        reset.setModelType(1);
        reset.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.dock_icon_reset));
        reset.setOnClickListener(listener);

        GLModel3DView save = (GLModel3DView) iconEditLayout
                .findViewById(R.id.icon_ok);
        save.setModelType(1);
        save.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.dock_icon_ok));
        save.setOnClickListener(listener);

        GLModel3DView cancel = (GLModel3DView) iconEditLayout
                .findViewById(R.id.icon_cancel);
        cancel.setModelType(1);
        cancel.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.dock_icon_cancel));
        cancel.setOnClickListener(listener);

        defaultIndex = INDEX_EXTRA;
        showPage(INDEX_ICON_EDIT, true);
    }

    public void setEditMode(int mode) {
        editMode = mode;
    }

    public int getEditMode() {
        return editMode;
    }

    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        if (animating) {
            canvas.clipRect(getLeft(), getTop(), getWidth(), getHeight());
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Switches to page i, or to defaultIndex for INDEX_NONE, after ensurePage. With no animation
     * yet (before the first size change) or with withAnim false it swaps visibility at once.
     * Otherwise it only starts hiding the current page, and onAnimationEnd shows page i. Asking
     * for the current index does nothing but clear pendingAction.
     */
    public void showPage(int i, boolean withAnim) {
        if (i == INDEX_NONE) {
            i = defaultIndex;
        }
        ensurePage(i);
        if (currentIndex != i) {
            // Set before the slide starts because onAnimationEnd looks up the next page by this
            // index.
            currentIndex = i;
            if (hideAnimation == null || !withAnim) {
                currentLayout.setVisibility(GLView.GONE);
                GLView nextLayout = (GLView) pages.get(currentIndex);
                nextLayout.setVisibility(GLView.VISIBLE);
                currentLayout = (GLViewGroup) nextLayout;
            } else {
                currentLayout.startAnimation(hideAnimation);
                animating = true;
            }
        }
        pendingAction = -1;
    }

    /**
     * Swaps to page i at once and slides it in from below, without the hide slide; nothing changes
     * if no page is stored for i.
     */
    public void showPageAnimated(int i) {
        ensurePage(i);
        GLView nextLayout = (GLView) pages.get(i);
        if (nextLayout != null) {
            currentLayout.setVisibility(GLView.GONE);
            currentIndex = i;
            nextLayout.setVisibility(GLView.VISIBLE);
            currentLayout = (GLViewGroup) nextLayout;
            currentLayout.startAnimation(showAnimation);
            animating = true;
        }
    }

    /**
     * Creates the wallpaper page on its first request, with the add page's layout params, hidden
     * and filled; later calls reuse it.
     */
    private void ensurePage(int i) {
        ViewGroup.LayoutParams params = addLayout.getLayoutParams();
        if (i == INDEX_WIDGET) {
            if (nextWidgetLayout == null) {
            }
        } else if (i == INDEX_WALLPAPER) {
            if (wallpaperLayout == null) {
                wallpaperLayout = new DockLinearLayout(mContext);
                ((DockLinearLayout) wallpaperLayout)
                        .setLayerFlags(4);
                addView(wallpaperLayout, params);
                wallpaperLayout.setVisibility(GLView.GONE);
                pages.put(INDEX_WALLPAPER, wallpaperLayout);
                addWallpaperItems();
            }
        } else if (i == INDEX_EXTRA) {
            if (extraLayout == null) {
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (firstSizeChange) {
            firstSizeChange = false;
            hideAnimation = new TranslateAnimation(0, 0, 0, h + 10);
            hideAnimation.setDuration(300);
            hideAnimation.setAnimationListener(this);
            showAnimation = new TranslateAnimation(0, 0, h + 10, 0);
            showAnimation.setDuration(300);
            showAnimation.setAnimationListener(this);
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == hideAnimation) {
            currentLayout.setVisibility(GLView.GONE);
            // The hidden page is removed by a posted task rather than here, so the removal runs
            // after this callback returns.
            if (removePending) {
                GLViewGroup temp = currentLayout;
                removePending = false;
                post(new RemoveViewTask(this, temp));
            }
            GLView nextLayout = (GLView) pages.get(currentIndex);
            if (nextLayout != null) {
                nextLayout.setVisibility(GLView.VISIBLE);
                nextLayout.startAnimation(showAnimation);
                if (callback != null) {
                    // These checks come before currentLayout moves on, so currentLayout is still
                    // the page being hidden.
                    if (iconEditLayout == nextLayout) {
                        callback.onVisibilityChanged(true);
                    } else if (iconEditLayout == currentLayout) {
                        callback.onVisibilityChanged(false);
                    }
                }
                currentLayout = (GLViewGroup) nextLayout;
            }
        } else {
            animating = false;
            if (frameCallbackPending) {
                postOnFrameRendered(new ShowFolderTask(DockEditLayer.this));
                frameCallbackPending = false;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Runs the action for the clickedId and clickedView stored by onClick, after dispatching an
     * event for every icon. Ids handled in the switch end the method there; any other icon is
     * handled by its tag. ClickGuard is cleared after the switch in both cases, so clicks are
     * accepted again.
     */
    final void performClickAction() {
        LauncherApplication.dispatchEventWithArgs(3, null, 4009, 0,
                new Object[] { null });
        GLView v = clickedView;
        boolean exit = false;
        switch (clickedId) {
        case R.drawable.dock_add_app:
            if (LauncherApplication.getInstance().getLauncherActivity() != null) {
                FolderSelectController controller = FolderSelectController
                        .getInstance();
                int[] position = new int[2];
                v.getLocationInWindow(position);
                position[1] += ((DockLinearLayout) v.getGLParent()).getContentTop();
                position[1] += v.getHeight() / 2;
                position[0] += v.getWidth() / 2;
                controller.setStartPosition(position);
                controller.setMode(0);
                LauncherApplication.getInstance().getLauncherActivity()
                        .showAppList(null, 5, 1004, controller);
            }
            exit = true;
            break;
        // Requests a folder name. The args carry 23, this layer's dispatcher id, and 6001, the
        // event type that dispatch answers with applyNameResult.
        case R.drawable.dock_add_folder:
            LauncherApplication
                    .dispatchEventWithArgs(
                            22,
                            this,
                            1,
                            1,
                            new Object[] {
                                    getResources()
                                            .getString(R.string.folder_name)
                                            .toString(),
                                    23,
                                    6001, 0L });
            exit = true;
            break;
        // Hands input to the icon-edit layer and hides one host screen view, then opens the
        // icon-edit page and reports the edit as finished.
        case R.drawable.dock_icon_edit:
            LauncherHost host = LauncherApplication.getInstance()
                    .getLauncherActivity();
            if (host != null) {
                host.setInputEnabled(true);
                host.getIconEditLayer().show();
                host.getScreenView(3)
                        .setVisibility(GLView.INVISIBLE);
            }
            this.showIconEdit();
            if (callback != null) {
                callback.onEditFinished();
            }
            exit = true;
            break;
        case R.drawable.dock_widget_manager:
            Intent intent = new Intent(mContext,
                    NextWidgetManagerActivity.class);
            mContext.startActivity(intent);
            exit = true;
            break;
        case R.drawable.dock_add_localtheme:
            exit = true;
            intent = new Intent(mContext, ThemeManageActivity.class);
            intent.putExtra("android.intent.extra.entey.ID", 2);
            mContext.startActivity(intent);
            UsageLogUploader.sendThemeStatistic(
                    getContext(),
                    "g001",
                    "", "", "");
            break;
        case R.drawable.dock_add_next_shortcut:
            if (LauncherApplication.getInstance().getLauncherActivity() != null) {
                FolderSelectController controller = FolderSelectController
                        .getInstance();
                int[] position = new int[2];
                v.getLocationInWindow(position);
                position[1] += ((DockLinearLayout) v.getGLParent()).getContentTop();
                position[1] += v.getHeight() / 2;
                position[0] += v.getWidth() / 2;
                controller.setStartPosition(position);
                controller.setMode(2);
                LauncherApplication.getInstance().getLauncherActivity()
                        .showAppList(null, 5, 1004, controller);
            }
            exit = true;
            break;
        // The shortcut and system-widget buttons both show a loading tip and hand over by event;
        // only the event type differs.
        case R.drawable.dock_add_shortcut:
            exit = true;
            ToastHelper.showTip(R.string.tips_widget_loading);
            LauncherApplication.dispatchEventWithArgs(
                    0, this,
                    2002, 0,
                    new Object[] { null });
            break;
        case R.drawable.dock_add_sys_widget:
            exit = true;
            ToastHelper.showTip(R.string.tips_widget_loading);
            LauncherApplication.dispatchEventWithArgs(
                    0, this,
                    2003, 0,
                    new Object[] { null });
            break;
        // The path differs by whether DeviceEnvironment reports the network as online.
        case R.drawable.golock:
            exit = true;
            if (DeviceEnvironment.isOnline(DeviceEnvironment.getNetworkInfo(mContext))) {
                AppUtils.downloadOrInstallApp(
                        mContext,
                        "com.evrotia.goscreenlock",
                        "http://downloads.example/soft/golocker/GOLocker1.apk",
                        getResources().getString(
                                R.string.dock_edit_golock));
            } else {
                AppUtils.gotoMarketDetailsIfOnline(
                        mContext,
                        "com.evrotia.goscreenlock&referrer=utm_source%3DNextLauncher%26utm_medium%3DHyperlink%26utm_campaign%3DNextLauncher");
            }
            break;
        default:
            break;
        }

        ClickGuard.active = false;

        if (exit) {
            return;
        }

        Object theTag = v.getTag();

        // A wallpaper entry from the launcher's own package opens a page in this layer: the live
        // page for one class name, the theme page otherwise. The choice is then reported. Any
        // other package is asked to set the wallpaper through its own activity, with a toast if
        // that cannot be started.
        if (theTag != null && theTag instanceof WallpaperEntry2) {
            WallpaperEntry2 entry = (WallpaperEntry2) theTag;
            String packageName = entry.packageName;
            if ("com.elrilia.nextlauncher.os"
                    .equals(packageName)) {
                if ("com.elrilia.nextlauncher.wallpaper"
                        .equals(entry.className)) {
                    showLiveWallpapers(true, null);
                } else {
                    showWallpaperPage();
                }
                if (callback != null) {
                    String name = entry.title.toString();
                    // Set after the show call, since showPage clears pendingAction.
                    pendingAction = ACTION_CHOSEN_WALLPAPER;
                    callback.onItemChosen(ACTION_CHOSEN_WALLPAPER, name);
                }
            } else {
                Intent wintent = new Intent();
                wintent.setComponent(new ComponentName(packageName,
                        entry.className));

                wintent.setAction(Intent.ACTION_SET_WALLPAPER);
                try {
                    mContext.startActivity(wintent);
                } catch (Exception ex) {
                    Toast.makeText(mContext,
                            R.string.activity_not_found,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (theTag instanceof Intent) {

            // Intent tags are started with FLAG_ACTIVITY_RESET_TASK_IF_NEEDED. The exception is
            // one package, whose intent is replaced by the theme manager opened with entry 3.
            Intent wintent = (Intent) theTag;
            if (wintent.getComponent() != null
                    && "com.evrotia.goscreenlock".equals(wintent
                            .getComponent().getPackageName())) {
                wintent = new Intent(mContext, ThemeManageActivity.class);
                wintent.putExtra("android.intent.extra.entey.ID", 3);
                mContext.startActivity(wintent);
            } else {
                wintent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                try {
                    mContext.startActivity(wintent);
                } catch (Exception e) {
                    Toast.makeText(mContext,
                            R.string.activity_not_found,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void onIconPicked() {
        postOnFrameRendered(new DockEditUpdateTask(this));
    }

    @Override
    public long getDispatcherId() {
        return 23L;
    }

    @Override
    public boolean dispatch(Object sender, int eventType, int status, Object... args) {
        switch (eventType) {
        case 6001:
            applyNameResult(args != null && args[0] != null ? args[0].toString() : null);
            break;
        case 2014:
            post(new DockEditRefreshTask(this));
            break;
        case 2015:
            ArrayList itemList = (ArrayList) args[0];
            post(new ApplyPendingItemsTask(this, itemList));
            break;
        }
        return false;
    }

    /**
     * 应用命名结果
     * 
     * @param name
     *            输入框用户输入的名称
     */
    private void applyNameResult(String name) {
        // Anchors the app list at the center of the clicked folder button, as in onClick, and
        // opens it in mode 1 with the entered name, which may be null.
        GLView v = clickedView;

        if (LauncherApplication.getInstance().getLauncherActivity() != null) {
            FolderSelectController controller = FolderSelectController
                    .getInstance();
            int[] position = new int[2];
            v.getLocationInWindow(position);
            position[1] += ((DockLinearLayout) v.getGLParent()).getContentTop();
            position[1] += v.getHeight() / 2;
            position[0] += v.getWidth() / 2;
            controller.setStartPosition(position);
            controller.setMode(1);
            controller.setFolderName(name);
            LauncherApplication.getInstance().getLauncherActivity()
                    .showAppList(null, 5, 6006, controller);
        }
    }

    final void removeExtraLayout() {
        if (extraLayout != null) {
            removeView(extraLayout);
            extraLayout.cleanup();
            extraLayout = null;
            ensurePage(INDEX_EXTRA);
            if (currentIndex == INDEX_EXTRA) {
                extraLayout.setVisibility(GLView.VISIBLE);
                currentLayout = extraLayout;
            }
        }
    }

    /**
     * 设置标记，表明当前的布局需要被移除
     */
    public void markRefreshPending() {
        // Consumed and cleared by the next end of hideAnimation.
        removePending = true;
    }

    /**
     * Both lists hold package names. Live icons whose package is listed get a fresh entry and
     * bitmap in place and are struck off, and the names left over become new icons at the end.
     * Normal wallpapers are appended for every listed name without a check for an existing icon,
     * and only if the wallpaper page exists.
     */
    public void updateWallpaperIcons(ArrayList normalWallpapers, ArrayList liveWallpapers) {

        WallpaperRepository manager = LauncherApplication.getInstance()
                .getWallpaperManager();
        if (liveWallpapers != null && liveWallpapers.size() > 0 && liveWallpaperLayout != null) {
            int oldCount = liveWallpaperLayout.getChildCount();
            ArrayList pkgsToAdd = new ArrayList(liveWallpapers);
            for (int i = 0; i < oldCount; i++) {
                GLView old = liveWallpaperLayout.getChildAt(i);
                RecommendWallpaper entry = (RecommendWallpaper) old.getTag();
                if (pkgsToAdd.contains(entry.packageName)) {
                    entry = manager.getLiveWallpaper(entry.packageName);
                    old.setTag(entry);
                    // This cache key is package/previewPath, unlike the package/class key used by
                    // createWallpaperIcon.
                    String key = entry.packageName + "/" + entry.previewPath;
                    SoftBitmapCache cache = LauncherApplication.getDockModel();
                    final Bitmap b = null;
                    Bitmap newBitmap = null;
                    if (b != null) {
                        newBitmap = b;
                    } else {
                        newBitmap = IconBitmaps.createIconBitmap(entry.icon, mContext);
                        cache.putBitmap(key, newBitmap);
                    }
                    GLModel3DView modelIcon = (GLModel3DView) ((GLViewGroup) old).getChildAt(0);
                    modelIcon.updateIcon(key, newBitmap);
                    modelIcon.refresh();

                    pkgsToAdd.remove(entry.packageName);
                }
            }
            for (Object obj : pkgsToAdd) {
                String packageName = (String) obj;
                RecommendWallpaper entry = manager
                        .getLiveWallpaper(packageName);
                IconView iconView = liveWallpaperLayout.createIcon(entry);
                liveWallpaperLayout.addView(iconView);
            }
        }
        
        if (normalWallpapers != null && normalWallpapers.size() > 0) {
            if (wallpaperLayout != null) {
                for (Object obj : normalWallpapers) {
                    String packageName = (String) obj;
                    WallpaperEntry2 entry = manager.getWallpaper(packageName);
                    IconView theView = createWallpaperIcon(entry);
                    wallpaperLayout.addView(theView);
                }
            }
        }

    }
    
    /**
     * Live icons for listed packages stay in the page but are marked unselected, drawn desaturated
     * and given the widget_undown_cover drawable. Normal wallpaper icons for listed packages are
     * removed.
     */
    public void removeWallpaperIcons(ArrayList normalWallpapers, ArrayList liveWallpapers) {
        if (liveWallpapers != null && liveWallpapers.size() > 0 && liveWallpaperLayout != null) {
            int oldCount = liveWallpaperLayout.getChildCount();
            for (int i = 0; i < oldCount; i++) {
                GLView old = liveWallpaperLayout.getChildAt(i);
                RecommendWallpaper entry = (RecommendWallpaper) old.getTag();
                if (liveWallpapers.contains(entry.packageName)) {
                    entry.selected = false;
                    String key = entry.packageName + "/" + entry.previewPath;
                    SoftBitmapCache cache = LauncherApplication.getDockModel();
                    final Bitmap b = null;
                    Bitmap newBitmap = null;
                    if (b != null) {
                        newBitmap = b;
                    } else {
                        Drawable drawable = entry.icon;
                        if (!entry.selected) {
                            ColorMatrix matrix = new ColorMatrix();
                            // Saturation 0 turns the icon grey. The filter is set on entry.icon
                            // itself before it is turned into a bitmap.
                            matrix.setSaturation(0.0f);
                            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
                            drawable.setColorFilter(cf);
                        }
                        newBitmap = IconBitmaps.createIconBitmap(drawable, mContext);
                        cache.putBitmap(key, newBitmap);
                    }
                    GLModel3DView modelIcon = (GLModel3DView) ((GLViewGroup) old).getChildAt(0);
                    modelIcon.updateIcon(key, newBitmap);
                    if (!entry.selected) {
                        modelIcon.setCover(getResources().getDrawable(R.drawable.widget_undown_cover));
                    }
                }
            }
        }

        if (normalWallpapers != null && normalWallpapers.size() > 0) {
            if (wallpaperLayout != null) {
                int oldCount = wallpaperLayout.getChildCount();
                for (int i = 0; i < oldCount; i++) {
                    GLView old = wallpaperLayout.getChildAt(i);
                    WallpaperEntry2 entry = (WallpaperEntry2) old.getTag();
                    if (normalWallpapers.contains(entry.packageName)) {
                        wallpaperLayout.removeView(old);
                        // Stepping i and oldCount back re-checks the slot that the next child
                        // shifted into. For example, removing index 1 of [A, B, C] leaves C at
                        // index 1, which is checked next against a count of 2.
                        oldCount--;
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Widget icons whose package is listed get their tag and icon refreshed from the registry;
     * children without a tag are skipped. Each leftover name with a registry entry is inserted
     * before the last child, e.g. at index 4 with 5 children, or at 0 on an empty page. Names the
     * registry lacks are dropped.
     */
    public void updateWidgetIcons(ArrayList list) {
        GoWidgetRegistry registry = LauncherApplication.getGowidgetManager()
                .getRegistry();
        if (nextWidgetLayout != null && list != null && list.size() > 0) {
            ArrayList needToAdd = new ArrayList(list);
            int count = nextWidgetLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                GLView child = nextWidgetLayout.getChildAt(i);
                GoWidgetEntry entry = (GoWidgetEntry) child.getTag();
                if (entry == null) {
                    continue;
                }
                String packageName = entry.packageName;
                if (needToAdd.contains(packageName)) {
                    GoWidgetEntry newEntry = registry.getWidget(packageName);
                    if (newEntry != null) {
                        child.setTag(newEntry);
                        nextWidgetLayout.refreshIcon(child, newEntry);
                    }
                    needToAdd.remove(packageName);
                }
            }
            for (Object obj : needToAdd) {
                String packageName = (String) obj;
                GoWidgetEntry entry = registry.getWidget(packageName);
                if (entry != null) {
                    int index = Math.max(nextWidgetLayout.getChildCount() - 1, 0);
                    nextWidgetLayout.addView(nextWidgetLayout.createIcon(entry), index);
                }
            }
        }
    }

    public void removeWidgetLayout(ArrayList apkList) {
        if (nextWidgetLayout != null && apkList != null && apkList.size() > 0) {
            removeView(nextWidgetLayout);
            nextWidgetLayout.cleanup();
            nextWidgetLayout = null;
            ensurePage(INDEX_WIDGET);
            if (currentIndex == INDEX_WIDGET) {
                nextWidgetLayout.setVisibility(GLView.VISIBLE);
                currentLayout = (GLViewGroup) nextWidgetLayout;
            }
            // The callback hears onEditStarted only when the last choice was a widget and its
            // detail page is still a child of this layer.
            if (pendingAction == ACTION_CHOSEN_WIDGET
                    && widgetDetailLayout != null) {
                if (indexOfChild(widgetDetailLayout) != -1 && (callback != null)) {
                    callback.onEditStarted();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LauncherApplication.unregisterCallback(this);
    }
    
    /**
     * The theme field is reread from the shared theme, while the passed bean is applied to the
     * attached page groups; the theme page refreshes its screens first.
     */
    public void applyTheme(DockBean theme) {
        this.theme = ThemeManager.getInstance().shareTheme.dockBean;
        if (nextThemeLayout != null) {
            nextThemeLayout.updateScreens();
        }
        applyThemeToGroup(addLayout, theme);
        applyThemeToGroup(nextWidgetLayout, theme);
        applyThemeToGroup(wallpaperLayout, theme);
        applyThemeToGroup(extraLayout, theme);
        applyThemeToGroup(nextThemeLayout, theme);
    }

    /**
     * Skips pages that are null or not attached. Every IconView label takes the theme's icon text
     * color. The model image is replaced only for views found in iconNames, which are the ones
     * createIcon made.
     */
    private void applyThemeToGroup(GLViewGroup layout, DockBean theme) {
        if (layout != null && indexOfChild(layout) > -1) {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                GLView child = layout.getChildAt(i);
                String name = (String) iconNames.get(child);
                if (child instanceof IconView) {
                    IconView icon = (IconView) child;
                    GLModel3DView model = (GLModel3DView) icon.getChildAt(0);
                    if (model != null && name != null) {
                        model.updateIcon(name, theme.getDockImage(name).getBitmap());
                        Object tag = child.getTag();
                        if (tag instanceof WallpaperEntry2) {
                            WallpaperEntry2 entry = (WallpaperEntry2) tag;
                            entry.thumbnail = theme.getDockImage(name).getDrawable();
                        }
                    }
                    GLTextViewWrapper label = (GLTextViewWrapper) icon.getChildAt(1);
                    if (label != null) {
                        label.setTextColor((Integer) ((com.elrilia.theme.bean.TypedValueBean) theme.getTextColor("appicon_text_color")).value);
                    }
                }
            }
        }
    }

    private GLLayoutInflater inflater;
    /**
     * Pages keyed by the INDEX_ constants; an entry is overwritten when its page is rebuilt.
     */
    private SparseArray pages;
    /**
     * Maps each add-page icon view to its theme image name, for re-theming.
     */
    private HashMap iconNames;
}
