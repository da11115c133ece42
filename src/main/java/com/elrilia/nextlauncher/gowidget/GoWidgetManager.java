/*
 * Keeps the launcher's GoWidgets running. It turns each stored widget info into a view: either a
 * 2D Android View inflated from a layout in the widget's package, or a 3D GLView made by loading
 * the package's code with a DexClassLoader and calling its create3DWidget factory. Results are
 * cached per widget id: 2D views in viewCache, 3D instances in widgetCache and package contexts in
 * contextCache. dispatchEvent looks each widget up in those caches to deliver lifecycle events, so
 * a widget must be created before its events have any effect. When creation fails, an error or
 * icon placeholder is cached, and restoreWidget, refreshWidget and reloadMatching later swap it
 * for a real view inside its CellLayout.
 */
package com.elrilia.nextlauncher.gowidget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.go.gl.ICleanup;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gowidget.core.IGoWidget3D;
import com.go.gowidget.core.WidgetCallback;
import com.elrilia.component.GLWidgetErrorView;
import com.elrilia.component.WidgetErrorView;
import com.elrilia.data.ItemInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLWidgetView;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.workspace.CellLayout;
import com.elrilia.nextlauncher.workspace.CellPlacement;
import com.elrilia.nextlauncher.workspace.Workspace;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.HandlerThreadWorker;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages GoWidgets: creates their 2D and 3D views, caches them and
 * dispatches lifecycle events to them.
 */
public class GoWidgetManager implements ICleanup {
    
    /**
     * Tag used for every Log call in this class.
     */
    private static String logTag = "GoWidgetManager";
    /**
     * Application context from LauncherApplication, used for the package manager, private
     * directories, inflation and starting activities.
     */
    private Context context;
    /**
     * Widget id (boxed Integer) to the 2D View built for it, including error and icon
     * placeholders. create2DView fills it, and dispatchEvent, restoreWidget and reloadMatching
     * read it.
     */
    private ConcurrentHashMap viewCache;
    /**
     * Widget id to the IGoWidget3D instance, or to the GLWidgetErrorView cached in its place when
     * loading failed.
     */
    private ConcurrentHashMap widgetCache;
    /**
     * Widget id to the package Context built for a 3D widget. removeWidget takes the entry out and
     * drops GLLayoutInflater's inflater for that context.
     */
    private ConcurrentHashMap contextCache;
    /**
     * Inflater on the launcher's own context, used only for the launcher's icon and error layouts.
     */
    private LayoutInflater inflater;
    /**
     * Held weakly, so this manager does not keep the callback alive; getCallback yields null once
     * it is collected.
     */
    private WeakReference callbackRef;
    /**
     * Store of GoWidgetBaseInfo records that every lookup by widget id goes through;
     * package-private so helpers in this package can reach it.
     */
    GoWidgetInfoStore infoProvider;
    /**
     * Runs the batch operations behind removeAllWidgets, reloadMatching and refreshWidgets, and is
     * cancelled in cleanup.
     */
    private WidgetRemover widgetRemover;
    /**
     * Worker that receives the screen enter and leave messages posted by notifyScreenChanged; it
     * is started in the constructor.
     */
    private GoWidgetHandler handler;
    
    /**
     * The caches are built before the helpers that are handed this manager, and the worker is
     * started at once, so messages can be posted as soon as construction returns.
     */
    public GoWidgetManager(GoWidgetInfoStore provider) {
        viewCache = new ConcurrentHashMap();
        widgetCache = new ConcurrentHashMap();
        contextCache = new ConcurrentHashMap();
        widgetRemover = new WidgetRemover(this);
        handler = new GoWidgetHandler(this);
        handler.startWorker();
        context = LauncherApplication.getInstance();
        inflater = LayoutInflater.from(context);
        infoProvider = provider;
    }
    
    /**
     * Returns the absolute path of widgets/<pkgName> under the app's private "cache" directory,
     * creating it if needed; create3DView uses it as the DexClassLoader's optimized output
     * directory, one directory per package.
     */
    private String ensureWidgetDir(String pkgName) {
        File parent = context.getDir("cache", Context.MODE_PRIVATE);
        File widgetDir = new File(parent.getAbsolutePath() + "/widgets/"
                + pkgName);
        if (!widgetDir.exists()) {
            widgetDir.mkdirs();
        }
        
        return widgetDir.getAbsolutePath();
    }
    
    /**
     * Passing null clears the callback. Only create3DView reads it, so 3D widgets that already
     * exist keep the callback they were given when they were created.
     */
    public void setCallback(WidgetCallback callback) {
        if (callback != null) {
            callbackRef = new WeakReference(callback);
        } else {
            callbackRef = null;
        }
    }
    
    /**
     * Delegates to the info store, asking whether any stored widget belongs to this package.
     */
    public boolean hasProvider(String packageName) {
        return infoProvider.containsPackage(packageName);
    }
    
    /**
     * Returns null when no callback was set or when the weakly held one has been collected.
     */
    public WidgetCallback getCallback() {
        WidgetCallback callback = null;
        if (callbackRef != null) {
            callback = (WidgetCallback) callbackRef.get();
        }
        return callback;
    }
    
    /**
     * Hands the remover a shallow copy of the store's list, so the store can change while the
     * removal runs.
     */
    public void removeAllWidgets() {
        ArrayList widgetInfos = (ArrayList) infoProvider.getWidgets().clone();
        widgetRemover.removeWidgets(widgetInfos);
    }
    
