/*
 * Popup menu view for the indicator. It inflates its layout, fills a list with two action items,
 * themes its upper and lower backgrounds for left or right placement, and plays the scale
 * animation that shows or hides it. Icon state is derived from the mix-theme controller and the
 * screen settings through getIconResource and getThemeDrawable, with bundled drawables used when
 * the theme has none. It registers as an event dispatcher so that a mix-off event resets the mix
 * icon. setMargins or setTopMargin should come before setBgUpHeight, whose result sets the
 * animation's vertical pivot.
 */
package com.elrilia.nextlauncher.indicator;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.go.gl.animation.Animation;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLRelativeLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLAdapterView;
import com.go.gl.widget.GLListView;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.IndicatorBean;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.util.DensityUtil;

import java.util.ArrayList;

public class SmartMenu extends GLRelativeLayout implements EventDispatcher {
	/**
	 * Any value other than MODE_LEFT is treated as the right-side layout.
	 */
	private int mode = MODE_LEFT;
	/**
	 * Height of the upper background after subtracting topOffset; it feeds the vertical animation
	 * pivot.
	 */
	private int bgUpHeight = 0;
	private int topOffset = 0;
	
	/**
	 * 13.33dp, converted once at class load. It insets the list on the left in left mode and on
	 * the right otherwise.
	 */
	public static final int menuMargin = DensityUtil.dipToPx(13.333333f);

	/**
	 * True from startMenuAnimation until MenuAnimationListener clears it at the animation's end.
	 */
	boolean animating = false;
	
	ArrayList<MenuItem> items = new ArrayList<MenuItem>();
	private GLListView listView;
	
	public SmartMenu(Context context) {
		super(context);		
		// Registered so that dispatch receives launcher events such as the mix-off code.
		LauncherApplication.registerCallback(this);
		addView((GLViewGroup)GLLayoutInflater.from(context).inflate(R.layout.smart_indicator_menu, null));
		buildItems();
		
		listView = (GLListView)findViewById(R.id.bt_lv);
		listView.setAdapter(new MenuItemAdapter(this));
	}
	
	private void buildItems() {
		// The mix item always starts with its off icon; the adapter swaps in the live state
		// through getIconResource.
		addItem(R.drawable.mix_theme_bt_off_selector, R.string.mix_theme, ACTION_MIXTHEME);
		ScreenSettings settings  = LauncherApplication.getPrefs().getScreenSettings();
		if (settings.isStrengthEffect()) {			
			addItem(R.drawable.strength_model_bt_on_selector, R.string.strength_effect, ACTION_STRENGTH_EFFECT);
		} else {
			addItem(R.drawable.strength_model_bt_off_selector, R.string.strength_effect, ACTION_STRENGTH_EFFECT);
		}
	}
	
	public void addItem(int icon, int title, String action) {
		items.add(new MenuItem(this, icon, title, action));
	}
	
	public static final int MODE_LEFT = 0;
	
	public void setMode(int mode) {
		// When the mode is unchanged the backgrounds are already correct, so only the list margins
		// are reapplied.
		if (this.mode == mode) {
			updateListMargins();
			return;
		}
		
		this.mode = mode;
		GLView bgUp = findViewById(R.id.bg_up);
		GLView bgDown = findViewById(R.id.bg_down);
		IndicatorBean bean = ThemeManager.getInstance().screenTheme.indicator;
		if (this.mode == MODE_LEFT) {
			bgUp.setBackgroundDrawable(bean.getMenuLtBg().getDrawable());
			bgDown.setBackgroundDrawable(bean.getMenuLbBg().getDrawable());
		} else {
			bgUp.setBackgroundDrawable(bean.getMenuRtBg().getDrawable());
			bgDown.setBackgroundDrawable(bean.getMenuRbBg().getDrawable());
		}
		updateListMargins();
	}
	
