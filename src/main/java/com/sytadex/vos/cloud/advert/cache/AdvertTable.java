/*
 * Holds only table and column names and the statements that create the tables; nothing here opens
 * a database.
 */
package com.sytadex.vos.cloud.advert.cache;

/**
 * The advert cache tables of voscloud.db: one row per advert type with the server's JSON, and
 * the mark the server sent for each group.
 */
public class AdvertTable {

	public static final String TABLE_NAME = "advertcache";
	public static final String TYPE = "type";
	public static final String CONTENT = "content";

	public static final String EXTRA_TABLE_NAME = "advertmark";
	public static final String GROUP = "groupid";
	public static final String MARK = "mark";

	/**
	 * Yields "create table advertcache (type integer, content text)". Neither table declares a key
	 * or a unique column, so the schema alone does not stop two rows for one type or group.
	 */
	public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + " (" + TYPE
			+ " integer, " + CONTENT + " text)";

	public static final String CREATE_EXTRA_SQL = "create table " + EXTRA_TABLE_NAME + " (" + GROUP
			+ " integer, " + MARK + " integer)";
}
