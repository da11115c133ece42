/*
 * Accepts file names whose text after the last dot is exactly "go".
 */
package com.elrilia.theme.lock.loader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

class ThemeFileFilter implements FilenameFilter {

    private Pattern pattern;
    final ThemePackageLoader loader;

    ThemeFileFilter(ThemePackageLoader loader) {
        super();
        this.loader = loader;
        this.pattern = Pattern.compile("go");
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Example: "theme.go" gives extension "go" and passes, "a.go.apk" gives "apk" and fails,
        // and a bare "go" passes because lastIndexOf returns -1.
        String name = (new File(filename)).getName();
        String extension = name.substring(name.lastIndexOf(".") + 1);
        return pattern.matcher(extension).matches();
    }

}
