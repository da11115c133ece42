package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import java.io.File;
import java.io.FileFilter;

/**
* su can't be dir and its name is equal to "su" 
*/
class SuBinaryFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		// The name match ignores case, so "SU" also passes.
		if (!file.isDirectory() && file.getName().equalsIgnoreCase("su")) {
			return true;
		} else {
			return false;
		}
	}
}
