/*
 * Turns the bundled default_workspace XML into launcher item records and caches them.
 * loadDefaultItems walks the children of the favorites root and passes each tag, by name, to a
 * parser that reads Favorite styleable attributes by index. Folder, dock and workspace tags
 * consume their own child tags from the shared parser before the outer loop resumes. Apps are
 * resolved through the package manager and kept only if the target activity or widget receiver
 * exists. Locale lists decide which workspace blocks and go widgets apply. All accepted records
 * land in one list, which findGoWidgetById searches.
 */
package com.elrilia.framework;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.WidgetLabels;
import com.elrilia.nextlauncher.gowidget.GoWidgetBaseInfo;
import com.elrilia.nextlauncher.gowidget.GoWidgetInfoStore;
import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
import com.elrilia.nextlauncher.gowidget.GoWidgetItemEntry;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DeviceUtils;
import com.elrilia.util.LocaleUtils;
import com.elrilia.util.XmlHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * WorkspaceLoader读取default_workspace.xml设置文件。
 */
public class WorkspaceLoader {
	/**
	 * Created on the first getInstance call; the context given then is the one every later call
	 * uses.
	 */
	private static WorkspaceLoader instance;
	private PackageManager packageManager;
	private Context context;
	/**
	 * Cached parse result; it stays null until the first accepted item, so a file yielding no
	 * items is parsed again on every loadDefaultItems call.
	 */
	private ArrayList items;
	private AppWidgetHost appWidgetHost;
	/**
	 * Default locale as "language-country", for example "zh-CN". It is built on the first
	 * matchesLocale call that needs it and never rebuilt.
	 */
	private String localeKey;

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static WorkspaceLoader getInstance(Context context) {
		if (instance == null) {
			instance = new WorkspaceLoader(context);
		}
		return instance;
	}

	private WorkspaceLoader(Context context) {
		this.context = context;
		// The launcher's host id, so the ids allocated here belong to the host that shows them.
		this.appWidgetHost = new AppWidgetHost(context, 1023);

	}

	/**
	 * Accepts when the first entry is "-1" or any non-empty entry is a case-insensitive prefix of
	 * localeKey; a null or empty array rejects. With key "zh-CN", "zh" and "ZH-cn" match, "zh-TW"
	 * fails, and "zh-CN-x" is longer and skipped. A bare country such as "CN" never matches,
	 * because the key starts with the language.
	 */
	boolean matchesLocale(String[] langs) {
		boolean accept = true;
		if (langs == null) {
			accept = false;
		} else if (langs.length == 0) {
			accept = false;
		} else if ("-1".equals(langs[0])) {
			// "-1"表示不限语言
			accept = true;
		} else {
			if (localeKey == null) {
				localeKey = Locale.getDefault().getLanguage() + "-"
						+ Locale.getDefault().getCountry();
			}

			for (String lang : langs) {
				if (lang != null && lang.length() != 0) {
					// An entry longer than the key cannot be its prefix, and skipping it keeps the
					// substring call within bounds.
					if (lang.length() > localeKey.length()) {
						continue;
					}
					String sysLang = localeKey.substring(0, lang.length());
					if (sysLang.equalsIgnoreCase(lang)) {
						accept = true;
						return accept;
					}
				}
			}
			accept = false;
		}

		return accept;
	}

