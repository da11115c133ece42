/*
 * Draws the launcher's screens as cards standing around a vertical cylinder and animates the view
 * into and out of that layout. The layout methods derive the angle per page, the distance from
 * axis to card face and the cylinder's z position from the card size and the screen count. The
 * transition methods set shared fields such as zOffset, offsetX/Y/Z, tiltDegrees, rotationY and
 * the angular range, and drawEffect reads them on each frame. When state is 1 or 2, drawing is
 * handed to CarouselRenderer; otherwise drawEffect draws the other screens on the cylinder from
 * back to front and then draws the current screen last, on top.
 */
package com.elrilia.nextlauncher.preview;

import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;

/**
 * 圆柱旋转卷轴效果
 */
public class CylinderCarousel extends PageEffect {
	// 渲染器
	private CarouselRenderer renderer;
	// 页面适配器
	EffectHost adapter;
	// 渲染的起始页
	int startIndex;
	// 渲染的结束页
	int endIndex;
	// 当前页
	private int currentIndex;

	/**
	 * rangeStart and rangeEnd are the angles, in degrees, of the pages startIndex and endIndex;
	 * angleOf maps page positions linearly into this span.
	 */
	float rangeStart; // 开始页对应的角度
	float rangeEnd; // 结束页对应的角度
	private float stepAngle;

	// 卡片宽高
	int cardWidth;
	int cardHeight;
	// 页距离中轴的距离
	float cardDistance;
	
	float offsetX;
	float offsetY;
	// 页面在屏幕的中心坐标
	float centerX;
	float centerY;
	// 页面的Y坐标
	float baseY;
	// 页面的Z轴坐标
	float offsetZ;
	/**
	 * Z translation of the cylinder axis; computeLayout sets it to depth - cardDistance so that a
	 * card facing the viewer sits at depth.
	 */
	float zOffset;
	// 渲染中心z位置
	float depth;
	// 相机z位置
	float cameraZ;
	// 支点坐标
	float pivotX;
	float pivotZ;

	float rotationX;
	float rotationY;
	float tiltAngle;
	float initialRotation;

	int viewWidth;
	int viewHeight;
	// 单位缩放
	private float unitScale;
	float padding;

	/**
	 * Scratch matrix and eye vector, reused on every frame to avoid allocation.
	 */
	Transformation3D matrix = new Transformation3D();
	private float[] eyePosition = new float[4];

	// 页面的投影缩放
	float projectScale = 0.6f;

	private Transformation3D cardTransform = new Transformation3D();
	private float[] cardPosition = new float[4];

	float slantRadius;
	float frontZ;
	private int labelOffset;
	private float savedOffsetY;
	private float savedOffsetX;
	// 过渡状态,为1和2时由renderer绘制
	private int state;
	// 圆柱当前的转角
	private float currentRotation;
	
	float fullAngle = 360.0f;
	int cardStep = 1;
	
	private int tiltDegrees = 0;
	private float currentScale;
	
	/**
	 * Indexed by screen number; drawEffect stores in each entry the canvas matrix that screen's
	 * card was drawn with.
	 */
	private Transformation3D[] cardTransforms = new Transformation3D[10];
	private Transformation3D baseTransform = new Transformation3D();
	private Transformation3D tmpTransform = new Transformation3D();
	private final float gapRatio = 0.1f;
	private boolean flipped = false;
	private float[] centerPosition = new float[3];

	public CylinderCarousel(EffectHost host) {
		adapter = host;
		if (adapter != null)
			projectScale = adapter.getDefaultScale();
		for (int i=0; i<10; i++) {
			cardTransforms[i] = new Transformation3D();
		}
		renderer = new CarouselRenderer(host);
	}

