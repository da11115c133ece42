/*
 * Wraps one folder icon, a FolderView, and its title label in a vertical layout. It forwards
 * opening, closing, drops and item changes to the FolderView, and records item changes through
 * FolderDataManager under the folder id and current mode. The constructor builds both children;
 * when folderView is null, several methods rebuild it from the child tree. Drawing layers an
 * optional scaled sort background, tilt and rotation, the children and a theme overlay, all under
 * a custom alpha. The mode set by setMode picks which screen view acts as the source for drops.
 */
package com.elrilia.nextlauncher.folder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.ValueAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.graphics.NinePatchGLDrawable;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewParent;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.component.LayoutListener;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.LayoutCallback;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;
import com.elrilia.nextlauncher.drag.DragSource2;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController.MixType;
import com.elrilia.nextlauncher.workspace.CellLayout;
import com.elrilia.util.DensityUtil;

import java.util.ArrayList;

public class FolderViewContainer extends GLLinearLayout implements LayoutListener, FolderTickListener {

	private LauncherHost appManager;
	private GLLinearLayout container;
	private FolderView folderView;
	private FolderCallback listener;
	/**
	 * Holds the contents taken from the folder info when it is opened in mode 1; the same list
	 * later goes to the gather and merge-drop animations and to FolderDataManager.
	 */
	private ArrayList items = new ArrayList();
	GLTextViewWrapper titleView;
	/**
	 * Drives the sort background's scale between 0 and 1; animProgress keeps its last value, so a
	 * reversal resumes from there.
	 */
	private ValueAnimation animator = null;
	int currentMode = 0; // 0 主屏，1 抽屉，2 Dock
	private boolean flagged = false;
	private NinePatchGLDrawable background;
	private boolean sortExpanded = false;
	private float animProgress = 0f;
	private boolean animStarted = false;
	/**
	 * Set when a collapse is requested while the expansion is still animating; dispatchDraw starts
	 * the collapse once that animation stops.
	 */
	private boolean pendingClose = false;
	private int openMode;
	private long folderId;
	private boolean pendingIntro; // whether need animation after folder is open and measured
	private boolean titleVisible = true;
	/**
	 * Radius of the circle used by getCenterPosition while rotated; computed on first use and then
	 * kept.
	 */
	private int arcRadius = -1;
	private boolean rotationEnabled = true;
	private float tilt;
	private float rotation;
	/**
	 * Opacity applied in dispatchDraw; 255 means the canvas alpha is left untouched.
	 */
	private int alphaValue = 255;

	/**
	 * initFolder runs buildFolderViews, so folderView and titleView exist once construction ends;
	 * the animator is created last.
	 */
	public FolderViewContainer(Context context, int openMode, UserFolderInfo info) {
		super(context);
		initViews();
		appManager = LauncherApplication.getInstance().getLauncherActivity();
		initFolder(context, openMode, info);
		setClipToPadding(false);
		animator = new ValueAnimation(0f);
	}

	/**
	 * In open mode 1 with a non-empty folder, the contents move into items, the info's own list is
	 * emptied, and pendingIntro arms a fade-in for the next layout. In mode 2 the contents are
	 * registered with FolderDataManager under currentMode, which is still 0 here because setMode
	 * has not run yet. A null info leaves folderId at 0.
	 */
	private void initFolder(Context context, int openMode, UserFolderInfo info) {
		this.openMode = openMode;
		if (info != null) {
			folderId = info.id;
		}
		if (info != null && info.contents != null && info.contents.size() > 0) {
			if (openMode == 1) {
				pendingIntro = true;
				items.clear();
				items.addAll(info.contents);
				info.contents.clear();
			} else if (openMode == 2) {
				FolderDataManager.getInstance().addItems(currentMode, folderId, info.contents);
			}
		}
		buildFolderViews(context, info);
	}

	private void buildFolderViews(Context context, UserFolderInfo info) {
		container = new GLLinearLayout(context);
		container.setGravity(Gravity.CENTER);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		folderView = new FolderView(context, info, this);
		container.addView(folderView);
		folderView.setContainer(this);
		final Resources res = getResources();
		final int textColor = res.getColor(R.color.text_color);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				res.getDimensionPixelSize(R.dimen.app_icon_font_height));