	/**
	 * Returns the cached list when present. Otherwise it parses; a failure is printed and whatever
	 * was collected before it is returned, possibly null.
	 */
	public List loadDefaultItems() {
		if (items != null) {
			return items;
		}
		// The parse helpers below query this field, so it must be set before parsing begins.
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		try {
			// Maps label resource ids to titles; parseGoWidget uses it to replace a go widget's
			// title.
			HashMap labels = WidgetLabels.loadLabels(context);
			XmlResourceParser parser = context.getResources().getXml(R.xml.default_workspace);
			AttributeSet attrs = Xml.asAttributeSet(parser);
			int type;
			XmlHelper.beginDocument(parser, "favorites");
			// Recorded after reaching the root, so the loop ends at the end tag that closes the
			// root element.
			final int depth = parser.getDepth();
			while (true) {
				type = parser.next();
				if ((type == (XmlPullParser.END_TAG) && parser.getDepth() <= depth)
						|| type == XmlPullParser.END_DOCUMENT) {
					break;
				}
				final String name = parser.getName();
				// attrs is bound to the parser, so this array holds the current tag's attributes.
				// The indices the helpers read are positions in the Favorite styleable.
				TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Favorite);
				if (type == (XmlPullParser.START_TAG) && array != null) {
					if ("shortcut".equals(name)) {
						ShortcutInfo shortcut = parseShortcut(array);
						addItem(shortcut);
					} else if ("appwidget".equals(name)) {
						LauncherAppWidgetInfo widgetInfo = parseAppWidget(array);
						addItem(widgetInfo);
					} else if ("folder".equals(name)) {
						UserFolderInfo folderInfo = parseFolder(array, parser, attrs);
						addItem(folderInfo);
					} else if ("gowidget".equals(name)) {
						GoWidgetBaseInfo goWidgetInfo = parseGoWidget(array, labels);
						// A go widget is added only if its language and country lists pass
						// isWidgetValid; its id is then passed to the go widget manager's
						// syncTempId.
						if (goWidgetInfo != null && isWidgetValid(goWidgetInfo)) {
							addItem(goWidgetInfo);
							LauncherApplication.getModel().getGoWidgetManager().syncTempId(goWidgetInfo.widgetId);
						}
					} else if ("dock".equals(name)) {
						// Dock and workspace tags add their items themselves and leave the parser
						// at their own end tag.
						parseDock(parser, attrs);
					} else if ("workspace".equals(name)) {
						parseWorkspaceItems(array, parser, attrs);
					}
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return items;
	}

	/**
	 * Skipping null lets every parse helper return null for an unavailable app without a check at
	 * the call site.
	 */
	private void addItem(ItemInfo item) {
		if (item == null) {
			return;
		}
		if (items == null) {
			items = new ArrayList();
		}
		items.add(item);
	}

	/**
	 * 对指定xml元素解析
	 */
	private ComponentName parseComponentName(TypedArray a) {
		ComponentName cn;
		// Index 2 holds the package name and index 7 the class name.
		final String packageName = a.getString(2);
		String className = a.getString(7);
		if (packageName == null) {
			return null;
		}
		// When several launcher activities exist, the first entry in the query result is the one
		// used.
		if (className == null) {
			// 只有包名，没有类名的情况。只取该包下标为main的activity
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setPackage(packageName);
			List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);

			if (apps == null || apps.size() <= 0) {
				return null;
			}
			ResolveInfo info = apps.get(0);
			if (info == null || info.activityInfo == null) {
				return null;
			}
			className = info.activityInfo.name;
			if (className == null) {
				return null;
			}

		}

		// 设置应用使用系统给出的启动入口类名
		if ("com.android.settings".equals(packageName)) {
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			if (intent != null && intent.getComponent() != null) {
				className = intent.getComponent().getClassName();
			}
		}
		cn = new ComponentName(packageName, className);

		return cn;
	}

	/**
	 * 解析shortcut
	 */
	private ShortcutInfo parseShortcut(TypedArray a) {
		// Returns null unless the component resolves and its activity exists. Position comes from
		// indices 10 to 12, and the size is always one cell.
		ShortcutInfo info = null;
		ComponentName cn = parseComponentName(a);
		if (cn != null) {
			if (isActivityAvailable(cn, packageManager)) {
				info = new ShortcutInfo();
				info.itemType = 1;
				info.setActivity(cn, Intent.FLAG_ACTIVITY_NEW_TASK);
				info.screenIndex = a.getInt(10, 0);
				info.cellX = a.getInt(11, 0);
				info.cellY = a.getInt(12, 0);
				info.spanX = 1;
				info.spanY = 1;
			}
		}
		return info;
	}

	private LauncherAppWidgetInfo parseAppWidget(TypedArray a) {
		LauncherAppWidgetInfo itemInfo = null;
		ComponentName cn = parseComponentName(a);
		// Only a provider whose receiver exists gets a widget id allocated and bound.
		if (cn != null && isReceiverAvailable(cn, packageManager)) {
			if (appWidgetHost == null) {
				return null;
			}
			final int appWidgetId;
			AppWidgetManager widgtMgr = AppWidgetManager.getInstance(context);
			// Any runtime failure while allocating, binding or building leaves itemInfo null, so
			// the widget is dropped.
			try {
				appWidgetId = appWidgetHost.allocateAppWidgetId();
				widgtMgr.bindAppWidgetId(appWidgetId, cn);
				itemInfo = new LauncherAppWidgetInfo(appWidgetId, cn);
				itemInfo.screenIndex = a.getInt(10, 0);
				itemInfo.cellX = a.getInt(11, 0);
				itemInfo.cellY = a.getInt(12, 0);
				// Spans come from indices 13 and 14 and default to 0, unlike shortcuts, which are
				// fixed at 1x1.
				itemInfo.spanX = a.getInt(13, 0);
				itemInfo.spanY = a.getInt(14, 0);
			} catch (RuntimeException ex) {
			}

		}
		return itemInfo;
	}

	private GoWidgetBaseInfo parseGoWidget(TypedArray a, HashMap labels) {
		// Always returns a record; whether it is kept is decided by isWidgetValid in the caller.
		GoWidgetBaseInfo widget = new GoWidgetBaseInfo();
		widget.widgetId = a.getInt(1, 0);
		widget.packageName = a.getString(2);
		widget.className = a.getString(7);
		widget.theme = a.getString(8);
		widget.styleType = a.getInt(9, 0);
		widget.versionName = a.getString(16);
		widget.versionCode = a.getInt(17, -1);
		widget.type = a.getInt(20, 0);
		widget.title = a.getString(15);
		// Index 15 is read twice, as a literal title and as a resource id.
		widget.titleResId = a.getResourceId(15, -1);
		widget.languages = a.getString(3);
		widget.countries = a.getString(4);
		widget.screenIndex = a.getInt(10, 0);
		widget.cellX = a.getInt(11, 0);
		widget.cellY = a.getInt(12, 0);
		widget.spanX = a.getInt(13, 0);
		widget.spanY = a.getInt(14, 0);
		widget.labelId = a.getResourceId(0, 0);
		widget.needsBinding = true;
		// A label id found in the attributes wins over index 15. An id missing from the labels map
		// leaves the title null.
		if (widget.labelId > 0 && labels != null) {
			widget.title = (String) labels.get(widget.labelId);
		}
		return widget;
	}

	private UserFolderInfo parseFolder(TypedArray a, XmlPullParser parser, AttributeSet attrs) {
		// Parsing the contents here consumes the folder's child tags, so the outer loop resumes
		// after the folder's end tag.
		UserFolderInfo folderInfo = new UserFolderInfo();
		folderInfo.screenIndex = a.getInt(10, 0);

		// Use default title if title is unspecified
		int titleId = a.getResourceId(0, 0);
		if (titleId > 0) {
			folderInfo.title = context.getString(titleId);
		}
		folderInfo.cellX = a.getInt(11, 0);
		folderInfo.cellY = a.getInt(12, 0);
		folderInfo.spanX = 1;
		folderInfo.spanY = 1;

		// Parse folder contents
		try {
			parseFolderContents(parser, folderInfo, attrs);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return folderInfo;
	}

	/**
	 * Reads only shortcut children, up to the folder's own end tag. Each accepted shortcut's
	 * screenIndex is overwritten with its order among accepted ones, so for A, an unavailable B,
	 * then C, A gets 0 and C gets 1.
	 */
	private void parseFolderContents(XmlPullParser parser, UserFolderInfo folderInfo,
			AttributeSet attrs) throws XmlPullParserException, IOException {
		int rank = 0;
		ShortcutInfo info;
		final int depth = parser.getDepth();
		int type;
		while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Favorite);
			if (type == (XmlPullParser.START_TAG) && array != null) {
				if (parser.getName().equals("shortcut")) {
					info = parseShortcut(array);
					if (info != null) {
						info.screenIndex = rank;
						folderInfo.add(info);
						rank++;
					}
				}
				array.recycle();
			}
		}
	}