	/**
	 * 圆柱旋转渲染流程
	 */
	@Override
	public void drawEffect(GLCanvas canvas) {
		// 渐入渐出效果使用CarouselRenderer渲染
		if (state == 1 || state == 2) {
			renderer.draw(canvas);
			return;
		}
		
		float rotateAngle = 0.0f;
		// x位置有偏移时，计算相对相机的偏转角度
		if (centerX != viewWidth / 2) {
			rotateAngle = (float) Math.toDegrees(Math.atan((centerX - viewWidth / 2) / (zOffset - cameraZ)));
		}
		if (rotationY != 0) {
			// Translating to the pivot, rotating and translating back turns the whole scene about
			// the vertical line through (pivotX, pivotZ).
			canvas.translate(pivotX, 0, pivotZ);
			canvas.rotateAxisAngle(rotationY, 0, 1, 0);
			canvas.translate(-pivotX, 0, -pivotZ);
		}
		// 沿z轴对其前移
		canvas.translate(centerX, centerY, zOffset);
		// 对桌面倾斜
		if (rotationX != 0) {
			canvas.rotateAxisAngle(rotationX, 1, 0, 0);
		}
		// 倾斜角
		canvas.translate(0, -cardHeight / 2, cardDistance);
		canvas.rotateAxisAngle(tiltDegrees, 1, 0, 0);
		canvas.translate(0, cardHeight / 2, -cardDistance);
		// Per-card offset passed to applyCameraTransform; it matches the translate applied to each
		// card in the loop.
		cardPosition[0] = -centerX;
		cardPosition[1] = cardHeight / 2;
		cardPosition[2] = cardDistance;
		
		// 向左偏移当前角度,处于原点
		canvas.rotateAxisAngle(-currentRotation, 0, 1, 0);
		Transformation3D cylinderTransform = this.matrix;
		float[] cylinderEye = this.eyePosition;
		canvas.getMatrix(cylinderTransform);
		cylinderTransform.getEyePosition(cylinderEye, 0);
		
		// Recomputed on each frame because animateInward and animateOutward change the range; for
		// example, 0..360 over 6 pages gives 60.
		stepAngle = (rangeEnd - rangeStart) / (endIndex - startIndex);
		// The +180 points angle at the back of the cylinder. The loops wrap it into [rangeStart,
		// rangeEnd).
		float angle = rotateAngle + (currentRotation + 180);
		while (angle >= rangeEnd) {
			angle -= fullAngle;
		}
		while (angle < rangeStart) {
			angle += fullAngle;
		}

		// step is the first page at or past angle, and nextStep is the page before it, both
		// wrapping around. For example, rangeStart 0, stepAngle 60, startIndex 0 and angle 130
		// give ceil(2.17) = 3 and nextStep 2.
		int step = (int) Math.ceil((angle - rangeStart) / stepAngle
				+ startIndex);
		if (step >= endIndex) {
			step = startIndex;
		}
		int nextStep = step - 1;
		if (nextStep < startIndex) {
			nextStep = endIndex - 1;
		}

		float dist0 = angularDistance(step, angle);
		float dist1 = angularDistance(nextStep, angle);

		// 由远及近依次绘制两侧的卡片
		for (int i = 0, count = endIndex - startIndex; i < count; i++) {
			int drawStep;
			if (dist0 < dist1) {
				int following = step + 1;
				if (following >= endIndex) {
					following = startIndex;
				}
				dist0 = angularDistance(following, angle);
				drawStep = step;
				step = following;
			} else {
				int previous = nextStep - 1;
				if (previous < startIndex) {
					previous = endIndex - 1;
				}
				dist1 = angularDistance(previous, angle);
				drawStep = nextStep;
				nextStep = previous;
			}
			
			float cardAngle = angleOf(drawStep);
			int screen = drawStep;
			// Indices can run past the screen count when startIndex is shifted (see setEndState);
			// for example, with 5 screens drawStep 6 maps to screen 1.
			if (screen >= adapter.getScreenTotal()) {
				screen = drawStep - adapter.getScreenTotal();
			}
			// The current screen is skipped here and drawn after the loop so that it sits on top.
			if (screen != adapter.getCurrentScreen()) {
				int count1 = canvas.save();

				// 在x轴原点处，使用卡片的旋转角度进行旋转
				canvas.rotateAxisAngle(cardAngle, 0, 1, 0);
					
				cardTransform.setRotateAxisAngle(cardAngle, 0, 1, 0);
				// 再往前平移object半径距离
				canvas.translate(-centerX, cardHeight / 2, cardDistance);

				adapter.applyCameraTransform(null, cardTransform, cardPosition, cylinderEye);

				adapter.drawScreen(canvas, screen);
				
				// Captures the card's final matrix before restoreToCount discards it.
				canvas.getMatrix(cardTransforms[screen].getMatrix(), 0);
				canvas.restoreToCount(count1);
			}
		}
		canvas.restore();
		
		// -1 means there is no current screen to draw.
		if (adapter.getCurrentScreen() != -1) {
			int count2 = canvas.save();
			if (!flipped) {
				// 沿着圆柱直线往前走
				canvas.translate(centerX, centerY - cardHeight / 2, zOffset + cardDistance);
				// 上下倾斜,和其余页面保持统一
				canvas.rotateAxisAngle(tiltDegrees, 1, 0, 0);
				canvas.translate(-centerX, -centerY + cardHeight / 2, -zOffset - cardDistance);
			}
			if (flipped) {
				canvas.translate(centerX, centerY - cardHeight / 2, zOffset + cardDistance);
				canvas.rotateAxisAngle(tiltDegrees, 1, 0, 0);
				canvas.translate(-centerX, -centerY + cardHeight / 2, -zOffset - cardDistance);
			}
			
			// 叠加拖动偏移
			canvas.translate(offsetX + adapter.getPivotX(), offsetY - adapter.getPivotY(), offsetZ);
			if (tiltAngle != 0) {
				canvas.rotateAxisAngle(tiltAngle, 0, 0, 1);
			}
			canvas.translate(-centerX, cardHeight / 2, 0);
			// The eye position is taken again from the current card's own matrix, not the
			// cylinder's.
			canvas.getMatrix(cylinderTransform);
			cylinderTransform.getEyePosition(cylinderEye, 0);
			adapter.applyCameraTransform(null, null, null, cylinderEye);
			adapter.drawScreen(canvas, adapter.getCurrentScreen());
			canvas.restoreToCount(count2);
		}

	}
	
