/*
 * Singleton that runs theme mix mode, in which each part (icons, folders, dock, previews) can take
 * its look from a different installed theme. enableMix stores the context, builds the choice
 * dialog with this as its listener, shows the tips layer, registers the exit receiver and loads
 * highlight drawables; disableMix undoes these steps. While mix mode is on, getAlphaFor gives a
 * pulsing highlight alpha that moves from part to part through advanceType. showMixDialog pins the
 * highlight on one part until the dialog calls applyTheme or onMixCancelled, and either call
 * restarts the pulse. syncPackages re-applies or drops saved choices after package changes.
 */
package com.elrilia.nextlauncher.theme.mix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.View;

import com.go.gl.animation.InterpolatorValueAnimation;
import com.go.gl.graphics.GLDrawable;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.ThemeManager;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;
import com.elrilia.nextlauncher.theme.ThemeApplyTask;
import com.elrilia.nextlauncher.workspace.WorkspaceMetrics;
import com.elrilia.theme.Theme;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DensityUtil;

import java.util.Map;

public class ThemeMixController implements MixThemeListener {
    /**
     * Padding in pixels around the icon for the highlight bounds, converted once from 3dp when the
     * class loads.
     */
    private static final int iconMargin = DensityUtil.dipToPx(3.0f);
    /**
     * Guards enableMix and disableMix so each runs its setup or teardown once per switch.
     */
    private boolean mixEnabled = false;
    private static ThemeMixController instance = null;
    private Context context;
    private BroadcastReceiver exitReceiver = new MixExitReceiver(this);
    private GLDrawable mainDrawable;
    private GLDrawable folderDrawable;
    private GLDrawable previewDrawable;
    private GLDrawable dockDrawable;
    /**
     * Part whose choice dialog is open. While it is non-null, getAlphaFor gives only this part
     * full alpha and does not touch the pulse.
     */
    private MixType pendingType = null;
    /**
     * Part that currently receives the pulsing highlight.
     */
    private MixType currentType = MixType.icon;
    /**
     * Pulse value that getAlphaFor folds into a rise and fall; when the pulse stops running,
     * getAlphaFor moves to the next part.
     */
    private InterpolatorValueAnimation typeAnimation = new InterpolatorValueAnimation(0);
    /**
     * Set whenever getAlphaFor is asked about foldericon and cleared by advanceType, so the cycle
     * visits foldericon only while something is still asking for it.
     */
    private boolean foldericonRequested = false;
    private ThemeChoiceDialog tipsDialog;

    /**
     * Created lazily; the method is synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized ThemeMixController getInstance() {
        if (instance == null) {
            instance = new ThemeMixController();
        }
        return instance;
    }

    /**
     * Ignored unless enableMix has built the dialog and the dialog is not already showing. The
     * context argument is only checked for null.
     */
    public void showMixDialog(Context context, MixType pendingType) {
        if (context != null && pendingType != null && tipsDialog != null && !tipsDialog.isShowing()) {
            this.pendingType = pendingType;
            tipsDialog.showForType(pendingType);
        }
    }

    public boolean isDialogShowing() {
        return tipsDialog == null ? false : tipsDialog.isShowing();
    }

    /**
     * Clearing pendingType even when no dialog is showing lets the pulse resume in getAlphaFor.
     */
    public void hideMixDialog() {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        pendingType = null;
    }

