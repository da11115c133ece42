/*
 * Holds the column key for the traffic-saving mode and the SQL text for creating the settings
 * table and inserting its default row.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

/**
 * keys and SQL for settings
 *
 */
public class SettingsConstants {
	public static String trafficSavingKey = "traffic_saving_mode";
	public static String createTableSql = "create table appgametable( load_images_style numeric );";
	public static String createTableWithVersionSql = "create table appgametable( " + trafficSavingKey + " numeric ,versioncode text );";
	/**
	 * The default row stores mode 2 and versioncode 0; 2 is also the mode TrafficSettings falls
	 * back to when no row can be read.
	 */
	public static String insertDefaultSql = "INSERT INTO appgametable( " + trafficSavingKey + " , versioncode) VALUES( 2 , 0);";
}