	@Override
	void updateScale() {
		if (adapter != null) {
			this.projectScale = adapter.getDefaultScale();
		}
	}
	
	@Override
	public void setupLayout(int cardWidth, int cardHeight, int viewWidth, int viewHeight, int firstScreen) {
		this.cardWidth = cardWidth;
		this.cardHeight = cardHeight;
		
		this.centerX = viewWidth / 2;
		this.centerY = -viewHeight / 2;
		
		this.unitScale = viewWidth * 18 / projectScale / this.cardWidth;
		
		// At least 3 pages keeps the step at 120 degrees or less so the tangent below stays
		// finite. The division is on ints, so 7 screens give 51.
		int total = Math.max(adapter.getScreenTotal(), 3);
		stepAngle = 360 / total;

		this.padding = Math.max(this.cardWidth * gapRatio, adapter.getMinMargin());
		
		// Apothem of a regular polygon whose sides are cardWidth + 2*padding; for example,
		// cardWidth 400, padding 40 and a 90 degree step give 240 / tan 45° = 240.
		cardDistance = (float) ((this.cardWidth / 2 + padding) / Math.tan(Math.toRadians(stepAngle) / 2));
		
		// The adapter must also be a GLView, otherwise this cast throws.
		GLContentView content = ((GLView)adapter).getGLRootView();
		if (content != null) {
			this.depth = content.getDepthForProjectScale(projectScale);
		}

		this.startIndex = firstScreen;
		this.currentIndex = firstScreen;
	}
	
	@Override
	public void initLayout(int viewWidth, int viewHeight, int cardWidth, int cardHeight) {
		this.cardWidth = cardWidth;
		this.cardHeight = cardHeight;
		
		this.centerX = viewWidth / 2;
		this.centerY = -viewHeight / 2;
		
		this.unitScale = viewWidth * 18 / this.cardWidth / projectScale;
		
		GLContentView content = ((GLView)adapter).getGLRootView();
		if (content != null) {
			this.cameraZ = content.getCameraZ();
			this.depth = content.getDepthForProjectScale(projectScale);
		}
		
		startIndex = 0;
		endIndex = adapter.getScreenTotal();
		rangeStart = 0;
		rangeEnd = fullAngle;
		computeLayout();
	}

