/*
 * Decodes one chosen full-size image off the main thread and shows it in the chooser's preview.
 * doInBackground decodes the entry at the given index of the chooser's wallpapers list.
 * onPostExecute swaps it into wallpaperView, recycling the previous bitmap, unless the task was
 * cancelled. cancelLoad stops both the task and an in-progress decode through the shared Options.
 */
package com.elrilia.nextlauncher.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

class AppdrawerBgLoadTask extends AsyncTask<Integer, Void, Bitmap> {
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	final ImageChooserActivity chooser;

	AppdrawerBgLoadTask(ImageChooserActivity activity) {
		this.chooser = activity;
		decodeOptions.inDither = false;
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}

	protected Bitmap decodeWallpaper(Integer... params) {
		if (isCancelled())
			return null;
		try {
			AppdrawerBgEntry r = (AppdrawerBgEntry) chooser.wallpapers.get(params[0]);
			Bitmap decodedWallpaper = BitmapFactory.decodeResource(r.resources, r.resId,
					decodeOptions);
			return decodedWallpaper;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	protected void showWallpaper(Bitmap bitmap) {
		if (bitmap == null)
			return;
		if (isCancelled() || decodeOptions.mCancel) {
			// Task got cancelled while waiting in the
			// queue to change wallpaper after decode
			if (bitmap != null) {
				bitmap.recycle();
			}
			return;
		}
		// Only the bitmap this kind of task stored in currentBitmap is recycled here.
		if (chooser.currentBitmap != null) {
			chooser.currentBitmap.recycle();
		}
		ImageView view = chooser.wallpaperView;
		view.setImageBitmap(bitmap);
		chooser.currentBitmap = bitmap;
		final Drawable drawable = view.getDrawable();
		drawable.setFilterBitmap(true);
		drawable.setDither(true);
		view.postInvalidate();
		// A null loadTask tells the chooser that no decode is pending.
		chooser.loadTask = null;
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		return decodeWallpaper(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showWallpaper(result);
	}

	void cancelLoad() {
		decodeOptions.requestCancelDecode();
		super.cancel(true);
	}
}
