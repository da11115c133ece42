/*
 * Draws a dial of three concentric rings at the bottom of the view and lets the user turn each
 * ring to pick a label style (outer ring), a base icon (middle ring) or a cover icon (inner ring).
 * Each ring's position is an angle in degrees, and item i sits at step * i. A touch down picks a
 * ring by its distance from the dial center. Moves set dragOffset, and lifting the finger either
 * snaps to the tapped item or starts a fling. Every dispatchDraw advances the fling, auto-scroll,
 * snap and mode fade before drawing. A tap on the band just outside the inner radius toggles mode
 * 0, where only the outer ring turns and the icon rings are dimmed, and mode 1, where all three
 * rings turn.
 */
package com.elrilia.nextlauncher.iconedit;

import android.content.Context;
import android.graphics.Paint;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.FrameLayout;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.InterpolatorValueAnimation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.ValueAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.GeometryUtil;
import com.elrilia.util.ToastHelper;

import java.util.List;

/**
 * 功能简述: 一个3阶段的旋转轮盘控件。
 */
public class IconMaskSelector extends GLFrameLayout {

	/** 旋转轮盘高度 */
	private static final int DIAL_HEIGHT = DensityUtil.dipToPx(322);
	/** 模式文本轮廓半径 */
	private static final int TEXT_RADIUS = DensityUtil.dipToPx(163);
	/** 模式切换区域的外半径 */
	private static final int ROTATE_HIT_RADIUS = DensityUtil.dipToPx(190);
	/** 内圈半径，其内不响应触摸 */
	private static final int INNER_HIT_RADIUS = DensityUtil.dipToPx(150);
	/** 基础轮盘描述文本字轮廓半径 */
	private static final int K_TEXT_RADIUS = DensityUtil.dipToPx(280);
	/** 覆盖轮盘描述文本轮廓半径 */
	private static final int COVER_TEXT_RADIUS = DensityUtil.dipToPx(215);
	/** 轮盘半径 */
	private static final int WHEEL_RADIUS = DensityUtil.dipToPx(300);
	/** 风格标签背景的偏移量 */
	private static final int THEME_BG_OFFSET = DensityUtil.dipToPx(143.33333f);
	/** 风格标签背景的左偏移量 */
	private static final int BG_INSET = DensityUtil.dipToPx(4);
	/** 勾选标记和选择框之间y的距离 */
	private static final int CHECK_OFFSET = DensityUtil.dipToPx(8);
	/** 文本选择框与轮盘背景之间的距离 */
	private static final int MARK_OFFSET = DensityUtil.dipToPx(25);
	/** 判定为点击时按下与抬起之间的最大距离 */
	private static final int CLICK_SLOP = DensityUtil.dipToPx(5);

	/** 风格标签底部的旋转轮盘背景 */
	private GLDrawable rotateBg;
	/** 风格标签背景的选择框图片 */
	private GLDrawable textSelectorBg;
	/** 风格标签背景 */
	private GLDrawable themeStyleBg;
	/** 风格勾选标记 */
	private GLDrawable themeChecked = null;
	/** 风格激活标记 */
	private GLDrawable themeActive = null;
	/** 选中风格标记 */
	private GLDrawable activeMark;
	/**
	 * Outer ring of AppNameStyle labels. Its offset is the radius where its labels are drawn and
	 * also the outer limit of the touch area.
	 */
	private IconItemList themeWheel = new IconItemList(this, 0, 388, 20);
	/**
	 * Curved text around the mode-switch band. Its path length sets where the check marks are
	 * placed.
	 */
	private GLPathTextWrapper modeText;
	private GLPathTextWrapper baseTipText;
	private GLPathTextWrapper coverTipText;
	/**
	 * Middle ring of base icons. Its offset separates the theme band from the base band when a
	 * touch ring is chosen.
	 */
	private IconItemList baseWheel = new IconItemList(this, 0, 310, 15);
	/**
	 * Inner ring of cover icons, with the smallest offset of the three rings.
	 */
	private IconItemList coverWheel = new IconItemList(this, 0, 246, 20);
	/**
	 * Ring being dragged, flung or snapped, or null when idle. dragOffset and flingOffset count
	 * only for this ring, as in getWheelPosition.
	 */
	private IconItemList activeWheel = null;
	/** 按下的块 */
	private int pressedZone = -1;
	/** 最后一次Down时的角度 */
	private float downAngle;
	/** 最后一次Down时的坐标X */
	private float downX;
	/** 最后一次Down时的坐标Y */
	private float downY;
	/** 最后一次Down时的时间 */
	private long downTime;
	/** 当前拖动的偏移量 */
	private float dragOffset = 0;
	/**
	 * Obtained when a drag starts on ACTION_DOWN and fed each move. computeFling recycles it and
	 * sets it to null.
	 */
	private VelocityTracker velocityTracker = null;
	/**
	 * Signed angular speed in degrees per second. A positive value raises the ring's position.
	 */
	private float flingVelocity = -1;
	private boolean isFlinging = false;
	/**
	 * Set when a down lands during a fling and takes over that ring. Such a gesture can then never
	 * count as a tap.
	 */
	private boolean isResumedDrag = false;
	/**
	 * Item-aligned angle at which a fling stops. It is -1 when none is set.
	 */
	private int snapTarget = -1;
	/**
	 * Marks that the fling has left free deceleration and is now heading for snapTarget.
	 */
	private boolean isSnapScheduled = false;
	/**
	 * Angle built up by the fling so far, added on top of position and dragOffset.
	 */
	private float flingOffset = 0;
	/**
	 * Drawing time of the previous fling frame. A value of 0 means the first frame still has to
	 * record its start time.
	 */
	private long lastFrameTime;
	/**
	 * Dial center in view coordinates, set in onSizeChanged. centerY equals the view height plus
	 * wheelTop, the same point the draw methods reach by translating to the bottom edge and then
	 * by wheelTop.
	 */
	private float centerX;
	private float centerY;
	/**
	 * Auto-scroll animations from startRestoreAnimation. Each runs a ring from its current
	 * position to its saved currentIndex angle.
	 */
	private ValueAnimation themeAnim;
	private ValueAnimation baseAnim;
	private ValueAnimation coverAnim;
	/**
	 * Starts at -1, so the first setMode call from restoreSelection always counts as a change.
	 */
	private int modeIndex = -1;
	/**
	 * Y of the dial center relative to the view's bottom edge.
	 */
	private int wheelTop;
	private int iconHalfWidth;
	private int iconHalfHeight;
	/**
	 * Radius at which the selected-item marks are drawn, just past the dial and the selector box.
	 */
	private int markY = DIAL_HEIGHT + MARK_OFFSET + DensityUtil.dipToPx(4);
	/**
	 * True while the restore animation is running. A lift during it is never treated as a tap.
	 */
	private boolean isAutoScrolling = false;
	/** 对齐动画 */
	private ValueAnimation snapAnim;
	/**
	 * While true, ACTION_DOWN is refused until the 200 ms snap ends.
	 */
	private boolean isSnapAnimating = false;
	/** 编辑模式的回调 */
	private EditCallbacks listener = null;
	/**
	 * While the 300 ms mode fade runs, touches are refused and the icon rings take their alpha
	 * from modeAlpha.
	 */
	private boolean isModeAnimating = false;
	/**
	 * Alpha that the icon rings and tips are multiplied by during a mode change. It runs between
	 * 255 and 70.
	 */
	private InterpolatorValueAnimation modeAlpha = new InterpolatorValueAnimation(0);

