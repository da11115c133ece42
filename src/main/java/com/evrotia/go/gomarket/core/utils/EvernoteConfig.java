/*
 * Holds the path of a code.txt file under the external storage Evernote folder.
 */
package com.evrotia.go.gomarket.core.utils;

public final class EvernoteConfig {

	public static final String codeFilePath = CacheDirs.externalStorageDir + "/Evernote/code.txt";
}
