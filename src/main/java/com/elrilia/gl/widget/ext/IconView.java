/*
 * Holds icon transforms as plain fields set by callers and applies them only at draw time.
 * dispatchDraw scales the sort background by an animated value, then rotates, flips and tilts the
 * whole cell about its centre, and drawChild adds the model's own rotation. Model and label are
 * found by id on inflate and again on later use, so a cell built in code still resolves them once
 * its children exist. Press and click effects act on the model only while their flags are on.
 */
package com.elrilia.gl.widget.ext;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import com.go.gl.animation.ValueAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.NinePatchGLDrawable;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.nextlauncher.os.R;

/**
 * Icon cell inflated from R.layout.model_icon (and the drawer and screen icon layouts): a vertical
 * layout holding the icon model (R.id.model, directly or inside R.id.multmodel) above its label
 * (R.id.app_name, or the first text child). It adds the icon's own transforms (tilt, flip,
 * rotation), the press effect, the title switch and the sort background.
 */
public class IconView extends GLLinearLayout {
	/** Colour multiplied into the model while pressed. */
	private static final int PRESS_COLOR = 0xFFB0B0B0;

	/**
	 * Null until resolveChildren finds R.id.model. While it is null, press darkening, the click
	 * effect, the tilt and the model rotation are all skipped.
	 */
	private GLView modelView;
	private GLTextViewWrapper textView;
	/**
	 * Kept apart from the label's visibility, so isTitleShown answers even when no label exists.
	 */
	private boolean titleShown = true;
	private boolean effectEnabled = true;
	private boolean clickEffectEnabled = true;
	private boolean pressEffectEnabled = true;
	/**
	 * Holds the drawable removed by setBackgroundVisible(false); it is non-null only while the
	 * background is hidden.
	 */
	private Drawable hiddenBackground;
	private boolean sortExpanded;
	private NinePatchGLDrawable sortBackground;
	/**
	 * Scale of the sort background, from 0 (not drawn) to 1 (full cell); it starts at 0.
	 */
	private final ValueAnimation sortAnimator = new ValueAnimation(0f);
	/**
	 * In degrees, with the sign already inverted from the radians given to setTilt.
	 */
	private float tilt;
	private float flipAngle;
	private float rotateAngle;
	private float modelRotation;
	/**
	 * Runs from 0 to 1 and adds up to 90 degrees to the flip about the vertical axis.
	 */
	private float transitionProgress;