	/**
	 * initWheels must run first, because restoreSelection reads the drawables, the ring items and
	 * the text wrappers it creates.
	 */
	public IconMaskSelector(Context context) {
		super(context);
		initWheels();
		restoreSelection();
		modeAlpha.setInterpolation(InterpolatorFactory.getInterpolator(5));
	}

	/**
	 * Loads the dial's text settings, then turns each ring to the item whose name matches the
	 * saved preference. Position and currentIndex both get index * step, so a match at index 3
	 * with a step of 20 starts at 60 degrees and restores to 60. If no name matches, a ring keeps
	 * the position it had.
	 */
	private void restoreSelection() {
		if (coverWheel.getCount() > 0) {
			// Icon half-size is taken from cover item 1, since item 0 is the entry built with -1.
			iconHalfWidth = ((MaskItem) coverWheel.getItem(1)).drawable.getIntrinsicWidth() / 2;
			iconHalfHeight = ((MaskItem) coverWheel.getItem(1)).drawable.getIntrinsicHeight() / 2;
		}
		// Places the dial center so that the background's top edge sits DIAL_HEIGHT above it.
		if (rotateBg != null) {
			wheelTop = DIAL_HEIGHT - rotateBg.getIntrinsicHeight();
		}
		modeText.setPathText(R.string.icon_edit_theme_mode);
		baseTipText.setPathText(R.string.icon_edit_base_rotate_tips);
		coverTipText.setPathText(R.string.icon_edit_cover_rotate_tips);
		modeText.setPathTextSize(getResources().getDimensionPixelSize(R.dimen.icon_edit_mode_switch_text_size));
		modeText.setPathTextColor(getResources().getColor(R.color.icon_edit_mode_switch_text_active));
		baseTipText.setPathTextSize(getResources().getDimensionPixelSize(R.dimen.icon_edit_mode_switch_text_size));
		coverTipText.setPathTextSize(getResources().getDimensionPixelSize(R.dimen.icon_edit_mode_switch_text_size));
		baseTipText.setPathTextColor(getResources().getColor(R.color.icon_edit_base_rotate_tips_text));
		coverTipText.setPathTextColor(getResources().getColor(R.color.icon_edit_cover_rotate_tips_text));

		// Runs before any listener can be set, so this first mode change notifies no one.
		setMode(LauncherApplication.getPrefs().getProfileSettings().getIconModelType());

		// 初始化主题
		String themeName = LauncherApplication.getPrefs().getProfileSettings().iconTextString;
		for (AppNameStyle style : (List<AppNameStyle>) themeWheel.items) {
			if (style.name.equals(themeName)) {
				int index = themeWheel.items.indexOf(style);
				themeWheel.position = index * themeWheel.step;
				themeWheel.currentIndex = themeWheel.position;
				break;
			}
		}

		// 初始化覆盖层
		String coverName = LauncherApplication.getPrefs().getProfileSettings().iconCover;
		for (MaskItem item : (List<MaskItem>) coverWheel.items) {
			// Items without a resource name are skipped, so they never match a saved name.
			if (item.resourceName != null && item.resourceName.equals(coverName)) {
				int index = coverWheel.items.indexOf(item);
				coverWheel.position = index * coverWheel.step;
				coverWheel.currentIndex = coverWheel.position;
				break;
			}
		}

		// 初始化基础层
		String baseName = LauncherApplication.getPrefs().getProfileSettings().iconBase;
		for (MaskItem item : (List<MaskItem>) baseWheel.items) {
			if (item.resourceName != null && item.resourceName.equals(baseName)) {
				int index = baseWheel.items.indexOf(item);
				baseWheel.position = index * baseWheel.step;
				baseWheel.currentIndex = baseWheel.position;
				break;
			}
		}

	}

