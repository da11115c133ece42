/*
 * Shows a square control over a launcher icon or folder. Dragging on the rim rotates the item, and
 * dragging the item itself moves it. The control draws a rotating chassis image, then the target
 * view, then a border, and feeds points on its rim to a RockerTouchHelper that draws over them.
 * Lifting the finger after a rotation writes the angle to the item's ItemInfo, while drop, settle
 * and fade-out write its position there. The static moving and restoring flags are set by the
 * animation listeners; while either is set, touches are deferred and removal, settle and fade-out
 * return early.
 */
package com.elrilia.nextlauncher.rocker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.TextureManager;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLRelativeLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.elrilia.data.ItemInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.RockerBean;
import com.elrilia.nextlauncher.workspace.CellLayout;
import com.elrilia.nextlauncher.workspace.CellPlacement;
import com.elrilia.nextlauncher.workspace.InvalidateListener;
import com.elrilia.nextlauncher.workspace.RockerTouchHelper;
import com.elrilia.nextlauncher.workspace.Workspace;
import com.elrilia.util.AngleUtil;
import com.elrilia.util.DensityUtil;

public class Rocker extends GLFrameLayout implements InvalidateListener {

	/**
	 * Side of the square overlay in pixels; the centre used for every angle and rim point is
	 * rockerWidth / 2, rockerHeight / 2 with integer division.
	 */
	final int rockerWidth = DensityUtil.dipToPixel(200f);
	final int rockerHeight = DensityUtil.dipToPixel(200f);
	/**
	 * Picks which cast every angle read and write uses: IconView's rotate angle or
	 * FolderViewContainer's rotation.
	 */
	private boolean isIconView = true;// 是icon还是folder

	private float initialAngle = 0f;			
	/**
	 * Target angle in degrees read again at the start of each rotation gesture; the gesture's
	 * delta is added to it.
	 */
	private float baseAngle = 0f;			//基础角度 = initialAngle
	/**
	 * Angle the chassis is drawn at between gestures; endRotate folds each finished delta into it,
	 * modulo 360.
	 */
	private float currentAngle = 0f;		//底座当前角度
	/**
	 * Reused buffer for the rim point passed to the touch helper.
	 */
	private float[] touchPoint = new float[2];
	/**
	 * Finger angle in radians at touch down, as returned by angleOf.
	 */
	private float touchStartAngle = 0f;
	/**
	 * Rotation of the current gesture in degrees; zero outside a rotation.
	 */
	private float deltaAngle = 0f;			//角度增量
	/**
	 * Delta at which the last rim point was sent, so rotate can fill the gap with 5 degree steps.
	 */
	private float lastAngle = 0f;
	/**
	 * Set when touches arrive during an animation, so the first touch after it is treated as a
	 * fresh down.
	 */
	private boolean pendingDown = false;

	/**
	 * Size of the target's content box; a down within half of it from the centre starts a move,
	 * otherwise a rotation.
	 */
	private int viewInnerWidth = 0;
	private int viewInnerHeight = 0;
	private float touchDownX = 0, downY = 0;
	
	/**触摸模式，0：未进入有效操作状态（未进入旋转或移动状态）；1：移动；2：旋转*/
	int touchMode = 0;	

	/**
	 * Shared by every Rocker and by the listeners in this package; isAnimating reads both.
	 */
	static boolean moving = false;
	static boolean restoring = false;
	GLView target;
	/**
	 * Target's top-left in its parent; used to centre the overlay and replaced by the clamped
	 * position on drop.
	 */
	private int[] position;
	private Context context;
	private RockerTouchHelper touchHelper;
	private RockerContainer container;

