/*
 * Process-wide sender of store requests. request starts a new thread running a StoreRequestTask,
 * which asks buildCompressedParams for the body and queues the HTTP request. firstRequest and lock
 * are shared with those tasks, so only the first task to run sees the first-request state.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.Context;

import com.sytadex.utils.net.ConnectListener;
import com.sytadex.utils.net.HttpAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class StoreRequestManager {

	private static StoreRequestManager instance = null;
	Context context = null;
	/**
	 * Cleared under lock by the first StoreRequestTask to run.
	 */
	boolean firstRequest = true;
	Object lock = new Object();

	private StoreRequestManager(Context c) {
		context = c;
	}

	public static StoreRequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new StoreRequestManager(context);
		}
		return instance;
	}

	public void request(HttpAdapter downloader, ConnectListener handler,
			boolean onlyUpdateData) {
		// A missing downloader or handler ends the call silently, with no thread started.
		if (downloader == null || handler == null) {
			return;
		}
		new Thread(new StoreRequestTask(this, onlyUpdateData, handler, downloader)).start();
	}

	final String buildCompressedParams(boolean onlyUpdateData,
			boolean forServer) {
		// Parameters from AppListLoader are encrypted with CryptTool, encoded as UTF-8 and then
		// gzipped.
		final String params = AppListLoader.buildParams(context, onlyUpdateData,
				forServer);
		byte[] data = null;
		try {
			if (params != null) {
				String resultData = com.evrotia.go.gomarket.core.security.crypto.CryptTool.encrypt(
						params, "YOUR_ENCRYPTION_KEY");
				data = resultData.getBytes("UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream bos = null;
		GZIPOutputStream output = null;
		try {
			bos = new ByteArrayOutputStream();
			output = new GZIPOutputStream(bos);
			output.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the gzip stream writes its trailer, and that must happen before bos is
				// read.
				if (output != null) {
					output.flush();
					output.close();
				}
				if (bos != null) {
					bos.flush();
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String result = null;
		if (bos != null) {
			try {
				// ISO-8859-1 maps each byte to one char, so the gzip bytes can be recovered by
				// encoding the string back with the same charset.
				result = bos.toString("ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
