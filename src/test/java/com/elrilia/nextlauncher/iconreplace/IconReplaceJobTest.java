package com.elrilia.nextlauncher.iconreplace;

import static com.elrilia.nextlauncher.Launched.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.elrilia.data.ItemInfo;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.cropimage.CropImageActivity;
import com.elrilia.nextlauncher.os.R;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

/**
 * An icon's picture is replaced from the icon menu's "edit" (J29): the replace view opens, a picture is
 * picked and cropped, and the cropped file becomes the item's custom icon.
 */
@RunWith(RobolectricTestRunner.class)
public class IconReplaceJobTest {

	@Test
	public void pickedAndCroppedPictureBecomesTheIcon() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Launched l = new Launched();
		GLView icon = l.firstIcon();
		ItemInfo info = (ItemInfo) icon.getTag();
		// the icon's menu offers "edit" (105), which is chosen (the menu's item tap hands its id to
		// the workspace's menu handler)
		icon.performLongClick();
		Launched.idle();
		com.go.gl.view.GLViewGroup menu = (com.go.gl.view.GLViewGroup) ((com.go.gl.view.GLViewGroup) l.activity
				.getContentGlView().findViewById(R.id.popup_menu)).getChildAt(0);
		java.util.List<Object> ids = new java.util.ArrayList<>();
		for (int i = 0; i < ((com.go.gl.view.GLViewGroup) menu.getChildAt(1)).getChildCount(); i++) {
			ids.add(((com.go.gl.view.GLViewGroup) menu.getChildAt(1)).getChildAt(i).getTag());
		}
		assertTrue(ids.toString(), ids.contains(105));
		Launched.call(Launched.call(l.activity, "getDragController"), "cancelDrag");
		Launched.call(Launched.field(menu, "itemSelectListener"), "onItemSelected", 105, icon);
		settle();
		IconReplaceView view = l.activity.getIconReplaceView();
		assertTrue(view.isShown());

		view.findViewById(R.id.customBtn).performClick();
		IntentForResult pick = shadowOf(l.activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(l.activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(l.activity).getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());

		File png = new File(l.activity.getCacheDir(), "cropped.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(l.activity).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent("file://" + png.getAbsolutePath()));
		settle();
		assertEquals(6, info.iconTypeCustom);
		assertEquals(png.getAbsolutePath(), info.iconPathCustom);
	}
}
