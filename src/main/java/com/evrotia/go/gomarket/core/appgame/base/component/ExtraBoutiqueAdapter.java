/*
 * Feeds a flat list of boutique apps into a ListView where entries with an empty appid act as
 * section-header rows and all others as app rows. setData copies the list, works out a cache file
 * name for each icon and builds an AlphabetSectionIndexer from the headers and their row counts.
 * getView then inflates or reuses one of two layouts and fills it. App icons go through loadIcon,
 * which asks the shared ImageLoader and leaves late results to ExtraIconLoadCallback. The callback
 * reads burningBitmaps to animate promoted apps. The ItemLayoutProvider methods use the indexer to
 * tell a pinned header which section title to show.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AlphabetSectionIndexer;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.ItemLayoutProvider;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.InstalledAppCache;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtraBoutiqueAdapter extends BaseAdapter implements ItemLayoutProvider {
    /**
     * Four animation frames in a fixed order, read directly by ExtraIconLoadCallback, so it must
     * be filled before any icon loads.
     */
    List burningBitmaps = null;
    private ArrayList items = null;
    private boolean mImagesEnabled = false;
    private LayoutInflater mInflater = null;
    /**
     * Placeholder shown until an icon arrives; loadIcon and the callback compare bitmaps against
     * it by identity to tell "still loading" from a real icon.
     */
    private Bitmap mLoadingBitmap = null;
    private ImageLoader mLoader = null;
    private String mLocalPath = CacheDirs.ICON_PATH;
    private Context mcontext = null;
    /**
     * Padding of 1 dp applied to burning icons so the animated frame has room around the bitmap.
     */
    private int mpadding = DisplayUtils.dipToPx(1.0f);
    /**
     * Null until the first setData, so each section helper falls back to -1 or a blank title.
     */
    private AlphabetSectionIndexer sections;

    /**
     * Loads the burning frames eagerly, so the context's resources must hold all four drawables as
     * bitmaps or construction fails on the cast.
     */
    public ExtraBoutiqueAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mcontext = context;
        this.mLoader = ImageLoader.getInstance();
        loadDrawables();
    }

    /**
     * Only a BitmapDrawable can supply the placeholder; null or any other drawable leaves the
     * previous placeholder, null at first, in place.
     */
    public void setDefaultIcon(Drawable defaultIcon) {
        if (defaultIcon != null && (defaultIcon instanceof BitmapDrawable)) {
            this.mLoadingBitmap = ((BitmapDrawable) defaultIcon).getBitmap();
        }
    }

    private void loadDrawables() {
        this.burningBitmaps = new ArrayList();
        Resources res = this.mcontext.getResources();
        Bitmap b1 = ((BitmapDrawable) res.getDrawable(R.drawable.burning_frame_1)).getBitmap();
        this.burningBitmaps.add(b1);
        Bitmap b2 = ((BitmapDrawable) res.getDrawable(R.drawable.burning_frame_2)).getBitmap();
        this.burningBitmaps.add(b2);
        Bitmap b3 = ((BitmapDrawable) res.getDrawable(R.drawable.burning_frame_3)).getBitmap();
        this.burningBitmaps.add(b3);
        Bitmap b4 = ((BitmapDrawable) res.getDrawable(R.drawable.burning_frame_4)).getBitmap();
        this.burningBitmaps.add(b4);
    }

    /**
     * Reuses the same backing list, so rows already handed to the ListView change at once and the
     * caller must follow with notifyDataSetChanged.
     */
    public void setData(ArrayList newitems) {
        if (this.items == null) {
            this.items = new ArrayList();
        } else {
            this.items.clear();
        }
        // Items without an appid are section headers; count the rows that belong to each section
        ArrayList<Integer> counts = new ArrayList();
        ArrayList<String> sectionsi = new ArrayList();
        int i = 0;
        // Each count includes the header row itself, hence the start at 1. For header, app, app,
        // header, app the counts come out as [3, 2].
        int pos = 1;
        while (i < newitems.size()) {
            BoutiqueApp item = (BoutiqueApp) newitems.get(i);
            if (item.info.appid == null || item.info.appid.equals("")) {
                sectionsi.add(item.info.changetime);
                // The first header has no earlier section to close, so nothing is recorded for it.
                if (i != 0) {
                    counts.add(Integer.valueOf(pos));
                }
                pos = 1;
            } else {
                pos++;
            }
            // The last item closes the final section, since no later header will record its count.
            if (i == newitems.size() - 1) {
                counts.add(Integer.valueOf(pos));
            }
            String pic = item.info.icon;
            if (!(pic == null || pic.equals(""))) {
                // The icon URL's hashCode becomes the file name in the icon cache, so equal URLs
                // share one cached file.
                item.picLocalFileName = String.valueOf(pic.hashCode());
                item.picLocalPath = CacheDirs.ICON_PATH;
            }
            if (!TextUtils.isEmpty(item.info.ficon)) {
                item.localFeatureFileName = String.valueOf(item.info.ficon.hashCode());
            }
            this.items.add(item);
            i++;
        }
        // When counts outnumber section names, trailing counts are dropped so the indexer receives
        // two arrays of the same length.
        while (sectionsi.size() != counts.size()) {
            if (sectionsi.size() > counts.size()) {
                sectionsi.remove(sectionsi.size());
            } else {
                counts.remove(counts.size() - 1);
            }
        }
        String[] sectionNames = sectionsi.toArray(new String[sectionsi.size()]);
        int[] sectionsPositions = new int[counts.size()];
        for (i = 0; i < counts.size(); i++) {
            sectionsPositions[i] = counts.get(i).intValue();
        }
        this.sections = new AlphabetSectionIndexer(sectionNames, sectionsPositions);
    }

    /**
     * Read on every bind; while false, app rows show only the placeholder and no image is
     * requested.
     */
    public void setImagesEnabled(boolean enable) {
        this.mImagesEnabled = enable;
    }

    /**
     * Two types, header (0) and app (1), so the ListView only hands getView a recycled view built
     * from the matching layout.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * An out-of-range position yields a null item and is treated as a header.
     */
    public int getItemViewType(int position) {
        BoutiqueApp item = (BoutiqueApp) getItem(position);
        if (item == null || item.info.appid == null || item.info.appid.equals("")) {
            return 0;
        }
        return 1;
    }

    /**
     * Header rows cannot be clicked or selected.
     */
    public boolean isEnabled(int position) {
        return getItemViewType(position) != 0;
    }

    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public Object getItem(int position) {
        if (this.items == null || position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * An app row is bound from the item's info: texts, price colour, optional fields, rating and
     * icon. A header row gets only its title. The item is stored under app_tag so the click
     * listener can recover it.
     */
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int needBurning = 0;
        int itemViewType = getItemViewType(position);
        ExtraAppViewHolder holder;
        // A new view gets a holder holding only the widgets of its type, so an app holder must
        // never be used for a header view, or the reverse.
        if (convertView == null) {
            holder = new ExtraAppViewHolder(this);
            if (itemViewType == 1) {
                convertView = this.mInflater.inflate(R.layout.extra_app_item, null);
                holder.iconSwitcher = (ImageSwitcher) convertView.findViewById(R.id.app_icon_switcher);
                holder.firstIcon = (BurningIcon) convertView.findViewById(R.id.app_icon_first);
                holder.secondIcon = (BurningIcon) convertView.findViewById(R.id.app_icon_second);
                holder.title = (TextView) convertView.findViewById(R.id.app_name);
                holder.oldPrice = (TextView) convertView.findViewById(R.id.app_old_price);
                holder.oldPrice.getPaint().setFlags(17);
                holder.price = (TextView) convertView.findViewById(R.id.app_price);
                holder.commentsNum = (TextView) convertView.findViewById(R.id.app_comments_count);
                holder.downloads = (TextView) convertView.findViewById(R.id.app_download_count);
                holder.typeInfo = (TextView) convertView.findViewById(R.id.app_type_info);
                holder.summary = (TextView) convertView.findViewById(R.id.app_summary);
                holder.rating = (RatingBar) convertView.findViewById(R.id.app_rating);
            } else {
                convertView = this.mInflater.inflate(R.layout.section_header, null);
                holder.title = (TextView) convertView.findViewById(R.id.section_title);
                // Header styling is applied once at inflation, because the values never change on
                // rebind.
                holder.title.setBackgroundResource(R.drawable.section_title_bg);
                holder.title.setTextColor(-8158334);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                holder.divider = (ImageView) convertView.findViewById(R.id.section_divider);
                holder.divider.setBackgroundResource(R.drawable.section_divider_bg);
                int padding = this.mcontext.getResources().getDimensionPixelSize(R.dimen.section_padding);
                // The left padding is twice the section padding, indenting the title more than its
                // top and bottom.
                holder.title.setPadding(padding * 2, padding, 0, padding);
                holder.title.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            }
            convertView.setTag(holder);
        } else {
            holder = (ExtraAppViewHolder) convertView.getTag();
        }
        BoutiqueApp item = (BoutiqueApp) this.items.get(position);
        if (item != null) {
            float grade;
            if (itemViewType == 0) {
                // Header rows keep their section name in changetime.
                holder.title.setText(item.info.changetime);
            } else {
                holder.title.setText(item.info.name);
                holder.oldPrice.setText(item.info.oldprice);
                // Free and paid apps get different price text colours, chosen by whether isfree is
                // zero.
                if (item.info.isfree == 0) {
                    holder.price.setTextColor(-9723903);
                } else {
                    holder.price.setTextColor(-2293760);
                }
                holder.price.setText(item.info.price);
                holder.downloads.setText(item.info.dlcs);
                // An empty comments count, type or summary hides its view rather than leaving
                // stale text from a recycled row.
                if (item.info.commentsnum == null || item.info.commentsnum.equals("")) {
                    holder.commentsNum.setVisibility(8);
                } else {
                    holder.commentsNum.setVisibility(0);
                    holder.commentsNum.setText("(" + item.info.commentsnum + ")");
                }
                if (item.info.typeinfo == null || item.info.typeinfo.equals("")) {
                    holder.typeInfo.setVisibility(8);
                } else {
                    holder.typeInfo.setVisibility(0);
                    holder.typeInfo.setText(item.info.typeinfo);
                }
                if (item.info.summary == null || item.info.summary.equals("")) {
                    holder.summary.setVisibility(8);
                } else {
                    holder.summary.setVisibility(0);
                    holder.summary.setText(item.info.summary);
                }
                // The source grade is on a doubled scale, so a grade of 7 shows as 3.5 stars.
                grade = item.info.grade / 2.0f;
                holder.rating.setRating(grade);
                if (this.mImagesEnabled) {
                    boolean isInstalled = InstalledAppCache.getInstance().isInstalled(this.mcontext, item.info.packname);
                    // The burning effect is shown only for apps flagged with effect 1 that are not
                    // installed and whose effect has not been clicked yet. ExtraItemClickListener
                    // marks the click, so the effect stops after the first tap.
                    if (item.info.effect == 1 && !isInstalled && !AppStatsHelper.isEffectClicked(this.mcontext, item.info.packname)) {
                        needBurning = 1;
                    }
                    loadIcon(position, holder.iconSwitcher, item.info.icon, this.mLocalPath, item.picLocalFileName, this.mLoadingBitmap, needBurning, true);
                } else {
                    ((ImageView) holder.iconSwitcher.getCurrentView()).setImageBitmap(this.mLoadingBitmap);
                }
                // Set only on app rows, so headers carry no app_tag.
                convertView.setTag(R.id.app_tag, item);
            }
        }
        return convertView;
    }

    /**
     * The switcher's tag holds the URL it currently shows or awaits. This lets a rebind skip work
     * and lets a late callback detect that the view has been recycled. Argument i is passed on to
     * the loader as the row position.
     */
    private void loadIcon(int i, ImageSwitcher view, String filename, String localpath, String localfilename, Bitmap defaultbitmap, int needburning, boolean needAnimation) {
        int padding = this.mpadding;
        // The same URL with a real bitmap already shown means the icon is in place; only the
        // burning state is reapplied before returning.
        if (view.getTag() != null && view.getTag().equals(filename)) {
            Drawable drawable = ((ImageView) view.getCurrentView()).getDrawable();
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                if (!(bd.getBitmap() == null || bd.getBitmap() == this.mLoadingBitmap)) {
                    if (needburning == 1 && (view.getCurrentView() instanceof BurningIcon)) {
                        ((BurningIcon) view.getCurrentView()).setFrames(this.burningBitmaps);
                        ((BurningIcon) view.getCurrentView()).setRunning(true);
                        ImageView currentiv = (ImageView) view.getCurrentView();
                        currentiv.setPadding(padding, padding, padding, padding);
                    }
                    return;
                }
            }
        }
        // The tag must be set before requesting, or the callback's URL check would reject the
        // result.
        view.setTag(filename);
        view.getCurrentView().clearAnimation();
        // Both switcher children are cleared, so an animation left over from a recycled row does
        // not play over the new icon.
        view.getNextView().clearAnimation();
        ImageLoadCallback callback = new ExtraIconLoadCallback(this, view, defaultbitmap, needburning, padding);
        // A non-null return means the icon was available at once; otherwise the bitmap arrives
        // later through the callback.
        Bitmap bitmap = this.mLoader.loadImage(i, localpath, localfilename, filename, true, false, needAnimation ? AnimationHelper.getInstance().defaultProvider : null, callback);
        ImageView iv = (ImageView) view.getCurrentView();
        // The placeholder is shown when the loader had nothing at once, or when images were
        // disabled since this row was bound.
        if (bitmap == null || !this.mImagesEnabled) {
            iv.setImageBitmap(defaultbitmap);
            return;
        }
        iv.setImageBitmap(bitmap);
        // The burning frames run only when the current child is a BurningIcon, since a plain
        // ImageView has no frames.
        if (needburning == 1 && (view.getCurrentView() instanceof BurningIcon)) {
            ((BurningIcon) view.getCurrentView()).setFrames(this.burningBitmaps);
            ((BurningIcon) view.getCurrentView()).setRunning(true);
            ImageView currentiv = (ImageView) view.getCurrentView();
            currentiv.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Returns 0 when the list is empty or the shifted position is negative. It returns 2 for the
     * last row of a section, where the pinned header should give way, and 1 otherwise. Example: if
     * the next section starts at 5, position 4 gives 2 and position 3 gives 1.
     */
    @Override
    public int getItemViewType2(int position) {
        int ret = 0;
        if (getCount() > 0) {
            position = toItemIndex(position);
            if (position >= 0) {
                int nextSectionPos = getPositionForSection(getSectionForPosition(position) + 1);
                // A next-section position of -1 is treated as no following section, so the row
                // returns 1.
                if (nextSectionPos == -1 || position != nextSectionPos - 1) {
                    ret = 1;
                } else {
                    ret = 2;
                }
            }
        }
        return ret;
    }

    /**
     * Shows the title of the section that holds the row at headerPosition, shifted by toItemIndex.
     */
    @Override
    public void bindView(View view, int headerPosition) {
        ((TextView) view.findViewById(R.id.section_title)).setText(getSectionTitle(getSectionForPosition(toItemIndex(headerPosition))));
    }

    /**
     * Subtracts one from every position before it reaches the indexer.
     */
    private int toItemIndex(int position) {
        return position - 1;
    }

    /**
     * Returns -1 until setData has built an indexer.
     */
    private int getSectionForPosition(int position) {
        return this.sections == null ? -1 : this.sections.getSectionForPosition(position);
    }

    private int getPositionForSection(int section) {
        return this.sections == null ? -1 : this.sections.getPositionForSection(section);
    }

    /**
     * Any section outside the indexer's range, or a missing indexer, gives a single space rather
     * than null, so a TextView can take the result directly.
     */
    public String getSectionTitle(int section) {
        return (this.sections == null || section < 0 || section >= this.sections.getSections().length) ? " " : (String) this.sections.getSections()[section];
    }
}
