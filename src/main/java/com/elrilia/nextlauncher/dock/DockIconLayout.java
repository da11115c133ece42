/*
 * Draws one dock icon built from up to four image parts. Around it run three animations: a looping
 * fade of an extra part drawable near the bottom, a four-step shake that moves the parts in turn,
 * and a one-shot effect drawn around the icon. setIconType loads the theme images for the phone,
 * SMS or app-drawer icon, and must run before the first size change because onSizeChanged derives
 * the part size and the centring offsets from them. dispatchDraw applies the shared rotation and
 * scale, then hands off to drawEffect, which orders the children against the effect. The looping
 * fade is drawn last. Running animations call invalidate on every frame until their timers end or
 * they are stopped.
 */
package com.elrilia.nextlauncher.dock;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.widget.GLImageView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconViewListener;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.DockBean;
import com.elrilia.util.DensityUtil;

import java.util.Random;

public class DockIconLayout extends GLFrameLayout implements Animation.AnimationListener {
	private static final int iconPadding = DensityUtil.dipToPixel(4f);
	
	private int iconSize;
	/**
	 * Alpha for the whole view, 0 to 255. dispatchDraw reads it and only changes the canvas when
	 * it differs from 255.
	 */
	private int alpha = 255;
	/**
	 * Offsets that centre an iconSize square inside the view; recomputed by updateLayoutSize.
	 */
	private int offsetX;
	private int offsetY;
	private int bottomOffsetY;
	private boolean animationEnding = false;
	private boolean animationRunning = false;
	private long animStartTime;

	private GLDrawable roundDrawable = null;
	private GLDrawable menuDrawable;
	private GLDrawable spotDrawable = null;
	private boolean effectActive = false;
	/**
	 * A value of -1 means the effect has not drawn its first frame yet, so drawEffect records the
	 * drawing time then.
	 */
	private long effectStartTime = -1L;
	/**
	 * A value of -1 means the second ring of the round effect has not started yet.
	 */
	private long effectFadeStartTime = -1L;
	private boolean effectFinished = false;
	private int effectType;
	private IconViewListener effectCallback;
	
	// Animation & Interpolators
	private int animStep;
	private Interpolator accelerateInterpolator;
	private Interpolator decelerateInterpolator;
	private Interpolator fadeInterpolator;
	
	/**
	 * View in xml
	 */
	private GLImageView iconPart1;
	private GLImageView iconPart2;
	private GLImageView iconPart3;
	private GLImageView iconPart4;
	private GLDrawable partDrawable;

	public DockIconLayout(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (DensityUtil.isPad) {
			iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size_pad);
		} else {
			iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
		}
		// updateLayoutSize dereferences partDrawable and iconPart1's drawable, so setIconType must
		// already have run.
		updateLayoutSize();
		
