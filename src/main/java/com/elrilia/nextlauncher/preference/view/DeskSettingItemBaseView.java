/*
 * Builds one setting row by inflating a shared layout and filling it with the icon, title and
 * summary given as XML attributes. The row handles its own clicks: by default it starts an Intent
 * set through setClickIntent, and subclasses override onClick to add their own behaviour. Title
 * and summary can be changed later through the setters. The setters keep the summary hidden when
 * it has no text, and setEnabled shows a disabled row by giving the title the summary colour.
 */
package com.elrilia.nextlauncher.preference.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.framework.LanguageManager;
import com.elrilia.nextlauncher.attr.ShortcutAttributes;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;

public class DeskSettingItemBaseView extends RelativeLayout implements android.view.View.OnClickListener {
	
	private ImageView bottomLineView;
	private TextView titleView;
	private TextView summaryView;
	private Context context;
	private Intent clickIntent;
	private ImageView menuNewImageView;
	protected View itemView;

	public DeskSettingItemBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Slots of the shared attribute array: 0 is the icon, 3 the title, 2 and 1 the title
		// colour and size, 7, 6 and 5 the summary text, colour and size, and 9 the bottom-line
		// flag. Colours and sizes fall back to resource defaults when the attribute is absent.
		TypedArray ta = context.obtainStyledAttributes(attrs, ShortcutAttributes.DESK_SETTING_ATTRS);
		Drawable image = ta.getDrawable(0);
		CharSequence title = ta.getText(3);
		int titleColor = ta.getColor(2, getResources().getColor(R.color.desk_setting_item_title_color));
		float titleSize = ta.getDimension(1, context.getResources().getDimension(R.dimen.desk_setting_item_title_text_default_size));
		CharSequence summary = ta.getText(7);
		int summaryColor = ta.getColor(6, context.getResources().getColor(R.color.desk_setting_item_summary_color));

		float summarySize = ta.getDimension(5, context.getResources().getDimension(R.dimen.desk_setting_item_summary_text_default_size));

		boolean isBottomLineVisible = ta.getBoolean(9, false);
		// Every value is read into a local first, because the TypedArray cannot be used after
		// recycle.
		ta.recycle();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout to this view and returns this view, so
		// itemView is the row itself and the background below applies to the whole row.
		itemView = inflater.inflate(R.layout.desk_setting_item_base_view, this);
		itemView.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.change_icon_tab_selector));
		ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
		imageView.setImageDrawable(image);
		titleView = (TextView) itemView.findViewById(R.id.title);
		if (title != null) {
			titleView.setText(title);
		}
		titleView.setTextSize(DensityUtil.scale(titleSize));
		titleView.setTextColor(titleColor);

		summaryView = (TextView) itemView.findViewById(R.id.summary);

		summaryView.setTextSize(DensityUtil.scale(summarySize));
		summaryView.setTextColor(summaryColor);
		// An absent or empty summary removes the line with GONE, so the title takes the row's full
		// height.
		if (summary != null && !summary.equals("")) {
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(summary);
		} else {
			summaryView.setVisibility(View.GONE);
		}

		if (isBottomLineVisible) {
			bottomLineView = (ImageView) itemView.findViewById(R.id.bottomLine);
			bottomLineView.setVisibility(View.INVISIBLE);
		}

		menuNewImageView = (ImageView) itemView.findViewById(R.id.menu_new_image);
		
		// Subclasses register again in their own constructors, so a tap reaches whichever onClick
		// override is most derived.
		setOnClickListener(this);
		
		if (LanguageManager.getInstance() != null) {
			LanguageManager.getInstance().applyAttributes(this, attrs);
		}
	}

	@Override
	public void onClick(View v) {
		if (clickIntent != null) {
			context.startActivity(clickIntent);
		}
	}

	public void setClickIntent(Intent intent) {
		clickIntent = intent;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			setTitleColor(R.color.desk_setting_item_title_color);
		} else {
			setTitleColor(R.color.desk_setting_item_summary_color);
		}
	}

	public void setTitleColor(int colorId) {
		if(titleView != null) {
			titleView.setTextColor(context.getResources().getColor(colorId));
		}
	}

	public void setTitleRes(int resid) {
		setTitle(context.getString(resid));
	}

	/**
	 * Empty text is ignored, so the title shown from XML stays in place.
	 */
	public void setTitle(CharSequence text) {
		if(titleView != null && !text.equals("")) {
			titleView.setText(text);
		}
	}

	public void setSummaryRes(int resid) {
		setSummary(context.getString(resid));
	}

	/**
	 * A null summary clears the text and hides the view. Non-null text equal to the current text
	 * is skipped, so the layout is not redrawn for no reason. Any other text is set and made
	 * visible.
	 */
	public void setSummary(CharSequence text) {
		if ((text == null && summaryView != null) || (text != null && !text.equals(summaryView.getText()))) {
			summaryView.setText(text);
			int visibility = text == null ? View.GONE : View.VISIBLE;
			summaryView.setVisibility(visibility);
		}
	}
	
	public void setSummaryVisible(boolean visible) {
		if(visible) {
			summaryView.setVisibility(View.VISIBLE);
		} else {
			summaryView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * INVISIBLE hides the marker but keeps its space, so the other views in the row do not move
	 * when it shows or hides.
	 */
	public void setMenuNewImageVisible(boolean visibility) {
		if(visibility) {
			menuNewImageView.setVisibility(View.VISIBLE);
		} else {
			menuNewImageView.setVisibility(View.INVISIBLE);
		}
	}

}
