/*
 * Feeds the menu's items list to its list view, building each row as a model-icon view with a
 * theme-coloured title. Each row's icon comes from the current theme for the item's live state,
 * falling back to the item's own resource. Recycled rows are rebound in place, and every returned
 * row carries its action string as its tag.
 */
package com.elrilia.nextlauncher.indicator;

import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLBaseAdapter;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.util.DensityUtil;

public class MenuItemAdapter extends GLBaseAdapter {
	final SmartMenu menu;

	public MenuItemAdapter(SmartMenu menu) {
		this.menu = menu;
	}

	public int getCount() {
		// A null list reports zero rows instead of failing.
		return this.menu.items != null ? this.menu.items.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public GLView getView(int position, GLView convertView, GLViewGroup parent) {
		if (convertView == null)
			convertView = createItemView(this.menu.items.get(position));
		else
			bindItemView(this.menu.items.get(position), convertView);
		// The tag is set after both branches, so a recycled row never keeps a previous item's
		// action.
		convertView.setTag(this.menu.items.get(position).action);
		return convertView;
	}

	private IconView createItemView(MenuItem item) {
		IconView iv = (IconView) GLLayoutInflater
				.from(this.menu.mContext).inflate(
						R.layout.model_icon, null);
		iv.setPressEffectEnabled(false);
		GLModel3DView mv = (GLModel3DView) iv.getChildAt(0);
		mv.setModelType(1);
		mv.setAutoRotate(false);
		// The theme lookup uses getIconResource, which follows the current mix or strength state,
		// while the fallback uses the iconRes fixed when the item was built.
		ThemeItemBean bean = this.menu.getThemeDrawable(menu.getIconResource(item.action));
		mv.setBackgroundDrawable(bean != null ? bean.getDrawable() : menu.getResources().getDrawable(item.iconRes));
		GLTextViewWrapper tv = (GLTextViewWrapper) iv.getChildAt(1);
		tv.setSingleLine();
		tv.setTextSize(11.0F);
		// Caps the single-line title at 78dp so a long title is cut off inside the narrow menu.
		tv.setMaxWidth(DensityUtil.dipToPx(78.0F));
		tv.setText(this.menu.getResources().getString(item.titleRes));
		tv
				.setTextColor((Integer) ((com.elrilia.theme.bean.TypedValueBean) ThemeManager.getInstance().shareTheme.menuBean.getFontColor()).value);
		iv.setId(item.iconRes);
		return iv;
	}

	private void bindItemView(MenuItem item, GLView iv2) {
		// Only IconView rows are rebound. Single-line, text size and model setup persist from
		// createItemView, so they are not repeated here.
		if (!(iv2 instanceof IconView))
			return;

		IconView iv = (IconView) iv2;
		GLModel3DView mv = (GLModel3DView) iv.getChildAt(0);
		ThemeItemBean bean = this.menu.getThemeDrawable(menu.getIconResource(item.action));
		mv.setBackgroundDrawable(bean != null ? bean.getDrawable() : menu.getResources().getDrawable(item.iconRes));
		GLTextViewWrapper tv = (GLTextViewWrapper) iv.getChildAt(1);
		tv.setMaxWidth(DensityUtil.dipToPx(78.0F));
		tv.setText(this.menu.getResources().getString(item.titleRes));
		tv
				.setTextColor((Integer) ((com.elrilia.theme.bean.TypedValueBean) ThemeManager.getInstance().shareTheme.menuBean.getFontColor()).value);		
		iv.setId(item.iconRes);
	}
}
