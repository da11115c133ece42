/*
 * Names and create statement for a two-column table.
 */
package com.evrotia.go.gomarket.core.utils;

public class UpdatePromptSchema {
	/**
	 * 存储 不提示更新 的表
	 */
	public static String tableName = "nopromptupdateapp";
	
	public static String intentColumn = "intent";
	
	public static String noUpdateColumn = "noupdate";
	
	/**
	 * Built once at class load, so later reassigning tableName or the column fields does not
	 * change this string.
	 */
	public static String createTableSql = "create table " + tableName + " ( " + intentColumn + " text, " + noUpdateColumn + " numeric " + " ) ";
}
