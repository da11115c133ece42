/*
 * Backs a list of app entries split into two optional sections, each drawn as a header row
 * followed by one row per entry. setData copies the two lists and builds the section indexer;
 * getCount and getView then map each flat position onto a header or an entry, binding icon, texts,
 * action state and click listeners. The row, button and checkbox listeners hold this adapter and
 * read its editMode, selectedMap, itemCallback and popupWindow fields. For that reason
 * setSelectedMap has to be called before edit mode is turned on or any row is clicked. showPopup
 * reuses one PopupWindow and places it below or above the tapped row.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.DimenRes;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;
import com.evrotia.res.ResStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppListAdapter2 extends BaseAdapter implements ItemLayoutProvider{

	
	/**
	 * Popup height and its overlap with the row, worked out once when the class loads; showPopup
	 * uses both to place the window.
	 */
	final private static int popupHeight = DisplayUtils.dipToPx(62);
	final private static int popupMargin = DisplayUtils.dipToPx(8);
	
	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * Private shallow copies made by setData; the AppEntry objects themselves are shared with the
	 * caller.
	 */
	private List firstSection, secondSection;
	private AlphabetSectionIndexer sectionIndex;
	/**
	 * Package-private so the click listeners can read the mode, toggle or remove entries in the
	 * shared selection map, and report actions.
	 */
	boolean editMode = false;
	HashMap selectedMap = null;
	OnItemActionListener itemCallback;
	
	/**
	 * Created by the first showPopup call and reused afterwards; the popup button listeners
	 * dismiss it through this field.
	 */
	PopupWindow popupWindow;
	private RelativeLayout popupTopRow;
	private Button popupTopButton;
	private RelativeLayout popupBottomRow;
	private Button popupBottomButton;
	
	public AppListAdapter2(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setItemCallback(OnItemActionListener itemCallback) {
		this.itemCallback = itemCallback;
	}
	/**
	 * A null argument keeps the list already set for that section instead of clearing it, and each
	 * list is cast to ArrayList before clone. When the first list is non-empty the indexer gets
	 * both titles, each with its row count including the header (3 and 2 entries give {4, 3});
	 * otherwise it gets only the second title and count.
	 */
	public void setData(List firstSection, List secondSection){
		if(firstSection != null){
			this.firstSection = (List) ((ArrayList)firstSection).clone();
		}
		if(secondSection != null){
			this.secondSection = (List) ((ArrayList)secondSection).clone();
		}
		String[] sectionTitles;
		int[] sectionStart;
		if(this.firstSection != null && !this.firstSection.isEmpty()){
			sectionTitles =new String[]{
					context.getString(ResString.firstSectionTitle), 
					context.getString(ResString.secondSectionTitle)};
			sectionStart = new int[]{this.firstSection.size() + 1,
					this.secondSection==null?1:(this.secondSection.size() + 1)};
		}else {
			sectionTitles =new String[]{
					context.getString(ResString.secondSectionTitle)};
			sectionStart = new int[]{this.secondSection==null?1:(this.secondSection.size() + 1)};
		}
		this.sectionIndex = new AlphabetSectionIndexer(sectionTitles, sectionStart);
	}
	
	@Override
	public int getCount() {
		// Each non-empty section adds its entries plus one header row; with 3 and 2 entries the
		// list has 7 rows: header at 0, entries 1-3, header at 4, entries 5-6.
		int count = 0;
		if(this.firstSection != null && !this.firstSection.isEmpty()){
			count += this.firstSection.size() + 1;
		}
		if(this.secondSection != null && !this.secondSection.isEmpty()){
			count += this.secondSection.size() + 1;
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 viewHolder = null;
		// Header rows come from createHeaderView and carry no tag, so a recycled header view is
		// not reused as an item row; a fresh item layout and holder are built instead.
		if (convertView == null || (convertView != null && convertView.getTag() == null)) {
			viewHolder = new ViewHolder2(this);
			convertView = inflater.inflate(LayoutIds2.appListItem, null);
			viewHolder.root = (RelativeLayout)convertView.findViewById(IdRes.itemRoot);
			viewHolder.icon = (ImageView) convertView.findViewById(IdRes.itemIcon);
			viewHolder.title = (TextView) convertView.findViewById(IdRes.itemTitle);
			viewHolder.summary = (TextView) convertView.findViewById(IdRes.itemSummary);
			viewHolder.detail = (TextView) convertView.findViewById(IdRes.itemDetail);
			viewHolder.actionButton = (Button)convertView.findViewById(IdRes.itemActionButton);
			viewHolder.label = (TextView) convertView.findViewById(IdRes.itemActionLabel);
			viewHolder.count = (TextView) convertView.findViewById(IdRes.itemCount);
			viewHolder.arrow = (ImageView)convertView.findViewById(IdRes.itemCheck);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder2) convertView.getTag();
		}
		// firstSize stays 0 when the first section is empty, which tells the second-section code
		// below whether its header sits at 0 or at firstSize + 1.
		int firstSize = 0;
		if(this.firstSection != null && !this.firstSection.isEmpty()){
			firstSize = firstSection.size();
			if(position == 0){
				// The header replaces convertView, so the holder built above for this call is
				// dropped.
				convertView = createHeaderView(context.getString(ResString.firstSectionTitle));
			}else if(position > 0 && position < firstSize + 1){
				// First-section entries sit at positions 1..firstSize, so position 1 maps to index
				// 0.
				final AppEntry app = (AppEntry)firstSection.get(position - 1 );
				if(app.icon != null){
					viewHolder.icon.setImageDrawable(app.icon);
				}else{
					viewHolder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
				}
				viewHolder.title.setText(app.name);
				viewHolder.summary.setText(app.detail);
				// INVISIBLE rather than GONE keeps the space of the size text, so rows line up
				// whether or not a size is known.
				if(TextUtils.isEmpty(app.size)){
					viewHolder.detail.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.detail.setVisibility(View.VISIBLE);
					viewHolder.detail.setText(context.getString(ResString.sizePrefix) + app.size);
				}
				bindActionState(app.status,viewHolder);
				// First-section rows report action 1 from the button and open the popup with node
				// type 2 on a row tap.
				viewHolder.actionButton.setOnClickListener(new DownloadClickListener(this, app));
				final RelativeLayout row = viewHolder.root; 
				viewHolder.root.setOnClickListener(new RowPopupClickListener(this, app, row));
				
				// Edit mode swaps the action button and label for the checkbox image, whose look
				// comes from the entry's value in selectedMap; a missing entry shows as unchecked.
				if(editMode){
					viewHolder.actionButton.setVisibility(View.GONE);
					viewHolder.label.setVisibility(View.GONE);
					viewHolder.arrow.setVisibility(View.VISIBLE);
					if (selectedMap.get(app) != null && (Boolean) selectedMap.get(app)) {
						viewHolder.arrow.setBackgroundResource(DrawableIds2.checkboxChecked);
					} else {
						viewHolder.arrow.setBackgroundResource(DrawableIds2.checkboxUnchecked);
					}
					final ImageView arrow = viewHolder.arrow;
					viewHolder.arrow.setOnClickListener(new CheckBoxClickListener(this, app, arrow));
				}else{
					viewHolder.actionButton.setVisibility(View.VISIBLE);
					viewHolder.label.setVisibility(View.VISIBLE);
					viewHolder.arrow.setVisibility(View.GONE);
					// Holders are recycled and may carry a checkbox listener from an earlier
					// edit-mode bind, so the listener is cleared here.
					viewHolder.arrow.setOnClickListener(null);
				}
			}

		}
		if(this.secondSection != null && !this.secondSection.isEmpty()){
			// With the first section empty the second section starts at 0, so its entries sit at
			// position - 1.
			if(firstSize == 0){
				if(position == 0){
					convertView = createHeaderView(context.getString(ResString.secondSectionTitle));
				}else{
					final AppEntry app = (AppEntry)secondSection.get(position - 1);
					if(app.icon != null){
						viewHolder.icon.setImageDrawable(app.icon);
					}else{
						viewHolder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
					}
					viewHolder.title.setText(app.name);
					viewHolder.summary.setText(app.detail);
					if(TextUtils.isEmpty(app.size)){
						viewHolder.detail.setVisibility(View.INVISIBLE);
					}else{
						viewHolder.detail.setVisibility(View.VISIBLE);
						viewHolder.detail.setText(context.getString(ResString.sizePrefix) + app.size);
					}
					bindActionState(app.status, viewHolder);
					// Here the button reports action 2 and a row tap opens the popup with node
					// type 1; checkbox taps use the toggle listener, which expects the entry to
					// already be in selectedMap.
					viewHolder.actionButton.setOnClickListener(new RemoveButtonClickListener(this, app));
					final RelativeLayout row = viewHolder.root;
					viewHolder.root.setOnClickListener(new RowPopupShowListener(this, row, app));
					if(editMode){
						viewHolder.actionButton.setVisibility(View.GONE);
						viewHolder.label.setVisibility(View.GONE);
						viewHolder.arrow.setVisibility(View.VISIBLE);
						if (selectedMap.get(app) != null && (Boolean) selectedMap.get(app)) {
							viewHolder.arrow.setBackgroundResource(DrawableIds2.checkboxChecked);
						} else {
							viewHolder.arrow.setBackgroundResource(DrawableIds2.checkboxUnchecked);
						}
						final ImageView arrow = viewHolder.arrow;
						viewHolder.arrow.setOnClickListener(new CheckBoxToggleClickListener(this, app, arrow));
					}else{
						viewHolder.actionButton.setVisibility(View.VISIBLE);
						viewHolder.label.setVisibility(View.VISIBLE);
						viewHolder.arrow.setVisibility(View.GONE);
						viewHolder.arrow.setOnClickListener(null);
					}
				}
			}else{
				// With both sections present the second header follows the first section's rows;
				// firstSize 3 puts it at 4, and position 5 maps to secondSection index 5 - 3 - 2 =
				// 0.
				if(position == firstSize + 1){
					convertView = createHeaderView(context.getString(ResString.secondSectionTitle));
				}else if(position > firstSize + 1){
					final AppEntry app = (AppEntry)secondSection.get(position - firstSize - 2);
					if(app.icon != null){
						viewHolder.icon.setImageDrawable(app.icon);
					}else{
						viewHolder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
					}
					viewHolder.title.setText(app.name);
					viewHolder.summary.setText(app.detail);
					if(TextUtils.isEmpty(app.size)){
						viewHolder.detail.setVisibility(View.INVISIBLE);
					}else{
						viewHolder.detail.setVisibility(View.VISIBLE);
						viewHolder.detail.setText(context.getString(ResString.sizePrefix) + app.size);
					}
					bindActionState(app.status, viewHolder);
					// The button again reports action 2; the checkbox here uses
					// CheckBoxClickListener, which treats a missing map entry as unselected.
					viewHolder.actionButton.setOnClickListener(new RemoveAppClickListener(this, app));
					final RelativeLayout row = viewHolder.root;
					viewHolder.root.setOnClickListener(new AppItemClickListener(this, row, app));
					if(editMode){
						viewHolder.actionButton.setVisibility(View.GONE);
						viewHolder.label.setVisibility(View.GONE);
						viewHolder.arrow.setVisibility(View.VISIBLE);
						if (selectedMap.get(app) != null && (Boolean) selectedMap.get(app)) {
							viewHolder.arrow.setBackgroundResource(DrawableIds2.checkboxChecked);
						} else {
							viewHolder.arrow.setBackgroundResource(DrawableIds2.checkboxUnchecked);
						}
						final ImageView arrow = viewHolder.arrow;
						viewHolder.arrow.setOnClickListener(new CheckBoxClickListener(this, app, arrow));
					}else{
						viewHolder.actionButton.setVisibility(View.VISIBLE);
						viewHolder.label.setVisibility(View.VISIBLE);
						viewHolder.arrow.setVisibility(View.GONE);
						viewHolder.arrow.setOnClickListener(null);
					}
				}
			}
		}
		
		return convertView;
	}

	private View createHeaderView(String title) {
		// A new header view is inflated on every call, and because it has no holder tag it is
		// never recycled as an item row.
		View headerView = inflater.inflate(LayoutIds2.sectionHeader, null);
		TextView textview = (TextView) headerView.findViewById(IdRes.sectionHeaderText);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Left and vertical padding come from dimension resources; right padding is fixed at 0.
		textview.setPadding(
				context.getResources().getDimensionPixelSize(DimenRes.sectionPaddingLeft),
				context.getResources().getDimensionPixelSize(DimenRes.sectionPaddingVertical),
				0,
				context.getResources().getDimensionPixelSize(DimenRes.sectionPaddingVertical));
		textview.setLayoutParams(params);
		textview.setText(title);
		return headerView;
	}
	/**
	 * A call while the popup is showing only dismisses it, and nothing happens in edit mode. Node
	 * type 1 puts the download label on the visible button and wires action 1; type 2 puts the
	 * remove label and wires action 2. Any other value leaves that button as it was last set.
	 */
	final void showPopup(View holderView, int nodeType, AppEntry app)
	{
		if(this.editMode)
		{
			return;
		}
		// The popup and both button rows are built once; later calls only rebind the visible row's
		// button.
		if(this.popupWindow == null)
		{
			View view = inflater.inflate(LayoutIds2.itemPopup, null);
			this.popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			this.popupTopRow = (RelativeLayout)view.findViewById(IdRes.popupTopRow);
			this.popupTopButton = (Button)view.findViewById(IdRes.popupTopButton);
			this.popupBottomRow = (RelativeLayout)view.findViewById(IdRes.popupBottomRow);
			this.popupBottomButton =(Button)view.findViewById(IdRes.popupBottomButton);
		}
		if(this.popupWindow.isShowing())
		{
			this.popupWindow.dismiss();
		}else
		{
			this.popupWindow.setAnimationStyle(ResStyle.popupBelowAnimation);
			// Which half of the screen the row's top edge lies in picks the side. On a 1920 px
			// screen, a row at y 400 that is 150 px tall, with popupMargin 24 px, gives yOffset
			// 400 + 150 - 24 = 526, so the popup overlaps the row's bottom by the margin.
			int[] coordinate = new int[2];
			holderView.getLocationOnScreen(coordinate);
			int yOffset = 0;
			int screenHeight = getScreenHeight(this.context);
			if(coordinate[1] < screenHeight / 2)
			{
				yOffset = coordinate[1] + holderView.getHeight() - AppListAdapter2.popupMargin;
				// row is in the upper half: show the popup below it
				this.popupTopRow.setVisibility(View.VISIBLE);
				this.popupBottomRow.setVisibility(View.GONE);
				// The hidden row's button drops the listener, and with it the entry, from an
				// earlier show.
				this.popupBottomButton.setOnClickListener(null);

				if(nodeType == 1)
				{
					this.popupTopButton.setText(ResString.downloadLabel);
					this.popupTopButton.setOnClickListener(new PopupDownloadClickListener(this,app));
				}else if(nodeType == 2)
				{
					this.popupTopButton.setText(ResString.removeLabel);
					this.popupTopButton.setOnClickListener(new PopupRemoveClickListener(this,app));
				}
			}else
			{
				// Replaces the below-animation set before the branch.
				this.popupWindow.setAnimationStyle(ResStyle.popupAboveAnimation);
				// The popup's bottom edge lands popupMargin below the row's top; y 1500 with
				// popupHeight 186 px and margin 24 px gives 1500 - 186 + 24 = 1338.
				yOffset = coordinate[1] - AppListAdapter2.popupHeight + AppListAdapter2.popupMargin;
				// row is in the lower half: show the popup above it
				this.popupTopRow.setVisibility(View.GONE);
				this.popupBottomRow.setVisibility(View.VISIBLE);
				this.popupTopButton.setOnClickListener(null);
				if(nodeType == 1)
				{
					this.popupBottomButton.setText(ResString.downloadLabel);
					this.popupBottomButton.setOnClickListener(new PopupInstallClickListener(this,app));
				}else if(nodeType == 2)
				{
					this.popupBottomButton.setText(ResString.removeLabel);
					this.popupBottomButton.setOnClickListener(new PopupUninstallClickListener(this,app));
				}
			}			
			// yOffset is an absolute screen y, counted from the top because of Gravity.TOP.
			this.popupWindow.showAtLocation(holderView,Gravity.TOP, 0, yOffset);
		}
	}
	/**
	 * Reads the default display's height in pixels through the window service.
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}
	
	/**
	 * Codes 100 and 103 both show the remove background and label, and only 103 shows the count
	 * view; 101 shows download and 102 the alternate style. Any other code changes nothing, so a
	 * recycled row keeps the look from its previous bind.
	 */
	private void bindActionState(int state, ViewHolder2 viewHolder) {
		switch (state) {
		
		case 102:
			viewHolder.actionButton.setBackgroundResource(DrawableIds2.alternateButtonBackground);
			viewHolder.label.setText(ResString.alternateLabel);
			viewHolder.count.setVisibility(View.GONE);
			break;
		case 100:
			viewHolder.actionButton.setBackgroundResource(DrawableIds2.removeButtonBackground);
			viewHolder.label.setText(ResString.removeLabel);
			viewHolder.count.setVisibility(View.GONE);
			break;

		case 101:
			viewHolder.actionButton.setBackgroundResource(DrawableIds2.downloadButtonBackground);
			viewHolder.label.setText(ResString.downloadLabel);
			viewHolder.count.setVisibility(View.GONE);
			break;

		case 103:
			viewHolder.actionButton.setBackgroundResource(DrawableIds2.removeButtonBackground);
			viewHolder.label.setText(ResString.removeLabel);
			viewHolder.count.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// Header state: 0 when empty, 2 on the last row of a section, else 1
	 @Override
	public int getItemViewType2(int position) {
		 // With no rows, or with a negative list position, the type stays 0.
		 int type = 0;
	        if (getCount() > 0) {
	            int listPosition = toListPosition(position);
	            if (listPosition >= 0) {
	                int section = sectionForPosition(listPosition);
	                // positionForSection returns -1 when setData has not built an indexer; that
	                // case yields 1, as does any row not directly before the next section's start.
	                int nextSectionPosition = positionForSection(section + 1);
	                if (nextSectionPosition == -1 || listPosition != nextSectionPosition - 1) {
	                    type = 1;
	                } else {
	                    type = 2;
	                }
	            }
	        }
	        return type;
	    }

	 @Override
	public void bindView(View view, int position) {
		 	// sectionForPosition gives -1 when there is no indexer, and getSectionTitle then
		 	// returns a single space.
		 	int listPosition = toListPosition(position);
	        int section = sectionForPosition(listPosition);
	        TextView tv = (TextView)view.findViewById(IdRes.sectionHeaderText);
	        tv.setText(getSectionTitle(section));
	    }

	 /**
	  * Adapter positions and list positions are the same here.
	  */
	 private int toListPosition(int position) {
	        return position;
	    }

	    private int sectionForPosition(int position) {
	        return sectionIndex == null ?  -1 : sectionIndex.getSectionForPosition(position);
	    }

	    private int positionForSection(int section) {
	        return sectionIndex == null ?  -1 : sectionIndex.getPositionForSection(section);
	    }

	    /**
	     * An out-of-range index, including -1, or a missing indexer returns a single space rather
	     * than null.
	     */
	    public String getSectionTitle(int position) {
	        return sectionIndex != null && position >= 0 && position < sectionIndex.getSections().length
	                ? (String) sectionIndex.getSections()[position] : " ";
	    }
		/**
		 * Only a real change does anything. It then resets every entry in selectedMap to false,
		 * both on entering and on leaving edit mode, so the map must already be set. put on an
		 * existing key is not a structural change, so writing while iterating the key set is
		 * allowed.
		 */
		public void setEditMode(boolean mode)
		{
			if(mode != this.editMode)
			{
				this.editMode = mode;
			}
			else
			{
				return;
			}
			HashMap map = this.selectedMap;
			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) 
			{
				AppEntry appInfo = (AppEntry) iterator.next();
				map.put(appInfo, false);
			}
			
		}
		/**
		 * The map is kept by reference, so the caller, getView and the click listeners all read
		 * and change the same object.
		 */
		public void setSelectedMap(HashMap map)
		{
			this.selectedMap = map;
		}
		public HashMap getSelectedMap()
		{
			return this.selectedMap;
		}
		/**
		 * Counts the true values, and a null map gives 0. Every value is unboxed, so values are
		 * expected to be non-null Booleans.
		 */
		public int countSelected() {
			int count = 0;
			if (this.selectedMap != null) {
				Iterator iterator = this.selectedMap.values().iterator();
				while (iterator.hasNext()) {
					if ((Boolean) iterator.next()) {
						count++;
					}
				}
			}
			return count;
		}
}
