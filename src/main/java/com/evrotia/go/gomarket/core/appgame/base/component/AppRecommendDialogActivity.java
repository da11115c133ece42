/*
 * Shows a dialog with the name and icon of an installed app whose package arrives in the
 * "packageName" intent extra, offering to launch it or to close. populateDialog looks the package
 * up through PackageManager and fills in the message, icon and button listeners. onClick then
 * starts the app's launch intent or finishes.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

public class AppRecommendDialogActivity extends Activity implements View.OnClickListener{

	/**
	 * Starts as "" but getStringExtra can replace it with null, which is why populateDialog checks
	 * for both.
	 */
	private String packageName = "";
	private Button launchButton = null;
	private Button closeButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds2.recommend_dialog);
		Intent intent = getIntent();
		packageName = intent.getStringExtra("packageName");
		populateDialog();
	}
	
	private void populateDialog(){
		// For a null, empty or unknown package, nothing is filled in and the buttons get no
		// listeners; the lookup failure is only printed.
		if(packageName != null && !packageName.equals("")){
			PackageManager pm = getPackageManager();
			try {
				PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				ApplicationInfo applicationInfo = packageInfo.applicationInfo;
				TextView tv = (TextView) findViewById(IdRes.recommend_dialog_message);
				final CharSequence appLable = applicationInfo.loadLabel(pm);
				String appName = appLable.toString();
				
				// The message joins the prefix string, the app label and the suffix string as HTML
				// font runs sharing one colour.
				tv.setText(Html.fromHtml("<font color=#525252>"+getString(ResString.recommend_dialog_prefix)+
						"</font><font color=#525252>"+appName+"</font><font color=#525252>"+getString(ResString.recommend_dialog_suffix)+"</font>"));
				ImageView imageView = (ImageView) findViewById(IdRes.recommend_dialog_icon);
				Drawable img = applicationInfo.loadIcon(pm);
				imageView.setBackgroundDrawable(img);
				launchButton = (Button) findViewById(IdRes.recommend_dialog_launch);
				launchButton.setOnClickListener(this);
				closeButton = (Button) findViewById(IdRes.recommend_dialog_close);
				closeButton.setOnClickListener(this);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity; both fields stay null when populateDialog did not reach
		// them.
		if(v == launchButton){
			PackageManager pm = getPackageManager();
			if (pm != null){
				final Intent intent = pm.getLaunchIntentForPackage(packageName);
				if (intent != null){
					// NEW_TASK is added because the launch goes through the application context
					// rather than this activity; the dialog finishes only when a launch intent
					// exists.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					AppContext.getContext().startActivity(intent);
					finish();
				}
			}
		} else if(v == closeButton){
			finish();
		}
	}
	
}