		// Phones and pads read separate top-margin and font-size dimensions; the font size is then
		// scaled by DensityUtil.
		int fontSize;
		if (!DensityUtil.isPad) {
			lp.topMargin = res.getDimensionPixelSize(R.dimen.app_icon_padding_top);
			fontSize = (int) (res.getDimension(R.dimen.app_icon_font_size));
		} else {
			lp.topMargin = res.getDimensionPixelSize(R.dimen.app_icon_padding_top_pad);
			fontSize = (int) (res.getDimension(R.dimen.app_icon_font_size_pad));
		}

		// A missing info or title falls back to the folder_name string.
		String label = info == null || info.title == null ? res.getString(R.string.folder_name) : info.title;
		titleView = new GLTextViewWrapper(getContext());
		titleView.setGravity(Gravity.CENTER);
		titleView.setMaxLines(2);

		titleView.setTextSize(DensityUtil.scale(fontSize));
		titleView.setText(label);
		titleView.setTextColor(textColor);
		titleView.setLayoutParams(lp);
		container.addView(titleView);
	}

	public GLLinearLayout getContainer() {
		return container;
	}

	public long getFolderId() {
		return folderId;
	}

	private void initViews() {
		setGravity(Gravity.CENTER);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * A change of state first creates the nine-patch background, sized to the current bounds.
	 * Expanding resumes from animProgress, with the duration scaled to the distance left:
	 * animProgress 0.4 runs 0.4 to 1 over 120 ms. Collapsing while the expansion still animates
	 * only sets pendingClose; otherwise it runs 1 to 0 over 200 ms.
	 */
	public void setSortExpanded(boolean expand) {
		if (sortExpanded != expand) {
			sortExpanded = expand;
			if (background == null) {
				background = new NinePatchGLDrawable((NinePatchDrawable) getResources().getDrawable(
						R.drawable.auto_sorint_bg));
				background.setBounds(0, 0, getWidth(), getHeight());
			}
			if (expand) {
				animStarted = true;
				pendingClose = false;
				animator.start(animProgress, 1f, (long) (200 * (1 - animProgress)));
			} else {
				if (animStarted) {
					pendingClose = true;
				} else {
					animator.start(1f, 0f, 200);
				}
			}
			invalidate();
		}
	}

	public void setTitle(CharSequence text) {
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	public void showTitleShadow() {
		if (titleView != null) {
			titleView.showTextShadow();
		}
	}

	/**
	 * Setting both the minimum and the maximum keeps the title exactly lineCount lines tall;
	 * unlike the nearby title methods, it reads titleView without a null check.
	 */
	public void setTitleMaxLines(int lineCount) {
		titleView.setMaxLines(lineCount);
		titleView.setMinLines(lineCount);
	}

	public GLTextViewWrapper getTitleView() {
		return titleView;
	}

	/** Redraws the title after its label style (colour, shadow) was applied to it. */
	public void updateTitleStyle() {
		if (titleView != null) {
			titleView.invalidate();
		}
	}

	/**
	 * INVISIBLE keeps the title's space in the layout, and a GONE title stays GONE, so
	 * setTitleShown(false) stays in force.
	 */
	public void hideTitle() {
		if (titleView != null && titleView.getVisibility() != GLView.GONE) {
			titleView.setVisibility(GLView.INVISIBLE);
		}
	}

	/**
	 * When setTitleShown(false) has hidden the title, it only stays GONE. Otherwise it fades in
	 * (preview true) or out over 300 ms, and ContainerVisibilityListener receives the animation
	 * events.
	 */
	public void animateTitle(boolean preview) {
		if (!titleVisible) {
			titleView.setVisibility(GLView.GONE);
		} else {
			AlphaAnimation anim;
			if (preview) {
				anim = new AlphaAnimation(0, 1);
			} else {
				anim = new AlphaAnimation(1, 0);
			}
			titleView.setHasPixelOverlayed(false);
			anim.setDuration(300);
			titleView.startAnimation(anim);
			anim.setAnimationListener(new ContainerVisibilityListener(this, preview));
		}

	}

	public void showTitle() {
		if (titleView != null && titleView.getVisibility() != GLView.GONE) {
			titleView.setVisibility(GLView.VISIBLE);
		}
	}

	public void setTitleVisibility(int visible) {
		if (titleView != null) {
			titleView.setVisibility(visible);
		}
	}

	public void setListener(FolderCallback callback) {
		this.listener = callback;
	}

	/**
	 * Mode 1 gives a top-aligned title of two lines with side margins and no shadow; other modes
	 * get one line ending in an ellipsis. The mode also picks the drag source in getDragLayer.
	 */
	public void setMode(int mode) {
		currentMode = mode;
		folderView.setFolderType(mode);
		if (titleView != null) {
			if (mode == 1) {
				setTitleMaxLines(2);
				android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				if (!DensityUtil.isPad) {
					lp.topMargin = getResources().getDimensionPixelSize(R.dimen.app_icon_padding_top);
					lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.app_icon_padding_left_right);
					lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.app_icon_padding_left_right);
				} else {
					lp.topMargin = getResources().getDimensionPixelSize(R.dimen.app_icon_padding_top_pad);
					lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.app_icon_padding_left_right);
					lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.app_icon_padding_left_right);
				}
				titleView.setLayoutParams(lp);
				titleView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				titleView.hideTextShadow();
			} else {
				setTitleMaxLines(1);
				titleView.setEllipsize(TextUtils.TruncateAt.END);
			}
		}
	}

	public int getMode() {
		return currentMode;
	}

	public boolean acceptsDrop() {
		return true;
	}

	public void acceptShortcut(DragView drag, ShortcutInfo info) {
		DragSource2 view = getDragLayer();
		if (folderView != null) {
			// The folder's sort type goes with the drop animation, which inserts the item in that
			// order when it ends.
			int sortType = FolderDataManager.getInstance().getSortType(folderId);
			folderView.animateDropIn(view, drag, info, sortType);
			// The item is stored through insertItem as soon as the drop animation starts, not when
			// it ends.
			saveShortcut(info);
		}
	}

	/**
	 * Unlike the single-item path, the whole list is stored with addItems rather than insertItem.
	 */
	public void acceptShortcuts(DragView drag, ArrayList infolist) {
		DragSource2 view = getDragLayer();
		if (folderView != null) {
			int sortType = FolderDataManager.getInstance().getSortType(folderId);
			folderView.animateDropInList(view, drag, infolist, sortType);
			FolderDataManager.getInstance().addItems(currentMode, folderId, infolist);
		}
	}

	/**
	 * Maps currentMode to the view that owned the drag: mode 0 gives screen view 1, mode 1 the app
	 * drawer's allAppsView (screen 2), and mode 2 screen view 5. Any other mode returns null, and
	 * that null is passed on to the drop animations.
	 */
	public DragSource2 getDragLayer() {
		DragSource2 view = null;
		switch (getMode()) {
			case 0:
				view = (DragSource2) appManager.getScreenView(1);
				break;
			case 1:
				final Appdrawer appDrawer = (Appdrawer) appManager.getScreenView(2);
				view = appDrawer.allAppsView;
				break;
			case 2:
				view = (DragSource2) appManager.getScreenView(5);
				break;
			default:
				break;
		}
		return view;
	}

	private void saveShortcut(ShortcutInfo info) {
		FolderDataManager.getInstance().insertItem(currentMode, folderId, info);
	}

	/**
	 * Tries the FolderView's info first and falls back to the info stored as this view's tag; the
	 * result is null only when both are missing.
	 */
	public UserFolderInfo getFolderInfo() {
		if (folderView == null) {
			resolveChildren();
		}

		UserFolderInfo folderInfo = null;
		if (folderView != null) {
			folderInfo = folderView.getFolderInfo();
		}

		if (folderInfo == null) {
			folderInfo = (UserFolderInfo) getTag();
		}

		return folderInfo;
	}

	/**
	 * When the field is null, resolveChildren restores folderView from the first child of the
	 * inner container.
	 */
	public void openFolder() {
		if (folderView == null) {
			resolveChildren();
		}
		folderView.setOpenState(true);
	}

	public void closeFolder() {
		if (folderView == null) {
			resolveChildren();
		}
		folderView.setOpenState(false);
	}

	/**
	 * Every layout pass checks for the intro fade, but it plays at most once, because
	 * playOpenAnimation clears pendingIntro.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		playOpenAnimation();
	}

	/**
	 * The caller's listener is passed, together with this container, to ContainerRevealListener,
	 * which listens to the FolderView's open animation.
	 */
	public void openFolderAnimated(Animation.AnimationListener listener) {
		folderView.animateFolder(true, new ContainerRevealListener(this, listener));
	}

	private void playOpenAnimation() {
		if (((openMode == 1) || (openMode == 3)) && pendingIntro) {
			pendingIntro = false;
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			setHasPixelOverlayed(false);
			anim.setDuration(500);
			startAnimation(anim);
		}
	}

	/**
	 * Fades and scales about the centre together: it shrinks to nothing when hide is true and
	 * grows from nothing otherwise. A duration of 0 means 500 ms. Without a caller listener,
	 * ContainerHideListener gets the animation events.
	 */
	public void animateFolder(boolean hide, long duration, Animation.AnimationListener listener) {
		AnimationSet animSet = new AnimationSet(true);

		AlphaAnimation alphaAnim;
		ScaleAnimation scaleAnim;
		if (hide) {
			alphaAnim = new AlphaAnimation(1f, 0f);
			scaleAnim = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			alphaAnim = new AlphaAnimation(0f, 1f);
			scaleAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		}
		setHasPixelOverlayed(false);
		animSet.addAnimation(alphaAnim);
		animSet.addAnimation(scaleAnim);
		animSet.setDuration(duration == 0 ? 500 : duration);
		startAnimation(animSet);
		if (listener != null) {
			animSet.setAnimationListener(listener);
		} else {
			animSet.setAnimationListener(new ContainerHideListener(this));
		}
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// The canvas alpha is saved first; when alphaValue is below 255 it is multiplied in, so
		// children and overlays draw faded, and it is restored after the theme icon.
		int alpha = canvas.getAlpha();
		if (alphaValue != 255) {
			canvas.multiplyAlpha(alphaValue);
		}

		// While the animator runs, the background is drawn scaled by its current value about the
		// centre. Once it stops, one of three things happens: a queued collapse starts, a finished
		// expansion draws at full size, or a finished collapse draws nothing and resets
		// animProgress to 0.
		if (background != null) {
			if (animator.animate()) {
				canvas.save();
				animProgress = animator.getValue();
				canvas.scale(animProgress, animProgress, getWidth() / 2, getHeight() / 2);
				background.draw(canvas);
				canvas.restore();
			} else {
				animStarted = false;
				if (pendingClose) {
					animator.start(1f, 0f, 200);
					pendingClose = false;
				} else if (sortExpanded) {
					animProgress = 1;
					background.draw(canvas);
				} else {
					animProgress = 0;
				}
			}
		}

		// Tilt pivots about the top centre of the folder icon by translating there, rotating and
		// translating back; rotation then turns the whole view about its own centre.
		if (rotationEnabled && tilt != 0 && folderView != null) {
			canvas.translate(mWidth / 2, folderView.getTop());
			canvas.rotate(tilt);
			canvas.translate(-mWidth / 2, -folderView.getTop());
		}
		if (rotation != 0) {
			canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
		}
		super.dispatchDraw(canvas);
		drawThemeIcon(canvas);
		if (alphaValue != 255) {
			canvas.setAlpha(alpha);
		}

		// Requests another frame while the sort animation runs, so each frame advances its scale.
		if (animator.animate()) {
			invalidate();
		}
	}

	/**
	 * Draws only with theme mixing enabled and only inside a workspace CellLayout or a
	 * FolderGridView. The theme's folder icon is drawn over the FolderView at the mixer's alpha,
	 * offset to the FolderView's top-left. It invalidates whenever mixing applies, even at alpha
	 * 0, so this overlay redraws every frame.
	 */
	private void drawThemeIcon(GLCanvas canvas) {
		ThemeMixController themeMixController = ThemeMixController.getInstance();
		GLViewParent parent = this.getGLParent();
		if (themeMixController.isEnabled() && (parent instanceof CellLayout || parent instanceof FolderGridView)) {
			final int alpha = themeMixController.getAlphaFor(MixType.foldericon);
			if (alpha > 0) {
				final GLDrawable icon = themeMixController.getIconDrawable();
				if (icon != null) {
					final int flags = canvas.getAlpha();
					canvas.multiplyAlpha(alpha);
					final int mSaveFlags = canvas.save();
					canvas.translate(folderView.getLeft(), folderView.getTop());
					icon.draw(canvas);
					canvas.restoreToCount(mSaveFlags);
					canvas.setAlpha(flags);
				}
			}
			invalidate();
		}

	}

	/**
	 * Overrides the inherited alpha: the value is only stored here and applied later by
	 * dispatchDraw.
	 */
	@Override
	public void setAlpha(int alpha) {
		alphaValue = alpha;
	}

	/**
	 * Animates the gathered icons into the folder only when a view is given, but always stores
	 * items with FolderDataManager.
	 */
	public void addGatheredApps(MultiGatherView view) {
		if (view != null) {
			int sortType = FolderDataManager.getInstance().getSortType(folderId);
			folderView.animateGather(view, items, sortType);
		}
		FolderDataManager.getInstance().addItems(currentMode, folderId, items);
	}

	/**
	 * Needs both views and at least two entries in items. The first two entries become the pair
	 * merged by the animation, and the whole list is stored.
	 */
	public void acceptDragPair(DragSource2 source, GLView dragSourceView, DragView dragView) {
		if (dragSourceView != null && dragView != null && items != null && items.size() > 1) {
			int sortType = FolderDataManager.getInstance().getSortType(folderId);
			folderView.animateMergeDrop(source, dragSourceView, dragView, (ShortcutInfo) items.get(0),
					(ShortcutInfo) items.get(1), sortType);
			FolderDataManager.getInstance().addItems(currentMode, folderId, items);
		}
	}

	/**
	 * With a callback set, the folder is closed and the callback told which folder changed;
	 * without one, nothing happens, not even the close.
	 */
	@Override
	public void onTick(long time) {
		if (listener != null) {
			closeFolder();
			listener.onFolderUpdated(folderId, this);
		}
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}
	
	/**
	 * Despite its name, this passes the list to FolderView.setItems, while setItems below calls
	 * syncShortcuts.
	 */
	public void addItems(ArrayList appendList){
		folderView.setItems(appendList);
	}
	
	public void replaceItems(ArrayList itemList){
		folderView.replaceItems(itemList);
	}

	public void setItems(ArrayList moveList) {
		folderView.syncShortcuts(moveList);
	}

	/**
	 * Removes the item from the view and from the stored data under the current mode and folder
	 * id.
	 */
	public void removeShortcut(ShortcutInfo info) {
		folderView.removeItem(info);
		FolderDataManager.getInstance().removeItem(currentMode, folderId, info);
	}

	public void setLayoutStyle(int state) {
		folderView.setMultiState(state);
	}

	public void setLayoutCallback(LayoutCallback callback) {
		folderView.setLayoutCallback(callback);
	}

	/**
	 * Returns the FolderView's multi state; -1 when there is no FolderView.
	 */
	public int getMultiState() {
		return folderView != null ? folderView.getMultiState() : -1;
	}

	public void setFolderState(boolean shouldOpen, int animDuration) {
		if (this.folderView != null) {
			this.folderView.setFolderState(shouldOpen, animDuration);
		}
	}

	/**
	 * Switches the FolderView's preview mode, restoring the field first when it is null.
	 */
	public void setFolderOpen(boolean shouldPreview) {
		if (this.folderView == null) {
			resolveChildren();
		}

		if (this.folderView != null) {
			this.folderView.setPreviewMode(shouldPreview);
		}
	}

	public FolderView getFolderView() {
		if (this.folderView != null) {
			return this.folderView;
		} else {
			resolveChildren();
			return this.folderView;
		}
	}

	private LayoutListener callback;

	/**
	 * With a listener, this container registers itself on the FolderView, so onLayoutChanged can
	 * forward events with this container as the view; with null, the FolderView's callback is
	 * cleared.
	 */
	public void setContainerListener(LayoutListener callback) {
		this.callback = callback;
		if (callback != null) {
			folderView.setLayoutCallback((LayoutListener) this);
		} else {
			folderView.setLayoutCallback(callback);
		}
	}

	@Override
	public void onLayoutChanged(GLView view) {
		if (callback != null) {
			callback.onLayoutChanged(this);
		}
	}

	/**
	 * Relies on the tree built by buildFolderViews: the inner container is child 0 of this view,
	 * and the FolderView is child 0 of the container.
	 */
	private void resolveChildren() {
		if (container == null) {
			container = (GLLinearLayout) getChildAt(0);
		}

		folderView = (FolderView) container.getChildAt(0);
	}

	public void setPosition(final int[] position) {
		folderView.setAnchorLocation(position);
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	/**
	 * Also records titleVisible, which animateTitle reads. Only a GONE title is shown again, so an
	 * INVISIBLE one left by hideTitle stays as it is.
	 */
	public void setTitleShown(boolean visible) {
		if (visible) {
			if (titleView.getVisibility() == GLView.GONE) {
				titleView.setVisible(true);
				titleVisible = true;
			}
		} else {
			if (titleView.getVisibility() != GLView.GONE) {
				titleView.setVisibility(GLView.GONE);
				titleVisible = false;
			}
		}
	}

	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		folderView.setColorFilter(color, mode);
	}

	@Override
	public void cleanup() {
		releaseResources();
		super.cleanup();
	}

	/**
	 * Clears the animation of every direct child and cleans each one up before removing them all.
	 * It then empties and drops items, the tag and the background, and nulls every reference.
	 * Afterwards folderView and titleView are null.
	 */
	private void releaseResources() {
		if (folderView != null) {
			folderView.releaseResources();
		}

		int childCount = getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				GLView child = getChildAt(i);
				child.clearAnimation();
				child.cleanup();
			}
			removeAllViewsInLayout();
		}

		if (items != null) {
			items.clear();
			items = null;
		}
		setTag(null);
		if (background != null) {
			background.clear();
			background = null;
		}

		folderView = null;
		titleView = null;
		listener = null;
		callback = null;
		appManager = null;
	}

	/**
	 * Unrotated, the result is the FolderView's centre in the parent's coordinates: this view's
	 * mLeft and mTop plus the child's offset and half its size. When rotated, the point moves onto
	 * a circle around this view's centre, with 90° subtracted from the angle. For example,
	 * rotation 90 gives angle 0 radians, which puts the point arcRadius to the right of the
	 * centre.
	 */
	public int[] getCenterPosition() {
		int left = mLeft + folderView.getLeft();
		int width = folderView.getWidth();
		int top = mTop + folderView.getTop();
		int height = folderView.getHeight();
		int[] pos = new int[2];
		pos[0] = left + width / 2;
		pos[1] = top + height / 2;
		if (rotation != 0) {
			// place the icon centre on a circle around this view's centre, at the rotation angle
			if (arcRadius == -1) {
				arcRadius = Math.abs(pos[1] - (getTop() + getHeight() / 2));
			}
			double angle = rotation / 180f * Math.PI - Math.PI / 2;
			pos[0] = (int) (arcRadius * Math.cos(angle) + getLeft() + getWidth() / 2);
			pos[1] = (int) (Math.sin(angle) * arcRadius + getTop() + getHeight() / 2);
		}
		return pos;
	}

	public GLView getContentView() {
		return folderView;
	}

	/**
	 * Sets the angle in degrees used by dispatchDraw and getCenterPosition; an arcRadius already
	 * computed is not recomputed when the angle changes.
	 */
	public void setRotationAngle(float angle) {
		rotation = angle;
	}

	public float getRotationAngle() {
		return rotation;
	}

	/**
	 * Takes radians and stores degrees with the sign flipped: 0.1 rad becomes about -5.73°.
	 * dispatchDraw applies it only while rotationEnabled is set.
	 */
	public void setTilt(float tilt) {
		this.tilt = (float) -Math.toDegrees(tilt);
	}

	public void pauseFolder() {
		folderView.refreshFolderIcons();
	}

	public void resumeFolder() {
		folderView.refreshIcons();
	}

	public void addItemsAt(ArrayList items, int at) {
		folderView.updateIconsFromList(items, at);
	}
}
