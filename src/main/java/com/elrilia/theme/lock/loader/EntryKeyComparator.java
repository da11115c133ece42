/*
 * Orders map entries by their keys with a Chinese-locale collator, so keys sort as that locale
 * collates them instead of by raw char codes.
 */
package com.elrilia.theme.lock.loader;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

class EntryKeyComparator implements Comparator {

    final ThemeDirConfig config;

    EntryKeyComparator(ThemeDirConfig config) {
        super();
        this.config = config;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareKeys((Map.Entry) first, (Map.Entry) second);
    }

    public int compareKeys(Map.Entry first, Map.Entry second) {
        // Collator.compare casts both keys to String, so non-string keys throw ClassCastException;
        // a new collator is fetched on each call.
        Collator collator = Collator.getInstance(Locale.CHINA);
        return collator.compare(first.getKey(), second.getKey());
    }
}
