/*
 * Sorts lists of arbitrary objects by calling a named getter on each through reflection, and turns
 * app names into text that sorts by pinyin. The two sort methods wrap the shared compareByGetter
 * in a GetterComparator (string order) or a LongGetterComparator (long order) and hand it to
 * Collections.sort. compareByGetter looks up and calls the getter on both objects and compares the
 * results according to the type code. getAppName and toPinyin work on their own: one looks up an
 * installed label, the other converts characters through a Hanzi2Pinyin instance.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.pm.PackageManager;
import android.content.Context;
import android.os.Build;

import com.jb.util.pylib.Hanzi2Pinyin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 应用名称排序工具类
 */
public class AppNameUtils {

	/**
	 * Sorts dataList in place by the string form of each element's getter result; order "DESC"
	 * reverses it, and any other value, including null, sorts ascending.
	 */
	public static void sortByGetter(List dataList, String methodName, Class[] params,
			Object[] arguments, String order) {
		GetterComparator gettercomp = new GetterComparator(methodName, params, arguments, order);
		Collections.sort(dataList, gettercomp);
	}

	/**
	 * Same as sortByGetter, but compares the getter results as Long values, so the getter must
	 * return a Long for the pair to be ordered.
	 */
	public static void sortByLongGetter(List dataList, String methodName, Class[] params,
			Object[] arguments, String order) {
		LongGetterComparator longGetterComp = new LongGetterComparator(methodName, params,
				arguments, order);
		Collections.sort(dataList, longGetterComp);
	}

	/**
	 * Type 1 compares Integer results, type 2 compares Long results, and any other value compares
	 * toString results. The getter is looked up by name on each object's own class, so the two
	 * objects may be of different classes.
	 */
	static int compareByGetter(String methodName, Class[] params, Object[] arguments,
			String order, Object objL, Object objR, int type) {
		int result = 0;
		try {
			Method methodL = objL.getClass().getMethod(methodName, params);
			Method methodR = objR.getClass().getMethod(methodName, params);

			// A null result on either side makes the pair equal, rather than placing nulls first
			// or last.
			if (methodL.invoke(objL, arguments) == null
					|| methodR.invoke(objR, arguments) == null) {
				return 0;
			}

			if (type == 1) { // 数值类型的排序
				int intValueL = (Integer) methodL.invoke(objL, arguments);
				int intValueR = (Integer) methodR.invoke(objR, arguments);
				if (intValueL == intValueR) {
					return 0;
				}
				if (order != null && "DESC".equals(order)) {
					return intValueL > intValueR ? -1 : 1;
				} else {
					return intValueL > intValueR ? 1 : -1;
				}
			} else if (type == 2) { // 长整型的排序
				long longValueL = (Long) methodL.invoke(objL, arguments);
				long longValueR = (Long) methodR.invoke(objR, arguments);
				if (longValueL == longValueR) {
					return 0;
				}
				if (order != null && "DESC".equals(order)) {
					return longValueL > longValueR ? -1 : 1;
				} else {
					return longValueL > longValueR ? 1 : -1;
				}
			} else { // 字符串类型的排序
				String strL = methodL.invoke(objL, arguments).toString();
				String strR = methodR.invoke(objR, arguments).toString();
				Collator cmp = null;
				// Before Jelly Bean a Chinese collator is used; from Jelly Bean on, an English one
				// is used.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					cmp = Collator.getInstance(Locale.CHINESE);
				} else {
					cmp = Collator.getInstance(Locale.ENGLISH);
				}
				if (cmp == null) {
					cmp = Collator.getInstance(Locale.getDefault());
				}
				// Both strings are upper-cased before collating so that case does not split the
				// order; DESC swaps the operands instead of negating the result.
				if (order != null && "DESC".equals(order)) {
					result = (cmp.compare(strR.toUpperCase(), strL.toUpperCase()));
				} else {
					result = (cmp.compare(strL.toUpperCase(), strR.toUpperCase()));
				}
			}
		} catch (SecurityException e) {
			// Any reflection failure or wrong result type, such as a getter returning String under
			// type 2, makes the pair compare as equal instead of aborting the sort.
			result = 0;
		} catch (NoSuchMethodException e) {
			result = 0;
		} catch (IllegalArgumentException e) {
			result = 0;
		} catch (IllegalAccessException e) {
			result = 0;
		} catch (InvocationTargetException e) {
			result = 0;
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}

	/**
	 * Inclusive range check on the char value; only characters in this range are sent to the
	 * pinyin lookup.
	 */
	private static boolean isChinese(char ch) {
		if (ch >= 0x4E00 && ch <= 0x9FA5) {
			return true;
		}
		return false;
	}

	/**
	 * 已安装应用的名称，未安装时返回包名
	 */
	public static String getAppName(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			return String.valueOf(pm.getApplicationInfo(packageName, 0).loadLabel(pm));
		} catch (PackageManager.NameNotFoundException e) {
			return packageName;
		}
	}

	/**
	 * 将输入的字符串解析成拼音形式的字符串
	 * 
	 * @param str
	 *            待输入的字符串
	 * @return 拼音形式的字符串
	 */
	public static String toPinyin(Context context, String str) {
		// Null and empty input are returned as given.
		if (str == null || "".equals(str)) {
			return str;
		}
		StringBuffer sb = new StringBuffer();
		Hanzi2Pinyin hanzi = Hanzi2Pinyin.getInstance(context,
				com.evrotia.res.ColorIds2.hanzi2pinyin);
		// If the converter cannot be obtained, the text is returned unchanged.
		if (hanzi == null) {
			return str;
		}
		int strLength = str.length();
		for (int i = 0; i < strLength; i++) {
			char ch = str.charAt(i);
			if (isChinese(ch)) {
				String[] pinyin = hanzi.GetPinyin(ch);
				// Only the first reading is kept for a character that has several. A character in
				// range with no reading is dropped, so the result can be shorter than the input.
				if (pinyin != null && pinyin.length > 0) {
					sb.append(pinyin[0]);
				}
			} else {
				sb.append(String.valueOf(ch));
			}
		}
		return sb.toString();
	}

}
