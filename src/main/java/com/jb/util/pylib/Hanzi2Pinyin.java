/*
 * Lazily creates one shared instance backed by the native "Hanzi2Pinyin" library, initialised from
 * a raw resource whose descriptor, offset and length go to the native InitLib. getInstance returns
 * null when the library failed to load, the context is null, or InitLib returns nonzero.
 * ReleaseLib frees the native data and clears the singleton under the same class lock, so creation
 * and release do not interleave.
 */
package com.jb.util.pylib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;

public class Hanzi2Pinyin {
	private static Hanzi2Pinyin instance;

	private static boolean libLoaded = false;
	
	static {
			try {
				System.loadLibrary("Hanzi2Pinyin");
				libLoaded = true;
			} catch ( Exception e ) {
				e.printStackTrace();
				libLoaded = false;
			} catch ( Error e) {
				e.printStackTrace();
				libLoaded = false;
			}
		}
	
	protected Hanzi2Pinyin() {
		
	}
	
	public static Hanzi2Pinyin getInstance(Context context, int id) {
		synchronized (Hanzi2Pinyin.class) {
			// Once an instance exists the id is ignored, so switching to a different resource
			// needs ReleaseLib first.
			if (instance != null) {
				return instance;
			}
			
			if ( !libLoaded || context == null ) {
				return null;
			}
			instance = new Hanzi2Pinyin();
			int resultCode = instance.initWithResource(context, id);
			if (resultCode != 0) {
				Log.e("Hanzi2Pinyin", "Init failed");
				instance = null;
			}
			return instance;
		}
	}
	
	private int initWithResource(Context context, int id) {
		int result = -1;
		AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(id);
		if(assetFileDescriptor == null){
			return result;
		}
		FileDescriptor fd=assetFileDescriptor.getFileDescriptor();
		// The raw resource sits inside a larger file, so native code gets the start offset and
		// length as well as the descriptor; both are cast from long to int.
		int startOff = (int)assetFileDescriptor.getStartOffset();
		int size = (int)assetFileDescriptor.getLength();
		result = InitLib(fd, startOff, size);
		return result;
	}
	
	public String[] GetPinyin(int hanyuCode) {
		String[] result = GetPinyinStr(hanyuCode);
		return result;
	}

	/**
	 * Releases native data and clears the singleton, so a later getInstance initialises a new
	 * object.
	 */
	public void ReleaseLib() {
		synchronized (Hanzi2Pinyin.class) {
			Release();
			if (instance == this) {
				instance = null;
			}
		}
	}
	
	private native int InitLib(FileDescriptor fd, int offset, int size);
	private native void Release();
	public native int GetHanyul(int position);
	private native String[] GetPinyinStr(int hanyuCode);

}
