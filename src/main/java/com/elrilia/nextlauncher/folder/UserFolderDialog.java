/*
 * Runs an open folder as a panel drawn on a GL canvas, from the moment it leaves its folder icon
 * until it folds back into it. showFolder copies the container's mode, rotation and contents,
 * rebuilds the grid adapter and sets needLayout, so the next onLayout measures the panel and
 * starts a 500 ms flip from startPoint to openPoint. Package-private hooks then move the sequence
 * along: hideContainer and notifyDelayedOpen, beginFadeIn for the time-driven background fade that
 * dispatchDraw paints from the state field, animateItemsIn, and onOpenAnimationEnd, which enables
 * touch. Closing goes through animateClose, startHide, openAtPosition or closeWithLauncher, and
 * every path that finishes calls cleanUp, which restores the drop target, resets flags and hides
 * the view. The items list is shared with folderInfo.contents, the adapter and the container, so
 * every edit that arrives through dispatch changes that list in place and then pushes it to the
 * container and to the data manager.
 */
package com.elrilia.nextlauncher.folder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.Translate3DAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.graphics.NinePatchGLDrawable;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLRelativeLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLView.OnClickListener;
import com.go.gl.widget.GLImageView;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.component.LayoutListener;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconViewListener;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.advert.AdvertManager;
import com.elrilia.nextlauncher.appdrawer.AppInfoManager;
import com.elrilia.nextlauncher.appdrawer.animation.TransitionCallback;
import com.elrilia.nextlauncher.appdrawer.animation.ViewTransitionAnimator;
import com.elrilia.nextlauncher.appdrawer.gather.FolderGatherCallback;
import com.elrilia.nextlauncher.appdrawer.gather.FolderGatherListener;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DropTarget2;
import com.elrilia.nextlauncher.indicator.LineSliderIndicator;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.BaseSettingDialog;
import com.elrilia.nextlauncher.pref.PreferenceCallback;
import com.elrilia.nextlauncher.preference.dialog.PreferenceItemFactory;
import com.elrilia.nextlauncher.preference.option.DialogContent;
import com.elrilia.nextlauncher.preference.option.StringOption;
import com.elrilia.nextlauncher.popupmenu.PopupMenuBuilder;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.UserFolderDialogTheme;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController.MixType;
import com.elrilia.util.AngleUtil;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.GeometryUtil;
import com.elrilia.util.ToastHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gets application events through dispatch under dispatcher id 6 and sends its own with
 * LauncherApplication.dispatchEventWithArgs to targets 1, 2 and 5, chosen by folderType. The
 * interfaces also bring it grid item moves, sort-dialog results and transition ends.
 */