	/**
	 * Loads the shared drawables and fills the rings in order. The base ring gets 15 items and the
	 * cover ring 12, each starting with a MaskItem made with -1 at angle 0. The theme ring gets
	 * the theme style, then the none style, then every style that AppNameStyles returns.
	 */
	private void initWheels() {
		rotateBg = GLDrawable.getDrawable(getResources(), R.drawable.icon_edit_rotate_bg);
		textSelectorBg = GLDrawable.getDrawable(getResources(), R.drawable.icon_edit_text_selector_bg);
		activeMark = GLDrawable.getDrawable(getResources(), R.drawable.icon_edit_text_selected_mark);
		themeStyleBg = GLDrawable.getDrawable(getResources(), R.drawable.icon_edit_theme_style_bg);
		// Item order sets the angles: the item added in position n is reached at n * step degrees.
		baseWheel.addItem(new MaskItem(this, -1));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base0));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base1));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base2));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base3));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base4));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base5));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base6));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base7));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base8));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base9));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base10));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base11));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base12));
		baseWheel.addItem(new MaskItem(this, R.drawable.icon_edit_base13));

		coverWheel.addItem(new MaskItem(this, -1));
		coverWheel.addItem(new MaskItem(this, R.drawable.icon_edit_cover0));
		coverWheel.addItem(new MaskItem(this, R.drawable.icon_edit_cover1));
		coverWheel.addItem(new MaskItem(this, R.drawable.icon_edit_cover2));
		coverWheel.addItem(new MaskItem(this, R.drawable.icon_edit_cover3));
		coverWheel.addItem(new MaskItem(this, R.drawable.icon_edit_cover4));
		coverWheel.addItem(new MaskItem(this, R.drawable.icon_edit_cover5));
		coverWheel.addItem(new MaskItem(this, R.drawable.icon_edit_cover6));
		coverWheel.addItem(new MaskItem(this, R.drawable.icon_edit_cover7));
		coverWheel.addItem(new MaskItem(this, R.drawable.icon_edit_cover8));
		coverWheel.addItem(new MaskItem(this, R.drawable.icon_edit_cover9));
		coverWheel.addItem(new MaskItem(this, R.drawable.icon_edit_cover10));

		AppNameStyle theme = AppNameStyles.themeStyle();
		themeWheel.addItem(theme);
		AppNameStyle none = AppNameStyles.noneStyle();
		themeWheel.addItem(none);
		List<AppNameStyle> appNameStyles = AppNameStyles.getStyles(mContext);
		themeWheel.addAllItems(appNameStyles);

		// Only the theme ring holds AppNameStyle items, so only it is passed here to attach its
		// label views to this layout.
		bindWheelItems(themeWheel);

		// The three path-text views fill the parent but are drawn by hand through drawChild with
		// rotated canvases.
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		modeText = new GLPathTextWrapper(mContext);

		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		baseTipText = new GLPathTextWrapper(mContext);

		FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		coverTipText = new GLPathTextWrapper(mContext);

		addView(modeText, lp1);
		addView(baseTipText, lp2);
		addView(coverTipText, lp3);
	}

	/**
	 * Casts every item to AppNameStyle, so it fits only a ring of style items. A null or empty
	 * ring does nothing.
	 */
	private void bindWheelItems(IconItemList wheel) {
		if (wheel == null || wheel.getCount() < 1)
			return;

		for (AppNameStyle style : (List<AppNameStyle>) wheel.items)
			style.addTo(this);
	}

	/**
	 * Advances fling, auto-scroll, snap and mode fade first, so every draw call in this frame sees
	 * the same ring angles. The canvas is then moved to the bottom edge, and dial parts are drawn
	 * upward from there. The cover icons and decorations are drawn last, over everything else.
	 */
	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		updateFling();
		updateScrollAnimation();
		updateSnapAnimation();
		updateModeAnimation();
		int saveCount = canvas.save();
		canvas.translate(0, getHeight());
		drawRotateBg(canvas); // 轮盘背景
		drawTextBg(canvas); // 文本框背景
		drawThemeLabels(canvas);
		drawThemeMarks(canvas);
		drawCoverTip(canvas);
		drawBaseWheel(canvas);
		drawBaseTip(canvas);
		drawCoverWheel(canvas);
		drawDecorations(canvas);
		canvas.restoreToCount(saveCount);
	}

	/**
	 * Draws coverTipText turned with the cover ring. At angle 0 the text is rotated one step ahead
	 * of the first item. The text is skipped once the ring has turned more than step + 90 degrees.
	 */
	private void drawBaseTip(GLCanvas canvas) {
		float activeAngle = 0;
		if (activeWheel == coverWheel) {
			activeAngle = (coverWheel.position + dragOffset + flingOffset);
		} else {
			activeAngle = coverWheel.position;
		}

		if (activeAngle > coverWheel.step + 90)
			return;

		int sc = canvas.save();
		int a = canvas.getAlpha();
		// Fade alpha wins during a mode change. Otherwise mode 0 dims to 70. Both cases put the
		// saved alpha back afterward.
		if (isModeAnimating) {
			canvas.multiplyAlpha((int) modeAlpha.getValue());
		} else if (modeIndex == 0) {
			canvas.multiplyAlpha(70);
		}
		// The tip path was set around (centerX + width / 2, WHEEL_RADIUS). This translation maps
		// that point to (centerX, wheelTop), the dial center, so the rotation below turns the text
		// about the dial.
		canvas.translate(-getWidth() / 2, -WHEEL_RADIUS + wheelTop);
		canvas.rotate(-activeAngle + coverWheel.step, centerX + getWidth() / 2, WHEEL_RADIUS);
		drawChild(canvas, coverTipText, getDrawingTime());
		if (isModeAnimating || modeIndex == 0)
			canvas.setAlpha(a);
		canvas.restoreToCount(sc);
	}

	/**
	 * Same as the method above, but draws baseTipText following the base ring.
	 */
	private void drawCoverTip(GLCanvas canvas) {
		float activeAngle = 0;
		if (activeWheel == baseWheel) {
			activeAngle = (baseWheel.position + dragOffset + flingOffset);
		} else {
			activeAngle = baseWheel.position;
		}

		if (activeAngle > baseWheel.step + 90)
			return;

		int sc = canvas.save();
		int a = canvas.getAlpha();
		if (isModeAnimating) {
			canvas.multiplyAlpha((int) modeAlpha.getValue());
		} else if (modeIndex == 0) {
			canvas.multiplyAlpha(70);
		}
		canvas.translate(-getWidth() / 2, -WHEEL_RADIUS + wheelTop);
		canvas.rotate(-activeAngle + baseWheel.step, centerX + getWidth() / 2, WHEEL_RADIUS);
		drawChild(canvas, baseTipText, getDrawingTime());
		if (isModeAnimating || modeIndex == 0)
			canvas.setAlpha(a);
		canvas.restoreToCount(sc);
	}

	/**
	 * Runs once per frame while flinging. The first frame only records its time. After that the
	 * ring coasts while its speed is over 60 degrees per second and it is strictly between 0 and
	 * the last item. Otherwise the speed is raised to at least 60, a snap target is chosen once,
	 * and the ring moves on until it reaches or passes that target, where position is set exactly
	 * and the drag ends.
	 */
	private void updateFling() {
		if (!isFlinging)
			return;

		final long t1 = getDrawingTime();
		if (lastFrameTime == 0) {
			lastFrameTime = t1;
			invalidate();
			return;
		}

		// With 15 items and a step of 20, the last item sits at 280 degrees.
		final int maxPosition = (activeWheel.getCount() - 1) * activeWheel.step;
		final float pos = activeWheel.position + dragOffset + flingOffset;

		// velocity > 60时按惯性滚动
		if (Math.abs(flingVelocity) > 60 && pos > 0 && pos < maxPosition && !isSnapScheduled) {
			// Each frame, stepFling also ends the fling if the ring runs past either end.
			stepFling();
			invalidate();
		} else {
			if (Math.abs(flingVelocity) < 60) {
				flingVelocity = Math.signum(flingVelocity) * 60;
			}
			if (!isSnapScheduled) {
				computeSnapTarget();
				isSnapScheduled = true;
				invalidate();
			} else {

				// 到达对齐位置后停止
				if ((flingVelocity > 0 && pos >= snapTarget) || (flingVelocity < 0 && pos <= snapTarget)) {
					// Writing the exact target before endDrag discards the offsets, so the ring
					// lands on the item with no leftover fraction.
					activeWheel.position = snapTarget;
					endDrag(true);
					return;
				}
				invalidate();
			}

			// If stepFling did not stop at an end, any overshoot in the direction of motion is
			// pulled back onto snapTarget. The check above then stops the fling next frame at
			// exactly that angle.
			if (!stepFling()) {// bound不会执行这个
				// 越界判断
				float diff = activeWheel.position + flingOffset + dragOffset - snapTarget;
				if ((diff > 0 && flingVelocity > 0) || (diff < 0 && flingVelocity < 0)) {
					flingOffset = snapTarget - activeWheel.position - dragOffset;
				}
			}
		}
	}

	private void updateScrollAnimation() {

		if (!isAutoScrolling)
			return;

		// 三个动画都需要推进，不能短路
		boolean themeAnimating = themeAnim != null && themeAnim.animate();
		// While any of the three animations runs, each one that exists writes its value into its
		// ring's position. When none is running, the auto-scroll state is cleared.
		boolean baseAnimating = baseAnim != null && baseAnim.animate();
		boolean coverAnimating = coverAnim != null && coverAnim.animate();
		boolean hasActiveWheel = themeAnimating || baseAnimating || coverAnimating;
		if (!hasActiveWheel) {
			clearAutoScroll();
		} else {
			if (themeAnim != null)
				themeWheel.position = themeAnim.getValue();
			if (baseAnim != null)
				baseWheel.position = baseAnim.getValue();
			if (coverAnim != null)
				coverWheel.position = coverAnim.getValue();
			invalidate();
		}
	}

	private void updateSnapAnimation() {
		// The snap animation moves the active ring's own position, with no offsets. When it
		// finishes, the drag ends and the listener is notified.
		if (isSnapAnimating && snapAnim != null) {
			if (snapAnim.animate()) {
				activeWheel.position = snapAnim.getValue();
				invalidate();
			} else {
				endSnapAnimation();
			}
		}
	}

	private void updateModeAnimation() {
		if (isModeAnimating) {
			// Once the fade finishes, the flag drops, so drawing falls back to the fixed alpha of
			// the current mode.
			if (modeAlpha.animate()) {
				invalidate();
			} else {
				isModeAnimating = false;
			}
		}
	}

	private void endSnapAnimation() {
		isSnapAnimating = false;
		snapAnim = null;
		endDrag(true);
	}

	/**
	 * @return 是否已越界并结束拖动
	 */
	private boolean stepFling() {
		// Integrates one frame. Speed falls toward zero by 200 degrees per second each second, and
		// flingOffset grows by speed times elapsed time. For example, 300 deg/s over 0.016 s drops
		// to 296.8 and moves about 4.75 degrees. It returns true after clamping the position to an
		// end and ending the drag, which leaves activeWheel null.
		long t2 = getDrawingTime();
		float dt = (t2 - lastFrameTime) / 1000.0f; // seconds
		flingVelocity -= Math.signum(flingVelocity) * 200 * dt;
		flingOffset += flingVelocity * dt;
		lastFrameTime = getDrawingTime();

		boolean isFlingOutOfBound = false;
		int maxPosition = (activeWheel.getCount() - 1) * activeWheel.step;
		if (isPastEnd()) {
			activeWheel.position = maxPosition;
			endDrag(true);
			isFlingOutOfBound = true;
		} else if (isPastStart()) {
			activeWheel.position = 0;
			endDrag(true);
			isFlingOutOfBound = true;
		}
		return isFlingOutOfBound;
	}

	/**
	 * Resets every piece of gesture state and drops dragOffset and flingOffset. A caller that
	 * wants to keep them must fold them into position first, as the touch-down and restore paths
	 * do. When asked, it calls listener.onEditStart.
	 */
	private void endDrag(boolean notifyListener) {
		activeWheel = null;
		lastFrameTime = 0;
		isFlinging = false;
		flingVelocity = 0;
		flingOffset = 0;
		dragOffset = 0;
		snapTarget = -1;
		isSnapScheduled = false;
		isResumedDrag = false;
		if (notifyListener && listener != null)
			listener.onEditStart();
		invalidate();
	}

	private void clearAutoScroll() {
		isAutoScrolling = false;
		themeAnim = null;
		baseAnim = null;
		coverAnim = null;
	}

	private boolean isPastEnd() {
		// True only while moving forward with the effective angle at or past the last item's
		// angle.
		return activeWheel.position + flingOffset + dragOffset >= (activeWheel.getCount() - 1) * activeWheel.step && flingVelocity > 0;
	}

	private boolean isPastStart() {
		// Besides answering, this sets position to 0 when the effective angle has reached 0 or
		// below while moving backward.
		if (activeWheel.position + flingOffset + dragOffset <= 0 && flingVelocity < 0) {
			activeWheel.position = 0;
			return true;
		}
		return false;
	}

	/**
	 * Picks the item the fling stops on. The item below the current angle is floor(|angle| /
	 * step), and forward motion takes the next one. For example, with a step of 20 at 47 degrees,
	 * forward motion gives 60 and backward motion gives 40. Angles at or below 0 give 0, and the
	 * index is capped at the last item.
	 */
	private void computeSnapTarget() {
		float newPosition = activeWheel.position + dragOffset + flingOffset;
		int index = (int) Math.abs(newPosition) / activeWheel.step;
		if (newPosition > 0 && flingVelocity > 0) {
			index++;
		} else if (newPosition <= 0) {
			index = 0;
		}

		if (index > activeWheel.getCount() - 1) {
			index = activeWheel.getCount() - 1;
		}

		snapTarget = (int) (index * Math.signum(newPosition) * activeWheel.step);
	}

	/**
	 * Turns the canvas back by the ring angle, then for each item moves out to the ring's radius,
	 * centers the label, draws it, and rotates one step further. Labels more than step + 90
	 * degrees from the current angle are skipped. With a step of 20, only deviations between -110
	 * and 110 are drawn.
	 */
	private void drawThemeLabels(GLCanvas canvas) {
		int sc = canvas.save();
		canvas.translate(centerX, wheelTop);
		float activeAngle = getWheelPosition(themeWheel);
		canvas.rotate(-activeAngle);
		int count = themeWheel.getCount();
		for (int i = 0; i < count; i++) {
			AppNameStyle wie = (AppNameStyle) themeWheel.getItem(i);
			GLTextViewWrapper tv = wie.textView;
			int tw = tv.getWidth() / 2;
			canvas.translate(-tw, -themeWheel.offset);
			float startAngle = themeWheel.step * i;
			float deviation = startAngle - activeAngle;
			if (deviation < themeWheel.step + 90 && deviation > -90 - themeWheel.step) {
				drawChild(canvas, tv, getDrawingTime());
			}
			canvas.translate(tw, themeWheel.offset);
			canvas.rotate(themeWheel.step);
		}
		canvas.restoreToCount(sc);
	}

	private void drawThemeMarks(GLCanvas canvas) {
		int sc = canvas.save();
		canvas.translate(centerX, wheelTop);
		float activeAngle = getWheelPosition(themeWheel);
		canvas.rotate(-activeAngle);
		int count = themeWheel.getCount();
		for (int i = 0; i < count; i++) {
			int tw = activeMark.getIntrinsicWidth() / 2;
			canvas.translate(-tw, -markY);
			float startAngle = themeWheel.step * i;
			float deviation = startAngle - activeAngle;
			if (deviation < themeWheel.step + 90 && deviation > -90 - themeWheel.step) {
				// Marks shrink linearly with distance from the current angle: full size at 0
				// degrees, half size at 25, and hidden from 50 onward.
				float s = 1 - Math.abs(deviation) / 50;
				if (s >= 0) {
					int s1 = canvas.save();
					canvas.scale(s, s, activeMark.getIntrinsicWidth() / 2, activeMark.getIntrinsicHeight() / 2);
					activeMark.draw(canvas);
					canvas.restoreToCount(s1);
				}
			}
			canvas.translate(tw, markY);
			canvas.rotate(themeWheel.step);
		}
		canvas.restoreToCount(sc);
	}

	/**
	 * Uses the same per-item rotate-and-translate loop as the labels, but draws MaskItem icons
	 * centered by iconHalfWidth. Mode alpha is applied first.
	 */
	private void drawBaseWheel(GLCanvas canvas) {
		int sc = canvas.save();
		canvas.translate(getWidth() / 2, wheelTop);
		float activeAngle = 0;
		int a = canvas.getAlpha();
		if (isModeAnimating) {
			canvas.multiplyAlpha((int) modeAlpha.getValue());
		} else if (modeIndex == 0) {
			canvas.multiplyAlpha(70);
		}
		if (activeWheel == baseWheel) {
			activeAngle = (baseWheel.position + dragOffset + flingOffset);
		} else {
			activeAngle = baseWheel.position;
		}

		canvas.rotate(-activeAngle);
		int count = baseWheel.getCount();
		for (int i = 0; i < count; i++) {
			MaskItem wie = (MaskItem) baseWheel.getItem(i);
			canvas.translate(-iconHalfWidth, -baseWheel.offset);
			float startAngle = baseWheel.step * i;
			float deviation = startAngle - activeAngle;
			if (deviation < baseWheel.step + 90 && deviation > -90 - baseWheel.step) {
				wie.draw(canvas);
			}
			canvas.translate(iconHalfWidth, baseWheel.offset);
			canvas.rotate(baseWheel.step);
		}
		if (isModeAnimating || modeIndex == 0)
			canvas.setAlpha(a);

		canvas.restoreToCount(sc);
	}

	private void drawCoverWheel(GLCanvas canvas) {
		int sc = canvas.save();
		canvas.translate(getWidth() / 2, wheelTop);

		float activeAngle = 0;

		int a = canvas.getAlpha();
		if (isModeAnimating) {
			canvas.multiplyAlpha((int) modeAlpha.getValue());
		} else if (modeIndex == 0) {
			canvas.multiplyAlpha(70);
		}

		if (activeWheel == coverWheel) {
			activeAngle = (coverWheel.position + dragOffset + flingOffset);
		} else {
			activeAngle = coverWheel.position;
		}

		canvas.rotate(-activeAngle);
		int count = coverWheel.getCount();
		for (int i = 0; i < count; i++) {
			MaskItem wie = (MaskItem) coverWheel.getItem(i);
			canvas.translate(-iconHalfWidth, -coverWheel.offset);
			float startAngle = coverWheel.step * i;
			float deviation = startAngle - activeAngle;
			if (deviation < coverWheel.step + 90 && deviation > -90 - coverWheel.step) {
				wie.draw(canvas);
			}
			canvas.translate(iconHalfWidth, coverWheel.offset);
			canvas.rotate(coverWheel.step);
		}

		if (isModeAnimating || modeIndex == 0)
			canvas.setAlpha(a);

		canvas.restoreToCount(sc);
	}

	/**
	 * Centers the style background, moved left by BG_INSET. The check and active marks are rotated
	 * to just before the start of the mode text. Last, the mode text is drawn back in view
	 * coordinates, where onSizeChanged placed its path.
	 */
	private void drawDecorations(GLCanvas canvas) {
		int sc = canvas.save();
		canvas.translate((getWidth() / 2 - themeStyleBg.getIntrinsicWidth() / 2) - BG_INSET, -THEME_BG_OFFSET);
		themeStyleBg.draw(canvas);
		canvas.restoreToCount(sc);

		if (themeChecked != null) {
			int saveCount = canvas.save();
			canvas.translate(getWidth() / 2, wheelTop);
			// Arc length divided by radius gives radians, and 57.29578 turns that into degrees. An
			// arc equal to the radius gives 57.3 degrees, so the rotation is -(28.65 + 5), about
			// -33.65 degrees.
			canvas.rotate(-(57.29578f * (modeText.getPathLength() / TEXT_RADIUS)) / 2 - 5);
			canvas.translate(0, -THEME_BG_OFFSET - wheelTop + CHECK_OFFSET);
			if (themeChecked != null)
				themeChecked.draw(canvas);
			if (themeActive != null)
				themeActive.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
		sc = canvas.save();
		canvas.translate(0, -getHeight());
		drawChild(canvas, modeText, getDrawingTime());
		canvas.restoreToCount(sc);
	}

	/**
	 * Centers the dial background horizontally with its bottom edge on the view's bottom edge.
	 */
	private void drawRotateBg(GLCanvas canvas) {
		int paddingTop = 0;
		int paddingLeft = (getWidth() - rotateBg.getIntrinsicWidth()) / 2;
		int sc = canvas.save();
		canvas.translate(paddingLeft, paddingTop - rotateBg.getIntrinsicHeight());
		rotateBg.draw(canvas);
		canvas.restoreToCount(sc);
	}

	private void drawTextBg(GLCanvas canvas) {
		int paddingTop = -MARK_OFFSET;
		// Places the selector box MARK_OFFSET above the top of the dial background, centered the
		// same way.
		int paddingLeft = (getWidth() - textSelectorBg.getIntrinsicWidth()) / 2;
		int sc = canvas.save();
		canvas.translate(paddingLeft, paddingTop - rotateBg.getIntrinsicHeight());
		textSelectorBg.draw(canvas);
		canvas.restoreToCount(sc);
	}

	/**
	 * A down inside the inner radius, or during a snap or mode fade, is refused. A down during a
	 * fling is accepted only inside the flinging ring's band, and then takes over that ring at its
	 * current angle. Otherwise the band just past the inner radius is a mode-switch press, and
	 * farther out a ring is chosen by radius; mode 1 is required for the icon rings. On lift, a
	 * press in the mode band toggles the mode, a quick short touch snaps to the tapped item, and
	 * anything else flings. Up and cancel are handled the same way.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		int action = ev.getAction();
		float r;
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				r = GeometryUtil.distance(x, y, centerX, centerY);
				if (r < INNER_HIT_RADIUS || isSnapAnimating || isModeAnimating) {
					return false;
				}

				IconItemList resumeWheel = null;
				if (isFlinging) {
					boolean disableAction = false;
					if (activeWheel == themeWheel) {
						disableAction = r > themeWheel.offset || r < baseWheel.offset;
					} else if (activeWheel == baseWheel) {
						disableAction = r > baseWheel.offset || r < coverWheel.offset;
					} else if (activeWheel == coverWheel) {
						disableAction = r > coverWheel.offset || r < ROTATE_HIT_RADIUS;
					}
					if (disableAction)
						return false;

					//手动打断手势，以最新位置继续拖动
					activeWheel.position += flingOffset + dragOffset;
					resumeWheel = activeWheel;
					endDrag(false);
				}

				// 拖动范围检测
				if (resumeWheel == null && !(r < themeWheel.offset)) {
					return false;
				}

				if (resumeWheel == null) {
					if (r < ROTATE_HIT_RADIUS) {
						// Only the radius is recorded here. The mode change waits for the lift and
						// needs the finger still inside the band.
						pressedZone = 0;
						return true;
					} else if (modeIndex != 1) {
						if (r < themeWheel.offset && r > baseWheel.offset) {
							activeWheel = themeWheel;
						} else {
							ToastHelper.showTip(R.string.icon_edit_disable_rotate_tips);
							return false;
						}
					} else if (r < coverWheel.offset) {
						activeWheel = coverWheel;
					} else if (r < baseWheel.offset) {
						activeWheel = baseWheel;
					} else {
						activeWheel = themeWheel;
					}
				} else {
					activeWheel = resumeWheel;
					isResumedDrag = true;
				}

				dragOffset = 0;
				// The starting touch angle. Moves set dragOffset to the change from it, and
				// startSnapTo uses it to find the tapped item.
				downAngle = GeometryUtil.angle(x, y, centerX, centerY, r);
				downX = x;
				downY = y;
				downTime = System.currentTimeMillis();
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(ev);
				return true;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				if (pressedZone != -1) {
					r = GeometryUtil.distance(x, y, centerX, centerY);
					if (r > INNER_HIT_RADIUS && r < ROTATE_HIT_RADIUS) {
						setMode(modeIndex != 1 ? 1 : 0);
					}
					pressedZone = -1;
				} else if (!isFlinging && !isAutoScrolling && !isResumedDrag && System.currentTimeMillis() - downTime < 250
						&& GeometryUtil.distance(x, y, downX, downY) < CLICK_SLOP) {
					// A tap needs under 250 ms and under CLICK_SLOP of movement, with no fling,
					// auto-scroll or resumed drag.
					onWheelTapped(activeWheel);
				} else {
					computeFling(x, y);
				}
				break;
			case MotionEvent.ACTION_MOVE :
				if (pressedZone != -1)
					break;
				r = GeometryUtil.distance(x, y, centerX, centerY);
				float newAngle = GeometryUtil.angle(x, y, centerX, centerY, r);
				// The drag offset is absolute from the down angle, not summed per move, so small
				// errors between moves do not build up.
				setDragOffset(newAngle - downAngle);
				velocityTracker.addMovement(ev);
				break;
		}
		return true;
	}

	private void onWheelTapped(IconItemList wheel) {
		// A tap turns the ring so the tapped item comes to the reference angle.
		startSnapTo(wheel);
	}

	/**
	 * Rounds the tap's angle from 90 degrees to the nearest whole step. Odd half-step counts round
	 * away from zero. With a step of 20, a down angle of 125 gives 35 / 10 = 3, which is odd and
	 * becomes 40. A down angle of 112 gives 2, which becomes 20. The snap is done only if position
	 * minus target stays within 0 to getMaxOffset(); otherwise the drag ends with no animation.
	 */
	private void startSnapTo(IconItemList wheel) {
		float step2 = wheel.step / 2.0f;
		int idx = (int) ((downAngle - 90.0f) / step2);
		float target = 0;
		int deviation = idx % 2;
		if (deviation != -1 && deviation != 1) {
			target = (float) (idx * wheel.step / 2);
		} else {
			target = (idx + Math.signum(idx)) * step2;
		}

		if (wheel.position - target < 0) {
			endDrag(false);
		} else if (wheel.position - target > wheel.getMaxOffset()) {
			endDrag(false);
		} else {
			snapAnim = new ValueAnimation(wheel.position);
			snapAnim.start(wheel.position - target, 200);
			isSnapAnimating = true;
			invalidate();
		}
	}

	/**
	 * Acts only on a real change. It releases the old mark drawables and loads the ones for the
	 * new mode. Mode 0 fades the icon rings from 255 to 70, and any other mode fades them back. It
	 * then notifies listener.onEditEnd.
	 */
	private void setMode(int newMode) {

		if (newMode != modeIndex) {
			modeIndex = newMode;
			if (themeChecked != null) {
				themeChecked.clear();
				themeChecked = null;
			}
			if (themeActive != null) {
				themeActive.clear();
				themeActive = null;
			}
			if (modeIndex == 0) {
				themeChecked = GLDrawable.getDrawable(getResources(), R.drawable.icon_edit_theme_style_checked);
				themeActive = GLDrawable.getDrawable(getResources(), R.drawable.icon_edit_theme_style_active);
				modeAlpha.start(255, 70, 300);
			} else {
				themeChecked = GLDrawable.getDrawable(getResources(), R.drawable.icon_edit_theme_style_normal);
				modeAlpha.start(70, 255, 300);
			}
			isModeAnimating = true;
			if (listener != null)
				listener.onEditEnd();
			invalidate();
		}
	}

	private void setDragOffset(float off) {
		this.dragOffset = off;
		invalidate();
	}

	/**
	 * Turns the finger's screen velocity into an angular speed. Both y axes are flipped to point
	 * up. The part of the velocity across the radius is v times sin(theta), and dividing it by the
	 * circumference times 360 gives degrees per second. For example, 1000 px/s across a 500 px
	 * radius is about 114.6 deg/s. Comparing vy with the radius line's slope tells which way round
	 * the finger moved, and the sign of rx corrects this for the left half.
	 */
	private void computeFling(float x, float y) {
		float direction = 1;
		velocityTracker.computeCurrentVelocity(1000);
		float vx = velocityTracker.getXVelocity();
		float vy = -velocityTracker.getYVelocity();
		float v = GeometryUtil.distance(0, 0, vx, vy);
		float rx = x - centerX;
		float ry = centerY - y;

		float cosTheta = (rx * vx + ry * vy) / (GeometryUtil.distance(0, 0, rx, ry) * GeometryUtil.distance(0, 0, vx, vy));
		float k = ry / rx; // y=kx,即过中心点和手指当前触点的直线
		float lineVy = vx * k;
		if (lineVy > vy) {
			direction = -Math.signum(rx);
		} else {
			direction = Math.signum(rx);
		}

		flingVelocity = (float) (FloatMath.sqrt(v * v * (1 - cosTheta * cosTheta)) * 360 / (2 * Math.PI * GeometryUtil.distance(0, 0, rx, ry)));
		// A zero radius or zero velocity gives NaN, which is treated as no speed.
		if (Float.isNaN(flingVelocity)) {
			flingVelocity = 0;
		}
		float activeAngle = activeWheel.position + dragOffset;
		// Under 20 deg/s, the ring turns toward the nearer item. With a step of 20 at 47 degrees,
		// the remainder 7 is under 10, so it turns back toward 40. An exactly aligned ring gets
		// direction 0 and stops at once.
		if (flingVelocity < 20) {
			float snap = (Math.abs(activeAngle) % activeWheel.step);
			direction = snap == 0 ? 0 : (snap < activeWheel.step / 2.0f) ? -1 : 1;
		}

		// Past either end, the direction always points back into range, whatever the finger did.
		if (activeAngle > (activeWheel.getCount() - 1) * activeWheel.step) {
			direction = -1;
		}

		if (activeAngle < 0) {
			direction = 1;
		}

		// Moving flings start at 60 deg/s or more, which matches the threshold where updateFling
		// starts snapping.
		flingVelocity = Math.max(flingVelocity, 60);
		flingVelocity *= direction;
		if (direction != 0) {
			isFlinging = true;
		} else {
			activeWheel.position = activeAngle;
			endDrag(true);
		}

		velocityTracker.recycle();
		velocityTracker = null;

		invalidate();
	}

	/**
	 * Turns the rings back to their saved angles over 1500 ms. The theme ring always turns, and
	 * the icon rings only in mode 1. A running fling is first folded into position and ended
	 * without notifying the listener. A call during an auto-scroll is ignored.
	 */
	public void startRestoreAnimation() {
		if (isAutoScrolling)
			return;

		if (isFlinging) {
			activeWheel.position += flingOffset + dragOffset;
			endDrag(false);
		}
		themeAnim = new ValueAnimation(themeWheel.position);
		themeAnim.start(themeWheel.currentIndex, 1500);
		if (modeIndex == 1) {
			baseAnim = new ValueAnimation(baseWheel.position);
			coverAnim = new ValueAnimation(coverWheel.position);
			baseAnim.start(baseWheel.currentIndex, 1500);
			coverAnim.start(coverWheel.currentIndex, 1500);
		}
		isAutoScrolling = true;
		invalidate();
	}

	/**
	 * Sets the dial center from the new size. The mode text is laid along an arc centered on the
	 * top of the dial: sweep is half the text's arc in degrees, less 5. The two tip paths are
	 * centered at (centerX + width / 2, WHEEL_RADIUS) in their own space, which the tip draw
	 * methods translate back onto the dial center.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2;
		centerY = DIAL_HEIGHT + h - rotateBg.getIntrinsicHeight();
		float sweep = (57.29578f * (modeText.getPathLength() / TEXT_RADIUS)) / 2.0f - 5;
		modeText.setPath(centerX, centerY, TEXT_RADIUS, 270 - sweep, 90 + sweep, Paint.Align.LEFT);
		modeText.invalidateView();
		baseTipText.setPath(centerX + getWidth() / 2.0f, WHEEL_RADIUS, K_TEXT_RADIUS, 0, 260, Paint.Align.RIGHT);
		baseTipText.invalidateView();
		coverTipText.setPath(centerX + getWidth() / 2.0f, WHEEL_RADIUS, COVER_TEXT_RADIUS, 0, 260, Paint.Align.RIGHT);
		coverTipText.invalidateView();
	}

	/**
	 * Releases the rings' items, every drawable, the three text views and the listener, and sets
	 * each to null. After this the view cannot draw or take touches.
	 */
	@Override
	public void cleanup() {
        super.cleanup();
        if (baseWheel != null) {
			baseWheel.cleanupItems();
			baseWheel = null;
		}
		if (coverWheel != null) {
			coverWheel.cleanupItems();
			coverWheel = null;
		}
		if (textSelectorBg != null) {
			textSelectorBg.clear();
			textSelectorBg = null;
		}
		if (activeMark != null) {
			activeMark.clear();
			activeMark = null;
		}
		if (rotateBg != null) {
			rotateBg.clear();
			rotateBg = null;
		}
		if (modeText != null) {
			modeText.cleanup();
			modeText = null;
		}
		if (coverTipText != null) {
			coverTipText.cleanup();
			coverTipText = null;
		}
		if (baseTipText != null) {
			baseTipText.cleanup();
			baseTipText = null;
		}
		if (themeWheel != null) {
			themeWheel.cleanupItems();
			themeWheel = null;
		}
		if (activeWheel != null) {
			activeWheel.cleanupItems();
			activeWheel = null;
		}
		if (themeStyleBg != null) {
			themeStyleBg.clear();
			themeStyleBg = null;
		}
		if (themeActive != null) {
			themeActive.clear();
			themeActive = null;
		}
		if (themeChecked != null) {
			themeChecked.clear();
			themeChecked = null;
		}
		listener = null;
	}

	public IconItemList getBaseWheel() {
		return baseWheel;
	}

	public IconItemList getCoverWheel() {
		return coverWheel;
	}

	public IconItemList getThemeWheel() {
		return themeWheel;
	}

	public int getIconHalfWidth() {
		return iconHalfWidth;
	}

	public int getIconHalfHeight() {
		return iconHalfHeight;
	}

	/**
	 * Effective angle of a ring: the stored position, plus the drag and fling offsets when that
	 * ring is active.
	 */
	public float getWheelPosition(IconItemList wheel) {
		return activeWheel == wheel ? wheel.position + flingOffset + dragOffset : wheel.position;
	}

	public IconItemList getActiveWheel() {
		return activeWheel;
	}

	public void setListener(EditCallbacks listener) {
		this.listener = listener;
	}

	/**
	 * True when both icon rings report index 0, the slot of the MaskItem built with -1.
	 */
	public boolean isDefaultSelection() {
		return coverWheel.getIndex() == 0 && baseWheel.getIndex() == 0;
	}

	/**
	 * Three scales run in sequence and multiply together: 0 to 1.05 over 350 ms, then down by
	 * 0.9238096 over 100 ms (1.05 × 0.9238096 = 0.97), then up by 1.0309278 over 50 ms, which
	 * returns it to 1.0.
	 */
	public void playEnterAnimation(Animation.AnimationListener listener) {
		AnimationSet as = new AnimationSet(true);
		ScaleAnimation a1 = new ScaleAnimation(0, 1.05f, 0, 1.05f, 1, 0.5f, 1, 1);
		a1.setDuration(350);
		ScaleAnimation a2 = new ScaleAnimation(1, 0.9238096f, 1, 0.9238096f, 1, 0.5f, 1, 1);
		a2.setDuration(100);
		a2.setStartOffset(a1.getDuration());

		ScaleAnimation a3 = new ScaleAnimation(1, 1.0309278f, 1, 1.0309278f, 1, 0.5f, 1, 1);
		a3.setDuration(50);
		a3.setStartOffset(a1.getDuration() + a2.getDuration());
		as.addAnimation(a1);
		as.addAnimation(a2);
		as.addAnimation(a3);
		as.setInterpolator(InterpolatorFactory.getInterpolator(5, 2));
		as.setAnimationListener(listener);
		startAnimation(as);
	}

	public int getMode() {
		return modeIndex;
	}

	/**
	 * Grows to 1.2 over 150 ms, then scales to 0 over 500 ms. Fill-after keeps the final scale of
	 * zero after the set ends, and the listener is wrapped in HideOnAnimationEndListener.
	 */
	public void playExitAnimation(Animation.AnimationListener listener) {
		AnimationSet as = new AnimationSet(false);
		ScaleAnimation a1 = new ScaleAnimation(1, 1.2f, 1, 1.2f, 1, 0.5f, 1, 1);
		a1.setDuration(150);
		ScaleAnimation a2 = new ScaleAnimation(1, 0, 1, 0, 1, 0.5f, 1, 1);
		a2.setStartOffset(a1.getDuration());
		a2.setDuration(500);
		as.addAnimation(a1);
		as.addAnimation(a2);
		as.setAnimationListener(new HideOnAnimationEndListener(this, listener, as));
		as.setFillAfter(true);
		startAnimation(as);
	}

	public boolean isAutoScrolling() {
		return isAutoScrolling;
	}
}
