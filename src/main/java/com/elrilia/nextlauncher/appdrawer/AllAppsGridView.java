/*
 * A grid view from the GL widget toolkit that acts as its own item click and long-click listener
 * and reports opacity from a stored alpha.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.go.gl.view.GLView;
import com.go.gl.widget.GLAdapterView;
import com.go.gl.widget.GLGridView;

public class AllAppsGridView extends GLGridView implements GLAdapterView.OnItemClickListener,
		GLAdapterView.OnItemLongClickListener {
	private Paint mPaint;
	/**
	 * isOpaque reports the view as opaque only while this stays at or above 255, its starting
	 * value.
	 */
	private int mAlpha = 255;

	public AllAppsGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public AllAppsGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		mPaint.setDither(false);
	}

	@Override
	public boolean isOpaque() {
		return mAlpha >= 255;
	}

	@Override
	protected void onFinishInflate() {
		// Registration waits until inflation finishes, so both handlers below receive the grid's
		// item events.
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(GLAdapterView parent, GLView v, int pos, long id) {
	}

	@Override
	public boolean onItemLongClick(GLAdapterView parent, GLView v, int pos,
			long id) {
		// A long click is consumed only in touch mode; otherwise false is returned and the event
		// is not handled here.
		return v.isInTouchMode();
	}

}