	/**
	 * Lays shortcut and fakeapp children out row by row in a block. The block is as wide as the
	 * screen's column count and index 14 (default 1) rows tall, starts at column index 11, and
	 * sits in the bottom rows. With 4 columns, 5 rows, height 2 and start column 0, items fill
	 * (0,3) to (3,3) and then (0,4) to (3,4). A ninth item gets row 5, fails the bound check and
	 * is dropped.
	 */
	private void parseWorkspaceItems(TypedArray a, XmlPullParser parser, AttributeSet attrs)
			throws XmlPullParserException, IOException {
		ScreenSettings screenInfo = new ScreenSettings();
		// Index 10 becomes the screenIndex of every item in the block.
		final int container = a.getInt(10, 0);

		final int curX = screenInfo.getColumn(false);
		final int curY = a.getInt(14, 1);
		final int offsetXForWorkSpace = a.getInt(11, 0);
		final int offsetYForWorkSpace = screenInfo.getRow(false) - curY;

		// Languages come from index 5 and countries from index 6, as bracketed lists such as
		// "[zh,en]".
		String languages = a.getString(5);
		String countries = a.getString(6);
		String[] splitLangs = splitList(languages);
		String[] splitCountries = splitList(countries);
		// The block applies only when the language list matches and the country list does not. A
		// missing countries attribute gives null, which matchesLocale rejects, so it does not
		// exclude the block. A missing languages attribute excludes the whole block.
		boolean langOk = matchesLocale(splitLangs);
		boolean countryOk = matchesLocale(splitCountries);

		final int depth = parser.getDepth();

		int type;
		TypedArray array;
		int cellX = offsetXForWorkSpace;
		int cellY = offsetYForWorkSpace;
		ShortcutInfo info;
		while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {
			array = context.obtainStyledAttributes(attrs, R.styleable.Favorite);
			if (type == (XmlPullParser.START_TAG) && array != null) {
				final String tagName = parser.getName();
				if (tagName.equals("shortcut")) {
					info = parseShortcut(array);
					// An unavailable shortcut returns null and does not take a grid position.
					if (info != null && langOk && !countryOk) {
						info.screenIndex = container;
						info.cellX = cellX;
						info.cellY = cellY;
						info.spanX = 1;
						info.spanY = 1;
						if (cellY < offsetYForWorkSpace + curY
								&& cellX < offsetXForWorkSpace + curX) {
							addItem(info);
						}
						cellX += 1;
						if (cellX >= offsetXForWorkSpace + curX) {
							cellX = offsetXForWorkSpace;
							cellY += 1;
						}

					}
				} else if (tagName.equals("fakeapp")) {
					String className = array.getString(7);
					// Fake apps come from the fake app manager by the class name at index 7, and
					// their itemType is forced to 1.
					info = LauncherApplication.getFakeAppManager().getShortcut(className);

					if (info != null && langOk && !countryOk) {
						info.itemType = 1;
						info.screenIndex = container;
						info.cellX = cellX;
						info.cellY = cellY;
						info.spanX = 1;
						info.spanY = 1;
						if (cellY < offsetYForWorkSpace + curY
								&& cellX < offsetXForWorkSpace + curX) {
							addItem(info);
						}
						cellX += 1;
						if (cellX >= offsetXForWorkSpace + curX) {
							cellX = offsetXForWorkSpace;
							cellY += 1;
						}

					}
				}

				array.recycle();
			}
		}
	}

