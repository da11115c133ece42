package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

/**
 * The featured list's header picture: the image at the given URL is switched in when loaded.
 */
public class FeatureHeaderView extends FrameLayout {

	private final ImageSwitcher switcher;

	public FeatureHeaderView(Context context) {
		this(context, null);
	}

	public FeatureHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		switcher = new ImageSwitcher(context);
		switcher.addView(new ImageView(context));
		switcher.addView(new ImageView(context));
		addView(switcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImageUrl(String url) {
		Bitmap bitmap = ImageLoader.getInstance().loadImage(getContext(), url, true,
				new HeaderImageCallback(this, switcher));
		if (bitmap != null) {
			switcher.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
		}
	}
}
