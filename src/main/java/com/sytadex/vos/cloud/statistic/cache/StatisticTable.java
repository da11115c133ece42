/*
 * Holds the SQL that creates advertstatistic, with one numeric column per StatisticRecord field.
 */
package com.sytadex.vos.cloud.statistic.cache;

public class StatisticTable {

    // 建表语句
    public static String CREATE_TABLE = "create table advertstatistic(timestamp numeric, adverttype numeric, advid numeric, appid numeric, clickcount numeric, installcount numeric, uuid numeric );";

}