	/**
	 * Takes at most five entries in document order, with slots 0 to 4 stored as both screenIndex
	 * and index. Unavailable entries do not use a slot. call_shortcut tags count only on devices
	 * that support calls and are parsed like plain shortcuts.
	 */
	private void parseDock(XmlPullParser parser, AttributeSet attrs)
			throws XmlPullParserException, IOException {
		int count = 0;
		DockItemInfo info;
		boolean showCallShortcut = DeviceUtils.isCallSupported(LauncherApplication.getAppContext());
		final int depth = parser.getDepth();
		int type;
		TypedArray array;
		while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {
			array = context.obtainStyledAttributes(attrs, R.styleable.Favorite);
			if (type == (XmlPullParser.START_TAG) && array != null) {
				final String tagName = parser.getName();
				if (tagName.equals("shortcut") || (tagName.equals("call_shortcut") && showCallShortcut)) {
					if (count < 5) {
						info = parseDockShortcut(array);
						if (info != null) {
							info.screenIndex = info.index = count;
							info.id = info.generateNewId();
							addItem(info);
							count += 1;
						}
					}

				} else if (tagName.equals("fakeapp")) {
					if (count < 5) {
						info = parseFakeAppDockItem(array);
						if (info != null) {
							info.screenIndex = info.index = count;
							info.id = info.generateNewId();
							addItem(info);
							count += 1;
						}
					}
				}

				array.recycle();
			}
		}

	}

