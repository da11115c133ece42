package com.elrilia.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.net.URISyntaxException;
import java.util.List;

/**
 * Reads and writes launcher rows through the content provider. The apply methods keep an index
 * column dense when a row is inserted, removed or moved; they send the provider raw statements
 * ("##"-separated, values == null), which it runs in one transaction.
 */
public class IntentCursorHelper {

	public static Cursor query(Uri uri, Context context, String selection, String sortOrder) {
		return context.getContentResolver().query(uri, null, selection, null, sortOrder);
	}

	public static boolean insert(Uri uri, Context context, ContentValues values) {
		return context.getContentResolver().insert(uri, values) != null;
	}

	public static int update(Uri uri, Context context, ContentValues values, String where) {
		return context.getContentResolver().update(uri, values, where, null);
	}

	/**
	 * The intent stored in the column as an intent Uri; null when empty or unreadable.
	 */
	public static Intent readIntent(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		if (index < 0) {
			return null;
		}
		String text = cursor.getString(index);
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return Intent.parseUri(text, 0);
		} catch (URISyntaxException e) {
			return null;
		}
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	private static String and(String condition) {
		return condition == null || condition.length() == 0 ? "" : " and " + condition;
	}

	/**
	 * Makes room at position: rows of "idx" at or after it move up by one.
	 */
	public static boolean apply(ContentResolver resolver, Uri uri, int position) {
		String sql = "update " + table(uri) + " set idx=idx+1 where idx>=" + position;
		return resolver.update(uri, null, sql, null) > 0;
	}

	/**
	 * Closes the gap left at position: rows of the column after it move down by one. condition,
	 * when not empty, narrows the rows further.
	 */
	public static boolean applyWithStrings(ContentResolver resolver, Uri uri, int position,
			String condition, String column) {
		String sql = "update " + table(uri) + " set " + column + "=" + column + "-1 where "
				+ column + ">" + position + and(condition);
		return resolver.update(uri, null, sql, null) > 0;
	}

	/**
	 * Moves the row at from to position to and shifts the rows between by one.
	 */
	public static boolean applyWithIdAndStrings(ContentResolver resolver, Uri uri, int to, int from,
			String condition, String column) {
		if (to == from) {
			return false;
		}
		String table = table(uri);
		String cond = and(condition);
		StringBuilder sql = new StringBuilder();
		sql.append("update ").append(table).append(" set ").append(column).append("=-1 where ")
				.append(column).append("=").append(from).append(cond).append("##");
		if (from < to) {
			sql.append("update ").append(table).append(" set ").append(column).append("=")
					.append(column).append("-1 where ").append(column).append(">").append(from)
					.append(" and ").append(column).append("<=").append(to).append(cond).append("##");
		} else {
			sql.append("update ").append(table).append(" set ").append(column).append("=")
					.append(column).append("+1 where ").append(column).append(">=").append(to)
					.append(" and ").append(column).append("<").append(from).append(cond).append("##");
		}
		sql.append("update ").append(table).append(" set ").append(column).append("=").append(to)
				.append(" where ").append(column).append("=-1").append(cond);
		return resolver.update(uri, null, sql.toString(), null) > 0;
	}

	/**
	 * Runs a batch of SQL statements against the table in one transaction; false when the batch is
	 * empty or failed.
	 */
	public static boolean insertItems(ContentResolver resolver, Uri uri, List items) {
		if (items == null || items.isEmpty()) {
			return false;
		}
		StringBuilder sql = new StringBuilder();
		for (Object item : items) {
			if (sql.length() > 0) {
				sql.append("##");
			}
			sql.append(item);
		}
		return resolver.update(uri, null, sql.toString(), null) > 0;
	}
}
