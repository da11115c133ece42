/*
 * Builds a horizontal row of three equal-width product cells entirely in code and exposes each
 * cell's child views through getters for the caller to fill. The constructors call initCells,
 * which calls createCell once per position. createCell builds the views of one cell and stores
 * them in the first, second or third group of fields, chosen by the position, so every getter
 * returns null until construction finishes. Each cell stacks an image area with a bottom title, a
 * feature tag pinned to the top right, and a price strip below the image area.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.gostore.util.GoStoreUtils;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.LayoutIds;

/**
 * 一行3个cell的item单元一帧为一个cell 
 */
public class GridThreeCellItem extends LinearLayout {
	/**
	 * 第一个cell
	 */
	private RelativeLayout firstCell = null;
	/**
	 * Title overlay laid along the bottom of the first cell's image area.
	 */
	private TextView firstTitle = null;
	private ImageSwitcher firstImage = null;
	
	/**
	 * Strip below the image that holds the two price text views.
	 */
	private RelativeLayout firstPriceLayout = null;
	/**
	 * Gray 12sp text view at the left of the strip.
	 */
	private TextView firstPrice = null;
	/**
	 * Red 21sp text view placed to the right of the gray one.
	 */
	private TextView firstOldPrice = null;
	/**
	 * Tag view added after the image area so it is drawn above it; it starts hidden and not
	 * playing.
	 */
	private ThemesFeatureTag firstTag = null;
	/**
	 * 第二个cell
	 */
	private RelativeLayout secondCell = null;
	/**
	 * The second and third cells' fields hold the same roles as the first cell's.
	 */
	private TextView secondTitle = null;
	private ImageSwitcher secondImage = null;
	
	private RelativeLayout secondPriceLayout = null;
	private TextView secondPrice = null;
	private TextView secondOldPrice = null;
	private ThemesFeatureTag secondTag = null;
	
	/**
	 * 第三个cell
	 */
	private RelativeLayout thirdCell = null;
	private TextView thirdTitle = null;
	private ImageSwitcher thirdImage = null;
	
	private RelativeLayout thirdPriceLayout = null;
	private TextView thirdPrice = null;
	private TextView thirdOldPrice = null;
	private ThemesFeatureTag thirdTag = null;
	public GridThreeCellItem(Context context) {
		super(context);
		// Builds the cells during construction so the getters are usable as soon as the object
		// exists.
		initCells();
	}
	