    /**
     * For each stored widget, sends onRemove (event 3) and then onStop (event 1), iterating a
     * shallow copy. Unlike deleteWidget, it leaves the caches and the store untouched.
     */
    public void stopAndRemoveAll() {
        ArrayList<GoWidgetBaseInfo> widgets = (ArrayList<GoWidgetBaseInfo>) infoProvider
                .getWidgets().clone();
        for (GoWidgetBaseInfo widget : widgets) {
            if (widget != null) {
                sendEvent(widget, 3);
                sendEvent(widget, 1);
            }
        }
    }
    
    // GoWidget ids lie below -100.
    public static boolean isGoWidgetId(int appWidgetId) {
        // The bound is exclusive: -101 counts as a GoWidget id and -100 does not.
        return appWidgetId < -100;
    }
    
    /**
     * Sends onStart (event 0) with savedInstanceState as the bundle. dispatchEvent writes the id,
     * type and layout into that same bundle, or into a new one when it is null. Unknown ids are
     * ignored.
     */
    public void startWidget(int widgetId, Bundle savedInstanceState) {
        GoWidgetBaseInfo info = infoProvider.getInfoById(widgetId);
        if (info != null) {
            dispatchEvent(info, 0, -1, savedInstanceState);
        }
    }
    
    /**
     * Sends onRemove while the instance is still cached, detaches the 3D widget's callback, and
     * releases its package context and GLLayoutInflater. The view and widget caches and the store
     * keep their entries; deleteWidget clears those afterwards.
     */
    public void removeWidget(int widgetId) {
        GoWidgetBaseInfo info = infoProvider.getInfoById(widgetId);
        if (info != null) {
            sendEvent(info, 3);
            IGoWidget3D widget3D = (IGoWidget3D) widgetCache.get(widgetId);
            if (widget3D != null) {
                widget3D.setWidgetCallback(null);
            }
            Context remoteContext = (Context) contextCache.remove(widgetId);
            if (remoteContext != null) {
                GLLayoutInflater.remove(remoteContext);
            }
        }
    }
    
    /**
     * Collects the cached content views of the 3D widgets whose package is in packages; 2D widgets
     * and uncached ids are skipped. Each match adds one view, so a package listed twice adds its
     * views twice.
     */
    public ArrayList getContentViews(ArrayList packages) {
        ArrayList views = new ArrayList();
        ArrayList<GoWidgetBaseInfo> infos = infoProvider.getWidgets();
        int size = infos.size();
        for (int i = 0; i < size; i++) {
            GoWidgetBaseInfo info = infos.get(i);
            if (info != null && info.packageName != null) {
                int pSize = packages.size();
                for (int k = 0; k < pSize; k++) {
                    String pkg = (String) packages.get(k);
                    if (pkg.equals(info.packageName) && info.is3d) {
                        IGoWidget3D widget3D = (IGoWidget3D) widgetCache
                                .get(info.widgetId);
                        if (widget3D != null) {
                            GLView view = widget3D.getContentView();
                            views.add(view);
                        }
                    }
                }
            }
        }
        return views;
    }
    
    /**
     * Order matters: removeWidget and notifyDeleted both need the info in the store and the
     * instance in the cache to deliver onRemove and then onDelete, so the caches and the store are
     * cleared only after both.
     */
    public void deleteWidget(int widgetId) {
        removeWidget(widgetId);
        notifyDeleted(widgetId);
        
        viewCache.remove(widgetId);
        widgetCache.remove(widgetId);
        infoProvider.removeById(widgetId);
    }
    
    /**
     * Posts message type 17 when entering and 16 when leaving, with the screen as payload, for the
     * worker to handle; a null screen posts nothing.
     */
    public void notifyScreenChanged(GLViewGroup screenView, boolean entering) {
        if (screenView != null) {
            int type = (entering ? 17 : 16);
            handler.obtainActionMessage(type, screenView).sendToTarget();
        }
    }
    
    /**
     * Replays the stored theme package and themeId to the widget through event 6, so a widget that
     * was just built shows its saved theme.
     */
    private void applyThemeIfNeeded(GoWidgetBaseInfo info) {
        if (isThemeSet(info)) {
            dispatchEvent(info, 6, info.themeId, info.theme);
        }
    }
    
    /**
     * True when a theme package other than the fixed default name is stored, or when themeId is
     * not -1. For example, theme null with themeId 3 gives true, while the default name with
     * themeId -1 gives false.
     */
    private boolean isThemeSet(GoWidgetBaseInfo info) {
        return info != null
                && ((info.theme != null && !info.theme
                        .equals("com.elrilia.nextlauncher.os")) || info.themeId != -1);
    }
    