	public Rocker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * isIconView and touchHelper must be set before init, which casts target and relies on both.
	 */
	public Rocker(Context context, GLView target, int[] position,
			RockerContainer rocker) {
		super(context);
		this.position = position;
		this.target = target;
		isIconView = (target instanceof IconView);
		this.container = rocker;
		touchHelper = new RockerTouchHelper(context, this);
		init(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		this.context = context;
		//IconView或FolderViewContainer角度调整
		if (isIconView) {
			initialAngle = AngleUtil
					.normalizeAngle(((IconView) target).getRotateAngle());
			// Subtracts the child's left inset on both sides; for example a 120 px wide icon whose
			// image starts at 10 gives 100.
			viewInnerWidth = target.getWidth()
					- ((IconView) target).getChildAt(0).getLeft() * 2;
			viewInnerHeight = target.getHeight()
					- ((IconView) target).getChildAt(0).getTop() * 2;
		} else {
			initialAngle = AngleUtil.normalizeAngle(((FolderViewContainer) target)
					.getRotation());
			viewInnerWidth = target.getWidth()
					- ((FolderViewContainer) target).getFolderView().getLeft()
					* 2;
			viewInnerHeight = target.getHeight()
					- ((FolderViewContainer) target).getFolderView().getTop()
					* 2;
		}

		// No gesture has happened yet, so the base and the drawn angle start at the target's
		// angle.
		baseAngle = initialAngle;
		currentAngle = initialAngle;

		//底座设置
		RockerBean bean = ThemeManager.getInstance().screenTheme.rocker;
		GLImageView chassisImage = new GLImageView(this.context);
		// The chassis and the border share these 200 dip params; the chassis is child 0 and the
		// border child 1, the order that dispatchDraw and applyTheme rely on.
		GLRelativeLayout.LayoutParams imageLp = new GLRelativeLayout.LayoutParams(
				0, 0);
		imageLp.width = rockerWidth;
		imageLp.height = rockerHeight;
		chassisImage.setBackgroundDrawable(bean.getChassis().getDrawable());
		addView(chassisImage, imageLp);
		//边框设置
		GLImageView borderImage = new GLImageView(this.context);
		borderImage.setBackgroundDrawable(bean.getBorder().getDrawable());
		addView(borderImage, imageLp);
		
		//容器设置
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
		RockerContainer.LayoutParams lp2 = new RockerContainer.LayoutParams(lp);
		lp2.width = rockerWidth;
		lp2.height = rockerHeight;
		// Centres the overlay on the target; with a 400 px overlay and a 120 px target, x =
		// position[0] - 140.
		lp2.x = this.position[0] - (rockerWidth - target.getWidth()) / 2;
		lp2.y = this.position[1] - (rockerHeight - target.getHeight()) / 2;
		setLayoutParams(lp2);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every child fills the whole square; layout stops at the first null child.
		int childCount = getChildCount();
		if (childCount == 0) {
			return;
		}
		for (int i = 0; i < childCount; i++) {
			if (getChildAt(i) != null) {
				getChildAt(i).layout(0, 0, rockerWidth, rockerHeight);
			} else {
				return;
			}
		}
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		int childCount = getChildCount();

		int oldAlpha = canvas.getAlpha();
		for (int i = 0; i < childCount; i++) {
			
			// The target is drawn just before the border, at full alpha and centred, so it sits
			// between the chassis and the border.
			if (i == 1 && target != null) {
				canvas.save();
				canvas.setAlpha(255);
				canvas.translate((rockerWidth - target.getWidth()) / 2,
						(rockerHeight - target.getHeight()) / 2);
				target.draw(canvas);
				canvas.restore();
			}

			canvas.save();

			// Chassis and border fade to 40% of the current alpha while moving, otherwise 80%.
			if (touchMode == 1) {// 移动状态
				canvas.setAlpha((int) (canvas.getAlpha() * 0.4));
			} else {
				canvas.setAlpha((int) (canvas.getAlpha() * 0.8));
			}
			
			GLView item = getChildAt(i);
			// Skips a hidden child unless it still has an animation running.
			if (!item.isVisible() && item.getAnimation() == null) {
				canvas.restore();
				continue;
			}
			// 底座旋转
			if (i == 0) {
				// Rotates only the chassis about the square's centre, by the stored angle plus the
				// live gesture delta.
				canvas.translate(rockerWidth / 2, rockerHeight / 2);
				canvas.rotate(currentAngle + deltaAngle);
				canvas.translate(-rockerWidth / 2, -rockerHeight / 2);
			}
			drawChild(canvas, getChildAt(i), getDrawingTime());
			canvas.restore();

		}
		canvas.setAlpha(oldAlpha);

		// The touch helper draws last, above everything else.
		if (this.touchHelper != null) {
			touchHelper.draw(canvas);
		}
	}

	/**
	 * Returns the angle of (x, y) around the centre in radians, with y pointing down. A point left
	 * of the centre gives π, directly above gives 3π/2, and right at the same height gives 2π; a
	 * point below and to the right stays between 0 and π/2.
	 */
	private float angleOf(float x, float y) {
		float alpha = (float) Math.atan(((rockerHeight / 2) - y)
				/ ((rockerWidth / 2) - x));
		if (x < rockerWidth / 2 && y >= rockerHeight / 2) {
			alpha = 3.1415925f + alpha;
		} else if (x <= rockerWidth / 2 && y < rockerHeight / 2) {
			alpha = 3.1415925f + alpha;
		} else if (x > rockerWidth / 2 && y <= rockerHeight / 2) {
			alpha = 6.283185f + alpha;
		}
		return alpha;
	}

	/**
	 * 销毁
	 */
	public void removeRocker() {
		// Any running move or restore animation blocks removal; RockerRestoreListener clears
		// restoring before calling this.
		if (isAnimating()) {
			return;
		}
		
		//位置更新
		ItemInfo info = (ItemInfo) target.getTag();
		// Stores the item again with its current screen, cell and span values from ItemInfo.
		LauncherApplication
				.getAppModel()
				.getScreenStore()
				.placeItemSpan(info, info.screenIndex, info.cellX, info.cellY,
						info.spanX, info.spanY);
		setVisibility(View.GONE);
		removeAllViewsInLayout();
		container.setVisibility(View.GONE);
		container.removeAllViewsInLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch, even when hidden, so nothing reaches the views beneath.
		if (!isVisible()) {
			return true;
		}

		if (isAnimating()) {// 移动或恢复中状态
			pendingDown = true;
			return true;
		} else {
			// The touch right after an animation is turned into a down, so touchMode and the
			// anchors are set again before any move or up is handled.
			if (pendingDown) {// 重置按下
				event.setAction(MotionEvent.ACTION_DOWN);
				pendingDown = false;
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 进入有效操作
				// With a 400 px square and a 100 px content box, a down at x = 260 is 60 px from
				// the centre, more than 50, so it starts a rotation.
				if (Math.abs(event.getX() - rockerWidth / 2) > viewInnerWidth / 2
						|| Math.abs(event.getY() - rockerHeight / 2) > viewInnerHeight / 2) {// 触点未按在图标上，进入旋转状态
					touchMode = 2;
					beginRotate(event);
				} else {// 触点按在图标上，进入移动状态
					touchMode = 1;
					touchDownX = event.getX();
					downY = event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 2) {// 旋转状态
					rotate(event);
				} else if (touchMode == 1) {// 移动状态
					// Event coordinates are relative to this view, which moves with the finger, so
					// offsetting by the distance from the down point each time keeps the same spot
					// under the finger.
					offsetLeftAndRight((int) (event.getX() - touchDownX));
					offsetTopAndBottom((int) (event.getY() - downY));
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (touchMode == 2) {// 旋转状态
					// Applies the last position before storing the angle.
					rotate(event);
					endRotate(event);
				} else if (touchMode == 1) {// 移动状态
					dropOnWorkspace(event);
				}

				// Any up ends the gesture; the next one must start with a down.
				touchMode = 0;
				break;
			default:
				break;
			}
		}

		return true;
	}

	private void beginRotate(MotionEvent event) {
		if (isIconView) {
			// Reads the target's live angle, so the new gesture adds to whatever angle it has now.
			baseAngle = AngleUtil.normalizeAngle(((IconView) target).getRotateAngle());
		} else {
			baseAngle = AngleUtil
					.normalizeAngle(((FolderViewContainer) target).getRotation());
		}

		touchStartAngle = angleOf(event.getX(), event.getY());
		lastAngle = 0f;
		// Point on the rim at currentAngle measured from the top: at angle 0 it is (centre x, 0),
		// the top middle.
		touchPoint[0] = rockerWidth / 2 + rockerWidth / 2
				* FloatMath.cos(((currentAngle - 90f) / 180f)
						* 3.1415925f);
		touchPoint[1] = rockerHeight / 2 + rockerHeight / 2
				* FloatMath.sin(((currentAngle - 90f) / 180f)
						* 3.1415925f);
		// Rewrites the caller's event to the rim point before handing it to the touch helper.
		event.setLocation(touchPoint[0], touchPoint[1]);
		touchHelper.onTouchEvent(event);
	}

	private void rotate(MotionEvent event) {
		// Degrees the finger has turned since the down, for example π/2 radians gives 90.
		deltaAngle = (angleOf(event.getX(), event.getY()) - touchStartAngle)
				* 180f / 3.1415925f;
		if (isIconView) {
			((IconView) target).setRotateAngle(AngleUtil
					.normalizeAngle((baseAngle + deltaAngle) % 360f));
		} else {
			((FolderViewContainer) target).setRotation(AngleUtil
					.normalizeAngle((baseAngle + deltaAngle) % 360f));
		}
		//按5度步长补发中间触点
		float interval = (deltaAngle - lastAngle) % 360f;
		// Wraps the change since the last sent point into -180..180, so 355 becomes -5 and rim
		// points go the short way round.
		if(interval > 180f){
			interval -= 360f;
		}else if(interval < -180f){
			interval += 360f;
		}
		// For interval 17 and lastAngle 10, the loop runs i = 0..3 and sends points at 10, 15, 20
		// and 25 degrees before the final point at 17 + 10.
		if(Math.abs(interval) >= 5f){
			int step = interval < 0f ? -5: 5;
			for (int i = 0; i*5 <= Math.abs(interval); i++) {
				touchPoint[0] = rockerWidth / 2 + rockerWidth / 2
						* FloatMath.cos(((currentAngle + lastAngle + step*i - 90f) / 180f)
								* 3.1415925f);
				touchPoint[1] = rockerHeight / 2 + rockerHeight / 2
						* FloatMath.sin(((currentAngle + lastAngle + step*i - 90f) / 180f)
								* 3.1415925f);
				event.setLocation(touchPoint[0], touchPoint[1]);
				touchHelper.onTouchEvent(event);
				invalidate();
			}
		}
		// Sends the exact current rim point and redraws.
		touchPoint[0] = rockerWidth / 2 + rockerWidth / 2
				* FloatMath.cos(((currentAngle + deltaAngle - 90f) / 180f)
						* 3.1415925f);
		touchPoint[1] = rockerHeight / 2 + rockerHeight / 2
				* FloatMath.sin(((currentAngle + deltaAngle - 90f) / 180f)
						* 3.1415925f);
		event.setLocation(touchPoint[0], touchPoint[1]);
		touchHelper.onTouchEvent(event);
		invalidate();
		lastAngle = deltaAngle;
	}

	private void endRotate(MotionEvent event) {

		ItemInfo info = (ItemInfo) target.getTag();
		// Saves the target's final angle to ItemInfo in the same normalized form that rotate set
		// on the view.
		info.angle = AngleUtil.normalizeAngle((baseAngle + deltaAngle) % 360f);
		
		// currentAngle keeps the sign of the sum, so it can be negative.
		currentAngle = (currentAngle + deltaAngle) % 360f;
		deltaAngle = 0f;
		lastAngle = 0f;
		pendingDown = false;
	}

	private void dropOnWorkspace(MotionEvent event) {
		// Offset from the target's old centre to the overlay's centre; adding it to position gives
		// the target's top-left under the overlay.
		int dx = getLeft() + rockerWidth / 2
				- (position[0] + target.getWidth() / 2);
		int dy = getTop() + rockerHeight / 2
				- (position[1] + target.getHeight() / 2);

		ItemInfo info = (ItemInfo) target.getTag();
		int newLeft = position[0] + dx;
		int newTop = position[1] + dy;

		// Clamps the target to the rectangle of the workspace's current screen, taken from screen
		// view 1.
		Workspace workspace = (Workspace) LauncherApplication
				.getInstance().getLauncherActivity().getScreenView(1);
		GLView screen = workspace.getChildAt(workspace.getCurrentScreen());
		position = CellPlacement.clampToRect(newLeft, newTop,
				target.getWidth(), target.getHeight(),
				new android.graphics.Rect(0, 0, screen.getWidth(), screen.getHeight()));
		// The clamped position goes to both ItemInfo and the target's cell layout params, and the
		// target view is offset there at once.
		info.left = position[0];
		info.top = position[1];
		CellLayout.LayoutParams dest = (CellLayout.LayoutParams) target
				.getLayoutParams();
		dest.x = position[0];
		dest.y = position[1];
		dest.placed = false;

		target.offsetLeftAndRight(position[0] - target.getLeft());
		target.offsetTopAndBottom(position[1] - target.getTop());
		// If clamping changed nothing, the overlay only fades back in; otherwise it bounces by the
		// clamped difference, for example from -30 back to 0.
		if (newLeft == position[0] && newTop == position[1]) {// 位置未更新
			this.fadeIn();
		} else {// 位置更新
			animateOffset(this, position[0] - newLeft,
					+position[1] - newTop);
		}
	}

	/**
	 * 移动特效
	 */
	private void animateOffset(GLView target, int offsetX, int offsetY) {
		// Fill-after keeps the overlay at the offset until RockerMoveListener clears the animation
		// and applies the same offset for real.
		TranslateAnimation anim = new TranslateAnimation(0, offsetX, 0,
				offsetY);
		anim.setDuration(300L);
		anim.setFillAfter(true);
		anim.setInterpolator(new BounceInterpolator());
		target.startAnimation(anim);
		anim.setAnimationListener(new RockerMoveListener(this, target, offsetX,
				offsetY));
	}

	/**
	 * 渐显
	 */
	final void fadeIn() {
		// Fades from half to full alpha; RockerResetListener clears touchMode and holds the moving
		// flag while it runs.
		com.go.gl.animation.AlphaAnimation aa = new com.go.gl.animation.AlphaAnimation(
				0.5f, 1.0f);
		aa.setDuration(300L);
		aa.setAnimationListener(new RockerResetListener(this));
		setHasPixelOverlayed(false);
		this.startAnimation(aa);
	}

	/**
	 * 显示
	 */
	public void show() {
		// Entry animation started by RockerShowTask; RockerHideListener hides the real target and
		// then plays the chassis wobble.
		com.go.gl.animation.AlphaAnimation aa = new com.go.gl.animation.AlphaAnimation(
				0.0f, 1.0f);
		aa.setDuration(200L);
		aa.setAnimationListener(new RockerHideListener(this));
		setHasPixelOverlayed(false);
		this.startAnimation(aa);
	}
	/**
	 * 渐隐
	 */
	public void fadeOut() {
		// On start, RockerRestoreListener writes back the target's place under the overlay; on end
		// it calls removeRocker.
		if (isAnimating()) {// 正在恢复或者移动中
			return;
		}
		com.go.gl.animation.AlphaAnimation aa = new com.go.gl.animation.AlphaAnimation(
				1.0F, 0.0F);
		aa.setDuration(200);
		aa.setAnimationListener(new RockerRestoreListener(this));
		this.startAnimation(aa);
	}

	/**
	 * 显示在屏上
	 */
	public void settle() {
		if (isAnimating()) {
			return;
		}
		// Places the target under the overlay's centre in both its layout params and ItemInfo,
		// shows it again, then removes the overlay.
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) target
				.getLayoutParams();
		lp.x = getLeft() + (rockerWidth - target.getWidth()) / 2;
		lp.y = getTop() + (rockerHeight - target.getHeight()) / 2;

		ItemInfo info = (ItemInfo) target.getTag();
		info.left = lp.x;
		info.top = lp.y;

		lp.placed = false;
		target.requestLayout();
		target.setVisibility(View.VISIBLE);
		removeRocker();
	}

	/**
	 * Restore target view
	 */
	public void restoreView() {
		// Shows the target again and empties the container without writing any position or angle.
		target.setVisibility(View.VISIBLE);
		removeAllViewsInLayout();
		container.setVisibility(View.GONE);
		container.removeAllViewsInLayout();
	}

	/**
	 * 若为目标视图则关闭旋转框
	 */
	public void dismissForView(GLView child) {
		// Closes the overlay only when the given view is the one being edited.
		if (child == target) {
			setVisibility(View.GONE);
			removeAllViewsInLayout();
			container.setVisibility(View.GONE);
			container.removeAllViewsInLayout();
		}
	}

	/**
	 * whether is executing move animation or restore animation
	 */
	public static boolean isAnimating() {
		if (Rocker.moving || Rocker.restoring) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters touchHelper as a texture listener, matching the registration when the view
		// is attached.
		if (touchHelper != null) {
			TextureManager.getInstance().unRegisterTextureListener(touchHelper);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (touchHelper != null) {
			TextureManager.getInstance().registerTextureListener(touchHelper);
		}
	}
	
	//主题
	public void applyTheme(){
		// Child 1 gets the border and child 0 the chassis, matching the order init added them.
		RockerBean bean = ThemeManager.getInstance().screenTheme.rocker;
		GLView imageView = getChildAt(1);
		if(imageView != null){
			imageView.setBackgroundDrawable(bean.getBorder().getDrawable());
		}
		imageView = getChildAt(0);
		if(imageView != null){
			imageView.setBackgroundDrawable(bean.getChassis().getDrawable());
		}
	}

}
