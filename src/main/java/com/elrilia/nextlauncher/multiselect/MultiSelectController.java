/*
 * Drives the multi-select stack: it keeps the selected GLViews and, for each one, puts a
 * MultiSelectView copy on mTemplateLayer and animates it between the item's own place and a stack
 * of at most three layers whose top-left corner is baseX/baseY. startGather and
 * startGatherAtSlotAnimated compute that corner and place copies at their sources, with layout
 * callbacks that fly them into the stack. startGatherAnimation does the reverse, placing copies in
 * the stack and sending them back. Each step asks findVisibleContainer which registered container
 * is showing, and its state chooses the offsets: 2 for the app drawer, 1 for screen-indexed pages.
 * mState, running_count1 and the selection flags are shared with the callback classes in this
 * package, and cleanup resets them.
 */
package com.elrilia.nextlauncher.multiselect;

import android.content.Context;
import android.util.FloatMath;

import com.go.gl.ICleanup;
import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.Rotate3DAnimation;
import com.go.gl.animation.RotateAnimation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DMultiView;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.animations.TranslateValueAnimation;
import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;
import com.elrilia.nextlauncher.folder.FolderView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.templateLayer.TemplateLayer;
import com.elrilia.nextlauncher.workspace.CellLayout;
import com.elrilia.nextlauncher.workspace.GestureArrangeLayer;
import com.elrilia.util.AngleUtil;
import com.elrilia.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * MultiSelect 动画逻辑控制类；
 * 负责MultiSelect动画的执行以及后续处理；
 * 
 */
public class MultiSelectController implements ICleanup, AnimationListener {
	
	private Context mContext;
	
	/**
	 * Held weakly; once the host is gone, isContainerVisible falls back to the container's own
	 * visibility.
	 */
	private WeakReference mLauncherRef;
	
	/**
	 * Registered containers, searched from the last one added, so a later visible container wins.
	 */
	private ArrayList<MultiSelectContainer> mContainers;
	
	/**
	 * 堆叠整体左上角的位置；
	 */
	int baseX, baseY;
	
	private int mScreenIndex;//选中状态point所在的screen index；
	
	/**
	 * In the app drawer this page index shifts copies by -mSlotIndex times the page height
	 * (vertical mode) or cellWidth; for example, slot 2 with cellWidth 300 gives -600.
	 */
	private int mSlotIndex = -1;//slot index;
	
	/**
	 * Tilt passed to every showWithRotation and to the gather view; a flipped reverse gather
	 * rotates it back out.
	 */
	private float mTiltAngle = 0f;
	
	ArrayList mSelectedItems;//做MultiSelect操作的一组view；
	
	/**
	 * Copies currently on the template layer; shiftAnimations retargets their
	 * TranslateValueAnimations.
	 */
	ArrayList<MultiSelectView> mAnimatingViews;
	/**
	 * Filled by runGatherAnimation before each set starts, so onAnimationStart can report the
	 * copy's source view.
	 */
	HashMap<Animation, MultiSelectView> mAnimationToView;
	
	GLView mSelectedView;//当前选中的主图标的view 假如图标有一个，就取此项的值;
	
	TemplateLayer mTemplateLayer;
	
	MultiGatherView mGatherView;
	
	SelectionListener mSelectionListener;
	
	/**
	 * 当前进行到哪个阶段；0本阶段位初始状态;
	 */
	int mState = 0;
	
	/**
	 * Set by startReverseGather; runGatherAnimation reads it for the tilt undo and passes it to
	 * attachView.
	 */
	boolean mFlipped = false;
	
	/**
	 * Finished-animation counter shared with the callbacks. It is reset to 0 when stacking starts,
	 * incremented by GatherReturnEndListener, set to the item count by startGatherAnimation, and
	 * set to any value by setFinishedCount.
	 */
	int running_count1 = 0;
	
	private boolean mHasOpenFolder = false;
	
	/**
	 * Kept in step by addSelected and removeSelected, which count only FolderViewContainer items;
	 * hasOpenFolder derives from it.
	 */
	public int mFolderCount = 0;//在做手势操作图标时，用是记录有多少Folde图标被选中
	