    public void enableMix(Context context) {
        if (!mixEnabled) {
            // The context is kept so disableMix can unregister the receiver and reach the
            // notification service.
            this.context = context;
            this.tipsDialog = new ThemeChoiceDialog(context, this);
            updateTipsLayer(View.VISIBLE);
            IntentFilter exitMixThemeFilter = new IntentFilter();
            exitMixThemeFilter.addAction("com.action.EXITMIXTHEME");
            context.registerReceiver(exitReceiver, exitMixThemeFilter);
            // Clears any highlight drawable still held before it is replaced.
            if (mainDrawable != null) {
                mainDrawable.clear();
            }
            mainDrawable = GLDrawable.getDrawable(context.getResources(), R.drawable.theme_mix_light_bg);
            folderDrawable = GLDrawable.getDrawable(context.getResources(), R.drawable.theme_mix_light_bg);
            previewDrawable = GLDrawable.getDrawable(context.getResources(), R.drawable.theme_mix_light_bg);
            dockDrawable = GLDrawable.getDrawable(context.getResources(), R.drawable.theme_mix_light_bg);
            WorkspaceMetrics wm = WorkspaceMetrics.getInstance(context);
            // Only the icon highlight gets bounds. They span the icon plus the margin on every
            // side, so an iconSize of 144 with a margin of 9 covers -9 to 153, a 162-pixel square.
            mainDrawable.setBounds(-iconMargin, -iconMargin, wm.iconSize + iconMargin, wm.iconSize + iconMargin);
            chooseInitialType();
            // Announces that mix mode is on; disableMix sends event 225 in turn.
            LauncherApplication.dispatchEvent(this, 226, 0);
            mixEnabled = true;
        }
    }

