/*
 * Lays out a horizontal pager of preview screens for one Theme, built on DetailScan's fields data,
 * indicator, screenCount, currentScreen, screenWidth, screenHeight and hasPreview. buildViews
 * inflates a SingleThemeView for each non-null preview path, or a single "no preview" placeholder
 * when there are none, and sets the indicator's page count. onLayout works out the orientation
 * again on each pass. It places one child per screen width in portrait or when horizontal layout
 * is forced, and three per screen in landscape. setData accepts only a Theme. setDetailView must
 * be called before any screen change, because each change is forwarded to that view.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.Theme;
import com.elrilia.util.DensityUtil;

public class ThemeDetailScan extends DetailScan {
	/**
	 * When true, buildViews passes a highlighted flag to bindPreview for selected previews. When
	 * false, no preview is highlighted.
	 */
	private boolean highlightFirst;
	/**
	 * Forces the one-per-screen layout and page count even in landscape.
	 */
	private boolean useHorizontalLayout;
	/**
	 * Holds the previous screen index from the last onScreenChanged.
	 */
	private int screenIndex = 0;
	private ThemeDetailView detailView = null;
	/**
	 * The constructor context, used for the picture dimension lookups.
	 */
	private Context appContext;
	public ThemeDetailScan(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.appContext = context;
	}

	public void setHighlightFirst(boolean value) {
		this.highlightFirst = value;
	}

	public void setUseHorizontalLayout(boolean value) {
		this.useHorizontalLayout = value;
	}

	@Override
	protected void buildViews() {
		// Nothing is built until both the data and the indicator are set.
		if(data != null && indicator != null) {
			int previewsCount = ((Theme) data).getPreviewsCount();
			screenCount = previewsCount;
			currentScreen = 0;
			if(!SpaceCalculator.isPortrait && !useHorizontalLayout) {
				// three previews per screen in landscape
				int pageCount = screenCount / 3;
				if(screenCount % 3 > 0) {
					pageCount++;
				}
				screenCount = pageCount;
				indicator.setScreenCount(screenCount);
				indicator.setCurrentScreen(currentScreen);
			} else {
				indicator.setScreenCount(screenCount);
				indicator.setCurrentScreen(currentScreen);
			}
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only non-null paths produce a child, so the child count can be lower than the page
			// count, which comes from previewsCount.
			for(int i = 0; i < previewsCount; i++) {
				String preview = ((Theme) data).getPreview(i);
				if(preview != null) {
					SingleThemeView pv = (SingleThemeView) inflater.inflate(
							R.layout.theme_detail_singletheme, null);

					if(previewsCount > 1) {//设置一下，使得detail可以不高亮显示第二张
						// In portrait only index 1 is highlighted, while in landscape indices 0 to
						// 3 are. For example, 5 portrait previews highlight just the second one. A
						// single preview is highlighted whenever highlightFirst is set.
						if(highlightFirst) {
							if(SpaceCalculator.isPortrait) {
								if(i == 1) {
									pv.bindPreview((Theme) data, preview, true, isFeatured());
								} else {
									pv.bindPreview((Theme) data, preview, false, isFeatured());
								}
							} else {
								if(i <= 3) {
									pv.bindPreview((Theme) data, preview, true, isFeatured());
								} else {
									pv.bindPreview((Theme) data, preview, false, isFeatured());
								}
							}
						} else {
							pv.bindPreview((Theme) data, preview, false, isFeatured());
						}
					} else {
						if(highlightFirst) {
							pv.bindPreview((Theme) data, preview, true, isFeatured());
						} else {
							pv.bindPreview((Theme) data, preview, false, isFeatured());
						}
					}
					this.addView(pv);
				}
			}
			// With no previews, the indicator was given 0 screens, and the one placeholder child
			// shows noPreview instead of the image container.
			if(previewsCount == 0) {
				SingleThemeView pv = (SingleThemeView) inflater.inflate(
						R.layout.theme_detail_singletheme, null);
				pv.findViewById(R.id.noPreview).setVisibility(View.VISIBLE);
				pv.findViewById(R.id.imagecontainer).setVisibility(View.GONE);
				this.addView(pv);
				hasPreview = false;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Recomputed on every layout, so SpaceCalculator tracks the current metrics even without a
		// configuration callback. Width not greater than height counts as portrait.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if(dm.widthPixels <= dm.heightPixels) {
			SpaceCalculator.setIsPortrait(true);
		} else {
			SpaceCalculator.setIsPortrait(false);
		}

		if(SpaceCalculator.isPortrait || useHorizontalLayout) {
			layoutPortraitItems(changed, l, t, r, b);
		} else {
			layoutLandscapeItems(changed, l, t, r, b);
		}

	}

	/**
	 * Each child takes one full screen at x = i × screenWidth. The picture size starts from the
	 * default dimensions and at density 1.5 is scaled by the smaller of shortSide/480 and
	 * longSide/800. For example, 540×960 gives 1.125 and 1.2, so 1.125 is used.
	 */
	protected void layoutPortraitItems(boolean changed, int l, int t, int r, int b) {
		int pwidth = (int) appContext.getResources().getDimension(R.dimen.singletheme_detail_pic_width);
		int pheight = (int) appContext.getResources().getDimension(R.dimen.singletheme_detail_pic_height);
		int layTextWidth = (int) getResources().getDimension(R.dimen.theme_info_text_width);
		int resWidth = SpaceCalculator.isPortrait ? getContext().getResources().getDisplayMetrics().widthPixels
				: getContext().getResources().getDisplayMetrics().heightPixels;
		if(DensityUtil.density == 1.5f) {
			if(resWidth != 480) {
				float decidedRatio = (float) resWidth / 480.0f;
				float screenRatio = (float) (SpaceCalculator.isPortrait ? getContext()
						.getResources().getDisplayMetrics().heightPixels : getContext()
						.getResources().getDisplayMetrics().widthPixels) / 800.0f;

				if(decidedRatio >= screenRatio) {
					decidedRatio = screenRatio;
				}
				// Compound assignment truncates back to int. For example, 200 × 1.125 gives 225.
				pwidth *= decidedRatio;
				pheight *= decidedRatio;
			}
		}

		final int cellWidth = screenWidth;
		final int cellHeight = screenHeight;
		int count = getChildCount();
		// At densities 0.75 and 1.0, the scaled size is replaced by fixed per-density dimensions.
		if(DensityUtil.density == 0.75f) {
			pwidth = (int) appContext.getResources().getDimension(R.dimen.singletheme_detail_pic_width_ldpi);
			pheight = (int) appContext.getResources().getDimension(R.dimen.singletheme_detail_pic_height_ldpi);
		} else if(DensityUtil.density == 1.0) {
			pwidth = (int) appContext.getResources().getDimension(R.dimen.singletheme_detail_pic_width_mdpi);
			pheight = (int) appContext.getResources().getDimension(R.dimen.singletheme_detail_pic_height_mdpi);
		}
		for(int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			View image = child.findViewById(R.id.themeview).findViewById(R.id.image);
			// A child without an image view gets its relative container sized to the cell width
			// minus the info text width. Otherwise the image is sized pwidth × pheight.
			if(image == null) {
				FrameLayout.LayoutParams Imagelp = new FrameLayout.LayoutParams(cellWidth
						- layTextWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				child.findViewById(R.id.themeview).findViewById(R.id.relative)
						.setLayoutParams(Imagelp);
			} else {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pwidth,
						pheight);
				image.setLayoutParams(lp);
			}

			int childLeft = cellWidth * i;
			int childRight = childLeft + cellWidth;
			int childTop = 0;
			int childBottom = childTop + cellHeight;
			child.measure(cellWidth, cellHeight);
			child.layout(childLeft, childTop, childRight, childBottom);
		}
	}

	/**
	 * The same picture sizing as portrait, but with landscape dimensions and three cells per
	 * screen width.
	 */
	protected void layoutLandscapeItems(boolean changed, int l, int t, int r, int b) {
		int pwidth = (int) appContext.getResources().getDimension(R.dimen.singletheme_detail_pic_land_width_hdpi);
		int pheight = (int) appContext.getResources().getDimension(R.dimen.singletheme_detail_pic_land_height_hdpi);
		int layTextWidth = (int) getResources().getDimension(R.dimen.theme_info_text_width);
		int resWidth = SpaceCalculator.isPortrait ? getContext().getResources().getDisplayMetrics().widthPixels
				: getContext().getResources().getDisplayMetrics().heightPixels;
		if(DensityUtil.density == 1.5f) {
			if(resWidth != 480) {
				float decidedRatio = (float) resWidth / 480.0f;
				float screenRatio = (float) (SpaceCalculator.isPortrait ? getContext()
						.getResources().getDisplayMetrics().heightPixels : getContext()
						.getResources().getDisplayMetrics().widthPixels) / 800.0f;

				if(decidedRatio >= screenRatio) {
					decidedRatio = screenRatio;
				}
				pwidth *= decidedRatio;
				pheight *= decidedRatio;
			}
		}

		// Integer division, so for example a screenWidth of 1000 gives cells of 333.
		final int cellWidth = this.screenWidth / 3;
		final int cellHeight = this.screenHeight;
		int count = getChildCount();
		if(DensityUtil.density == 0.75f) {
			pwidth = (int) appContext.getResources().getDimension(R.dimen.singletheme_detail_pic_land_width_mdpi);
			pheight = (int) appContext.getResources().getDimension(R.dimen.singletheme_detail_pic_land_height_mdpi);
		} else if(DensityUtil.density == 1.0) {
			pwidth = (int) appContext.getResources().getDimension(R.dimen.singletheme_detail_pic_land_width_ldpi);
			pheight = (int) appContext.getResources().getDimension(R.dimen.singletheme_detail_pic_land_height_ldpi);
		}
		for(int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			View image = child.findViewById(R.id.themeview).findViewById(R.id.image);
			if(image == null) {
				FrameLayout.LayoutParams Imagelp = new FrameLayout.LayoutParams(cellWidth
						- layTextWidth, cellHeight);
				child.findViewById(R.id.themeview).findViewById(R.id.relative)
						.setLayoutParams(Imagelp);
			} else {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pwidth,
						pheight);
				image.setLayoutParams(lp);
			}

			// For example, with cells of 400, child 2 spans 800–1200, while a lone child is moved
			// to 400–800.
			int childLeft = cellWidth * i;
			if(count == 1) {
				childLeft += cellWidth;//如果scan中child只有一个，则应该选中第二个，所以要多偏移一个宽度
			}
			int childRight = childLeft + cellWidth;
			int childTop = 0;
			int childBottom = childTop + cellHeight;
			child.measure(cellWidth, cellHeight);
			child.layout(childLeft, childTop, childRight, childBottom);
		}
	}

	@Override
	public void onScreenChanged(int currentScreenIndex, int previousScreenIndex) {
		screenIndex = previousScreenIndex;
		detailView.onPreviewChanged(currentScreenIndex, previousScreenIndex);
		super.onScreenChanged(currentScreenIndex, previousScreenIndex);
	}

	@Override
	public void recycle() {// overridden to do nothing
		return;
	}

	@Override
	public void setData(Object m) throws IllegalArgumentException {
		// Rejecting anything but a Theme here keeps the (Theme) casts in buildViews and isFeatured
		// valid.
		if(m == null || !(m instanceof Theme)) {
			throw new IllegalArgumentException();
		}

		super.setData(m);
	}

	/**
	 * Changes only the indicator. screenCount and the child views stay as they are.
	 */
	public void showSingleScreen() {
		indicator.setScreenCount(1);
		indicator.setCurrentScreen(0);
	}

	public void setDetailView(ThemeDetailView view) {
		detailView = view;
	}

	/**
	 * A Theme counts as featured when its featured id is non-zero, so a featured stub built
	 * without an "id" extra (default 0) is not featured. data must already be set.
	 */
	public boolean isFeatured() {
		return ((Theme) data).getFeaturedId() != 0;
	}
}
