/*
 * Background job that produces the bitmap for one theme tag image URL and reports it to
 * ThemeTagImageManager's handler. It first tries a disk cache file under CACHE_DIR and downloads
 * over HTTP only when that file is missing or fails to decode. A freshly downloaded bitmap is
 * written back to the file as PNG. Success posts message 4097, while a null decode or any
 * exception posts 4098 with the URL, so waiting listeners are released either way.
 */
package com.elrilia.nextlauncher.themeManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.elrilia.util.FileChecksum;
import com.elrilia.util.FileUtil2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * imageQueue 图片请求任务
 * 
 * 
 */
class ImageDownloadTask implements Runnable
{
	final ThemeTagImageManager imageManager;
	final String url;

	ImageDownloadTask(ThemeTagImageManager imageManager, String url)
	{
		this.imageManager = imageManager;
		this.url = url;
	}

	@Override
	public void run()
	{
		URLConnection conn = null;
		boolean fromCache = false;
		InputStream input = null;
		Bitmap bm = null;
		try
		{
			// The URL's checksum names the cache file, so repeat requests for one URL read and
			// write the same file.
			String filePath = ThemeTagImageManager.CACHE_DIR +
					FileChecksum.getChecksum(url);
			if(FileUtil2.exists(filePath)){
			bm = BitmapFactory.decodeFile(filePath);
			}
			
			if (bm == null) {
				URL imageUrl = new URL(url);
				conn = (HttpURLConnection) imageUrl.openConnection();
				conn.connect();
				input = conn.getInputStream();
				bm = BitmapFactory.decodeStream(input);
			} else {
				fromCache = true;
			}
			
			if (bm != null)
			{
				if(!fromCache) {
					FileUtil2.saveBitmap(bm, filePath, Bitmap.CompressFormat.PNG);
				}
				Message msg = imageManager.handler
						.obtainMessage(4097);
				msg.obj = bm;
				Bundle b = new Bundle();
				// ImageResultHandler reads the bitmap and the URL from this bundle, not from
				// msg.obj.
				b.putParcelable("bitmap", bm);
				b.putString("url", url);
				msg.setData(b);
				imageManager.handler.sendMessage(msg);
			}
			else
			{
				Message msg = imageManager.handler
						.obtainMessage(4098);
				msg.obj = url;
				imageManager.handler.sendMessage(msg);
			}
		}
		catch (Exception e)
		{
			Message msg = imageManager.handler
					.obtainMessage(4098);
			msg.obj = url;
			imageManager.handler.sendMessage(msg);
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
