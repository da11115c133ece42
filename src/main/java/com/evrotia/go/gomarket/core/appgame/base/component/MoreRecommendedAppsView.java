/*
 * Shows recommended apps for one package name, using a fixed type id of 302 in every
 * RecommendedAppsLoader request. setPackageName starts the first page, and results arrive in
 * bindResult, which handles only result type 20 and appends the apps to the shared list. Scroll,
 * touch and item-click listeners are built with this view and can reach its package-private paging
 * state. Paging, the loading guard and download-progress updates work the same way as in the
 * general more-apps view, with the package name added to each request.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;

import java.util.ArrayList;

public class MoreRecommendedAppsView extends RelativeLayout implements android.view.View.OnClickListener {

    private LayoutInflater inflater = null;
    private RelativeLayout emptyView = null;
    
    private RecommendedAppsLoader loader = null;
    int pageIndex = 0;
    int maxPage = -1;
    int currentPage = 0;
    private String packageName;
    /**
     * No setter exists here, so every request sends 302.
     */
    private int typeId = 302;
    private int itemType = 2;
    /**
     * Set to true just before a request is sent; while it is true, loadNextPage does nothing.
     */
    volatile boolean loading = false;
    private Handler handler = null;
    EmptyViewHelper loadingHelper = null;
    
    private ImageButton backButton = null;
    private TextView titleView = null;
    
    private ListView listView = null;
    private ContainerSummaryView summaryView = null;
    
    private CommonProgress progressView = null;
    private LayoutParams progressParams = null;
    
    private BaseAdapter adapter = null;
    ArrayList<BoutiqueApp> apps = new ArrayList<BoutiqueApp>();
    /**
     * Passed to the adapter only when the adapter is first built in bindResult.
     */
    private ArrayList<DownloadTask> initialApps = new ArrayList<DownloadTask>();
    
    private LoadListener loadListener = new MoreRecommendedAppsResultListener(this);
    
    private final int startCode = 222;
    private final int endCode = 444;
    
    /**
     * Receives endCode once paging reaches its end.
     */
    Handler handler2 = new MoreRecommendedAppsMessageHandler(this);
    
    AbsListView.OnScrollListener scrollListener = new MoreRecommendedAppsScrollListener(this);
    
    private AdapterView.OnItemClickListener itemClickListener = new MoreRecommendedAppsItemClickListener(this);
    
    private View.OnTouchListener touchListener = new MoreRecommendedAppsTouchListener(this);

    public MoreRecommendedAppsView(Context context) {
        super(context);
    }
    
    public MoreRecommendedAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private void setupLoader(){
        initLoadingHelper();
        loadingHelper.showTip(null, 0);
        loader = new RecommendedAppsLoader(getContext(), loadListener);
        ImageLoader.getInstance().init();
    }
    
    @Override
    protected void onFinishInflate() {
        this.inflater = LayoutInflater.from(getContext());
        setupLoader();
        backButton = (ImageButton)findViewById(IdRes.back_button);
        backButton.setOnClickListener(this);
        titleView = (TextView)findViewById(IdRes.title);
        listView = (ListView)findViewById(IdRes.app_list);
        // Item positions passed to this listener count the summary header as row 0.
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);
        summaryView = (ContainerSummaryView)inflater.inflate(LayoutIds2.container_summary, null);
        listView.addHeaderView(summaryView, null, false);
        summaryView.hideSummary();
        super.onFinishInflate();
    }
    
    /**
     * Starts a load right away. If this is called before inflation, loader is still null and the
     * guard in loadNextPage makes the call do nothing. Calling it again requests the next page
     * rather than restarting.
     */
    public void setPackageName(String name) {
        packageName = name;
        loadNextPage(false);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    
    private void initLoadingHelper(){
        ViewGroup container = (ViewGroup)findViewById(IdRes.loading_container);
        loadingHelper = new EmptyViewHelper(container);
    }

    /**
     * removeAllViews drops every child, including the list and the loading container, so the empty
     * view becomes the only content. The inflated empty view is kept and reused on later calls.
     */
    final void showEmptyView(){
        if(emptyView == null){
            if(inflater == null){
                inflater = LayoutInflater.from(this.getContext());
            }
            emptyView = (RelativeLayout)inflater.inflate(LayoutIds2.empty_view, null);
        }
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        RelativeLayout parent = (RelativeLayout)emptyView.getParent();
        removeAllViews();
        addView(emptyView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    @Override
    public void onClick(View v) {
        if(v == backButton){
            if(handler != null){
                handler.sendEmptyMessage(11);
            }
        }
    }
    
    public void setInitialApps(ArrayList<DownloadTask> initialApps){
        this.initialApps = initialApps;
    }
    
    /**
     * The match is made on appid against the task id as a decimal string. Adapter item i is list
     * row i+1 because of the header, so only visible rows trigger a redraw.
     */
    public void updateDownloadState(DownloadTask task) {
        if(task != null){
            int firstPos = listView.getFirstVisiblePosition();
            int lastPos = listView.getLastVisiblePosition();
            
            if(adapter != null){
                int count = adapter.getCount();
                Object o;
                for(int i = 0; i < count; i++){
                    o = adapter.getItem(i);
                    if(o == null || !(o instanceof BoutiqueApp))
                        continue;
                    BoutiqueApp app = (BoutiqueApp)o;
                    if(app != null && app.info != null && app.info.appid != null && app.info.appid.equals("" + task.getTaskId())){
                        app.downloadState.state = task.getState();
                        app.downloadState.alreadyDownloadPercent = task.getProgress();
                        
                        if(i + 1 >= firstPos && i + 1 <= lastPos){
                            adapter.notifyDataSetChanged();
                        }
                        
                        return;
                    }
                }
            }
        }
    }
    
    void bindResult(AppListResult result){
        loadingHelper.hideContainer();
        listView.setVisibility(VISIBLE);
        if(result.title != null && !result.title.equals("")){
            titleView.setText(result.title);
        }
        // There is no else branch, so when the summary is absent the header keeps its current
        // state. It stays hidden from onFinishInflate unless an earlier result showed it. The
        // literal text "null" is not filtered out here.
        if(result.summaryText != null && !result.summaryText.equals("")){
            summaryView.showSummary();
            summaryView.setSummary(result.summaryText, true);
        }
        
        // Only type 20 binds apps. Any other type only hides the loading container, shows the list
        // and updates the title and summary.
        if(result.type == 20){
            if(adapter == null){
                adapter = new BoutiqueAppAdapter3(getContext());
                ((BoutiqueAppAdapter3)adapter).setImagesEnabled(true);
                ((BoutiqueAppAdapter3)adapter).setDownloadTasks(initialApps);
                ((BoutiqueAppAdapter3)adapter).setDefaultBitmap(getResources().getDrawable(DrawableIds2.default_app_icon));
                listView.setAdapter(adapter);
            }
            
            if(result.apps != null){
                for(BoutiqueApp o : result.apps){
                    apps.add(o);
                }
            }
            
            ((BoutiqueAppAdapter3)adapter).setApps(apps);
        }
    }
    
    void loadNextPage(boolean showLoadingProgress){ 
        
        //判断是否已到末页
        if(currentPage >= maxPage && currentPage > 0 && maxPage > 0 || currentPage == Integer.MIN_VALUE){
            loading = false;
            // Posts endCode through handler2 instead of requesting another page.
            handler2.obtainMessage(endCode).sendToTarget();
        }else
            
            //未到末页，可以加载下一页
            
            //检查正在加载的标志和加载器
            if(!loading && loader != null){
                final Bundle bundle = new Bundle();
                bundle.putInt("typeId", typeId);
                bundle.putInt("itp", itemType);
                bundle.putInt("pageId", currentPage + 1);
                // The package name may be null if none was set.
                bundle.putString("pkgName", packageName);
                if(adapter != null){
                    bundle.putInt("startIndex", adapter.getCount() + 1);
                }else{
                    bundle.putInt("startIndex", 1);
                }
                loading = true;
                loader.sendRequest(RecommendedAppsLoader.LOAD_ACTION, bundle);
                if(showLoadingProgress){
                    showProgress();
                }else{
                    hideProgress();
                }
            }
        }
    
    /**
     * Inflated and added only once, as a bar 40dp high at the bottom. Later calls show it again
     * and replay the fade.
     */
    private void showProgress(){
        if(progressView == null){
            progressView = (CommonProgress)inflater.inflate(LayoutIds2.common_progress, null);
            progressParams = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.dipToPx(40.0F));
            progressParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
            addView(progressView, progressParams);
        }
        progressView.setVisibility(VISIBLE);
        progressView.startAnimation(AnimationHelper.getInstance().fadeAnimation);
    }

    final void hideProgress(){
        if(progressView != null){
            progressView.setVisibility(GONE);
        }
    }
}
