/*
 * Tests replacing an icon's picture through the icon menu's edit item, 105. The cases are: a
 * picked and cropped file, the first of the launcher's own pictures, a picture for a gathered
 * stack's main icon, a reset back to the app's own icon, and a theme folder icon for a desktop
 * folder followed by a reset. Most tests drive the UI through MultiSelectJobsTest.choose and the
 * local press helper. They then compare the colour at the middle of the icon's bitmap and count
 * WorkspaceUri rows that hold the saved icon type. The persistence cases finish the activity, call
 * the application's onCreate again and build a new Launched, so the icon has to come from its
 * stored row.
 */
package com.elrilia.nextlauncher.iconreplace;

import static com.elrilia.nextlauncher.Launched.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.cropimage.CropImageActivity;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.nextlauncher.multiselect.MultiSelectJobsTest;
import com.elrilia.nextlauncher.os.R;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * An icon's picture is replaced from the icon menu's "edit": the replace view opens, a picture is
 * picked and cropped, and the cropped file becomes the item's custom icon.
 */
@RunWith(RobolectricTestRunner.class)
public class IconReplaceJobTest {

	@Test
	public void pickedAndCroppedPictureBecomesTheIcon() throws Exception {
		// External storage is marked mounted before the launcher starts, so it stays mounted for
		// the whole pick and crop.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Launched l = new Launched();
		GLView icon = l.firstIcon();
		ItemInfo info = (ItemInfo) icon.getTag();
		// the icon's menu offers "edit" (105), which is chosen (the menu's item tap hands its id to
		// the workspace's menu handler)
		icon.performLongClick();
		Launched.idle();
		// The popup's first child holds the item list as its own second child, and each item's tag
		// is its id.
		com.go.gl.view.GLViewGroup menu = (com.go.gl.view.GLViewGroup) ((com.go.gl.view.GLViewGroup) l.activity
				.getContentGlView().findViewById(R.id.popup_menu)).getChildAt(0);
		java.util.List<Object> ids = new java.util.ArrayList<>();
		for (int i = 0; i < ((com.go.gl.view.GLViewGroup) menu.getChildAt(1)).getChildCount(); i++) {
			ids.add(((com.go.gl.view.GLViewGroup) menu.getChildAt(1)).getChildAt(i).getTag());
		}
		assertTrue(ids.toString(), ids.contains(105));
		// The long click also starts a drag. That drag is cancelled before the menu's listener is
		// called directly with 105 and the icon, instead of a real tap.
		Launched.call(Launched.call(l.activity, "getDragController"), "cancelDrag");
		Launched.call(Launched.field(menu, "itemSelectListener"), "onItemSelected", 105, icon);
		settle();
		IconReplaceView view = l.activity.getIconReplaceView();
		assertTrue(view.isShown());

		view.findViewById(R.id.customBtn).performClick();
		// The custom button starts a GET_CONTENT pick for a result. Answering it with a media
		// content URI makes the launcher start its crop activity for a result.
		IntentForResult pick = shadowOf(l.activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(l.activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(l.activity).getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());

		// A 48×48 PNG is written to the cache dir, so the crop result names a file that really
		// exists.
		File png = new File(l.activity.getCacheDir(), "cropped.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(l.activity).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent("file://" + png.getAbsolutePath()));
		settle();
		// Type 6 and the file's absolute path are what the item holds once the cropped file is its
		// icon.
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
		addNotes(l);
		MultiSelectJobsTest.choose(l, titled(l, "Notes"), 105);
		// The colour comes from the picture the cell showed, which is later compared with the
		// icon's own bitmap.
		int colour = tapFirstPicture(l);
		assertEquals(colour, middle(titled(l, "Notes")));
		// started again in a new process (the application made anew), the icon comes from its row
		l.activity.finish();
		// The old tag is kept to show that the new start builds a new info object instead of
		// reusing this one.
		Object before = titled(l, "Notes").getTag();
		// Calling onCreate on the existing application is how the test makes the launcher start
		// again as if in a new process.
		RuntimeEnvironment.getApplication().onCreate();
		l = new Launched();
		assertNotSame(before, titled(l, "Notes").getTag());
		assertEquals(colour, middle(titled(l, "Notes")));
	}

	/**
	 * Searches every workspace screen's children for a ShortcutInfo tag whose title matches. It
	 * skips a MultiGatherView, which carries an item's tag too, and throws AssertionError when
	 * nothing matches.
	 */
	private static GLView titled(Launched l, String title) {
		for (int i = 0; i < l.workspace.getChildCount(); i++) {
			GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				Object tag = screen.getChildAt(j).getTag();
				if (tag instanceof ShortcutInfo && title.equals(String.valueOf(((ShortcutInfo) tag).title))
						&& !(screen.getChildAt(j) instanceof MultiGatherView)) {
					return screen.getChildAt(j);
				}
			}
		}
		throw new AssertionError("no " + title + " icon");
	}

	/** The user's own app, with its own green icon, put on the showing screen by its installer. */
	private static GLView addNotes(Launched l) throws Exception {
		// The package is installed and its Main activity gets a solid green 48×48 icon, so any
		// pixel of the app's own icon has that one colour.
		Launched.install("org.example.notes");
		Bitmap own = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		own.eraseColor(0xff2e7d32);
		shadowOf(l.activity.getPackageManager()).addActivityIcon(new ComponentName("org.example.notes",
				"org.example.notes.Main"), new BitmapDrawable(l.activity.getResources(), own));
		// The INSTALL_SHORTCUT broadcast has the launcher add the Notes shortcut. The flush lets
		// that happen before the lookup by title.
		l.activity.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Notes").putExtra(Intent.EXTRA_SHORTCUT_INTENT,
						new Intent(Intent.ACTION_MAIN).setClassName("org.example.notes", "org.example.notes.Main")));
		Launched.flush();
		return titled(l, "Notes");
	}

	/** A finger's tap at the middle of the picture screen's control, which has a finger's room. */
	private static void press(Launched l, View control) {
		// Tapping needs a laid-out view. A control smaller than 10 px in either direction fails
		// here instead of as a missed tap.
		assertTrue("a finger's room", control.getWidth() >= 10 && control.getHeight() >= 10);
		int[] at = new int[2];
		// The tap point is the control's window position plus half its size. For example, a
		// control at (100, 400) that is 80×80 is tapped at (140, 440).
		control.getLocationInWindow(at);
		l.tap(new float[] { at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f });
	}

	/**
	 * Taps the first of the launcher's own pictures on the picture screen's first page at its
	 * middle; the colour at the middle of the picture it showed.
	 */
	private static int tapFirstPicture(Launched l) throws Exception {
		// The grid's first child is its first page, and that page's first child is the first
		// picture cell.
		View cell = ((ViewGroup) ((ViewGroup) l.activity.getIconReplaceView().findViewById(R.id.gridview))
				.getChildAt(0)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.image)).getDrawable()).getBitmap();
		assertNotNull("the picture shows", shown);
		press(l, cell);
		Launched.flush();
		// The pixel is read after the tap but from the bitmap captured before it, at its middle.
		// For example, a 96×96 bitmap is read at (48, 48).
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	/** The colour at the middle of the picture the icon's view (or the model itself) draws. */
	private static int middle(GLView icon) throws Exception {
		// The private iconDrawable field is read by reflection through Launched.field and cast to
		// BitmapGLDrawable.
		GLView model = icon.findViewById(R.id.model) != null ? icon.findViewById(R.id.model) : icon;
		Bitmap b = ((com.go.gl.graphics.BitmapGLDrawable) Launched.field(model, "iconDrawable")).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/**
	 * Two icons of a screen selected (115) and gathered (117); the stack, held and let go in place,
	 * puts them back and is edited (105): the picture tapped shows on the main icon, its row keeps it, and
	 * after a new start the main icon shows it.
	 */
	@Test
	public void pictureTappedForAGatheredStackShowsOnItsMainIconAndStaysAfterANewStart() throws Exception {
		Launched l = new Launched();
		List<GLView> icons = MultiSelectJobsTest.selectTwo(l);
		MultiSelectJobsTest.choose(l, icons.get(1), 117);
		settle();
		// After gather (117) the controller holds one stack view, and its tag is the stack's main
		// item.
		MultiGatherView stack = l.workspace.getMultiSelectController().getGatherView();
		ShortcutInfo main = (ShortcutInfo) stack.getTag();
		MultiSelectJobsTest.choose(l, stack, 105);
		int colour = tapFirstPicture(l);
		assertEquals(colour, middle(titled(l, String.valueOf(main.title))));
		// Exactly one row with the main item's id and type 7 shows the choice was saved for that
		// item.
		assertEquals(1, l.rows(WorkspaceUri.uri, "id=? and iconTypeCustom=7", String.valueOf(main.id)));
		l.activity.finish();
		RuntimeEnvironment.getApplication().onCreate();
		l = new Launched();
		assertEquals(colour, middle(titled(l, String.valueOf(main.title))));
	}

	/**
	 * The user's own app, given one of the launcher's pictures (105), is edited again and reset:
	 * its own icon shows again, its row holds no chosen picture, and a new start shows its own icon.
	 */
	@Test
	public void resetAfterAChosenPictureGivesTheAppsOwnIconBackAfterANewStartToo() throws Exception {
		Launched l = new Launched();
		GLView notes = addNotes(l);
		int own = middle(notes);
		MultiSelectJobsTest.choose(l, notes, 105);
		// The first built-in picture must differ from the green own icon. Otherwise the later
		// reset could not be told apart from no change.
		assertNotEquals(own, tapFirstPicture(l));
		// The item is found again by title instead of reusing notes, so the edit works on whatever
		// view shows it now.
		MultiSelectJobsTest.choose(l, titled(l, "Notes"), 105);
		press(l, l.activity.getIconReplaceView().findViewById(R.id.reset));
		Launched.flush();
		assertEquals(own, middle(titled(l, "Notes")));
		ShortcutInfo info = (ShortcutInfo) titled(l, "Notes").getTag();
		// Type 0 under the same id is the state the row must hold after reset.
		assertEquals(1, l.rows(WorkspaceUri.uri, "id=? and iconTypeCustom=0", String.valueOf(info.id)));
		l.activity.finish();
		RuntimeEnvironment.getApplication().onCreate();
		l = new Launched();
		assertEquals(own, middle(titled(l, "Notes")));
	}

	/** The desktop folder, on its screen, edited (held, let go, Edit tapped): the picture screen that opens for it. */
	private static IconReplaceView editFolder(Launched l) throws Exception {
		// Takes the first view tagged UserFolderInfo and shows its screen first, so the long press
		// in choose lands on a visible folder.
		GLView folder = l.first("UserFolderInfo");
		l.workspace.setCurrentScreen(((ItemInfo) folder.getTag()).screenIndex);
		settle();
		MultiSelectJobsTest.choose(l, folder, 105);
		assertTrue(l.activity.getIconReplaceView().isShown());
		return l.activity.getIconReplaceView();
	}

	/** The frame picture the first desktop folder draws now, and the colour at its middle. */
	private static Object[] folderFrame(Launched l) throws Exception {
		// Reads the backgroundView of the folder's content view by reflection. It returns the
		// frame object and its pixel at (24, 24), so callers can check both identity and colour.
		Object frame = ((GLView) Launched.field(Launched.call(l.first("UserFolderInfo"), "getContentView"),
				"backgroundView")).getBackground();
		return new Object[] { frame, ((com.go.gl.graphics.BitmapGLDrawable) frame).getBitmap().getPixel(24, 24) };
	}

	/** How many rows the first desktop folder has with this icon type (and theme package, when given). */
	private static int savedChoice(Launched l, int type, String... pack) throws Exception {
		String id = String.valueOf(((ItemInfo) l.first("UserFolderInfo").getTag()).id);
		// With no package, only id and type are matched. With a package, its first element is also
		// matched against iconPackageCustom. The type goes into the SQL text, while id and package
		// are passed as arguments.
		return pack.length == 0 ? l.rows(WorkspaceUri.uri, "id=? and iconTypeCustom=" + type, id)
				: l.rows(WorkspaceUri.uri, "id=? and iconTypeCustom=" + type + " and iconPackageCustom=?", id, pack[0]);
	}

	/**
	 * Edit on a desktop folder: the picture screen shows the installed themes' folder icons (here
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
		press(l, cell);
		Launched.flush();
		Object[] chosen = folderFrame(l);
		// After the tap the folder must draw a new frame object, not the old one.
		assertNotSame(before[0], chosen[0]);
		assertEquals(picture.getPixel(24, 24), chosen[1]);
		assertEquals(1, savedChoice(l, 7, "com.elrilia.nextlauncher.os"));
		// started again in a new process, the folder's row and picture keep the choice; reset there
		l.activity.finish();
		com.elrilia.nextlauncher.folder.FolderJobsTest.newProcess();
		RuntimeEnvironment.getApplication().onCreate();
		l = new Launched();
		assertEquals(1, savedChoice(l, 7, "com.elrilia.nextlauncher.os"));
		before = folderFrame(l);
		// After the new start the frame has the colour chosen before, read back through the row.
		assertEquals(chosen[1], before[1]);
		press(l, editFolder(l).findViewById(R.id.reset));
		Launched.flush();
		// The expected colour comes from the folder icon of ThemeManager's shared theme.
		Bitmap theme = com.elrilia.nextlauncher.theme.ThemeManager.getInstance().shareTheme.appDrawerBean.getFolderIcon()
				.getBitmap();
		assertNotSame(before[0], folderFrame(l)[0]);
		assertEquals(theme.getPixel(24, 24), folderFrame(l)[1]);
		// After reset the row holds type 0, checked without a package filter.
		assertEquals(1, savedChoice(l, 0));
	}
}
