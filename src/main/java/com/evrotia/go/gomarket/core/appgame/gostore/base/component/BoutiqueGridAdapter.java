/*
 * Binds a flat list of BoutiqueApp entries to grid rows of three cells, each showing a picture, an
 * optional animated or downloaded corner tag, a name and a points price. setApps fills the list
 * together with the parallel id, package and icon lists that AppClickListener hands to
 * openAppDetail. getView reuses rows through GridItemHolder, resets them, and binds apps 3r to
 * 3r+2 to row r. Pictures come from the shared ImageLoader: a bitmap returned at once is shown
 * directly, otherwise the placeholder shows and ImageSwitcherLoadCallback or ImageViewLoadCallback
 * applies the download later, matching on the URL kept in the view's tag so recycled rows ignore
 * stale results.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.util.GoStoreUtils;
import com.evrotia.res.DrawableIds2;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>类描述:精品推荐适配器，每行显示三个单元格
 */
public class BoutiqueGridAdapter extends BaseAdapter {

	/**
	 * Six frames for effect 3 in the order 1, 2, 3, 4, 3, 2, so playing them in sequence runs up
	 * to frame 4 and back down; the same Bitmap objects are handed to every tag view that plays
	 * this effect.
	 */
	private List<Bitmap> firstBitmaps = null;
	/**
	 * Same rising and falling frame pattern built from the effect2 drawables, used for effect 2.
	 */
	private List<Bitmap> secondBitmaps = null;

	/**
	 * Package-private because AppClickListener passes it on to openAppDetail.
	 */
	Context context = null;
	private LayoutInflater inflater = null;

	/**
	 * Flat list of apps; row r shows indices 3r to 3r+2. Never null, it is cleared and refilled in
	 * place by setApps.
	 */
	private List<BoutiqueApp> apps = new ArrayList<BoutiqueApp>();

	private Drawable placeholder = null;
	private ImageLoader imageLoader = null;

	/**
	 * One listener instance serves every cell; it finds the app through the cell's IdRes.app_tag
	 * tag instead of holding it.
	 */
	private View.OnClickListener clickListener = new AppClickListener(this);
	/**
	 * Dereferenced by AppClickListener on every cell click, so it must be set before the grid can
	 * be tapped.
	 */
	AppPageLoader itemClickListener = null;// item点击事件
	/**
	 * When false, getView starts no loads and cells show only the placeholder;
	 * ImageViewLoadCallback also reads it to drop late results.
	 */
	boolean imageEnabled;// 是否允许加载图片

	/**
	 * Parallel lists forwarded with every detail request; setApps adds to all three together, so
	 * their indices line up.
	 */
	ArrayList<String> appIds = null;
	ArrayList<String> packNames = null;
	ArrayList<String> icons = null;
	/**
	 * Only stored here and forwarded to openAppDetail.
	 */
	int displayMode;// 显示模式

