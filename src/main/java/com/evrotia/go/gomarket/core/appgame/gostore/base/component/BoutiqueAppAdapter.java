/*
 * Shows a flat list of BoutiqueApp items as rows of three cells, each with an ImageSwitcher for
 * the app's picture and a shared click listener that opens its details. setApps fills the item
 * list and four parallel lists that AppItemClickListener hands to the detail opener. getView binds
 * each cell and, while image loading is enabled, goes through loadImage, which tags the switcher
 * with the url so AdapterImageCallback can match a late bitmap to the right cell.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoutiqueAppAdapter extends BaseAdapter {

    private Context context  = null;

    private LayoutInflater          inflater  = null;
    /**
     * Holds every app passed to setApps, in order and without de-duplication, and row r shows
     * indices 3r to 3r+2.
     */
    private List apps      = new ArrayList();
    private Drawable                placeholder = null;
    private ImageLoader imageLoader = null;
    /**
     * Stays false until setImageLoadingEnabled(true) is called, and while false the cells show
     * only the placeholder and no download starts.
     */
    private boolean imageLoadingEnabled;
    ThemeAppLoader detailOpener = null;

    /**
     * These parallel lists are filled together by setApps and read by AppItemClickListener; they
     * hold only apps whose icon, id, pictures and download url were all new, so they can be
     * shorter than apps.
     */
    ArrayList            appIds;
    ArrayList            pics;
    ArrayList            icons;
    ArrayList            downloadUrls;

    public BoutiqueAppAdapter( Context context ) {
        this.context = context;
        inflater = LayoutInflater.from( context );
        imageLoader = ImageLoader.getInstance();
        appIds = new ArrayList();
        pics = new ArrayList();
        icons = new ArrayList();
        downloadUrls = new ArrayList();
    }

    public void setPlaceholder( Drawable placeholder ) {
        this.placeholder = placeholder;
    }

    public void setDetailOpener( ThemeAppLoader opener ) {
        detailOpener = opener;
    }

    // Each row shows three apps.
    @Override
    public int getCount() {
        // Rounds up so that a partial last row still appears: 7 apps give 7/3 + 1 = 3 rows, 6 give
        // 2, and none give 0.
        return apps == null ? 0 :( apps.size() % 3 == 0 ? apps.size() / 3 : apps.size() / 3 + 1 );
    }

    @Override
    public Object getItem( int position ) {
        // Any exception from the lookup is swallowed, so an index out of range yields null.
        Object o = null;
        try {
            o = apps.get( position / 3 );
        } catch ( Exception e ) {
        }
        return o;
    }

    @Override
    public long getItemId( int position ) {

        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder = null;
        View row0 = null;
        View row1 = null;
        View row2 = null;
        if( position < 0 || position >= apps.size()) {
            return convertView;
        }
        if ( convertView == null ) {
            convertView = inflater.inflate( LayoutIds2.boutique_app_row, null );
            convertView.setOnClickListener( null );
            holder = new ViewHolder(this);
            row0 = convertView.findViewById( IdRes.app_cell_1 );
            row1 = convertView.findViewById( IdRes.app_cell_2 );
            row2 = convertView.findViewById( IdRes.app_cell_3 );
            // View.findViewById returns the view itself when its own id matches, so layout1 is the
            // first cell; the switcher lookups are scoped to each cell, so the shared switcher id
            // finds a different view in each.
            holder.layout1 = (RelativeLayout) row0
                    .findViewById( IdRes.app_cell_1 );
            holder.switcher1 = (ImageSwitcher) row0
                    .findViewById( IdRes.app_image_switcher );
            holder.layout2 = (RelativeLayout) row1
                    .findViewById( IdRes.app_cell_2 );
            holder.switcher2 = (ImageSwitcher) row1
                    .findViewById( IdRes.app_image_switcher );
            holder.layout3 = (RelativeLayout) row2
                    .findViewById( IdRes.app_cell_3 );
            holder.switcher3 = (ImageSwitcher) row2
                    .findViewById( IdRes.app_image_switcher );
            convertView.setTag( holder );

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.reset();
        for ( int i = 0; i < 3; i++ ) {
            // Maps the row to its three apps, so row 2 covers indices 6, 7 and 8, and an index
            // past the end leaves app null.
            int index = position * 3 + i;
            BoutiqueApp app = null;
            if( index < apps.size()) {
                app = (BoutiqueApp) apps.get( index );
            }
            if ( i == 0 ) {
                if( app == null ) {
                    // INVISIBLE keeps the empty cell's space, so the filled cells in a partial
                    // last row keep their columns.
                    holder.layout1.setVisibility( View.INVISIBLE );
                }else {
                    if ( imageLoadingEnabled ) {
                        loadImage( position, holder.switcher1, app.pic,app.picLocalPath,
                                app.picLocalFileName,  placeholder );
                    } else {
                        // Clears any bitmap left from a recycled row and shows the placeholder as
                        // background, without starting a download.
                        ImageView imageView = (ImageView) holder.switcher1
                                .getCurrentView();
                        imageView.setImageBitmap( null );
                        imageView.setBackgroundDrawable( placeholder );
                    }
                    // AppItemClickListener reads the app back from this tag when the cell is
                    // clicked.
                    holder.layout1.setTag( IdRes.tag_boutique_app, app );
                    holder.layout1.setOnClickListener( itemClickListener );
                }

            } else if ( i == 1 ) {
                if( app == null ) {
                    holder.layout2.setVisibility( View.INVISIBLE );
                }else {
                    if ( imageLoadingEnabled ) {
                        loadImage( position, holder.switcher2, app.pic, app.picLocalPath,
                                app.picLocalFileName,  placeholder );
                    } else {
                        ImageView imageView = (ImageView) holder.switcher2
                                .getCurrentView();
                        imageView.setImageBitmap( null );
                        imageView.setBackgroundDrawable( placeholder );
                    }
                    holder.layout2.setTag( IdRes.tag_boutique_app, app );
                    holder.layout2.setOnClickListener( itemClickListener );
                }
            }else if ( i == 2 ) {
                if( app == null ) {
                    holder.layout3.setVisibility( View.INVISIBLE );
                }else {
                    if ( imageLoadingEnabled ) {
                        loadImage( position, holder.switcher3, app.pic, app.picLocalPath,
                                app.picLocalFileName,  placeholder );
                    } else {
                        ImageView imageView = (ImageView) holder.switcher3
                                .getCurrentView();
                        imageView.setImageBitmap( null );
                        imageView.setBackgroundDrawable( placeholder );
                    }
                    holder.layout3.setTag( IdRes.tag_boutique_app, app );
                    holder.layout3.setOnClickListener( itemClickListener );
                }
            }
        }
        return convertView;
    }

    /**
     * Starts a load only when the switcher shows another url or still shows the placeholder, so
     * rebinding a cell that already holds its bitmap does nothing.
     */
    private void loadImage( int position, ImageSwitcher switcher, String url, String path, String file, Drawable placeholder ) {
        boolean needRefresh = false;
        if ( switcher.getTag() == null
                || !switcher.getTag().equals( url ) ) {
            needRefresh = true;
        } else {
            ImageView currentView = (ImageView) switcher.getCurrentView();
            // A non-null background means the placeholder is still up, set below or in getView, so
            // the same url is requested again.
            if ( currentView.getBackground() != null ) {
                needRefresh = true;
            }
        }
        if ( needRefresh ) {
            // The tag must be set before the request so that AdapterImageCallback can tell whether
            // the cell still wants this url.
            switcher.setTag( url );
            switcher.getCurrentView().clearAnimation();
            switcher.getNextView().clearAnimation();
            Bitmap bitmap = imageLoader.loadImage( position, path, file, url, true, false, null,
                    new AdapterImageCallback( this, switcher ) );
            ImageView imageView = (ImageView) switcher.getCurrentView();
            // A bitmap returned directly is shown at once; otherwise the placeholder stays as
            // background until AdapterImageCallback swaps in the loaded bitmap.
            if ( bitmap != null ) {
                imageView.setBackgroundDrawable( null );
                imageView.setImageBitmap( bitmap );
            } else {
                imageView.setImageBitmap( null );
                imageView.setBackgroundDrawable( placeholder );
            }
        }
    }

    /**
     * Replaces all content: the app list and the four parallel lists are cleared first, and a null
     * argument leaves them all empty.
     */
    public void setApps( List apps ) {
        this.apps.clear();
        icons.clear();
        appIds.clear();
        pics.clear();
        downloadUrls.clear();
        if( apps != null ) {
            Iterator iter = apps.iterator();
            while( iter.hasNext() ) {
                BoutiqueApp obj =(BoutiqueApp) iter.next();
                final String icon = obj.info.icon;
                final String picUrl = obj.pic;
                // An app enters the parallel lists only if its icon, app id, pictures and download
                // url are each absent from them, but it is still added to apps below in either
                // case.
                if ( !icons.contains( icon ) && !appIds.contains( obj.info.appid )
                        && !pics.contains( obj.info.pics ) && !downloadUrls.contains( obj.info.downloadurl ) ) {
                    icons.add( icon );
                    appIds.add( obj.info.appid );
                    pics.add( obj.info.pics );
                    downloadUrls.add( obj.info.downloadurl );
                }
                if ( !TextUtils.isEmpty( picUrl ) ) {
                    // The cache file name is the decimal string of picUrl.hashCode(), which can be
                    // negative, such as "-12345"; apps with an empty picUrl keep whatever local
                    // path and name they already had.
                    String md5 = String.valueOf( picUrl.hashCode() );
                    obj.picLocalPath = CacheDirs.PIC_CACHE_PATH;
                    obj.picLocalFileName = md5;
                }
                this.apps.add( obj );
            }
        }

    }

    /**
     * One listener instance serves every cell and finds the clicked app through the view tag.
     */
    private View.OnClickListener itemClickListener = new AppItemClickListener(this);

    public void setImageLoadingEnabled( boolean enabled ) {
        imageLoadingEnabled = enabled;
    }
}
