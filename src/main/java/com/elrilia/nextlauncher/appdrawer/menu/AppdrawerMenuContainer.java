/*
 * Hosts the app drawer's popup menu, a round background image and the options button, and plays
 * their show and hide animations around an anchor point the caller passes in. showAt stores the
 * anchor, adds the background image on first use and calls animate. animate starts the menu and
 * background animations together, and the options-button fade too when the drawer reports options
 * shown. The animating flag is cleared by this view's listener when the menu's animation ends;
 * while it is set, new show or hide requests are dropped and touches do nothing. onLayout
 * re-centres the background and options button on the anchor after each layout pass.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.widget.GLImageView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;

public class AppdrawerMenuContainer extends GLFrameLayout implements
		Animation.AnimationListener {
	// 菜单切换显示的背景
	private ColorDrawable maskDrawable = null;
	/**
	 * Alpha for the dark mask; 0x7F is about half of 255. Fetching the show animation sets it to
	 * 0, and fetching the hide animation sets it back to 0x7F.
	 */
	private int maskAlpha = 0x7F;
	// drawDrawable判断变量
	private boolean drawMask = false;
	// 背景图片的直径
	private int bgDiameter = DensityUtil.dipToPx(350.0F);
	AppdrawerPopupMenu popupMenu;
	
	/**
	 * Holds the caller's array from showAt by reference: [0] is the button centre's x and [1] its
	 * y.
	 */
	private int anchorPosition[];

	// 按钮的中心位置
	public int anchorX;
	/**
	 * Vertical offset of the anchor from this container's bottom edge, set in onLayout; it is
	 * negative when the anchor lies above that edge.
	 */
	public int anchorOffsetY;
	private AnimationSet showAnimation;
	private AnimationSet hideAnimation;
	private Animation bgShowAnimation;
	private Animation bgHideAnimation;
	// popupmanu 背景图片
	GLImageView bgImageView;
	private GLImageView optionsView;
	// 动画判断变量
	private boolean animating = false;
	private Interpolator showInterpolator = new MenuInterpolator(this);

	public AppdrawerMenuContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskDrawable = new ColorDrawable(Color.BLACK);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated layout must contain this menu, which gets a back-reference to this
		// container.
		popupMenu = (AppdrawerPopupMenu) findViewById(R.id.appdrawer_menu_main_layout);
		popupMenu.setContainer(this);
		optionsView=(GLImageView) findViewById(R.id.options);
		Drawable drawable=com.elrilia.nextlauncher.theme.ThemeManager.getInstance()
				.drawerTheme.getDrawable("showMenu");
		optionsView.setImageDrawable(drawable);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		maskDrawable.setBounds(0, 0, w, h);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (anchorPosition != null) {
			// Example: an anchor at y 1700 in a container whose bottom is 1800 gives -100, so the
			// anchor sits 100 px above the menu's bottom.
			anchorOffsetY = anchorPosition[1] - bottom;
		}
		// Re-lays the menu from x 0 to mainRadius + 2*itemHalfSize above its current bottom and
		// widens its right edge by the same amount; mainRadius 200 and itemHalfSize 40 give a 280
		// px tall band.
		popupMenu.layout(0, popupMenu.getBottom() - (popupMenu.mainRadius + popupMenu.itemHalfSize * 2),
				popupMenu.getRight() + (popupMenu.mainRadius + popupMenu.itemHalfSize * 2), popupMenu.getBottom());
		if (bgImageView != null) {
			// Centres the background on (anchorX, menu bottom + anchorOffsetY); this step is
			// skipped until showAt has added the background.
			bgImageView.layout(anchorX - bgImageView.getWidth() / 2, popupMenu.getBottom()
					+ anchorOffsetY - bgImageView.getHeight() / 2, anchorX
					+ bgImageView.getWidth() / 2, popupMenu.getBottom() + anchorOffsetY
					+ bgImageView.getHeight() / 2);
		}
		optionsView.layout(anchorX - optionsView.getWidth()/2,popupMenu.getBottom()+anchorOffsetY-optionsView.getHeight()/2,
				anchorX+optionsView.getWidth()/2,popupMenu.getBottom()+anchorOffsetY+optionsView.getHeight()/2);
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		if (drawMask) {
			maskDrawable.setAlpha(maskAlpha);
			canvas.drawDrawable(maskDrawable);
		}
		super.dispatchDraw(canvas);
	}

	public boolean isAnimating() {
		return animating;
	}

	/**
	 * 播放显示或隐藏菜单的动画
	 * @param showing true为显示，false为隐藏
	 */
	public void animate(boolean showing) {
		// A request that arrives mid-animation is dropped, not queued. The flag is set here, not
		// left to onAnimationStart, so a second call before the animation starts is refused too.
		if (!animating) {
			animating = true;
			// 弹出/隐藏菜单动画
			Animation anim = showing ? getShowAnimation() : getHideAnimation();
			popupMenu.startAnimation(anim);
			// 弹出/隐藏菜单背景图片动画
			final Animation bgAnimation = showing ? getBgShowAnimation()
					: getBgHideAnimation();
			if(bgImageView != null) {
				bgImageView.startAnimation(bgAnimation);
			}
			// 背景渐现动画
			NewAppdrawer3D appdrawer = (NewAppdrawer3D)LauncherApplication.getInstance().getLauncherActivity().getScreenView(2);
			if (appdrawer.isOptionsShown()) {
				final Animation bgAnimation1 = getOptionsAnimation(showing);
				if(optionsView != null) {
					optionsView.startAnimation(bgAnimation1);
				}
			}
			// Only showing changes visibility here; a hidden menu becomes GONE later, in
			// onAnimationEnd.
			if (showing) {
				popupMenu.resetItemAlpha();
				setVisibility(View.VISIBLE);
			}
		}
	}

	// 增加菜单背景图
	private void addBgImage() {
		// The bgDiameter square is added at child index 0 and pinned bottom-left, so it is drawn
		// beneath the menu and the options button.
		bgImageView = new BgImageView(getContext());
		bgImageView.setImageResource(R.drawable.app_menu_bg);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bgDiameter, bgDiameter);
		lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
		addView(bgImageView, 0, lp);
	}

	/**
	 * 在指定位置显示或隐藏菜单
	 * @param showing true为显示，false为隐藏
	 * @param X_Y 按钮的位置，[0]为x，[1]为y
	 */
	public void showAt(boolean showing, int X_Y[]) {
		if (bgImageView == null) {
			addBgImage();
		}

		// The anchor array is stored even when hiding, but anchorX changes only on show.
		anchorPosition = X_Y;

		if (showing) {
			anchorX = X_Y[0];
			// Both layouts are requested so the next pass recomputes anchorOffsetY and re-centres
			// the views on the new anchor.
			popupMenu.requestLayout();

			requestLayout();
		}
		animate(showing);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed. During an animation it does nothing; otherwise a tap anywhere
		// starts hiding a visible menu.
		if (animating) {
			return true;
		}
		if(isVisible()) {		
			animate(false);
		}
		return true;
	}
	
	/**
	 * Returns true whenever the menu is visible, even mid-animation when no new hide starts, so
	 * the caller can treat the event as handled; false means nothing was showing.
	 */
	public boolean dismiss() {
		if (getVisibility() == View.VISIBLE) {			
			if (!animating) {
				animate(false);
			}
			return true;
		}
		return false;
	}

	// 弹出菜单动画
	private Animation getShowAnimation() {
		maskAlpha = 0;
		// Built once and reused, so the scale pivot keeps the anchorX and anchorOffsetY from the
		// first call; the menu grows from zero at that pivot over 450 ms.
		if (showAnimation == null) {
			showAnimation = new AnimationSet(true);

			ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1,
					0, anchorX, 0, popupMenu
							.getHeight()
							+ anchorOffsetY);
			showAnimation.addAnimation(scale);
			showAnimation.setAnimationListener(this);

			Interpolator interpolator = InterpolatorFactory.getInterpolator(
					8, 0,
					new float[] { 0.35f, 0.2f });
			showAnimation.setInterpolator(interpolator);

			showAnimation.setInterpolator(showInterpolator);

			showAnimation.setDuration(450);
		}
		return showAnimation;
	}

	// 隐藏菜单动画
	public Animation getHideAnimation() {
		maskAlpha = 0x7F;
		// Cached like the show set, with the pivot taken at first use; the menu shrinks to zero
		// over 300 ms.
		if (hideAnimation == null) {
			hideAnimation = new AnimationSet(true);

			ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0,
					0, anchorX, 0, popupMenu
							.getHeight()
							+ anchorOffsetY);

			hideAnimation.addAnimation(scale);

			hideAnimation.setAnimationListener(this);

			hideAnimation.setDuration(300);
		}
		return hideAnimation;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end of the hide set hides the menu; the flag is cleared when either set ends.
		if (animation == hideAnimation) {
			onMenuHidden();
		}
		animating = false;
	}

	public void onMenuHidden() {
		setVisibility(View.GONE);
		// Posting runs the runnable on a later turn of the message queue, after the visibility
		// change.
		post(new MenuHideRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	public GLImageView getBgImageView() {
		return bgImageView;
	}

	public Animation getBgShowAnimation() {
		if (bgShowAnimation == null) {
			bgShowAnimation = new ContainerAlphaAnimation(this);
			bgShowAnimation.setDuration(400);
		}
		return bgShowAnimation;
	}

	private Animation getBgHideAnimation() {

		if (bgHideAnimation == null) {
			// Shrinks the background toward the options button's centre, given relative to the
			// background's own top-left corner; built once, so the positions come from the first
			// hide.
			bgHideAnimation = new ScaleAnimation(1, 0, 1, 0, 0,
					(optionsView.getRight() + optionsView.getLeft()) / 2 - bgImageView.getLeft(),
					0, (optionsView.getTop() + optionsView.getBottom()) / 2
							- bgImageView.getTop());
			bgHideAnimation.setDuration(300);
		}
		return bgHideAnimation;
	}

	// options显隐动画
	private Animation getOptionsAnimation(boolean showing) {
		Animation animation;
		if (showing == true) {
			// A new 150 ms fade is built on each call, unlike the cached sets.
			animation = new AlphaAnimation(0, 1);
		} else {
			animation = new AlphaAnimation(1, 0);
		}
		animation.setDuration(150);
		return animation;
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}
	
	public void removeBgImage() {
		if(bgImageView != null) {
			bgImageView.cleanup();
			// removeViewInLayout does not request a new layout; clearing the field lets the next
			// showAt add a new image.
			removeViewInLayout(bgImageView);
			bgImageView = null;
		}
	}
	
	public void refreshTheme() {
		popupMenu.refreshItems();
		Drawable drawable=com.elrilia.nextlauncher.theme.ThemeManager.getInstance()
				.drawerTheme.getDrawable("showMenu");
		optionsView.setImageDrawable(drawable);
	}
	
}
