/*
 * Draws a launcher icon as a GL view and layers several visuals on it: an optional shared rotation
 * and scale, a cross-fade from the old icon bitmap to a new one, a timed click effect, a looping
 * overlay fade, a static overlay and a numeric badge. Icon and overlay drawables are sized
 * iconSize square, and onDraw composes all layers in a fixed order each frame, calling invalidate
 * while an animation runs. startEffect or startEffectWithSkip arm the effect, and drawEffect
 * advances it by drawing time and tells the IconViewListener when progress reaches 1. Ring and
 * spot effect textures are static, shared by every instance and freed by releaseSharedDrawables.
 */
package com.elrilia.gl.widget.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.BitmapTexture;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.view.GLView;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.IconBitmapBuilder;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.workspace.FloatAnimator;

import java.util.Random;

public class GLModel3DView extends GLView {

	/**
	 * Length in ms of one cycle of the overlay fade; onDraw restarts the cycle each time it is
	 * reached.
	 */
	private final static int FADE_CROSS = 1000;
	
	// Effect type definition
	private final static int EFFECT_ROUND = 0;
	/**
	 * These codes, with EFFECT_ROUND above, are compared against effectType, which
	 * chooseEffectType reads from preferences; any other value makes drawEffect end the effect on
	 * its first animated frame.
	 */
	private final static int EFFECT_ZOOM_FADE = 1;
	private final static int EFFECT_SPOT = 2;
	private final static int EFFECT_BOUNCE = 3;
	
	private int offset = 0;

	/**
	 * iconDrawable is the current icon; fadingDrawable holds the previous icon only during a
	 * transitionToIcon cross-fade and is cleared once the animator stops stepping.
	 */
	private BitmapGLDrawable iconDrawable = null;
	private BitmapGLDrawable fadingDrawable = null;
	private Bitmap fadeBitmap;
	private boolean recycleFadeBitmap;

	private GLDrawable badgeDrawable = null;

	/**
	 * Static and loaded lazily on the first effect frame that needs them, so every instance shares
	 * one copy whose bounds come from the iconSize of the view that loaded it; the Alt pair is
	 * used when alternateStyle is set.
	 */
	private static BitmapGLDrawable roundDrawable = null;
	private static BitmapGLDrawable spotDrawable = null;
	private static BitmapGLDrawable roundDrawableAlt = null;
	private static BitmapGLDrawable spotDrawableAlt = null;

	/**
	 * animating is true while an effect runs; effectDone turns true when it ends and makes
	 * drawEffect draw the plain icon afterward.
	 */
	private FloatAnimator fadeAnimator = null;
	private boolean animating = false;
	private boolean effectDone = false;
	private boolean overlayFading = false;
	private Interpolator fadeInterpolator;
	private BitmapGLDrawable overlayFadeDrawable;
	private BitmapGLDrawable overlayDrawable;
	private long fadeStartTime;
	
	private boolean alternateStyle = false;
	
	private boolean overlayShown = false;

	private int badgeCount = 0;

	private String badgeText = null;

	/**
	 * Static, so one value rotates and scales every instance in onDraw; zero rotation and a
	 * non-positive scaleSize leave the canvas untouched.
	 */
	public static int rotation = 0;
	public static int scaleSize = 0;
	/**
	 * Drawing times taken at the first frame of the effect and of the second round pulse; -1 means
	 * not yet taken, and both go back to -1 when the effect ends.
	 */
	private long effectStartTime = -1;
	private long secondaryStartTime = -1;
	private boolean transformEnabled = true;

	private int iconSize;
	private IconViewListener finishListener;

	/**
	 * Set by startEffectWithSkip; while true, drawEffect does not call the finish listener.
	 */
	private boolean skipCallback;
	private int effectType;

	public GLModel3DView(Context context) {
		super(context);
		init();
	}


	public GLModel3DView(Context context, int type) {
		super(context);
		init();
	}


	public GLModel3DView(Context context, int type, int iconSize) {
		super(context);
		this.iconSize = iconSize;
		init();
	}


