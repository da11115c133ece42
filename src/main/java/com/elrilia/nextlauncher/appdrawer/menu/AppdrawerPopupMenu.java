/*
 * Lays out eight menu items as a fan of two arcs around an anchor point supplied by the container,
 * and animates opening, expanding, collapsing and dismissing them. Children 0 to 4 sit on the
 * outer arc and are always drawn; children 5 to 7 form an inner sort sub-menu that item 4 toggles.
 * Clicking any other item shrinks the rest toward the anchor and fades the background, and when
 * the clicked item's 300 ms animation ends, PopupItemAnimationListener and PopupHideRunnable call
 * handleItemClick to run its action. setContainer must be called before the first layout or click,
 * because positions and click guards read the container.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;

import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.animation.ValueAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.appdrawer.AppInfoManager;
import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.popupmenu.ItemMenuGLView;
import com.elrilia.nextlauncher.popupmenu.animation.PopupmenuItemAlphaAnimation;
import com.elrilia.nextlauncher.preference.activity.DeskSettingAppdrawActivity;
import com.elrilia.nextlauncher.pref.screen.AppDrawerPrefs;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.PopupMenuTheme;
import com.elrilia.theme.bean.ResourceHolder;
import com.elrilia.util.DensityUtil;

import java.util.List;

public class AppdrawerPopupMenu extends GLFrameLayout implements GLView.OnClickListener {

	/**
	 * Half of the arc span left after tilt, set in onLayout and used as the angular step between
	 * sub-menu items; at zero rotation it is 45 degrees.
	 */
	private float menuAngle;
	public final int mainRadius;
	public final int subRadius;
	private final int mainItemCount = 5;
	/**
	 * The sub-menu children follow the five main items, so sub-menu code reaches them as
	 * getChildAt(i + 5).
	 */
	private final int subItemCount = 3;
	AppdrawerMenuContainer container;
	private boolean subMenuShown = false;
	public int itemHalfSize;
	/**
	 * Each holds the angle, in degrees, of child 6 and child 5 respectively while dispatchDraw
	 * animates the sub-menu.
	 */
	ValueAnimation leftItemAnimation;
	ValueAnimation rightItemAnimation;
	/**
	 * Tilt-derived offset in degrees, set by setTilt; it widens or narrows both arcs and shifts
	 * their first angle.
	 */
	private float rotation;
	private int[] tmpLocation;
	/**
	 * Layout position of sub-menu index 2, which is child 7's slot; dispatchDraw offsets from it
	 * while expanding.
	 */
	private int[] savedLocation;
	NewAppdrawer3D appdrawer;
	/**
	 * True while dispatchDraw moves children 5 and 6 along the inner arc; cleared once both value
	 * animations report done.
	 */
	boolean animating=false;
	private boolean expanded = false;
	private AppDrawerPrefs settings;


	public AppdrawerPopupMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		rotation = 0;
		mainRadius = DensityUtil.dipToPx(135);
		subRadius = DensityUtil.dipToPx(75);
		leftItemAnimation = new ValueAnimation(0);
		rightItemAnimation = new ValueAnimation(0);	
		tmpLocation = new  int[2];
		savedLocation = new  int[2];
		// Fetched before refreshItemIcons, which reads the sort type from it.
		settings = LauncherApplication.getPrefs().fetchWidgetSettings();
		initItems(context);
		refreshItemIcons();
	}

	/**
	 * 设置菜单item的显示图标
	 */
	private void refreshItemIcons() {
		PopupMenuTheme theme = ThemeManager.getInstance().shareTheme.widgetBean;
		// Highlights the sub-item for the active sort (1 on child 7, 2 on child 5, 3 on child 6)
		// and gives item 4 that sort's normal icon; any other value leaves the icons unchanged.
		switch (settings.getSortType()) {
		case 1:
			setItemIcon(7, theme.getAppByLetter().getPressedHolder().getDrawable()); // the set holds off and on; on is its second state
			setItemIcon(5, theme.getAppByTimeFar().getNormalHolder().getDrawable());	
			setItemIcon(6, theme.getAppByTimeNear().getNormalHolder().getDrawable());	
			setItemIcon(4, theme.getAppByLetter().getNormalHolder().getDrawable());	
			break;
		case 2:
			setItemIcon(7, theme.getAppByLetter().getNormalHolder().getDrawable());
			setItemIcon(5, theme.getAppByTimeFar().getPressedHolder().getDrawable()); // the set holds off and on; on is its second state	
			setItemIcon(6, theme.getAppByTimeNear().getNormalHolder().getDrawable());	
			setItemIcon(4, theme.getAppByTimeFar().getNormalHolder().getDrawable());
			break;
		case 3:
			setItemIcon(7, theme.getAppByLetter().getNormalHolder().getDrawable());
			setItemIcon(5, theme.getAppByTimeFar().getNormalHolder().getDrawable());
			setItemIcon(6, theme.getAppByTimeNear().getPressedHolder().getDrawable()); // the set holds off and on; on is its second state
			setItemIcon(4, theme.getAppByTimeNear().getNormalHolder().getDrawable());
			break;
		}

	}

	private void initItems(Context context) {
		addItem(getItemBean(0), 0);
		addItem(getItemBean(1), 1);
		addItem(getItemBean(2), 2);
		addItem(getItemBean(3), 3);
		addItem(getItemBean(4), 4);
		addItem(getItemBean(5), 5);
		addItem(getItemBean(6), 6);
		addItem(getItemBean(7), 7);
		// Must come last: it fetches children 5 to 7, so all eight items must already be added.
		setSubMenuVisible(false);
	}

	/**
	 * 初始化item图标
	 */
	private ResourceHolder getItemBean(int index) {
		PopupMenuTheme theme = ThemeManager.getInstance().shareTheme.widgetBean;
		ResourceHolder bean = null;
		// Indices 4 and 5 both start with the far-time icon until refreshItemIcons updates item 4;
		// an index above 7 returns null.
		switch (index) {
		case 0:
			bean = theme.getAppSetting().resourceHolder;
			break;
		case 1:
			bean = theme.getAppSearch().resourceHolder;
			break;
		case 2:
			bean = theme.getAppNewFolder().resourceHolder;
			break;
		case 3:
			bean = theme.getAppHideIcon().resourceHolder;
			break;
		case 4:
		case 5:
			bean = theme.getAppByTimeFar().getNormalHolder();
			break;
		case 6:
			bean = theme.getAppByTimeNear().getNormalHolder();
			break;
		case 7:
			bean = theme.getAppByLetter().getNormalHolder();
			break;
		}
		return bean;
	}

	public void setSubMenuVisible(boolean visible) {
		int visibility = visible?VISIBLE:GONE;
		GLView rightItem = getChildAt(5);
		GLView leftItem = getChildAt(6);
		GLView centerItem = getChildAt(7);
		rightItem.setVisibility(visibility);
		leftItem.setVisibility(visibility);
		centerItem.setVisibility(visibility);
		// onClick reads this to decide whether item 4 expands or collapses the sub-menu.
		subMenuShown = visible;
	}

	private void addItem(ResourceHolder bean, int index) {
		ItemMenuGLView view = new ItemMenuGLView(getContext(), index , bean);
		view.setAlpha(255);
		view.setOnClickListener(this);
		// Children are appended, so the order of addItem calls fixes each item's child index.
		addView(view);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Half the height of child 0 is used as the half size for every item, both for the layout
		// box and as the centring offset in computePosition.
		itemHalfSize = (getChildAt(0)).getHeight() / 2;
		// Spreads five items over 90 minus rotation degrees; at rotation 0 the step is 22.5,
		// giving angles 0, 22.5, 45, 67.5 and 90.
		float step = (90 - rotation) / (mainItemCount - 1);
		for (int i = 0; i < mainItemCount; i++) {
			computePosition(getItemAngle(step, mainItemCount, i), mainRadius, tmpLocation);
			getChildAt(i).layout(tmpLocation[0], tmpLocation[1], tmpLocation[0]+itemHalfSize*2, tmpLocation[1]+itemHalfSize*2);
		}
		menuAngle = (90 - rotation) / 2;
		// With menuAngle as the step, at rotation 0 children 5, 6 and 7 land at 0, 45 and 90
		// degrees.
		for (int i = 0; i < subItemCount; i++) {
			computePosition(getItemAngle(menuAngle, subItemCount, i), subRadius, tmpLocation);
			getChildAt(i + 5).layout(tmpLocation[0], tmpLocation[1], tmpLocation[0]+itemHalfSize*2
					, tmpLocation[1]+itemHalfSize*2);
		}

		computePosition(getItemAngle(menuAngle, subItemCount, subItemCount- 1), subRadius, savedLocation);

	}

	private float getItemAngle(float step, int totalCount, int index) {
		// For rotation -45 with five items the step is 33.75 and the shift is 2 * -45 / 5 = -18,
		// so angles run from -18 to 117.
		return index * step + (rotation * 2) / totalCount;
	}

	public void setContainer(AppdrawerMenuContainer container) {
		this.container = container;
	}

	public void setTilt(float tilt) {
		// Negated atan of tilt over dock margin plus current height, converted to degrees; a tilt
		// equal to that sum gives rotation -45. It takes effect at the next onLayout.
		rotation = -(float) (Math.atan(tilt /( getResources().getDimension(R.dimen.appdrawer_dock_margin)+ getHeight())) * 57.2957795130823209);
	}

	private void loadAppsAsync(int type, String order) {
		new ItemLoaderThread(this, type, order).start();
	}


	public void onClick(GLView view) {
		// Ignoring clicks while the container animates or is hidden prevents a second tap from
		// stacking animations.
		if (container.isAnimating() || !container.isVisible()) {
			return;
		}

		AnimationSet set = new AnimationSet(true);
		ItemMenuGLView item = (ItemMenuGLView) view;

		// The drawer is looked up once as screen view 2 and cached; loadAppsAsync's thread later
		// reads it through this field.
		if (appdrawer == null) {
			appdrawer = (NewAppdrawer3D) LauncherApplication.getInstance()
					.getLauncherActivity().getScreenView(2);
		}

		if (!appdrawer.isVisible()) {
			return;
		}

		// Item 4 only toggles the sub-menu and leaves the menu open; sort items flag the drawer as
		// loading before the dismiss animation.
		switch((Integer) view.getTag()) {
		case 4:
			setExpanded(!subMenuShown);
			return;
		case 5:
		case 6:
		case 7:			
			appdrawer.setSortLoading(true);
			break;
		}

		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2, 1, 0.5f, 1, 0.5f);
		PopupmenuItemAlphaAnimation alphaAnimation = new PopupmenuItemAlphaAnimation(false, item);
		set.addAnimation(alphaAnimation);
		set.addAnimation(scaleAnimation);
		set.setDuration(300);
		set.setFillAfter(true);
		alphaAnimation.setAnimationListener(new PopupItemAnimationListener(this, item));

		int count = getChildCount();
		for (int i=0;i<count;i++) {
			GLView child = getChildAt(i);
			if (child == view){
				continue;
			}
			if (child.isVisible()) {
				// Each other visible child scales to zero about the anchor, given in the child's
				// own coordinates as anchor minus its left and top, so it shrinks toward the fan's
				// centre.
				ScaleAnimation a = new ScaleAnimation(1, 0, 1, 0, 0, container.anchorX - child.getLeft(), 0, getHeight()+container.anchorOffsetY-child.getTop());
				a.setDuration(300);
				child.startAnimation(a);
			}
		}

		container.getBgImageView().startAnimation(container.getHideAnimation());
		view.startAnimation(set);		
	}

	private void setExpanded(boolean expanded) {
		// The container stays busy until dispatchDraw clears the flag when the angle animation
		// ends.
		container.setAnimating(true);
		GLView mainItem = getChildAt(4);
		GLView centerItem = getChildAt(7);
		GLView leftItem = getChildAt(6);
		GLView rightItem = getChildAt(5);
		// At rotation 0 these are 0, 45 and 90 degrees, which onLayout gives to children 5, 6 and
		// 7 respectively.
		float centerAngle = getItemAngle(menuAngle, subItemCount, 0);
		float leftAngle = getItemAngle(menuAngle, subItemCount, 1);
		float rightAngle = getItemAngle(menuAngle, subItemCount, 2);
		if (expanded) {
			setSubMenuVisible(true);
			this.expanded = true;
			// All three sub-items fly in 150 ms from item 4 to child 7's slot; only the right
			// item's animation carries the listener that continues with the three angles.
			centerItem.startAnimation(createTranslateAnimation(centerItem, mainItem, centerItem));
			leftItem.startAnimation(createTranslateAnimation(leftItem, mainItem, centerItem));
			TranslateAnimation animation = createTranslateAnimation(rightItem, mainItem, centerItem);
			rightItem.startAnimation(animation);
			animation.setAnimationListener(new PopupMenuOpenListener(this, rightAngle, leftAngle, centerAngle));
		} else {
			this.expanded = false;
			// Collapsing at rotation 0 moves child 6 from 45 to 90 and child 5 from 0 to 90
			// degrees over 150 ms, drawn by dispatchDraw; the flight back to item 4 follows
			// afterwards.
			leftItemAnimation.start(leftAngle, rightAngle, 150);
			rightItemAnimation.start(centerAngle, rightAngle, 150);
			animating =true;
			invalidate();
		}		
	}

	private TranslateAnimation createTranslateAnimation(GLView view, GLView startView, GLView endView) {
		// Offsets are relative to view's own layout position, so the translation carries view from
		// startView's spot to endView's.
		float startX = startView.getLeft() - view.getLeft();
		float endX = endView.getLeft() - view.getLeft();
		float startY = startView.getTop() - view.getTop();
		float endY = endView.getTop() - view.getTop();
		TranslateAnimation a = new TranslateAnimation(startX, endX, startY, endY);
		a.setDuration(150);
		a.setFillAfter(true);
		return a;

	}

	/**
	 * item点击的相应动作后 弹回该menu的动画结束时将执行的具体动作
	 */
	void handleItemClick(GLView view) {
		switch ((Integer) view.getTag()) {
		case 0:
			// setting
			LauncherActivity.settingsActive = true;
			Intent intent = new Intent(mContext, DeskSettingAppdrawActivity.class);
			intent.putExtra("is_from_appdrawer", true);
			postOnFrameRendered(new IntentLaunchTask(this, intent));
			container.setVisibility(GLView.GONE);
			break;
		case 1:
			// search
			LauncherApplication.dispatchEventWithArgs(0, this, 3034, 0, (Object[])null);
			container.setVisibility(GLView.GONE);
			break;
		case 2:
			// new folder
			LauncherApplication.dispatchEventWithArgs(
				22, this, 
				1,
				1,
				new Object[]{
					this.getResources().getString(R.string.folder_name).toString(),// folder name
					2,
					6001,
					0L
					});
			container.setVisibility(GLView.GONE);
			break;
		case 3:
			//hide
			List list = AppInfoManager.getInstance().getAllItems();
			// Without a launcher activity no list is shown, but the container is still hidden.
			if (LauncherApplication.getInstance().getLauncherActivity() != null) {
				LauncherApplication.getInstance().getLauncherActivity().showAppList(
					list, 2, 6006, FolderActionMenu.getInstanceForMode(1));
			}
			container.setVisibility(GLView.GONE);
			break;
		case 5:
			// time ascending
			loadAppsAsync(1, "ASC");
			AppInfoManager.getInstance().setSortType(2, this.getContext());
			refreshItemIcons();
			break;
		case 6:
			// time descending
			loadAppsAsync(1, "DESC");
			AppInfoManager.getInstance().setSortType(3, this.getContext());
			refreshItemIcons();
			break;
		case 7:
			// letter
			loadAppsAsync(0, "ASC");
			AppInfoManager.getInstance().setSortType(1, this.getContext());
			refreshItemIcons();
			break;
		}
	}
	/**
	 * 设置item的显示图标
	 */
	private void setItemIcon(int index, Drawable drawable) {
		ItemMenuGLView mainItem = (ItemMenuGLView) getChildAt(index);
		mainItem.setIcon(drawable);		
	}

	/**
	 * 计算每个menuItem的摆布位置
	 */
	private int[] computePosition(float angle, float radius, int[] result) {
		// Converts degrees to radians and places the point on a circle around the anchor,
		// subtracting the sine term so larger angles go up. Example: anchor x 0, height plus
		// offset 500, radius 135, angle 45 and half size 30 give x = 95 - 30 = 65 and y = 500 - 95
		// - 30 = 375.
		float angleInRadians = (float) (angle * 0.0174532925199432957);
		int ox = container.anchorX;
		int oy = this.getHeight()+container.anchorOffsetY;
		result[0] = ox + (int) (radius * FloatMath.cos(angleInRadians));
		result[1] = oy - (int) (radius * FloatMath.sin(angleInRadians));

		result[1] -= itemHalfSize;
		result[0] -= itemHalfSize;
		return result;
	}

	/**
	 * 重置menu中所有item的透明度
	 */
	public void resetItemAlpha() {
		ItemMenuGLView item;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			// The cast requires every child to be an ItemMenuGLView.
			item = (ItemMenuGLView) this.getChildAt(i);
			item.setAlpha(255);
			item.getBackground().setAlpha(255);
		}
	}

	/**
	 * 刷新popupmenu各个子menu的主题和图标
	 */
	public void refreshItems() {
		GLView child;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			child = this.getChildAt(i);
			if (child instanceof ItemMenuGLView) {
				((ItemMenuGLView) child).setItemTheme(getItemBean(i));
			}
		}
		// Reapplies the sort-dependent icons after the per-index theme beans.
		refreshItemIcons();
	}

	protected void dispatchDraw(GLCanvas canvas) {
		final long drawingTime = getDrawingTime();
		// Main items are drawn first, then the sub-items, so the sub-menu paints over the outer
		// arc.
		for (int i = 0; i < mainItemCount; i++) {
			drawChild(canvas, getChildAt(i), drawingTime);
		}
		GLView centerItem = getChildAt(7);
		GLView leftItem = getChildAt(6);
		GLView rightItem = getChildAt(5);
		if (centerItem.isVisible()) {
			drawChild(canvas, centerItem, drawingTime);
		}
		// While animating, children 6 and 5 are drawn at the animated angle regardless of
		// visibility; when expanding, the offset is from savedLocation because the fill-after
		// translation already parks them at child 7's slot, and when collapsing it is from their
		// own layout position.
		if (animating) {
			boolean flag = false;
			flag |= leftItemAnimation.animate();
			computePosition(leftItemAnimation.getValue(), subRadius, tmpLocation);
			canvas.save();			
			if (expanded) {
				canvas.translate(tmpLocation[0] - savedLocation[0], tmpLocation[1] - savedLocation[1]);
			} else {
				canvas.translate(tmpLocation[0] - leftItem.getLeft(), tmpLocation[1] - leftItem.getTop());
			}
			drawChild(canvas, leftItem, drawingTime);			
			canvas.restore();
			
			flag |= rightItemAnimation.animate();
			computePosition(rightItemAnimation.getValue(), subRadius, tmpLocation);
			canvas.save();
			if (expanded) {	
				canvas.translate(tmpLocation[0] - savedLocation[0] , tmpLocation[1] - savedLocation[1]);
			} else {
				canvas.translate(tmpLocation[0] - rightItem.getLeft(), tmpLocation[1] - rightItem.getTop());
			}
			drawChild(canvas, rightItem, drawingTime);			
			canvas.restore();

			// The animate() results are ORed, so redrawing continues until both value animations
			// report false.
			if (flag) {
				invalidate();
			} else {
				container.setAnimating(false);
				animating = false;
				// After expanding, clearing the parked translations leaves the items at their own
				// layout slots; after collapsing, they fly back to item 4.
				if (expanded) {
					centerItem.clearAnimation();
					leftItem.clearAnimation();
					rightItem.clearAnimation();
				} else {
					startCollapseAnimation(centerItem, leftItem, rightItem, getChildAt(4));
				}
			}
		} else {
			if (leftItem.isVisible()) {
				drawChild(canvas, leftItem, drawingTime);
			}
			if (rightItem.isVisible()) {
				drawChild(canvas, rightItem, drawingTime);
			}
		}
	}

	private void startCollapseAnimation(GLView centerItem, GLView leftItem, GLView rightItem, GLView mainItem) {
		centerItem.startAnimation(createTranslateAnimation(centerItem, centerItem, mainItem));
		leftItem.startAnimation(createTranslateAnimation(leftItem, centerItem, mainItem));
		TranslateAnimation animation = createTranslateAnimation(rightItem, centerItem, mainItem);
		rightItem.startAnimation(animation);
		// Only the right item's animation gets PopupMenuHideListener, so the end of the collapse
		// is handled once.
		animation.setAnimationListener(new PopupMenuHideListener(this));

	}
}
