/*
 * Builds an icon drawable either from one fixed drawable id or from per-state ResourceHolder slots
 * filled from theme XML. A positive resId short-circuits to that single resource. parseAttributes
 * clears resId, so after any theme tag getDrawable builds a StateListDrawable from the state slots
 * instead.
 */
package com.elrilia.theme.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.elrilia.framework.LauncherApplication;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 带selector状态的icon类
 */
public class StateListBean extends ThemeValueBean {
	public static final int[] PRESSED_STATE = new int[] {
		android.R.attr.state_pressed
	};
    public static final int[] SELECTED_STATE = new int[] {
        android.R.attr.state_selected
    };
	/**
	 * An empty state set matches every state, so it acts as the fallback entry.
	 */
	public static final int[] NORMAL_STATE = new int[] {
	};

	protected HashMap states = new HashMap();
	private int resId;


	/**
	 * Leaves the state map empty, so only subclasses that fill it produce states or accept theme
	 * attributes.
	 */
	public StateListBean() {
		resId = -1;
	}
	
	public StateListBean(int id) {
		resId = id;
        states.put("state_normal", new ResourceHolder(-1));
        states.put("state_pressed", new ResourceHolder(-1));
        states.put("state_selected", new ResourceHolder(-1));
	}

	public Drawable getDrawable() {
		// Example: new StateListBean(5) loads resource 5 directly; after parseAttributes, or with
		// the no-argument constructor, resId is -1 and the state list is built.
		return resId > 0 ? loadResourceDrawable() : createStateDrawable();
	}

	protected Drawable createStateDrawable() {
		StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching state set, so selected and pressed are added
        // before the empty normal set that matches everything.
        if (getState("state_selected") != null) {
            drawable.addState(SELECTED_STATE, getState("state_selected").getDrawable());
        }
		if (getState("state_pressed") != null) {
			drawable.addState(PRESSED_STATE, getState("state_pressed").getDrawable());
		}
		if (getState("state_normal") != null) {
			drawable.addState(NORMAL_STATE, getState("state_normal").getDrawable());
		}
		return drawable;
	}
	
	protected Drawable loadResourceDrawable() {
		Context context = LauncherApplication.getInstance().getApplicationContext();
		return context.getResources().getDrawable(resId);
	}

	/**
	 * 得到指定的state
	 * @param stateName
	 * @return
	 */
	protected ResourceHolder getState(String stateName) {
		return (ResourceHolder) states.get(stateName);
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		if (parser != null) {
			// Clearing resId here is what moves getDrawable to the themed state list, even if no
			// attribute matches a key.
			resId = -1;
			applyThemeAttributes(packageName, parser, states);
		}
	}

}
