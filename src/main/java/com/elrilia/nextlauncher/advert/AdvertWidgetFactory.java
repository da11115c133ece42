/*
 * Lazily created single factory that builds launcher widget records and image views for advert
 * entries. createWidgetInfo wraps an action string in a widget item. createView loads the advert
 * bitmap for a URI through AdvertManager and wires a click listener back to that URI. nextId hands
 * out descending negative ids, and resetId restarts them from -1.
 */
package com.elrilia.nextlauncher.advert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.elrilia.data.ItemInfoFactory;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.os.R;

public class AdvertWidgetFactory {

	private static AdvertWidgetFactory instance = null;

	private Context context;

	private AdvertWidgetFactory(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; later calls return the same instance whatever context
	 * they pass.
	 */
	public static AdvertWidgetFactory getInstance(Context context) {
		if (instance == null) {
			instance = new AdvertWidgetFactory(context);
		}
		return instance;
	}

	/**
	 * Returns null for a null action; otherwise the item that createItemInfo(4) returns must be a
	 * LauncherAppWidgetInfo or the cast throws, and its intent carries the action.
	 */
	public LauncherAppWidgetInfo createWidgetInfo(String action) {
		LauncherAppWidgetInfo l = null;
		if (action != null) {
			l = (LauncherAppWidgetInfo) ItemInfoFactory.createItemInfo(4);
			l.intent = new Intent(action);
		}
		return l;
	}

	public static boolean isAdvertAction(String action) {
		return AdvertManager.isFakeAction(action);
	}

	/**
	 * True exactly when AdvertManager treats the URI as a fake action, the same test
	 * isAdvertAction makes.
	 */
	public static boolean hasImage(String uri) {
		boolean hasImage = false;
		if (AdvertManager.isFakeAction(uri)) {
			hasImage = true;
		}
		return hasImage;
	}

	private int lastId = -1;

	/**
	 * Post-decrement, so the first call returns -1, the next -2, and so on; synchronized so
	 * concurrent calls don't get the same value between resets.
	 */
	public synchronized int nextId() {
		return this.lastId--;
	}

	public synchronized void resetId() {
		this.lastId = -1;
	}

	private static final int PADDING = 5;

	/**
	 * A null or empty URI yields null. When the bitmap can't be loaded the error drawable is
	 * shown, so a view is still returned.
	 */
	public View createView(String uri) {
		ImageView imageView = null;
		if (uri != null && !"".equals(uri)) {
			imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
			Bitmap bitmap = AdvertManager.getInstance().loadBitmap(uri);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(R.drawable.bg_appwidget_error);
			}
			imageView.setOnClickListener(new AdvertClickListener(this, uri));
		}
		return imageView;
	}
}
