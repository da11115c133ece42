/*
 * Downloads one theme preview image over HTTP on a worker thread, hands the decoded drawable to
 * the manager's image handler, and caches the bitmap as a PNG file. The request carries the url,
 * the file name and an optional directory. The drawable is stored on the request before the
 * message is posted, so the handler thread can read it from the request.
 */
package com.elrilia.nextlauncher.themeManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import com.elrilia.util.FileUtil2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ImageDownloadTask2
    implements Runnable
{

    final ImageRequest request;
    final ThemeImageManager manager;

    ImageDownloadTask2(ThemeImageManager imageManager, ImageRequest loadrequest)
    {
    	
        manager = imageManager;
        request = loadrequest;
    }

    public void run()
    {
        InputStream is;
        is = null;
        HttpURLConnection connection = null;
        try {
        URL url = new URL(request.url);
        connection = (HttpURLConnection)url.openConnection();
        connection.connect();
            is = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // Nothing is posted or saved when decoding yields no bitmap or the manager's context
            // or handler is null.
            if (manager.context != null && manager.imageHandler != null && bitmap != null)
            {
                BitmapDrawable bitdrawable = new BitmapDrawable(bitmap);
                request.setDrawable(bitdrawable);
                Message msg = manager.imageHandler.obtainMessage();
                int msgwhat = 930002;
                msg.what = msgwhat;
                msg.obj = request;
                manager.imageHandler.sendMessage(msg);
                // A file already present under the request name is not rewritten. Saving happens
                // after the message is sent, so the handler can update the view while the file is
                // being written.
                if (!FileUtil2.isFileExist(request.name))
                {
                    String name = request.name;
                    // A bare name such as icon.png is prefixed with dir, giving dir followed
                    // directly by icon.png; a name containing a slash is used as a full path.
                    if (!request.name.contains("/") && request.dir != null)
                    {
                        StringBuilder stringbuilder = (new StringBuilder()).append(request.dir);
                        name = stringbuilder.append(request.name).toString();
                    }
                    FileUtil2.saveBitmap(bitmap, name, android.graphics.Bitmap.CompressFormat.PNG);
                }
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
            // The image is skipped when it cannot be decoded in memory
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally{
            if (is != null)
				try
				{
					is.close();
				}
				catch (IOException e2)
				{
					e2.printStackTrace();
				}
        }
    }
}
