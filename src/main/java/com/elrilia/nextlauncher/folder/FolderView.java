/*
 * Draws a folder icon in the GL view system and runs the animations for opening it and for
 * dropping items into it. The icon is built from five children, in this order: a frame view, a
 * face view, and three half-size preview views. dispatchDraw draws the frame first, then the
 * previews from back to front, then the face on top. The previews show the first three entries of
 * folderInfo.contents. The drop, merge and gather animations work out start and end offsets from
 * folderType, the container's size and rotation, and the anchor and parent locations. Those
 * locations must be set first, and releaseResources ends the view's use.
 */
package com.elrilia.nextlauncher.folder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLRelativeLayout;
import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.data.DockShortcutManager;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DMultiView;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.gl.widget.ext.ViewListener;
import com.elrilia.nextlauncher.advert.AdvertManager;

import com.elrilia.nextlauncher.dock.Dock;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DragSource2;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.UserFolderDialogTheme;
import com.elrilia.util.AngleUtil;
import com.elrilia.util.ComparatorUtils;
import com.elrilia.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Child order is fixed by initViews: 0 is the frame, 1 is the face, 2 to 4 are preview slots.
 * Drawing, icon refresh and color filtering all address children by these indexes.
 */
public class FolderView extends GLRelativeLayout {

	/**
	 * Child 1, the face layer. It is drawn above the previews, it is the view the open and close
	 * rotations act on, and it receives the view listener and state.
	 */
	private GLModel3DMultiView multiStateView;

	/**
	 * Child 0, the frame layer. It is drawn beneath the previews.
	 */
	private GLModel3DView backgroundView;

	/**
	 * Supplies the size, rotation, title view and inner layout used by the drop-offset math and
	 * the scale animation. It must be set before any of those run.
	 */
	private FolderViewContainer container;

	private GLDrawable faceDrawable;

	private GLDrawable frameDrawable;

	/**
	 * Taken from the pad or the phone dimension resources. It is the side of the square layout
	 * used by the frame and face children.
	 */
	private int folderIconSize;

	/**
	 * Side of each preview child. For a 96 px icon this gives 48 px.
	 */
	private int folderIconHalfSize;

	private int appIconFontSize;

	private int appIconTextPad;

	private int appIconTotalHeight;

	private int appIconSize;

	/**
	 * Diagonal step between the three preview slots. computeIconOffset and computeHorizontalOffset
	 * both use it.
	 */
	float scaleIconPadding;

	/**
	 * Passed, negated, to the gather animation as the upward travel distance.
	 */
	float iconUpFly;

	float iconBottomFly;

	UserFolderInfo folderInfo = null;

	/**
	 * Set only when the launcher activity exists at construction time. The drop methods read the
	 * drag source view from it.
	 */
	DragController dragSource = null;

	/**
	 * Holds the DragSource2 from the most recent drop or merge call.
	 */
	DragSource2 dragController;

	/**
	 * Rotation length in milliseconds for createFolderAnimation. The open and close paths
	 * overwrite it with 150 before they rotate.
	 */
	long animationDuration = 800;

	private int pendingIndex = -1;

	private final int maxCount = 10;

	/**
	 * Multiplier from degrees to radians in rotatePoint. For example, 90 degrees becomes 1.53.
	 */
	private final float radianFactor = 0.017F;

	/**
	 * Closed angle of the face. endAngle is reset to 45 by setOpenState and setCloseState, and to
	 * 90 by animateFolder.
	 */
	float startAngle = 0;

	float endAngle = 45;

	/**
	 * When true, dispatchDraw draws only previewCount preview slots, and draws the face only if
	 * drawFrontIcon is set.
	 */
	private boolean previewMode = false;

	private int previewCount = 0;

	/**
	 * Last open state that was requested. The drop methods read it to decide whether to open the
	 * folder first and delay the flight.
	 */
	boolean opening = false;

	/**
	 * Screen position arrays, stored by reference. computeSlotOffset returns without writing
	 * anything if either one is null, so the start offsets stay at zero.
	 */
	private int[] anchorLocation = null;

	private int[] parentLocation = null;

	/**
	 * Scratch pair reused by every preview draw, so drawing needs no allocation. It is null after
	 * releaseResources.
	 */
	private float[] offsets = new float[2];

	/**
	 * Chooses the offset geometry. Type 2 is treated as the dock: it casts screen 5 to Dock and
	 * projects onto its depth.
	 */
	private int folderType;

	/**
	 * Notified with null after every layout pass.
	 */
	private LayoutListener layoutCallback;

	/**
	 * Negative depth of the dock, used as the z plane for projection in animateIconToFolder.
	 */
	private float dockOffset;

	private boolean drawFrontIcon = true;

	FolderTickListener folderListener;

	/**
	 * The info must be non-null, because initViews reads its itemType and contents right away. It
	 * is stored before initViews runs for that reason.
	 */
	public FolderView(Context context, UserFolderInfo info, FolderTickListener listener) {
		super(context);

		this.folderListener = listener;
		this.folderInfo = info;

		initViews();
	}

	public void setFolderType(int type) {
		this.folderType = type;
	}

	public void setContainer(FolderViewContainer container) {
		this.container = container;
	}

	public void setLayoutCallback(LayoutListener layoutCallback) {
		this.layoutCallback = layoutCallback;
	}

