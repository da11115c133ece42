/*
 * Holds a version-check result parsed from a server string of seven "|||"-separated fields: action
 * code, tip text, download URL, release date, version name, release note and version code. parse
 * returns null for null input, for fewer than seven fields, or for a non-numeric action or version
 * code. The constants name the action codes.
 */
package com.sytadex.vos.cloud.version;

import com.evrotia.download.log.Log;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    public static final int UPDATE_FORCE = 1;
    public static final int UPDATE_TIP = 2;
    public static final int NORMAL_VERSION = 3;// 最新版本，无需升级
    public static final int SOFT_MAINTENANCE = 4;// 维护
    public static final int SYSTEM_INFO = 5;// 打印系统信息
    public static final int USER_DEFINED = 6;// 用户自主升级

    public int mAction = 0;
    public String mTipInfo;
    public String mDownUrl;
    public String mReleaseDate;
    public String mNewVer;
    public String mReleaseNote;
    public int mNewVersionCode;

    /**
     * This is true by default, and parse never changes it.
     */
    public boolean mIsInstallSilently = true;

    public static VersionInfo parse(String data) {
        VersionInfo versionInfo = null;
        if (data != null) {
            Log.d("devtag", "<version-data>" + data);
            String[] tmpArray = null;
            // Example: "1|||tip|||url|||date|||2.0|||notes|||20" gives action 1 and version code
            // 20. Fields after the seventh are ignored.
            tmpArray = data.split("\\|\\|\\|");
            if (tmpArray != null && tmpArray.length >= 7) {
                try {
                    versionInfo = new VersionInfo();
                    versionInfo.mAction = Integer.parseInt(tmpArray[0]);
                    versionInfo.mTipInfo = tmpArray[1];
                    versionInfo.mDownUrl = tmpArray[2];
                    versionInfo.mReleaseDate = tmpArray[3];
                    versionInfo.mNewVer = tmpArray[4];
                    versionInfo.mReleaseNote = tmpArray[5];
                    versionInfo.mNewVersionCode = Integer.parseInt(tmpArray[6]);
                } catch (Exception e) {
                    versionInfo = null;
                }
            }
        } else {
            versionInfo = null;
        }

        return versionInfo;
    }

    @Override
    public String toString() {
        // toString separates fields with "||" rather than "|||" and adds a prefix, so its output
        // cannot be fed back into parse.
        return String.format("[VersionInfo]%d||%s||%s||%s||%s||%s||%d", mAction, mTipInfo, mDownUrl,
                mReleaseDate, mNewVer, mReleaseNote, mNewVersionCode);
    }
}
