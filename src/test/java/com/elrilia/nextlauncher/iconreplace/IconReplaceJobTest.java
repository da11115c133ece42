package com.elrilia.nextlauncher.iconreplace;

import static com.elrilia.nextlauncher.Launched.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.cropimage.CropImageActivity;
import com.elrilia.nextlauncher.os.R;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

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

	/**
	 * The user's own app, put on the showing screen by its installer, is held, let go in place and
	 * edited (105): a tap on the first of the launcher's own pictures makes it the icon, and after a
	 * new start the launcher reads it back from the icon's row.
	 */
	@Test
	public void builtInPictureTappedBecomesTheIconAndStaysAfterANewStart() throws Exception {
		Launched l = new Launched();
		Launched.install("org.example.notes");
		l.activity.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Notes").putExtra(Intent.EXTRA_SHORTCUT_INTENT,
						new Intent(Intent.ACTION_MAIN).setClassName("org.example.notes", "org.example.notes.Main")));
		Launched.flush();
		edit(l, notesIcon(l), -1);
		// the picture screen's first page of the launcher's own pictures: the first is tapped at its middle
		View cell = ((ViewGroup) ((ViewGroup) l.activity.getIconReplaceView().findViewById(R.id.gridview))
				.getChildAt(0)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.image)).getDrawable()).getBitmap();
		assertNotNull("the picture shows", shown);
		tapIn(l, cell);
		Launched.flush();
		int colour = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		assertEquals(colour, middle(notesIcon(l)));
		// started again in a new process (the application made anew), the icon comes from its row
		l.activity.finish();
		Object before = notesIcon(l).getTag();
		RuntimeEnvironment.getApplication().onCreate();
		l = new Launched();
		assertNotSame(before, notesIcon(l).getTag());
		assertEquals(colour, middle(notesIcon(l)));
	}

	private static GLView notesIcon(Launched l) {
		for (int i = 0; i < l.workspace.getChildCount(); i++) {
			GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				Object tag = screen.getChildAt(j).getTag();
				if (tag instanceof ShortcutInfo && "Notes".equals(String.valueOf(((ShortcutInfo) tag).title))) {
					return screen.getChildAt(j);
				}
			}
		}
		throw new AssertionError("no Notes icon");
	}

	/** The colour at the middle of the picture the icon's view draws. */
	private static int middle(GLView icon) throws Exception {
		Bitmap b = ((com.go.gl.graphics.BitmapGLDrawable) Launched.field(icon.findViewById(R.id.model), "iconDrawable"))
				.getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** The item held at y pixels below its top (its middle when -1), let go in place, and Edit (105) tapped on its ring. */
	private static void edit(Launched l, GLView item, float y) throws Exception {
		float[] at = l.point(item, y);
		l.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		l.touch(MotionEvent.ACTION_UP, at[0], at[1]);
		settle();
		GLViewGroup ring = (GLViewGroup) ((GLViewGroup) ((GLViewGroup) l.activity.getContentGlView()
				.findViewById(R.id.popup_menu)).getChildAt(0)).getChildAt(1);
		GLView edit = null;
		for (int i = 0; i < ring.getChildCount(); i++) {
			edit = Integer.valueOf(105).equals(ring.getChildAt(i).getTag()) ? ring.getChildAt(i) : edit;
		}
		assertNotNull("the ring offers Edit", edit);
		l.tap(l.point(edit, -1));
	}

	/** The desktop folder, on its screen, edited (held below its top band): the picture screen that opens for it. */
	private static IconReplaceView editFolder(Launched l) throws Exception {
		GLView folder = l.first("UserFolderInfo");
		l.workspace.setCurrentScreen(((ItemInfo) folder.getTag()).screenIndex);
		settle();
		edit(l, folder, folder.getHeight() * 3 / 4f);
		assertTrue(l.activity.getIconReplaceView().isShown());
		return l.activity.getIconReplaceView();
	}

	/** A tap at the middle of a control of the picture screen, which has a finger's room. */
	private static void tapIn(Launched l, View v) {
		assertTrue("a finger's room", v.getWidth() >= 10 && v.getHeight() >= 10);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		l.tap(new float[] { at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f });
	}

	/** The frame picture the first desktop folder draws now, and the colour at its middle. */
	private static Object[] folderFrame(Launched l) throws Exception {
		Object frame = ((GLView) Launched.field(Launched.call(l.first("UserFolderInfo"), "getContentView"),
				"backgroundView")).getBackground();
		return new Object[] { frame, ((com.go.gl.graphics.BitmapGLDrawable) frame).getBitmap().getPixel(24, 24) };
	}

	/** The folder's row: {iconTypeCustom, iconPackageCustom}. */
	private static java.util.List<Object> savedChoice(Launched l) throws Exception {
		android.database.Cursor c = l.activity.getContentResolver().query(com.elrilia.data.uri.WorkspaceUri.uri, null,
				"id=?", new String[] { String.valueOf(((ItemInfo) l.first("UserFolderInfo").getTag()).id) }, null);
		try {
			assertTrue(c.moveToFirst());
			return java.util.Arrays.asList((Object) c.getInt(c.getColumnIndex("iconTypeCustom")),
					c.getString(c.getColumnIndex("iconPackageCustom")));
		} finally {
			c.close();
		}
	}

	/**
	 * Edit on a desktop folder (#47): the picture screen shows the installed themes' folder icons (here
	 * the launcher's own); a tapped one becomes the folder's frame and is saved as a theme icon (7) of
	 * that package, which the row keeps after a new start; reset there puts the theme's folder icon back.
	 */
	@Test
	public void folderIconPictureTappedBecomesTheFolderIconAndResetPutsTheThemesBack() throws Exception {
		Launched l = new Launched();
		Object[] before = folderFrame(l);
		IconReplaceView view = editFolder(l);
		View cell = ((ViewGroup) ((ViewGroup) view.findViewById(R.id.gridview)).getChildAt(0)).getChildAt(0);
		Bitmap picture = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.image)).getDrawable()).getBitmap();
		assertNotNull("the folder icon shows", picture);
		tapIn(l, cell);
		Launched.flush();
		Object[] chosen = folderFrame(l);
		assertNotSame(before[0], chosen[0]);
		assertEquals(picture.getPixel(24, 24), chosen[1]);
		assertEquals(java.util.Arrays.asList(7, "com.elrilia.nextlauncher.os"), savedChoice(l));
		// started again in a new process, the folder's row and picture keep the choice; reset there
		l.activity.finish();
		com.elrilia.nextlauncher.folder.FolderJobsTest.newProcess();
		RuntimeEnvironment.getApplication().onCreate();
		l = new Launched();
		assertEquals(java.util.Arrays.asList(7, "com.elrilia.nextlauncher.os"), savedChoice(l));
		before = folderFrame(l);
		assertEquals(chosen[1], before[1]);
		tapIn(l, editFolder(l).findViewById(R.id.reset));
		Launched.flush();
		Bitmap theme = com.elrilia.nextlauncher.theme.ThemeManager.getInstance().shareTheme.appDrawerBean.getFolderIcon()
				.getBitmap();
		assertNotSame(before[0], folderFrame(l)[0]);
		assertEquals(theme.getPixel(24, 24), folderFrame(l)[1]);
		assertEquals(0, savedChoice(l).get(0));
	}
}
