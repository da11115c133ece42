/*
 * Recent-launch record extending ShortcutInfo. It stores only its intent, launch count and last
 * launch time, whatever target string is passed.
 */
package com.elrilia.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 主启动器中推荐应用信息的数据模型类。
 * 
 */
public class RecentAppInfo extends ShortcutInfo {

    /** 使用时间 */
    public long launchTime;

    @Override
    public void writeObject(ContentValues v, String where) {
        v.put("intent", intent.toUri(0));

        v.put("launchCount", launchCount);

        v.put("launchTime", launchTime);

    }

    @Override
    public void readObject(Cursor c, String where) {

        // A null cursor leaves the object unchanged. Otherwise the three columns are read by
        // index, and the intent string is turned into an Intent by AngleUtil.toIntent.
        if (c != null) {

            int intentColumnIdx = c.getColumnIndex("intent");
            int launchCountIdx = c.getColumnIndex("launchCount");
            int launchTimeIdx = c.getColumnIndex("launchTime");

            this.intent = com.elrilia.util.AngleUtil.toIntent(c
                    .getString(intentColumnIdx));

            launchCount = c.getInt(launchCountIdx);

            launchTime = c.getLong(launchTimeIdx);

        }
    }
}
