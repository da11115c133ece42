/*
 * Turns recommendation server responses into model objects and records each response's mark in the
 * "recommand_mark" shared preferences, which getMark and getPref read back. parseAppList handles
 * the widget and wallpaper app lists and parseThemeTypes the theme response grouped by type. Both
 * delegate each app entry to parseAppInfo. Theme parsing also stores the list of type ids it saw,
 * so a later response whose parent type has nothing new can still be walked through those saved
 * ids.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.SparseArray;

import com.elrilia.util.StoragePaths;
import com.elrilia.util.FileUtil2;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.theme.ThemeItemBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将返回的json数据转换为实体类
 */

public class RecommendJsonParser {
	
	
	public static ArrayList parseAppList(JSONObject jobj, int type) {
		// Returns null unless the result status and the top-level hasnew flag are both 1, or if
		// any required key is missing.
		ArrayList list = null;
		if (jobj != null) {
			try {
				JSONObject result = jobj.getJSONObject("result");
				if (result.getInt("status") == 1 && jobj.getInt("hasnew") == 1) { // 表示获取成功
					String mark = jobj.getString("mark");
					// The mark is stored before the apps are read, so it is kept even when parsing
					// the array then fails.
					saveMark(mark, type);
					JSONArray jsonArray = jobj.getJSONArray("apps");
					if (jsonArray != null) {
						list = new ArrayList();
						int len = jsonArray.length();
						for (int i = 0; i < len; i++) {
							// Entries that are not JSON objects come back null from optJSONObject
							// and are skipped; icons are fetched for this list.
							RecommendInfo info = parseAppInfo(jsonArray.optJSONObject(i), true);
							if (info != null) {
								list.add(info);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Returns feature (20 or 21) mapped to a list of ThemeItemBean. The map is empty when
	 * nothing is new, and null only for null input.
	 */
	public static SparseArray parseThemeTypes(JSONObject jobj) {		
		String key_all_theme = "key_all_theme_type";
		SparseArray apps = null;
		if(jobj == null) {
			return apps;
		}
		
		//按 feature 存放各类型的推荐列表
		apps = new SparseArray(2);
		try {
			JSONObject result = jobj.getJSONObject("result");
			if (result.getInt("status") == 1) { // 表示获取成功
				String key = "recommand_mark_theme";
				// Keys of types are type ids as strings; "0" holds the parent entry with the
				// overall hasnew flag and the list of types.
				JSONObject typesObj = jobj.getJSONObject("types");
				JSONObject parentObj = typesObj.getJSONObject("0");
				if(parentObj.getInt("hasnew")==1) {
					//解析父类json
					String mark = parentObj.getString("mark");			
					// Type 2 saves the theme mark and, when it is empty, also clears the saved
					// type-id list.
					saveMark(mark,2);
					JSONArray typedata = parentObj.optJSONArray("typedata");
					if(typedata != null) {
						int count = typedata.length();
						JSONObject json = null;
						JSONObject detailObj = null;
						int resourceId = 0;
						int feature = 0;		
						String typeId = null;
						for(int i=0; i<count; i++) {
							//获取类型
							json = typedata.getJSONObject(i);
							resourceId = json.getInt("typeid");
							if(typeId == null) {
								// Collects every type id, filtered or not, joined by '#', e.g. ids
								// 5, 7 and 9 give "5#7#9".
								typeId = "" + resourceId;
							} else {
								typeId = typeId+"#"+resourceId;
							}
							feature = json.getInt("feature");
							//只处理 feature 为 20 或 21 的类型
							if(feature != 20 && feature != 21) {
								continue;
							}
							
							//根据类型获取子类json
							detailObj = typesObj.getJSONObject(""+resourceId);
							if(detailObj.getInt("hasnew")==1) {
								//获取标志标识
								mark = detailObj.optString("mark");
								if(mark == null) {
									mark = "";
								}
								// Each type's own mark is saved under the theme key with its id
								// appended, e.g. "recommand_mark_theme7".
								putPref(key+resourceId, mark);
								
								JSONArray appdata = detailObj.getJSONArray("appdata");
								if(appdata != null) {
									int len = appdata.length();
									//存储推荐软件
									ArrayList list = new ArrayList(len);
									JSONObject appjson = null;
									ThemeItemBean item = null;
									for(int j=0; j<len; j++) {
										appjson = appdata.getJSONObject(j);
										item = new ThemeItemBean();
										item.rid = appjson.optInt("rid");
										item.type = appjson.optInt("type");
										item.actType = appjson.optInt("acttype");
										item.actValue = appjson.optString("actvalue");
										item.cellSize = appjson.optInt("cellsize");
										item.viewType = appjson.optInt("viewtype");
										item.pic = appjson.optString("pic");
										item.name = appjson.optString("name");
										// A missing appinfo object throws and ends the whole
										// parse, leaving only the lists already put in the map.
										item.appInfoBean = parseAppInfo(appjson.getJSONObject("appinfo"), false);
										list.add(item);
									}

									// A later type with the same feature replaces the earlier
									// list, so the map holds at most one list per feature.
									apps.put(feature, list);
								}
							} 
						}
						if(typeId != null) {
							// Saved only after the loop ends, so an exception inside it keeps the
							// previous id list.
							putPref(key_all_theme, typeId);
						}
					}
				} else {
					// Nothing new at the parent level: walk the ids saved by an earlier response
					// and pick up any types that changed on their own.
					String typeId = getPref(key_all_theme);
					if(typeId == null || "".equals(typeId)) {
						return apps;
					}
					String[] types = typeId.split("#");
					JSONObject detailObj = null;
					int feature = 0;
					String mark = null;
					for(int i=0; i<types.length; i++) {
						typeId = types[i];
						//根据类型获取子类json
						detailObj = typesObj.getJSONObject(""+typeId);
						if(detailObj.getInt("hasnew")==1) {
							//获取标志标识
							mark = detailObj.optString("mark");
							if(mark == null) {
								mark = "";
							}
							// Unlike the branch above, here the mark is saved before the feature
							// check, so marks of other features are stored too.
							putPref(key+typeId, mark);
							
							feature = detailObj.getInt("feature");
							if(feature != 20 && feature != 21) {
								continue;
							}
							JSONArray appdata = detailObj.getJSONArray("appdata");
							if(appdata != null) {
								int len = appdata.length();
								//存储推荐软件
								ArrayList list = new ArrayList(len);
								JSONObject appjson = null;
								ThemeItemBean item = null;
								for(int j=0; j<len; j++) {
									appjson = appdata.getJSONObject(j);
									item = new ThemeItemBean();
									item.rid = appjson.optInt("rid");
									item.type = appjson.optInt("type");
									item.actType = appjson.optInt("acttype");
									item.actValue = appjson.optString("actvalue");
									item.cellSize = appjson.optInt("cellsize");
									item.viewType = appjson.optInt("viewtype");
									item.pic = appjson.optString("pic");
									item.name = appjson.optString("name");
									item.appInfoBean = parseAppInfo(appjson.getJSONObject("appinfo"), false);
									list.add(item);
								}
								apps.put(feature, list);
							}
						}
					}
				}
			}
		}catch (Exception e) {
			// Any exception, JSON or otherwise, is printed and the partly filled map is returned.
			e.printStackTrace();
		}
		return apps;
	}
	
	private static RecommendInfo parseAppInfo(JSONObject j, boolean downloadIcon) {
		RecommendInfo info = null;
		if (j != null) {
			info = new RecommendInfo();
			info.appId = j.optString("appid"); //任务资源id
			info.marketId = j.optString("marketid"); //GO 商店推荐应用id
			info.typeId = j.optString("typeid");
			info.packageName = j.optString("packname");
			info.name = j.optString("name");
			info.iconUrl = j.optString("icon");
			// Icons are requested only for lists that ask for them, each stored under a path named
			// after the package.
			if(downloadIcon && info.iconUrl != null) {
				String iconDir = StoragePaths.ROOT_DIR + "icon/";
				String dirPath = iconDir + info.packageName;
				// The canonical-path check keeps a package name such as "../x" from naming a path
				// outside the icon folder, and an existing path is not fetched again.
				if(isInsideDir(iconDir, dirPath) && !FileUtil2.exists(dirPath)) {
					BitmapLoader.getInstance().loadIcon(dirPath, info.iconUrl, null);
				}
			}
			info.version = j.optString("version");
			info.versionCode = j.optString("versioncode");
			info.size = j.optString("size");
			info.summary = j.optString("summary");
			info.grade = j.optInt("grade");
			info.free = j.optInt("isfree"); // 是否免费
			info.price = j.optString("price"); // 应用最新价格(当前价格)
			info.oldPrice = j.optString("oldprice"); // 应用原价格
			info.developer = j.optString("developer");
			info.developerGrade = j.optInt("devgrade");
			info.feature = j.optInt("feature");
			info.ficonUrl = j.optString("ficon");
			info.downloadType = j.optInt("downloadtype");
			info.downloadUrl = j.optString("downloadurl");
			info.detailType = j.optInt("detailtype");
			info.detailUrl = j.optString("detailurl");
			info.unusual = j.optInt("unusual");
			info.downloadCount = j.optString("downloadcount");
			info.cback = j.optInt("cback");
			info.cbackType = j.optInt("cbacktype");
			info.cbackUrl = j.optString("cbackurl");
			info.remdType = j.optInt("remdtype");
			info.remdMsg = j.optString("remdmsg");
			info.effect = j.optInt("effect");
			info.treatment = j.optInt("treatment");
			//typeinfo 同时按字符串和整数各读取一次
			info.typeInfo = j.optString("typeinfo");
			// optInt gives 0 when typeinfo is absent or not numeric, while the string form keeps
			// the raw value.
			info.typeInfoValue = j.optInt("typeinfo");
			info.pics = j.optString("pics");
			info.changeTime = j.optString("changetime");
			info.commentsNum = j.optString("commentsnum");
			info.payType = j.optString("paytype");
			info.payId = j.optString("payid");
			info.detailStyle = j.optInt("detailstyle");
			info.resourceUrl = j.optString("resourceurl");
		}
		return info;
	}
	
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Appending the separator makes a sibling such as "icon2" fail the prefix test against
			// "icon"; the base folder itself also fails.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	public static void saveMark(String mark, int type) {
		String tag = null;
		if (type == 0) {
			tag = "recommand_mark_widget";
		} else if (type == 1) {
			tag = "recommand_mark_wallpaper";
		} else if( type == 2) {
			tag = "recommand_mark_theme";
			if(mark == null || "".equals(mark)) {
				String key_all_theme = "key_all_theme_type";
				putPref(key_all_theme, "");
			}
		}
		putPref(tag, mark);
	}
	
	private static void putPref(String tag, String mark) {
		LauncherApplication application = LauncherApplication.getInstance();
		Context ctx = application.getApplicationContext();
		SharedPreferences pre = ctx.getSharedPreferences("recommand_mark", 0);
		Editor edit = pre.edit();		
		// commit writes synchronously before returning; mode 0 is a private preferences file.
		edit.putString(tag, mark).commit();
	}
	
	public static String getMark(int type) {
		String tag = null;
		if (type == 0) {
			tag = "recommand_mark_widget";
		} else if (type == 1) {
			tag = "recommand_mark_wallpaper";
		} else if( type == 2) {
			tag = "recommand_mark_theme";
		}
		String mark = getPref(tag);
		return mark;
	}
	
	public static String getPref(String tag) {
		LauncherApplication application = LauncherApplication.getInstance();
		Context ctx = application.getApplicationContext();
		SharedPreferences pre = ctx.getSharedPreferences("recommand_mark", 0);
		// A key never saved reads as an empty string.
		String mark = pre.getString(tag, "");
		return mark;
	}
	
}
