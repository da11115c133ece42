/*
 * Holds a menu's item ids and the object that handles them. setItems turns null into an empty
 * array, so getItems never returns null. The caller's array is stored as is, not copied, and the
 * listener is kept as a plain Object that the reader must cast.
 */
package com.evrotia.go.gomarket.core.appgame.base.menu;

/**
 * The items of the store's option menu and who handles them: a view fills it in
 * onMenuItemSelected, the menu shows the items and reports the chosen one to the listener.
 * Item ids are string resource ids (see base.component.AppGameMenuListener), so an id is also
 * its label.
 */
public class MenuBuilder {

	private int[] items = new int[0];

	/** The view that handles the chosen item. */
	private Object listener;

	public void setItems(int[] items) {
		this.items = items != null ? items : new int[0];
	}

	public int[] getItems() {
		return items;
	}

	public void setListener(Object listener) {
		this.listener = listener;
	}

	public Object getListener() {
		return listener;
	}
}
