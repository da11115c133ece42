/*
 * Grid tile view that inflates the effect preview item layout into itself and implements Checkable
 * by swapping its background: effect_bg when checked, none when not.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;

public class GridItem extends RelativeLayout implements Checkable{

	private Context context;
	/**
	 * Checked state; set only through setChecked, which also updates the background.
	 */
	private boolean checked;

	private ImageView itemImage = null;

	private ImageView selectImage = null;

	private TextView itemText = null;

	public GridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Inflating with this as root attaches the layout's children here, so the lookups below
		// find them; a missing id leaves its field null.
		LayoutInflater.from(this.context).inflate(R.layout.desk_setting_effect_preview_item, this);
		itemImage = (ImageView) findViewById((R.id.itemImage));
		selectImage = (ImageView) findViewById((R.id.select));
		itemText = (TextView) findViewById((R.id.itemtext));

	}

	public GridItem(Context context) {
		this(context, null, 0);

	}

	public GridItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		setBackgroundDrawable(checked ? getResources().getDrawable(R.drawable.effect_bg) : null);
	}
	
	@Override
	public boolean isChecked(){
		return checked;
	}
	@Override
	public void toggle(){
		setChecked(!checked);
	}
	/**
	 * 设置图片
	 */
	public void setItemImage(int resid) {
		// The resource goes in as the image's background, not its source, so it is stretched to
		// the view's bounds.
		if (itemImage != null) {
			itemImage.setBackgroundResource(resid);
		}
	}

	/**
	 * 设置文字
	 */
	public void setItemText(String str) {
		if (itemText != null) {
			itemText.setText(str);
		}
	}

}
