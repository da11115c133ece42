package com.elrilia.nextlauncher.pref.screen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Channel-based file copies. I/O errors during the transfer are printed and thrown as IOException;
 * other exceptions during the transfer are printed, not thrown. Opening or closing a file also
 * throws IOException.
 */
public class FileCopy {
	
	// 把from末尾offset字节写入to，再在to末尾追加from的全部内容
	public static void appendTail(File from, File to, int offset) throws IOException {
		// Both files are opened before the try block. If opening to fails, from is not closed by
		// the finally block.
		FileChannel fcFrom = new FileInputStream(from).getChannel();

		// FileOutputStream truncates to, so its earlier content is lost before any byte is
		// written.
		FileChannel fcTo = new FileOutputStream(to).getChannel();

		try {
			// A negative offset is treated as 0.
			if (offset < 0) {
				offset = 0;
			}

			fcFrom.transferTo(fcFrom.size() - offset, fcFrom.size(), fcTo);
			fcTo.transferFrom(fcFrom, fcTo.size(), fcFrom.size());
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof IOException)
				throw (IOException) e;
		} finally {
			if (fcFrom != null)
				fcFrom.close();
			if (fcTo != null)
				fcTo.close();
		}
	}

	// 从offset处起把from拷贝到to
	public static void copyFromOffset(File from, File to, int offset) throws IOException {
		FileChannel fcFrom = new FileInputStream(from).getChannel();

		FileChannel fcTo = new FileOutputStream(to).getChannel();

		if (offset < 0) {
			offset = 0;
		}

		try {
			fcFrom.transferTo(offset, fcFrom.size(), fcTo);
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof IOException)
				throw (IOException) e;
		} finally {
			if (fcFrom != null)
				fcFrom.close();
			if (fcTo != null)
				fcTo.close();
		}
	}
}
