/*
 * Keeps search history as a UTF-8 text file with one keyword per line, newest first and capped at
 * MAX_HISTORY entries. It also parses recommended-app responses into BoutiqueApp lists. History
 * access is synchronized on the class, so saveSearchHistory's read-modify-rewrite cannot
 * interleave with another read, save or clear.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.request.DbItemWriter;
import com.evrotia.go.gomarket.core.utils.CacheDirs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索历史（每行一个关键字，新的在前）和热门应用应答的解析
 */
public class SearchUtils {

	/** 最多保存的历史条数 */
	static final int MAX_HISTORY = 20;

	/**
	 * The path is taken from CacheDirs once, when the class loads. Later changes to that CacheDirs
	 * field are not picked up.
	 */
	static String historyFile = CacheDirs.gameSearchHistoryFile;

	/** 全部历史，新的在前；没有时为空表 */
	static synchronized List<String> readHistory() {
		List<String> list = new ArrayList<String>();
		File file = new File(historyFile);
		// A missing file, or a path that is a directory, counts as empty history.
		if (!file.isFile()) {
			return list;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped, so a trailing newline adds no entry.
				if (line.length() > 0) {
					list.add(line);
				}
			}
		} catch (IOException e) {
			// A read error keeps the lines read so far.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return list;
	}

	/** 关键字放到历史最前，已有的相同关键字去掉 */
	public static synchronized void saveSearchHistory(Context context, String keyword) {
		if (keyword == null || keyword.trim().length() == 0) {
			return;
		}
		// Inner newlines become spaces because each line of the file holds one keyword; "a\nb" is
		// stored as "a b".
		keyword = keyword.trim().replace('\n', ' ');
		List<String> list = readHistory();
		// Removes an equal entry, if there is one, so searching a keyword again moves it to the
		// front instead of duplicating it.
		list.remove(keyword);
		list.add(0, keyword);
		// Drops the oldest entries from the end. With 20 stored, a new keyword pushes out the last
		// one.
		while (list.size() > MAX_HISTORY) {
			list.remove(list.size() - 1);
		}
		File file = new File(historyFile);
		file.getParentFile().mkdirs();
		Writer writer = null;
		try {
			// The whole list is rewritten from scratch on every save.
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			for (String item : list) {
				writer.write(item);
				writer.write('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static synchronized void clearSearchHistory() {
		new File(historyFile).delete();
	}

	/**
	 * 推荐应用应答（status为1时apps数组）解析为BoutiqueApp表；应答无效时为null
	 */
	public static List parseHotApps(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		// A missing result object, or a status other than 1, yields null.
		if (result == null || result.optInt("status") != 1) {
			return null;
		}
		JSONArray apps = response.optJSONArray("apps");
		List<BoutiqueApp> list = new ArrayList<BoutiqueApp>();
		// A valid response without an apps array yields an empty list, not null.
		if (apps != null) {
			for (int i = 0; i < apps.length(); i++) {
				JSONObject obj = apps.optJSONObject(i);
				if (obj == null) {
					continue;
				}
				BoutiqueApp app = new BoutiqueApp();
				// Every app gets the response's top-level searchid as typeid, or -1 when it is
				// absent.
				app.typeid = response.optInt("searchid", -1);
				DbItemWriter.readFromJson(obj, app.info);
				// detailtype 1, 2 and 3 map to acttype 4, 2 and 3. Other values leave acttype as
				// the constructor set it.
				if (app.info.detailtype == 1) {
					app.acttype = 4;
				} else if (app.info.detailtype == 2) {
					app.acttype = 2;
				} else if (app.info.detailtype == 3) {
					app.acttype = 3;
				}
				app.actvalue = app.info.detailurl;
				list.add(app);
			}
		}
		return list;
	}
}