	/**
	 * On a failed lookup it retries once with the name currentToCanonicalPackageNames gives for
	 * the package; it returns false if that also fails.
	 */
	boolean isActivityAvailable(ComponentName cn, PackageManager PM) {
		ActivityInfo activityInfo = null;
		try {
			activityInfo = PM.getActivityInfo(cn, 0);
		} catch (PackageManager.NameNotFoundException e) {
			String packageName = cn.getPackageName();
			String[] candidates = PM.currentToCanonicalPackageNames(new String[] { packageName });
			packageName = candidates[0];
			cn = new ComponentName(packageName, cn.getClassName());
			try {
				activityInfo = PM.getActivityInfo(cn, 0);
			} catch (PackageManager.NameNotFoundException ee) {
			}
		}
		return activityInfo != null;
	}

	/**
	 * Same two-step lookup as isActivityAvailable, but for broadcast receivers, which is how app
	 * widget providers are declared.
	 */
	boolean isReceiverAvailable(ComponentName cn, PackageManager PM) {
		ActivityInfo activityInfo = null;
		try {
			activityInfo = PM.getReceiverInfo(cn, 0);
		} catch (PackageManager.NameNotFoundException e) {
			String packageName = cn.getPackageName();
			String[] candidates = PM.currentToCanonicalPackageNames(new String[] { packageName });
			packageName = candidates[0];
			cn = new ComponentName(packageName, cn.getClassName());
			try {
				activityInfo = PM.getReceiverInfo(cn, 0);
			} catch (PackageManager.NameNotFoundException ee) {
			}
		}
		return activityInfo != null;
	}

	/**
	 * Builds a main/launcher intent for the component; screenId comes from index 10, and parseDock
	 * sets screenIndex and index afterwards.
	 */
	private DockItemInfo parseDockShortcut(TypedArray a) {
		DockItemInfo info = null;
		ComponentName cn = parseComponentName(a);
		if (cn != null) {
			if (isActivityAvailable(cn, packageManager)) {
				info = new DockItemInfo();
				info.itemType = 1;
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				i.setComponent(cn);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				info.intent = i;
				info.screenId = a.getInt(10, 0);
			}
		}
		return info;
	}

	private DockItemInfo parseFakeAppDockItem(TypedArray a) {
		String className = a.getString(7);
		DockItemInfo info = null;
		ShortcutInfo shortcutInfo = LauncherApplication.getFakeAppManager().getShortcut(className);
		if (shortcutInfo != null) {
			// screenId is set on the shortcut the manager returned before it is wrapped.
			shortcutInfo.screenId = a.getInt(10, 0);
			info = new DockItemInfo(shortcutInfo, 0, null);
		}
		return info;
	}

	/**
	 * Drops the first and last characters, then splits on commas, so "[en,zh]" gives ["en","zh"]
	 * and "[]" gives one empty entry, which matchesLocale skips.
	 */
	private String[] splitList(String list) {
		if (list == null)
			return null;
		return list.substring(1, list.length() - 1).split(",");
	}

