/*
 * Lists special-subject apps with a footer that switches between loading, empty and retry panels,
 * and loads app images with a placeholder fallback. setData fills or refreshes the adapter and,
 * for local images, gives each app a local file name derived from its icon URLs. showLoading and
 * showRetry re-attach and show the footer when needed before picking a panel. loadImage is the
 * shared image step that rows use to set their icons through the singleton ImageLoader.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpecialSubjectListView extends ListView {
    Context context;

    private SpecialSubjectAdapter adapter;
    boolean useLocalImages = false;

    private LayoutInflater inflater;

    private RelativeLayout footerView;
    private RelativeLayout loadingView;
    private RelativeLayout emptyView;
    private RelativeLayout retryView;

    private ImageLoader imageLoader;
    Drawable placeholder;
    OnAppClickListener clickListener;

    public SpecialSubjectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Null contexts are rejected because the footer is inflated and the placeholder is read
        // from the context during construction.
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        this.context = context;
        initFooter();

        imageLoader = ImageLoader.getInstance();
        placeholder = context.getResources().getDrawable(
                R.drawable.default_app_icon);
    }

    /**
     * data must be an ArrayList, because it is cast to one for the adapter. When isLocalPic is
     * set, its items must be BoutiqueApp, because the iterator reads them as that type.
     */
    public void setData(List data, boolean isLocalPic) {
        if (isLocalPic) {
            Iterator<BoutiqueApp> it = data.iterator();
            while (it.hasNext()) {
                BoutiqueApp app = it.next();
                if (app != null && app.info != null) {
                    BoutiqueApp.BoutiqueAppInfo info = app.info;
                    // 本地图标文件名
                    if (!TextUtils.isEmpty(info.icon)) {
                        // The file name is the decimal string of the URL's hashCode, so the same
                        // URL always maps to the same name, and the name may start with a minus
                        // sign when the hash is negative.
                        app.picLocalFileName = String.valueOf(info.icon.hashCode());
                    }
                    // 本地特征图标文件名
                    if (!TextUtils.isEmpty(info.ficon)) {
                        app.localFeatureFileName = String.valueOf(info.ficon.hashCode());
                    }
                }
            }
        }
        this.useLocalImages = isLocalPic;
        // The first call builds the adapter and attaches the footer before setAdapter, then hides
        // the footer. Later calls only swap the adapter's data.
        if (adapter == null) {
            adapter = new SpecialSubjectAdapter(this, (ArrayList<Object>) data);
            addFooter();
            setAdapter(adapter);
            showFooter(View.GONE);
        } else {
            adapter.setApps((ArrayList<Object>) data);
        }
    }

    public void addFooter() {
        // Checks the footer count so the footer is never added twice. The check counts all
        // footers, so any other footer also blocks this one.
        if (footerView != null && getFooterViewsCount() < 1) {
            addFooterView(footerView);
        }
    }

    public void removeFooter() {
        if (footerView != null && getFooterViewsCount() > 0) {
            removeFooterView(footerView);
        }
    }

    public void setListener(OnAppClickListener listener) {
        this.clickListener = listener;
    }

    public void showFooter(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    private void initFooter() {
        inflater = LayoutInflater.from(context);
        footerView = (RelativeLayout) inflater.inflate(R.layout.special_subject_list_footer, null);

        loadingView = (RelativeLayout) footerView.findViewById(R.id.footer_loading);
        emptyView = (RelativeLayout) footerView.findViewById(R.id.footer_empty);
        retryView = (RelativeLayout) footerView.findViewById(R.id.footer_retry);
    }

    /**
     * Re-attaches the footer in case removeFooter detached it, then shows only the loading panel.
     * The other panels are INVISIBLE rather than GONE, so they keep their space in the footer.
     */
    public void showLoading() {
        if (footerView != null && loadingView != null && emptyView != null && retryView != null) {
            addFooter();
            showFooter(VISIBLE);
            loadingView.setVisibility(VISIBLE);
            emptyView.setVisibility(INVISIBLE);
            retryView.setVisibility(INVISIBLE);
        }
    }

    /**
     * The retry button's listener is replaced on each call, so only the latest caller's action
     * runs on click.
     */
    public void showRetry(OnClickListener listener) {
        if (footerView != null && loadingView != null && emptyView != null && retryView != null) {
            addFooter();
            showFooter(VISIBLE);
            loadingView.setVisibility(INVISIBLE);
            emptyView.setVisibility(INVISIBLE);
            Button retryBtn = (Button) retryView.findViewById(R.id.footer_retry_button);
            retryBtn.setOnClickListener(listener);
            retryView.setVisibility(VISIBLE);
        }
    }

    /**
     * Tags the view with the URL before requesting the image. A bitmap returned at once is shown;
     * otherwise the view gets the placeholder or is cleared of any image left from an earlier use,
     * and the callback is given the view and this list.
     */
    final void loadImage(ImageView imageView, String picUrl, String picFileName,
            String featureFileName, boolean usePlaceholder) {
        imageView.setTag(picUrl);
        Bitmap bitmap = imageLoader.loadImage(picFileName, featureFileName, picUrl, true, false,
                null, new ListIconLoadCallback(this, imageView));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (usePlaceholder) {
            imageView.setImageDrawable(placeholder);
        } else {
            imageView.setImageDrawable(null);
        }
    }

}
