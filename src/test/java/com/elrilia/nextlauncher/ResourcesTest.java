/*
 * Checks resources the launcher code relies on without starting the launcher. A settings row
 * layout must hold the ids its adapters look up, and widget_version must take one format argument.
 * The default workspace XML must read through the Favorite styleable, and four generated resource
 * ids must keep fixed values.
 */
package com.elrilia.nextlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import com.elrilia.nextlauncher.os.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
  private final Context ctx = RuntimeEnvironment.getApplication();

  @Test
  public void choiceRowInflatesWithTheViewsItsAdaptersLookUp() {
    // Inflated with a null parent, so only the row's own views are under test.
    View row = LayoutInflater.from(ctx).inflate(R.layout.desk_setting_singledialog_item, null);
    assertTrue(row.findViewById(R.id.desk_setting_dialog_item_text) instanceof TextView);
    assertTrue(row.findViewById(R.id.desk_setting_dialog_item_radiobtn) instanceof RadioButton);
    // format puts "v1.2" into the string's placeholder, and any other wording or placeholder count
    // fails the equality.
    assertEquals("Version: v1.2", String.format(ctx.getString(R.string.widget_version), "v1.2"));
  }

  @Test
  public void defaultWorkspaceIsReadThroughTheFavoriteIndexes() throws Exception {
    XmlResourceParser parser = ctx.getResources().getXml(R.xml.default_workspace);
    AttributeSet attrs = Xml.asAttributeSet(parser);
    int fakeApps = 0;
    String firstPackage = null;
    // The AttributeSet follows the parser's position, so at each start tag it holds that tag's
    // attributes.
    for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
      if (type != XmlPullParser.START_TAG) {
        continue;
      }
      // Indexes 7, 2 and 10 are positions in R.styleable.Favorite. The test reads by position, so
      // reordering that styleable changes what is read and fails these checks.
      TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.Favorite);
      if ("fakeapp".equals(parser.getName()) && a.getString(7) != null) {
        fakeApps++;
      } else if ("shortcut".equals(parser.getName()) && firstPackage == null) {
        firstPackage = a.getString(2);
        assertEquals(0, a.getInt(10, -1));
      }
      a.recycle();
    }
    // Counts only fakeapp tags whose index 7 value is set; fakeapp tags without it are not
    // counted.
    assertEquals(9, fakeApps);
    assertEquals("com.android.deskclock", firstPackage);
  }

  @Test
  public void numericIdsWrittenInTheStoreCodeArePinned() {
    // Exact numbers are asserted so that code using these ids as literal integers still matches.
    // Any change in the generated numbering fails here.
    assertEquals(0x7f050001, R.xml.app_game_setting);
    assertEquals(0x7f060000, R.raw.channel);
    assertEquals(0x7f040000, R.anim.switch_in);
    assertEquals(0x7f070004, R.drawable.tab_name_selected);
  }
}
