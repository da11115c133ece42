/*
 * A frame holding an icon's 3-D model view and its overlay children, plus the integer flags other
 * code sets to drive them. Most setters store a value and call invalidate so the frame redraws.
 * setState also tells the ViewListener, but only when the value really changes. setSelectState
 * shows or hides the mark child, and clearNewAppEffect takes down the new-app overlay.
 * performClick checks the remove listener before the uninstall handler.
 */
package com.elrilia.gl.widget.ext;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.appdrawer.NewAppEffect;
import com.elrilia.nextlauncher.os.R;

/**
 * Icon model with its overlays, stacked in a frame: the GLModel3DView (R.id.model), the
 * selection mark (R.id.imge) and, for a newly installed app, its NewAppEffect. It keeps the
 * icon's mode (-1 none, 0 normal, 1 edit), its state (-1 none) and selection, and in edit mode a click
 * goes to the remove listener, or else to the uninstall handler.
 */
public class GLModel3DMultiView extends GLFrameLayout {
	private int mode = -1;
	private int state = -1;
	private int modelState;
	private int modelIndex;
	/**
	 * Starts at -1, but the mark's visibility changes only when setSelectState runs, so until then
	 * the visibility from the layout holds.
	 */
	private int selectState = -1;
	private int animationMode = -1;
	private boolean badgeVisible;
	private NewAppEffect newAppEffect;
	private ViewListener viewListener;
	private GLView.OnClickListener removeListener;
	private UninstallCallback uninstallHandler;

	public GLModel3DMultiView(Context context) {
		super(context);
	}

	public GLModel3DMultiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLModel3DMultiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GLModel3DView getModelView() {
		// An unchecked cast: the child with id model must be a GLModel3DView or a
		// ClassCastException follows, and a missing child gives null.
		return (GLModel3DView) findViewById(R.id.model);
	}

	public void setMode(int mode) {
		this.mode = mode;
		invalidate();
	}

	public int getMode() {
		return mode;
	}

	public void setState(int state) {
		// An equal value returns at once, so the listener hears each change only once and setting
		// the same value again does not redraw.
		if (this.state != state) {
			this.state = state;
			if (viewListener != null) {
				viewListener.onStateChanged(this, state);
			}
			invalidate();
		}
	}

	public int getState() {
		return state;
	}

	public void setModelState(int modelState) {
		this.modelState = modelState;
		invalidate();
	}

	public int getModelState() {
		return modelState;
	}

	public void setModelIndex(int index) {
		modelIndex = index;
		invalidate();
	}

	public int getModelIndex() {
		return modelIndex;
	}

	/**
	 * 1 shows the selection mark, any other value hides it.
	 */
	public void setSelectState(int selectState) {
		this.selectState = selectState;
		GLView mark = findViewById(R.id.imge);
		if (mark != null) {
			// INVISIBLE rather than GONE, so the mark keeps its space in the frame; a missing mark
			// child is skipped, but the value is still stored.
			mark.setVisibility(selectState == 1 ? GLView.VISIBLE : GLView.INVISIBLE);
		}
		invalidate();
	}

	public int getSelectState() {
		return selectState;
	}

	/**
	 * 1 marks an item of a picker's selection (AppDrawerIconAdapter) and shows the selection mark.
	 */
	public void setAnimationMode(int animationMode) {
		this.animationMode = animationMode;
		// The animation mode doubles as the select state, so an animation mode of 1 shows the mark
		// and any other value hides it.
		setSelectState(animationMode);
	}

	public int getAnimationMode() {
		return animationMode;
	}

	public void setBadgeVisible(boolean visible) {
		badgeVisible = visible;
		invalidate();
	}

	public boolean isBadgeVisible() {
		return badgeVisible;
	}

	public void setNewAppEffect(NewAppEffect effect) {
		newAppEffect = effect;
	}

	public NewAppEffect getNewAppEffect() {
		return newAppEffect;
	}

	/**
	 * The effect view is taken out of this frame and forgotten.
	 */
	public void clearNewAppEffect() {
		if (newAppEffect != null) {
			// The animation is stopped and the view detached from this frame before cleanup runs
			// on it, and the field is then cleared so a second call does nothing.
			newAppEffect.clearAnimation();
			removeView(newAppEffect);
			newAppEffect.cleanup();
			newAppEffect = null;
		}
	}

	public void setViewListener(ViewListener listener) {
		viewListener = listener;
	}

	public void setRemoveListener(GLView.OnClickListener listener) {
		removeListener = listener;
	}

	public void setUninstallHandler(UninstallCallback handler) {
		uninstallHandler = handler;
	}

	@Override
	public boolean performClick() {
		// Outside mode 1, or in mode 1 with neither the remove listener nor the uninstall handler
		// set, the frame's normal click handling runs.
		if (mode == 1) {
			if (removeListener != null) {
				removeListener.onClick(this);
				// When a remove listener is set it takes the click, and the uninstall handler is
				// not asked.
				return true;
			}
			if (uninstallHandler != null) {
				uninstallHandler.onUninstall(getContext());
				return true;
			}
		}
		return super.performClick();
	}
}