	public GLModel3DView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}


	public GLModel3DView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	/**
	 * Keeps a size passed to the constructor; otherwise takes the phone or tablet icon dimension
	 * depending on DensityUtil.isPad.
	 */
	private void init() {
		this.fadeAnimator = new FloatAnimator(0.0f);
		if(!DensityUtil.isPad){
		iconSize = iconSize == 0 ? (int)this.getResources().getDimension(
				R.dimen.app_icon_size) : iconSize;
		}else{
		iconSize = iconSize == 0 ? (int)this.getResources().getDimension(
				R.dimen.app_icon_size_pad) : iconSize;
		}
	}
	public void setAlternateStyle(boolean enabled) {
		alternateStyle = enabled;
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
		super.onDraw(canvas);

		// The transform applies to everything drawn after it, including effect, overlay and badge.
		// Pivots use integer halves, so iconSize 72 pivots at 36, and scaleSize 96 gives scale 96
		// / 72 = 1.333.
		if (transformEnabled) {

			if (rotation != 0) {
				canvas.rotate(rotation, this.iconSize / 2, this.iconSize / 2);
			}

			if (scaleSize > 0 && scaleSize != this.iconSize) {
				float scale = scaleSize * 1.0f / this.iconSize;
				canvas.scale(scale, scale, this.iconSize / 2, this.iconSize / 2);
			}
		}

		boolean crossfade = false;
		// While the animator still steps, its current value is the old icon's alpha and the new
		// icon gets the rest, so a = 200 draws the old at 200 and the new at 55.
		if (this.fadeAnimator.step()) {
			crossfade = true;
			int a = (int) this.fadeAnimator.getCurrent();
			if (fadingDrawable != null) {
				fadingDrawable.setAlpha(a);
			}
			if (iconDrawable != null) {
				iconDrawable.setAlpha(255 - a);
			}
		} else {
			// After the cross-fade the old drawable is cleared and dropped so only the new icon
			// remains; fadeBitmap is recycled first when recycleFadeBitmap was set.
			if (recycleFadeBitmap) {
				if (fadeBitmap != null && !fadeBitmap.isRecycled()) {
					fadeBitmap.recycle();
				}
				fadeBitmap = null;
			}
			if (fadingDrawable != null) {
				fadingDrawable.clear();
				fadingDrawable = null;
			}
		}

		// The effect step also draws the icon, before or after its own graphics, so onDraw does
		// not draw iconDrawable separately.
		drawEffect(canvas);

		// Loops the overlay fade: elapsed time is capped at FADE_CROSS and the start is reset, so
		// every 1000 ms the interpolator runs from 0 to 1 again; at 500 ms it gets 0.5 and its
		// output times 255 becomes the alpha. Alpha and save state are restored so later layers
		// are unaffected.
		if (overlayFading) {
			int save = canvas.save();
			int a = canvas.getAlpha();
			long time = AnimationUtils.currentAnimationTimeMillis()
					- fadeStartTime;
			if (time >= FADE_CROSS) {
				time = FADE_CROSS;
				fadeStartTime = AnimationUtils.currentAnimationTimeMillis();
			}
			int alpha = (int) (fadeInterpolator.getInterpolation(time
					/ (float) FADE_CROSS) * 255);
			canvas.multiplyAlpha(alpha);
			canvas.drawDrawable(overlayFadeDrawable);
			canvas.setAlpha(a);
			canvas.restoreToCount(save);
			this.invalidate();
		}

		// Overlay and then badge are drawn last, so they sit above the icon and any effect.
		if (overlayShown && overlayDrawable != null) {
			overlayDrawable.draw(canvas);
		}

		if (badgeCount > 0 && badgeDrawable != null) {
			badgeDrawable.draw(canvas);
		}

		// Asks for another frame only while the cross-fade steps; the effect and overlay fade
		// invalidate on their own.
		if (crossfade) {
			this.invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Asks for an iconSize square, which resolveSize replaces with the spec size for EXACTLY
		// and caps at it for AT_MOST.
		setMeasuredDimension(resolveSize(iconSize, widthSpec),
				resolveSize(iconSize, heightSpec));
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * A null bitmap leaves the current icon as it is.
	 */
	public void setIconBitmap(String packageName, Bitmap bitmap) {
		if (bitmap != null) {
			BitmapDrawable d = new BitmapDrawable(bitmap);
			this.iconDrawable = new BitmapGLDrawable(d);
			this.iconDrawable.setBounds(0, 0, iconSize, iconSize);
		}
	}

	/**
	 * Uses the intent's string form as key, or the id when there is no intent; a null info does
	 * nothing.
	 */
	public void setShortcutIcon(ShortcutInfo shortcutInfo) {
		if (shortcutInfo != null) {
			if (shortcutInfo.intent != null) {
				this.setIconBitmap(shortcutInfo.intent.toString(), shortcutInfo.getIcon());
			} else {
				this.setIconBitmap("" + shortcutInfo.id, shortcutInfo.getIcon());
			}
		}
	}

	/**
	 * Badge, overlay and overlay-fade drawables are cleared and dropped, while iconDrawable and
	 * fadingDrawable are cleared but stay referenced.
	 */
	public void releaseDrawables() {
		if (this.badgeDrawable != null) {
			this.badgeDrawable.clear();
			this.badgeDrawable = null;
		}

		if (this.iconDrawable != null) {
			this.iconDrawable.clear();
		}

		if (this.fadingDrawable != null) {
			this.fadingDrawable.clear();
		}

		if (fadeBitmap != null && !fadeBitmap.isRecycled()) {
			fadeBitmap.recycle();
		}
		fadeBitmap = null;

		if (overlayFadeDrawable != null) {
			overlayFadeDrawable.clear();
			overlayFadeDrawable = null;
		}

		if (overlayDrawable != null) {
			overlayDrawable.clear();
			overlayDrawable = null;
		}
	}

	@Override
	public void cleanup() {
		// Releases this view's own GL drawables before the base class cleans up; the static effect
		// textures stay loaded.
		this.releaseDrawables();
		this.fadeInterpolator = null;
		super.cleanup();
	}

	public void updateIconFromShortcut(ShortcutInfo shortcutInfo) {
		if (shortcutInfo != null) {
			if (shortcutInfo.intent != null) {
				this.updateIconTexture(shortcutInfo.intent.toString(), shortcutInfo.getIcon());
			} else {
				this.updateIconTexture("" + shortcutInfo.id, shortcutInfo.getIcon());
			}
		}
	}

	/**
	 * Only replaces the texture of an existing iconDrawable, so setIconBitmap must have run first;
	 * with no icon the call does nothing. The old texture is cleared before the new shared texture
	 * is set and registered, and bounds are applied again.
	 */
	public void updateIconTexture(String packageName, Bitmap iconBitmap) {
		if (this.iconDrawable != null) {
			this.iconDrawable.clear();
			this.iconDrawable.setTexture(BitmapTexture
					.createSharedTexture(iconBitmap));
			this.iconDrawable.register();
			this.iconDrawable.setBounds(0, 0, this.iconSize, this.iconSize);
			this.invalidate();
		}
	}

	/**
	 * If no effect runs and an earlier startEffectWithSkip left skipCallback set, the listener is
	 * told at once and nothing animates. If an effect runs, it keeps going but skipCallback is
	 * cleared so the new listener hears of its end; the type is chosen again in both cases.
	 */
	public void startEffect(IconViewListener listener) {
		this.chooseEffectType();
		finishListener = listener;
		if (!this.animating) {
			if (skipCallback && finishListener != null) {
				finishListener.onEffectFinished();
			} else {
				this.animating = true;
				this.effectDone = false;
				this.invalidate();
			}
		} else {
			skipCallback = false;
		}
	}

	/**
	 * Always arms the effect; with skipCallback true it plays without calling the listener, and a
	 * later startEffect while idle calls it at once instead.
	 */
	public void startEffectWithSkip(IconViewListener listener, boolean skipCallback) {
		this.chooseEffectType();
		this.animating = true;
		this.effectDone = false;
		this.skipCallback = skipCallback;
		finishListener = listener;
		this.invalidate();
	}

	/**
	 * -1 in preferences means random: filtered drops the first two entries of the resource array
	 * and a random index into it becomes effectType, so six entries give 0 to 3. The array needs
	 * at least two entries.
	 */
	private void chooseEffectType() {
		this.effectType = LauncherApplication.getPrefs().getLayoutSettings().getIconEffectorType();
		if (this.effectType == -1) {
			int[] arr = this.getResources().getIntArray(
					R.array.icon_effect_type_value);
			int[] filtered = new int[arr.length - 2];
			for (int i = 0; i < filtered.length; ++i) {
				filtered[i] = arr[i + 2];
			}
			Random random = new Random();
			effectType = random.nextInt(filtered.length);
		}
	}

	/**
	 * Types other than round, bounce and spot draw the icon before the effect, so zoom-fade scales
	 * a copy over it; round and spot draw it afterward, over the ring or spot.
	 */
	private void drawEffect(GLCanvas gl) {
		if (this.effectType != EFFECT_BOUNCE
				&& this.effectType != EFFECT_ROUND
				&& effectType != EFFECT_SPOT) {
			if (iconDrawable != null) {
				iconDrawable.draw(gl);
			}
			if (fadingDrawable != null) {
				fadingDrawable.draw(gl);
			}
		}

		if (this.animating) {
			// getDrawingTime gives every part of one frame the same clock.
			long time = this.getDrawingTime();
			int oldAlpha = gl.getAlpha();
			gl.setAlpha(oldAlpha);
			if (effectStartTime == -1) {
				effectStartTime = time;
			}
			float progress = 0f;
			switch (this.effectType) {
			// Running out of memory while loading sets progress to 1, which ends the effect at
			// once and still notifies the listener.
			case EFFECT_ROUND:
				if (!alternateStyle) {
					if (roundDrawable == null) {
						try{
							BitmapDrawable d = (BitmapDrawable) this.getResources().getDrawable(
									R.drawable.round);
							roundDrawable = new BitmapGLDrawable(d);
							roundDrawable.setBounds(0, 0, iconSize, iconSize);
						}catch(OutOfMemoryError exept){
							progress = 1.0f;
							break;
						}
					}
				} else {
					if (roundDrawableAlt == null) {
						try{
							BitmapDrawable d = (BitmapDrawable) this.getResources().getDrawable(
									R.drawable.round);
							roundDrawableAlt = new BitmapGLDrawable(d);
							roundDrawableAlt.setBounds(0, 0, iconSize, iconSize);
						}catch(OutOfMemoryError exept){
							progress = 1.0f;
							break;
						}
					}
				}
				// Two pulses: the first starts with the effect, the second at the first frame at
				// least 100 ms later, and only the second one's progress decides the end, so the
				// effect lasts about 300 ms.
				drawRoundPulse(gl, time - effectStartTime);
				if (time >= (this.effectStartTime + 100)) {
					if (secondaryStartTime == -1) {
						secondaryStartTime = time;
					}
					progress = drawRoundPulse(gl, time - secondaryStartTime);
				}
				break;
			case EFFECT_ZOOM_FADE:
				progress = drawZoomFade(gl, time - effectStartTime);
				break;
			case EFFECT_SPOT:
				if (!alternateStyle) {
					if (spotDrawable == null) {
						try{
							BitmapDrawable d = (BitmapDrawable) this.getResources().getDrawable(
									R.drawable.spot);
							spotDrawable = new BitmapGLDrawable(d);
							spotDrawable.setBounds(0, 0, iconSize, iconSize);
						}catch(OutOfMemoryError exept){
							progress = 1.0f;
							break;
						}	
					}
				} else {
					if (spotDrawableAlt == null) {
						try{
						BitmapDrawable d = (BitmapDrawable) this.getResources().getDrawable(
								R.drawable.spot);
						spotDrawableAlt = new BitmapGLDrawable(d);
						spotDrawableAlt.setBounds(0, 0, iconSize, iconSize);
						}catch(OutOfMemoryError exept){
							progress = 1.0f;
							break;
						}
					}
				}
				progress = drawSpotEffect(gl, time - effectStartTime);
				break;
			case EFFECT_BOUNCE:
				progress = drawBounceEffect(gl, time - effectStartTime);
				break;
			default:
				progress = 1.0f;
				break;
			}

			// animation finished
			if (progress == 1.0f) {
				this.effectDone = true;
				this.animating = false;
				this.effectStartTime = -1;
				this.secondaryStartTime = -1;
				if (finishListener != null && !skipCallback) {
					finishListener.onEffectFinished();
				}
			}
			// Restores the alpha that the draw helpers overwrite with setAlpha.
			gl.setAlpha(oldAlpha);
			this.invalidate();
		}

		// After the effect is done the plain icon is drawn for every type, including bounce, which
		// drew it only scaled while running.
		if (this.effectType == EFFECT_ROUND
				|| this.effectType == EFFECT_SPOT || this.effectDone) {
			if (this.iconDrawable != null) {
				this.iconDrawable.draw(gl);
			}
			if (this.fadingDrawable != null) {
				this.fadingDrawable.draw(gl);
			}
		}
	}

	/**
	 * Only the icon takes the alpha; overlay, badge and effect graphics keep theirs, and a running
	 * cross-fade overwrites it each frame.
	 */
	@Override
	public void setAlpha(int alpha) {
		if (iconDrawable != null) {
			iconDrawable.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(int filter, PorterDuff.Mode mode) {
		if (iconDrawable != null) {
			iconDrawable.setColorFilter(filter, mode);
		}
	}

	/**
	 * Frees the shared effect textures; the next effect frame that needs one loads it again.
	 */
	public static void releaseSharedDrawables() {
		if (roundDrawable != null) {
			roundDrawable.clear();
			roundDrawable = null;
		}
		if (roundDrawableAlt != null) {
			roundDrawableAlt.clear();
			roundDrawableAlt = null;
		}
		if (spotDrawable != null) {
			spotDrawable.clear();
			spotDrawable = null;
		}
		if (spotDrawableAlt != null) {
			spotDrawableAlt.clear();
			spotDrawableAlt = null;
		}
	}

	/**
	 * Only BitmapDrawable overlays are accepted; any other drawable, or null, is ignored and the
	 * current overlay stays.
	 */
	public void setOverlay(Drawable d) {
		if (d instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) d;

			if (overlayDrawable != null) {
				overlayDrawable.clear();
			}
			
			this.overlayDrawable = new BitmapGLDrawable(bd);
			overlayDrawable.setBounds(0, 0, iconSize, iconSize);
			overlayShown = true;
			invalidate();
		}
	}

	public void clearOverlay() {
		if (overlayDrawable != null) {
			overlayDrawable.clear();
			overlayDrawable = null;
		}
		overlayShown = false;
		invalidate();
	}


	/**
	 * Counts above 99 show as "N", and moving from one such count to another returns early since
	 * the badge would look the same. One character uses the normal font size, two the small one: 7
	 * gives "7" at normal size, 42 gives "42" small. Zero or negative counts remove the badge.
	 */
	public void setBadgeCount(int count) {
		if (badgeCount > 99 && count > 99) {
			return;
		}
		if (count > 0) {
			if (badgeCount != count) {
				badgeCount = count;
				if (badgeCount > 99) {
					badgeText = "N";
				} else {
					badgeText = badgeCount + "";
				}
				if (badgeDrawable != null) {
					badgeDrawable.clear();
					badgeDrawable = null;
				}
				int fontSize = badgeText.length() > 1 ? getResources()
						.getDimensionPixelSize(
								R.dimen.communicate_notify_textsize_small)
						: getResources().getDimensionPixelSize(
								R.dimen.communicate_notify_textSize);
				Drawable bg = getResources().getDrawable(
						R.drawable.communications_statistics_bg);
				GLDrawable badgeDrawable = GLDrawable
						.getDrawable(new BitmapDrawable(getResources(), IconBitmapBuilder.buildBadgeBitmap(mContext, bg, badgeText,
								fontSize)));
				// set bound
				int exceed = getResources().getDimensionPixelSize(
						R.dimen.communicate_notify_exceed);
				// Puts the badge at the top-right corner, pushed out by exceed on top and right:
				// paddingTop 4 and exceed 6 give top = -2.
				int top = getPaddingTop() - exceed;
				int bottom = top
						+ getResources().getDimensionPixelSize(
								R.dimen.communicate_notify_height);
				int right = (iconSize - getPaddingRight()) + exceed;
				int left = right
						- getResources().getDimensionPixelSize(
								R.dimen.communicate_notify_widht);
				badgeDrawable.setBounds(left, top, right, bottom);
				this.badgeDrawable = badgeDrawable;
				this.invalidate();
			}
		} else {
			this.badgeCount = 0;
			this.badgeText = null;
			if (badgeDrawable != null) {
				this.badgeDrawable.clear();
				this.badgeDrawable = null;
				this.invalidate();
			}
		}
	}

	/**
	 * The current bitmap is wrapped in fadingDrawable before updateIconTexture swaps the icon's
	 * texture to newIcon, and onDraw then cross-fades between them over duration ms. Without a
	 * current icon there is nothing to fade from and the swap does nothing.
	 */
	public void transitionToIcon(Bitmap newIcon, boolean recycleNew, long duration) {
		fadeAnimator.setTarget(255f);
		this.fadeAnimator.animateTo(255f, 0f, duration);
		if (this.iconDrawable != null && iconDrawable.getBitmap() != null) {
			Bitmap b = iconDrawable.getBitmap();
			BitmapDrawable d = new BitmapDrawable(b);
			fadingDrawable = new BitmapGLDrawable(d);
			fadingDrawable.setBounds(0, 0, this.iconSize, this.iconSize);
		}
		this.updateIconTexture(null, newIcon);
		recycleFadeBitmap = recycleNew;
	}
	// //////////////////////////////// private helper functions for effects
	// /////////////////////////////////
	public void setTransformEnabled(boolean enabled) {
		transformEnabled = enabled;
	}

	/**
	 * t = time / 200 clamped to 0..1 picks a scale between 0.5 and 3 and alpha 255 × (1 − t): at
	 * 100 ms alpha is 127.
	 */
	private float drawRoundPulse(GLCanvas gl, long time) {
		float step = Math.min(time / 200f, 1);
		float normalizedTime = Math.max(0, step);
		float scale = InterpolatorFactory.lerp(0.5f, 3f, normalizedTime);
		gl.setAlpha((int) (255 * (1 - normalizedTime)));
		drawRoundScaled(gl, scale);
		return normalizedTime;
	}

	/**
	 * Scales about the measured centre, so the ring grows from the middle of the view.
	 */
	private void drawRoundScaled(GLCanvas gl, float scale) {
		gl.save();
		gl.scale(scale, scale, this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);
		if (!alternateStyle) {
			roundDrawable.draw(gl);
		} else {
			roundDrawableAlt.draw(gl);
		}
		gl.restore();
	}

	/**
	 * Same 200 ms timing as the pulse, but scales the icon itself from 1 toward 3 while it fades.
	 */
	private float drawZoomFade(GLCanvas gl, long time) {
		float normalizedTime = Math.max(0, Math.min(time / 200f, 1));
		float scale = InterpolatorFactory.lerp(1, 3, normalizedTime);
		gl.setAlpha((int) (255 * (1 - normalizedTime)));
		gl.save();
		gl.scale(scale, scale, this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);
		if (iconDrawable != null) {
			iconDrawable.draw(gl);
		}
		gl.restore();
		return normalizedTime;
	}

	/**
	 * Runs for 450 ms; alpha falls from 255 to 0 while quarticEaseInOut with 4 and 0 gives the
	 * scale at t.
	 */
	private float drawSpotEffect(GLCanvas gl, long time) {
		float normalizedTime = Math.max(0, Math.min(time / 450f, 1));
		float scale = InterpolatorFactory.quarticEaseInOut(4f, 0f, normalizedTime);
		gl.setAlpha((int) (255 * (1 - normalizedTime)));
		gl.save();
		gl.scale(scale, scale, this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);
		if (!alternateStyle) {
			spotDrawable.draw(gl);
		} else {
			spotDrawableAlt.draw(gl);
		}
		gl.restore();
		return normalizedTime;
	}

	/**
	 * Lasts 250 ms without touching alpha. Scale is (v + 0.7) × 0.8 for interpolated v: v = 0
	 * gives 0.56, v = 0.55 gives 1.0, v = 1 gives 1.36.
	 */
	private float drawBounceEffect(GLCanvas gl, long time) {
		float normalizedTime = Math.max(0, Math.min(time / 250f, 1));

		float offset = InterpolatorFactory.getInterpolator(4)
				.getInterpolation(normalizedTime) + 0.7f;
		offset *= 0.8;

		gl.save();
		gl.scale(offset, offset, this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);
		if (iconDrawable != null) {
			iconDrawable.draw(gl);
		}
		gl.restore();
		return normalizedTime;
	}

	// Callers reach the members above under other names; these pass them on.

	private int modelType;
	/**
	 * These and modelType above are only stored; nothing here draws differently because of them.
	 */
	private int mode;
	private int lockType;
	private boolean animateEnabled = true;

	public void setIcon(String key, Bitmap bitmap) {
		setIconBitmap(key, bitmap);
	}

	public void setTexture(String key, Bitmap bitmap) {
		setIconBitmap(key, bitmap);
	}

	public void setModelBitmap(String key, Bitmap bitmap) {
		setIconBitmap(key, bitmap);
	}

	public void updateIcon(String key, Bitmap bitmap) {
		updateIconTexture(key, bitmap);
	}

	public void updateTexture(String key, Bitmap bitmap) {
		updateIconTexture(key, bitmap);
	}

	public void setShortcutInfo(ShortcutInfo info) {
		setShortcutIcon(info);
	}

	public void setShortcut(ShortcutInfo info) {
		setShortcutIcon(info);
	}

	public void bindShortcut(ShortcutInfo info) {
		setShortcutIcon(info);
	}

	public void bindInfo(ShortcutInfo info) {
		setShortcutIcon(info);
	}

	public void updateIcon(ShortcutInfo info) {
		updateIconFromShortcut(info);
	}

	public void updateModel(ShortcutInfo info) {
		updateIconFromShortcut(info);
	}

	/**
	 * Replaces the listener without starting an effect; a running effect reports its end to this
	 * one.
	 */
	public void setIconViewListener(IconViewListener listener) {
		finishListener = listener;
	}

	public void setModelListener(IconViewListener listener) {
		finishListener = listener;
	}

	/**
	 * Plays the icon effect; with animation turned off the listener is told at once.
	 */
	public void playClickAnimation(IconViewListener listener) {
		if (animateEnabled) {
			startEffect(listener);
		} else if (listener != null) {
			listener.onEffectFinished();
		}
	}

	public void playModelAnimation(IconViewListener listener) {
		playClickAnimation(listener);
	}

	public void playAnimation(IconViewListener listener) {
		playClickAnimation(listener);
	}

	/**
	 * With animateEnabled false, playClickAnimation skips the effect.
	 */
	public void setAnimateEnabled(boolean enabled) {
		animateEnabled = enabled;
	}

	public void setAnimationEnabled(boolean enabled) {
		animateEnabled = enabled;
	}

	public void setFocusEffectEnabled(boolean enabled) {
		animateEnabled = enabled;
	}

	/**
	 * Auto rotation is the shared icon rotation and scale applied in onDraw.
	 */
	public void setAutoRotate(boolean enabled) {
		setTransformEnabled(enabled);
	}

	public void setModelType(int type) {
		modelType = type;
	}

	public void setIconMode(int type) {
		modelType = type;
	}

	public int getModelType() {
		return modelType;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setLockType(int type) {
		lockType = type;
	}

	public void setCover(Drawable d) {
		setOverlay(d);
	}

	public void refresh() {
		invalidate();
	}

	public static void releaseAll() {
		releaseSharedDrawables();
	}
}
