/*
 * Grid adapter that shows each ManagementItem's icon and title for an AdvancedManagementContainer.
 * It inflates icon_grid_item views and caches their children in an IconItemHolder tag. setItems
 * keeps a shallow copy of the caller's list, so later changes to that list appear only after
 * setItems is called again.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

import java.util.ArrayList;
import java.util.List;

class IconListAdapter extends BaseAdapter {
	final AdvancedManagementContainer container;
	
    private List items = null;
    
    private LayoutInflater inflater = null;

	public IconListAdapter(AdvancedManagementContainer container) {
		super();
		this.container = container;
		inflater = LayoutInflater.from(container.context);
	}
	
	public void setItems(List itemObjList) {
        // Passing null empties and drops the held copy, so getCount reports 0 after the refresh.
        if (itemObjList == null) {
            if (items != null) {
                items.clear();
                items = null;
            }
            notifyDataSetChanged();
        } else {
            // The argument must be an ArrayList because it is cast before clone; the copy shares
            // its elements with the caller's list.
            items = (ArrayList) ((ArrayList) itemObjList).clone();
            notifyDataSetChanged();
        }
    }
	
    @Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed, so clicks are handled only through the listener set in
		// getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view= null;
		// Relies on getCount having returned 0 whenever items is null, so the list never asks for
		// a view then.
		final ManagementItem item = (ManagementItem) items.get(position);
		if (item == null) {
			return null;
		} else {
			IconItemHolder holder = null;
			if (convertView == null) {
				view = inflater.inflate(LayoutIds2.icon_grid_item, null);
				holder = new IconItemHolder(container);
				holder.icon = (ImageView) view.findViewById(IdRes.icon);
				holder.title = (TextView) view.findViewById(IdRes.title);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (IconItemHolder) view.getTag();
			}
			holder.icon.setImageDrawable(item.icon);
			holder.title.setText(item.title);

			// A new listener holding this position's item is set on every bind, so a recycled view
			// acts on the item it now shows.
			view.setOnClickListener(new ContainerClickListener(this, item));
		}
		return view;
	}

}