	/**
	 * A widget with neither list is always valid. Otherwise, as with workspace blocks, the
	 * language list must match and the country list must not.
	 */
	private boolean isWidgetValid(GoWidgetBaseInfo goWidgetInfo) {
		boolean isWidgetValid = false;
		if (goWidgetInfo != null) {
			String[] gowidgetLangs = splitList(goWidgetInfo.languages);
			String[] gowidgetCountries = splitList(goWidgetInfo.countries);
			if (gowidgetLangs == null && gowidgetCountries == null) {
				isWidgetValid = true;
			} else {
				boolean isLangValid = false;
				boolean isCountryValid = false;
				if (LocaleUtils.isLocaleMatched(gowidgetLangs)) {
					isLangValid = true;
				}
				if (LocaleUtils.isLocaleMatched(gowidgetCountries)) {
					isCountryValid = true;
				}
				if (isLangValid && (!isCountryValid)) {
					isWidgetValid = true;
				} else {
					isWidgetValid = false;
				}
			}

		}
		return isWidgetValid;
	}

	/**
	 * Parses first if nothing is cached, then returns the first item in list order whose widgetId
	 * equals id.
	 */
	public GoWidgetBaseInfo findGoWidgetById(int id) {
		if (items == null) {
			loadDefaultItems();
		}
		if (items == null) {
			return null;
		}
		int count = items.size();
		for (int i = 0; i < count; i++) {
			ItemInfo item = (ItemInfo) items.get(i);
			if (item != null && item.widgetId == id) {
				return (GoWidgetBaseInfo) item;
			}
		}
		return null;
	}
	
	public LauncherAppWidgetInfo convertToAppWidget(GoWidgetBaseInfo goWidgetInfo) {
		/**
		 * goWidget需要转换为LauncherAppWidget
		 */
		if (goWidgetInfo.type != 0
				|| !AppUtils.isPackageInstalled(context, goWidgetInfo.packageName)) {
			return null;
		}

		GoWidgetInfoStore goWidget = LauncherApplication.getModel().getGoWidgetManager();
		ArrayList goWidgetList = LauncherApplication.getGoWidgetLoader().getProviders();
		// Iterates over a copy, so changes to the loader's provider list during the loop do not
		// affect it.
		ArrayList goWidgets = new ArrayList(goWidgetList);
		int goWidgetSize = goWidgets.size();
		for (int i = 0; i < goWidgetSize; i++) {
			GoWidgetEntry goWidgetEntry = (GoWidgetEntry) goWidgets.get(i);
			String providerName = goWidgetEntry.providerInfo.provider.getPackageName();
			if (goWidgetInfo.packageName.equals(providerName)) {
				Iterator graftDrawers = LauncherApplication.getGoWidgetLoader().getStyles(
						goWidgetEntry).iterator();
				while (graftDrawers.hasNext()) {
					GoWidgetItemEntry graftDrawerEntry = (GoWidgetItemEntry) graftDrawers.next();
					// The first style of a matching provider with the same styleType decides the
					// result. The go widget is marked bound and registered with the store, and its
					// position, ids and layer are copied into a new app widget record pointing at
					// the provider.
					if (graftDrawerEntry.styleType == goWidgetInfo.styleType) {
						goWidgetInfo.packageName = goWidgetEntry.providerInfo.provider.getPackageName();
						goWidgetInfo.entry = goWidgetEntry.providerInfo.provider.getClassName();
						goWidgetInfo.isBound = true;
						goWidgetInfo.needsBinding = false;
						LauncherAppWidgetInfo appWidgetInfo = new LauncherAppWidgetInfo(goWidgetInfo.widgetId);
						appWidgetInfo.screenIndex = goWidgetInfo.screenIndex;
						appWidgetInfo.cellX = goWidgetInfo.cellX;
						appWidgetInfo.cellY = goWidgetInfo.cellY;
						appWidgetInfo.spanX = goWidgetInfo.spanX;
						appWidgetInfo.spanY = goWidgetInfo.spanY;
						appWidgetInfo.layer = goWidgetInfo.layer;
						appWidgetInfo.id = goWidgetInfo.id;
						appWidgetInfo.container = goWidgetInfo.container;
						appWidgetInfo.intent = new Intent();
						appWidgetInfo.intent.setComponent(goWidgetEntry.providerInfo.provider);
						goWidget.add(goWidgetInfo, true);
						return appWidgetInfo;
					}
				}
			}
		}
		return null;
	}

}
