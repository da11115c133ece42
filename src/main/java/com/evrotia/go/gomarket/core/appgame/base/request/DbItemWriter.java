/*
 * Copies values from a JSON object onto an object's public instance fields by matching field names
 * to keys, for int, long, boolean and String fields only. Null arguments, static fields, absent
 * keys and other field types are skipped. For example, with public int id and String name,
 * {"id":5,"name":null} sets id to 5 and name to null.
 */
package com.evrotia.go.gomarket.core.appgame.base.request;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 把服务器JSON对象中与数据对象公有字段同名的键写入该字段（int、long、boolean、String）
 */
public class DbItemWriter {

	public static void readFromJson(JSONObject json, Object item) {
		if (json == null || item == null) {
			return;
		}
		for (Field field : item.getClass().getFields()) {
			String key = field.getName();
			if (Modifier.isStatic(field.getModifiers()) || !json.has(key)) {
				continue;
			}
			try {
				Class<?> type = field.getType();
				if (type == int.class) {
					field.setInt(item, json.optInt(key));
				} else if (type == long.class) {
					field.setLong(item, json.optLong(key));
				} else if (type == boolean.class) {
					field.setBoolean(item, json.optBoolean(key));
				} else if (type == String.class) {
					// isNull is checked first so a JSON null becomes a Java null rather than text.
					field.set(item, json.isNull(key) ? null : json.optString(key));
				}
			} catch (IllegalAccessException e) {
				// A field that cannot be set, such as a final one, is logged and skipped; the
				// remaining fields are still written.
				e.printStackTrace();
			}
		}
	}
}