	public GridThreeCellItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCells();
	}

	/**
	 * 初始化cell
	 */
	private void initCells() {
		// Horizontal, so the three cells sit side by side in the order they are added.
		setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout cell = null;
		// The loop index is the position passed to createCell, which also fills that position's
		// view fields; addView order runs left to right.
		for (int i = 0; i < 3; i++) {
			switch (i) {
				case 0 :
					firstCell = createCell(i);
					cell = firstCell;
					break;
				case 1 :
					secondCell = createCell(i);
					cell = secondCell;
					break;
				case 2 :
					thirdCell = createCell(i);
					cell = thirdCell;
					break;

				default :
					break;
			}
			addView(cell);
		}
	}
	
	private int getCellWidth(){
		// Drops the remainder so three cells fit exactly: a 1081px screen gives gap 1 and width
		// (1081 - 1) / 3 = 360.
		int gap = DisplayUtils.screenWidth % 3;
		return (DisplayUtils.screenWidth - gap) / 3;
	}

	/**
	 * 
	 * 创建一个cell
	 * @param position cell在row中所处位置,0为第一个,1为第2个。
	 * @return RelativeLayout
	 */
	private RelativeLayout createCell(int position) {
		
		RelativeLayout cell = new RelativeLayout(getContext());
		//根据cell所属row的位置初始化所需属性
		int width = getCellWidth();
		// Spreads the leftover pixels as equal left and right margins on each cell; in the 1081px
		// example the leftover is 1, and 1 / 6 rounds to 0, so no margin is set.
		int margin = (DisplayUtils.screenWidth - 3*width) / 6;
		// 5dp converted to pixels for this context's density, used as the inner padding around the
		// image.
		int padding = GoStoreUtils.dipToPx(getContext(), 5);
		cell.setBackgroundResource(DrawableIds2.cellBackground);
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		if(margin > 0){
			linearParams.setMargins(margin, 0, margin, 0);
		}
		cell.setLayoutParams(linearParams);
		//创建cell中包含的显示Icon请的控件
		RelativeLayout imageLayout = new RelativeLayout(getContext());
		imageLayout.setPadding(padding, padding, padding, padding);
		// Id 1 is the anchor for the price strip's BELOW, ALIGN_LEFT and ALIGN_RIGHT rules; both
		// views are children of the same cell, so changing this id means changing those rules too.
		imageLayout.setId(1);
		ImageSwitcher iconImage = new ImageSwitcher(getContext());
		// An ImageSwitcher needs a factory to create the views it swaps; the in and out animations
		// run when the shown image changes.
		iconImage.setFactory(new ImageViewFactory(this));
		iconImage.setInAnimation(getContext(), LayoutIds.switchIn);
		iconImage.setOutAnimation(getContext(), LayoutIds.switchOut);
		// The image gets a portrait ratio, height = (width - 2 * padding) / 0.6, so a 360px cell
		// with 10px padding gives 340 by 566.
		imageLayout.addView(iconImage, new RelativeLayout.LayoutParams(width-padding*2, (int)((width-padding*2)/0.6)));

		//创建cell中包含的显示Title的控件
		TextView title = new TextView(getContext());
		//Title的文本显示在底部并水平居中
		title.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		title.setBackgroundResource(DrawableIds2.cellTitleBackground);
		//设置文本显示单行
		title.setSingleLine(true);
		//设置文本超出部分显示省略号，在文本结尾
		title.setEllipsize(TextUtils.TruncateAt.END);
		//文本字体颜色
		title.setTextColor(Color.parseColor("#ffffff"));
		//文本大小
		title.setTextSize(12);
		//设置title控件宽度与cell相同
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		// Pins the title to the bottom of the image area so it overlays the lower edge of the
		// image.
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imageLayout.addView(title, titleParams);

		// The tag square is 45% of the cell width, truncated to int: 162px for a 360px cell.
		RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
				(int)(width * 0.45), (int)(width * 0.45));
		tagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tagParams.setMargins(0, GoStoreUtils.dipToPx(getContext(), 1), 0, 0);
		// imageLayout must be added before the tag, because RelativeLayout draws children in
		// order, so the later tag appears over the image.
		cell.addView(imageLayout, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ThemesFeatureTag feature = new ThemesFeatureTag(getContext());
		feature.setVisibility(View.GONE);
		// Keeps the tag's frame ticker stopped until a caller sets frames and starts playback.
		feature.setPlaying(false);
		cell.addView(feature, tagParams);

		RelativeLayout priceLayout = new RelativeLayout(getContext());
		priceLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, GoStoreUtils.dipToPx(getContext(), 38)));
		priceLayout.setBackgroundResource(DrawableIds2.priceBackground);
		
		TextView v = new TextView(getContext());
        // Id 2 anchors the red text's RIGHT_OF rule inside the same price strip.
        v.setId(2);
        v.setTextColor(Color.parseColor("#999999"));
		v.setSingleLine(true);
		// setTextSize takes sp, so the size is passed without converting it to pixels.
		v.setTextSize(12);
		RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The same 12dp gap sits before the gray text and between it and the red text.
        int margin2 = GoStoreUtils.dipToPx(getContext(), 12);
        tp.setMargins(margin2, 0, 0, 0);
        tp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tp.addRule(RelativeLayout.CENTER_VERTICAL);
        priceLayout.addView(v, tp);
        
        TextView v2 = new TextView(getContext());
        v2.setTextColor(Color.parseColor("#dd0000"));
        v2.setSingleLine(true);
        v2.setTextSize(21);
		RelativeLayout.LayoutParams tp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp2.setMargins(margin2, 0, 0, 0);
        tp2.addRule(RelativeLayout.CENTER_VERTICAL);
        tp2.addRule(RelativeLayout.RIGHT_OF, v.getId());
        priceLayout.addView(v2, tp2);
		
        RelativeLayout.LayoutParams priceLayoutP = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		// Puts the strip under the image area and matches its left and right edges, all found by
		// id 1.
		priceLayoutP.addRule(RelativeLayout.BELOW, 1);
		priceLayoutP.addRule(RelativeLayout.ALIGN_LEFT, 1);
		priceLayoutP.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		cell.addView(priceLayout, priceLayoutP);
		// The position picks which field group receives this cell's views; a value outside 0 to 2
		// builds a cell whose views no field keeps.
		switch (position) {
			case 0 :
				firstTitle = title;
				firstImage = iconImage;
				firstPriceLayout = priceLayout;
				firstPrice = v;
				firstOldPrice = v2;
				firstTag = feature;
				break;
			case 1 :
				secondTitle = title;
				secondImage = iconImage;
				secondPriceLayout = priceLayout;
				secondPrice = v;
				secondOldPrice = v2;
				secondTag = feature;
				break;
			case 2 :
				thirdTitle = title;
				thirdImage = iconImage;
				thirdPriceLayout = priceLayout;
				thirdPrice = v;
				thirdOldPrice = v2;
				thirdTag = feature;
				break;

			default :
				break;
		}
		
		return cell;
	}

	/**
	 * 获取对应的cell
	 * @return RelativeLayout 第一个cell
	 */
	public RelativeLayout getFirstCell() {
		return firstCell;
	}

	/**
	 * 获取对应的cell
	 * @return RelativeLayout 第二个cell
	 */
	public RelativeLayout getSecondCell() {
		return secondCell;
	}

	/**
	 * 获取对应的cell
	 * @return RelativeLayout 第三个cell
	 */
	public RelativeLayout getThirdCell() {
		return thirdCell;
	}

	/**
	 * 获取对应cell中的文本控件
	 * @return TextView 第一个cell中的文本控件
	 */
	public TextView getFirstTitle() {
		return firstTitle;
	}

	/**
	 * 获取对应的cell中的Icon
	 * @return ImageSwitcher 第一个cell中的Icon控件
	 */
	public ImageSwitcher getFirstImage() {
		return firstImage;
	}
	/**
	 * 获取对应cell中的文本控件
	 * @return TextView 第二个cell中的文本控件
	 */
	public TextView getSecondTitle() {
		return secondTitle;
	}

	/**
	 * 获取对应的cell中的Icon控件
	 * @return ImageSwitcher 第二个cell中的Icon控件
	 */
	public ImageSwitcher getSecondImage() {
		return secondImage;
	}
	/**
	 * 获取对应cell中的文本控件
	 * @return TextView 第三个cell中的文本控件
	 */
	public TextView getThirdTitle() {
		return thirdTitle;
	}

	/**
	 * 获取对应的cell中的Icon控件
	 * @return ImageSwitcher 第三个cell中的Icon控件
	 */
	public ImageSwitcher getThirdImage() {
		return thirdImage;
	}

	/**
	 * The price getters return the views set in createCell: getXPrice gives the gray left text,
	 * getXOldPrice the red text to its right.
	 */
	public RelativeLayout getFirstPriceLayout() {
		return firstPriceLayout;
	}

	public TextView getFirstPrice() {
		return firstPrice;
	}

	public TextView getFirstOldPrice() {
		return firstOldPrice;
	}

	public RelativeLayout getSecondPriceLayout() {
		return secondPriceLayout;
	}

	public TextView getSecondPrice() {
		return secondPrice;
	}

	public TextView getSecondOldPrice() {
		return secondOldPrice;
	}

	public RelativeLayout getThirdPriceLayout() {
		return thirdPriceLayout;
	}

	public TextView getThirdPrice() {
		return thirdPrice;
	}

	public TextView getThirdOldPrice() {
		return thirdOldPrice;
	}

	public ThemesFeatureTag getFirstTag() {
		return firstTag;
	}

	public ThemesFeatureTag getSecondTag() {
		return secondTag;
	}

	public ThemesFeatureTag getThirdTag() {
		return thirdTag;
	}
	
	
}