	@Override
	public double getScrollRatio(int screen) {
		int total = adapter.getScreenTotal();
		// Radians between the screen and currentIndex; for example, 4 screens, screen 3 and
		// current 1 give π.
		return (screen - currentIndex) * Math.PI * 2.0 / total;
	}
	
	@Override
	float[] getOrigin() {
		// Returns the same array on every call, so callers must copy it if they keep it.
		centerPosition[0] = centerX;
		centerPosition[1] = centerY + cardHeight / 2;
		centerPosition[2] = depth;
		return centerPosition;
	}

	@Override
	float getCenterOffset() {
		return -cardDistance;
	}
	
	@Override
	float getPageExtent() {
		return cardWidth + 2 * padding;
	}
	
	@Override
	int getTopBound() {
		return - cardHeight / 2;
	}
	
	@Override
	int getBottomBound() {
		return - cardHeight / 2;
	}

	@Override
	int getCurrentIndex() {
		return 23;
	}
	
	@Override
	float getDepth() {
		return depth;
	}
	
	@Override
	Transformation3D getTransform() {
		// Rebuilds the current card's translate-and-tilt chain from drawEffect, then moves to the
		// card's corner at (-cardWidth/2, cardHeight). The returned object is overwritten on the
		// next call.
		baseTransform.clear();
		tmpTransform.clear();
		baseTransform.setTranslate(centerX, centerY - cardHeight / 2, zOffset + cardDistance);
		tmpTransform.setRotateAxisAngle(tiltDegrees, 1, 0, 0);
		baseTransform.compose(tmpTransform);
		tmpTransform.clear();
		tmpTransform.setTranslate(- cardWidth / 2, cardHeight, 0);
		baseTransform.compose(tmpTransform);
		return baseTransform;
	}
	
	@Override
	void refreshState() {
		tiltDegrees = 23;
		offsetZ = depth; 
		setHiddenState();
	}
	
	@Override
	void setDragging(boolean flipped) {
		this.flipped = flipped; 
	}
	
	private float angularDistance(int index, float angle) {
		float r = Math.abs(angleOf(index) - angle);
		// Shortest way round the circle, in 0..180; for example, 350 and 10 give r = 340 and a
		// result of 20.
		return r > 180 ? fullAngle - r : r;
	}

	// 页面在圆柱上的角度
	public float angleOf(int index) {
		float angle = adapter.getPageAngle(index);
		return (angle - startIndex) * stepAngle + rangeStart;
	}

	void computeLayout() {
		int total = Math.max(endIndex - startIndex, 3);
		
		// With two pages the full 360 is spread over the minimum of 3 slots, giving 120 degrees
		// each. The local stepAngle hides the field.
		float alpha = (endIndex - startIndex) == 2 ? 360.0f : (rangeEnd - rangeStart);
		float stepAngle = alpha / total;

		this.padding = Math.max(this.cardWidth * gapRatio, adapter.getMinMargin());
		
		cardDistance = (float) ((this.cardWidth / 2 + padding) / Math.tan(Math.toRadians(stepAngle) / 2));
		// 斜边
		slantRadius = (float) ((this.cardWidth / 2 + padding) / Math.sin(Math.toRadians(stepAngle) / 2));
		zOffset = depth - cardDistance;
		// 卡片最前端的深度,其投影比例不小于0.75
		frontZ = zOffset + slantRadius;
		
		GLContentView content = ((GLView)adapter).getGLRootView();
		if (content != null) {
			currentScale = content.getProjectScale(frontZ);
			// Clamping the scale to 0.75 moves frontZ to the depth where that scale holds.
			if (currentScale < 0.75f) {
				currentScale = 0.75f;
				frontZ = content.getDepthForProjectScale(currentScale);
			}
		}
		// The 23 matches the hidden-state tiltDegrees; for example, cardHeight 800 gives (int)
		// 312.6 = 312, then 156.
		labelOffset = (int) (cardHeight * Math.sin(Math.toRadians(23))) / 2;
	}
	
