/*
 * Accepts a file name only when the text after its last dot is exactly "apk"; ThemeLoader uses it
 * to list internal theme files.
 */
package com.elrilia.theme.lock.loader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Filter for apk files
 * 
 */
final class ApkFileFilter implements FilenameFilter {

	private Pattern apkPattern = Pattern.compile("apk");

	@Override
	public boolean accept(File dir, String filename) {
		filename = new File(filename).getName();
		// With no dot, lastIndexOf gives -1, so the whole name is compared.
		String extension = filename.substring(filename.lastIndexOf(".") + 1);
		Matcher m = apkPattern.matcher(extension);
		return m.matches();
	}
};