	public IconView(Context context) {
		super(context);
		// Only this constructor sets the vertical orientation in code.
		setOrientation(VERTICAL);
	}

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		resolveChildren();
	}

	/**
	 * Finds the model and the label by id; a label without id is the first text child.
	 */
	private void resolveChildren() {
		// Each child is searched for only while it is still null. Repeat calls cost little once
		// both are found, and a child added later can still be picked up.
		if (modelView == null) {
			modelView = findViewById(R.id.model);
		}
		if (textView == null) {
			GLView label = findViewById(R.id.app_name);
			if (label instanceof GLTextViewWrapper) {
				textView = (GLTextViewWrapper) label;
			} else {
				// The fallback scans direct children only and takes the first text wrapper.
				for (int i = 0; i < getChildCount(); i++) {
					if (getChildAt(i) instanceof GLTextViewWrapper) {
						textView = (GLTextViewWrapper) getChildAt(i);
						break;
					}
				}
			}
		}
	}

	public GLTextViewWrapper getTextView() {
		resolveChildren();
		return textView;
	}

	public GLView getLabelView() {
		return getTextView();
	}

	/**
	 * A hidden title is GONE, so the model takes the whole cell.
	 */
	public void setTitleShown(boolean shown) {
		titleShown = shown;
		GLTextViewWrapper label = getTextView();
		if (label != null) {
			// GONE rather than INVISIBLE, so the label gives up its space in the vertical layout.
			label.setVisibility(shown ? GLView.VISIBLE : GLView.GONE);
		}
	}

	public boolean isTitleShown() {
		return titleShown;
	}

	public void setShowBackground(boolean show) {
		setBackgroundVisible(show);
	}

	/**
	 * The background is put aside while hidden and given back when shown again.
	 */
	public void setBackgroundVisible(boolean visible) {
		// Hiding twice keeps the first stored drawable, because the second call finds no
		// background. Showing with nothing stored leaves the current background as it is.
		if (!visible && getBackground() != null) {
			hiddenBackground = getBackground();
			super.setBackgroundDrawable(null);
		} else if (visible && hiddenBackground != null) {
			super.setBackgroundDrawable(hiddenBackground);
			hiddenBackground = null;
		}
		invalidate();
	}

	public void setEffectEnabled(boolean enabled) {
		effectEnabled = enabled;
	}

	public void setClickEffectEnabled(boolean enabled) {
		clickEffectEnabled = enabled;
	}

	public void setPressEffectEnabled(boolean enabled) {
		pressEffectEnabled = enabled;
	}

	/**
	 * While pressed the model is darkened, when effects and the press effect are on.
	 */
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// Resolving here lets a cell built in code, which never inflates, still find its model.
		resolveChildren();
		if (modelView != null && effectEnabled && pressEffectEnabled) {
			// On release, colour 0 and a null mode are passed in place of the press tint.
			modelView.setColorFilter(pressed ? PRESS_COLOR : 0, pressed ? PorterDuff.Mode.MULTIPLY : null);
			invalidate();
		}
	}

	/**
	 * An icon whose panel (the dock's menu) is open stays in its pressed look until it closes.
	 */
	public void setActive(boolean active) {
		setPressed(active);
	}

	/**
	 * A click plays the model's effect when effects and the click effect are on.
	 */
	@Override
	public boolean performClick() {
		resolveChildren();
		// Only a GLModel3DView plays an effect. No listener is passed, so nothing is told when it
		// ends. The effect starts before super.performClick runs the click listener.
		if (effectEnabled && clickEffectEnabled && modelView instanceof GLModel3DView) {
			((GLModel3DView) modelView).startEffect((IconViewListener) null);
		}
		return super.performClick();
	}

	/**
	 * Expanding scales the sort background in from its current size; collapsing scales it out.
	 */
	public void setSortExpanded(boolean expand) {
		// Repeating the current state returns at once, so a running animation is not restarted.
		if (sortExpanded == expand) {
			return;
		}
		sortExpanded = expand;
		if (sortBackground == null) {
			// Loaded on first use; the cast needs the resource to be a nine-patch.
			sortBackground = new NinePatchGLDrawable((NinePatchDrawable) getResources().getDrawable(
					R.drawable.auto_sorint_bg));
		}
		float from = sortAnimator.getValue();
		// Duration is scaled by the distance left. Expanding from 0.25 takes 200 * 0.75 = 150 ms
		// and collapsing from 0.25 takes 50 ms, so a reversed animation keeps the same speed.
		sortAnimator.start(from, expand ? 1f : 0f, (long) (200 * (expand ? 1 - from : from)));
		invalidate();
	}

	/**
	 * The tilt comes in radians from the whipping physics; it is kept in degrees, against the
	 * physics' direction.
	 */
	public void setTilt(float radians) {
		// Example: 0.1 radians is stored as about -5.73 degrees.
		tilt = (float) -Math.toDegrees(radians);
		invalidate();
	}

	public float getIconAngle() {
		return tilt;
	}

	public void setFlipAngle(float angle) {
		flipAngle = angle;
		invalidate();
	}

	public void setRotateAngle(float angle) {
		rotateAngle = angle;
		invalidate();
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setModelRotation(float rotation) {
		modelRotation = rotation;
		invalidate();
	}

	public float getModelRotation() {
		return modelRotation;
	}

	/**
	 * The rotation the icon picture is drawn with: the cell's rotation plus the model's own.
	 */
	public float getIconRotation() {
		// Example: a rotateAngle of 10 and a modelRotation of 5 give 15.
		return rotateAngle + modelRotation;
	}

	/**
	 * 0 draws the icon untransformed; towards 1 it turns edge-on about its vertical axis.
	 */
	public void setTransitionProgress(float progress) {
		transitionProgress = progress;
		invalidate();
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// The whole sort step is skipped until setSortExpanded first loads the background.
		if (sortBackground != null) {
			// animate advances the value. While it still runs, another frame is requested below.
			boolean running = sortAnimator.animate();
			float scale = sortAnimator.getValue();
			if (scale > 0) {
				canvas.save();
				// Scaled about the cell centre: at 0 nothing is drawn, and at 1 it covers the
				// whole cell.
				canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
				sortBackground.setBounds(0, 0, getWidth(), getHeight());
				sortBackground.draw(canvas);
				canvas.restore();
			}
			if (running) {
				invalidate();
			}
		}
		// Everything from here is undone by restoreToCount, so these transforms never reach what
		// is drawn after this cell.
		int saveCount = canvas.save();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (rotateAngle != 0) {
			canvas.rotate(rotateAngle, cx, cy);
		}
		// Example: a flipAngle of 0 with progress 0.5 gives 45 degrees; progress 1 gives 90, which
		// is edge-on.
		float flip = flipAngle + 90 * transitionProgress;
		if (flip != 0) {
			// Translating, rotating and translating back makes the y-axis rotation pivot on the
			// cell centre instead of its origin.
			canvas.translate(cx, cy);
			canvas.rotateAxisAngle(flip, 0, 1, 0);
			canvas.translate(-cx, -cy);
		}
		if (tilt != 0 && modelView != null) {
			// The tilt pivots at the top centre of the model, so the icon swings from its top
			// edge.
			canvas.rotate(tilt, cx, modelView.getTop());
		}
		super.dispatchDraw(canvas);
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected boolean drawChild(GLCanvas canvas, GLView child, long drawingTime) {
		// Only the model gets the extra rotation, about its own centre in this layout's
		// coordinates; the label is drawn without it.
		if (child == modelView && modelRotation != 0) {
			int saveCount = canvas.save();
			canvas.rotate(modelRotation, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
			boolean more = super.drawChild(canvas, child, drawingTime);
			canvas.restoreToCount(saveCount);
			return more;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	public void cleanup() {
		// The sort background is released and nulled, so a later setSortExpanded loads it again.
		if (sortBackground != null) {
			sortBackground.clear();
			sortBackground = null;
		}
		super.cleanup();
	}
}