	@Override
	void updateCount(int count) {
		if (adapter.getScreenTotal() >= 3) {
			rangeStart = 0;
			rangeEnd = fullAngle;
			startIndex = 0;
			endIndex = adapter.getScreenTotal();
			computeLayout();
		} else {
			// 按3页(每页120度)计算
			double distance = (this.cardWidth / 2 + padding) / Math.tan(1.0471975511965976);
			cardDistance = (float) distance;
			slantRadius = (float) distance;
		}
		// For example, a curve factor of 0.5 over a 360 span gives 180.
		currentRotation = adapter.getCurveFactor() * (rangeEnd - rangeStart);
	}
	
	@Override
	void updateOffsetX(int minLimit, int maxLimit) {
		currentRotation = adapter.getCurveFactor() * (rangeEnd - rangeStart);
	}
	
	@Override
	void applyFadeOut(float factor) {
		offsetZ = InterpolatorFactory.lerp(depth, depth * 0.8f, factor);
		offsetY = InterpolatorFactory.lerp(-viewHeight / 2, -viewHeight * 0.4f, factor);
	}
	
	@Override
	void applyFadeIn(float factor) {
		offsetZ = InterpolatorFactory.lerp(depth * 0.8f, depth, factor);
		// Captures the starting offsets on the first frame, so the fade-in must begin with factor
		// 0.
		if (factor == 0) {
			savedOffsetX = offsetX;
			savedOffsetY = offsetY;
		}
		offsetX = InterpolatorFactory.lerp(savedOffsetX, viewWidth / 2, factor);
		offsetY = InterpolatorFactory.lerp(savedOffsetY, -viewHeight / 2, factor);
	}
	
	@Override
	void setScrollOffset(float factor) {
		tiltAngle = factor;
	}

	@Override
	void setFirstVisible(int screen, int param) {
		currentIndex = screen;
	}

	@Override
	void setTiltAngle(float angle) {
		this.rotationX = angle;
	}

	@Override
	void setDragOffset(float x, float startX) {
		// Dividing by currentScale turns screen pixels into distance at the card's depth; for
		// example, a drag of 150 at scale 0.75 moves 200 from the centre.
		offsetX = (x - startX) / currentScale + viewWidth / 2;
	}

	@Override
	void setDragPosition(float startY, float y) {
		offsetY = (y - startY) / currentScale - viewHeight * 0.4f;
	}
	
	@Override
	void setEndState() {
		// The range leaves out the current page while keeping the per-page step. For example, 5
		// screens with current 2 give start 3, end 7 and a step of 72, so the range is 216..504.
		startIndex = currentIndex + 1;
		endIndex = startIndex + adapter.getScreenTotal() - 1;
		float stepAngle = fullAngle / adapter.getScreenTotal();
		rangeStart = startIndex * stepAngle;
		rangeEnd = endIndex * stepAngle;

		offsetX = viewWidth / 2;
		offsetZ = depth;
		tiltAngle = 0;
		GLContentView content = ((GLView)adapter).getGLRootView();
		eyePosition[2] = 0;
		if (content != null) {
			// Fills eyePosition with the frustum plane at the cylinder's front depth; baseY is
			// taken from its y.
			content.getFrustumZPlane(depth - cardDistance, eyePosition);
			baseY = eyePosition[1] + cardHeight;
			offsetY = centerY;
		}
		
	}
	
	@Override
	void setSnapState() {
		// Full ring starting at the current page.
		startIndex = currentIndex;
		endIndex = startIndex + adapter.getScreenTotal();
		float stepAngle = fullAngle / adapter.getScreenTotal();
		rangeStart = startIndex * stepAngle;
		rangeEnd = endIndex * stepAngle;
		
		offsetX = viewWidth / 2;
		offsetZ = depth - cardDistance;
		tiltAngle = 0;
		GLContentView content = ((GLView)adapter).getGLRootView();
		eyePosition[2] = 0;
		if (content != null) {
			content.getFrustumZPlane(depth - cardDistance, eyePosition);
			baseY = eyePosition[1] + cardHeight;
			offsetY = baseY;
		}
	}