public class UserFolderDialog extends GLRelativeLayout implements OnClickListener, EventDispatcher, IconViewListener,
        TransitionCallback, FolderGatherListener, Refreshable, PreferenceCallback {
    /**
     * Both gaps are converted from dp once, when the class loads; computeSpacing uses SMALL_GAP
     * only for one exact display and TINY_GAP everywhere else.
     */
    private static final int SMALL_GAP = DensityUtil.dipToPx(6.0F);
    private static final int TINY_GAP = DensityUtil.dipToPx(4.0F);
    // delay step between items when they are animated one after another
    private static int STAGGER_STEP = 43;

    /**
     * Values of state, read each frame by drawOpenState: NONE draws no fade, OPEN runs the
     * fade-in, IMMEDIATE is set once the fade-in is complete and shows bgLayout on the next frame,
     * and CLOSE runs the shrinking fade-out that ends in cleanUp.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_OPEN = 1;
    private static final int STATE_IMMEDIATE = 2;
    private static final int STATE_CLOSE = 3;

    /**
     * Message codes posted to handler. Every post first removes queued messages with the same
     * code, so at most one of each is waiting at a time.
     */
    private static final int MSG_FADE_IN_DONE = 0;
    private static final int MSG_CLOSE = 1;
    private static final int MSG_SCALE = 2;

    /**
     * Milliseconds between notifyDelayedOpen and its MSG_SCALE message.
     */
    private static final int DELAY_OPEN = 200;
    /**
     * Cap on the items that get their own target in computeItemPosition and on the count passed to
     * container.setFolderState; for example, a folder with 7 items passes 3.
     */
    private static final int SMALL_MESSAGE_COUNT = 3;

    /**
     * Values of animState: drawCoverAnim draws openAnim for SHOW and closeAnim for HIDE.
     */
    private static final int ANIM_TYPE_SHOW = 0;
    private static final int ANIM_TYPE_HIDE = 1;

    /**
     * Set by computeSpacing from the display metrics.
     */
    float hGap;
    float vGap;

    /**
     * Filled in onFinishInflate from the phone or pad dimension set; iconRadius is half of
     * iconSize.
     */
    int iconSize;
    int coverSize;
    int iconFontSize;
    int iconTextPad;
    /**
     * Diagonal offset, in pixels, between the first three item targets in computeItemPosition.
     */
    float scaleIconPadding;
    int iconRadius;

    /**
     * Created on a sort-button click; cleanUp and closeWithLauncher dismiss it and set it back to
     * null.
     */
    BaseSettingDialog sortDialog;
    /**
     * Null while no folder is open; hideFolder and onHomePressed use that to tell whether the
     * dialog is showing.
     */
    UserFolderInfo folderInfo;
    private LauncherHost launcher;
    private float density;

    /**
     * The folder icon view this dialog was opened from. It is hidden while the dialog is open and
     * made visible again by setDialogVisible(false).
     */
    FolderViewContainer container;
    private FolderDialogBgLayout bgLayout;
    private GLLinearLayout topLayout;
    public FolderGridView gridView;
    private GLView coverView;
    /**
     * Rotate the cover 0 to 45 degrees on open and 45 back to 0 on close, 150 ms each, clocked
     * from the start time set before use.
     */
    private FolderRotateAnimator openAnim;
    private FolderRotateAnimator closeAnim;
    /**
     * -1 means the fade clock has not started; drawOpenState stores the current animation time on
     * the first frame that needs it.
     */
    private long animStartTime;
    private int bgWidth;
    private int bgHeight;
    /**
     * Drop target that was active before the folder opened, saved by registerDragSource and put
     * back by resetAfterClose.
     */
    private DropTarget2 dragSource;
    private LineSliderIndicator pageIndicator;
    /**
     * Down position and time; onTouchEvent compares them with the up event to decide whether the
     * gesture was a tap.
     */
    private float downX;
    private float downY;
    private long downTime;
    private GLLinearLayout dialogLayout;
    private GLTextViewWrapper nameView;
    private GLModel3DView addView;
    private GLImageView sortButton;
    FolderAppAdapter adapter;
    private FolderDataManager dataManager;
    /**
     * Mode copied from the container in showFolder; it chooses event targets, the compare rule in
     * containsShortcut and the open geometry.
     */
    private int folderType;
    /**
     * Set by resetState so that the next onLayout starts the open animation, which needs measured
     * sizes.
     */
    private boolean needLayout;
    /**
     * Window positions: startPoint is where the folder icon sits, openPoint is where the flown
     * folder is drawn on the panel, and closePoint is where the cover rotation is drawn.
     */
    private PointF startPoint;
    private PointF openPoint;
    private PointF closePoint;

    /**
     * The open folder's contents. resetState makes this the same list object as
     * folderInfo.contents, not a copy, so changes here reach the folder info directly.
     */
    ArrayList items = new ArrayList();
    /**
     * True from playCloseAnimation until the next showFolder; hideContainer does nothing and taps
     * are ignored while it is set.
     */
    private boolean closing = false;
    private boolean pendingUpdate = false;
    /**
     * bgRect holds the panel bounds in this view's coordinates, for tap tests; hitRect is reused
     * both for hit tests and for the overlay bounds.
     */
    private Rect bgRect = new Rect();
    private Rect clipRect = new Rect();
    private Rect hitRect = new Rect();
    /**
     * Becomes true when the item enter animation has finished or when there are no items;
     * handleBack and tryClose need it set.
     */
    private boolean ready = false;
    /**
     * While false, dispatchDraw turns child clipping off for the frame.
     */
    private boolean contentVisible = true;
    /**
     * addPending runs from the add click until the picked icons are committed; sortBusy runs from
     * the sort click until onReset; addBusy blocks sorting and is cleared through setAddBusy or
     * setSelecting.
     */
    private boolean addPending = false;
    private boolean addBusy = false;
    private boolean sortBusy = false;
    /**
     * Set after a drag reorders items, so that saveIfDirty writes the new order.
     */
    private boolean dataChanged = false;
    /**
     * Set when back arrives during a drag that cancelDrag could not end at once; runPendingActions
     * then closes the folder.
     */
    private boolean pendingClose = false;
    private int animState = ANIM_TYPE_SHOW;
    /**
     * Z offset passed to the canvas when the cover rotation is drawn.
     */
    private float depth = 0.0F;
    private int state = STATE_NONE;
    /**
     * Length of the background fade in ms, used as the divisor when the fade progress is computed.
     */
    private float animDuration = 200.0F;
    /**
     * While true, drawFolderContent draws the container at openPoint behind the dialog's children.
     */
    boolean flying = false;
    /**
     * Scale range and end value for the fades: the fade-in grows from minScale to maxScale and is
     * complete when progress equals endProgress (1).
     */
    float minScale = 0.0F;
    float maxScale = 1.0F;
    int endProgress = 1;
    /**
     * While true, dispatchDraw draws the cover rotation; drawCoverAnim clears it when the close
     * rotation ends.
     */
    boolean animating = false;
    float zoomStart = 0.0F;
    float zoomEnd = 0.0F;
    float tinyGap = DensityUtil.dipToPx(2.0F);
    int labelGap = DensityUtil.dipToPx(20.0F);
    /**
     * Last value received with dispatch event 6010; 0 also refreshes the workspace.
     */
    int mode = 0;
    /**
     * Container rotation in degrees, brought into the range (-180, 180] by showFolder.
     */
    private float rotation = 0.0F;
    /**
     * Chooses the stagger rule in computeStartOffset and the item enter duration.
     */
    private int animMode = 0;
    /**
     * False while a close is running, which blocks all touch input and a second animateClose;
     * resetAfterClose sets it back to true.
     */
    boolean idle = true;
    /**
     * Kept false until the item enter animation ends, so dispatchTouchEvent swallows every touch
     * during the open.
     */
    private boolean touchEnabled = false;
    /**
     * Whether this open appended a one-key-download shortcut, which cleanUp then strips from the
     * end of items.
     */
    private boolean hasDownloadShortcut = false;
    /**
     * The handler is built with this dialog and receives the close, fade-in-done and scale
     * messages.
     */
    private Handler handler = new FolderDialogHandler(this);
    /**
     * When true at cleanUp time, checkFolderValid runs and the grid's drawing is suppressed;
     * startHide and the type-2 empty close clear it.
     */
    public boolean shouldRefresh = true;
    /**
     * Filled by applyItems with the difference between the old and the new contents;
     * scrollToLastPage passes addedItems to the grid.
     */
    ArrayList addedItems = new ArrayList();
    ArrayList removedItems = new ArrayList();
    boolean pendingHide = false;
    /**
     * Alpha applied to the children in dispatchDraw, stored by the overridden setAlpha.
     */
    private int alpha = 255;
    /**
     * Child clipping that dispatchDraw applies after each frame; the add animation and the close
     * paths turn it off.
     */
    boolean clipEnabled = true;
    /**
     * While false, both draw and dispatchDraw skip the dialog entirely.
     */
    private boolean visible = true;

    public UserFolderDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be set before a folder is opened: the sort icon, the sort dialog and every item edit
     * read the folder's data through it.
     */
    public void setDataManager(FolderDataManager fdm) {
        this.dataManager = fdm;
    }

    public UserFolderDialog(Context context) {
        this(context, null);
    }

    /**
     * Binds the inflated child views, themes them, picks phone or pad sizes and builds the cover
     * animators. The three layers start invisible, and the dialog registers with the application
     * and listens for clicks on itself.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        UserFolderDialogTheme fdt = ThemeManager.getInstance().shareTheme.appDrawerBean;
        setBackgroundDrawable(fdt.getDialogBg().getGLDrawable());
        // bgLayout has to be looked up before updateBackgroundLayout, which sets its layout params
        // and drawables.
        bgLayout = (FolderDialogBgLayout) findViewById(R.id.folder_dialog_bg);
        updateBackgroundLayout();

        topLayout = (GLLinearLayout) findViewById(R.id.folder_top_layout);
        dialogLayout = (GLLinearLayout) findViewById(R.id.folder_dialog_layout);

        // Clip the panel's children to its bounds, so that grid pages scrolling sideways stay
        // inside the frame.
        bgLayout.setClipChildren(true);

        nameView = (GLTextViewWrapper) topLayout.findViewById(R.id.folder_name);
        nameView.setSingleLine();
        nameView.setOnClickListener(this);
        nameView.setBackgroundDrawable(fdt.getSearchDialogEditSelector().getDrawable());
        nameView.setTextColor((Integer) fdt.getFolderEditFontColor().value);

        GLLinearLayout addLayout = (GLLinearLayout) findViewById(R.id.add_layout);
        addLayout.setClipChildren(false);
        // A 25 dp square model view that plays its animation on an add click, with this dialog as
        // the listener that onIconPicked answers.
        addView = new GLModel3DView(getContext(),
                DensityUtil.dipToPx(25.0F),
                DensityUtil.dipToPx(25.0F));
        addView.setBackgroundDrawable(fdt.getFolderAddIcon().getDrawable());
        addView.setAnimationEnabled(true);
        // The click listener sits on the layout around the icon, so onClick recognises it by the
        // id R.id.add_layout.
        addLayout.setOnClickListener(this);
        addLayout.addView(addView);

        sortButton = (GLImageView) findViewById(R.id.folder_app_sort);
        sortButton.setBackgroundDrawable(
                ThemeManager.getInstance().shareTheme.appDrawerBean.getSortLetter().getDrawable());
        sortButton.setOnClickListener(this);

        gridView = (FolderGridView) findViewById(R.id.folder_grid);
        // The grid reports item moves, loads and page changes back to this dialog.
        gridView.setGatherCallback((FolderGatherCallback) this);
        gridView.setRefreshable((Refreshable) this);
        pageIndicator = (LineSliderIndicator) findViewById(R.id.folder_indicator);
        pageIndicator.setDrawables(fdt.getIndicatorLine2().getGLDrawable(), fdt.getIndicatorLine().getGLDrawable());

        // Pads use their own dimension set for icon, cover, font and text padding.
        if (!DensityUtil.isPad) {
            iconSize = getResources().getDimensionPixelSize(R.dimen.folder_icon);
            coverSize = getResources().getDimensionPixelSize(R.dimen.folder_cover);
            iconFontSize = getResources().getDimensionPixelSize(R.dimen.app_icon_font_size);
            iconTextPad = getResources().getDimensionPixelSize(R.dimen.app_icon_text_pad);
        } else {
            iconSize = getResources().getDimensionPixelSize(R.dimen.folder_icon_pad);
            coverSize = getResources().getDimensionPixelSize(R.dimen.folder_cover_pad);
            iconFontSize = getResources().getDimensionPixelSize(R.dimen.app_icon_font_size_pad);
            iconTextPad = getResources().getDimensionPixelSize(R.dimen.app_icon_text_pad_pad);
        }

        // The cover is a square of coverSize on each side and carries the theme's folder face.
        LayoutParams aims = new LayoutParams(coverSize, coverSize);
        coverView = findViewById(R.id.folder_cover);
        coverView.setBackgroundDrawable(fdt.getFolderIconFace().getDrawable());
        coverView.setLayoutParams(aims);

        iconRadius = iconSize / 2;
        scaleIconPadding = getResources().getDimensionPixelSize(R.dimen.folder_scale_icon_padding);
        // The open rotation runs 0 to 45 degrees and the close rotation 45 back to 0;
        // hideContainer, animateClose, openAtPosition and startHide set their pivots and start
        // times before use.
        openAnim = new FolderRotateAnimator(0.0F, 45.0F, coverView);
        openAnim.setDuration(150L);
        closeAnim = new FolderRotateAnimator(45.0F, 0.0F, coverView);
        closeAnim.setDuration(150L);
        // The panel layers stay hidden until the open sequence shows them; drawFadeIn and
        // drawOpenState make bgLayout and topLayout visible.
        setLayersVisible(false);
        setClipChildren(false);
        LauncherApplication.registerCallback(this);
        computeSpacing();

        // A click on the dialog's own background reaches onClick, where it can only show the
        // theme-mix dialog.
        setOnClickListener(this);
    }

    /**
     * Sizes the panel to match its parent, with the configured margins minus the background's own
     * padding, so the framed part lands on the margin; for example, a 24 px margin with 8 px of
     * padding gives a 16 px layout margin. Landscape phones use separate top and bottom margins,
     * while pads always use the portrait ones.
     */
    private void updateBackgroundLayout() {
        int orientation = LauncherApplication.getInstance().getApplicationContext().getResources()
                .getConfiguration().orientation;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        UserFolderDialogTheme fdt = ThemeManager.getInstance().shareTheme.appDrawerBean;
        Drawable dailogBg = fdt.getFolderBoxBg().getDrawable();
        Rect rect = new Rect();
        // The padding is read before the margins are computed because each margin subtracts its
        // side of it.
        dailogBg.getPadding(rect);
        int left = getResources().getDimensionPixelSize(R.dimen.folder_dailog_margin_left) - rect.left;
        int right = getResources().getDimensionPixelSize(R.dimen.folder_dailog_margin_right) - rect.right;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !DensityUtil.isPad) {
            int top = getResources().getDimensionPixelSize(R.dimen.folder_dailog_margin_top_landscape) - rect.top;
            int bottom = getResources().getDimensionPixelSize(R.dimen.folder_dailog_margin_bottom_landscape)
                    - rect.bottom;
            lp.setMargins(left, top, right, bottom);
        } else {
            int bottom = getResources().getDimensionPixelSize(R.dimen.folder_dailog_margin_bottom) - rect.bottom;
            int top = getResources().getDimensionPixelSize(R.dimen.folder_dailog_margin_top) - rect.top;
            lp.setMargins(left, top, right, bottom);
        }
        // The same padding rect goes to the panel, together with the border mask, so that the
        // panel can inset its content to match.
        bgLayout.setBgMask(fdt.getAppdrawerBorderBg().getDrawable());
        bgLayout.setBgPadding(rect);
        bgLayout.setBackgroundDrawable(dailogBg);
        bgLayout.setLayoutParams(lp);
        bgLayout.setBgHeight(bgLayout.getHeight());
    }

    public void setLauncher(LauncherHost launcher) {
        this.launcher = launcher;
        gridView.setLauncher(launcher);
    }

    /**
     * Only the three inner layers change; the dialog view's own visibility is set separately by
     * setDialogVisible.
     */
    final void setLayersVisible(boolean open) {
        if (!open) {
            bgLayout.setVisibility(View.INVISIBLE);
            topLayout.setVisibility(View.INVISIBLE);
            dialogLayout.setVisibility(View.INVISIBLE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            bgLayout.setVisibility(View.VISIBLE);
            dialogLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding the dialog also shows the source container again and tells it that the folder is
     * closed, so the container must already be set; showing it leaves the container alone, and
     * hideContainer hides it later.
     */
    private void setDialogVisible(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            container.setFolderOpen(false);
        }
    }

    public void setDragController(DragController controller) {
        gridView.setDragController(controller);
    }

    /**
     * Opens the folder held by fvc; a null fvc does nothing. Angles above 180 are turned negative,
     * so 270 becomes -(360 - 270) = -90. Without a startPoint, the container's window position is
     * used as the start of the flight.
     */
    public void showFolder(FolderViewContainer fvc, PointF startPoint) {
        if (null != fvc) {
            shouldRefresh = true;

            container = fvc;
            folderType = fvc.getMode();
            rotation = fvc.getRotationAngle();
            if (rotation > 180.0F) {
                rotation = -(360.0F - rotation);
            }
            folderInfo = null;
            folderInfo = fvc.getFolderInfo();

            // Runs after folderInfo is set, because the face to load depends on the folder's icon
            // type.
            updateCoverBackground();
            setClipChildren(false);
            // resetState reads folderInfo, folderType and container, so it has to come after they
            // are assigned; it also sets needLayout, which starts the open animation on the next
            // layout.
            resetState();

            if (startPoint == null) {
                captureStartPoint();
            } else {
                this.startPoint = startPoint;
            }

            // closing must be false before the flip starts, or hideContainer would skip hiding the
            // container.
            closing = false;
            setDialogVisible(true);

            // disable workspace while the folder is open
            LauncherApplication.getInstance().getLauncherActivity().setWorkspaceEnabled(false);
        }
    }

    /**
     * Folders with a nonzero icon type load the face image named folder_icon_face from their icon
     * package; all others use the theme's face.
     */
    private void updateCoverBackground() {
        UserFolderDialogTheme theme = ThemeManager.getInstance().shareTheme.appDrawerBean;
        GLDrawable drawable;
        if (folderInfo != null && folderInfo.iconType != 0) {
            drawable = FolderView.loadDrawable(folderInfo.iconPackage, "folder_icon_face");
        } else {
            drawable = theme.getFolderIconFace().getGLDrawable();
        }

        // keep the current background when the drawable cannot be loaded
        if (drawable != null) {
            coverView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Saves the current drop target and makes the grid the target, so drops land in the folder
     * while it is open; resetAfterClose hands the saved target back. The launcher must be set
     * first.
     */
    private void registerDragSource() {
        dragSource = launcher.getDragController().getDropTarget();
        launcher.getDragController().setDropTarget((DropTarget2) gridView);
    }

    /**
     * Only a display of exactly 720 by 1184 pixels at density 2.0 gets the 6 dp gaps; every other
     * display gets 4 dp.
     */
    private void computeSpacing() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        if (metrics.widthPixels == 720 && metrics.heightPixels == 1184 && density == 2.0F) {
            hGap = SMALL_GAP;
            vGap = SMALL_GAP;
        } else {
            hGap = TINY_GAP;
            vGap = TINY_GAP;
        }
    }

    /**
     * While a popup menu is showing, the grid is busy, the open is not finished or an item is
     * being dragged, back only hides the popup menu. Otherwise a launcher back key in edit mode
     * leaves edit mode; any other back resets the selection and closes the folder.
     */
    public void handleBack(boolean byLauncherKey) {
        if (PopupMenuBuilder.isMenuShowing()
                || gridView.isBusy() || !ready || gridView.isDraggingItem()) {
            PopupMenuBuilder.hideMenu();
        } else {
            if (byLauncherKey && gridView.isEditing()) {
                gridView.exitEditMode();
            } else {
                gridView.resetSelection();
                // When cancelDrag returns true the close is held in pendingClose and carried out
                // later by runPendingActions.
                if (!gridView.cancelDrag(true)) {
                    animateClose();
                } else {
                    pendingClose = true;
                }
            }
        }
    }

    /**
     * The open animation has to start after a layout pass so that bgLayout and the grid have real
     * sizes and window positions.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (needLayout) {
            // Cleared before playing, so later layouts during the same open do not start the flip
            // again.
            needLayout = false;
            playOpenAnimation();
        }
    }

    /**
     * updateGridBounds has to run first: it stores the panel bounds and moves the drop target
     * before computeOpenPoints reads the panel position. The flip then runs for 500 ms from
     * startPoint to openPoint with closing false.
     */
    private void playOpenAnimation() {
        updateGridBounds();
        computeOpenPoints();
        FolderAnimations.playFlipAnimation(rotation, folderType, container, closing, startPoint.x, openPoint.x,
                startPoint.y, openPoint.y, 500, new FolderDialogAnimListener(this));
    }

    /**
     * Sends the open event and schedules MSG_SCALE DELAY_OPEN ms later, replacing any scale
     * message still queued.
     */
    final void notifyDelayedOpen() {
        dispatchFolderState(true);
        handler.removeMessages(MSG_SCALE);
        handler.sendEmptyMessageDelayed(MSG_SCALE, DELAY_OPEN);
    }

    /**
     * Does nothing once closing has begun. It starts the cover's open rotation, pivoted at (0,
     * iconSize), and sets flying so that the container is drawn at openPoint while the real
     * container is made invisible without its front.
     */
    final void hideContainer() {
        if (!closing) {
            animating = true;
            flying = true;
            animState = ANIM_TYPE_SHOW;
            openAnim.setStartTime(AnimationUtils.currentAnimationTimeMillis());
            openAnim.setPivot(0.0F, iconSize);
            if (isAnimationEnabled()) {
                container.animateTitle(false);
            }
            container.clearAnimation();
            container.setVisibility(View.INVISIBLE);
            container.getFolderView().setDrawFront(false);
        }
    }

    /**
     * Plays the same flip backwards, with closing set, from the same start and open points, so
     * both points must still be set; resetAfterClose clears startPoint.
     */
    final void playCloseAnimation() {
        closing = true;
        FolderAnimations.playFlipAnimation(rotation, folderType, container, closing, startPoint.x, openPoint.x,
                startPoint.y, openPoint.y, 500, new FolderDialogStartListener(this));
    }

    /**
     * Type-2 folders hide the container title; other types fade it back in only where names are
     * shown. The container's front is drawn again and the grid is hidden.
     */
    final void finishFolderClose() {
        flying = false;
        if (folderType == 2) {
            container.hideTitle();
        } else if (isAnimationEnabled()) {
            container.animateTitle(true);
        }
        container.getFolderView().setDrawFront(true);
        gridView.notifyDataChanged();
        gridView.setVisibility(View.GONE);
    }

    /**
     * Resets the per-open flags and builds a new adapter over items. folderInfo must be set,
     * because its title is shown at once.
     */
    private void resetState() {
        if (folderInfo != null && folderInfo.contents != null) {
            // items becomes the folder's own list, so later edits change folderInfo.contents
            // directly.
            items = folderInfo.contents;
        }

        updateSortIcon();
        ready = false;
        contentVisible = true;
        animStartTime = -1L;
        flying = false;
        needLayout = true;
        animDuration = 200.0F;
        state = STATE_NONE;
        pendingClose = false;
        dataChanged = false;
        animating = false;
        idle = true;
        clipEnabled = true;
        touchEnabled = false;

        // Appended before the adapter is built, so a new download shortcut shows as the last cell.
        addDownloadShortcut((List) items);

        adapter = new FolderAppAdapter(getContext(), 0, items, folderType);
        gridView.setAdapter(adapter);
        // The grid ignores touches until the open animation makes it touchable again.
        gridView.setTouchable(false);
        gridView.setFolderType(folderType);
        gridView.setVisibility(View.VISIBLE);
        pageIndicator.setCount(gridView.getPageCount());
        pageIndicator.setCurrentIndex(gridView.getCurrentPage());
        gridView.setInteractive(true);
        nameView.setText(folderInfo.title);

        // The dialog's background starts fully transparent, so the fade-in starts from nothing;
        // the children's alpha is set back to full.
        getBackground().setAlpha(0);
        setAlpha(255);
    }

    /**
     * Acts only when the list has no one-key-download shortcut yet. With three or more placeholder
     * items it appends one built from the advert icon and string and sets hasDownloadShortcut;
     * with fewer it clears the flag. When a shortcut is already present the flag keeps its old
     * value.
     */
    private void addDownloadShortcut(List list) {
        if (findDownloadShortcut(list) == null) {
            if (hasEnoughDownloadable(list)) {
                ShortcutInfo info = new ShortcutInfo();
                BitmapDrawable drawable = (BitmapDrawable) mContext.getResources()
                        .getDrawable(R.drawable.advert_downloadall);
                info.setIcon(drawable.getBitmap());
                info.intent = new Intent("com.elrilia.nextlauncher.inner.action.onekeydownload");
                info.intent.setComponent(new ComponentName("", ""));
                info.title = mContext.getResources().getString(R.string.inner_onekeydownload);
                info.hasTitle = true;
                list.add(info);
                hasDownloadShortcut = true;
            } else {
                hasDownloadShortcut = false;
            }
        }
    }

    /**
     * Counts the items that AdvertManager.isFakeItem accepts and stops at the third; for example,
     * [fake, real, fake, fake] returns true at the fourth element. A null or empty list returns
     * false. Every element is cast to ShortcutInfo.
     */
    private boolean hasEnoughDownloadable(List items) {
        if (null != items && items.size() > 0) {
            int count = 0;
            for (ShortcutInfo item : (List<ShortcutInfo>) items) {
                if (AdvertManager.isFakeItem((ItemInfo) item)) {
                    count++;
                    if (count >= 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sort types 1, 2 and 3 choose the letter, newest-first and oldest-first icons; any other
     * value keeps the current icon. Nothing happens until the button, the data manager and the
     * container are all set.
     */
    private void updateSortIcon() {
        if (null != sortButton && null != dataManager && null != container) {
            int type = dataManager.getSortType(container.getFolderId());
            UserFolderDialogTheme theme = ThemeManager.getInstance().shareTheme.appDrawerBean;
            switch (type) {
                case 1:
                    sortButton.setBackgroundDrawable(theme.getSortLetter().getDrawable());
                    break;
                case 2:
                    sortButton.setBackgroundDrawable(theme.getSortTimeNear().getDrawable());
                    break;
                case 3:
                    sortButton.setBackgroundDrawable(theme.getSortTimeFar().getDrawable());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends event 6008 on open and 6009 on close, with the container as its argument: to target 2
     * for type-1 folders, and to targets 1 and 5 for types 0 and 2. Other types send nothing.
     */
    private void dispatchFolderState(boolean opened) {
        int event = opened ? 6008 : 6009;
        if (folderType == 1) {
            LauncherApplication.dispatchEventWithArgs(2, this, event, 0, new Object[]{container});
        } else if (folderType == 0) {
            LauncherApplication.dispatchEventWithArgs(1, this, event, 0, new Object[]{container});
            LauncherApplication.dispatchEventWithArgs(5, this, event, 0, new Object[]{container});
        } else if (folderType == 2) {
            LauncherApplication.dispatchEventWithArgs(1, this, event, 0, new Object[]{container});
            LauncherApplication.dispatchEventWithArgs(5, this, event, 0, new Object[]{container});
        }
    }

    /**
     * From the next frame drawOpenState runs the fade-in, clocked from that frame because
     * resetState left animStartTime at -1.
     */
    final void beginFadeIn() {
        state = STATE_OPEN;
        invalidate();
    }

    /**
     * Sends the close event and switches to the closing fade; the clock reset means the fade is
     * timed from its first frame, and the fade ends in cleanUp.
     */
    final void beginFadeOut() {
        dispatchFolderState(false);
        contentVisible = true;
        state = STATE_CLOSE;
        animStartTime = -1L;
    }

    /**
     * bgRect uses the panel's left and top inside this view, the same coordinates onTouchEvent
     * receives; the grid bounds are given in window coordinates.
     */
    private void updateGridBounds() {
        bgWidth = bgLayout.getWidth();
        bgHeight = bgLayout.getHeight();
        int x = bgLayout.getLeft();
        int y = bgLayout.getTop();
        bgRect.set(x, y, bgWidth + x, bgHeight + y);

        int[] gridPos = new int[2];
        gridView.getLocationInWindow(gridPos);
        Rect bounds = new Rect(gridPos[0], gridPos[1], gridPos[0] + gridView.getWidth(),
                gridPos[1] + gridView.getHeight());
        gridView.updateBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        registerDragSource();
    }

    /**
     * Keeps startPoint as it was when no container is set.
     */
    private void captureStartPoint() {
        if (container != null) {
            int[] tmp = new int[2];
            container.getLocationInWindow(tmp);
            startPoint = new PointF(tmp[0], tmp[1]);
        }
    }

    /**
     * openPoint centres the container horizontally on the panel and puts it near the panel's
     * bottom edge; closePoint is the icon position inside it. For example, a panel at window (40,
     * 200) that is 640 by 800, a container 160 by 200, icon 96, padding 8 and title 32 give
     * diffWidth 240 and diffHeight 32, so openPoint is (280, 968) and closePoint (312, 1000).
     */
    private void computeOpenPoints() {
        int[] pos = new int[2];
        bgLayout.getLocationInWindow(pos);
        int textPadding = getResources().getDimensionPixelSize(R.dimen.app_icon_text_pad);

        GLTextViewWrapper title = container.getTitleView();
        int titleHeight = title.getHeight();
        // A hidden title takes no height in the calculation.
        if (title.getVisibility() == View.GONE) {
            titleHeight = 0;
        }
        int containerHeight = container.getHeight();
        int containerWidth = container.getWidth();

        int diffHeight = 0;
        int diffWidth = 0;
        int coverYoff = 0;

        // Types 0 and 1 use the same formula. Type 2 leaves text and title out and lowers the
        // cover by iconSize - coverSize; any other type uses zero offsets.
        if (folderType == 0) {
            diffWidth = bgLayout.getWidth() / 2 - containerWidth / 2;
            diffHeight = (containerHeight - iconSize - textPadding - titleHeight) / 2;
        } else if (folderType == 1) {
            diffWidth = bgLayout.getWidth() / 2 - containerWidth / 2;
            diffHeight = (containerHeight - iconSize - textPadding - titleHeight) / 2;
        } else if (folderType == 2) {
            coverYoff = iconSize - coverSize;
            diffWidth = bgLayout.getWidth() / 2 - containerWidth / 2;
            diffHeight = (containerHeight - iconSize) / 2;
        }

        pos[0] += diffWidth;
        pos[1] = pos[1] + bgLayout.getHeight() - diffHeight;
        openPoint = new PointF(pos[0], pos[1]);

        int coverX = pos[0] + (containerWidth - iconSize) / 2;
        int coverY = coverYoff + (diffHeight + pos[1]);
        closePoint = new PointF(coverX, coverY);
    }

    /**
     * While theme mix is enabled, every click only opens the mix dialog. Clicks on the dialog
     * itself do nothing else, and when the screen is locked every child click only vibrates and
     * shows a tip.
     */
    @Override
    public void onClick(GLView view) {
        if (applyThemeMix(MixType.folder)) {
            return;
        }

        if (view != this) {
            if (LauncherApplication.getPrefs().getDrawerSettings().isScreenLocked()) {
                performHapticFeedback(0, 1);
                ToastHelper.showTip(R.string.screen_locked);
            } else if (view == nameView) {
                // Sends the current name together with the codes 6 and 6001; dispatch's own case
                // 6001 renames the folder.
                LauncherApplication.dispatchEventWithArgs(22, this, 1, 0,
                        new Object[]{nameView.getText().toString(), Integer.valueOf(6), Integer.valueOf(6001),
                                Long.valueOf(0L)});
            } else if (view.getId() == R.id.add_layout) {
                // Ignored while an add is already pending or the sort dialog is open. The clip
                // stays off until onIconPicked turns it back on.
                if (!addPending && !sortBusy) {
                    gridView.enterAddMode();
                    addPending = true;
                    addBusy = true;
                    setClipEnabled(false);
                    addView.playAnimation(this);
                }
            } else if (view == sortButton) {
                // The sort dialog is not opened while an add is pending or busy, or while a sort
                // dialog is already up.
                if (addPending || sortBusy || addBusy) {
                    return;
                }
                sortBusy = true;

                DialogContent content = new DialogContent();
                String title = getResources().getString(R.string.app_sort);
                String[] entries = getResources().getStringArray(R.array.folder_sort_entries);
                String[] entryValues = getResources().getStringArray(R.array.folder_sort_value);
                content.setType(0);
                StringOption sOption = new StringOption();
                // The current sort type, as a string, preselects its entry; entries and values
                // come from parallel string arrays.
                sOption.setValue("" + dataManager.getSortType(container.getFolderId()));
                sOption.setTitle(title);
                sOption.setEntryValues(entryValues);
                sOption.setEntries(entries);
                content.setOption(sOption);
                if (null != content.getOption()) {
                    sortDialog = PreferenceItemFactory.create(getContext(), content, this);
                }

                if (null != sortDialog) {
                    sortDialog.show();
                }
            }
        }
    }

    /**
     * Target point for item index, in window coordinates: the container's centre, raised by half
     * the title height. The first three items are spread along a diagonal of scaleIconPadding and
     * every later item uses the centre. For example, with padding 10 and centre (360, 900): item 0
     * goes to (350, 910), item 1 to (360, 900) and item 2 to (370, 890). openPoint must be set.
     */
    private void computeItemPosition(int index, float[] out) {
        float targetX = openPoint.x + container.getWidth() / 2;
        float targetY = openPoint.y + container.getHeight() / 2 - container.getTitleView().getHeight() / 2;
        if (index < SMALL_MESSAGE_COUNT) {
            switch (index) {
                case 0:
                    out[0] = targetX - scaleIconPadding;
                    out[1] = scaleIconPadding + targetY;
                    break;
                case 1:
                    out[0] = targetX;
                    out[1] = targetY;
                    break;
                case 2:
                    out[0] = targetX + scaleIconPadding;
                    out[1] = targetY - scaleIconPadding;
                    break;
                default:
                    break;
            }
        } else {
            out[0] = targetX;
            out[1] = targetY;
        }
    }

    /**
     * Writes only after a drag has reordered items, through both the container and the folder
     * store.
     */
    public void saveIfDirty() {
        if (dataChanged) {
            container.addItems(items);
            FolderDataManager.getInstance().saveFolderItems(folderInfo, items);
        }
    }

    /**
     * Final step of every finished close: it strips the download shortcut, checks whether the
     * folder is now empty, leaves edit mode, restores the container, resets the dialog, gives the
     * workspace back and closes the sort dialog.
     */
    final void cleanUp() {
        // The flag is only set when items had at least three entries, so the last element exists
        // when it is read.
        if (hasDownloadShortcut
                && AdvertManager.isOneKeyDownload((ShortcutInfo) items.get(items.size() - 1))) {
            items.remove(items.size() - 1);
        }

        // An empty folder is reported with event 6012 unless the close path turned shouldRefresh
        // off.
        if (shouldRefresh) {
            checkFolderValid();
        }

        if (gridView.isEditing()) {
            gridView.cancelEdit();
        }

        if (gridView != null) {
            gridView.clearAnimation();
        }

        if (container.getFolderView() != null) {
            container.getFolderView().setDrawFront(true);
            container.getFolderView().clearFolderAnimation();
        }

        boolean animEnabled = isAnimationEnabled();
        // The container title comes back only for modes other than 2, and only where names are
        // shown.
        if (container.getMode() != 2 && animEnabled) {
            container.showTitle();
        }

        // Runs before the workspace is enabled, so the drop target is already back when the
        // workspace takes drags again.
        resetAfterClose(shouldRefresh);

        LauncherHost host = LauncherApplication.getInstance().getLauncherActivity();

        // enable workspace again
        if (host != null && host.getDragController() != null
                && !host.getDragController().isDragging()) {
            host.setWorkspaceEnabled(true);
        }

        if (null != sortDialog) {
            sortDialog.dismiss();
            sortDialog = null;
        }
    }

    /**
     * Only type-1 folders report their edit state, as event 6019 to target 2.
     */
    private void notifyAppSortState() {
        if (folderType == 1) {
            LauncherApplication.dispatchEventWithArgs(2, this, 6019, 0,
                    new Object[]{Boolean.valueOf(gridView.isEditing())});
        }
    }

    /**
     * Grows each first-page cell from half size, starting at its target near the folder icon, back
     * to its own place. With no cells the dialog is ready and touchable at once. Cells are walked
     * from last to first, and computeStartOffset orders their starts; the duration is 400 ms in
     * mode 0 and 300 ms otherwise.
     */
    final void animateItemsIn() {
        // A drag still running from an earlier state is dropped without animation before the cells
        // move.
        gridView.cancelDrag(false);
        ArrayList childLays = gridView.getChildLayouts(0);
        int size = (childLays != null && childLays.size() > 0) ? childLays.size() : 0;
        if (size == 0) {
            ready = true;
            setClipChildren(false);
            touchEnabled = true;
        } else {
            long duration;
            if (animMode == 0) {
                duration = 400L;
            } else if (animMode == 1) {
                duration = 300L;
            } else {
                duration = 300L;
            }

            float[] targetXY = new float[2];
            int[] lpts = new int[2];
            int columns = gridView.getColumnCount();
            int rows = gridView.getRowCount();
            boolean isAnimationEnabled = isAnimationEnabled();
            for (int i = size - 1; i >= 0; i--) {
                GLLinearLayout child = (GLLinearLayout) childLays.get(i);
                GLView childIcon = child.getChildAt(1);
                if (isAnimationEnabled) {
                    FolderAnimations.fadeView(childIcon, true);
                }

                computeItemPosition(i, targetXY);
                child.getLocationInWindow(lpts);
                lpts[0] += child.getWidth() / 2;
                // The cell centre is moved up by iconTextPad, so the point sits above the label.
                lpts[1] = lpts[1] + child.getHeight() / 2 - iconTextPad;
                AnimationSet set = new AnimationSet(false);
                ScaleAnimation scale = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, 1, 0.5F, 1, 0.5F);
                set.addAnimation(scale);
                // The translation runs from the target offset to zero. Its y value is negated
                // because window y grows downward, which drawCoverAnim also allows for with
                // -closePoint.y.
                set.addAnimation(new Translate3DAnimation(targetXY[0] - lpts[0], 0.0F, -(targetXY[1] - lpts[1]),
                        0.0F, 0.0F, 0.0F));
                set.setFillAfter(true);
                set.setDuration(duration);
                set.setStartOffset(computeStartOffset(animMode, i, columns, rows, 1));
                set.setInterpolator(InterpolatorFactory.getInterpolator(5));
                child.startAnimation(set);

                // The listener gets the cell's index and the total count, the same pair
                // onOpenAnimationEnd compares.
                scale.setAnimationListener(
                        new FolderDialogHideListener(this, child, isAnimationEnabled, childIcon, i, size));
            }
        }
    }

    /**
     * Only the call for the last index acts; in modes 0 and 1 that cell has the largest start
     * offset, so it finishes last. It makes the dialog touchable, turns clipping on, sends the
     * type's open-finished event and gives the workspace back.
     */
    void onOpenAnimationEnd(int index, int itemCount) {
        if (index == itemCount - 1) {
            touchEnabled = true;
            ready = true;
            setClipChildren(true);
            gridView.setRefreshNeeded(container.isFlagged());
            if (folderType == 0) {
                LauncherApplication.dispatchEventWithArgs(1, this, 1126, 1, new Object[]{(Object) null});
                LauncherApplication.dispatchEventWithArgs(5, this, 1126, 1, new Object[]{(Object) null});
            } else if (folderType == 1) {
                LauncherApplication.dispatchEventWithArgs(2, this, 3032, 0, new Object[]{Boolean.valueOf(false)});
            }
            // With theme mix enabled the workspace stays disabled and the mix dialog is shown
            // instead.
            if (!applyThemeMix(MixType.folder)) {
                LauncherApplication.getInstance().getLauncherActivity().setWorkspaceEnabled(true);
            }
        }
    }

    /**
     * Ignored while the grid is busy or another close is running. With no cells on the first page
     * only the cover rotates back, and MSG_CLOSE is posted 200 ms later. Otherwise every cell
     * shrinks to half size and slides to its target over 250 ms.
     */
    private void animateClose() {
        if (gridView.isBusy() || !idle) {
            return;
        }
        LauncherApplication.getInstance().getLauncherActivity().setWorkspaceEnabled(false);
        notifyAppSortState();
        setClipEnabled(false);
        ArrayList childLays = gridView.getChildLayouts(0);
        int size = (childLays != null && childLays.size() > 0) ? childLays.size() : 0;
        if (size == 0) {
            notifyFolderState();
            if (folderType == 2) {
                LauncherApplication.dispatchEventWithArgs(5, this, 6018, 0, new Object[]{container});
                // For type 2 the empty-folder check is skipped, because event 6018 has already
                // gone out with the container.
                shouldRefresh = false;
            } else {
                shouldRefresh = true;
            }

            // Blocks touch and a second close until resetAfterClose.
            idle = false;
            closeAnim.setStartTime(AnimationUtils.currentAnimationTimeMillis());
            closeAnim.setPivot(0.0F, coverView.getHeight());
            animState = ANIM_TYPE_HIDE;
            invalidate();

            // close after the cover animation
            handler.removeMessages(MSG_CLOSE);
            handler.sendEmptyMessageDelayed(MSG_CLOSE, 200L);
        } else {
            int j = 0;
            float[] targetXY = new float[2];
            int[] lpts = new int[2];

            LauncherApplication.getInstance().getLauncherActivity().setWorkspaceEnabled(false);

            int columns = gridView.getColumnCount();
            int rows = gridView.getRowCount();
            boolean isEnableAnim = isAnimationEnabled();
            for (int i = size - 1; i >= 0; i--) {
                GLLinearLayout item = (GLLinearLayout) childLays.get(i);
                GLView childIcon = item.getChildAt(1);
                // Cells without a second child are not animated and do not advance j.
                if (null != childIcon) {
                    if (isEnableAnim) {
                        FolderAnimations.fadeView(childIcon, false);
                    }

                    computeItemPosition(i, targetXY);
                    item.getLocationInWindow(lpts);
                    lpts[0] += item.getWidth() / 2;
                    lpts[1] = lpts[1] + item.getHeight() / 2 - iconTextPad;
                    AnimationSet set = new AnimationSet(false);
                    set.addAnimation(new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, 1, 0.5F, 1, 0.5F));
                    set.addAnimation(new Translate3DAnimation(0.0F, targetXY[0] - lpts[0], 0.0F,
                            -(targetXY[1] - lpts[1]), 0.0F, 0.0F));
                    set.setDuration(250L);
                    // In mode 0 the offset grows with j, which counts cells in reverse order, so
                    // the last cell starts first. Mode 1 staggers by line, and other modes start
                    // every cell at once.
                    if (animMode == 0) {
                        set.setStartOffset(computeStartOffset(animMode, j, columns, rows, 2));
                    } else if (animMode == 1) {
                        set.setStartOffset(computeStartOffset(animMode, i, columns, rows, 2));
                    }
                    set.setInterpolator(new DecelerateInterpolator());
                    item.startAnimation(set);

                    j++;

                    // The close listener gets the same index and count as the open one.
                    set.setAnimationListener(new FolderDialogCloseListener(this, childIcon, item, i, size));
                }
            }
        }
    }

    /**
     * Sends the type-0 state event to targets 1 and 5, or the type-1 event to target 2; type 2
     * sends nothing.
     */
    private void notifyFolderState() {
        if (folderType == 0) {
            LauncherApplication.dispatchEventWithArgs(1, this, 1126, 0, new Object[]{(Object) null});
            LauncherApplication.dispatchEventWithArgs(5, this, 1126, 0, new Object[]{(Object) null});
        } else if (folderType == 1) {
            LauncherApplication.dispatchEventWithArgs(2, this, 3032, 0, new Object[]{Boolean.valueOf(true)});
        }
    }

    /**
     * Closes the folder without any item animation: the container gets its open state with the
     * count capped at SMALL_MESSAGE_COUNT (for example, 5 becomes 3), the background fades, the
     * grid stops drawing and taking input, and MSG_CLOSE follows 200 ms later.
     */
    void openAtPosition(int count) {
        if (count >= SMALL_MESSAGE_COUNT) {
            container.setFolderState(true, SMALL_MESSAGE_COUNT);
        } else {
            container.setFolderState(true, count);
        }
        fadeOutBackground();
        notifyFolderState();
        contentVisible = false;
        setClipEnabled(false);
        gridView.setSuppressDraw(true);
        gridView.setInteractive(false);
        shouldRefresh = true;
        animState = ANIM_TYPE_HIDE;
        closeAnim.setStartTime(AnimationUtils.currentAnimationTimeMillis());
        closeAnim.setPivot(0.0F, coverView.getHeight());
        handler.removeMessages(MSG_CLOSE);
        handler.sendEmptyMessageDelayed(MSG_CLOSE, 200L);
    }

    /**
     * Consumes every event without passing it on while a close is running or before the open has
     * finished.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return idle && touchEnabled ? super.dispatchTouchEvent(ev) : true;
    }

    /**
     * A tap is an up or cancel within 400 ms of the down and less than 4 dp away from it. A tap
     * outside the panel closes the folder like back, unless the app picker is showing; a tap
     * inside it shows the theme-mix dialog when mix is enabled. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        if (!idle || !touchEnabled || closing || addPending) {
            return true;
        }
        // Only the down event is recorded; move events are consumed without any effect.
        if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
            }
        } else if (System.currentTimeMillis() - downTime < 400L
                && GeometryUtil.distance(x, y, downX, downY) < DensityUtil.dipToPx(4.0F)) {
            if (!bgRect.contains(x, y)) {
                if (launcher.getFolderSelectAppView().getVisibility() == View.GONE) {
                    handleBack(false);
                }
            } else {
                // a tap on the empty area of the folder opens the theme mix dialog
                applyThemeMix(MixType.folder);
            }
        }
        return true;
    }

    /**
     * With theme mix enabled, touches on the name field are taken from the children, so a tap
     * there reaches onTouchEvent and opens the mix dialog instead of the rename action.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ThemeMixController.getInstance().isEnabled() && nameView != null && topLayout != null
                && bgLayout != null) {
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            nameView.getHitRect(hitRect);
            // The point is shifted by the top layout's and the panel's offsets, so it is in the
            // coordinates of the name field's parent.
            if (hitRect.contains(x - topLayout.getLeft() - bgLayout.getLeft(),
                    y - topLayout.getTop() - bgLayout.getTop())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves one element in items and shifts the ones in between by one place. A forward move from
     * 1 to 4 turns [A,B,C,D,E] into [A,C,D,E,B]; a backward move from 4 to 1 turns it into
     * [A,E,B,C,D]. The adapter and the grid then repeat the move, and dataChanged marks the order
     * for saveIfDirty.
     */
    public void onItemMoved(int oldPosition, int newPosition, boolean forward) {
        try {
            if (items != null && items.size() > 0) {
                if (forward) {
                    ShortcutInfo shortcutInfo = (ShortcutInfo) items.get(oldPosition);
                    for (int i = oldPosition; i < newPosition; i++) {
                        items.set(i, items.get(i + 1));
                    }
                    items.set(newPosition, shortcutInfo);
                } else {
                    ShortcutInfo shortcutInfo = (ShortcutInfo) items.get(oldPosition);
                    for (int i = oldPosition; i > newPosition; i--) {
                        items.set(i, items.get(i - 1));
                    }
                    items.set(newPosition, shortcutInfo);
                }
            }
            adapter.moveItem(oldPosition, newPosition, forward);
            gridView.notifyItemMoved();
            dataChanged = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the items at the given positions, walking the ids from last to first. With ascending
     * ids the later positions stay valid: [1, 3] on [A,B,C,D] removes D and then B. Removal is by
     * object, so the first equal element goes.
     */
    @Override
    public void onItemsLoaded(List ids, boolean animation) {
        for (int i = ids.size() - 1; i >= 0; i--) {
            ShortcutInfo info = (ShortcutInfo) items.get((Integer) ids.get(i));
            items.remove(info);
        }

        if (animation) {
            gridView.clearDisappearingChildren();
        }
    }

    @Override
    public void onCountChanged(int n) {
    }

    /**
     * Setting the adapter again rebuilds the pages, so the indicator reads a fresh page count.
     */
    @Override
    public void onStateChanged(boolean collapsed) {
        gridView.setAdapter(adapter);
        pageIndicator.setCount(gridView.getPageCount());
        pageIndicator.setCurrentIndex(gridView.getCurrentPage());
    }

    @Override
    public void onVisibilityChanged(boolean visible, int position, boolean animated) {
    }

    /**
     * Type 1 hands the live list to the app picker; other types pass a copy without the download
     * shortcut. The codes 6013 and 6006 are the ones dispatch answers with applyItems, with
     * updateOutterRef true and false.
     */
    private void commitChanges() {
        if (folderType == 1) {
            launcher.showAppList(items, 6, 6013, FolderPanelController.getInstance(true));
        } else {
            List list = new ArrayList(items);
            ShortcutInfo downloadInfo = findDownloadShortcut(list);
            if (downloadInfo != null) {
                list.remove(downloadInfo);
            }
            launcher.showAppList(list, 6, 6006, FolderPanelController.getInstance(false));
        }
    }

    /**
     * Returns the first one-key-download shortcut in the list, or null.
     */
    private ShortcutInfo findDownloadShortcut(List items) {
        // A null list gives null.
        if (items != null) {
            Iterator iter = items.iterator();
            while (iter.hasNext()) {
                ShortcutInfo info = (ShortcutInfo) iter.next();
                if (AdvertManager.isOneKeyDownload(info)) {
                    return info;
                }
            }
        }
        return null;
    }

    public void setAddBusy(boolean value) {
        addBusy = value;
    }

    /**
     * Updates the shown name, the folder info and the container title, marks the title as user-set
     * and saves the folder.
     */
    private void renameFolder(String str) {
        nameView.setText(str);
        folderInfo.title = str;
        container.setTitleText(nameView.getText().toString());
        folderInfo.hasTitle = true;
        dataManager.updateFolder(container.getMode(), folderInfo);
    }

    /**
     * Compares a new list with items: removedItems are current entries missing from the new list
     * and addedItems are new entries missing from the current one, both by containsShortcut. With
     * updateOutterRef the new objects are used as given; otherwise each one is copied. For
     * example, current [A,B,C] and new [B,C,D] give removed [A] and added [D].
     */
    private void applyItems(ArrayList newItems, boolean updateOutterRef) {
        ArrayList itemCopy = new ArrayList();
        if (updateOutterRef) {
            itemCopy.addAll(newItems);
        } else {
            for (ShortcutInfo info : (ArrayList<ShortcutInfo>) newItems) {
                itemCopy.add(new ShortcutInfo(info));
            }
        }

        addedItems.clear();
        removedItems.clear();

        for (ShortcutInfo shortcutInfo : (ArrayList<ShortcutInfo>) items) {
            if (!containsShortcut(itemCopy, shortcutInfo)) {
                removedItems.add(shortcutInfo);
            }
        }
        for (ShortcutInfo shortcutInfo : (ArrayList<ShortcutInfo>) itemCopy) {
            if (!containsShortcut(items, shortcutInfo)) {
                addedItems.add(shortcutInfo);
            }
        }

        // keep the one-key-download shortcut while enough placeholders remain
        if (hasEnoughDownloadable(itemCopy)) {
            // The download shortcut keeps its place when the new list still holds three
            // placeholders.
            ShortcutInfo downloadInfo = findDownloadShortcut(removedItems);
            if (downloadInfo != null) {
                removedItems.remove(downloadInfo);
                itemCopy.add(downloadInfo);
            }
        }

        // Items is refilled only when something was added or removed; an unchanged list just
        // reloads the grid.
        if (addedItems != null && addedItems.size() != 0 || removedItems != null && removedItems.size() != 0) {
            // Cleared and refilled in place, so folderInfo.contents and the adapter, which hold
            // the same list, see the new contents.
            items.clear();
            dataManager.saveItems(folderType, folderInfo.id, removedItems, addedItems);
            // Sort types 1 to 3 use the same field and order pairs as applySortOption.
            switch (dataManager.getSortType(container.getFolderId())) {
                case 1:
                    AppInfoManager.getInstance().sortItems(itemCopy, 0, "ASC");
                    break;
                case 2:
                    AppInfoManager.getInstance().sortItems(itemCopy, 3, "DESC");
                    break;
                case 3:
                    AppInfoManager.getInstance().sortItems(itemCopy, 3, "ASC");
                    break;
                default:
                    break;
            }

            items.addAll(itemCopy);
            folderInfo.contents = items;
            container.addItems(items);
            gridView.removeItems(removedItems);

            // Only lists taken without copying are announced, as event 6014 to target 2 with the
            // folder and both differences.
            if (updateOutterRef) {
                LauncherApplication.dispatchEventWithArgs(2, this, 6014, 0,
                        new Object[]{folderInfo, removedItems, addedItems});
            }
        } else {
            gridView.reloadItems();
        }
    }

    /**
     * Drops the adapter's cached views and rebuilds the pages and indicator.
     */
    public void refresh() {
        adapter.clearCache();
        refreshIndicator();
    }

    /**
     * Type-1 folders match entries by their intent's string form, skipping entries without an
     * intent, so the item looked up must have an intent. All other types match by id.
     */
    private boolean containsShortcut(List list, ShortcutInfo shortcutInfo) {
        if (folderType == 1) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                ShortcutInfo tmp = (ShortcutInfo) iter.next();
                if (tmp.intent != null && tmp.intent.toString().equals(shortcutInfo.intent.toString())) {
                    return true;
                }
            }
            return false;
        }
        for (ShortcutInfo tmp : (List<ShortcutInfo>) list) {
            if (tmp.id == shortcutInfo.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the application events sent to this dialog by action code; every case returns true.
     */
    @Override
    public boolean dispatch(Object who, int action, int arg, Object... extra) {
        switch (action) {
            case 224:
                // A theme-mix change to icons rebuilds the adapter; a change to folders reapplies
                // the theme.
                if (arg == MixType.icon.ordinal()) {
                    rebuildAdapter();
                    break;
                }
                if (arg == MixType.folder.ordinal()) {
                    applyTheme();
                }
                break;
            case 1107:
                if (extra != null && extra.length > 0) {
                    checkShortcutOwner(extra);
                }
                // For types 1 and 2 a folder left with exactly one item sends event 6022 with the
                // container and that item, and skips the empty-folder check.
                if (folderType == 2 || folderType == 1) {
                    // Inside this branch only types 2 and 1 occur, so the target is 5 or 2.
                    int target = folderType == 2 ? 5 : folderType == 1 ? 2 : 0;
                    if (items != null && items.size() == 1) {
                        LauncherApplication.dispatchEventWithArgs(target, this, 6022, 0,
                                new Object[]{container, items.get(0)});
                        break;
                    }
                }
                checkFolderValid();
                break;
            case 1111:
                // Reports the state, drops the given shortcut from this folder, and then folds the
                // folder away with startHide.
                notifyFolderState();
                if (extra != null && extra.length > 0) {
                    removeFromFolder((ShortcutInfo) extra[0]);
                }
                startHide();
                break;
            case 6001:
                if (extra != null && extra.length > 0) {
                    renameFolder(extra[0].toString());
                }
                break;
            case 6002:
                if (extra != null && extra.length > 0) {
                    removeItem((ShortcutInfo) extra[0]);
                }
                break;
            case 6003:
                if (extra != null && extra.length > 0) {
                    addItem((ShortcutInfo) extra[0]);
                }
                break;
            case 6004:
                flushPendingUpdate();
                break;
            case 6005:
                if (extra != null && extra.length > 0) {
                    updateItemTitle(extra);
                }
                break;
            case 6006:
                if (extra != null && extra.length > 0 && extra[0] instanceof ArrayList) {
                    applyItems((ArrayList) extra[0], false);
                }
                break;
            case 6007:
                if (extra != null && extra.length > 0) {
                    deleteItem((ShortcutInfo) extra[0]);
                }
                break;
            case 6010:
                mode = arg;
                if (mode == 0) {
                    LauncherApplication.getInstance().getLauncherActivity().refreshWorkspace();
                }
                break;
            case 6013:
                if (extra != null && extra.length > 0) {
                    if (extra[0] instanceof ArrayList) {
                        applyItems((ArrayList) extra[0], true);
                        break;
                    }
                    // A Boolean argument relays out the grid only when something is selected.
                    if (extra[0] instanceof Boolean && gridView.hasSelection()) {
                        gridView.relayout();
                    }
                }
                break;
            case 6015:
                if (extra != null && extra.length > 0) {
                    // Hides or shows the whole dialog without closing it.
                    setDrawEnabled((Boolean) extra[0]);
                }
                break;
            case 6020:
                tryClose(false);
                break;
            case 6021:
                if (extra != null && extra.length > 0) {
                    refreshItems((ArrayList) extra[0]);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Skipped once the closing fade is running. It folds the folder away without item animations
     * and turns shouldRefresh off, so cleanUp skips the empty-folder check. MSG_CLOSE follows 150
     * ms later, and the count passed to the container is capped like in openAtPosition.
     */
    private void startHide() {
        int len = 0;
        if (state != STATE_CLOSE) {
            notifyAppSortState();
            fadeOutBackground();
            shouldRefresh = false;
            if (items != null && items.size() > 0) {
                len = items.size();
            }
            if (len >= SMALL_MESSAGE_COUNT) {
                container.setFolderState(true, SMALL_MESSAGE_COUNT);
            } else {
                container.setFolderState(true, len);
            }
            closeAnim.setStartTime(AnimationUtils.currentAnimationTimeMillis());
            closeAnim.setPivot(0.0F, coverView.getHeight());
            animState = ANIM_TYPE_HIDE;
            invalidate();
            handler.removeMessages(MSG_CLOSE);
            handler.sendEmptyMessageDelayed(MSG_CLOSE, 150L);
        }
    }

    /**
     * The container is updated only when an update is marked as pending.
     */
    private void flushPendingUpdate() {
        if (pendingUpdate) {
            container.addItems(items);
            pendingUpdate = false;
        }
    }

    /**
     * Fades only the dialog's background drawable from full to transparent over 100 ms.
     */
    private void fadeOutBackground() {
        Animation animation = FolderAnimations.createDrawableFade(getBackground(), 255.0F, 0.0F);
        animation.setDuration(100L);
        startAnimation(animation);
    }

    /**
     * Removes the item and stores the change. The container and the data store are updated even
     * when the list was already empty. Type-1 grids also relay out.
     */
    private void removeItem(ShortcutInfo info) {
        if (items != null && items.size() > 0) {
            items.remove(info);
        }
        container.addItems(items);
        dataManager.removeItem(folderType, container.getFolderId(), info);
        adapter.clearCache();
        refreshIndicator();
        if (folderType == 1) {
            gridView.relayout();
        }
    }

    /**
     * A shortcut whose refId differs from this folder's id, read from the container's tag, is
     * removed from this folder.
     */
    private void checkShortcutOwner(Object[] args) {
        if (args[0] != null && args[0] instanceof ShortcutInfo) {
            long id = ((ShortcutInfo) args[0]).refId;
            if (((UserFolderInfo) container.getTag()).id != id) {
                removeFromFolder((ShortcutInfo) args[0]);
            }
        }
    }

    /**
     * An empty or null item list is reported with event 6012 and the container: target 1 for type
     * 0 and unknown types, 2 for type 1, and 5 for type 2.
     */
    public void checkFolderValid() {
        if (items == null || items.size() <= 0) {
            int target;
            switch (folderType) {
                case 0:
                    target = 1;
                    break;
                case 1:
                    target = 2;
                    break;
                case 2:
                    target = 5;
                    break;
                default:
                    target = 1;
                    break;
            }
            LauncherApplication.dispatchEventWithArgs(target, this, 6012, 0, new Object[]{container});
        }
    }

    /**
     * Like removeItem, but acting only on a non-empty list and without the type-1 relayout.
     */
    private void deleteItem(ShortcutInfo info) {
        if (items != null && items.size() > 0) {
            items.remove(info);
            dataManager.removeItem(folderType, container.getFolderId(), info);
            container.addItems(items);
            adapter.clearCache();
            refreshIndicator();
        }
    }

    /**
     * Like deleteItem, but it keeps the adapter's cache.
     */
    private void removeFromFolder(ShortcutInfo info) {
        if (items != null && items.size() > 0) {
            items.remove(info);
            dataManager.removeItem(folderType, container.getFolderId(), info);
            container.addItems(items);
            refreshIndicator();
        }
    }

    /**
     * Appends and saves the item; the grid is not refreshed here.
     */
    private void addItem(ShortcutInfo info) {
        items.add(info);
        container.addItems(items);
        dataManager.insertItem(folderType, container.getFolderId(), info);
    }

    /**
     * args[0] is the new name and args[1] a Long item id. The first item with that id takes the
     * name, is marked as titled and is saved. The container gets the list again even when no item
     * matched.
     */
    private void updateItemTitle(Object[] args) {
        String name = String.valueOf(args[0]);
        long id = (Long) args[1];
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ShortcutInfo item = (ShortcutInfo) items.get(i);
                if (item.id == id) {
                    item.title = name;
                    item.hasTitle = true;
                    FolderDataManager.getInstance().updateFolderItem(folderInfo.id, item);
                    break;
                }
            }
        }
        folderInfo.contents = items;
        container.replaceItems(items);
        refreshIndicator();
    }

    /**
     * Setting the adapter again before reading the page count keeps the indicator in step with the
     * current items.
     */
    private void refreshIndicator() {
        gridView.setAdapter(adapter);
        pageIndicator.setCount(gridView.getPageCount());
        pageIndicator.setCurrentIndex(gridView.getCurrentPage());
    }

    @Override
    public long getDispatcherId() {
        // Id under which the application addresses this dialog.
        return 6L;
    }

    /**
     * Draw order: the flying container under everything, then the children at the stored alpha,
     * the theme overlay, the cover rotation and, last, the background fade. Before the open has
     * finished, or while the content is hidden, clipping is turned off for this frame only.
     */
    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        if (visible) {
            canvas.save();
            drawFolderContent(canvas);
            canvas.restore();

            boolean showing = ready && contentVisible;
            if (!showing) {
                setClipChildren(false);
                bgLayout.setClipChildren(false);
                gridView.setChildClipping(false);
            }
            // The canvas alpha is saved here and put back after the children, so the multiplied
            // alpha does not reach the cover or the fade.
            int restoreAlpha = canvas.getAlpha();
            if (alpha != 255) {
                canvas.multiplyAlpha(alpha);
            }
            super.dispatchDraw(canvas);
            drawThemeOverlay(canvas);
            canvas.setAlpha(restoreAlpha);
            if (!showing) {
                setClipChildren(true);
                gridView.setChildClipping(true);
            }

            // Whatever the frame changed, clipping ends up as clipEnabled asks.
            setClipChildren(clipEnabled);
            bgLayout.setClipChildren(clipEnabled);
            if (animating) {
                drawCoverAnim(canvas);
            }

            drawOpenState(canvas);
        }
    }

    /**
     * With theme mix on and no fade running, draws the mix preview over the panel at the mix alpha
     * for folders. It keeps asking for frames for as long as both conditions hold.
     */
    private void drawThemeOverlay(GLCanvas canvas) {
        ThemeMixController mix = ThemeMixController.getInstance();
        if (mix.isEnabled() && getState() == 0) {
            int mixAlpha = mix.getAlphaFor(MixType.folder);
            if (mixAlpha > 0 && mix.getPreviewDrawable() != null) {
                GLDrawable d = mix.getPreviewDrawable();
                // hitRect is used as scratch space to hold the panel bounds; the drawable is
                // resized only when they differ.
                hitRect.set(bgLayout.getLeft(), bgLayout.getTop(), bgLayout.getRight(), bgLayout.getBottom());
                if (!d.getBounds().equals(hitRect)) {
                    d.setBounds(hitRect);
                }

                int before = canvas.getAlpha();
                canvas.multiplyAlpha(mixAlpha);
                d.draw(canvas);
                canvas.setAlpha(before);
            }
            invalidate();
        }
    }

    @Override
    public void draw(GLCanvas canvas) {
        if (visible) {
            super.draw(canvas);
        }
    }

    /**
     * Only stores the value; dispatchDraw applies it to the children through the canvas.
     */
    @Override
    public void setAlpha(int num) {
        this.alpha = num;
    }

    public void setClipEnabled(boolean value) {
        clipEnabled = value;
    }

    /**
     * Draws the cover rotation at closePoint, with y negated for the canvas. drawFrame returns
     * false while the rotation runs, so another frame is requested. When the close rotation ends,
     * animating is cleared and the container's front is drawn again.
     */
    private void drawCoverAnim(GLCanvas canvas) {
        if (null != coverView) {
            canvas.translate(closePoint.x, -closePoint.y, depth);
            if (animState == ANIM_TYPE_SHOW) {
                if (!openAnim.drawFrame(canvas)) {
                    invalidate();
                }
            } else if (!closeAnim.drawFrame(canvas)) {
                invalidate();
            } else {
                animating = false;
                container.getFolderView().setDrawFront(true);
            }
        }
    }

    /**
     * Draws the container at openPoint, turned back by its rotation around its own centre, while
     * it is flying.
     */
    private void drawFolderContent(GLCanvas canvas) {
        if (flying) {
            canvas.translate(openPoint.x, openPoint.y);
            canvas.rotate(-rotation, container.getWidth() / 2, container.getHeight() / 2);
            container.draw(canvas);
        }
    }

    /**
     * Progress is the elapsed time divided by animDuration, clamped to [0, 1]; 100 ms into a 200
     * ms fade gives 0.5. STATE_IMMEDIATE shows the panel, drops back to NONE and posts
     * MSG_FADE_IN_DONE 50 ms later.
     */
    private void drawOpenState(GLCanvas canvas) {
        if (state != STATE_NONE) {
            if (state == STATE_IMMEDIATE) {
                state = STATE_NONE;
                bgLayout.setVisibility(View.VISIBLE);
                handler.removeMessages(MSG_FADE_IN_DONE);
                handler.sendEmptyMessageDelayed(MSG_FADE_IN_DONE, 50L);
            } else {
                if (animStartTime == -1L) {
                    animStartTime = AnimationUtils.currentAnimationTimeMillis();
                }
                float progress = Math.max(0.0F,
                        Math.min((AnimationUtils.currentAnimationTimeMillis() - animStartTime) / animDuration, 1.0F));
                if (state == STATE_OPEN) {
                    drawFadeIn(canvas, progress);
                } else if (state == STATE_CLOSE) {
                    drawCloseFrame(canvas, progress);
                }
            }
        }
    }

    /**
     * Grows the panel from minScale to maxScale while the alpha rises towards 150. At progress 0.5
     * with the default range, the scale is 0.5 and the alpha 75. The exact compare with
     * endProgress works because the clamp gives exactly 1.0 at the end, when everything jumps to
     * full alpha and the state moves to IMMEDIATE.
     */
    private void drawFadeIn(GLCanvas canvas, float progress) {
        int newAlpha;
        float scale;

        if (progress == endProgress) {
            scale = 1.0F;
            newAlpha = 255;
            state = STATE_IMMEDIATE;
            animDuration = 200.0F;
            bgLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            getBackground().setAlpha(255);
            bgLayout.setAlpha(255);
            bgLayout.getBackground().setAlpha(255);
        } else {
            scale = lerp(minScale, maxScale, progress);
            newAlpha = (int) lerp(0.0F, 150.0F, progress);
        }
        getBackground().setAlpha(newAlpha);
        bgLayout.setAlpha(newAlpha);
        bgLayout.getBackground().setAlpha(newAlpha);
        canvas.save();
        drawScaledBg(canvas, scale);
        canvas.restore();
        // Keeps frames coming until the fade reaches its end.
        invalidate();
    }

    /**
     * Scales around the panel's centre and draws it as a child at this view's drawing time.
     */
    private void drawScaledBg(GLCanvas canvas, float scale) {
        canvas.scale(scale, scale, bgLayout.getWidth() / 2, bgLayout.getHeight() / 2);
        drawChild(canvas, bgLayout, getDrawingTime());
    }

    /**
     * The real panel is hidden while a copy is drawn, scaled and faded from full size downwards.
     * Progress 0.25 gives a scale of 0.75 and an alpha of 191. At the end all backgrounds go
     * transparent and cleanUp runs once, since cleanUp leaves the dialog hidden.
     */
    private void drawCloseFrame(GLCanvas canvas, float progress) {
        if (progress == endProgress) {
            bgLayout.setAlpha(0);
            bgLayout.getBackground().setAlpha(0);
            getBackground().setAlpha(0);
            cleanUp();
        } else {
            bgLayout.setVisibility(View.INVISIBLE);
            float scale = lerp(maxScale, minScale, progress);
            int newAlpha = (int) lerp(255.0F, 0.0F, progress);
            canvas.save();
            bgLayout.setAlpha(newAlpha);
            bgLayout.getBackground().setAlpha(newAlpha);
            drawScaledBg(canvas, scale);
            canvas.restore();
            invalidate();
        }
    }

    /**
     * t = 0 gives a and t = 1 gives b; progress is clamped before it gets here, so no value
     * overshoots.
     */
    private float lerp(float a, float b, float t) {
        return (b - a) * t + a;
    }

    /**
     * Clears the handler messages so that a delayed close or scale cannot fire on a dialog that is
     * already closed. It also gives the drop target back and hides the grid, as the animated close
     * does, so it takes no drop while closed.
     */
    private void resetAfterClose(boolean refresh) {
        // With folderInfo null, hideFolder and onHomePressed treat the dialog as closed.
        folderInfo = null;
        if (gridView.getChildCount() > 0) {
            // A close that refreshes leaves the grid's drawing suppressed.
            gridView.setSuppressDraw(refresh);
        }
        idle = true;
        ready = false;
        startPoint = null;
        closePoint = null;
        handler.removeMessages(MSG_CLOSE);
        handler.removeMessages(MSG_FADE_IN_DONE);
        handler.removeMessages(MSG_SCALE);

        launcher.getDragController().setDropTarget(dragSource);

        // Event 3039 goes to target 2 only while screen 2 is visible.
        if (launcher.getScreenView(2).isVisible()) {
            LauncherApplication.dispatchEventWithArgs(2, this, 3039, 0, (Object[]) null);
        }

        setLayersVisible(false);
        setDialogVisible(false);
        gridView.setVisibility(View.GONE);
    }

    /**
     * pendingClose stays set here; resetState clears it when the next folder opens.
     */
    public void runPendingActions() {
        if (pendingClose) {
            animateClose();
        }
        if (pendingHide) {
            pendingHide = false;
            startHide();
        }
    }

    /**
     * Removes the grid's layout listener and adds a scroll listener. Unless the grid is already on
     * the last page it scrolls there; otherwise the added items are shown at once.
     */
    public void scrollToLastPage() {
        gridView.setLayoutListener((LayoutListener) null);
        int lastPage = gridView.getPageCount() - 1;
        gridView.addScrollListener(new FolderDialogCallback(this));
        if (lastPage != gridView.getCurrentPage()) {
            gridView.scrollToPage(lastPage);
        } else {
            gridView.showAddedItems(addedItems);
        }
    }

    public void setDrawEnabled(boolean d) {
        // Also decides whether draw and dispatchDraw paint anything at all.
        visible = d;
        invalidate();
    }

    /**
     * Moves the indicator from one page to another and redraws it; page and from are passed
     * through unchanged.
     */
    public void setIndicatorPosition(int page, int from) {
        if (pageIndicator != null) {
            pageIndicator.setCurrentIndexAndInvalidate(page, from);
        }
    }

    @Override
    public void onPageChanged(int pageIndex, int diffNumber, boolean change) {
        if (pageIndicator != null) {
            pageIndicator.setCurrentIndex(pageIndex);
        }
    }

    public void setPageOffset(int offset) {
        bgLayout.setPageOffset(offset, gridView.getCurrentPage());
    }

    public int getState() {
        return state;
    }

    public FolderViewContainer getContainer() {
        return container;
    }

    /**
     * Called once the picked icons are ready: clipping comes back on, the add is no longer pending
     * and the picker opens with the current items. addBusy stays set until setAddBusy or
     * setSelecting clears it.
     */
    @Override
    public void onIconPicked() {
        setClipEnabled(true);
        addPending = false;
        commitChanges();
    }

    /**
     * Always returns true. The grid hears of the data change even when the close is refused: the
     * dialog closes only after the open has finished, with no close running and no add pending.
     */
    public boolean tryClose(boolean cancel) {
        gridView.notifyDataChanged();
        if (ready && idle && !addPending) {
            gridView.resetSelection();
            closeWithLauncher(cancel);
        }
        return true;
    }

    /**
     * Dismisses the sort dialog first. An animated close while the app picker is hidden fades
     * type-1 folders out, while other types close any popup menu that is still fully open and then
     * run animateClose. Every other case closes at once through cleanUp.
     */
    final void closeWithLauncher(boolean animated) {
        if (null != sortDialog) {
            sortDialog.dismiss();
            sortDialog = null;
        }

        if (!launcher.getFolderSelectAppView().isVisible() && animated) {
            if (folderType == 1) {
                fadeOutAndClose(true);
            } else {
                if (launcher.getPopupMenuContainer().isShowing()
                        && !launcher.getPopupMenuContainer().isClosing()) {
                    launcher.getPopupMenuContainer().close(animated);
                }
                animateClose();
            }
        } else {
            setDrawEnabled(true);
            notifyFolderState();
            notifyFolderClosing();
            cleanUp();
        }
    }

    /**
     * Closes without animation, like closeWithLauncher's direct branch but without the closing
     * event.
     */
    public void closeImmediately() {
        setDrawEnabled(true);
        notifyFolderState();
        cleanUp();
    }

    /**
     * Fades the whole dialog from full to transparent over 500 ms, with a listener that gets this
     * dialog. The closing event is sent only when immediately is true.
     */
    public void fadeOutAndClose(boolean immediately) {
        notifyFolderState();
        if (immediately) {
            notifyFolderClosing();
        }
        Animation anim = FolderAnimations.startViewFade(this, 255.0F, 0.0F);
        anim.setDuration(500L);
        anim.setAnimationListener(new FolderDialogFadeListener(this));
    }

    /**
     * Type 0 sends 6020 to target 1 but 2012 to target 5, while type 2 sends 6020 to both targets.
     */
    private void notifyFolderClosing() {
        if (folderType == 1) {
            LauncherApplication.dispatchEventWithArgs(2, this, 6020, 0, new Object[0]);
        } else if (folderType == 0) {
            LauncherApplication.dispatchEventWithArgs(1, this, 6020, 0, new Object[0]);
            LauncherApplication.dispatchEventWithArgs(5, this, 2012, 0, new Object[0]);
        } else if (folderType == 2) {
            LauncherApplication.dispatchEventWithArgs(1, this, 6020, 0, new Object[0]);
            LauncherApplication.dispatchEventWithArgs(5, this, 6020, 0, new Object[0]);
        }
    }

    /**
     * Type-1 folders replace their contents with newItems. Other types keep their items and
     * refresh each one from a matching new item: icon, missing title and exists flag. Items with
     * icon type 6 first reload their bitmap from iconPath.
     */
    private void refreshItems(ArrayList newItems) {
        if (folderType == 1) {
            if (newItems != null) {
                if (items == null) {
                    items = new ArrayList();
                }
                items.clear();
                items.addAll(newItems);
                container.addItems(items);
                adapter.clearCache();
                refreshIndicator();
            }
        } else if (items != null) {
            for (ShortcutInfo info : (ArrayList<ShortcutInfo>) items) {
                if (info.iconType == 6) {
                    Bitmap bitmap = AngleUtil.loadBitmap(getContext(), info.iconPath);
                    if (bitmap != null) {
                        info.setIcon(bitmap);
                    }
                }

                boolean isFakeItem = AdvertManager.isFakeItem((ItemInfo) info);

                if (newItems != null) {
                    Intent intent = info.intent;
                    for (ShortcutInfo tmpInfo : (ArrayList<ShortcutInfo>) newItems) {
                        // Items match when their intents are filter-equal; a placeholder also
                        // matches any new item from the same package. For example, a placeholder
                        // for a package matches an installed item from that package whose
                        // component names another class.
                        boolean sameItem = intent.filterEquals(tmpInfo.intent)
                                || (isFakeItem && intent.getComponent() != null
                                && tmpInfo.intent.getComponent().getPackageName()
                                .equals(intent.getComponent().getPackageName()));
                        if (!sameItem) {
                            continue;
                        }
                        if (info.iconType == 0) {
                            info.setIcon(LauncherApplication.getIconModel().getIconForIntent(tmpInfo.intent));
                        }
                        if (!info.hasTitle) {
                            info.title = tmpInfo.title;
                        }
                        // Marked as present whenever any new item matches.
                        info.exists = true;

                        // a placeholder item takes over the data of the installed app
                        if (isFakeItem) {
                            info.itemType = tmpInfo.itemType;
                            info.intent = tmpInfo.intent;
                            info.isSystemApp = tmpInfo.isSystemApp;
                            info.installDateTime = tmpInfo.installDateTime;
                            info.existDateTime = tmpInfo.existDateTime;
                            info.hasTitle = false;
                            info.title = tmpInfo.title;
                            // The placeholder is rewritten to the installed app's data, given the
                            // installed title and saved.
                            FolderDataManager.getInstance().updateFolderItem(folderInfo.id, info);
                        }
                    }
                }
            }
            adapter.clearCache();
            container.addItems(items);
            refreshIndicator();
        }
    }

    /**
     * True from showFolder until the open finishes, and while a close runs.
     */
    public boolean isAnimating() {
        return !idle || !ready;
    }

    /**
     * Shows the mix dialog for type when theme mix is enabled; the result tells callers to stop
     * there.
     */
    private boolean applyThemeMix(MixType type) {
        boolean flag;
        if (ThemeMixController.getInstance().isEnabled()) {
            ThemeMixController.getInstance().showMixDialog(mContext, type);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Reapplies the drawables, rebuilds the item views for the new icons and picks the sort icon
     * again.
     */
    public void onThemeChanged() {
        applyTheme();
        rebuildAdapter();
        updateSortIcon();
    }

    /**
     * Like onFinishInflate's theming, except that the dialog background is taken as a
     * NinePatchDrawable and wrapped in a GL drawable, so the theme has to supply a nine-patch
     * there.
     */
    private void applyTheme() {
        UserFolderDialogTheme folderDialogTheme = ThemeManager.getInstance().shareTheme.appDrawerBean;
        NinePatchDrawable drawable = (NinePatchDrawable) folderDialogTheme.getDialogBg().getDrawable();
        setBackgroundDrawable(new NinePatchGLDrawable(drawable));
        updateBackgroundLayout();
        nameView.setBackgroundDrawable(folderDialogTheme.getSearchDialogEditSelector().getDrawable());
        nameView.setTextColor((Integer) folderDialogTheme.getFolderEditFontColor().value);
        addView.setBackgroundDrawable(folderDialogTheme.getFolderAddIcon().getDrawable());
        pageIndicator.setDrawables(folderDialogTheme.getIndicatorLine2().getGLDrawable(),
                folderDialogTheme.getIndicatorLine().getGLDrawable());
        coverView.setBackgroundDrawable(folderDialogTheme.getFolderIconFace().getDrawable());
        updateSortIcon();
    }

    /**
     * Drops the old cache and builds a new adapter over items. Items with icon type 0 get fresh
     * icons from the icon model. The new adapter reaches the grid only through refreshIndicator,
     * which runs only when there are items.
     */
    private void rebuildAdapter() {
        if (adapter != null) {
            adapter.clearCache();
        }
        adapter = new FolderAppAdapter(getContext(), 0, items, folderType);
        if (items != null && items.size() > 0) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                if (((ShortcutInfo) items.get(i)).iconType == 0) {
                    ((ShortcutInfo) items.get(i)).setIcon(LauncherApplication.getIconModel().getIconForIntent(((ShortcutInfo) items.get(i)).intent));
                }
            }
            refreshIndicator();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Remeasures the panel margins, for example after a rotation, and refreshes the grid's layout.
     */
    public void updateLayout() {
        updateBackgroundLayout();
        if (gridView != null) {
            gridView.refreshLayout();
        }
    }

    public UserFolderInfo getFolderInfo() {
        return folderInfo;
    }

    /**
     * Passes the list and type straight to the grid when it exists.
     */
    public void updateItems(ArrayList items, int type) {
        if (gridView != null) {
            gridView.updateItems(items, type);
        }
    }

    /**
     * Start offset of an item animation: in mode 0 items follow each other by index,
     * in mode 1 by the line that holds the item.
     */
    public long computeStartOffset(int mode, int index, int lineCount, int lineSize, int direction) {
        int offset = 0;
        switch (mode) {
            case 0:
                offset = STAGGER_STEP * index;
                break;
            case 1: {
                boolean found = false;
                int line = 0;
                for (int l = 0; l < lineCount; l++) {
                    for (int c = 0; c < lineSize; c++) {
                        if (index == l * lineSize + c) {
                            found = true;
                            line = l;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                }
                if (direction == 1) {
                    offset = line * 100;
                    break;
                }
                if (direction == 2) {
                    offset = (lineCount - line) * 50;
                }
                break;
            }
            default:
                break;
        }
        return offset;
    }

    /**
     * Takes effect at the next item animation.
     */
    public void setAnimMode(int mode) {
        this.animMode = mode;
    }

    /**
     * Closes the dialog when it is open (the drawer or the preview takes the screen).
     */
    public void hideFolder(boolean animated) {
        if (isVisible() && folderInfo != null) {
            closeWithLauncher(animated);
        }
    }

    /**
     * Returns false without acting when no folder is showing, so the caller handles the key
     * itself.
     */
    public boolean onHomePressed(boolean animated) {
        if (!isVisible() || folderInfo == null) {
            return false;
        }
        closeWithLauncher(animated);
        return true;
    }

    /**
     * The app picker opened from this dialog (add mode) is shown or was closed.
     */
    public void setSelecting(boolean selecting) {
        addPending = selecting;
        addBusy = selecting;
    }

    /**
     * Margins depend on orientation, so they are recomputed here.
     */
    public void onOrientationChanged() {
        updateLayout();
    }

    /**
     * Removes every queued message and callback, then releases the grid's resources.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        gridView.cleanup();
    }

    /**
     * The chosen value is stored as the folder's sort type, applied and the grid reloaded. It must
     * parse as an integer, or Integer.valueOf throws NumberFormatException. Returning false
     * reports the value as not accepted.
     */
    @Override
    public boolean isValueAccepted(Object newValue) {
        String result = String.valueOf(newValue);
        dataManager.updateFolderState(container.getFolderId(), Integer.valueOf(result).intValue());
        applySortOption(result);
        gridView.reloadItems();
        return false;
    }

    /**
     * 1 sorts by field 0 ascending, 2 by field 3 descending and 3 by field 3 ascending, each with
     * its button icon; any other value changes nothing.
     */
    private void applySortOption(String sort) {
        UserFolderDialogTheme fTheme = ThemeManager.getInstance().shareTheme.appDrawerBean;
        switch (Integer.valueOf(sort)) {
            case 1:
                sortItems(0, "ASC");
                sortButton.setBackgroundDrawable(fTheme.getSortLetter().getDrawable());
                break;
            case 2:
                sortItems(3, "DESC");
                sortButton.setBackgroundDrawable(fTheme.getSortTimeNear().getDrawable());
                break;
            case 3:
                sortItems(3, "ASC");
                sortButton.setBackgroundDrawable(fTheme.getSortTimeFar().getDrawable());
                break;
            default:
                break;
        }
    }

    /**
     * Saves the folder, sorts items in place and records the visible cells' positions for the
     * transition animator. It takes the index field of up to rows × columns items from the first
     * visible one (12 ids for 3 rows of 4). The new positions of the items on screen go to a task
     * the grid runs after its next layout.
     */
    private void sortItems(int sortBy, String orderBy) {
        FolderDataManager.getInstance().saveFolder(folderInfo, items, false);
        AppInfoManager.getInstance().sortItems(items, sortBy, orderBy);
        int first = gridView.getFirstVisibleIndex();
        int numColumns = gridView.getColumnCount();
        int visibleCount = gridView.getRowCount() * numColumns;
        int len = items.size();
        ArrayList ids = new ArrayList();
        for (int count = 0; count < visibleCount && first + count < len; count++) {
            ids.add(Integer.valueOf(((ShortcutInfo) items.get(first + count)).index));
        }
        List subList = adapter.getViewsByIndexes(ids);
        List visibleViews = gridView.getVisibleViews();
        ViewTransitionAnimator.getInstance().savePositions(visibleViews, subList);

        ArrayList indexes = new ArrayList();
        for (GLView v : (List<GLView>) visibleViews) {
            ShortcutInfo info = (ShortcutInfo) v.getTag();
            // indexOf gives -1 for a view whose item is no longer in the list.
            indexes.add(Integer.valueOf(items.indexOf(info)));
        }
        gridView.setPostLayoutTask(new FolderAddItemsTask(this, indexes));
        adapter.clearCache();
        refreshIndicator();
        container.addItems(items);
    }

    /**
     * The sort dialog has closed, so sorting and adding are allowed again.
     */
    @Override
    public void onReset() {
        sortBusy = false;
    }

    /**
     * Clears the grid's selection once a view transition has finished.
     */
    @Override
    public void onTransitionEnd() {
        gridView.resetSelection();
    }

    private boolean isAnimationEnabled() {
        // The titles fade only where names are shown: the drawer's setting for its folders, the
        // desktop's for the others (as FolderAppAdapter shows the labels).
        boolean enabled = true;
        if (folderType == 1) {
            enabled = LauncherApplication.getPrefs().getWidgetSettings().isShowName();
        } else if (folderType == 0 || folderType == 2) {
            enabled = LauncherApplication.getPrefs().getScreenSettings().isShowAppName();
        }
        // Types other than 0, 1 and 2 keep the default of true.
        return enabled;
    }
}