    /**
     * Only one named package is checked. From Honeycomb on, a versionCode below 14 marks it
     * unsupported; if the package is not installed it stays supported, and the later steps fail on
     * their own. Every other package passes.
     */
    private boolean isSupportedPackage(String packageName) {
        boolean supported = true;
        // Older versions of the switch widget are not supported from Honeycomb on.
        if (packageName.equals("com.sytadex.go.launcherex.gowidget.switchwidget")) {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    PackageInfo pi = pm.getPackageInfo(packageName, 0);
                    if (pi.versionCode < 14) {
                        supported = false;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // ignore.
                }
            }
        }
        return supported;
    }
    
    /**
     * Acts only for a selected info with a package name: builds a market details URI for that
     * package and hands it, with the description, to AppUtils.
     */
    void openMarket(GoWidgetBaseInfo info) {
        if (info != null && info.selected) {
            String packageName = info.packageName;
            if (packageName != null) {
                AppUtils.gotoMarketOrBrowser(context, "market://details?id="
                        + packageName, info.description);
            }
        }
    }
    
    /**
     * sortOrder is used as a drawable resource id, so only positive values produce an icon. The
     * info is both the tag and the click listener's target. Returns null otherwise.
     */
    private View createIconView(GoWidgetBaseInfo info) {
        ImageView iv = null;
        if (info != null && info.sortOrder > 0) {
            iv = (ImageView) inflater
                    .inflate(R.layout.favorite_widget, null, false);
            iv.setImageResource(info.sortOrder);
            iv.setTag(info);
            iv.setOnClickListener(new GoWidgetClickListener(this, info));
        }
        return iv;
    }
    
    /**
     * Returns the stored info of the widget with the given id.
     */
    public GoWidgetBaseInfo getWidgetInfo(int widgetId) {
        return infoProvider.getInfoById(widgetId);
    }
    
    /**
     * Returns null when the info is missing or not 3D. A cache hit returns the existing content
     * view without loading any code. Otherwise the package's class is loaded and its factory
     * called; on any failure the launcher's error view is cached instead, so later calls return
     * that error view until restoreWidget or refreshWidget drops it.
     */
    public GLView create3DView(int widgetId) {
        GLView view = null;
        IGoWidget3D widget3D = null;
        GoWidgetBaseInfo info = infoProvider.getInfoById(widgetId);
        if (info != null && info.is3d) {
            widget3D = (IGoWidget3D) widgetCache.get(widgetId);
            if (widget3D != null) {
                view = widget3D.getContentView();
            } else {
                String packageName = info.packageName;
                // Its code runs in the launcher's process: only a package signed as the launcher is.
                if (isSupportedPackage(packageName)
                        && context.getPackageManager().checkSignatures(context.getPackageName(),
                                packageName) == PackageManager.SIGNATURE_MATCH) {
                    try {
                        // CONTEXT_INCLUDE_CODE lets this context reach the package's code and
                        // resources. It is cached at once, so removeWidget can release it even if
                        // a later step throws.
                        Context remoteContext = context.createPackageContext(
                                packageName, Context.CONTEXT_INCLUDE_CODE
                                        | Context.CONTEXT_IGNORE_SECURITY);
                        contextCache.put(widgetId, remoteContext);
                        String dexOutputDir = ensureWidgetDir(packageName);
                        ApplicationInfo applicationInfo = context
                                .getPackageManager().getApplicationInfo(
                                        packageName, 0);
                        String sourceDir = applicationInfo.sourceDir;
                        ClassLoader parentClassLoader = context
                                .getClassLoader();
                        // Loads from the installed APK path with the launcher's class loader as
                        // parent. Parent-first delegation makes shared types such as IGoWidget3D
                        // resolve to the launcher's own classes, which lets the instanceof check
                        // below succeed.
                        DexClassLoader dexClassLoader = new DexClassLoader(
                                sourceDir, dexOutputDir, null, parentClassLoader);
                        // info.entry holds the provider class name that addWidgetFromBundle copied
                        // from the provider component.
                        Class widgetHandle = dexClassLoader
                                .loadClass(info.entry);
                        // The factory must be public with exactly (Context, GLLayoutInflater,
                        // Bundle); otherwise NoSuchMethodException ends in the generic catch and
                        // the error view is used.
                        Method widget3DContentView = widgetHandle.getMethod(
                                "create3DWidget", Context.class,
                                GLLayoutInflater.class, Bundle.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("gowidget_Id", info.widgetId);
                        bundle.putInt("gowidget_type", info.type);
                        bundle.putInt(
                                "NEXT_LAUNCHER_SUPPORT_WIDGET_VERSION", 1);
                        
                        // The GL inflater for the package context gets the dex loader, so layouts
                        // that name the package's own view classes can be inflated; removeWidget
                        // later drops it by context.
                        GLLayoutInflater inflater = GLLayoutInflater
                                .from(remoteContext);
                        inflater.setClassLoader(dexClassLoader);
                        // Method.invoke ignores the receiver for a static method, so the Class
                        // object passed here only works when create3DWidget is static.
                        Object widgetObject = widget3DContentView.invoke(
                                widgetHandle, remoteContext, inflater, bundle);

                        // A result that is not an IGoWidget3D leaves view null, which falls
                        // through to the error view below.
                        if (null != widgetObject
                                && widgetObject instanceof IGoWidget3D) {
                            widget3D = (IGoWidget3D) widgetObject;
                            widget3D.setWidgetCallback(getCallback());
                            view = widget3D.getContentView();
                        }
                    } catch (IllegalAccessError e) {
                        Log.e(logTag,
                                "createView IllegalAccessError "
                                        + info.packageName, e);
                        view = null;
                    } catch (InflateException e) {
                        Log.e(logTag,
                                "createView InflateException " + info.packageName,
                                e);
                        view = null;
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e(logTag,
                                "createView NameNotFoundException "
                                        + info.packageName, e);
                        view = null;
                    } catch (Exception e) {
                        Log.e(logTag,
                                "createView Exception " + info.packageName, e);
                        view = null;
                    }
                }
                // The error view also stands in as the widget instance when it is a
                // GLWidgetErrorView, so it is cached and later recognised by restoreWidget and
                // reloadMatching.
                if (view == null) {
                    view = GLLayoutInflater.from(context).inflate(
                            R.layout.gl_widget_error, null);
                    if (view instanceof GLWidgetErrorView) {
                        widget3D = (GLWidgetErrorView) view;
                    }
                }
                if (widget3D != null) {
                    widgetCache.put(widgetId, widget3D);
                }
            }

        }

        return view;
    }
    
    /**
     * Builds or reuses the 2D view. The fallbacks run in order: the package layout, then an icon
     * when sortOrder is positive, then the launcher's error view. Whatever is produced gets
     * cached, and then the stored theme is applied.
     */
    public View create2DView(int widgetId) {
        View view = null;
        GoWidgetBaseInfo info = infoProvider.getInfoById(widgetId);

        if (info != null) {
            // A cache hit returns early, so the theme is not re-applied for views that already
            // exist.
            view = (View) viewCache.get(widgetId);
            if (view != null) {
                return view;
            }

            // Allowed for the launcher's own package, or for a package signed with the same key,
            // because the inflated classes run in this process.
            if (isSupportedPackage(info.packageName)
                    && (context.getPackageName().equals(info.packageName)
                            || context.getPackageManager().checkSignatures(context.getPackageName(),
                                    info.packageName) == PackageManager.SIGNATURE_MATCH)) {
                try {
                    Context remoteContext = context;
                    if (!context.getPackageName().equals(info.packageName)) {
                        remoteContext = context.createPackageContext(
                                info.packageName, Context.CONTEXT_INCLUDE_CODE
                                        | Context.CONTEXT_IGNORE_SECURITY);
                    }
                    LayoutInflater layoutInflater = LayoutInflater
                            .from(remoteContext);
                    // getIdentifier returns 0 when the layout name is not found; inflating 0
                    // throws Resources.NotFoundException, which the generic catch turns into a
                    // null view.
                    int layoutId = remoteContext.getResources().getIdentifier(
                            info.layout, "layout", info.packageName);
                    view = layoutInflater.inflate(layoutId, null);
                } catch (InflateException e) {
                    Log.i(logTag, "createView InflateException "
                            + info.packageName);
                    view = null;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i(logTag, "createView NameNotFoundException "
                            + info.packageName);
                    view = null;
                } catch (Exception e) {
                    Log.i(logTag, "createView Exception " + info.packageName);
                    view = null;
                }
            }
        }

        if (view == null && info != null && info.sortOrder > 0) {
            view = createIconView(info);
        }
        // createErrorView can itself return null, in which case nothing is cached and null is
        // returned.
        if (view == null) {
            view = createErrorView();
        }
        if (view != null) {
            viewCache.put(widgetId, view);
        }
        // Runs after the view is cached, because dispatchEvent finds the view only through
        // viewCache; a null info is rejected inside isThemeSet.
        applyThemeIfNeeded(info);
        return view;
    }
    
    /**
     * Inflates the launcher's own error layout and returns null if inflation fails.
     */
    protected View createErrorView() {
        View view = null;
        try {
            view = inflater.inflate(R.layout.appwidget_error, null);
        } catch (InflateException e) {
            Log.w(logTag, "getErrorView error");
        }
        return view;
    }
    
    /**
     * Sends onRemove and releases the package context for every cached id in both maps, then
     * empties both maps. The store keeps its infos, so the views can be rebuilt later.
     */
    public void removeAllCaches() {
        for (Map.Entry<Integer, View> entry : ((Set<Map.Entry<Integer, View>>) viewCache
                .entrySet())) {
            removeWidget(entry.getKey());
        }
        for (Map.Entry<Integer, IGoWidget3D> entry : ((Set<Map.Entry<Integer, IGoWidget3D>>) widgetCache
                .entrySet())) {
            removeWidget(entry.getKey());
        }
        viewCache.clear();
        widgetCache.clear();
    }
    
    /**
     * The remover is cancelled before the caches it works from are emptied. removeAllCaches runs
     * while contextCache is still filled, so the inflaters can be released; contextCache is then
     * cleared of any entries for ids that were in neither view cache.
     */
    @Override
    public void cleanup() {
        widgetRemover.cancel();
        this.removeAllCaches();
        contextCache.clear();
        callbackRef = null;
    }
    
    /**
     * Rebuilds a widget in place. The cache entry is removed first so that create* builds a fresh
     * view, which then replaces the old one when the old one sits in a CellLayout. For 3D, if the
     * old view is not in a CellLayout, nothing is rebuilt and the following onStart finds no
     * cached widget.
     */
    void refreshWidget(GoWidgetBaseInfo info) {
        if (info.is3d) {
            IGoWidget3D widget3D = (IGoWidget3D) widgetCache.get(info.widgetId);
            if (widget3D != null) {
                widgetCache.remove(info.widgetId);
                GLView view = widget3D.getContentView();
                if (view != null && view.getGLParent() instanceof CellLayout) {
                    GLView newView = create3DView(info.widgetId);
                    CellLayout container = (CellLayout) view.getGLParent();
                    container.replaceView(view, newView);
                }
            }
            sendEvent(info, 0);
        } else {
            View view = (View) viewCache.get(info.widgetId);
            if (view != null) {
                viewCache.remove(info.widgetId);
                // 2D views carry their GLWidgetView wrapper under tag_glwidgetview; that wrapper,
                // not the View, is the child of the CellLayout being replaced.
                GLWidgetView glView = (GLWidgetView) view
                        .getTag(R.id.tag_glwidgetview);
                GLViewGroup parent = (GLViewGroup) glView.getGLParent();
                if (parent != null && parent instanceof CellLayout) {
                    View newView = create2DView(info.widgetId);
                    CellLayout container = (CellLayout) parent;
                    container.replaceView(glView, newView);
                }
                sendEvent(info, 0);
            }
        }
    }
    
    /**
     * Dispatches a theme change to a package with themeId -1; the info is saved only if the widget
     * accepts it.
     */
    void applyTheme(GoWidgetBaseInfo info, String packageName) {
        if (info != null) {
            dispatchEvent(info, 6, -1, packageName);
        }
    }
    
    /**
     * Sends onDelete (event 2) while the info is still in the store.
     */
    private void notifyDeleted(int widgetId) {
        GoWidgetBaseInfo info = infoProvider.getInfoById(widgetId);
        if (info != null) {
            sendEvent(info, 2);
        }
    }
    
    /**
     * Sends a plain event, with themeId 0 and no data.
     */
    void sendEvent(GoWidgetBaseInfo info, int event) {
        dispatchEvent(info, event, 0, null);
    }
    
    /**
     * Event codes: 0 onStart, 1 onStop, 2 onDelete, 3 onRemove, 4 onResume, 5 onPause, 6
     * onApplyTheme, 7 onEnter, 8 onLeave. Codes 4 and 5 reach only 2D widgets. Error placeholders
     * and uncached ids get nothing. Every exception thrown by a widget is swallowed, so one widget
     * cannot break the caller's loop.
     */
    void dispatchEvent(GoWidgetBaseInfo info, int event, int themeId,
            Object data) {
        if (info.is3d) {
            IGoWidget3D widget3D = (IGoWidget3D) widgetCache.get(info.widgetId);
            if (widget3D != null) {
                GLView view = widget3D.getContentView();
                if (view != null && !(view instanceof GLWidgetErrorView)) {
                    switch (event) {
                        case 0:
                            try {
                                Bundle b = null;
                                // A caller's Bundle is reused, and its gowidget_Id, gowidget_type
                                // and gowidget_layout keys are overwritten with this info's
                                // values.
                                if (data != null && data instanceof Bundle) {
                                    b = (Bundle) data;
                                } else {
                                    b = new Bundle();
                                }
                                b.putInt("gowidget_Id",
                                        info.widgetId);
                                b.putInt("gowidget_type",
                                        info.type);
                                b.putString("gowidget_layout",
                                        info.layout);
                                widget3D.onStart(b);
                            } catch (Exception e) {
                            }
                            break;
                        case 1:
                            try {
                                widget3D.onStop();
                            } catch (Exception e) {
                            }
                            break;
                        case 2:
                            try {
                                widget3D.onDelete();
                            } catch (Exception e) {
                            }
                            break;
                        case 3:
                            try {
                                widget3D.onRemove();
                            } catch (Exception e) {
                            }
                            break;
                        case 7:
                            try {
                                widget3D.onEnter();
                                // visibilityMode is set only when the callback returns normally: 1
                                // after onEnter, and 2 after onLeave below.
                                info.visibilityMode = 1;
                            } catch (Exception e) {
                            }
                            break;
                        case 8:
                            try {
                                widget3D.onLeave();
                                info.visibilityMode = 2;
                            } catch (Exception e) {
                            }
                            break;
                        case 6:
                            try {
                                if (data != null && data instanceof String) {
                                    String packageName = (String) data;
                                    Bundle b = new Bundle();
                                    b.putString("gowidget_theme",
                                            packageName);
                                    b.putInt("gowidget_themeid",
                                            themeId);
                                    b.putInt("gowidget_Id",
                                            info.widgetId);
                                    b.putInt("gowidget_type",
                                            info.type);
                                    // onApplyTheme reports whether the widget accepted the theme.
                                    // The info is saved only when it was accepted and changed:
                                    // with a stored theme "a" and -1, sending "a" and -1 saves
                                    // nothing, while sending "b" updates and saves.
                                    boolean updateTheme = widget3D
                                            .onApplyTheme(b);
                                    if (updateTheme) {
                                        if (!packageName.equals(info.theme)
                                                || themeId != info.themeId) {
                                            info.theme = packageName;
                                            info.themeId = themeId;
                                            infoProvider.save(info);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        default:
                            break;
                    }
                }
            }
        } else {
            // 2D widgets are plain Views, so each callback is found by name on the view's runtime
            // class; getMethod sees only public methods, and a missing method throws
            // NoSuchMethodException, which is swallowed. Apart from onStart and onApplyTheme,
            // these callbacks receive the widget id as an int argument.
            View view = (View) viewCache.get(info.widgetId);
            if (view != null && !(view instanceof WidgetErrorView)) {
                switch (event) {
                    case 0:
                        try {
                            Method onStart = view.getClass().getMethod(
                                    "onStart",
                                    Bundle.class);
                            Bundle b = null;
                            if (data != null && data instanceof Bundle) {
                                b = (Bundle) data;
                            } else {
                                b = new Bundle();
                            }
                            b.putInt("gowidget_Id", info.widgetId);
                            b.putInt("gowidget_type", info.type);
                            b.putString("gowidget_layout",
                                    info.layout);
                            onStart.invoke(view, b);
                        } catch (Exception e) {
                        }
                        break;
                    case 1:
                        try {
                            Method onStop = view
                                    .getClass()
                                    .getMethod(
                                            "onStop");
                            onStop.invoke(view);
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        try {
                            Method onDelete = view
                                    .getClass()
                                    .getMethod(
                                            "onDelete",
                                            int.class);
                            onDelete.invoke(view, info.widgetId);
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        try {
                            Method onRemove = view
                                    .getClass()
                                    .getMethod(
                                            "onRemove",
                                            int.class);
                            onRemove.invoke(view, info.widgetId);
                        } catch (Exception e) {
                        }
                        break;
                    case 4:
                        try {
                            Method onResume = view
                                    .getClass()
                                    .getMethod(
                                            "onResume",
                                            int.class);
                            onResume.invoke(view, info.widgetId);
                        } catch (Exception e) {
                        }
                        break;
                    case 5:
                        try {
                            Method onPause = view
                                    .getClass()
                                    .getMethod(
                                            "onPause",
                                            int.class);
                            onPause.invoke(view, info.widgetId);
                        } catch (Exception e) {
                        }
                        break;
                    case 7:
                        try {
                            Method onEnter = view
                                    .getClass()
                                    .getMethod(
                                            "onEnter",
                                            int.class);
                            onEnter.invoke(view, info.widgetId);
                            info.visibilityMode = 1;
                        } catch (Exception e) {
                        }
                        break;
                    case 8:
                        try {
                            Method onLeave = view
                                    .getClass()
                                    .getMethod(
                                            "onLeave",
                                            int.class);
                            onLeave.invoke(view, info.widgetId);
                            info.visibilityMode = 2;
                        } catch (Exception e) {
                        }
                        break;
                    case 6:
                        try {
                            if (data != null && data instanceof String) {
                                String packageName = (String) data;
                                Method applyTheme = view
                                        .getClass()
                                        .getMethod(
                                                "onApplyTheme",
                                                Bundle.class);
                                Bundle b = new Bundle();
                                b.putString("gowidget_theme",
                                        packageName);
                                b.putInt("gowidget_themeid",
                                        themeId);
                                b.putInt("gowidget_Id",
                                        info.widgetId);
                                b.putInt("gowidget_type",
                                        info.type);
                                // The reflective result is unboxed to boolean, so onApplyTheme
                                // must return a non-null Boolean; otherwise the exception is
                                // swallowed and nothing is saved.
                                boolean updateTheme = (Boolean) applyTheme
                                        .invoke(view, b);
                                if (updateTheme) {
                                    if (!packageName.equals(info.theme)
                                            || themeId != info.themeId) {
                                        info.theme = packageName;
                                        info.themeId = themeId;
                                        infoProvider.save(info);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    default:
                        break;
                }
            }
        }
    }
    
    /**
     * Returns true when a placeholder was replaced. For 3D, only a cached GLWidgetErrorView is
     * replaced. For a selected 2D info, its placeholder is turned into a widget added from the
     * loader's entry for the package. For other 2D infos, an error view or icon is rebuilt with
     * create2DView.
     */
    final boolean restoreWidget(GoWidgetBaseInfo info) {
        boolean result = false;
        if (info != null) {
            if (info.is3d) {
                IGoWidget3D widget3D = (IGoWidget3D) widgetCache
                        .get(info.widgetId);
                if (widget3D != null) {
                    GLView view = widget3D.getContentView();

                    if (view != null && view instanceof GLWidgetErrorView) {
                        // Dropping the error view from the cache makes create3DView try loading
                        // the package again instead of returning the cached error view.
                        widgetCache.remove(info.widgetId);
                        GLViewGroup parent = (GLViewGroup) view.getGLParent();
                        if (parent != null && parent instanceof CellLayout) {
                            GLView newView = create3DView(info.widgetId);
                            CellLayout container = (CellLayout) parent;
                            container.replaceView(view, newView);
                        }
                        sendEvent(info, 0);
                        result = true;
                    }
                }
            } else {
                // Requires the launcher activity to exist and the package to be installed. The
                // first loader style whose type equals info.type is added to the screen in the
                // placeholder's place, and the method returns at once.
                if (info.selected) {

            		LauncherHost activity = LauncherApplication.getInstance()
                            .getLauncherActivity();
            		
                    if (activity != null
                            && AppUtils.isPackageInstalled(context,
                                    info.packageName)) {
                        
                        ArrayList<GoWidgetEntry> entries = LauncherApplication
                                .getGoWidgetLoader().getWidgets();
                        // Iterates a copy of the loader's list, because adding a widget below may
                        // change the loader's data.
                        ArrayList<GoWidgetEntry> cloned = new ArrayList<GoWidgetEntry>(
                                entries);
                        for (GoWidgetEntry e : cloned) {
                            String packageName = info.packageName;
                            ComponentName com = e.providerInfo.provider;
                            if (packageName.equals(com.getPackageName())) {
                                ArrayList<GoWidgetItemEntry> items = LauncherApplication
                                        .getGoWidgetLoader().getStyles(e);
                                
                                for (GoWidgetItemEntry item : items) {
                                    if (item.type == info.type) {
                                        Workspace workspace = (Workspace) activity
                                                .getScreenView(1);
                                        // Requires viewCache to hold this id's placeholder, tagged
                                        // with its workspace GLView, whose own tag is the ItemInfo
                                        // giving the cell position and screen.
                                        GLView icon = (GLView) ((View) viewCache
                                                .get(info.widgetId))
                                                .getTag(R.id.tag_glwidgetview);
                                        
                                        ItemInfo model = (ItemInfo) icon
                                                .getTag();
                                        
                                        info.is3d = true;
                                        // The icon's index among its CellLayout's children is
                                        // passed through addWidgetToScreen down to
                                        // Workspace.addInScreen for the new widget.
                                        int position = CellPlacement.indexOfChild(
                                                (CellLayout) icon.getGLParent(), icon);
                                        addWidgetToScreen(e, item, model,
                                                position);
                                        // The old icon is removed only after the replacement has
                                        // been handed to addWidgetToScreen.
                                        workspace.removeItem((Object) icon);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Only an error view or an ImageView icon placeholder is replaced; a working
                    // 2D view is left alone and the method returns false.
                    View view = (View) viewCache.get(info.widgetId);
                    if (view != null
                            && (view instanceof WidgetErrorView || view instanceof ImageView)) {
                        // Replace the placeholder with a newly created widget view
                        viewCache.remove(info.widgetId);
                        GLWidgetView icon = (GLWidgetView) view
                                .getTag(R.id.tag_glwidgetview);
                        GLViewGroup parent = (GLViewGroup) icon.getGLParent();
                        if (parent != null && parent instanceof CellLayout) {
                            View newIcon = create2DView(info.widgetId);
                            CellLayout container = (CellLayout) parent;
                            container.replaceView(icon, newIcon);
                        }
                        sendEvent(info, 0);
                        result = true;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Collects every widget that shows a placeholder (a 3D error view, or a 2D error view or
     * icon), plus each working 2D widget whose theme equals one of the given package names. The
     * list goes to the remover only when it is non-empty. For example, strings ["p"] with a
     * working 2D widget themed "p" selects it, while a working 3D widget is never selected by
     * theme.
     */
    public void reloadMatching(ArrayList strings) {
        if (strings != null && !strings.isEmpty()) {
            ArrayList removeGoWidget = new ArrayList();
            ArrayList<GoWidgetBaseInfo> infos = infoProvider.getWidgets();
            ArrayList<GoWidgetBaseInfo> cloned = (ArrayList<GoWidgetBaseInfo>) infos
                    .clone();
            for (GoWidgetBaseInfo info : cloned) {
                if (info.is3d) {
                    IGoWidget3D widget3D = (IGoWidget3D) widgetCache
                            .get(info.widgetId);
                    if (widget3D != null) {
                        GLView view = widget3D.getContentView();
                        if (view instanceof GLWidgetErrorView) {
                            removeGoWidget.add(info);
                        }
                    }
                } else {
                    View view = (View) viewCache.get(info.widgetId);
                    if (view != null
                            && (view instanceof WidgetErrorView || view instanceof ImageView)) {
                        removeGoWidget.add(info);
                    } else {
                        int size = strings.size();
                        for (int i = 0; i < size; i++) {
                            String pkg = (String) strings.get(i);
                            if (pkg.equals(info.theme)) {
                                removeGoWidget.add(info);
                                break;
                            }
                        }
                    }
                }
            }
            if (!removeGoWidget.isEmpty()) {
                widgetRemover.reloadWidgets(removeGoWidget);
            }
        }
    }
    
    /**
     * Restores, one per idle message, the widgets still showing an error or placeholder view.
     */
    public void refreshWidgets() {
        widgetRemover.refresh((ArrayList) infoProvider.getWidgets().clone());
    }
    
    /**
     * Exposes the worker started in the constructor, typed as its base class.
     */
    public HandlerThreadWorker getHandler() {
        return handler;
    }
    
    /**
     * Pairs the info's package with info.config, the configure class name that addWidgetFromBundle
     * copied; returns null when the info or its package is null.
     */
    public ComponentName getComponentName(GoWidgetBaseInfo info) {
        String mmItemId = getPackageName(info);
        ComponentName mmComponentName = null;
        if (mmItemId != null) {
            mmComponentName = new ComponentName(mmItemId, info.config);
        }
        return mmComponentName;
    }
    
    public String getPackageName(GoWidgetBaseInfo info) {
        return info == null ? null : info.packageName;
    }
    
    /**
     * Prepares the creation Bundle for a style. When the style names a config activity, that
     * activity is started with the Bundle and the launcher package as host, and nothing is added
     * here. Otherwise the widget is added directly as a new insert.
     */
    public void addWidgetToScreen(GoWidgetEntry e, GoWidgetItemEntry item,
            ItemInfo model, int position) {
        // The info store is reached through the app model here, not through the infoProvider
        // field.
        GoWidgetInfoStore infoStore = LauncherApplication.getAppModel().getGoWidgetManager();
        AppWidgetProviderInfo info = e.providerInfo;
        String packageName = info.provider.getPackageName();
        // The style's dp sizes are converted to pixels and written into the shared provider info,
        // which is then parceled into the Bundle below.
        info.minHeight = DensityUtil.dipToPx(item.minHeightDp);
        info.minWidth = DensityUtil.dipToPx(item.minWidthDp);

        Bundle args = new Bundle();
        // Each add takes a fresh temporary id from the store, which the Bundle carries as
        // gowidget_Id.
        int newId = infoStore.nextTempId();
        args.putBoolean("gowidget_add_to_screen", true);
        args.putInt("gowidget_Id", newId);
        args.putInt("gowidget_default_culumn", item.defaultColumn);
        args.putInt("gowidget_default_row", item.defaultRow);
        args.putInt("gowidget_type", item.type);
        args.putString("gowidget_layout", item.layout);
        args.putParcelable("gowidget_provider", info);
        args.putBoolean("gowidget_is3d", e.is3d);
        args.putInt("gowidget_add_screen", model.screenIndex);
        args.putInt("gowidget_prototype", 0);
        // A configure component is set only when the style names a configure class;
        // addWidgetFromBundle copies its class name into info.config.
        if (!item.configureClass.equals("")) {
            info.configure = new ComponentName(packageName, item.configureClass);
        }

        if (!TextUtils.isEmpty(item.configActivity)) {
            args.putString("gowidget_host", context.getPackageName());
            startConfigActivity(args, packageName, item.configActivity);
        } else {
            addWidgetFromBundle(args, true, model, position);
        }
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because context is the application context, not an
     * Activity. Failures such as a missing activity are only logged.
     */
    private void startConfigActivity(Bundle args, String packageName,
            String componentName) {
        try {
            Intent adIntent = new Intent();
                adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adIntent.setClassName(packageName, componentName);
                        adIntent.putExtras(args);
                        context.startActivity(adIntent);
        } catch (Exception e) {
            Log.i("widgetChooser", "startConfigActivity error: " + packageName
                    + "." + componentName);
        }
    }
    
    /**
     * Rebuilds a GoWidgetBaseInfo from the Bundle keys that addWidgetToScreen writes. Absent keys
     * fall back to -1 for screen and themeid, 0 for prototype and other ints, and false for is3d.
     * Returns true for any non-null args, whether or not the widget ends up placed.
     */
    public boolean addWidgetFromBundle(Bundle args, boolean newInsert,
            ItemInfo model, int position) {
        if (args != null) {
            GoWidgetBaseInfo info = new GoWidgetBaseInfo();
            int screen = args.getInt("gowidget_add_screen", -1);
            info.widgetId = args.getInt("gowidget_Id");
            info.type = args.getInt("gowidget_type");
            info.layout = args.getString("gowidget_layout");
            info.theme = args.getString("gowidget_theme");
            info.themeId = args.getInt("gowidget_themeid", -1);
            info.prototype = args.getInt("gowidget_prototype", 0);
            info.is3d = args.getBoolean("gowidget_is3d");
            AppWidgetProviderInfo mmWidgetInfo = (AppWidgetProviderInfo) args
                    .getParcelable("gowidget_provider");
            int spanX = 0;
            int spanY = 0;
            // Without a provider info, packageName, entry and config stay unset on the new info.
            if (mmWidgetInfo != null) {
                spanX = mmWidgetInfo.minWidth;
                spanY = mmWidgetInfo.minHeight;
                if (mmWidgetInfo.provider != null) {
                    info.packageName = mmWidgetInfo.provider.getPackageName();
                    info.entry = mmWidgetInfo.provider.getClassName();
                }
                if (mmWidgetInfo.configure != null) {
                    info.config = mmWidgetInfo.configure.getClassName();
                }
            }
            addWidgetToWorkspace(info, newInsert, screen, spanX, spanY, args,
                    mmWidgetInfo, model, position);
            return true;
        }
        return false;
    }

    /**
     * Copies cell position, span, bounds and draw order from model into a new
     * LauncherAppWidgetInfo. The info stays in the store only when add returns true and the
     * workspace has a CellLayout at that screen index; otherwise it is removed again. Only 3D
     * infos are placed on the workspace here.
     */
    private void addWidgetToWorkspace(GoWidgetBaseInfo info, boolean newInsert,
            int screen, int spanX, int spanY, Bundle setupArgs, AppWidgetProviderInfo mmWidgetInfo, 
            ItemInfo model, int position) {
        LauncherAppWidgetInfo launcherInfo = new LauncherAppWidgetInfo(
                info.widgetId);
        launcherInfo.screenIndex = screen;
        launcherInfo.cellX = model.cellX;
        launcherInfo.cellY = model.cellY;
        launcherInfo.spanX = model.spanX;
        launcherInfo.spanY = model.spanY;
        launcherInfo.left = model.left;
        launcherInfo.top = model.top;
        launcherInfo.width = model.width;
        launcherInfo.height = model.height;
        launcherInfo.drawIndex = model.drawIndex;
        
        LauncherHost activity = LauncherApplication.getInstance()
                .getLauncherActivity();
        Workspace workspace = (Workspace) activity
                .getScreenView(1);
        GoWidgetInfoStore infoStore = LauncherApplication.getAppModel().getGoWidgetManager();
        boolean notAdd = infoStore.add(info, newInsert);
        CellLayout cellLayout = (CellLayout) workspace.getChildAt(launcherInfo.screenIndex);
        if (cellLayout == null || !notAdd) {
            infoStore.removeById(launcherInfo.widgetId);
        } else {
            launcherInfo.intent = new Intent();
            launcherInfo.intent.setComponent(mmWidgetInfo.provider);
            if (info.is3d) {
                // create3DView reads the just-added info back by id and yields the widget's
                // content view or the error view; null comes only if even the error layout fails.
                GLView widgetView = create3DView(launcherInfo.widgetId);
                if (widgetView != null) {
                    widgetView.setTag(launcherInfo);
                    // Only a new insert is recorded in the screen store, at the copied screen and
                    // cell, before the view is placed.
                    if (newInsert) {
                        LauncherApplication.getAppModel().getScreenStore().addItemAt(launcherInfo,
                                launcherInfo.screenIndex, launcherInfo.cellX, launcherInfo.cellY);
                    }
                    workspace.addInScreen(widgetView, launcherInfo, null, position);
                    // onStart is sent only after the instance is cached and on screen, using the
                    // setup Bundle, to which dispatchEvent adds the id, type and layout.
                    startWidget(launcherInfo.widgetId, setupArgs);
                }
            }
        }
    }
}
