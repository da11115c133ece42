/*
 * Supplies the drawer open and close animations. For the workspace, it starts the inherited
 * workspace animation and applies the final workspace state when that animation ends. For the
 * drawer, it may fade the whole drawer, then gives every icon its own slide-and-fade set, each
 * starting 20 ms after the previous one. Only the last icon's end finishes the drawer.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;
import com.elrilia.nextlauncher.workspace.Workspace;

import java.util.ArrayList;

/**
 * 列表动画效果: the drawer's icons slide down out of view, or up into place, one after another
 * in list order; the workspace only fades.
 */
public class ListAnimation extends AnimationStrategy {
	private static ListAnimation instance;
	private static final long DURATION = 400L;
	private static final long STEP = 20L;

	public static ListAnimation getInstance() {
		if (instance == null) {
			instance = new ListAnimation();
		}
		return instance;
	}

	@Override
	public void animateWorkspace(final boolean zoomIn, final Workspace workspace,
			final boolean hideOnEnd, final boolean animateWorkspace) {
		Animation animation = createWorkspaceAnimation(zoomIn, workspace);
		animation.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation a) {
				applyToWorkspace(workspace, zoomIn, hideOnEnd, animateWorkspace);
			}
		});
		workspace.startAnimation(animation);
	}

	@Override
	public void animateAppdrawer(final Appdrawer appdrawer, final boolean isOut,
			final ArrayList currentIcons, GLImageView[] toolIcons, boolean lastGroup) {
		// Only the last group also animates the drawer itself; earlier calls animate just their
		// own icons.
		if (lastGroup) {
			Animation fade = createAppdrawerAnimation(isOut, appdrawer);
			fade.setAnimationListener(new AppdrawerHideListener(this, isOut, appdrawer));
			appdrawer.startAnimation(fade);
		}
		int count = currentIcons != null ? currentIcons.size() : 0;
		// With no icons nothing would ever report an end, so the drawer is finished right away.
		if (count == 0) {
			finishAppdrawer(appdrawer, isOut);
			return;
		}
		// Each icon moves vertically by the drawer's full height, which carries even the topmost
		// icon to at least the bottom edge.
		float distance = appdrawer.getHeight();
		for (int i = 0; i < count; i++) {
			final GLView icon = (GLView) currentIcons.get(i);
			AnimationSet set = new AnimationSet(true);
			if (isOut) {
				set.addAnimation(new TranslateAnimation(0.0F, 0.0F, 0.0F, distance));
				set.addAnimation(new AlphaAnimation(1.0F, 0.0F));
			} else {
				set.addAnimation(new TranslateAnimation(0.0F, 0.0F, distance, 0.0F));
				set.addAnimation(new AlphaAnimation(0.0F, 1.0F));
			}
			set.setDuration(DURATION);
			// Because all sets share one duration, the largest offset also finishes last. For
			// example, with 10 icons the last one starts 180 ms late and ends at 580 ms.
			set.setStartOffset(i * STEP);
			// Fill-after keeps outgoing icons at their faded, moved-down end state until their
			// animation is cleared.
			set.setFillAfter(true);
			final boolean last = i == count - 1;
			set.setAnimationListener(new AnimationListenerAdapter() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Incoming icons end in place, so each one drops its animation at once.
					// Outgoing icons keep theirs until the last set ends, so none snaps back
					// early.
					if (!isOut) {
						icon.clearAnimation();
					}
					if (last) {
						finishAppdrawer(appdrawer, isOut);
						if (isOut) {
							// All icons are cleared only after finishAppdrawer, once the drawer
							// has been finished.
							for (int j = 0; j < currentIcons.size(); j++) {
								((GLView) currentIcons.get(j)).clearAnimation();
							}
						}
					}
				}
			});
			icon.startAnimation(set);
		}
	}
}
