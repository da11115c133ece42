/*
 * Accepts a file name only when the text after its last dot is exactly "go", e.g. "blue.go" passes
 * but "blue.go.tmp" does not.
 */
package com.elrilia.theme.lock.loader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Filter for go theme files
 * 
 */
final class GoFileFilter implements FilenameFilter {

	private Pattern goPattern = Pattern.compile("go");

	@Override
	public boolean accept(File dir, String filename) {
		filename = new File(filename).getName();
		// With no dot, lastIndexOf gives -1, so the whole name is compared.
		String extension = filename.substring(filename.lastIndexOf(".") + 1);
		Matcher m = goPattern.matcher(extension);
		return m.matches();
	}
};
