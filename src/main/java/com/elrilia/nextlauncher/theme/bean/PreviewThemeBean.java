/*
 * Holds the screen preview's themable parts: four button bitmap sets, a shader flag, and two
 * sub-beans for effect images and the top tip background. The apply methods take a whole set of
 * buttons and flags, or the effect bean, from another instance, so two themes can be mixed.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.framework.ThemeManager;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.BaseItemBean.ItemBeanType;
import com.elrilia.theme.bean.ThemeBitmapSet;
import com.elrilia.theme.bean.TypedValueBean;

import java.util.HashMap;

public class PreviewThemeBean {
	
	/**
	 * Field initializers run before the constructor body, so both sub-beans exist before the maps
	 * are filled.
	 */
	private EffectBean effectBean = new EffectBean(this);
	public TopTipsBean topTipsBean = new TopTipsBean(this);
	
	public HashMap buttons = new HashMap();
	public HashMap flags = new HashMap();
	
	/**
	 * The home set takes three resource ids; the other sets take two.
	 */
	public PreviewThemeBean() {
		buttons.put("add_button",
				new ThemeBitmapSet(R.drawable.preview_add, R.drawable.preview_add_active) );
		buttons.put("screen_background",
				new ThemeBitmapSet(R.drawable.appdrawer_preview_bg, R.drawable.appdrawer_preview_light_bg) );
		buttons.put("delete_button",
				new ThemeBitmapSet(R.drawable.preview_delete, R.drawable.preview_delete_active) );
		buttons.put("home",
				new ThemeBitmapSet(R.drawable.preview_home, R.drawable.preview_home_touch_active, R.drawable.preview_home_active) );
		
		// Default switcher value 0. With 0, isShaderEnabled is true only for the default theme.
		flags.put("shader", new TypedValueBean(ItemBeanType.switcher, 0));
	}
	
	public ThemeBitmapSet getAddButton() {
		return getButton("add_button");
	}
	
	public ThemeBitmapSet getHomeButton() {
		return getButton("home");
	}
	
	public ThemeBitmapSet getDeleteButton() {
		return getButton("delete_button");
	}
	
	public ThemeBitmapSet getScreenBackground() {
		return getButton("screen_background");
	}

	public EffectBean getEffectBean() {
		return effectBean;
	}
	
	private ThemeBitmapSet getButton(String key) {
		return (ThemeBitmapSet)buttons.get(key);
	}

	/**
	 * The other bean's flags map itself is taken, not its entries, so later changes to it show in
	 * both beans.
	 */
	public void applyTheme(PreviewThemeBean theme) {
		buttons.put("screen_background", theme.getScreenBackground());
		buttons.put("delete_button", theme.getDeleteButton());
		buttons.put("home", theme.getHomeButton());
		buttons.put("add_button", theme.getAddButton());
		flags = theme.flags;
	}
	
	/**
	 * The shared EffectBean keeps its owner field pointing at the other theme.
	 */
	public void applyEffects(PreviewThemeBean theme) {
		effectBean = theme.effectBean;
	}

	/**
	 * True when the screen background's normal image comes from the default theme package, or when
	 * the shader flag is exactly 1.
	 */
	public boolean isShaderEnabled() {
		return ThemeManager.isDefaultTheme(getScreenBackground().getNormalHolder().getPackageName())
			|| ((Integer) (((TypedValueBean)flags.get("shader")).value)).intValue() == 1;
	}

}