	@Override
	void setStartIndex(int index) {
		currentIndex = index;
	}

	@Override
	void clearSlide() {
		startIndex = 0;
		endIndex = adapter.getScreenTotal();
		rangeStart = 0;
		rangeEnd = fullAngle;
		computeLayout();
	}

	@Override
	void resetState() {
		// Any state other than 1 or 2 makes drawEffect draw the cylinder itself.
		state = 3;
		zOffset = -cardDistance;
		offsetZ = 0;
		tiltDegrees = 0;
		rotationY = initialRotation;
	}

	@Override
	public void setEnterProgress(float progress) {
		zOffset = InterpolatorFactory.lerp(depth - cardDistance, -cardDistance, progress, 0, 1);
		offsetZ = InterpolatorFactory.lerp(depth, 0, progress, 0, 1);
		// Goes from hidden-state values at 0 (tilt 23, zOffset depth - cardDistance) to flat
		// values at 1. The cast truncates the tilt to whole degrees.
		tiltDegrees = (int) InterpolatorFactory.lerp(23, 0, progress, 0, 1);
		float t1 = InterpolatorFactory.remapTime(0, 1.0f, progress);
		rotationY = InterpolatorFactory.cubicEaseInOut(0, initialRotation, t1);
		renderer.setProgress(progress);
	}

	@Override
	void applyExitProgress(float progress) {
		zOffset = InterpolatorFactory.lerp(-cardDistance, depth - cardDistance, progress, 0, 1);
		tiltDegrees = (int) InterpolatorFactory.lerp(0, 23, progress, 0, 1);
		offsetZ = InterpolatorFactory.lerp(0, depth, progress, 0, 1);
		float t1 = InterpolatorFactory.remapTime(0, 1.0f, progress);
		rotationY = InterpolatorFactory.cubicEaseInOut(initialRotation, 0, t1);
		renderer.setProgress(progress);
	}

	@Override
	void setPageSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	@Override
	void setHiddenState() {
		startIndex = 0;
		endIndex = adapter.getScreenTotal();
		rangeStart = 0;
		rangeEnd = fullAngle;
		centerX = viewWidth / 2;
		zOffset = depth - cardDistance;
		rotationY = 0;
		tiltDegrees = 23;
		state = 3;
	}

	@Override
	void animateInward(float progress) {
		// Phase 1 (0–0.3) reflows the ring from total to total + 1 slots, for example from 90 to
		// 72 degrees with 4 screens, so computeLayout must run each frame.
		float t1 = InterpolatorFactory.remapTime(0.0f, 0.3f, progress);
		float startFactor = fullAngle / adapter.getScreenTotal();
		float endFactor = fullAngle / (adapter.getScreenTotal() + 1);
		rangeStart = InterpolatorFactory.lerp(startIndex * startFactor, (startIndex + 1) * endFactor, t1);
		rangeEnd = InterpolatorFactory.lerp(endIndex * startFactor, (endIndex + 1) * endFactor, t1);
		currentRotation = InterpolatorFactory.lerp(startFactor * currentIndex, endFactor * currentIndex, t1);
		// 重新设置布局
		computeLayout();
		
		// Phases 2–4 (0.3–0.6, 0.6–0.8, 0.8–1) lower offsetY, roll the card through -8..8 degrees,
		// then push offsetZ back to depth.
		float t2 = InterpolatorFactory.remapTime(0.3f, 0.6f, progress);
		offsetY = InterpolatorFactory.quadraticEaseIn(baseY, centerY, t2);
				
		float t3 = InterpolatorFactory.remapTime(0.6f, 0.8f, progress);
		tiltAngle = InterpolatorFactory.lerp(-8.0f, 8.0f, InterpolatorFactory.getInterpolator(3).getInterpolation(t3));

		
		float t4 = InterpolatorFactory.remapTime(0.8f, 1.0f, progress);
		offsetZ = InterpolatorFactory.lerp(depth - cardDistance, depth, t4);
	}
	
