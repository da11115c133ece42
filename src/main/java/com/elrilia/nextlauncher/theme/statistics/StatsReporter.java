/*
 * Builds one statistics record as a string of fields joined by "||". The fields come from fixed
 * codes, the caller's arguments, the current local time, device data from DeviceEnvironment, and a
 * channel id held in a static field.
 */
package com.elrilia.nextlauncher.theme.statistics;

import android.content.Context;
import android.text.format.Time;

import com.sytadex.sdk.core.util.ClientInfoUtil;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendDeviceInfo;
import com.elrilia.util.DeviceEnvironment;

/**
 * 统计辅助类
 */
public class StatsReporter {

    /**
     * Shared by all callers; buildStatInfo reads it for every op code except "b000".
     */
    public static String channelId = "200"; // 默认200

    /**
     * A null id resets the channel to "200".
     */
    public static void setChannelId(String id) {
        channelId = (id == null) ? "200" : id;
    }

    /**
     * Returns null without a context. A null status becomes an empty field. A null opCode, title
     * or from is written as "null", because StringBuffer appends it that way. For example, status
     * null and opCode "b000" give "...||13||||b000||1||..." and also an empty channel field. The
     * last field, client info, has no trailing separator.
     */
    public static String buildStatInfo(Context context, String opCode, String status, String title, String from) {
        if (context == null) return null;
        StringBuffer sb = new StringBuffer();
        sb.append(20).append("||");
        sb.append(DeviceEnvironment.getUserId()).append("||");
        Time time = new Time();
        time.setToNow();
        // Local time as year-month-day, then hours:minutes:seconds.
        sb.append(time.format("%Y-%m-%d %H:%M:%S")).append("||");
        sb.append("13").append("||");
        sb.append((status == null) ? "" : status).append("||");

        // 操作码
        sb.append(opCode).append("||");
        sb.append(1).append("||");
        sb.append(RecommendDeviceInfo.getCountry(context)).append("||");
        sb.append(DeviceEnvironment.getLanguage(context)).append("||");
        sb.append(DeviceEnvironment.getVersionName(context)).append("||");
        sb.append(DeviceEnvironment.getVersionCode(context)).append("||");
        // "b000" carries no channel id
        sb.append("b000".equals(opCode) ? "" : channelId).append("||");
        sb.append(title).append("||");
        sb.append(from).append("||");
        sb.append(DeviceEnvironment.getNetworkType(context)).append("||");
        sb.append(ClientInfoUtil.getClientInfo(context));
        return sb.toString();
    }
}
