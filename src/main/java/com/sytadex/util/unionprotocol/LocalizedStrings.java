/*
 * Lazily creates one shared table of strings, filled from a classpath properties file chosen by
 * the default locale. The file is "assets/language-<language>-<country>.properties", and
 * "assets/language-en-GB.properties" is used when that file is not found. refresh rebuilds the
 * name from the current locale and reloads only when the name changed. getString reads from the
 * table and returns null while nothing is loaded or the key is absent.
 */
package com.sytadex.util.unionprotocol;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

/**
 * 本地化字符串
 * 
 */
public class LocalizedStrings {
	/**
	 * 单例
	 */
	private static LocalizedStrings instance = null;

	/**
	 * 文件夹
	 */
	private String assetDir = "assets" + File.separator;

	/**
	 * 本地化属性存储的哈希表
	 */
	private HashMap strings;

	/**
	 * 属性文件名的格式
	 */
	private final String propertiesSuffix = ".properties";

	/**
	 * 默认国家
	 */
	private String defaultFile = assetDir + "language-en-GB" + propertiesSuffix;

	/**
	 * 当前国家
	 */
	private String currentFile;

	/**
	 * 私有构造函数，初始化默认属性
	 */
	private LocalizedStrings() {
		// The locale is read once here, so a later change of language needs refresh.
		Locale currentLocale = Locale.getDefault();

		currentFile = buildFileName(currentLocale);
		loadProperties(currentFile);
	}

	/**
	 * 获取唯一的单例
	 * 
	 * @return
	 */
	public synchronized static LocalizedStrings getInstance() {
		if (instance == null) {
			instance = new LocalizedStrings();
		}

		return instance;
	}

	/**
	 * 从指定的国际化区域标识对象，构建对应的属性文件名
	 * 
	 * @param locale
	 * @return
	 */
	private String buildFileName(Locale locale) {
		StringBuffer sb = new StringBuffer();

		if (locale == null) {
			sb.append(defaultFile);
		} else {
			// 为 "assets/language-语言-国家.properties"
			sb.append(assetDir).append("language-");
			String format = "%s-%s";
			// A locale with no country, such as "fr", gives "language-fr-.properties". That name
			// is usually missing, so the English file is loaded instead.
			String baseName = String.format(format, locale.getLanguage(), // 语言
					locale.getCountry()); // 国家
			sb.append(baseName).append(propertiesSuffix);
		}
		return sb.toString();
	}

	/**
	 * 加载指定属性文件名
	 * 
	 * @param fileName
	 */
	private void loadProperties(String fileName) {
		ClassLoader cl = LocalizedStrings.class.getClassLoader();

		// The path is looked up from the classpath root, not through Android's asset manager.
		InputStream in = cl.getResourceAsStream(fileName);

		if (in == null) {
			in = cl.getResourceAsStream(defaultFile);
			if (in == null) {
				// If neither file exists, strings keeps its old value, which is null on first
				// load.
				return;
			}
		}

		try {
			Properties props = new Properties();
			// 装载属性
			props.load(in);

			// The map is replaced only after props.load succeeds, so a failed load leaves the
			// previous strings in place.
			strings = new HashMap();
			Iterator keys = props.keySet().iterator();
			while (keys.hasNext()) {
				Object key = keys.next();
				strings.put((String) key, props.getProperty((String) key));
			}

		} catch (IOException ex) {
			System.out.println("装载资源文件出错~！");
		} catch (Exception e) {
			System.out.println("装载资源异常出错~！");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioex) {
					System.out.println("装载国际化资源，关闭输入流时出错~！");
					ioex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取指定key的字符串
	 * 
	 * @param rType
	 * @return
	 */
	public String getString(String rType) {
		return strings == null ? null : (String) strings.get(rType);
	}

	/**
	 * 根据当前的系统本地化对象，刷新本地化字符串
	 */
	public void refresh() {
		Locale currentLocale = Locale.getDefault();

		String newFile = buildFileName(currentLocale);
		// Reloading only on a changed name avoids rereading the same file on every start of the
		// service.
		if (currentFile == null || !currentFile.equals(newFile)) {
			currentFile = newFile;
			loadProperties(currentFile);
		}
	}
}
