/*
 * Accepts a file name only when the text after its last dot is exactly "go"; ApkPackageFinder uses
 * it to list candidate files.
 */
package com.evrotia.go.gomarket.core.appgame.base.apk;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

class ApkFileFilter implements FilenameFilter {
    private Pattern fName = Pattern.compile("go");

    ApkFileFilter() {
    }

    @Override
    public boolean accept(File dir, String filename) {
        File f = new File(filename);
        String name = f.getName();
        // With no dot, lastIndexOf gives -1, so the whole name is tested and a file named just
        // "go" passes.
        String n = name.substring(name.lastIndexOf(".") + 1);
        return this.fName.matcher(n).matches();
    }
}