		// menuDrawable is only created in the app drawer branch of setIconType, so it may be
		// null here.
		if (menuDrawable != null) {
			menuDrawable.setBounds(0, 0, iconSize, iconSize);
		}
	}

	private void updateLayoutSize() {
		int w = getWidth();
		int h = getHeight();

		// Scales the part drawable by its height relative to iconPart1's image. For example, a
		// part 30 high, part1 90 high and iconSize 72 give 72*30/90 = 24.
		int partSize = (int) (1.0f * partDrawable.getIntrinsicHeight()
				/ iconPart1.getDrawable().getIntrinsicHeight() * iconSize);
		partDrawable.setBounds(0, 0, partSize, partSize);
		offsetX = (w - iconSize) / 2;
		offsetY = (h - iconSize) / 2;
		// Vertical position where the looping fade draws the part drawable.
		bottomOffsetY = offsetY + h - partSize;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		iconPart1 = (GLImageView) findViewById(R.id.dock_icon_part1);
		iconPart2 = (GLImageView) findViewById(R.id.dock_icon_part2);
		iconPart3 = (GLImageView) findViewById(R.id.dock_icon_part3);
		iconPart4 = (GLImageView) findViewById(R.id.dock_icon_part4);
		
		if (DensityUtil.isPad) {
			// On tablets all four parts share one LayoutParams object sized to the tablet icon
			// dimension.
			ViewGroup.LayoutParams params = iconPart1.getLayoutParams();
			int w = params.width = getResources().getDimensionPixelSize(R.dimen.app_icon_size_pad);
			params.height = w;
			iconPart1.setLayoutParams(params);
			iconPart2.setLayoutParams(params);
			iconPart3.setLayoutParams(params);
			iconPart4.setLayoutParams(params);
		}
		
		accelerateInterpolator = new AccelerateInterpolator();
		decelerateInterpolator = new DecelerateInterpolator();
		fadeInterpolator = new DockIconBounceInterpolator(this);
	}

	/**
	 * Type 0 is the phone icon and type 3 the SMS icon, each showing only part 1. Every other
	 * value builds the four-part app-drawer icon and the menu drawable used by the menu effects.
	 */
	public void setIconType(int type) {
		DockBean dockTheme = ThemeManager.getInstance().shareTheme.dockBean;
		Drawable drawable;
		switch (type) {
			case 0 : // Phone
				drawable = dockTheme.getDockImage("dock_1_phone").getDrawable();
				iconPart1.setImageDrawable(drawable);
				iconPart2.setVisibility(View.GONE);
				iconPart3.setVisibility(View.GONE);
				iconPart4.setVisibility(View.GONE);
				
				drawable = dockTheme.getDockImage("dock_phone_part").getDrawable();
				partDrawable = GLDrawable.getDrawable(drawable);
				break;
			case 3 : // SMS
				drawable = dockTheme.getDockImage("dock_4_sms").getDrawable();
				iconPart1.setImageDrawable(drawable);
				iconPart2.setVisibility(View.GONE);
				iconPart3.setVisibility(View.GONE);
				iconPart4.setVisibility(View.GONE);
				
				drawable = dockTheme.getDockImage("dock_sms_part").getDrawable();
				partDrawable = GLDrawable.getDrawable(drawable);
				break;
			default : // App Drawer
				drawable = dockTheme.getDockImage("dock_appdraw_part_1").getDrawable();
				iconPart1.setImageDrawable(GLDrawable.getDrawable(drawable));
				
				drawable = dockTheme.getDockImage("dock_appdraw_part_2").getDrawable();
				iconPart2.setImageDrawable(GLDrawable.getDrawable(drawable));
				
				drawable = dockTheme.getDockImage("dock_appdraw_part_3").getDrawable();
				iconPart3.setImageDrawable(GLDrawable.getDrawable(drawable));
				
				drawable = dockTheme.getDockImage("dock_appdraw_part_4").getDrawable();
				iconPart4.setImageDrawable(GLDrawable.getDrawable(drawable));
				
				drawable = dockTheme.getDockImage("dock_appdraw_part_5").getDrawable();
				// Releases the previous GL drawable before replacing it, so repeated calls do not
				// keep the old one.
				if (partDrawable != null ) {
					partDrawable.clear();
					partDrawable = null;
				}
				partDrawable = GLDrawable.getDrawable(drawable);
				
				// Recomputes partSize right away so the new part drawable has bounds before the
				// next draw.
				updateLayoutSize();
				
				drawable = dockTheme.getDockImage("dock_3_menu").getDrawable();
				if (menuDrawable != null) {
					menuDrawable.clear();
					menuDrawable = null;
				}
				menuDrawable = GLDrawable.getDrawable(drawable);
				menuDrawable.setBounds(0, 0, iconSize, iconSize);
				break;
		}
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		
		// Rotation and scale come from static fields on GLModel3DView, so every view that reads
		// them is transformed the same way. For example, scaleSize 96 with iconSize 72 draws at
		// 96/72, about 1.33.
		if (GLModel3DView.rotation != 0) {
			canvas.rotate(GLModel3DView.rotation, centerX, centerY);
		}
		if (GLModel3DView.scaleSize > 0 && GLModel3DView.scaleSize != iconSize) {
			float scale = GLModel3DView.scaleSize * 1f / iconSize;
			canvas.scale(scale, scale, centerX, centerY);
		}
		// Alpha is saved before multiplying so it can be restored at the end, leaving the parent's
		// later drawing unchanged.
		final int before = canvas.getAlpha();
		if (alpha != 255) {
			canvas.multiplyAlpha(alpha);
		}
		
		drawEffect(canvas);

		if (animationRunning && !animationEnding) {
			canvas.translate(offsetX, bottomOffsetY);
			int saveCount = canvas.save();
			// Runs the fade in one-second cycles. Once a second has passed, the time is held at
			// 1000 for this frame and the clock restarts, so the interpolator sees values from 0
			// to 1 over and over.
			long time = AnimationUtils.currentAnimationTimeMillis() - animStartTime;
			if (time >= 1000f) {
				time = 1000L;
				animStartTime = AnimationUtils.currentAnimationTimeMillis();
			}
			canvas.multiplyAlpha((int) (fadeInterpolator.getInterpolation(time / 1000f) * 255));
			canvas.drawDrawable(partDrawable);
			canvas.restoreToCount(saveCount);
			canvas.translate(-offsetX, -bottomOffsetY);
			// Requests the next frame; the fade keeps looping until stopAnimation clears the flag.
			invalidate();
		}
		
		if (alpha != 255) {
			canvas.setAlpha(before);
		}
	}

	@Override
	public void cleanup() {
		super.cleanup();
		if (partDrawable != null) {
			partDrawable.clear();
			partDrawable = null;
		}
		if (roundDrawable != null) {
			roundDrawable.clear();
			roundDrawable = null;
		}
		if (spotDrawable != null) {
			spotDrawable.clear();
			spotDrawable = null;
		}
		if (menuDrawable != null) {
			menuDrawable.clear();
			menuDrawable = null;
		}
	}

	/**
	 * Always restarts the fade cycle from zero. startAnimationIfStopped keeps the current cycle if
	 * one is already running.
	 */
	public void startIconAnimation() {
		animStartTime = AnimationUtils.currentAnimationTimeMillis();
		animationRunning = true;
		invalidate();
	}
	
	public void startAnimationIfStopped() {
		if (!animationRunning) {
			animStartTime = AnimationUtils.currentAnimationTimeMillis();
			animationRunning = true;
			invalidate();
		}
	}
	
	public void stopAnimation() {
		if (animationRunning) {
			animationRunning = false;
			invalidate();
		}
	}
	
	/**
	 * Starts the shake by moving part 4 out. Each outward move carries this listener, so
	 * onAnimationEnd moves on to the next part when it finishes.
	 */
	public void startShakeAnimation() {
		TranslateAnimation tran = new TranslateAnimation(0, 10f, 0,
				10f);
		tran.setAnimationListener(this);
		tran.setDuration(140L);
		tran.setInterpolator(accelerateInterpolator);
		animStep = 1;
		iconPart4.startAnimation(tran);
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Each stage returns the previous part with a decelerating move and sends the next part
		// out, in the order 4, 3, 1, 2. The move for part 2 lasts 280 ms with
		// DockIconShakeInterpolator instead of 140 ms.
		switch(animStep) {
			case 1 :
				TranslateAnimation tran = new TranslateAnimation(10f, 0, 10f, 0);
				tran.setDuration(140L);
				tran.setInterpolator(decelerateInterpolator);
				
				TranslateAnimation tran2 = new TranslateAnimation(0, -10f, 0, 10f);
				tran2.setAnimationListener(this);
				tran2.setInterpolator(accelerateInterpolator);
				tran2.setDuration(140L);

				iconPart4.startAnimation(tran);
				animStep = 2;
				iconPart3.startAnimation(tran2);
				break;
			case 2 : 
				tran = new TranslateAnimation(-10f, 0, 10f, 0);
				tran.setDuration(140L);
				tran.setInterpolator(decelerateInterpolator);
				
				tran2 = new TranslateAnimation(0, -10f, 0, -10f);
				tran2.setAnimationListener(this);
				tran2.setInterpolator(accelerateInterpolator);
				tran2.setDuration(140L);

				iconPart3.startAnimation(tran);
				animStep = 3;
				iconPart1.startAnimation(tran2);
				break;
			case 3 : 
				tran = new TranslateAnimation(-10f, 0, -10f, 0);
				tran.setDuration(140L);
				tran.setInterpolator(decelerateInterpolator);
				
				tran2 = new TranslateAnimation(0, 10f, 0, -10f);
				tran2.setAnimationListener(this);
				tran2.setInterpolator(new DockIconShakeInterpolator(this));
				tran2.setDuration(280L);

				iconPart1.startAnimation(tran);
				animStep = 4;
				iconPart2.startAnimation(tran2);
				break;
			case 4 :
				// Stage 4 only resets the stage counter; part 2's own move finishes by itself.
				animStep = 0;
				animationEnding = false;
				break;
		}
	}
	
	@Override
	public void setAlpha(int alpha) {
		// Only stored here. dispatchDraw applies it to the canvas on the next draw.
		this.alpha = alpha;
	}
	
	@Override
	public void setColorFilter(int filter, PorterDuff.Mode mode) {
		// Every child is cast to GLImageView, and children with no drawable are skipped.
		int count = getChildCount();
		
		for (int i = 0; i < count; i++) {
			Drawable drawable = ((GLImageView) getChildAt(i)).getDrawable();
			if (drawable != null) {
				drawable.setColorFilter(filter, mode);
			}
		}
	}

	/**
	 * Re-reads the effect setting on every call. The start time is taken on the first drawn frame,
	 * not here.
	 */
	public void startEffect(IconViewListener callback) {
		loadEffectType();

		effectActive = true;
		effectCallback = callback;
		effectFinished = false;
		
		invalidate();
	}
	
	private void loadEffectType() {
		effectType = LauncherApplication.getPrefs().getWidgetSettings().getIconEffect();
		// For -1, the copied array serves only for its length. The result is a random number from
		// 0 to the resource array's length minus 3.
		if (effectType == -1) {
			// -1 means a random effect is picked
			int[] effectArray = getResources().getIntArray(R.array.icon_effect_type_value);
			int[] effectArray2 = new int[effectArray.length - 2];
			for (int i = 0; i < effectArray2.length; i++) {
				effectArray2[i] = effectArray[i + 2];
			}
			effectType = new Random().nextInt(effectArray2.length);
		}
	}
	
	private void drawEffect(GLCanvas canvas) {
		// For effect types other than 0, 2 and 3, the children are drawn first so the effect
		// appears over the icon.
		if (effectType != 3
				&& effectType != 0
				&& effectType != 2) {
			super.dispatchDraw(canvas);
		}

		if (effectActive) {
			// current time
			long now = getDrawingTime();
			int before = canvas.getAlpha();
			float effectTime = 0;
			canvas.setAlpha(before);

			// The start time is taken on the first frame, so the effect lasts the same length
			// however long the gap was since startEffect.
			if (effectStartTime == -1L) {
				// record effect start time
				effectStartTime = now;
			}

			switch (effectType) {
				case 1 : // menu
					effectTime = drawMenuEffect(canvas, now - effectStartTime);
					break;
				case 3 : // menu pulse
					effectTime = drawMenuPulseEffect(canvas, now - effectStartTime);
					break;
				case 0 : // round
					if (roundDrawable == null) {
						Drawable drawable = getResources().getDrawable(R.drawable.round);
						if (drawable != null) {
							roundDrawable = GLDrawable.getDrawable(drawable);
							roundDrawable.setBounds(0, 0, iconSize, iconSize);
						}
					}
					
					if (roundDrawable != null) {
						// The first ring starts at the effect's start. A second ring begins 150 ms
						// later, and only that ring's progress ends the effect, which takes about
						// 450 ms in total.
						drawRoundEffect(canvas, now - effectStartTime);
						if (now >= (effectStartTime + 150L)) {
							if (effectFadeStartTime == -1L) {
								// record effect fade start time
								effectFadeStartTime = now;
							}
							effectTime = drawRoundEffect(canvas, now - effectFadeStartTime);
						}
					}
					break;
				case 2 : // spot
					if (spotDrawable == null) {
						Drawable drawable = getResources().getDrawable(R.drawable.spot);
						if (drawable != null) {
							spotDrawable = GLDrawable.getDrawable(drawable);
							spotDrawable.setBounds(0, 0, iconSize, iconSize);
						}
					}
					
					if (spotDrawable != null) {
						effectTime = drawSpotEffect(canvas, now - effectStartTime);
					}
					break;
				default :
					// An unknown effect type ends on its first frame and notifies the callback at
					// once.
					effectTime = 1;
					break;
			}

			// Each draw helper clamps its progress to 1, so an exact comparison works. The flags
			// and sentinels are reset so the next startEffect begins cleanly.
			if (effectTime == 1) {
				effectActive = false;
				effectFinished = true;
				effectStartTime = -1L;
				effectFadeStartTime = -1L;
				if (effectCallback != null) {
					effectCallback.onEffectEnd();
				}
			}

			canvas.setAlpha(before);
			
			invalidate();
		}
		
		// Round and spot effects draw the children after the effect, on top of it. Menu pulse
		// draws them only once the effect has finished.
		if (effectType == 0 
				|| effectType == 2 
				|| effectFinished) {
			super.dispatchDraw(canvas);
		}
	}

	private float drawRoundEffect(GLCanvas canvas, long time) {
		// Progress runs over 300 ms. For example, 150 ms gives 0.5, a scale of lerp(0.5, 3, 0.5) =
		// 1.75 and alpha 127.
		float effectTime = Math.max(0f, Math.min(time / 300f, 1f));
		float scale = InterpolatorFactory.lerp(0.5f, 3f, effectTime);
		canvas.setAlpha((int) (255 * (1 - effectTime)));
		drawRoundScaled(canvas, scale);
		return effectTime;
	}

	private void drawRoundScaled(GLCanvas canvas, float scale) { 
		canvas.save(); 
		// Scaling is about the centre of the icon square, not the centre of the view.
		canvas.scale(scale, scale, iconSize / 2, iconSize / 2);
		roundDrawable.draw(canvas);
		canvas.restore();
	}

	private float drawMenuEffect(GLCanvas canvas, long time) {
		// Grows the menu drawable from 1 to 3 times its size over 300 ms while it fades to
		// transparent.
		float effectTime = Math.max(0f, Math.min(time / 300f, 1f));
		float scale = InterpolatorFactory.lerp(1f, 3f, effectTime);
		canvas.setAlpha((int) (255 * (1.0f - effectTime)));
		canvas.save();
		canvas.scale(scale, scale, iconSize / 2, iconSize / 2);
		if (menuDrawable != null) {
			menuDrawable.draw(canvas);
		}
		canvas.restore();
		return effectTime;
	}
	
	private float drawSpotEffect(GLCanvas canvas, long time) {
		// Runs over 450 ms. The library eases the scale with a quartic curve using 4 and 0 as its
		// arguments, while alpha fades out linearly.
		float effectTime = Math.max(0f, Math.min(time / 450f, 1f));
		float scale = InterpolatorFactory.quarticEaseInOut(4f, 0f, effectTime);
		canvas.setAlpha((int) (255 * (1.0f - effectTime)));
		canvas.save();
		canvas.scale(scale, scale, iconSize / 2, iconSize / 2);
		spotDrawable.draw(canvas);
		canvas.restore();
		return effectTime;
	}
	
	private float drawMenuPulseEffect(GLCanvas canvas, long time) {
		float effectTime = Math.max(0f, Math.min(time / 250f, 1f));
		// Runs over 250 ms without changing alpha. A raw interpolation of 0 gives (0 + 0.7) * 0.8
		// = 0.56 and a value of 1 gives 1.36.
		float scale = InterpolatorFactory.getInterpolator(4).getInterpolation(effectTime);
		scale = (float) ((scale + 0.7f) * 0.8);
		canvas.save();
		canvas.scale(scale, scale, iconSize / 2, iconSize / 2);
		if (menuDrawable != null) {
			menuDrawable.draw(canvas);
		}
		canvas.restore();
		return effectTime;
	}
}