    public void disableMix() {
        if (mixEnabled) {
            if (tipsDialog != null) {
                if (tipsDialog.isShowing()) {
                    tipsDialog.dismiss();
                }
                // The dialog is dropped, so showMixDialog does nothing until the next enableMix
                // creates a new one.
                tipsDialog = null;
            }
            this.mixEnabled = false;
            updateTipsLayer(View.GONE);
            if (context != null) {
                // The receiver is unregistered from the same context that registered it in
                // enableMix.
                context.unregisterReceiver(exitReceiver);
            }
            LauncherApplication.dispatchEvent(this, 225, 0);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1888);
            // Clearing and nulling the drawables makes the getters return null while mix mode is
            // off.
            if (mainDrawable != null) {
                mainDrawable.clear();
                mainDrawable = null;
            }
            if (folderDrawable != null) {
                folderDrawable.clear();
                folderDrawable = null;
            }
            if (previewDrawable != null) {
                previewDrawable.clear();
                previewDrawable = null;
            }
            if (dockDrawable != null) {
                dockDrawable.clear();
                dockDrawable = null;
            }
        }
    }

    /**
     * Asks the user to confirm; only the positive button calls disableMix, and the negative
     * listener does nothing.
     */
    public void exitMixMode(Activity activity) {
        Resources res = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(0);
        builder.setTitle(res.getString(R.string.attention_title));
        String okButton = res.getString(R.string.ok);
        String cancelButton = res.getString(R.string.cancel);
        String canlabel = res.getString(R.string.mix_theme_exit_confirm);
        builder.setMessage(canlabel);
        ConfirmExitListener liseners1 = new ConfirmExitListener(this);
        builder.setPositiveButton(okButton, liseners1);
        CancelExitListener liseners2 = new CancelExitListener(this);
        builder.setNegativeButton(cancelButton, liseners2);
        builder.show();
    }

    public boolean isEnabled() {
        return mixEnabled;
    }

    /**
     * Animates the launcher's tips layer only when its visibility differs from the target, and
     * does nothing when there is no launcher activity or layer.
     */
    private void updateTipsLayer(int visibility) {
        LauncherHost launcherActivity = LauncherApplication.getInstance().getLauncherActivity();
        if (launcherActivity != null) {
            ThemeMixTipsLayer tipsLayer = launcherActivity.getThemeMixTipsLayer();
            if (tipsLayer != null && tipsLayer.getVisibility() != visibility) {
                tipsLayer.animateTips(visibility == View.VISIBLE);
            }
        }
    }

    /**
     * Starts the cycle on preview when page 3 is visible, otherwise on icon, then restarts the
     * pulse from 0.
     */
    public void chooseInitialType() {
        if (LauncherApplication.getInstance().getLauncherActivity().isPageVisible(3)) {
            currentType = MixType.preview;
        } else {
            currentType = MixType.icon;
        }
        typeAnimation.start(0, 540, 1200);
    }

    /**
     * Picks the next part to pulse. Icon goes to folder when page 6 is visible, else to dock. Dock
     * goes to preview when page 3 is visible, else to foldericon if it was requested, else to
     * icon. Folder and foldericon go back to icon, and preview goes to dock. Nothing changes
     * without a launcher activity.
     */
    public void advanceType() {
        LauncherHost launcher = LauncherApplication.getInstance().getLauncherActivity();
        if (launcher != null) {
            switch (currentType) {
                case icon:
                    if (launcher.isPageVisible(6)) {
                        currentType = MixType.folder;
                    } else {
                        currentType = MixType.dock;
                    }
                    break;
                case preview:
                    currentType = MixType.dock;
                    break;
                case folder:
                    currentType = MixType.icon;
                    break;
                case dock:
                    if (launcher.isPageVisible(3)) {
                        currentType = MixType.preview;
                    } else if (foldericonRequested) {
                        currentType = MixType.foldericon;
                    } else {
                        currentType = MixType.icon;
                    }
                    break;
                case foldericon:
                    currentType = MixType.icon;
                    break;
            }
            typeAnimation.start(0, 540, 1200);
            // Cleared after each step, so foldericon is visited only if a caller asks for it again
            // during the next pulse.
            foldericonRequested = false;
        }
    }

    /**
     * Returns the highlight alpha for one part. While no dialog is pending, it lets the pulse run
     * and moves to the next part once the pulse reports it has stopped. Parts other than the
     * current or pending one get 0.
     */
    public int getAlphaFor(MixType type) {
        if (type == MixType.foldericon) {
            foldericonRequested = true;
        }
        int alpha = 0;
        if (pendingType != null) {
            if (type == pendingType) {
                alpha = 255;
            }
        } else {
            boolean fadeInAtEnd = typeAnimation.animate();
            if (fadeInAtEnd) {
                if (type == currentType) {
                    float value = typeAnimation.getValue();
                    // Folds the pulse into a rise and fall: a value of 100 gives alpha 100, and a
                    // value of 400 gives 540 - 400 = 140.
                    alpha = (int) ((value > 270) ? 540 - value : value);
                }
            } else {
                advanceType();
            }
        }
        return alpha;
    }

    /**
     * Called by the dialog when a theme is picked. For the pending part it writes the package to
     * preferences and the theme manager, but only when it differs from the saved one. The icon
     * part also resets the icon model type to 0 and runs a ThemeApplyTask; the other parts
     * dispatch event 224 with the part's ordinal.
     */
    @Override
    public void applyTheme(Theme theme) {
        Context appcontext = LauncherApplication.getInstance().getApplicationContext();
        // A null pendingType or theme skips saving, but the pulse still restarts and the pending
        // state is still cleared.
        if (pendingType != null && theme != null) {
            Map<String, String> mixSettings = ThemeManager.getInstance().getMixSettings();
            com.elrilia.nextlauncher.theme.ThemeManager m = com.elrilia.nextlauncher.theme.ThemeManager.getInstance();
            String selectedPackage = theme.getPackageName();
            switch (pendingType) {
                case icon :
                    {
                        String currentIconPackage = mixSettings.get("mix_icon");
                        DesktopPrefs desktopPrefs = LauncherApplication.getPrefs().getDesktopPrefs();
                        if (desktopPrefs.getIconModelType() != 0) {
                            desktopPrefs.setIconModelType(0);
                            LauncherApplication.getIconModel().setThemeMode(0);
                        }
                        if (currentIconPackage == null || !selectedPackage.equals(currentIconPackage)) {
                            ThemeManager.getInstance().putPreference("mix_icon", selectedPackage);
                            m.setMixIcon(appcontext, selectedPackage);
                            ThemeApplyTask task = new ThemeApplyTask();
                            task.setMode(2);
                            task.setOptions(true, false);
                            task.execute();
                        }
                    }
                    break;
                case folder :
                    {
                        String currentFolderPackage = mixSettings.get("mix_folder");
                        if (currentFolderPackage == null || !selectedPackage.equals(currentFolderPackage)) {
                            ThemeManager.getInstance().putPreference("mix_folder", selectedPackage);
                            m.setMixFolder(appcontext, selectedPackage);
                            LauncherApplication.dispatchEvent(this, 224, pendingType.ordinal());
                        }
                    }
                    break;
                case preview :
                    {
                        String currentPreviewPackage = mixSettings.get("mix_preview");
                        if (currentPreviewPackage == null || !selectedPackage.equals(currentPreviewPackage)) {
                            ThemeManager.getInstance().putPreference("mix_preview", selectedPackage);
                            m.setMixPreview(appcontext, selectedPackage);
                            LauncherApplication.dispatchEvent(this, 224, pendingType.ordinal());
                        }
                    }
                    break;
                case dock :
                    {
                        String currentDockPackage = mixSettings.get("mix_dock");
                        if (currentDockPackage == null || !selectedPackage.equals(currentDockPackage)) {
                            ThemeManager.getInstance().putPreference("mix_dock", selectedPackage);
                            m.setMixDock(appcontext, selectedPackage);
                            LauncherApplication.dispatchEvent(this, 224, pendingType.ordinal());
                        }
                    }
                    break;
            }
            // The picked part becomes current, so the pulse resumes on it.
            currentType = pendingType;
        }
        // Restarts the pulse at 270, the peak of the fold in getAlphaFor.
        typeAnimation.start(270, 0, 1200);
        pendingType = null;
    }

    /**
     * Reconciles each saved part choice with the installed packages after a change. If the saved
     * package is installed and is neither the launcher's own package nor what mixMap already
     * holds, it is applied again. If it is missing, packageChange 3 removes the preference; when
     * mixMap still holds the missing package, the part falls back to the current theme's package.
     */
    public void syncPackages(int packageChange) {
        Context context = LauncherApplication.getInstance().getApplicationContext();
        String defaultPackage = com.elrilia.nextlauncher.theme.ThemeManager.getInstance().currentTheme.getPackageName();
        Map<String, String> mixSettings = ThemeManager.getInstance().getMixSettings();
        Map<String, String> defaultMixSettings = com.elrilia.nextlauncher.theme.ThemeManager.getInstance().mixMap;
        {
            String selectedPackage = mixSettings.get("mix_icon");
            String defaultPackage2 = defaultMixSettings.get("mix_icon");
            if (AppUtils.isPackageInstalled(context, selectedPackage)) {
                // Skipping the launcher's own package and an unchanged value avoids running
                // ThemeApplyTask for nothing.
                if (!"com.elrilia.nextlauncher.os".equals(selectedPackage) && !selectedPackage.equals(defaultPackage2)) {
                    com.elrilia.nextlauncher.theme.ThemeManager.getInstance().setMixIcon(context, selectedPackage);
                    ThemeApplyTask task = new ThemeApplyTask();
                    task.setMode(2);
                    task.setOptions(true, false);
                    task.execute();
                }
            } else {
                if (packageChange == 3) {
                    ThemeManager.getInstance().removePreference("mix_icon");
                }
                if (defaultPackage2 != null && defaultPackage2.equals(selectedPackage)) {
                    com.elrilia.nextlauncher.theme.ThemeManager.getInstance().setMixIcon(context, defaultPackage);
                    ThemeApplyTask task = new ThemeApplyTask();
                    task.setMode(2);
                    task.setOptions(true, false);
                    task.execute();
                }
            }
        }
        {
            String selectedPackage = mixSettings.get("mix_preview");
            String defaultPackage2 = defaultMixSettings.get("mix_preview");
            if (AppUtils.isPackageInstalled(context, selectedPackage)) {
                if (!"com.elrilia.nextlauncher.os".equals(selectedPackage) && !selectedPackage.equals(defaultPackage2)) {
                    com.elrilia.nextlauncher.theme.ThemeManager.getInstance().setMixPreview(context, selectedPackage);
                    LauncherApplication.dispatchEvent(this, 224, MixType.preview.ordinal());
                }
            } else {
                if (packageChange == 3) {
                    ThemeManager.getInstance().removePreference("mix_preview");
                }
                if (defaultPackage2 != null && defaultPackage2.equals(selectedPackage)) {
                    com.elrilia.nextlauncher.theme.ThemeManager.getInstance().setMixPreview(context, defaultPackage);
                    LauncherApplication.dispatchEvent(this, 224, MixType.preview.ordinal());
                }
            }
        }
        {
            String selectedPackage = mixSettings.get("mix_dock");
            String defaultPackage2 = defaultMixSettings.get("mix_dock");
            if (AppUtils.isPackageInstalled(context, selectedPackage)) {
                if (!"com.elrilia.nextlauncher.os".equals(selectedPackage) && !selectedPackage.equals(defaultPackage2)) {
                    com.elrilia.nextlauncher.theme.ThemeManager.getInstance().setMixDock(context, selectedPackage);
                    LauncherApplication.dispatchEvent(this, 224, MixType.dock.ordinal());
                }
            } else {
                if (packageChange == 3) {
                    ThemeManager.getInstance().removePreference("mix_dock");
                }
                if (defaultPackage2 != null && defaultPackage2.equals(selectedPackage)) {
                    com.elrilia.nextlauncher.theme.ThemeManager.getInstance().setMixDock(context, defaultPackage);
                    LauncherApplication.dispatchEvent(this, 224, MixType.dock.ordinal());
                }
            }
        }
        {
            String selectedPackage = mixSettings.get("mix_folder");
            String defaultPackage2 = defaultMixSettings.get("mix_folder");
            if (AppUtils.isPackageInstalled(context, selectedPackage)) {
                if (selectedPackage != null && !"com.elrilia.nextlauncher.os".equals(selectedPackage) && !selectedPackage.equals(defaultPackage2)) {
                    if (AppUtils.isPackageInstalled(context, selectedPackage)) {
                        com.elrilia.nextlauncher.theme.ThemeManager.getInstance().setMixFolder(context, selectedPackage);
                        LauncherApplication.dispatchEvent(this, 224, MixType.folder.ordinal());
                    }
                }
            } else {
                if (packageChange == 3) {
                    ThemeManager.getInstance().removePreference("mix_folder");
                }
                if (defaultPackage2 != null && defaultPackage2.equals(selectedPackage)) {
                    com.elrilia.nextlauncher.theme.ThemeManager.getInstance().setMixFolder(context, defaultPackage);
                    LauncherApplication.dispatchEvent(this, 224, MixType.folder.ordinal());
                }
            }
        }
    }

    public void refreshDialog() {
        if (tipsDialog != null) {
            tipsDialog.refreshList();
        }
    }

    public GLDrawable getIconDrawable() {
        return mainDrawable;
    }

    public GLDrawable getFolderDrawable() {
        return folderDrawable;
    }

    public GLDrawable getPreviewDrawable() {
        return previewDrawable;
    }

    public GLDrawable getDockDrawable() {
        return dockDrawable;
    }

    /**
     * On cancel, the pending part becomes current and the pulse restarts at 270 with a shorter run
     * than after a pick.
     */
    @Override
    public void onMixCancelled() {
        if (pendingType != null) {
            currentType = pendingType;
        }
        typeAnimation.start(270, 540, 600);
        pendingType = null;
    }

    /**
     * Parts that can take a mixed theme. Their ordinals are sent as event data, so reordering them
     * changes what receivers get.
     */
    public enum MixType {
        icon, foldericon, preview, dock, folder,
    }
}