	/**
	 * This path skips initViews, so no children, drawables or dimensions are set up.
	 */
	public FolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds the five children in index order. Every method that calls getChildAt depends on that
	 * order.
	 */
	private void initViews() {
		if (null != LauncherApplication.getInstance().getLauncherActivity()) {
			this.dragSource = LauncherApplication.getInstance().getLauncherActivity().getDragController();
		}
		iconUpFly = (float) getResources()
				.getDimensionPixelSize(R.dimen.folder_icon_up_fly);
		iconBottomFly = (float) getResources()
				.getDimensionPixelSize(R.dimen.folder_icon_bottom_fly);
		scaleIconPadding = (float) getResources()
				.getDimensionPixelSize(R.dimen.folder_scale_icon_padding);
		// Pad layouts use separate dimensions for the folder and app icon. appIconTotalHeight
		// comes from the same resource in both cases.
		if (!DensityUtil.usePadLayout) {
			folderIconSize = getResources().getDimensionPixelSize(R.dimen.folder_icon);
			appIconTotalHeight = getResources().getDimensionPixelSize(
					R.dimen.app_icon_total_height);
			appIconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
			appIconFontSize = getResources().getDimensionPixelSize(R.dimen.app_icon_font_size);
			appIconTextPad = getResources().getDimensionPixelSize(R.dimen.app_icon_text_pad);
		} else {
			folderIconSize = getResources().getDimensionPixelSize(R.dimen.folder_icon_pad);
			appIconTotalHeight = getResources().getDimensionPixelSize(
					R.dimen.app_icon_total_height);
			appIconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size_pad);
			appIconFontSize = getResources()
					.getDimensionPixelSize(R.dimen.app_icon_font_size_pad);
			appIconTextPad = getResources().getDimensionPixelSize(R.dimen.app_icon_text_pad_pad);
		}

		folderIconHalfSize = folderIconSize / 2;

		this.setGravity(Gravity.CENTER);

		// This one params object sizes and centers both the frame and the face. p is reassigned
		// further down for the previews.
		GLRelativeLayout.LayoutParams p = new GLRelativeLayout.LayoutParams(folderIconSize, folderIconSize);

		p.addRule(RelativeLayout.CENTER_IN_PARENT);

		this.setLayoutParams(p);

		UserFolderDialogTheme theme = ThemeManager.getInstance().shareTheme.appDrawerBean;

		// A folder with a non-zero itemType tries images from its own icon package first, falling
		// back to the theme.
		if (folderInfo.itemType != 0) {
			GLDrawable frameDrawable = loadDrawable(folderInfo.iconPackage, "folder_icon");
			GLDrawable faceDrawable = loadDrawable(folderInfo.iconPackage, "folder_icon_face");
			// The theme is used only when both images fail to load. If just one loads, the other
			// stays null.
			if (frameDrawable == null && faceDrawable == null) {
				this.frameDrawable = theme.getFolderIcon().getGLDrawable();
				this.faceDrawable = theme.getFolderIconFace().getGLDrawable();
			} else {
				this.frameDrawable = frameDrawable;
				this.faceDrawable = faceDrawable;
			}
		} else {
			this.frameDrawable = theme.getFolderIcon().getGLDrawable();
			this.faceDrawable = theme.getFolderIconFace().getGLDrawable();
		}
		backgroundView = new GLModel3DView(mContext);
		backgroundView.setBackgroundDrawable(frameDrawable);
		backgroundView.setLayoutParams(p);
		addView(backgroundView);

		// Inflated without a parent, then given the shared centered params before it is added as
		// child 1.
		multiStateView = (GLModel3DMultiView) GLLayoutInflater.from(getContext()).inflate(
				R.layout.model_multi_state, null);
		multiStateView.setBackgroundDrawable(faceDrawable);
		multiStateView.setLayoutParams(p);
		addView(multiStateView);