	/**
	 * <br>功能简述:构造函数
	 * @param context
	 */
	public BoutiqueGridAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		appIds = new ArrayList<String>();
		packNames = new ArrayList<String>();
		icons = new ArrayList<String>();
		// Frames are decoded once per adapter, so binding rows never reads these drawables again.
		loadBitmaps();
	}

	/**
	 * <br>功能简述:加载标签位图列表
	 */
	private void loadBitmaps() {
		firstBitmaps = new ArrayList<Bitmap>();
		Resources resources = context.getResources();
		Bitmap bitmap = ((BitmapDrawable) resources.getDrawable(DrawableIds2.effect3_frame1)).getBitmap();
		firstBitmaps.add(bitmap);
		Bitmap bitmap1 = ((BitmapDrawable) resources.getDrawable(DrawableIds2.effect3_frame2)).getBitmap();
		firstBitmaps.add(bitmap1);
		Bitmap bitmap2 = ((BitmapDrawable) resources.getDrawable(DrawableIds2.effect3_frame3)).getBitmap();
		firstBitmaps.add(bitmap2);
		Bitmap bitmap3 = ((BitmapDrawable) resources.getDrawable(DrawableIds2.effect3_frame4)).getBitmap();
		firstBitmaps.add(bitmap3);
		Bitmap bitmap4 = ((BitmapDrawable) resources.getDrawable(DrawableIds2.effect3_frame3)).getBitmap();
		firstBitmaps.add(bitmap4);
		Bitmap bitmap5 = ((BitmapDrawable) resources.getDrawable(DrawableIds2.effect3_frame2)).getBitmap();
		firstBitmaps.add(bitmap5);

		secondBitmaps = new ArrayList<Bitmap>();
		Bitmap bitmap6 = ((BitmapDrawable) resources.getDrawable(DrawableIds2.effect2_frame1)).getBitmap();
		secondBitmaps.add(bitmap6);
		Bitmap bitmap7 = ((BitmapDrawable) resources.getDrawable(DrawableIds2.effect2_frame2)).getBitmap();
		secondBitmaps.add(bitmap7);
		Bitmap bitmap8 = ((BitmapDrawable) resources.getDrawable(DrawableIds2.effect2_frame3)).getBitmap();
		secondBitmaps.add(bitmap8);
		Bitmap bitmap9 = ((BitmapDrawable) resources.getDrawable(DrawableIds2.effect2_frame4)).getBitmap();
		secondBitmaps.add(bitmap9);
		Bitmap bitmap10 = ((BitmapDrawable) resources.getDrawable(DrawableIds2.effect2_frame3)).getBitmap();
		secondBitmaps.add(bitmap10);
		Bitmap bitmap11 = ((BitmapDrawable) resources.getDrawable(DrawableIds2.effect2_frame2)).getBitmap();
		secondBitmaps.add(bitmap11);
	}

	/**
	 * <br>功能简述:设置占位图
	 * @param placeholder
	 */
	public void setPlaceholder(Drawable placeholder) {
		this.placeholder = placeholder;
	}

	/**
	 * <br>功能简述:设置item点击事件处理
	 * @param l
	 */
	public void setItemClickListener(AppPageLoader l) {
		itemClickListener = l;
	}

	/**
	 * <br>功能简述:获取行数量（每行三个）
	 * @return
	 */
	@Override
	public int getCount() {
		// Row count is the app count divided by three, rounded up: 7 apps give 7 / 3 + 1 = 3 rows,
		// 6 apps give 2.
		int size = apps == null ? 0 : apps.size();
		if (size % 3 != 0) {
			size = size / 3 + 1;
		} else {
			size = size / 3;
		}
		return size;
	}

	/**
	 * <br>功能简述:获取单元格对象
	 * @param position
	 * @return
	 */
	@Override
	public Object getItem(int position) {
		int index = position / 3;
		Object item = null;
		try {
			item = apps.get(index);
		} catch (Exception e) {
		}
		return item;
	}

	/**
	 * <br>功能简述:获取item id
	 * @param position
	 * @return
	 */
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * <br>功能简述:获取GridView单元格视图
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder = null;
		// position is a row index; the row count never exceeds the app count, so every row the
		// grid asks for passes. Outside the range convertView is returned as given.
		if (position >= 0 && position < this.apps.size()) {
			if (convertView == null) {
				View cellLayout = new GridThreeCellItem(context);
				// Clicks are handled per cell, so the row itself carries no listener.
				cellLayout.setOnClickListener(null);

				holder = new GridItemHolder(this);
				holder.cell1Layout = ((GridThreeCellItem) cellLayout).getFirstCell();
				holder.cell1Image = ((GridThreeCellItem) cellLayout).getFirstImage();
				holder.cell1Name = ((GridThreeCellItem) cellLayout).getFirstTitle();
				holder.cell1PriceLayout = ((GridThreeCellItem) cellLayout).getFirstPriceLayout();
				holder.cell1Price = ((GridThreeCellItem) cellLayout).getFirstPrice();
				// setFlags replaces the whole flag set, leaving the price text struck through and
				// anti-aliased and nothing else.
				holder.cell1Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.cell1PriceTotal = ((GridThreeCellItem) cellLayout).getFirstOldPrice();
				holder.cell1Tag = ((GridThreeCellItem) cellLayout).getFirstTag();

				holder.cell2Layout = ((GridThreeCellItem) cellLayout).getSecondCell();
				holder.cell2Image = ((GridThreeCellItem) cellLayout).getSecondImage();
				holder.cell2Name = ((GridThreeCellItem) cellLayout).getSecondTitle();
				holder.cell2PriceLayout = ((GridThreeCellItem) cellLayout).getSecondPriceLayout();
				holder.cell2Price = ((GridThreeCellItem) cellLayout).getSecondPrice();
				holder.cell2Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.cell2PriceTotal = ((GridThreeCellItem) cellLayout).getSecondOldPrice();
				holder.cell2Tag = ((GridThreeCellItem) cellLayout).getSecondTag();

				holder.cell3Layout = ((GridThreeCellItem) cellLayout).getThirdCell();
				holder.cell3Image = ((GridThreeCellItem) cellLayout).getThirdImage();
				holder.cell3Name = ((GridThreeCellItem) cellLayout).getThirdTitle();
				holder.cell3PriceLayout = ((GridThreeCellItem) cellLayout).getThirdPriceLayout();
				holder.cell3Price = ((GridThreeCellItem) cellLayout).getThirdPrice();
				holder.cell3Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.cell3PriceTotal = ((GridThreeCellItem) cellLayout).getThirdOldPrice();
				holder.cell3Tag = ((GridThreeCellItem) cellLayout).getThirdTag();

				// The holder travels with the view so a recycled convertView skips the lookups
				// above.
				cellLayout.setTag(holder);
				convertView = cellLayout;
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}

			// A recycled row may carry hidden cells or visible tags from its last apps, so every
			// cell is reset before binding.
			holder.resetVisibility();

			int cellCount = 3;
			for (int i = 0; i < cellCount; i++) {
				// Row 2 covers apps 6, 7 and 8; with 7 apps only the first cell is bound and the
				// other two become INVISIBLE, keeping their space so the filled cell stays in its
				// column.
				int j = 3 * position + i;
				BoutiqueApp app = null;
				if (j < apps.size()) {
					app = apps.get(j);
				}
				if (i == 0) {
					if (app == null) {
						holder.cell1Layout.setVisibility(View.INVISIBLE);
					} else {
						if (imageEnabled) {
							// Loads or keeps the big picture; the tag image is cleared next so a
							// previous app's corner image does not linger while this one loads.
							loadSwitcherImage(position,
									holder.cell1Image, app.pic, app.picLocalPath,
									app.picLocalFileName, placeholder);
							if (holder.cell1Tag != null) {
								holder.cell1Tag.setImageDrawable(null);
							}
							// Effects 2 and 3 play an animated frame tag instead of a downloaded
							// icon; any other effect falls back to ficon when one is set.
							if (app.info.effect == 2 || app.info.effect == 3) {
								if (holder.cell1Tag != null) {
									holder.cell1Tag.setVisibility(View.VISIBLE);
									// Tags the view with the hash of its own toString, which
									// applyTagBitmaps checks before starting the frames; this also
									// replaces any URL tag, so a pending ficon download for this
									// view no longer matches it.
									holder.cell1Tag.setTag(String.valueOf(holder.cell1Tag.toString().hashCode()));
									applyTagBitmaps(position, holder.cell1Tag, holder.cell1Tag.toString(), app.info.effect);
								}
							} else if (!TextUtils.isEmpty(app.info.ficon) && holder.cell1Tag != null) {
								holder.cell1Tag.setVisibility(View.VISIBLE);
								// The downloaded icon is pinned to the cell's top-right corner
								// with dipToPx(context, 5) of padding on each side.
								LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								int padding = GoStoreUtils.dipToPx(context, 5);
								holder.cell1Tag.setPadding(padding, padding, padding, padding);
								params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								holder.cell1Tag.setLayoutParams(params);
								// The ficon is cached under the app's picLocalPath with
								// localFeatureFileName as the file name.
								loadImage(position, holder.cell1Tag, app.info.ficon, app.picLocalPath,
										app.localFeatureFileName);
							}
						} else {
							// With images off the current child is emptied and shows the
							// placeholder as background; that background later makes
							// loadSwitcherImage reload once images are enabled.
							ImageView firstImgView = (ImageView) holder.cell1Image
									.getCurrentView();
							firstImgView.setImageBitmap(null);
							firstImgView.setBackgroundDrawable(placeholder);
						}
						holder.cell1Name.setText(app.info.name);
						// The app is stored on the cell for AppClickListener to read back on
						// click.
						holder.cell1Layout.setTag(com.evrotia.res.IdRes.app_tag, app);
						holder.cell1Layout.setOnClickListener(clickListener);

						// The price row appears only when jftype is 2 and isfree is 1; otherwise
						// it stays GONE as resetVisibility left it.
						if (app.info.jftype == 2 && app.info.isfree == 1) {
							holder.cell1PriceLayout.setVisibility(View.VISIBLE);
							holder.cell1Price.setText(app.info.price);

							// The points value and the jf_unit string form one text: for 120 the
							// digits occupy [0, 3) and the unit runs from 3 to the end.
							String jf = app.info.jf + "";
							String jfStr = context.getString(com.evrotia.res.ResString.jf_unit);

							SpannableString spanText = new SpannableString(jf + jfStr);
							// 设置字体
							spanText.setSpan(new ForegroundColorSpan(0xffdd0000), 0,
									jf.length() + jfStr.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							// Digits are sized 24 and the unit 18, both coloured 0xffdd0000;
							// AbsoluteSizeSpan sizes are pixels by default.
							spanText.setSpan(new AbsoluteSizeSpan(24), 0, jf.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spanText.setSpan(new AbsoluteSizeSpan(18), jf.length(),
									jf.length() + jfStr.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							holder.cell1PriceTotal.setText(spanText);
						} else {
							holder.cell1PriceLayout.setVisibility(View.GONE);
						}
					}
				} else if (i == 1) {
					// The second and third cells repeat the first cell's binding on their own
					// views.
					if (app == null) {
						holder.cell2Layout.setVisibility(View.INVISIBLE);
					} else {
						if (imageEnabled) {
							loadSwitcherImage(position,
									holder.cell2Image, app.pic, app.picLocalPath,
									app.picLocalFileName, placeholder);
							if (holder.cell2Tag != null) {
								holder.cell2Tag.setImageDrawable(null);
							}
							if (app.info.effect == 2 || app.info.effect == 3) {
								if (holder.cell2Tag != null) {
									holder.cell2Tag.setVisibility(View.VISIBLE);
									holder.cell2Tag.setTag(String.valueOf(holder.cell2Tag.toString().hashCode()));
									applyTagBitmaps(position, holder.cell2Tag, holder.cell2Tag.toString(), app.info.effect);
								}
							} else if (!TextUtils.isEmpty(app.info.ficon) && holder.cell2Tag != null) {
								holder.cell2Tag.setVisibility(View.VISIBLE);
								LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								int padding = GoStoreUtils.dipToPx(context, 5);
								holder.cell2Tag.setPadding(padding, padding, padding, padding);
								params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								holder.cell2Tag.setLayoutParams(params);
								loadImage(position, holder.cell2Tag, app.info.ficon, app.picLocalPath,
										app.localFeatureFileName);
							}
						} else {
							ImageView secondImgView = (ImageView) holder.cell2Image
									.getCurrentView();
							secondImgView.setImageBitmap(null);
							secondImgView.setBackgroundDrawable(placeholder);
						}
						holder.cell2Name.setText(app.info.name);
						holder.cell2Layout.setTag(com.evrotia.res.IdRes.app_tag, app);
						holder.cell2Layout.setOnClickListener(clickListener);

						if (app.info.jftype == 2 && app.info.isfree == 1) {
							holder.cell2PriceLayout.setVisibility(View.VISIBLE);
							holder.cell2Price.setText(app.info.price);

							String jf = app.info.jf + "";
							String jfStr = context.getString(com.evrotia.res.ResString.jf_unit);

							SpannableString spanText = new SpannableString(jf + jfStr);
							// 设置字体
							spanText.setSpan(new ForegroundColorSpan(0xffdd0000), 0,
									jf.length() + jfStr.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spanText.setSpan(new AbsoluteSizeSpan(24), 0, jf.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spanText.setSpan(new AbsoluteSizeSpan(18), jf.length(),
									jf.length()+ jfStr.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							holder.cell2PriceTotal.setText(spanText);
						} else {
							holder.cell2PriceLayout.setVisibility(View.GONE);
						}
					}
				} else if (i == 2) {
					if (app == null) {
						holder.cell3Layout.setVisibility(View.INVISIBLE);
					} else {
						if (imageEnabled) {
							loadSwitcherImage(position,
									holder.cell3Image, app.pic, app.picLocalPath,
									app.picLocalFileName, placeholder);
							if (holder.cell3Tag != null) {
								holder.cell3Tag.setImageDrawable(null);
							}
							if (app.info.effect == 2 || app.info.effect == 3) {
								if (holder.cell3Tag != null) {
									holder.cell3Tag.setVisibility(View.VISIBLE);
									holder.cell3Tag.setTag(String.valueOf(holder.cell3Tag.toString().hashCode()));
									applyTagBitmaps(position, holder.cell3Tag, holder.cell3Tag.toString(), app.info.effect);
								}
							} else if (!TextUtils.isEmpty(app.info.ficon) && holder.cell3Tag != null) {
								holder.cell3Tag.setVisibility(View.VISIBLE);
								LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								int padding = GoStoreUtils.dipToPx(context, 5);
								holder.cell3Tag.setPadding(padding, padding, padding, padding);
								params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								holder.cell3Tag.setLayoutParams(params);
								loadImage(position, holder.cell3Tag, app.info.ficon, app.picLocalPath,
										app.localFeatureFileName);
							}
						} else {
							ImageView thirdImgView = (ImageView) holder.cell3Image
									.getCurrentView();
							thirdImgView.setImageBitmap(null);
							thirdImgView.setBackgroundDrawable(placeholder);

						}
						holder.cell3Name.setText(app.info.name);
						holder.cell3Layout.setTag(com.evrotia.res.IdRes.app_tag, app);
						holder.cell3Layout.setOnClickListener(clickListener);

						if (app.info.jftype == 2 && app.info.isfree == 1) {
							holder.cell3PriceLayout.setVisibility(View.VISIBLE);
							holder.cell3Price.setText(app.info.price);

							String jf = app.info.jf + "";
							String jfStr = context.getString(com.evrotia.res.ResString.jf_unit);

							SpannableString spanText = new SpannableString(jf + jfStr);
							// 设置字体
							spanText.setSpan(new ForegroundColorSpan(0xffdd0000), 0,
									jf.length() + jfStr.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spanText.setSpan(new AbsoluteSizeSpan(24), 0, jf.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spanText.setSpan(new AbsoluteSizeSpan(18), jf.length(),
									jf.length() + jfStr.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							holder.cell3PriceTotal.setText(spanText);
						} else {
							holder.cell3PriceLayout.setVisibility(View.GONE);
						}

					}
				}
			}
		}
		return convertView;
	}

	/**
	 * <br>功能简述:应用标签效果
	 * @param index
	 * @param tag
	 * @param url
	 * @param effect
	 */
	private void applyTagBitmaps(int index, ThemesFeatureTag tag, String url, int effect) {
		// Frames start only while the view's tag is still the hash string getView set just before
		// the call.
		if (tag.getTag().equals(String.valueOf(tag.toString().hashCode()))) {
			if (imageEnabled) {
				// Effect 2 takes the effect2 frames and effect 3 the effect3 frames, then playback
				// starts.
				if (effect == 2) {
					tag.setFrames(secondBitmaps);
				} else if (effect == 3) {
					tag.setFrames(firstBitmaps);
				}
				tag.setPlaying(true);
			}
		}
	}

	/**
	 * <br>功能简述:加载标签图(如特效图)
	 * @param index
	 * @param view
	 * @param url
	 * @param picLocalPath
	 * @param picLocalFileName
	 */
	private void loadImage(int index, ImageView view, String url, String picLocalPath,
			String picLocalFileName) {
		// The URL in the tag lets ImageViewLoadCallback ignore a result meant for an earlier app
		// on this view.
		view.setTag(url);
		// The row index is passed as the load index, matching the row range GridScrollListener
		// gives setVisibleRange.
		Bitmap bm = imageLoader.loadImage(index, picLocalPath, picLocalFileName, url, true, false, null,
				new ImageViewLoadCallback(this, view));
		// A returned bitmap is dropped when images are disabled, leaving the view empty.
		if (bm != null && imageEnabled) {
			view.setImageBitmap(bm);
		} else {
			view.setImageBitmap(null);
		}
	}

	/**
	 * <br>功能简述:加载大图
	 * @param index
	 * @param imgSwitcher
	 * @param url
	 * @param picLocalPath
	 * @param picLocalFileName
	 * @param placeholder
	 */
	private void loadSwitcherImage(int index, ImageSwitcher imgSwitcher, String url,
			String picLocalPath, String picLocalFileName, Drawable placeholder) {
		// Reloads when the switcher has no URL yet, holds another app's URL, or still shows a
		// placeholder background, meaning no bitmap has landed; a picture already shown for the
		// same URL is left as is.
		if (imgSwitcher.getTag() == null || !imgSwitcher.getTag().equals(url)
				|| ((ImageView) imgSwitcher.getCurrentView()).getBackground() != null) {
			imgSwitcher.setTag(url);
			// Pending switch animations on both children are cleared before the new load.
			imgSwitcher.getCurrentView().clearAnimation();
			imgSwitcher.getNextView().clearAnimation();
			Bitmap bm = imageLoader.loadImage(index, picLocalPath, picLocalFileName, url, true, false,
					null, new ImageSwitcherLoadCallback(this, imgSwitcher));
			ImageView imgView = (ImageView) imgSwitcher.getCurrentView();
			// A bitmap available now replaces the placeholder; otherwise the placeholder stays
			// until ImageSwitcherLoadCallback switches the download in.
			if (bm != null) {
				imgView.setBackgroundDrawable(null);
				imgView.setImageBitmap(bm);
			} else {
				imgView.setImageBitmap(null);
				imgView.setBackgroundDrawable(placeholder);
			}
		}
	}

	/**
	 * <br>功能简述:设置显示数据
	 * @param appList
	 */
	public void setApps(List appList) {
		// All four lists are rebuilt from scratch; notifyDataSetChanged is not called here, so the
		// caller must trigger the redraw.
		apps.clear();

		icons.clear();
		appIds.clear();
		packNames.clear();
		// A null list leaves the adapter empty; every element must be a BoutiqueApp or the cast
		// throws ClassCastException.
		if (appList != null) {
			for (Object obj : appList) {
				BoutiqueApp app = (BoutiqueApp) obj;
				String icon = app.info.icon;
				String the = app.pic;
				// An app joins the three parallel lists only if its icon, id and package name are
				// all new there; it is still added to apps either way, so these lists can be
				// shorter than the grid.
				if (!icons.contains(icon) && !appIds.contains(app.info.appid)
						&& !packNames.contains(app.info.packname)) {
					icons.add(icon);
					appIds.add(app.info.appid);
					packNames.add(app.info.packname);

				}
				if (!TextUtils.isEmpty(the)) {
					// The picture's local cache name is the hash of its URL string, stored in
					// CacheDirs.imageDir; an empty pic leaves both fields as they were.
					String fileName = String.valueOf(the.hashCode());
					app.picLocalPath = com.evrotia.go.gomarket.core.utils.CacheDirs.imageDir;
					app.picLocalFileName = fileName;
				}
				apps.add(app);
			}
		}
	}

	/**
	 * <br>功能简述:设置图标加载开关
	 * @param imageEnabled
	 */
	public void setImageEnabled(boolean imageEnabled) {
		// Takes effect the next time each row is bound.
		this.imageEnabled = imageEnabled;
	}

	/**
	 * <br>功能简述:设置显示模式
	 * @param displayMode
	 */
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}
}
