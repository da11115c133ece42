/*
 * Hosts a GL view tree inside a GLContentView. The content GLView and its host can be set in
 * either order, because each setter attaches the other when it is present. Resume and pause are
 * forwarded to the host, and the status bar height is read once from the platform dimen and cached
 * until it is overridden.
 */
package com.go.gl;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;

/**
 * 以GLContentView作为内容的Activity，管理GL视图树的宿主视图和状态栏高度。
 */
public class GLActivity extends Activity {
	private GLContentView mSurfaceView;
	private GLView mContentGlView;
	private boolean mFullScreen;
	private boolean mForceShowSurfaceView;
	/**
	 * -1 means the height is not yet known, and getStatusBarStaticHeight fills it in on first use.
	 */
	private int mStatusBarStaticHeight = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, false, false);
	}

	/**
	 * @param requestNoTitle 是否去掉标题栏
	 * @param forceShowSurfaceView 是否在界面准备好后才确定状态栏高度（见{@link #needForceShowSurfaceView()}）
	 */
	protected void onCreate(Bundle savedInstanceState, boolean requestNoTitle, boolean forceShowSurfaceView) {
		if (requestNoTitle) {
			// Window features must be requested before any content view is set, so subclasses must
			// use this overload before calling setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		mForceShowSurfaceView = forceShowSurfaceView;
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置承载GL视图树的视图
	 *
	 * @param view GL视图的宿主
	 * @param setAsContentView 是否把它设为Activity的内容视图
	 */
	public void setSurfaceView(GLContentView view, boolean setAsContentView) {
		mSurfaceView = view;
		if (setAsContentView) {
			setContentView(view);
		}
		if (mContentGlView != null) {
			view.setContentView(mContentGlView);
		}
	}

	public GLContentView getGlContentView() {
		return mSurfaceView;
	}

	public void setContentGlView(GLView view) {
		mContentGlView = view;
		if (mSurfaceView != null) {
			mSurfaceView.setContentView(view);
		}
	}

	public GLView getContentGlView() {
		return mContentGlView;
	}

	/**
	 * 用新的GLContentView替换当前的，视图树移到新的上面
	 */
	public void reCreateSurfaceView(boolean setAsContentView) {
		GLContentView old = mSurfaceView;
		// The new host keeps the old one's translucency; with no old host, false is passed.
		boolean translucent = old != null && old.isTranslucent();
		if (old != null) {
			old.onPause();
			// The old host is paused and emptied first, so the content GLView is detached before
			// setSurfaceView attaches it to the new host.
			old.setContentView(null);
		}
		setSurfaceView(new GLContentView(getApplicationContext(), translucent), setAsContentView);
	}

	public void reCreateSurfaceView() {
		reCreateSurfaceView(true);
	}

	protected void setFullScreen(boolean on) {
		mFullScreen = on;
		if (on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public boolean isFullScreen() {
		return mFullScreen;
	}

	/**
	 * 当前状态栏所占高度，全屏时为0
	 */
	public int getStatusBarHeight() {
		return mFullScreen ? 0 : getStatusBarStaticHeight();
	}

	/**
	 * 状态栏本身的高度，不论是否全屏
	 */
	public int getStatusBarStaticHeight() {
		if (mStatusBarStaticHeight < 0) {
			int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
			// If the platform dimen is missing, the height is 0, and that 0 is cached too, so the
			// lookup is not repeated.
			int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
			mStatusBarStaticHeight = height;
			// Here the callback fires only on the first lookup; initDefaultStatusBarHeight fires
			// it on every call.
			onGetStatusBarStaticHeight(height);
		}
		return mStatusBarStaticHeight;
	}

	/**
	 * 直接指定状态栏高度（例如内容画在透明状态栏下面时）
	 */
	public void initDefaultStatusBarHeight(int height) {
		// A negative value brings back the lazy lookup on the next getStatusBarStaticHeight call.
		mStatusBarStaticHeight = height;
		onGetStatusBarStaticHeight(height);
	}

	/** 状态栏高度确定后回调 */
	protected void onGetStatusBarStaticHeight(int statusBarStaticHeight) {
	}

	public boolean needForceShowSurfaceView() {
		return mForceShowSurfaceView;
	}

	/** 设备不支持OpenGL ES 2.0时回调 */
	public void handleGLES20UnsupportedError() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mSurfaceView != null) {
			mSurfaceView.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (mSurfaceView != null) {
			// The host pauses before the Activity's own pause, and it resumes only after
			// super.onResume.
			mSurfaceView.onPause();
		}
		super.onPause();
	}
}