		p = new GLRelativeLayout.LayoutParams(folderIconHalfSize, folderIconHalfSize);
		ArrayList<ShortcutInfo> list = null;
		if (folderInfo != null && folderInfo.contents != null) {
			list = folderInfo.contents;
		}
		// childCount stays 0 when there are no contents, so the previews are added with no
		// background.
		int childCount = 0;
		if (list != null && list.size() > 0) {
			childCount = list.size();
		}
		// Three previews are always added, whatever the item count. This keeps the child count at
		// five and makes indexes 2 to 4 valid.
		for (int i = 0; i < 3; i++) {
			GLModel3DView preview = new GLModel3DView(mContext);
			preview.setLayoutParams(p);
			if (i < childCount) {
				setIconBackground(list.get(i), preview);
			}
			addView(preview);
		}

	}

	/**
	 * Merges newly installed shortcuts into the folder's items, then hands the same list to
	 * setItems to refresh the previews. Items of type 6 first reload their bitmap from
	 * iconResource.
	 */
	public void syncShortcuts(ArrayList<ShortcutInfo> addShortcuts) {
		ArrayList<ShortcutInfo> list = folderInfo.contents;
		if (list != null) {
			for (ShortcutInfo info : list) {
				if (info.itemType == 6) {
					Bitmap bitmap = AngleUtil.loadBitmap(getContext(), info.iconResource);
					if (bitmap != null) {
						info.setIcon(bitmap);
					}
				}
				Intent intent = info.intent;
				// An item matches an added shortcut when the intents are filter-equal. A fake
				// intent with a component also matches by package name.
				boolean isFake = AdvertManager.isFakeIntent(intent);
				if (addShortcuts != null) {
					// There is no break in this loop, so when several added shortcuts match one
					// item, each is applied and the last one's values remain.
					for (ShortcutInfo ai : addShortcuts) {
						if (intent.filterEquals(ai.intent) ||
								(isFake && intent.getComponent() != null
										&& ai.intent.getComponent().getPackageName()
												.equals(intent.getComponent().getPackageName()))) {
							if (info.itemType == 0) {
								// Only type-0 items take the icon model's icon for the new intent,
								// and only when the model returns one.
								if (LauncherApplication.getIconModel() != null && ai.intent != null
										&& LauncherApplication.getIconModel().getIconForIntent(ai.intent) != null) {
									info.setIcon(LauncherApplication.getIconModel().getIconForIntent(ai.intent));
								}
							}
							// Set from the item's own intent first. For a fake item it is then
							// replaced by the added shortcut's component below.
							info.componentName = intent.getComponent();
							// A title set by the user survives. Otherwise the added shortcut's
							// title is taken.
							if (!info.hasTitle) {
								info.title = ai.title;
							}
							info.dirty = true;

							// A fake item takes on the full identity of the matched shortcut, with
							// hasTitle cleared. It is then persisted through FolderDataManager
							// under the folder's id.
							if (isFake) {
								info.componentName = ai.componentName;
								info.intent = ai.intent;
								info.itemType = ai.itemType;
								info.iconPackage = ai.iconPackage;
								info.iconResource = ai.iconResource;
								info.hasTitle = false;
								info.title = ai.title;
								FolderDataManager.getInstance().updateFolderItem(folderInfo.id, info);
							}
						}
					}
				}
			}
			setItems(list);
		}

	}

	/**
	 * Rotates the face, child 1, between 0 and 90 degrees over 150 ms while fading it. The face
	 * fades out on open and back in on close. fillAfter keeps the final pose.
	 */
	public void animateFolder(boolean opening, AnimationListener listener) {
		this.opening = opening;
		endAngle = 90;
		GLView mImageDrawable = this.getChildAt(1);
		AnimationSet set = new AnimationSet(true);
		Animation rotateAnimation = null;
		Animation alphaAnim = null;
		// The pivot sits 10 px inside the face's bottom-left corner. For a face at (0, 0) with
		// height 96, the pivot is (10, 86).
		float pivotX = mImageDrawable.getLeft() + 10;
		float pivotY = mImageDrawable.getTop() + mImageDrawable.getHeight() - 10;

		if (opening) {
			animationDuration = 150;
			rotateAnimation = createRotateAnimation(startAngle, endAngle, pivotX, pivotY);
			alphaAnim = new AlphaAnimation(1.0f, 0.0f);

		} else {
			animationDuration = 150;
			rotateAnimation = createRotateAnimation(endAngle, startAngle, pivotX, pivotY);
			alphaAnim = new AlphaAnimation(0f, 1f);
		}

		set.addAnimation(rotateAnimation);
		set.addAnimation(alphaAnim);
		set.setDuration(animationDuration);
		set.setFillAfter(true);
		mImageDrawable.setHasPixelOverlayed(false);
		mImageDrawable.startAnimation(set);
		set.setAnimationListener(listener);
	}

	/**
	 * When contents exist, the given list replaces the reference directly. Otherwise a new list is
	 * created and the items are copied into it. Both paths then redraw up to three preview slots.
	 */
	public void setItems(ArrayList<ShortcutInfo> itemInfoList) {
		if (folderInfo != null && folderInfo.contents != null) {
			folderInfo.contents = itemInfoList;
		} else {
			folderInfo.contents = new ArrayList<ShortcutInfo>();
			folderInfo.contents.addAll(itemInfoList);
		}

		refreshChildIcons();
		invalidate();
	}

	/**
	 * Removes by equals and then refreshes the previews. It does nothing when the folder has no
	 * contents.
	 */
	public void removeItem(ShortcutInfo item) {
		if (folderInfo != null && folderInfo.contents != null) {
			folderInfo.contents.remove(item);
			refreshChildIcons();
			invalidate();
		}
	}

	/**
	 * With icon model type 1, only the launcher database's own shortcuts are redrawn. Otherwise
	 * any item passes. In both cases the item must be type 0 and exist.
	 */
	private void updateVisibleIcons() {
		if (folderInfo != null && folderInfo.contents != null && folderInfo.contents.size() > 0) {
			ArrayList<ShortcutInfo> list = folderInfo.contents;
			int size = list.size();
			boolean showFolderIcon = LauncherApplication.getPrefs().getProfileSettings()
					.getIconModelType() == 1;
			DockShortcutManager mgr = LauncherApplication.getLauncherDatabase();
			for (int i = 0; i < size; i++) {
				ShortcutInfo info = list.get(i);
				if ((!showFolderIcon || mgr.isOwnShortcut(info))
						&& info.itemType == 0
						&& info.exists) {
					// Item i maps to child i+2. setIconBackground ignores a null view.
					setIconBackground(info, (GLModel3DView) getChildAt(i + 2));
				}
			}
		}
	}

	/**
	 * Redraws the preview of every existing item that the launcher database does not mark as its
	 * own.
	 */
	public void refreshIcons() {
		if (folderInfo != null && folderInfo.contents != null && folderInfo.contents.size() > 0) {
			ArrayList<ShortcutInfo> list = folderInfo.contents;
			int size = list.size();
			DockShortcutManager mgr = LauncherApplication.getLauncherDatabase();
			for (int i = 0; i < size; i++) {
				ShortcutInfo info = list.get(i);
				if (!mgr.isOwnShortcut(info)
						&& info.exists) {
					setIconBackground(info, (GLModel3DView) getChildAt(i + 2));
				}
			}
		}
	}

	/**
	 * Has the same list handling as setItems, but leaves the previews and the drawing untouched.
	 */
	public void replaceItems(ArrayList<ShortcutInfo> itemInfoList) {
		if (folderInfo != null && folderInfo.contents != null) {
			folderInfo.contents = itemInfoList;
		} else {
			folderInfo.contents = new ArrayList<ShortcutInfo>();
			folderInfo.contents.addAll(itemInfoList);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (null != layoutCallback) {
			layoutCallback.onLayoutChanged(null);
		}
	}

	/**
	 * Copies the icons of the first three items onto preview children 2 to 4. Slots beyond the
	 * item count are not touched.
	 */
	public void refreshChildIcons() {
		if (folderInfo != null && folderInfo.contents != null && folderInfo.contents.size() > 0) {
			ArrayList<ShortcutInfo> list = folderInfo.contents;
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if (i < 3) {
					setIconBackground(list.get(i), (GLModel3DView) getChildAt(i + 2));
				}
			}
		}
	}

	/**
	 * A new BitmapGLDrawable wraps the item's bitmap on each call. A null icon clears the
	 * background.
	 */
	private void setIconBackground(ShortcutInfo info, GLView v) {
		if (null != v) {
			v.setBackgroundDrawable(info.getIcon() != null ? new BitmapGLDrawable(
					new BitmapDrawable(info.getIcon())) : null);
		}
	}

	/**
	 * Both values are used only by dispatchDraw, so invalidate makes the new mode show on the next
	 * frame.
	 */
	public void setFolderState(boolean previewMode, int previewCount) {
		setPreviewMode(previewMode);
		setPreviewCount(previewCount);

		invalidate();
	}

	public void setPreviewCount(int previewCount) {
		this.previewCount = previewCount;
	}

	public void setPreviewMode(boolean s) {
		previewMode = s;
	}

	/**
	 * Fills the start offsets of the flying view from its slot position, and the end offsets from
	 * the next free stack position.
	 */
	private void computeDropOffsets(DragView view, int insertAtFirst, float[] view_offset,
			float[] target_offset) {
		computeSlotOffset(insertAtFirst, view_offset);
		computeDropOffset(insertAtFirst, target_offset);
	}

	/**
	 * If the folder is not yet open, opening starts first and the flight waits 200 ms. Otherwise
	 * the flight starts at once. When it ends, FolderDragEndListener receives the whole list.
	 */
	public void animateDropInList(DragSource2 dragController, DragView dragView,
			ArrayList<ShortcutInfo> shortcuts, int sortType) {
		this.dragController = dragController;
		if (!opening) {
			setOpenState(true);
			animateDropToSlotList(200, 0, dragView, shortcuts, sortType);
		} else {
			animateDropToSlotList(0, 0, dragView, shortcuts, sortType);
		}
	}

	/**
	 * Follows the same open-then-fly timing as animateDropInList, for one shortcut.
	 * FolderAddEndListener receives the shortcut.
	 */
	public void animateDropIn(DragSource2 dragController, DragView dragView, ShortcutInfo info,
			int sortType) {
		this.dragController = dragController;
		if (!opening) {
			setOpenState(true);
			animateDropToSlot(200, 0, dragView, info, sortType);
		} else {
			animateDropToSlot(0, 0, dragView, info, sortType);
		}
	}

	/**
	 * Holds the folder at the 1.3 scale. The existing target icon is animated into the folder with
	 * start time 150, and the dragged view flies in with a 300 ms offset using pendingIndex as its
	 * slot.
	 */
	public void animateMergeDrop(DragSource2 dragController, GLView target, DragView dragView,
			ShortcutInfo targetInfo, ShortcutInfo dropInfo, int sortType) {
		this.dragController = dragController;
		setCloseState(true);
		animateIconToFolder(150, target, targetInfo);
		animateDropToSlot(300, pendingIndex, dragView, dropInfo, sortType);
	}

	public void animateGather(MultiGatherView target, ArrayList<ShortcutInfo> shortcuts,
			int sortType) {

		// The gather flight travels iconUpFly upward and iconBottomFly downward.
		// FolderAnimationListener gets the shortcuts and sort type when it ends.
		FolderAnimations.startGatherAnimation(target, 0f, -iconUpFly, iconBottomFly, new FolderAnimationListener(
				this, shortcuts, sortType));
	}

	/**
	 * The target starts one folder height above the icon and ends at slot 0's horizontal offset,
	 * with its end y at height plus half the icon size. For height 96 and half 48, that is start
	 * (0, -96) and end (-scaleIconPadding, 144).
	 */
	private void animateIconToFolder(long startTime, GLView targetView, ShortcutInfo dropInfo) {
		float[] offsets = new float[2];
		float[] offsets_ = new float[2];
		offsets[0] = 0;
		offsets[1] = -getHeight();
		offsets_[0] = computeHorizontalOffset(0);
		offsets_[1] = -offsets[1] + folderIconHalfSize;

		// For the dock, the start point is projected onto the dock's depth plane with x mirrored.
		// The end y is projected back from it.
		if (folderType == 2) {
			Dock dock = (Dock) LauncherApplication.getInstance().getLauncherActivity()
					.getScreenView(5);
			dockOffset = -dock.getDepth();
			float[] to_view_offsets = new float[2];
			GLContentView contentView = getGLRootView();
			if (null != contentView) {
				contentView.projectFromWorldToReferencePlane(offsets[0],
						offsets[1] + appIconSize / 2, dockOffset, to_view_offsets);
				offsets[1] = to_view_offsets[1];
				offsets[0] = -to_view_offsets[0];
				float[] back_project_offsets = new float[2];
				contentView.projectFromWorldToReferencePlane(offsets[0], -offsets[1], dockOffset,
						back_project_offsets);
				offsets_[1] = back_project_offsets[1];
			}
		}

		float startAlpha = 0.6f;
		AnimationSet set = FolderAnimations.createDropAnimation(0f, folderType, 0, targetView, offsets[0],
				offsets[1], offsets_[0], offsets_[1], startAlpha, new FolderDropListener(this,
						targetView, dropInfo));
		set.setStartTime(startTime);
		targetView.startAnimation(set);
	}

	/**
	 * Start position of the flying view in parent coordinates. Type 1 example: parent height 200,
	 * icon 96, text pad 4, title 20 gives (200 - 120) / 2 = 40. With anchor y 300 that is 340,
	 * minus 24 for a quarter icon is 316, and minus a parent y of 100 gives 216.
	 */
	private void computeSlotOffset(int insertAtLast, float[] offsets) {
		if (null == anchorLocation || null == parentLocation) {
			return;
		}
		int parentWidth = container.getWidth();
		int parentHeight = container.getHeight();
		float offsetX = 0f;
		float offsetY = 0f;
		if (1 == folderType) {
			offsetX = anchorLocation[0] + parentWidth / 2;
			offsetY = (parentHeight - (folderIconSize + appIconTextPad + container.getTitleView()
					.getHeight())) / 2;
			offsetY = anchorLocation[1] + offsetY;
			offsetX -= parentLocation[0];
			offsetY -= folderIconHalfSize / 2;
			offsetY -= parentLocation[1];
		} else if (2 == folderType) {
			offsetX = (float) (anchorLocation[0] + parentWidth / 2) - parentLocation[0];
			offsetY = anchorLocation[1] + folderIconSize;
			offsetY -= parentLocation[1];
			if (DensityUtil.usePadLayout) {
				offsetY -= folderIconSize / 2;
			}
		} else if (0 == folderType) {
			float rotation = container.getRotation();
			float x = parentWidth / 2;
			float y = parentHeight / 2;
			float offsetH = container.getHeight() / 2;
			float offsetV = (parentHeight - appIconTotalHeight) / 2;
			float[] to_view_offsets = new float[2];
			rotatePoint(x, y, offsetH, rotation, to_view_offsets);
			offsetX = anchorLocation[0] + to_view_offsets[0] - parentLocation[0];
			offsetY = anchorLocation[1] - offsetV + to_view_offsets[1] - parentLocation[1];
		}
		offsets[0] = offsetX;
		offsets[1] = offsetY;
	}

	/**
	 * End position of a dropped item. With fewer than three items it is the next empty preview
	 * slot, with extra drop for types 1 and 2. With three or more it is (0, folderIconHalfSize).
	 */
	private void computeStackOffset(float[] offsets) {
		int maxOfCounts = 3;
		int currentCount = folderInfo.contents.size() > maxOfCounts ? maxOfCounts : folderInfo.contents.size();
		if (currentCount < maxOfCounts) {
			int index = currentCount; // point to the next view
			float[] iconOffsets = new float[2];
			computeIconOffset(index, iconOffsets);
			float offsetX = computeHorizontalOffset(index);
			float offsetY = iconOffsets[1];
			if (folderType == 1) {
				offsetY += appIconFontSize;
			} else if (folderType == 2) {
				offsetY += folderIconHalfSize / 2;
			}
			offsets[0] = offsetX;
			offsets[1] = offsetY;
		} else {
			offsets[0] = 0f;
			offsets[1] = folderIconHalfSize;
		}
	}

	/**
	 * Type 0 turns the stack offset into the container's rotated frame. At rotation 0, rotatePoint
	 * returns (x, y - d), so the result is (0, d) with d = height/2 - offsetY. For example, height
	 * 200 and offset 60 give (0, 40).
	 */
	private void computeDropOffset(int insertAtFirst, float[] offsets) {
		computeStackOffset(offsets);
		if (0 == folderType) {
			float[] to_view_offsets = new float[2];
			float x = container.getWidth() / 2;
			float y = container.getHeight() / 2;
			x -= offsets[0];
			y -= offsets[1];
			float offsetH = container.getHeight()/2 ;
			offsetH -= offsets[1];
			float rotation = container.getRotation();
			rotatePoint(x, y, offsetH, rotation, to_view_offsets);
			offsets[0] = x - to_view_offsets[0];
			offsets[1] = (y - to_view_offsets[1]);
		}
	}

	/**
	 * The delay is applied as a start offset, so opening can run first.
	 */
	private void animateDropToSlot(long t_time, int viewIndex, DragView dragView,
			ShortcutInfo dragInfo, int sortType) {
		float[] view_offsets = new float[2];
		float[] target_offsets = new float[2];
		computeDropOffsets(dragView, viewIndex, view_offsets, target_offsets);
		AnimationSet set = FolderAnimations.createDropAnimation(computeDragOffsetX(), folderType, viewIndex,
				dragView, view_offsets[0], view_offsets[1], target_offsets[0], target_offsets[1],
				.5f, new FolderAddEndListener(this, dragInfo, sortType, dragView));
		set.setStartOffset(t_time);
		// the drag view flies into the folder: FolderAddCleanupTask takes it away at the end
		dragSource.setKeepDragView(true);
		dragView.startAnimation(set);
	}



	/**
	 * Unlike animateDropToSlot, this path does not ask the drag controller to keep the drag view.
	 */
	private void animateDropToSlotList(long t_Time, int viewIndex, DragView dragView,
			ArrayList<ShortcutInfo> shortcuts, int sortType) {
		float[] view_offsets = new float[2];
		float[] target_offsets = new float[2];
		computeDropOffsets(dragView, viewIndex, view_offsets, target_offsets);
		AnimationSet set = FolderAnimations.createDropAnimation(computeDragOffsetX(), folderType, viewIndex,
				dragView, view_offsets[0], view_offsets[1], target_offsets[0], target_offsets[1],
				.5f, new FolderDragEndListener(this, shortcuts, sortType, dragView));
		set.setStartOffset(t_Time);
		dragView.startAnimation(set);
	}

	/**
	 * Draws the frame, then the previews, then the face, so the face covers the previews. Preview
	 * mode changes which previews and layers are drawn.
	 */
	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// scale to the shared 3D icon size when it differs from the folder icon size
		if (GLModel3DView.scaleSize > 0 && GLModel3DView.scaleSize != folderIconSize) {
			// Scales around the icon center. For example, a shared size of 120 over a 96 px icon
			// gives 1.25 around (48, 48).
			float scale = GLModel3DView.scaleSize * 1.0f / folderIconSize;
			canvas.scale(scale, scale, folderIconSize / 2,
					folderIconSize / 2);
		}
		if (previewMode) {
			drawPreview(canvas);
		} else {
			drawFirstChild(canvas);
			drawPreviewIcons(canvas);
			drawSecondChild(canvas);
		}
	}

	/**
	 * Opening scales the container from 1 to 1.3 and reports to FolderOpenStartListener. Closing
	 * rotates the face back over 150 ms and reports to FolderExpandEndListener.
	 */
	public void setOpenState(boolean isOpen) {
		opening = isOpen;
		endAngle = 45;
		if (isOpen) {
			createScaleAnimation(1, opening).setAnimationListener(
					new FolderOpenStartListener(this));
		} else {
			animationDuration = 150;
			createFolderAnimation(endAngle, startAngle).setAnimationListener(
					new FolderExpandEndListener(this));
		}
	}

	/**
	 * Passing true starts a scale that stays at 1.3. Passing false rotates the face back with
	 * FolderCollapseEndListener.
	 */
	public void setCloseState(boolean isOpen) {
		opening = isOpen;
		endAngle = 45;
		if (isOpen) {
			createScaleAnimation(0, opening).setAnimationListener(
					new FolderScaleStartListener(this));
		} else {
			animationDuration = 150;
			createFolderAnimation(endAngle, startAngle).setAnimationListener(
					new FolderCollapseEndListener(this));
		}
	}

	/**
	 * Scales over 300 ms with fillAfter. Type 0 starts at 1.3 instead of 1. The container's inner
	 * layout is animated when it exists, otherwise this view is.
	 */
	Animation createScaleAnimation(int type, boolean isOpen) {

		ScaleAnimation scaleAnimation = null;
		float scaleFactor = 1.3f;
		if (isOpen) {
			float startFactor = 1;
			if (type == 0) {
				startFactor = 1.3f;
			}
			scaleAnimation = new ScaleAnimation(startFactor, scaleFactor, startFactor, scaleFactor,
					1, 0.5f, 1, 0.5f);
			scaleAnimation.setFillAfter(true);
		} else {
			scaleAnimation = new ScaleAnimation(scaleFactor, 1f, scaleFactor, 1f,
					1, 0.5f, 1, 0.5f);
			scaleAnimation.setFillAfter(true);
		}
		scaleAnimation.setDuration(300);
		GLLinearLayout container = this.container.getContainer();
		if (container != null) {
			container.startAnimation(scaleAnimation);
			scaleAnimation.setAnimationListener(new FolderLayoutHideListener(this, container));
		} else {
			this.startAnimation(scaleAnimation);
		}
		return scaleAnimation;
	}

	/**
	 * Draws previewCount slots from last to first. Slot 0 is drawn last and appears in front.
	 */
	public void drawPreview(GLCanvas canvas) {
		drawFirstChild(canvas);
		if (previewCount > 0) {
			for (int i = previewCount - 1; i >= 0; i--) {
				canvas.save();
				GLView child = getChildAt(i + 2);
				if (child != null) {
					computeIconOffset(i, offsets);
					canvas.translate(offsets[0], offsets[1]);
					drawChild(canvas, child, getDrawingTime());
				}
				canvas.restore();
			}
		}
		// Callers can hide the face in preview mode through setDrawFront.
		if (drawFrontIcon) {
			drawSecondChild(canvas);
		}
	}

	public void setDrawFront(boolean draw) {
		drawFrontIcon = draw;
	}

	private void drawFirstChild(GLCanvas canvas) {
		long drawingTime = getDrawingTime();
		GLView child = getChildAt(0);
		if (child != null) {
			drawChild(canvas, child, drawingTime);
		}
	}

	private void drawSecondChild(GLCanvas canvas) {
		long drawingTime = getDrawingTime();
		GLView child = getChildAt(1);
		if (child != null) {
			drawChild(canvas, child, drawingTime);
		}
	}

	/**
	 * Rotates the face around the same pivot as animateFolder, using the current
	 * animationDuration. fillAfter keeps the pose, and FolderHideListener is attached.
	 */
	Animation createFolderAnimation(float startAngle, float endAngle) {
		GLView mImageDrawable = this.getChildAt(1);
		Animation rotateAnimation = createRotateAnimation(startAngle, endAngle,
				mImageDrawable.getLeft() + 10, mImageDrawable.getTop() + mImageDrawable.getHeight()
						- 10);
		rotateAnimation.setDuration(animationDuration);
		rotateAnimation.setFillAfter(true);
		mImageDrawable.startAnimation(rotateAnimation);
		rotateAnimation.setAnimationListener(new FolderHideListener(this));
		return rotateAnimation;
	}

	/**
	 * The angles are handed to BounceAnimation in end, start order.
	 */
	private Animation createRotateAnimation(float startAngle, float endAngle, float pixd,
			float pivotY) {
		BounceAnimation rotateAnimation = new BounceAnimation(this, endAngle, startAngle, pixd,
				pivotY);
		return rotateAnimation;
	}

	/**
	 * Clearing the face's animation drops the pose held by fillAfter.
	 */
	public void clearFolderAnimation() {
		GLView mImageDrawable = this.getChildAt(1);
		if (mImageDrawable != null) {
			mImageDrawable.clearAnimation();
		}
	}

	/**
	 * Draws at most three preview children. Each is translated to its slot inside a save/restore
	 * pair, so translations don't add up.
	 */
	private void drawPreviewIcons(GLCanvas canvas) {
		int maxOfCounts = 3;

		if (folderInfo != null && folderInfo.contents != null) {
			int currentCount = folderInfo.contents.size() > maxOfCounts ? maxOfCounts
					: folderInfo.contents.size();
			if (currentCount > 0) {
				for (int i = currentCount - 1; i >= 0; i--) {
					canvas.save();
					GLView preview = getChildAt(i + 2);
					if (preview != null) {
						computeIconOffset(i, offsets);
						canvas.translate(offsets[0], offsets[1]);
						drawChild(canvas, preview, getDrawingTime());
					}

					canvas.restore();
				}
			}
		}
	}

	/**
	 * Position of a preview icon inside the 3D folder icon.
	 */
	private void computeIconOffset(int index, float[] coords) {

		// Integer arithmetic centers a half-size child. For icon 96 and padding 8 the base is 24,
		// giving slot 0 (16, 32), slot 1 (24, 24) and slot 2 (32, 16). Any other index leaves
		// coords unchanged.
		float viewOffsetX = folderIconSize / 2 - folderIconHalfSize / 2;
		float viewOffsetY = folderIconSize / 2 - folderIconHalfSize / 2;
		switch (index) {
			case 0:
				coords[0] = viewOffsetX - scaleIconPadding;
				coords[1] = viewOffsetY + scaleIconPadding;
				break;
			case 1:
				coords[0] = viewOffsetX;
				coords[1] = viewOffsetY;
				break;
			case 2:
				coords[0] = viewOffsetX + scaleIconPadding;
				coords[1] = viewOffsetY - scaleIconPadding;
				break;
			default:
				break;
		}
	}

	/**
	 * Horizontal position of a slot relative to the center: -padding for slot 0, 0 for slot 1,
	 * +padding for slot 2.
	 */
	private float computeHorizontalOffset(int index) {

		float offsetX = 0;
		switch (index) {
			case 0:
				offsetX = 0 - scaleIconPadding;
				break;
			case 2:
				offsetX = 0 + scaleIconPadding;
				break;
			default:
				break;
		}
		return offsetX;
	}

	public UserFolderInfo getFolderInfo() {

		return this.folderInfo;
	}

	/**
	 * @param viewListener
	 *            the listener passed to the multi state view
	 */
	public void setViewListener(ViewListener viewListener) {
		if (multiStateView != null) {
			multiStateView.setViewListener(viewListener);
		}
	}

	public void setMultiState(int state) {
		if (multiStateView != null) {
			multiStateView.setState(state);
		}
	}

	public int getMultiState() {
		return multiStateView != null ? multiStateView.getState() : 0;
	}

	public void setAnchorLocation(int[] l) {
		this.anchorLocation = l;
	}

	public void setParentLocation(int[] l) {
		this.parentLocation = l;
	}

	/**
	 * Tints the frame and the face, then the bitmap backgrounds of preview children 2 to 4.
	 */
	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		if (faceDrawable != null) {
			faceDrawable.setColorFilter(color, mode);
		}
		if (frameDrawable != null) {
			frameDrawable.setColorFilter(color, mode);
		}
		int childCount = this.getChildCount();
		for (int i = 2; i < childCount && i < 5; i++) {
			GLView child = getChildAt(i);
			Drawable d = child.getBackground();
			if (null != d && d instanceof BitmapGLDrawable) {
				((BitmapGLDrawable) child.getBackground()).setColorFilter(color, mode);
			}
		}
	}

	/**
	 * Clears the animations and cleans up every child, then removes them. It also empties the
	 * contents list in place and nulls the shared state. Drawing and the drop methods read these
	 * fields, so nothing should use the view afterward.
	 */
	public void releaseResources() {
		GLView child = null;
		int childCount = this.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				child = this.getChildAt(i);
				child.clearAnimation();
				child.cleanup();
			}

			this.removeAllViewsInLayout();
		}

		if (folderInfo != null) {
			if (folderInfo.contents != null) {
				folderInfo.contents.clear();
			}
			folderInfo = null;
		}

		if (faceDrawable != null) {
			faceDrawable.clear();
			faceDrawable = null;
		}

		if (frameDrawable != null) {
			frameDrawable.clear();
			frameDrawable = null;
		}

		anchorLocation = null;

		parentLocation = null;
		multiStateView = null;
		backgroundView = null;
		folderListener = null;

		offsets = null;

		dragController = null;
		layoutCallback = null;

		this.dragSource = null;
	}

	/**
	 * Rotation for the flying view: the container rotation minus the source icon's angle when the
	 * source is an IconView. For example, 30 minus 10 gives 20.
	 */
	private float computeDragOffsetX() {
		float iconOffsetX = 0f;
		if (dragSource.getDragSourceView() != null && dragSource.getDragSourceView() instanceof IconView) {
			IconView tag = (IconView) dragSource.getDragSourceView();
			iconOffsetX = tag.getIconAngle();
		}
		return container.getRotation() - iconOffsetX;

	}

	// Point at distance offset from (x, y) in the direction given by rotation in degrees.
	public void rotatePoint(float x, float y, float offset, float rotation, float[] offsets) {
		if (rotation >= 0 && rotation < 90) {
			float radian = rotation * radianFactor;
			offsets[0] = (sinScaled(radian, offset)) + x;
			offsets[1] = y - (cosScaled(radian, offset));
		} else if (rotation >= 90 && rotation < 180) {
			float radian = (180 - rotation) * radianFactor;
			offsets[0] = (sinScaled(radian, offset)) + x;
			offsets[1] = (cosScaled(radian, offset)) + y;
		} else if (rotation >= 180 && rotation < 270) {
			float radian = (rotation - 180) * radianFactor;
			offsets[0] = x - (sinScaled(radian, offset));
			offsets[1] = (cosScaled(radian, offset)) + y;
		} else if (rotation >= 270 && rotation < 360) {
			float radian = (360 - rotation) * radianFactor;
			offsets[0] = x - (sinScaled(radian, offset));
			offsets[1] = y - (cosScaled(radian, offset));
		}

	}

	private float cosScaled(float t, float offset) {
		return (float) Math.cos(t) * offset;
	}

	private float sinScaled(float t, float offset) {
		return (float) Math.sin(t) * offset;
	}

	@Override
	public void getHitRect(Rect outRect) {
		// The touch area reaches above the view by the app icon top margin. The right edge is
		// extended by half of mLeft.
		outRect.set(
				mLeft,
				mTop
						- getResources().getDimensionPixelSize(R.dimen.app_icon_margin_top),
				mRight + mLeft / 2, mBottom);
	}

	/**
	 * Only drawables that currently exist are replaced. For a folder with its own package, a
	 * failed load leaves null here, with no theme fallback. The preview icons are then redrawn.
	 */
	public void refreshFolderIcons() {
		if (folderInfo.itemType != 0) {
			if (frameDrawable != null) {
				frameDrawable.clear();
				this.frameDrawable = loadDrawable(folderInfo.iconPackage, "folder_icon");
			}

			if (faceDrawable != null) {
				faceDrawable.clear();
				this.faceDrawable = loadDrawable(folderInfo.iconPackage, "folder_icon_face");
			}
		} else {

			UserFolderDialogTheme theme = ThemeManager.getInstance().shareTheme.appDrawerBean;

			if (frameDrawable != null) {
				frameDrawable.clear();
				this.frameDrawable = theme.getFolderIcon().getGLDrawable();
			}

			if (faceDrawable != null) {
				faceDrawable.clear();
				this.faceDrawable = theme.getFolderIconFace().getGLDrawable();
			}
		}
		backgroundView.setBackgroundDrawable(frameDrawable);
		multiStateView.setBackgroundDrawable(faceDrawable);
		updateVisibleIcons();
	}

	/**
	 * For type-7 items whose iconPackage is in pk, types 1 and 4 fetch a new icon. Type 3 takes
	 * the default icon and recycles the old bitmap first. Only the first matching package is
	 * applied.
	 */
	public void updateIconsFromList(ArrayList<String> pk, int type) {
		if (folderInfo != null && folderInfo.contents != null && folderInfo.contents.size() > 0) {
			ArrayList<ShortcutInfo> list = folderInfo.contents;
			int size = list.size();
			for (int index = 0; index < size; index++) {
				ShortcutInfo scInfo = list.get(index);
				if (scInfo.itemType == 7) {
					for (String p : pk) {
						if (scInfo.iconPackage.equals(p)) {
							Bitmap b = null;
							if (type == 1 || type == 4) {
								b = LauncherApplication.getIconModel().getIcon(scInfo);
							} else if (type == 3) {
								b = LauncherApplication.getIconModel().getDefaultIcon();
								if (b != null && scInfo.getIcon() != null) {
									scInfo.getIcon().recycle();
								}
							}
							if (b != null) {
								scInfo.setIcon(b);
							}
							break;
						}
					}
					// Every type-7 item in the first three slots gets its preview redrawn, whether
					// or not it matched.
					if (index < 3) {
						setIconBackground(scInfo, (GLModel3DView) getChildAt(index + 2));
					}
				}
			}
		}
	}

	/**
	 * Sets the views directly without touching the drawable fields, so a later reload or color
	 * filter works on the fields' drawables instead.
	 */
	public void setIconDrawables(Drawable frameDrawable, Drawable faceDrawable) {
		if (backgroundView != null) {
			backgroundView.setBackgroundDrawable(frameDrawable);
		}
		if (multiStateView != null) {
			multiStateView.setBackgroundDrawable(faceDrawable);
		}
	}

	/**
	 * A null package resolves against the launcher's own resources. If the name is missing,
	 * getIdentifier gives 0 and getDrawable throws. Every failure, including running out of
	 * memory, is logged and returns null, which callers treat as "fall back to the theme".
	 */
	public static GLDrawable loadDrawable(String pkg_name, String iconName) {
		GLDrawable drawable = null;
		Resources resources = null;
		try {
			if (iconName != null) {
				Resources resOfThemeApp = null;
				if (pkg_name == null) {
					resOfThemeApp = LauncherApplication.getInstance().getApplicationContext().getResources();
				} else {
					PackageManager pm = LauncherApplication.getInstance().getApplicationContext().getPackageManager();
					resOfThemeApp = pm.getResourcesForApplication(pkg_name);
				}
				resources = resOfThemeApp;
				int id = resources.getIdentifier(iconName, "drawable", pkg_name);
				drawable = GLDrawable.getDrawable(resources, id);
				if (drawable == null) {
					drawable = GLDrawable.getDrawable(resources.getDrawable(id));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Works like refreshFolderIcons, but it falls back to the theme when a package drawable fails
	 * to load, and it leaves the preview icons alone.
	 */
	public void reloadIcons() {
		UserFolderDialogTheme theme = ThemeManager.getInstance().shareTheme.appDrawerBean;
		if (folderInfo.itemType != 0) {
			if (frameDrawable != null) {
				frameDrawable.clear();
				this.frameDrawable = loadDrawable(folderInfo.iconPackage, "folder_icon");
			}

			if (faceDrawable != null) {
				faceDrawable.clear();
				this.faceDrawable = loadDrawable(folderInfo.iconPackage, "folder_icon_face");
			}

			if (frameDrawable == null) {
				this.frameDrawable = theme.getFolderIcon().getGLDrawable();
			}

			if (faceDrawable == null) {
				this.faceDrawable = theme.getFolderIconFace().getGLDrawable();
			}
		} else {

			if (frameDrawable != null) {
				frameDrawable.clear();
				this.frameDrawable = theme.getFolderIcon().getGLDrawable();
			}

			if (faceDrawable != null) {
				faceDrawable.clear();
				this.faceDrawable = theme.getFolderIconFace().getGLDrawable();
			}
		}
		backgroundView.setBackgroundDrawable(frameDrawable);
		multiStateView.setBackgroundDrawable(faceDrawable);
	}

	/**
	 * The type picks the getter name, direction and comparison kind passed to ComparatorUtils.
	 * Type 1 and the default compare titles ascending. Type 2 compares existence time descending
	 * and type 3 ascending, both with sort_type 2.
	 */
	void insertSorted(List<ShortcutInfo> src, int type) {

		int sort_type = 2;
		String sort = "ASC";
		String check_method = "getTitle";
		Class[] check_method2 = null;
		Object[] check_method3 = null;
		switch (type) {
			case 1:
				sort = "ASC";
				check_method = "getTitle";
				sort_type = 0;
				break;
			case 2:
				sort = "DESC";
				check_method = "getExistDateTime";
				break;
			case 3:
				sort = "ASC";
				check_method = "getExistDateTime";
				break;
			default:
				sort_type = 0;
				break;
		}

		Iterator<ShortcutInfo> it = src.iterator();
		ArrayList<ShortcutInfo> data = folderInfo.contents;
		int currSize = data.size();
		// An empty folder takes every new item and sorts the whole list once.
		if (0 == currSize) {
			data.addAll(src);
			if (sort_type == 2) {
				ComparatorUtils.sortByMethodAsLong(data, check_method, check_method2, check_method3, sort);
			} else {
				ComparatorUtils.sortByMethod(data, check_method, check_method2, check_method3, sort);
			}
		} else {
			// Each new item scans the existing items from the end. It is inserted right after the
			// first one for which compareByMethod is positive, or at index 0 when none is. For
			// example, with [A, C], C is tested before A.
			while (it.hasNext()) {
				ShortcutInfo currInfo = it.next();
				for (int index = data.size() - 1; index >= 0; index--) {
					ItemInfo comparedInfo = data.get(index);
					if (comparedInfo instanceof ShortcutInfo
							&& ComparatorUtils.compareByMethod(check_method, check_method2,
									check_method3, sort, currInfo, comparedInfo, sort_type) > 0) {
						data.add(index + 1, currInfo);
						break;
					}
					if (0 == index) {
						data.add(0, currInfo);
					}
				}
			}
		}
	}

}
