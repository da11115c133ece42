/*
 * Runs the crop activity on a real PNG under native graphics. The test writes a 400 by 300 red
 * picture to the cache, passes its file URI as data with an output URI and crop extras, and clicks
 * the OK button found by its place in the view tree. It then checks the result code, that the
 * result intent's action carries the written file's path, that the file decodes to 48 by 48, and
 * that the activity is finishing.
 */
package com.elrilia.nextlauncher.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A picture is cropped square, scaled to the icon size and written where the launcher asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

	/**
	 * A 1:1 aspect with a 48 by 48 output asks for a square crop of the wider 400 by 300 source
	 * scaled down, so a saved file of exactly 48 by 48 shows that both the crop and the scaling
	 * happened.
	 */
	@Test
	public void okWritesTheScaledCropAndReturnsItsPath() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File source = new File(dir, "photo.png");
		// Native graphics mode makes the bitmap real, so compress writes an actual PNG for the
		// activity to decode.
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(source);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The test does not create the target's parent folders, so the file read back below was
		// written along this full path by the activity.
		File target = new File(dir, "customicon/screen/1.png");

		Intent intent = new Intent().setData(Uri.fromFile(source));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 48);
		intent.putExtra("outputY", 48);
		// setup() runs create, start and resume and makes the activity visible, so the layout
		// exists before the buttons are looked up.
		Activity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();

		// OK is found by position: the content's first child holds the button bar as its second
		// child, and OK is the bar's last child; any reordering of that layout breaks this lookup.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup bar = (ViewGroup) buttons.getChildAt(1);
		View ok = bar.getChildAt(bar.getChildCount() - 1);
		ok.performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The written path comes back as the result intent's action, not as its data or an extra.
		assertEquals(target.getPath(), shadowOf(activity).getResultIntent().getAction());
		Bitmap saved = BitmapFactory.decodeStream(new java.io.FileInputStream(target));
		assertEquals(48, saved.getWidth());
		assertEquals(48, saved.getHeight());
		assertTrue(activity.isFinishing());
	}
}
