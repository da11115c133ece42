/*
 * Process-wide singleton that sets the launcher window's background from the system wallpaper,
 * tied weakly to one Activity. updateWallpaper asks getWallpaperInfo by reflection whether a live
 * wallpaper is set: if so, or if no static drawable can be loaded, ready becomes true and the
 * window is made see-through; otherwise the static drawable is loaded, scaled for landscape, and
 * passed on through dispatchEventWithArgs with an opaque window. ready also gates sendCommand and
 * setWallpaperOffset, and WallpaperHandler can re-run the notify and apply steps.
 */
package com.elrilia.nextlauncher.workspace;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.go.gl.GLActivity;
import com.go.gl.view.GLContentView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.IconBitmapBuilder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class WallpaperController {
	private static WallpaperController instance;
	
	private final WallpaperManager wallpaperManager;
	/**
	 * Held weakly so the static instance does not keep the Activity alive; methods that use it
	 * return early when it has been cleared.
	 */
	private WeakReference activityRef;
	private boolean persistSupported;
	private WeakRefreshReceiver receiver;
	private Drawable wallpaperDrawable = null;
	
	boolean ready;
	public Handler handler = new WallpaperHandler(this);
	
	private WallpaperController(Activity activity) {
		this.wallpaperManager = WallpaperManager.getInstance(activity);
		this.activityRef = new WeakReference(activity);
		this.persistSupported = Build.VERSION.SDK_INT >= 14;
		if (this.persistSupported) {
			setPersistent(activity, false);
		}
		// Whatever the SDK check gave, the flag ends false after the reflective call, so the
		// live-wallpaper branches below depend only on the getWallpaperInfo result.
		this.persistSupported = false;
	}
	
	/**
	 * Later calls return the first instance and ignore their activity until release clears it.
	 */
	public static synchronized WallpaperController getInstance(Activity activity) {
		if (instance == null) {
			instance = new WallpaperController(activity);
		}
		return instance;
	}

	/**
	 * After release, refreshWallpaper does nothing for the old instance since activityRef is null,
	 * and the next getInstance builds a fresh controller.
	 */
	public static void release() {
		if (instance != null) {
			instance.wallpaperDrawable = null;
			instance.receiver = null;
			instance.activityRef = null;
			instance.handler = null;
			instance = null;
		}
	}

	/**
	 * setPersistent is looked up by reflection on the Activity's runtime class; any failure,
	 * including a missing method, is only logged.
	 */
	private void setPersistent(Activity activity, boolean enable) {
		if (activity != null) {
			try {
				Method setPersistentMethod = activity.getClass().getMethod("setPersistent", new Class[] { Boolean.TYPE });
				setPersistentMethod.invoke(activity, new Object[] { enable });
			} catch (Throwable e) {
				Log.i("wallpaperControler", "setPersistent" + e.getMessage());
			}
		}
	}

	/**
	 * Registered on the application context for WALLPAPER_CHANGED; a second call overwrites the
	 * field, so only the newest receiver can be unregistered.
	 */
	public void registerWallpaperReceiver(Context context) {
		if (context != null) {
			this.receiver = new WeakRefreshReceiver(this);
			IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
			context.getApplicationContext().registerReceiver(this.receiver, filter);
		}
	}

	public void unregisterWallpaperReceiver(Context context) {
		if ((context != null) && (this.receiver != null)) {
			try {
				context.getApplicationContext().unregisterReceiver(this.receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns true when a live wallpaper is reported or no static drawable can be fetched, false
	 * when a static drawable is held. The first call ever, per the is_first_running preference,
	 * instead clears that flag, installs the default wallpaper resource and returns false.
	 */
	public boolean isWallpaperAvailable() {
		boolean hasWallpaper = true;
		Activity activity = (Activity) this.activityRef.get();
		if (activity != null) {
			SharedPreferences preferences = activity.getSharedPreferences("com.elrilia.nextlauncher.sharepreferences", 0);
			if (preferences.getBoolean("is_first_running", true)) {
				android.content.SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("is_first_running", false);
				editor.commit();
				LauncherApplication.getInstance().getWallpaperManager()
						.setWallpaperFromResource(activity, activity.getResources(), R.drawable.default_wallpaper);
				return false;
			}
		}
		Object wallpaperInfo = null;
		boolean getWallpaperInfoException = true;
		try {
			Method getWallpaperInfo = wallpaperManager.getClass().getMethod("getWallpaperInfo", new Class[0]);
			wallpaperInfo = getWallpaperInfo.invoke(wallpaperManager, new Object[0]);
			getWallpaperInfoException = false;
		} catch (Throwable e) {
			wallpaperInfo = null;
		}
		if ((this.persistSupported) || ((!getWallpaperInfoException) && (wallpaperInfo != null))) {
			wallpaperDrawable = null;
			hasWallpaper = true;
		} else {
			// A drawable cached by an earlier call is reused; an OutOfMemoryError leaves it null,
			// which makes the result true.
			if (wallpaperDrawable == null) {
				try {
					wallpaperDrawable = null;
					wallpaperDrawable = wallpaperManager.getDrawable();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					wallpaperDrawable = null;
				} catch (Exception e) {
					e.fillInStackTrace();
				}
			}
			if (wallpaperDrawable != null) {
				hasWallpaper = false;
			}
		}
		return hasWallpaper;
	}
	
	public void refreshWallpaper(boolean setBgNowForce) {
		if (activityRef != null) {
			updateWallpaper(setBgNowForce);
		}
	}
	
	private void updateWallpaper(boolean setBgNowForce) {
		notifyWallpaperChanged();
		Object wallpaperInfo = null;
		boolean getWallpaperInfoException = true;
		{
			try {
				Method getWallpaperInfo = wallpaperManager.getClass().getMethod("getWallpaperInfo", new Class[0]);
				wallpaperInfo = getWallpaperInfo.invoke(wallpaperManager, new Object[0]);
				getWallpaperInfoException = false;
			} catch (Throwable e) {
				wallpaperInfo = null;
			}
		}
		boolean setBgNow = false;
		if (this.persistSupported || ((!getWallpaperInfoException) && (wallpaperInfo != null))) {
			wallpaperDrawable = null;
			this.ready = true;
		} else {
			// With setBgNowForce false a cached drawable is kept; otherwise it is refetched, and
			// the previous bitmap is recycled only when getDrawable returned a different one. A
			// drawable that is not a BitmapDrawable throws a ClassCastException, caught below with
			// setBgNow still false.
			if (setBgNowForce || wallpaperDrawable == null) {
				try {
					Bitmap bitmap = null;
					if (wallpaperDrawable != null) {
						bitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
					}
					wallpaperDrawable = wallpaperManager.getDrawable();
					Bitmap finalBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
					if ((bitmap != finalBitmap) && (bitmap != null)) {
						bitmap.recycle();
						bitmap = null;
					}
					setBgNow = true;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					wallpaperDrawable = null;
				} catch (Exception e) {
					e.fillInStackTrace();
				}
			}

			// ready ends false only when a static drawable is held, so a failed load leaves the
			// window see-through.
			this.ready = false;
			if (wallpaperDrawable == null) {
				this.ready = true;
			}
		}
		// Scaling runs only for a drawable fetched in this call.
		if ((setBgNow) && (wallpaperDrawable != null)) {
			wallpaperDrawable = scaleWallpaper(wallpaperDrawable);
		}

		applyWallpaperBackground(this.ready);
	}
	
	final void notifyWallpaperChanged() {
		LauncherApplication application = LauncherApplication.getInstance();
		if (application != null) {
			LauncherActivity launcher = (LauncherActivity) application.getLauncherActivity();
			if (launcher != null) {
					// A negative request id closes whichever loading dialog is showing.
					launcher.scrollToScreen(-1);
			}
		}
	}
	
	/**
	 * Only in landscape: screen sizes are ordered so screenHeight is the longer side, and a
	 * wallpaper smaller on either axis is scaled by the larger ratio, keeping its aspect so both
	 * sides cover. Example: 1000x500 on 1280x720 gives ratios 1.28 and 1.44, so it becomes
	 * 1440x720. A failed scale returns the original.
	 */
	private Drawable scaleWallpaper(Drawable wallpaperDrawable) {
		Activity activity = (Activity) this.activityRef.get();
		
		if (activity == null) {
			return wallpaperDrawable;
		}
		Drawable drawable = wallpaperDrawable;
		Configuration config = activity.getResources().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();

			int screenHeight = LauncherApplication.getScreenHeight();
			int screenWidth = LauncherApplication.getScreenWidth();

			if (screenHeight < screenWidth) {
				int temp = screenHeight;
				screenHeight = screenWidth;
				screenWidth = temp;
			}

			// scale the wallpaper up so that it covers the screen when it is
			// smaller than the screen
			if (w < screenHeight || h < screenWidth) {
				float widthRatio = (float) screenHeight / w;
				float heightRatio = (float) screenWidth / h;
				float ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
				int newWidth = (int) (w * ratio);
				int newHeight = (int) (ratio * h);
				try {
					drawable = IconBitmapBuilder.scaleDrawable(wallpaperDrawable, newWidth, newHeight, activity.getResources());
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}
	
	/**
	 * true makes the GL view and window translucent over a transparent colour and dispatches null;
	 * false makes them opaque RGB_565 and dispatches the cached wallpaperDrawable to the same two
	 * events. Nothing happens without an activity or GL content view.
	 */
	final void applyWallpaperBackground(boolean bgDrawable) {
		GLActivity activity = (GLActivity) this.activityRef.get();
		if (activity == null) {
			return;
		}

		GLContentView glContentView = activity.getGlContentView();
		if (glContentView != null) {
			Window onlyWindow = activity.getWindow();

			if (bgDrawable) {
				glContentView.changePixelFormat(true);
				onlyWindow.setBackgroundDrawable(new ColorDrawable(0));
				onlyWindow.setFormat(-2);
				LauncherApplication.dispatchEventWithArgs(1, null, 1122, 
						0, new Object[] { null });
				LauncherApplication.dispatchEventWithArgs(3, null, 4006, 
						0, new Object[] { null });
			} else {
				glContentView.changePixelFormat(false);
				onlyWindow.setBackgroundDrawable(null);
				onlyWindow.setFormat(PixelFormat.RGB_565);
				LauncherApplication.dispatchEventWithArgs(1, null, 1122, 
						0, new Object[] { this.wallpaperDrawable });
				LauncherApplication.dispatchEventWithArgs(3, null, 4006, 
						0, new Object[] { this.wallpaperDrawable });
			}
		}
	}

	/**
	 * Forwards to sendWallpaperCommand by reflection with the view's window token, only when ready
	 * and a view is given; every exception is swallowed.
	 */
	public void sendCommand(View targetView, String action, int x, int y, int z, Bundle extras) {
		if ((this.ready) && (targetView != null)) {
			try {
				Method sendWallpaperCommand = this.wallpaperManager.getClass().getMethod("sendWallpaperCommand", 
						new Class[] { IBinder.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Bundle.class });

				sendWallpaperCommand.invoke(wallpaperManager, new Object[] { targetView.getWindowToken(), action, x, y, z, extras });
			} catch (Exception e) {}
		}
	}

	public void setWallpaperOffset(View targetView, int snapPoint, int windowX, int vRangeDiff) {
		if ((this.ready) && (targetView != null)) {
			try {
				Method setWallpaperOffsetSteps = this.wallpaperManager.getClass().getMethod("setWallpaperOffsetSteps", new Class[] { Float.TYPE, Float.TYPE });
				// One step per gap between snapPoint pages, and x offset is windowX over
				// vRangeDiff: snapPoint 5 gives steps of 0.25, windowX 540 with vRangeDiff 1080
				// gives 0.5.
				setWallpaperOffsetSteps.invoke(wallpaperManager, new Object[] { Float.valueOf(1.0F / (snapPoint - 1)), Float.valueOf(0) });
				wallpaperManager.setWallpaperOffsets(targetView.getWindowToken(), (float) windowX / vRangeDiff, 0.0F);
			} catch (Exception e) {}
		}
	}
}
