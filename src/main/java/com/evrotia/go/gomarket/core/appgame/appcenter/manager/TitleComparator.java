/*
 * Orders AppInfo items by title for the title sort mode. Each title is converted to pinyin,
 * upper-cased and compared with a Collator that uses the Chinese locale below SDK 16 and the
 * English locale from SDK 16 on. If no collator is returned, the default locale's collator is used
 * instead. The pinyin conversion needs the manager's context, and a new collator is obtained for
 * every comparison.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

import android.os.Build;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppInfo;
import com.evrotia.go.gomarket.core.utils.AppNameUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class TitleComparator implements Comparator {
    final AppListManager manager;

    TitleComparator(AppListManager appListManager) {
        this.manager = appListManager;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareInfos((AppInfo) obj1, (AppInfo) obj2);
    }

    public int compareInfos(AppInfo o1, AppInfo o2) {
        String title1 = o1.getTitle();
        String title2 = o2.getTitle();
        String tempTitle1 = AppNameUtils.toPinyin(manager.context,
                title1);
        String tempTitle2 = AppNameUtils.toPinyin(manager.context,
                title2);
        Collator chineseCollator = null;
        if (Build.VERSION.SDK_INT < 16) {
            // 中文转拼音排序
            chineseCollator = java.text.Collator.getInstance(Locale.CHINESE);
        } else {
            chineseCollator = java.text.Collator.getInstance(Locale.ENGLISH);
        }

        if (chineseCollator == null) {
            return java.text.Collator.getInstance(Locale.getDefault()).compare(tempTitle1.toUpperCase(),
                    tempTitle2.toUpperCase());
        }
        return chineseCollator.compare(tempTitle1.toUpperCase(), tempTitle2.toUpperCase());
    }
}