	public void setBgUpHeight(int h) {
		GLRelativeLayout.LayoutParams lp = (GLRelativeLayout.LayoutParams)findViewById(R.id.bg_up).getLayoutParams();
		// Example: h 200 with topOffset 50 gives 150. topOffset comes from the last setMargins or
		// setTopMargin call.
		lp.height = h - topOffset;
		bgUpHeight = lp.height;
	}
	
	public void setMargins(int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		
		// Layout params without margins are ignored, which leaves topOffset unchanged.
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)lp;
			mlp.leftMargin = left;
			mlp.rightMargin = right;
			mlp.topMargin = top;
			topOffset = mlp.topMargin;
			mlp.bottomMargin = bottom;
		}
	}
	
	public void setTopMargin(int top) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)lp;
			mlp.topMargin = top;
			topOffset = mlp.topMargin;
		}
	}
	
    public void updateListMargins() {
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)lp;
			if (mode == MODE_LEFT) {
				mlp.leftMargin = menuMargin;
				mlp.rightMargin = 0;
			} else {
				mlp.leftMargin = 0;
				mlp.rightMargin = menuMargin;
			}
		}
    }	
	
	public void startMenuAnimation(boolean expanding, MenuAnimationCallback cb) {
		// Pivot example: right mode with bgUpHeight 150 and height 600 gives fractions 1 and 0.25.
		// A height of zero makes the y fraction infinite or NaN.
		Animation anim = new SmartMenu$MenuAnimation(this, expanding, mode == MODE_LEFT ? 0.0f : 1.0f, ((float)bgUpHeight / getHeight()));
		anim.setAnimationListener(new MenuAnimationListener(this, expanding, cb));
		// Set before the animation starts, so isMenuShowing holds for the whole run.
		animating = true;
		startAnimation(anim);
	}
	
	public void setOnItemClickListener(GLAdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
	
	public void updateItemIcon(GLView item, String action, boolean flag) {
		// A null view or action is ignored. Otherwise the view must be an IconView whose first
		// child is the model view.
		if (item == null || action == null) {
			return;
		}
		
		if (action.equals(ACTION_MIXTHEME)) {
			// flag picks the on or off drawable, and the theme's version is preferred whenever
			// getThemeDrawable finds one.
			int icon = flag ? R.drawable.mix_theme_bt_on_selector : R.drawable.mix_theme_bt_off_selector;			
			GLModel3DView mv = (GLModel3DView)((IconView)item).getChildAt(0);
			ThemeItemBean bean = getThemeDrawable(icon);
			mv.setBackgroundDrawable(bean != null ? bean.getDrawable() : getResources().getDrawable(icon));
		} else if (action.equals(ACTION_STRENGTH_EFFECT)) {
			int icon = flag ? R.drawable.strength_model_bt_on_selector : R.drawable.strength_model_bt_off_selector;			
			GLModel3DView mv = (GLModel3DView)((IconView)item).getChildAt(0);
			ThemeItemBean bean = getThemeDrawable(icon);
			mv.setBackgroundDrawable(bean != null ? bean.getDrawable() : getResources().getDrawable(icon));
		}
	}
	
	public boolean isMenuShowing() {
		// True only while the menu is visible and mid-animation, so it turns false once a show
		// animation completes.
		return isVisible() && animating;
	}
	
	public int getIconResource(String action){
		if (action.equals(ACTION_MIXTHEME)) {
			ThemeMixController mixController = ThemeMixController.getInstance();
			if(mixController.isEnabled()){
				return R.drawable.mix_theme_bt_on_selector;
			}else{
				return R.drawable.mix_theme_bt_off_selector;
			}
		}else if (action.equals(ACTION_STRENGTH_EFFECT)) {
			ScreenSettings settings  = LauncherApplication.getPrefs().getScreenSettings();
			if (settings.isStrengthEffect()) {			
				return R.drawable.strength_model_bt_on_selector;
			} else {
				return R.drawable.strength_model_bt_off_selector;
			}
		}
		// Returns -1 for an unknown action; getThemeDrawable returns null for that value.
		return -1;
	}
	
	public ThemeItemBean getThemeDrawable(int icon) {
		IndicatorBean bean = ThemeManager.getInstance().screenTheme.indicator;
		ThemeItemBean tib = null;
		// Only the four on/off selector ids map to theme beans; any other id yields null, so
		// callers fall back to the bundled drawable.
		switch (icon) {
		case R.drawable.mix_theme_bt_off_selector:
			tib = bean.getMenuButtonMixthemeOff();
			break;
		case R.drawable.mix_theme_bt_on_selector:
			tib = bean.getMenuButtonMixthemeOn();
			break;
		case R.drawable.strength_model_bt_off_selector:
			tib = bean.getMenuStrengthEffectOff();
			break;
		case R.drawable.strength_model_bt_on_selector:
			tib = bean.getMenuStrengthEffectOn();
		default:
			break;
		}
		return tib;
	}
	
	public void refreshTheme() {
		IndicatorBean bean = ThemeManager.getInstance().screenTheme.indicator;
		if (mode == MODE_LEFT) {
			findViewById(R.id.bg_up).setBackgroundDrawable(bean.getMenuLtBg().getDrawable());
			findViewById(R.id.bg_down).setBackgroundDrawable(bean.getMenuLbBg().getDrawable());
		} else {
			findViewById(R.id.bg_up).setBackgroundDrawable(bean.getMenuRtBg().getDrawable());
			findViewById(R.id.bg_down).setBackgroundDrawable(bean.getMenuRbBg().getDrawable());
		}
		
		// Every listed row gets the theme font colour, but only the mix item's icon is refreshed.
		int n = listView.getChildCount();
		for (int i = 0; i < n; i++) {
			IconView icon = (IconView)listView.getChildAt(i - listView.getFirstVisiblePosition());
			((GLTextViewWrapper)icon.getChildAt(1)).setTextColor((Integer) ((com.elrilia.theme.bean.TypedValueBean) ThemeManager.getInstance().shareTheme.menuBean.getFontColor()).value);
			
			if (items.get(i).action.equals(ACTION_MIXTHEME)) {
				GLModel3DView mv = (GLModel3DView)icon.getChildAt(0);
				int iconRes = getIconResource(items.get(i).action);
				ThemeItemBean bean2 = getThemeDrawable(iconRes);
				mv.setBackgroundDrawable(bean2 != null ? bean2.getDrawable() : getResources().getDrawable(iconRes));
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true for every event, so the menu consumes all touches it receives.
		return true;
	}
	
	/**
	 * Event code on which dispatch resets the mix icon to off.
	 */
	private static final int LAUNCHER_THEME_MIX_OFF = 225;
	@Override
	public boolean dispatch(Object who, int what, int code, Object... args) {
		switch (what) {
		// Resets the mix item's icon to off; the event is never reported as consumed.
		case LAUNCHER_THEME_MIX_OFF:
			int n = listView.getChildCount();
			for (int i = 0; i < n; i++) {
				if (items.get(i).action.equals(ACTION_MIXTHEME)) {
					updateItemIcon((IconView)listView.getChildAt(i - listView.getFirstVisiblePosition()), items.get(i).action, 
					false);
				}
				
			}
			break;
		}
		return false;
	}
	
	@Override
	public long getDispatcherId() {
		// Fixed id 0x1e identifying this dispatcher.
		return 0x0000000000000001e;
	}
	
	/**
	 * These action strings serve as row tags and as keys for MenuActionHandler and the icon
	 * lookups.
	 */
	public static final String ACTION_MIXTHEME = "com.action.ENTERMIXTHEME";	
	public static final String ACTION_STRENGTH_EFFECT = "com.action.STRENGTH_EFFECT";	
}