	/**
	 * True from the start of stacking until GatherReturnEndListener or cleanup clears it.
	 */
	boolean mIsInSelection;
	
	boolean mIsRunning;
	
	public Comparator itemComparator = new ItemIndexComparator(this);
	
	/**
	 * Copied from DensityUtil here and in refreshCellSize; used as the horizontal step between
	 * pages.
	 */
	private int cellWidth;
	
	private int cellHeight;
	
	private int offsetX;

	private int offsetY;

	/**
	 * Only a weak reference to the host is kept; the cell size is captured once here.
	 */
	public MultiSelectController(LauncherHost launcher) {
		mLauncherRef = new WeakReference(launcher);
		mContext = launcher.getContext();
		mSelectedItems = new ArrayList();
		mAnimatingViews = new ArrayList<MultiSelectView>();
		mAnimationToView = new HashMap<Animation, MultiSelectView>();
		mContainers = new ArrayList();
		running_count1 = 0;
		cellWidth = DensityUtil.cellWidth;
		cellHeight = DensityUtil.cellHeight;
		mIsInSelection = false;
		mIsRunning = false;
	}
	
	public void setTemplateLayer(TemplateLayer layer) {
		mTemplateLayer = layer;
	}
	
	public TemplateLayer getTemplateLayer() {
		return mTemplateLayer;
	}
	
	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}
	
	/**
	 * Stacks the selection over v. It computes the stack corner from v, then puts a copy of each
	 * selected item at its own place with a GatherStackCallback that flies it into its layer once
	 * laid out.
	 */
	public void startGather(GLView v){
		mState = 1;
		mSelectedView = v;
		// After sorting, v is moved to the front so it always takes layer 0; the other items keep
		// their sorted order.
		Collections.sort(mSelectedItems, itemComparator);
		mSelectedItems.remove(v);
		mSelectedItems.add(0, v);
		if (mSelectedItems == null || mSelectedItems.size() <= 0) {
			return;
		}
		
		int visible_num = 3;
		
		GLView glView = null;
		if (v instanceof IconView){
			glView = v.findViewById(R.id.multmodel);
		} else if (v instanceof FolderViewContainer){
			glView = ((FolderViewContainer)v).getFolderView();
			((FolderView)glView).setFolderState(true, 3);
		}
		mIsInSelection = true;
	
		visible_num = (mSelectedItems.size() <=3 )? mSelectedItems.size() : visible_num;
		// The stack is the model's size plus one spacing per extra layer, centred in v, or inset 4
		// when it is larger. For example, model 100, spacing 10, three layers and v width 160 give
		// width 120 and offsetX 20.
		int width = glView.getWidth() + (visible_num -1) * MultiSelectDimens.spacing;
		int height = glView.getHeight() + (visible_num -1) * MultiSelectDimens.spacing;
		int offsetX = (width > v.getWidth())? 4 :(v.getWidth() - width) / 2;
		int offsetY = (height > v.getHeight())? 4 :(v.getHeight() - height) / 2;
		baseX = offsetX + v.getLeft(); //计算出堆叠整体的左上侧的位置
		baseY = v.getTop();
		//current on app drawer
		MultiSelectContainer cont = findVisibleContainer();
		// In the app drawer the stack top follows the model's top inside v rather than the centred
		// offset.
		if (cont.getState() == 2){
			baseY = v.getTop() + glView.getTop();
		} else {
			baseY = v.getTop() + offsetY;
		}
		ItemInfo tag = (ItemInfo)v.getTag();
		mScreenIndex = tag.screenIndex; // The screen index is recorded
		running_count1 = 0;
		// The template layer is prepared before any copy is added to it.
		mTemplateLayer.prepare();
		cont = findVisibleContainer();
		// Outside the app drawer the workspace is disabled while the stack forms.
		if (cont.getState() != 2){
			LauncherApplication.getInstance().getLauncherActivity().setWorkspaceEnabled(false);
		}
		GLView view = null;
		// Placed from the last item down, so v at index 0 is placed last.
		for (int i = mSelectedItems.size() - 1; i >= 0; i--) {
			view = (GLView) mSelectedItems.get(i);
			placeSelectedView(view, visible_num, i);
		}
	}
	
	public GLView getSelectedView() {
		return mSelectedView;
	}
	
	public int[] getPosition() {
		return new int[] {baseX, baseY };
	}
	
	public void setSelectedView(GLView v) {
		mSelectedView = v;
	}
	
	public ArrayList getSelectedItems() {
		return mSelectedItems;
	}
	
	public void setSelectedItems(ArrayList l) {
		mSelectedItems = l;
	}
	
	public void setCurrentScreen(int index) {
		mSlotIndex = index;
	}
	
	public void setGatherView(GLView view) {
		if (view instanceof MultiGatherView) {
			mGatherView = (MultiGatherView) view;
		}
	}
	
	public MultiGatherView getGatherView() {
		return mGatherView;
	}
	
	public void startGatherAtSlot(GLView v, int slotIndex) {
		mSlotIndex = slotIndex;
		startGather(v);
	}
	
	/**
	 * Like startGather, but it neither sorts nor disables the workspace. The model is looked up
	 * only by R.id.multmodel, and copies use GatherReturnCallback, whose end listener finally
	 * calls createGatherView.
	 */
	public void startGatherAtSlotAnimated(GLView selectedView, int slotIndex, boolean animated) {
		mSlotIndex = slotIndex;
		mState = 1;
		mSelectedView = selectedView;
		mSelectedItems.remove(selectedView);
		mSelectedItems.add(0, selectedView);
		
		if (mSelectedItems == null || mSelectedItems.size() <= 0) {
			return;
		}
		
		int visible_num = 3;
		GLView v = selectedView.findViewById(R.id.multmodel);
		mIsInSelection = true;
				
		visible_num = (mSelectedItems.size() > 3)? 3 :mSelectedItems.size();
		int width = v.getWidth() + (visible_num -1) * MultiSelectDimens.spacing;
		int height = v.getHeight() + (visible_num -1) * MultiSelectDimens.spacing;
		int offsetX = (width > selectedView.getWidth())? 4 :(selectedView.getWidth() - width) / 2;
		int offsetY = (height > selectedView.getHeight())? 4 :(selectedView.getHeight() - height) / 2;
		baseX = offsetX + selectedView.getLeft();
		baseY = selectedView.getTop();
		//current on app drawer
		MultiSelectContainer cont = findVisibleContainer();
		if (cont.getState() == 2){
			baseY = selectedView.getTop() + v.getTop();
		} else {
			baseY = selectedView.getTop() + offsetY;
		}
		ItemInfo tag = (ItemInfo)selectedView.getTag();
		mScreenIndex = tag.screenIndex; // The screen index is recorded
		running_count1 = 0;
		cont = findVisibleContainer();
		mTemplateLayer.prepare();
		
		for (int i = mSelectedItems.size() - 1; i >= 0; i--) {
			placeSelectedViewAnimated((GLView) mSelectedItems.get(i), visible_num, i, animated);
		}
	}
	
	public void setTemplateEnabled(boolean enabled) {
		mTemplateLayer.setZDepthEnabled(enabled);
	}
	
	public void setTiltAngle(float angle) {
		mTiltAngle = angle;
	}
	
	/**
	 * Shows a copy of v at v's current place on the template layer; the GatherStackCallback it
	 * registers animates the copy into layer index of a stack of stackSize.
	 */
	private void placeSelectedView(final GLView v, final int stackSize, final int index) {
		int container_offset_x = 0;
		int container_offset_y = 0;
		int barrierOffsetX = 0;
		int barrierOffsetY = 0;
		
		//create a template view(3D like view);
		MultiSelectContainer cont = findVisibleContainer();
		
		GLView view = null;
		if (v instanceof IconView){
			view = v.findViewById(R.id.multmodel);
		} else if (v instanceof FolderViewContainer){
			view = ((FolderViewContainer)v).getFolderView();
			((FolderView)view).setFolderState(true, 3);
		}
		MultiSelectView msv = new MultiSelectView(mTemplateLayer, mContext, v, 0, 0, view.getWidth(),
				view.getHeight());
		
		// App drawer: the page offset is applied both to the copy and to the callback's target, so
		// the stack shifts with the page.
		if (cont.getState() == 2) {
			NewAppdrawer3D appDrawer = (NewAppdrawer3D) LauncherApplication.getInstance().getLauncherActivity().getScreenView(2);
			if (appDrawer.allAppsView.isVerticalMode()) {
				container_offset_y = -mSlotIndex * appDrawer.allAppsView.getHeight();
				barrierOffsetY = container_offset_y;
			} else {
				container_offset_x = -mSlotIndex * cellWidth;
				barrierOffsetX = container_offset_x;
			}
		} else if (cont.getState() == 1) {
			ItemInfo tag = (ItemInfo) v.getTag();
			container_offset_x = (tag.screenIndex - mScreenIndex) * cellWidth;
		}
		mAnimatingViews.add(msv);
		float angle = ((ItemInfo) (v.getTag())).angle;
		int w_offsetR = 0;
		int h_offsetR = 0;
		// The offsets give the shift of the model when rotated by a about v's centre. temp is how
		// far the model's centre sits above v's centre, and the shift is (temp sin a, temp - temp
		// cos a); 90 degrees with temp 20 gives (20, 20).
		if (((ItemInfo) (v.getTag())).angle != 0) {
			float a = (float) (angle / 180.0f * Math.PI);
			float temp = v.getHeight() / 2 - view.getTop() - view.getHeight() / 2;
			w_offsetR = AngleUtil.round(temp * FloatMath.sin(a));
			h_offsetR = AngleUtil.round(temp - temp * FloatMath.cos(a));
		}
		msv.setLayoutListener(new GatherStackCallback(this, index, barrierOffsetX,
				barrierOffsetY, stackSize, v));
		
		GLView glView = null;
		if (v instanceof IconView){
			glView = v.findViewById(R.id.multmodel);
		} else if (v instanceof FolderViewContainer){
			glView = ((FolderViewContainer)v).getFolderView();
			((FolderView)glView).setFolderState(true, 3);
		}
		// The position is v's left/top plus any container offset, the model's offset inside v and
		// the rotation shift.
		msv.showWithRotation(v.getLeft() + container_offset_x + view.getLeft() + w_offsetR, v
				.getTop()
				+ container_offset_y
				+ view.getTop() + h_offsetR, mTiltAngle);
	}
	
	/**
	 * Same placement as placeSelectedView but without rotation compensation; the copy's
	 * GatherReturnCallback slides it into the stack.
	 */
	private void placeSelectedViewAnimated(GLView v, int numberVisible, int i, boolean animated) {
		int container_offset_x = 0;
		int container_offset_y = 0;
		int barrierOffsetX = 0;
		int barrierOffsetY = 0;
		
		MultiSelectContainer cont = findVisibleContainer();
		
		GLView view = null;
		if (v instanceof IconView){
			view = v.findViewById(R.id.multmodel);
		} else if (v instanceof FolderViewContainer){
			view = ((FolderViewContainer)v).getFolderView();
			((FolderView)view).setFolderState(true, 3);
		}
		MultiSelectView msv = new MultiSelectView(mTemplateLayer, mContext, v, 0, 0, view.getWidth(),
				view.getHeight());
		
		if (cont.getState() == 2) {
			NewAppdrawer3D appDrawer = (NewAppdrawer3D) LauncherApplication.getInstance().getLauncherActivity().getScreenView(2);
			if (appDrawer.allAppsView.isVerticalMode()) {
				container_offset_y = -mSlotIndex * appDrawer.allAppsView.getHeight();
				barrierOffsetY = container_offset_y;
			} else {
				container_offset_x = -mSlotIndex * cellWidth;
				barrierOffsetX = container_offset_x;
			}
		} else if (cont.getState() == 1) {
			ItemInfo tag = (ItemInfo) v.getTag();
			container_offset_x = (tag.screenIndex - mScreenIndex) * cellWidth;
		}
		msv.setLayoutListener(new GatherReturnCallback(this, i, barrierOffsetX,
				barrierOffsetY, numberVisible));
		msv.showWithRotation(v.getLeft() + container_offset_x + view.getLeft(), v.getTop()
				+ container_offset_y + view.getTop(), mTiltAngle);
	}
	
	/**
	 * Called by GatherReturnEndListener once the return slides finish. It builds the stack view
	 * with the current tilt, interactive only when folders are selected, and picks
	 * ArrangeEndCallback for a state-1 container or DropEndCallback otherwise. It then hands the
	 * items to the container and resets mState.
	 */
	final void createGatherView() {
		MultiSelectContainer cont = findVisibleContainer();
		mGatherView = new MultiGatherView(mContext);
		mGatherView.setInteractive(hasOpenFolder());
		mGatherView.setRotationX(mTiltAngle);
		mGatherView.setParentLayout(mTemplateLayer);
		
		if (findVisibleContainer().getState() == 1) {
			mGatherView.setLayoutListener(new ArrangeEndCallback(this));
		} else {
			mGatherView.setLayoutListener(new DropEndCallback(this));
		}
		cont.addItemsTo(mSelectedItems, mSelectedView, mGatherView);
		mState = 0;
	}
	
	/**
	 * Reverse of stacking: each copy starts in its stack layer and travels back to its source; a
	 * single item gets 250 ms instead of 500.
	 */
	public void startGatherAnimation() {
		mIsRunning = true;
		mState = 2;
		//number of visible:3 at most;
		int visible_num = (mSelectedItems.size() > 3)? 3 : mSelectedItems.size();
		// Starts at the item count rather than 0.
		running_count1 = mSelectedItems.size();
		mTemplateLayer.prepare();
		int gatherTime = 500;
		if (mSelectedItems.size() == 1) {
			gatherTime = 250;
		}
		
		MultiSelectContainer cont = findVisibleContainer();
		if (cont.getState() != 2){
			LauncherApplication.getInstance().getLauncherActivity().setWorkspaceEnabled(false);
		}
		GLView v = null;
		for (int i = mSelectedItems.size() - 1; i >= 0; i--) {
			v = (GLView) mSelectedItems.get(i);
			if (v != null) {
				gatherSelectedViewTimed(v, visible_num, i, gatherTime);
			}
		}
	}
	
	public void startReverseGather(boolean flipped) {
		mFlipped = flipped;
		startGatherAnimation();
	}
	
	/**
	 * App drawer copies start their return at once. Copies in a state-1 container wait for layout,
	 * where MoveToTargetCallback takes over with the screen offset. Other container states show
	 * nothing.
	 */
	private void gatherSelectedViewTimed(GLView view, int stackSize, int index, int gatherTime) {
		// Layers past the third share layer 2.
		int stackIndex = (index >= 3) ? 2 : index;
		
		GLView v = null;
		if (view instanceof IconView){
			v = view.findViewById(R.id.multmodel);
		} else if (view instanceof FolderViewContainer){
			v = ((FolderViewContainer)view).getFolderView();
			((FolderView)v).setFolderState(true, 3);
		}
		MultiSelectView msv = new MultiSelectView(mTemplateLayer, mContext, view, 0, 0, v.getWidth(),
				v.getHeight());
		MultiSelectContainer cont = findVisibleContainer();
		if (cont.getState() == 2) {
			NewAppdrawer3D appDrawer = (NewAppdrawer3D) LauncherApplication.getInstance().getLauncherActivity().getScreenView(2);
			int container_offset_x = 0;
			int container_offset_y = 0;
			
			if (appDrawer.allAppsView.isVerticalMode()) {
				container_offset_y = -mSlotIndex * appDrawer.allAppsView.getHeight();
			} else {
				container_offset_x = -mSlotIndex * cellWidth;
			}
			msv.showWithRotation(baseX + container_offset_x+ MultiSelectDimens.spacing * stackIndex,
											baseY + container_offset_y+ (stackSize - stackIndex - 1)
											* MultiSelectDimens.spacing, mTiltAngle);
			runGatherAnimation(view, msv, index, container_offset_x, container_offset_y, gatherTime);
		} else if (cont.getState() == 1) {
			ItemInfo tag = (ItemInfo) view.getTag();
			int container_offset = (tag.screenIndex - mScreenIndex) * cellWidth;
			msv.setLayoutListener(new MoveToTargetCallback(this, msv, view, index,
					container_offset, gatherTime));
			msv.showWithRotation(baseX + MultiSelectDimens.spacing
					* stackIndex, baseY + (stackSize - stackIndex - 1)
					* MultiSelectDimens.spacing, mTiltAngle);
		}
	}
	
	/**
	 * Flies a stacked copy back. The translation targets the source model's position, plus the
	 * page offset and rotation shift, less the copy's template position, while the rotation grows
	 * from 0 to the item's angle.
	 */
	final void runGatherAnimation(GLView view, MultiSelectView msv, int i, int container_offset_x,
			int container_offset_y, int gatherTime) {
		int w_offsetR = 0;
	    int h_offsetR = 0;
		GLView v = null;
		if (view instanceof IconView){
			v = view.findViewById(R.id.multmodel);
		} else if (view instanceof FolderViewContainer){
			v = ((FolderViewContainer)view).getFolderView();
			((FolderView)v).setFolderState(true, 3);
		}
		float angle = ((ItemInfo) (view.getTag())).angle;
		if (((ItemInfo) (view.getTag())).angle != 0) {
			float a = (float) (angle / 180.0f * Math.PI);
			float temp = view.getHeight() / 2 - v.getTop() - v.getHeight() / 2;
			w_offsetR = AngleUtil.round(temp * FloatMath.sin(a));
			h_offsetR = AngleUtil.round(temp - temp * FloatMath.cos(a));
		}
		int translate_x = view.getLeft() + v.getLeft()+ container_offset_x
									- msv.getTemplateParams().x + w_offsetR;
		int translate_y = view.getTop() + v.getTop()+ container_offset_y
									- msv.getTemplateParams().y + h_offsetR;
		AnimationSet as = new AnimationSet(true);
		RotateAnimation ra = new RotateAnimation(0.0f, ((ItemInfo) (view.getTag())).angle,
				1, 0.5f, 1, 0.5f);
		TranslateAnimation ta = new TranslateAnimation(0, translate_x, 0, translate_y);
		// With a tilt, a flipped return also rotates the copy from 0 to -mTiltAngle in 3D.
		if (mFlipped) {
			if (mTiltAngle != 0) {
				Rotate3DAnimation r3da = new Rotate3DAnimation(0, -mTiltAngle, 0, -msv.getHeight(),
						0, 1, 0, 0);
				as.addAnimation(r3da);
			}
		}
		as.addAnimation(ra);
		as.addAnimation(ta);
		as.setInterpolator(InterpolatorFactory.getInterpolator(5, 0));
		as.setDuration(gatherTime);
		as.setFillAfter(true);
		as.setAnimationListener(this);
		
		// The main item, index 0, is attached to the container together with the gather view.
		if (i == 0) {
			findVisibleContainer().attachView(view, mGatherView, mFlipped);
		}
		mAnimationToView.put(as, msv);
		msv.startAnimation(as);
	}
	
	/**
	 * Puts the selection back through the visible container and marks state 3.
	 */
	public void dismissSelection(GLView v) {
		mState = 3;
		mTemplateLayer.prepare();
		MultiSelectContainer cont = findVisibleContainer();
		cont.addItems(mSelectedItems, v);
	}
	
	/**
	 * Null is ignored; only the first match is removed, and a folder decrements mFolderCount.
	 */
	public void removeSelected(GLView view) {
		if (mSelectedItems != null) {
			if (view == null) {
				return;
			}
			if (view instanceof FolderViewContainer) {
				mFolderCount--;
			}
			mSelectedItems.remove(view);
		}
	}
	
	/**
	 * There is no duplicate check: adding a view twice stores it twice and counts a folder twice.
	 */
	public void addSelected(GLView view) {
		if (mSelectedItems != null) {
			if (view == null) {
				return;
			}
			if (view instanceof FolderViewContainer) {
				mFolderCount++;
			}
			mSelectedItems.add(view);
		}
	}
	
	public void clearSelected() {
		if (mSelectedItems != null) {
			mSelectedItems.clear();
		}
	}
	
	/**
	 * Matches by identity, not equals.
	 */
	public boolean containsSelected(GLView view) {
		if (mSelectedItems != null) {
			for (Object i : mSelectedItems) {
				if (view == (GLView) i) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	@Override
	public void onAnimationEnd(Animation anim) {
		// End handling is posted to the template layer instead of running inside the animation
		// callback.
		mTemplateLayer.post(new AnimationEndRunnable(this, anim));
	}
	
	@Override
	public void onAnimationRepeat(Animation anim) {
	}
	
	@Override
	public void onAnimationStart(Animation anim) {
		// Only sets from runGatherAnimation are in the map, so other animations report nothing.
		if (mSelectionListener != null && mAnimationToView.get(anim) != null) {
			mSelectionListener.onItemRemoved(mAnimationToView.get(anim)
					.getSourceView());
		}
	}
	
	@Override
	public void cleanup() {
		if (mSelectedItems != null) {
			mSelectedItems.clear();
		}
		if (mAnimationToView != null) {
			mAnimationToView.clear();
		}
		if (mAnimatingViews != null) {
			mAnimatingViews.clear();
		}
		if (mTemplateLayer != null) {
			mTemplateLayer.clearDisappearingChildren();
		}
		mFolderCount = 0;
		mGatherView = null;
		mSelectedView = null;
		mIsInSelection = false;
		mIsRunning = false;
		mState = 0;
	}
	
	public void addContainer(final MultiSelectContainer cont, final int state) {
		// The state is stamped on the container before it joins the search list.
		cont.setState(state);
		mContainers.add(cont);
	}
	
	/**
	 * Returns null when no container is visible.
	 */
	final MultiSelectContainer findVisibleContainer() {
		final ArrayList list = mContainers;
		for (int i = list.size() - 1; i >= 0; i--) {
			MultiSelectContainer cont = (MultiSelectContainer) list.get(i);
			if (isContainerVisible(cont)) {
				return cont;
			}
		}
		return null;
	}
	
	private boolean isContainerVisible(MultiSelectContainer cont) {
		// Visibility 0 counts as shown; a host that is still alive must also report the page for
		// the container's state as visible.
		boolean visible = cont.getVisibility() == 0;
		LauncherHost host = ((LauncherHost) mLauncherRef.get());
		return (visible && host != null) ? host.isPageVisible(cont.getState()) : visible;
	}
	
	public void updatePositionFrom(GLView v) {
		// Stack corner from the cell's layout position plus the first child's left and the last
		// child's top.
		CellLayout.LayoutParams lparams = (CellLayout.LayoutParams) v.getLayoutParams();
		GLViewGroup testSubject = (GLViewGroup) v;
		baseX = lparams.x + testSubject.getChildAt(0).getLeft();
		baseY = lparams.y + testSubject.getChildAt(testSubject.getChildCount() - 1).getTop();
		mScreenIndex = ((ItemInfo)v.getTag()).screenIndex;
	}
	
	public void updateGatherOffset(int offsetX, int offsetY) {
		// Same corner rule, read from the gather view's children plus the given offsets.
		baseX = mGatherView.getChildAt(0).getLeft() + offsetX;
		baseY = mGatherView.getChildAt(mGatherView.getChildCount() - 1).getTop() + offsetY;
	}
	
	public void setSelectionListener(SelectionListener listener) {
		mSelectionListener = listener;
	}
	
	public void resetSelectedViews() {
		// Every selected item gets model state -1 and visibility 0; the main item is reattached
		// with the gather view, unflipped.
		for (int i = 0; i < mSelectedItems.size(); i++) {
			GLView v = (GLView) mSelectedItems.get(i);
			if (v != null) {
				GLModel3DMultiView view = (GLModel3DMultiView) v.findViewById(R.id.multmodel);
				view.setModelState(-1);
				if (v == mSelectedView) {
					MultiSelectContainer container = findVisibleContainer();
					container.attachView(v, mGatherView, false);
				}
				v.setVisibility(0);
			}
		}
	}
	
	/**
	 * The gather ended: the selected icons get their normal model back and return to their
	 * container; with clearSelection the selection is dropped too.
	 */
	public void finishGather(boolean clearSelection) {
		resetSelectedViews();
		if (clearSelection) {
			clearSelected();
		}
	}

	public boolean isSelecting() {
		return mIsInSelection;
	}
	
	public boolean isRunning(){
		return mIsRunning;
	}
	/**
	 * 设置已完成的动画计数；
	 */
	public void setFinishedCount(int count) {
		running_count1 = count;
	}
	
	public boolean isSelectionLocked() {
		// Selection is never locked.
		return false;
	}
	
	public boolean isSingleOrEmpty() {
		// A null list counts as empty.
		if (mSelectedItems == null) {
			return true;
		}
		return (mSelectedItems.size() < 2);
	}
	
	public void shiftAnimations(int xOffset, int yOffset, int screenontainer_offset) {	
		// Running TranslateValueAnimations are retargeted by reverseMove. The corner becomes
		// xOffset plus screens times cellWidth, for example 40 + 2 * 300 = 640.
		for (int i = mAnimatingViews.size() - 1; i >= 0; i--) {
			MultiSelectView v = mAnimatingViews.get(i);
			Animation anim = v.getAnimation();
			if (anim != null && anim instanceof TranslateValueAnimation) {
				TranslateValueAnimation ta = (TranslateValueAnimation) anim;
				ta.reverseMove(xOffset, yOffset);
			}
		}
		baseX = xOffset + screenontainer_offset * cellWidth;
		baseY = yOffset;
	}
	
	public int getSelectedCount() {
		if (mSelectedItems == null) {
			return 0;
		}
		return mSelectedItems.size();
	}
	
	public boolean hasOpenFolder() {
		// Recomputed from mFolderCount, so a value set by setFolderOpen lasts only until the next
		// call.
		if (mFolderCount != 0) {
			mHasOpenFolder = true;
		} else {
			mHasOpenFolder = false;
		}
		return mHasOpenFolder;
	}
	
	public void setFolderOpen(boolean flag) {
		mHasOpenFolder = flag;
	}
	
	/**
	 * 从当前的mSelectedItems中移除数组l包含的 view;
	 */
	public void removeViews(ArrayList l) {
		for (Object obj : l) {
			GLView view = (GLView) obj;
			if (mSelectedItems != null) {
				// Walks backwards so removals do not shift entries still to be checked.
				for (int i = mSelectedItems.size() - 1; i >= 0; i--) {
					GLView v = (GLView) mSelectedItems.get(i);
					if (view == v) {
						mSelectedItems.remove(v);
					}
				}
			}
		}
	}
	
	public void removeAndRefresh(ArrayList l) {
		boolean refresh = false;
		GestureArrangeLayer gather = ((LauncherHost) mLauncherRef.get()).getGestureArrangeLayer();
		
		for (Object view : l) {
			GLView wrapview = (GLView) view;
			if (mSelectedItems != null) {
				for (int i = mSelectedItems.size() - 1; i >= 0; i--) {
					GLView item = (GLView) mSelectedItems.get(i);
					if (wrapview == item) {
						// Removing one of the first three entries changes the visible stack, so
						// the stack must be rebuilt.
						if (i < 3) {
							refresh = true;
						}
						if (gather.isVisible()) {
							gather.removeItem(item);
						}
						mSelectedItems.remove(item);
					}
				}
			}
		}
		if (refresh && ((LauncherHost) mLauncherRef.get()).getGestureArrangeLayer().isVisible()) {
			// Rebuild: up to three fresh GLModel3DView views, bound to the ShortcutInfo tags of
			// the remaining items.
			mGatherView.removeAllViews();
			int size = mSelectedItems.size();
			int visible_num = (size <= 3) ? size : 3;
			for (int i = 0; i < visible_num; i++) {
				GLView wrapview = (GLView) mSelectedItems.get(i);
				ItemInfo tag = (ItemInfo) wrapview.getTag();

				GLModel3DView view = new GLModel3DView(mContext, 1);
				view.bindInfo((ShortcutInfo) tag);
				view.setTag(tag);
				mGatherView.addView(view);
			}
		}
	}
	
	public void refreshCellSize() {
		// Rereads DensityUtil's current cell size.
		cellWidth = DensityUtil.cellWidth;
		cellHeight = DensityUtil.cellHeight;
	}
}
