/*
 * Static helpers for the widget manager: one sends feedback about a widget package, the other
 * loads a widget's icon drawable. sendFeedback builds a send intent naming the widget and both
 * versions and falls back to a web page, then to a toast, when nothing can handle it.
 * loadWidgetIcon picks a source by the provider's package name: an empty name uses a resource id
 * or an icon file, any other uses that package's resources from the widget registry.
 */
package com.elrilia.nextlauncher.nextwidget.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.elrilia.image.DrawableLoader;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.DeviceEnvironment;
import com.elrilia.util.FeedbackHelper;
import com.elrilia.util.FileUtil2;

public class WidgetHelper {

	public static void sendFeedback(String packageName, Context context) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		// Starting an activity from a context that is not an activity requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@launcher.example" });
    	// If the package is not found, the empty PackageInfo has a null applicationInfo, so the
    	// label lookup below uses the package name instead.
    	PackageInfo info = new PackageInfo();
		PackageManager manager = context.getPackageManager();
		try {
			info = manager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	// Subject holds the widget's label, or the package name when the lookup failed, its
    	// version name, and this app's version name.
    	intent.putExtra(Intent.EXTRA_SUBJECT, (info.applicationInfo != null ? manager.getApplicationLabel(info.applicationInfo) : packageName)+"Widget"+"(v"+info.versionName+")"+" Feedback"
    			+"-Next Launcher(v"+DeviceEnvironment.getVersionName(context)+") ");
    	intent.putExtra(Intent.EXTRA_TEXT, FeedbackHelper.buildDeviceInfo(context));

    	intent.setType("plain/text");

    	// Any exception from starting the send intent, such as no matching app, moves on to the
    	// web-page fallback.
    	try {
    	    context.startActivity(intent);
    	} catch (Exception e) {
    	    // Cannot found email app
    	    final Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse("http://www.launcher.example"));
            try {
                context.startActivity(webIntent);
            } catch (Exception e2) {
                // Cannot found web browser either
                Toast.makeText(context, R.string.not_suitable_application, Toast.LENGTH_SHORT).show();
            }
    	}
	
	}

    public static Drawable loadWidgetIcon(GoWidgetEntry entry,Context context) {
        // An empty package name selects this app's resources or an icon file; any other name goes
        // through the widget registry.
        String packageName = entry.providerInfo.provider.getPackageName();
        Drawable drawable = null;
        if (packageName.equals("")) {
            // A positive resource id takes precedence over iconPath.
            if (entry.providerInfo.icon > 0) {
                drawable = context.getResources().getDrawable(entry.providerInfo.icon);
            } else if (entry.iconPath != null && entry.iconPath.length() > 0) {
                if (FileUtil2.fileExists(entry.iconPath)) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inTargetDensity = 240;
                        Bitmap bitmap = BitmapFactory.decodeFile(entry.iconPath,
                                options);
                        final Resources res = context.getResources();
                        DisplayMetrics metrics = res.getDisplayMetrics();

                        // Scale factor of the display's densityDpi against DensityUtil.density:
                        // densityDpi 480 with density 2.0 gives 480 / 320 = 1.5, so a 96-pixel
                        // icon becomes 144 pixels.
                        float density = ((float) metrics.densityDpi)
                                / (DensityUtil.density * 160.0f);
                        int width = (int) (bitmap.getWidth() * density);
                        int height = (int) (bitmap.getHeight() * density);

                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height,
                                false);
                        drawable = new BitmapDrawable(res, bitmap);

                        ((BitmapDrawable) drawable).setTargetDensity(metrics);

                    } catch (Exception e) {
                        // Any decode or scaling failure, including a null bitmap from decodeFile,
                        // leaves drawable null for the fallback below.
                        e.printStackTrace();
                    }
                }
                if (drawable == null) {
                    // Looks up iconPath as a drawable name in this app's package, also when the
                    // icon file is missing.
                    drawable = (BitmapDrawable) DrawableLoader.getInstance(context.getApplicationContext()).getDrawableByName("com.elrilia.nextlauncher.os", entry.iconPath);
                }
            }
        } else {
            Resources res = LauncherApplication.getGowidgetManager().getRegistry().getPackageResources(packageName);
            // Without registered resources for the package the icon stays null.
            if (res != null) {
                drawable = DrawableLoader.getInstance(context.getApplicationContext()).getDrawable(res, entry.providerInfo.icon);
            }
        }
        return drawable;
    }
}
