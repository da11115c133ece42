/*
 * Names the table and columns that record resumable downloads, plus the SQL that creates it with
 * three text columns.
 */
package com.sytadex.vos.download;

public class DownloadColumns {

    public static String TABLE_NAME = "downloaddata";

    public static String URL = "url";
    public static String FILE_PATH = "filepath";
    public static String START_POS = "startpos";

    public static String CREATE_TABLE_SQL = "create table " +
            TABLE_NAME + " (" +
            URL + " text, " +
            FILE_PATH + " text, " +
            START_POS + " text" + ")";

}
