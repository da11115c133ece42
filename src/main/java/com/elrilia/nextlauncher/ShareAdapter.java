/*
 * Feeds the controller's share targets to a list. Each row is inflated once, given the target's
 * icon and label, and stores the target itself as its tag.
 */
package com.elrilia.nextlauncher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;

class ShareAdapter extends BaseAdapter {
	final ShareController owner;

	ShareAdapter(ShareController owner) {
		this.owner = owner;
		
	}

	@Override
	public int getCount() {
		// A null target list counts as empty.
		return owner.shareTargets == null ? 0 : owner.shareTargets.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.shareTargets != null && position >= 0
				&& position < owner.shareTargets.size() ? owner.shareTargets.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// For a position past the end of the list, the method returns the recycled view unchanged,
		// or null if there is none.
		if (position < owner.shareTargets.size()) {
			if (view == null) {
				view = LayoutInflater.from(owner.context).inflate(
						R.layout.desk_setting_singledialog_item, null);
			}
			ImageView ItemImg = (ImageView) view
					.findViewById(R.id.desk_setting_dialog_item_icon);
			ItemImg.setImageDrawable(((ShareTarget) owner.shareTargets.get(position)).icon);

			TextView ItemTv = (TextView) view.findViewById(R.id.desk_setting_dialog_item_text);
			ItemTv.setText(((ShareTarget) owner.shareTargets.get(position)).label);
			// The dialog's item click listener reads this tag to find the chosen target.
			view.setTag(owner.shareTargets.get(position));

			RadioButton rBtn = (RadioButton) view
					.findViewById(R.id.desk_setting_dialog_item_radiobtn);
			// The shared row layout has a radio button, which is hidden here because tapping the
			// row picks the target directly.
			rBtn.setVisibility(View.INVISIBLE);
			rBtn.setOnClickListener(new ShareItemClickListener(this));
			rBtn.setOnCheckedChangeListener(new ShareItemCheckedListener(this));
		}

		return view;
	}
}
