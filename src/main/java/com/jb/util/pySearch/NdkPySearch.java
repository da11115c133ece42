/*
 * Wraps a native pinyin match routine from the "NdkSearch" library, which is loaded once in the
 * static initializer. GetPYMatchValueEx forwards to it only when loading succeeded, and otherwise
 * returns without touching result.
 */
package com.jb.util.pySearch;

import java.util.ArrayList;

public class NdkPySearch {

    private static boolean loaded = false;
	 static {
			try {
				System.loadLibrary("NdkSearch");
				loaded = true;
			} catch ( Exception e ) {
				e.printStackTrace();
				loaded = false;
			} catch ( Error e) {
				e.printStackTrace();
				loaded = false;
			}
		}
	 
	 	private native static void GetPYMatchValue( String original, ArrayList pinyinArray, SearchResultItem result, boolean searchPinyin, int searchLength );
		
		public static void GetPYMatchValueEx( String original, ArrayList pinyinArray, SearchResultItem result, boolean searchPinyin, int searchLength) {
			if (loaded) {
				GetPYMatchValue(original, pinyinArray, result, searchPinyin, searchLength);
			}
		}
}
