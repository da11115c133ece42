/*
 * Runs the launcher under a custom application that installs a German language pack before the
 * normal start. The pack is built on the fly with aapt, and de is stored as the chosen language.
 * The test then opens a theme detail screen and checks that its first detail button reads the
 * pack's theme_apply text. It also checks that a DeskButton given @string/ok shows the pack's ok
 * text. Both setup steps come before super.onCreate, so the pack is installed and chosen when the
 * launcher's own start runs.
 */
package com.elrilia.nextlauncher.language.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.themeManager.ThemeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** With the German language pack chosen, DeskActivity screens and Desk widgets show the pack's text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LanguagePackTest.PackApplication.class)
public class LanguagePackTest {

	static final String PACK = "com.elrilia.nextlauncher.langpack.de";

	/** The launcher's application on a device where the pack is installed and chosen. */
	public static class PackApplication extends LauncherApplication {
		@Override
		public void onCreate() {
			try {
				// This hand-made PackageInfo has sourceDir and publicSourceDir pointing at the
				// built apk, so anything reading the pack's resources finds a real resource table.
				PackageInfo pkg = new PackageInfo();
				pkg.packageName = PACK;
				pkg.applicationInfo = new ApplicationInfo();
				pkg.applicationInfo.packageName = PACK;
				pkg.applicationInfo.sourceDir = buildPack().getPath();
				pkg.applicationInfo.publicSourceDir = pkg.applicationInfo.sourceDir;
				shadowOf(getPackageManager()).installPackage(pkg);
			} catch (Exception e) {
				// onCreate cannot throw checked exceptions, so any failure while building or
				// installing the pack stops the start as an unchecked one.
				throw new IllegalStateException(e);
			}
			// commit writes synchronously, so the language value is already stored when
			// super.onCreate runs.
			getSharedPreferences("desk", MODE_PRIVATE).edit().putString("current_language", "de").commit();
			super.onCreate();
		}
	}

	/** The pack app's package file: its own resource table with German strings, made by aapt. */
	static File buildPack() throws Exception {
		// Each call gets a fresh temp dir that holds the manifest, the values folder and the
		// output apk.
		File dir = Files.createTempDirectory("langpack").toFile();
		new File(dir, "res/values").mkdirs();
		Files.writeString(new File(dir, "AndroidManifest.xml").toPath(),
				"<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + PACK + "\"/>");
		Files.writeString(new File(dir, "res/values/strings.xml").toPath(),
				"<resources><string name=\"theme_apply\">Anwenden</string><string name=\"ok\">Gut</string></resources>");
		File apk = new File(dir, "pack.apk");
		// aapt runs inside the temp dir, links against the framework resources at that fixed path
		// and writes pack.apk, and -f overwrites any existing output. The aapt tool must be on the
		// PATH.
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml", "-S", "res", "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).directory(dir).inheritIO().start();
		// A non-zero exit fails here, instead of later when the strings are missing.
		assertEquals(0, aapt.waitFor());
		return apk;
	}

	@Test
	public void deskScreensTakeThePacksText() throws Exception {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
		Intent details = new Intent(launcher, ThemeDetailActivity.class).putExtra("pkgname", "com.elrilia.nextlauncher.os");
		ThemeDetailActivity screen = Robolectric.buildActivity(ThemeDetailActivity.class, details).setup().get();
		// The main looper is advanced 300 ms so posted work for the detail screen finishes before
		// its buttons are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		Button apply = (Button) ((ViewGroup) screen.findViewById(R.id.detail_buttons)).getChildAt(0);
		assertEquals("Anwenden", apply.getText().toString());
		// The attribute set passes @string/ok as the text, so the assertion shows which resource
		// table supplied the button's text.
		DeskButton ok = new DeskButton(screen, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.text, "@string/ok").build());
		assertEquals("Gut", ok.getText().toString());
	}
}
