/*
 * Sorts lists by a value read reflectively from each element, compared as an int, a long or a
 * string. The three sort methods wrap Collections.sort with a comparator that calls
 * compareByMethod with type 1 for int, 2 for long and 0 for string. String values are upper-cased
 * and compared with a default-locale Collator. Text starting with, or containing, characters in
 * the 0x4E00 to 0x9FA5 range is first turned into pinyin through a table loaded from raw
 * resources.
 */
package com.elrilia.util;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.jb.util.pylib.Hanzi2Pinyin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ComparatorUtils {
	public static void sortByMethod(final List apps, final String methodName,
			final Class[] paramTypes, final Object[] params, final String sortOrder) {
		Collections.sort(apps, new MethodComparator(
				methodName, paramTypes, params, sortOrder));
	}

	public static void sortByMethodAsInt(final List apps, final String methodName,
			final Class[] paramTypes, final Object[] params, final String sortOrder) {
		Collections.sort(apps, new MethodIntComparator(methodName, paramTypes,
				params, sortOrder));
	}

	public static void sortByMethodAsLong(final List apps,
			final String methodName, final Class[] paramTypes,
			final Object[] params, final String sortOrder) {
		Collections.sort(apps, new MethodLongComparator(
				methodName, paramTypes, params, sortOrder));
	}

	public static final Comparator titleComparator = new ItemTitleComparator();
	/**
	 * Default-locale collator created at class load and shared with ItemTitleComparator;
	 * compareByMethod creates its own instead.
	 */
	final static Collator collator = Collator.getInstance();
	private static final String DESC = "DESC";

	/**
	 * Looks the method up on each object's runtime class, so elements need not share a type, only
	 * a public method with this name and these parameter types.
	 */
	public static int compareByMethod(final String methodName, final Class[] paramTypes,
			final Object[] params, final String sortOrder, final Object o1, final Object o2, final int type) {
		int result = 0;
		try {
			Method method1 = o1.getClass().getMethod(methodName, paramTypes);
			Method method2 = o2.getClass().getMethod(methodName, paramTypes);
			// A null value on either side makes the pair compare equal.
			if (method1.invoke(o1, params) == null ||
					method2.invoke(o2, params) == null) {
				return 0;
			}
			if (type == 1) {
				int int1 = (Integer) method1.invoke(o1, params);
				int int2 = (Integer) method1.invoke(o2, params);
				// Equal values keep result 0; otherwise DESC flips the sign, e.g. 3 vs 5 gives -1
				// ascending and 1 with DESC.
				if (int1 != int2) {
					if (sortOrder != null && DESC.equals(sortOrder)) {
						result = int2 > int1 ? 1 : -1;
					} else
						result = int1 > int2 ? 1 : -1;
				}
			} else if (type == 2) {
				long long1 = (Long) method1.invoke(o1, params);
				long long2 = (Long) method1.invoke(o2, params);
				if (long1 != long2) {
					if (sortOrder != null&& DESC.equals(sortOrder)) {
						result = long2 > long1 ? 1 : -1;
					} else
						result = long1 > long2 ? 1 : -1;
				}

			} else {
				String str1 = method1.invoke(o1, params).toString();
				String str2 = method2.invoke(o2, params).toString();
				final Collator collator = Collator.getInstance(Locale.getDefault());
				// Mixed first characters skip the collator: text not starting with a Chinese
				// character sorts before text that does, and DESC reverses that.
				if (str1.length() > 0 && str2.length() > 0) {
					if (isChineseChar(str1.charAt(0)) &&
							isChineseChar(str2.charAt(0))) {
						str1 = toPinyin(str1);
						str2 = toPinyin(str2);
					} else if (!isChineseChar(str1.charAt(0)) &&
							isChineseChar(str2.charAt(0))) {//str1非中文，str2是中文
						return sortOrder != null && DESC.equals(sortOrder)
								? 1
								: -1;
					} else if (isChineseChar(str1.charAt(0)) &&
							!isChineseChar(str2.charAt(0))) {//str1是中文，str2不是中文
						return sortOrder != null && DESC.equals(sortOrder)
								? -1
								: 1;
					} else if (containsChinese(str1) && containsChinese(str2)) {
						str1 = toPinyin(str1);
						str2 = toPinyin(str2);
					}
				}
				// Upper-casing both sides removes case differences before collation.
				result = sortOrder != null && DESC.equals(sortOrder)
						? collator.compare(str2.toUpperCase(), str1.toUpperCase())
						: collator.compare(str1.toUpperCase(), str2.toUpperCase());
			}
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {

		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception leaves result at 0, so a pair whose values cannot be read compares equal;
		// only exceptions outside the listed reflection ones print a stack trace.
		return result;

	}

	/**
	 * Converts one character at a time; null comes back unchanged and non-Chinese characters are
	 * copied as they are.
	 */
	public static String toPinyin(final String hanzi) {
		if (hanzi != null) {
			char[] c = hanzi.toCharArray();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < c.length; ++i) {
				sb.append(charToPinyin(c[i]));
			}

			return sb.toString();
		} else {
			return hanzi;
		}
	}

	/**
	 * 判断是否包含中文字符
	 */
	public static boolean containsChinese(final String hanzi) {
		if (hanzi != null) {
			char[] c = hanzi.toCharArray();
			for (int i = 0; i < c.length; ++i) {
				if (isChineseChar(c[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Takes the first reading the table gives; without a table instance the character is kept, and
	 * with no reading the result is null.
	 */
	private static String charToPinyin(final char c) {
		String result = null;
		if (isChineseChar(c)) {

			Hanzi2Pinyin txtPy =
					Hanzi2Pinyin.getInstance(LauncherApplication.getInstance(),
							R.raw.unicode2pinyin);

			if (txtPy == null) {
				result = String.valueOf(c);
			} else {
				String[] array = txtPy.GetPinyin(c);
				if (array != null && array.length > 0) {
					result = array[0];
				}
			}

		} else {
			result = String.valueOf(c);
		}
		return result;

	}

	// CJK Unified Ideographs range
	private static boolean isChineseChar(final char c) {
		return (c >= 0x4E00 && c <= 0x9FA5);
	}

}