	@Override
	void resetRotation() {
		startIndex = 0;
		rangeStart = 0;
		rangeEnd = fullAngle;
		endIndex = adapter.getScreenTotal();
		computeLayout();
		tiltAngle = 0;
	}

	@Override
	void animateOutward(float progress) {
		// Runs the inward phases in reverse order, with the final phase shrinking the ring to
		// total - 1 slots.
		float t1 = InterpolatorFactory.remapTime(0.7f, 1.0f, progress);
		float startFactor = fullAngle / adapter.getScreenTotal();
		float endFactor = fullAngle / (adapter.getScreenTotal() - 1);
		rangeStart = InterpolatorFactory.lerp(startIndex * startFactor, (startIndex - 1) * endFactor, t1);
		
		rangeEnd = InterpolatorFactory.lerp(endIndex * startFactor, (endIndex - 1) * endFactor, t1);
		currentRotation = InterpolatorFactory.lerp(startFactor * currentIndex, endFactor * currentIndex, t1);
		// 重新设置布局
		computeLayout();
		
		float t2 = InterpolatorFactory.remapTime(0.39999998f, 0.7f, progress);
		offsetY = InterpolatorFactory.quadraticEaseOut(centerY, baseY, t2);
		
		float t3 = InterpolatorFactory.remapTime(0.19999999f, 0.39999998f, progress);
		tiltAngle = InterpolatorFactory.lerp(-8.0f, 8.0f, InterpolatorFactory.getInterpolator(3).getInterpolation(t3));

		float t4 = InterpolatorFactory.remapTime(0.0f, 0.19999999f, progress);
		offsetZ = InterpolatorFactory.lerp(depth, depth - cardDistance, t4);
	}

	@Override
	public void resetForEdge(boolean motionX, boolean pullPosition) {
		// The ring starts after the current page and wraps to 0 when the current page is the last
		// one.
		startIndex = currentIndex < adapter.getScreenTotal() - 1 ? currentIndex + 1 : 0;
		endIndex = startIndex + adapter.getScreenTotal() - 1;
		float stepAngle = fullAngle / adapter.getScreenTotal();
		rangeStart = startIndex * stepAngle;
		rangeEnd = stepAngle * endIndex;

		centerX = viewWidth / 2;
		centerY = -viewHeight / 2;
		zOffset = -cardDistance;
		rotationX = 0;
		
		pivotZ = 0;
		GLContentView content = ((GLView)adapter).getGLRootView();
		eyePosition[2] = 0;
		if (content != null) {
			content.getFrustumZPlane(pivotZ, eyePosition);
			// The start angle depends on the horizontal half field of view.
			initialRotation = -content.getHalfFovX() - 90;
			rotationY = initialRotation;
			pivotX = eyePosition[2];
		}

		offsetX = viewWidth / 2;
		offsetY = centerY;
		offsetZ = 0;
		tiltDegrees = 0;
		// Setting state 1 hands drawing to the renderer configured here.
		renderer.configure(2, 1, 2);
		state = 1;
	}

	@Override
	public void setOutgoingState() {
		startIndex = currentIndex < adapter.getScreenTotal() - 1 ? currentIndex + 1 : 0;
		endIndex = startIndex + adapter.getScreenTotal() - 1;
		float stepAngle = fullAngle / adapter.getScreenTotal();
		rangeStart = startIndex * stepAngle;
		rangeEnd = stepAngle * endIndex;
		
		centerX = viewWidth / 2;
		centerY = -viewHeight / 2;
		zOffset = -cardDistance;
		rotationX = 0;
		
		pivotZ = 0;
		GLContentView content = ((GLView) adapter).getGLRootView();
		eyePosition[2] = 0;
		if (content != null) {
			content.getFrustumZPlane(pivotZ, eyePosition);
			initialRotation = -content.getHalfFovX() - 90;
			pivotX = eyePosition[2];
			rotationY = 0;
		}
		
		offsetX = viewWidth / 2;
		offsetY = centerY;
		offsetZ = depth;
		tiltDegrees = 23;
		renderer.configure(1, 2, 3);
		// Like resetForEdge, except that it starts flat (rotationY 0), at depth, tilted 23, in
		// state 2.
		state = 2;
	}
}
