/*
 * Binds one theme to a reused list cell and shows its preview once ThemeImageManager has it.
 * Binding detaches this view from the previous theme's ImageRequest and attaches it as the
 * listener of the new one. It then either shows an already loaded drawable at once or starts a
 * thread running ThemeLoadTask2. A result that comes later arrives through onDataChanged.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elrilia.data.DataListener;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.Theme;

/**
 * One theme in a list: its preview picture, loaded through ThemeImageManager. The tag holds the
 * theme, so the list's click listener knows which one was tapped.
 */
public class ItemThemeView extends RelativeLayout implements DataListener {

	private Theme theme;
	private int index;

	public ItemThemeView(Context context) {
		super(context);
	}

	public ItemThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows this theme; index is its 1-based place in the whole list. */
	public void a(Theme theme, int index) {
		// A recycled cell must stop listening to its old theme's request, or a late result would
		// paint the wrong preview here. The listener check leaves alone a request that another
		// cell now owns.
		if (this.theme != null && this.theme != theme) {
			ImageRequest old = ThemeImageManager.getInstance(getContext()).getImageRequest(this.theme);
			if (old != null && old.listener == this) {
				old.listener = null;
			}
		}
		this.theme = theme;
		this.index = index;
		setTag(theme);
		setContentDescription(theme != null ? theme.getName() : null);
		// The old picture is cleared before the new one loads, so a recycled cell does not keep
		// showing the previous theme while it waits.
		clearPreview();
		if (theme == null) {
			return;
		}
		ThemeImageManager manager = ThemeImageManager.getInstance(getContext());
		ImageRequest request = manager.getImageRequest(theme);
		if (request != null) {
			request.listener = this;
			if (request.getDrawable() != null) {
				setPreview(request.getDrawable());
			} else {
				// Each miss starts its own thread instead of using the manager's executor.
				new Thread(new ThemeLoadTask2(manager, theme)).start();
			}
		}
	}

	public int getIndex() {
		return index;
	}

	void clearPreview() {
		setPreview(null);
	}

	private void setPreview(Drawable d) {
		// Cells inflated without R.id.image are skipped, so binding still works for them.
		ImageView image = (ImageView) findViewById(R.id.image);
		if (image != null) {
			image.setImageDrawable(d);
		}
	}

	@Override
	public void onDataChanged(int type, int child, Object data, Object key) {
		// Other payloads, including null, are ignored, so a failed load leaves the picture
		// cleared.
		if (data instanceof Drawable) {
			setPreview((Drawable) data);
		}
	}
}
