package com.elrilia.gl.widget.ext;

import android.content.Context;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Gathers apps into a folder once the folder view has been laid out.
 */
public interface GatherAction extends LayoutListener {
	void gatherFolder(Context context);

	@Override
	default void onLayoutChanged(GLView v) {
		gatherFolder(v.getContext());
	}
}
