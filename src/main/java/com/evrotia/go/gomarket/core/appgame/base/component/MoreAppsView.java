/*
 * Shows a paged list of apps for one type id, with a back button, a title and a summary header row
 * above the list. After inflation a loader is created, and setTypeId asks it for the first page
 * through loadNextPage. Each result is handed to bindResult, which picks an adapter from the
 * result type on first use and appends the new apps to the shared apps list. Download progress
 * passed to updateDownloadState is written into the matching app, and the list is redrawn only
 * when that row is on screen. The loading flag, currentPage and maxPage decide whether a new page
 * request is sent.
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
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.AppPageLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.BoutiqueGridAdapter;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.ThemeAppAdapter;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.ThemeAppLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.MessageHandler;

import java.util.ArrayList;

public class MoreAppsView extends RelativeLayout implements android.view.View.OnClickListener {

	private LayoutInflater inflater = null;
	private RelativeLayout emptyView = null;

	private AppListLoader loader = null;
	/**
	 * maxPage starts at -1, and the end-of-list test needs maxPage > 0, so paging never stops
	 * while it is -1. currentPage is the last page loaded, and the next request asks for
	 * currentPage + 1.
	 */
	int pageIndex = 0;
	int maxPage = -1;
	int currentPage = 0;
	private int typeId = -1;
	/**
	 * Sent as "itp" in every page request.
	 */
	private int itemType = 2; 
	/**
	 * Set to true just before a request is sent and checked first in loadNextPage. It is
	 * package-private, like apps and currentPage, so helper classes given this view can reach it.
	 */
	volatile boolean loading = false;
	private Handler handler = null;
	EmptyViewHelper loadingHelper = null;
	
	private ImageButton backButton = null;
	private TextView titleView = null;
	
	ListView listView = null;
	private ContainerSummaryView summaryView = null;
	
	private CommonProgress progressView = null;
	private LayoutParams progressParams = null;
	
	
	private BaseAdapter adapter = null;
	/**
	 * Holds the items of every page loaded so far; bindResult appends each new page and passes the
	 * whole list to the adapter again.
	 */
	ArrayList<BoutiqueApp> apps = new ArrayList<BoutiqueApp>();
	
	/**
	 * Given to the adapter only when the adapter is built, so a list set after the first bound
	 * result is not passed on.
	 */
	private ArrayList<DownloadTask> initialApps = new ArrayList<DownloadTask>();
    
    private LoadListener loadListener = new MoreAppsResultListener(this);
    
    private final int startCode = 222;
    private final int endCode = 444;
    
    MessageHandler callback = new MoreAppsMessageHandler(this);

    private AbsListView.OnScrollListener scrollListener = new MoreAppsScrollListener(this);

    AdapterView.OnItemClickListener itemClickListener = new MoreAppsItemClickListener(this);
	
	public MoreAppsView(Context context) {
		super(context);
	}
	
	public MoreAppsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Looks up loading_container, so it must run after the layout is inflated. The loading tip is
	 * shown before the loader exists.
	 */
	private void setupLoader(){
		initLoadingHelper();
		loadingHelper.showTip(null, 0);
		loader = new AppListLoader(getContext(), loadListener);
		ImageLoader.getInstance().init();
	}
	
	@Override
	protected void onFinishInflate() {
		this.inflater = LayoutInflater.from(getContext());
		// Runs first so that loader is non-null by the time setTypeId can trigger a load.
		setupLoader();
		backButton = (ImageButton)findViewById(IdRes.back_button);
		backButton.setOnClickListener(this);
		titleView = (TextView)findViewById(IdRes.title);
		listView = (ListView)findViewById(IdRes.app_list);
		listView.setOnScrollListener(scrollListener);
		summaryView = (ContainerSummaryView)inflater.inflate(LayoutIds2.container_summary, null);
		// The header is added while no adapter is set yet, because adapters are only attached in
		// bindResult. It is not selectable, and it takes list position 0, which shifts every
		// adapter item down by one row.
		listView.addHeaderView(summaryView, null, false);
		summaryView.hideSummary();
		super.onFinishInflate();
	}
	
	/**
	 * Starts the first page load only if inflation has already created the loader. Before that the
	 * id is only stored and nothing else here starts a load.
	 */
	public void setTypeId(int typeId) {
		this.typeId = typeId;
		if(loader != null){
			loadNextPage(false);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	private void initLoadingHelper(){
		ViewGroup container = (ViewGroup)findViewById(IdRes.loading_container);
		loadingHelper = new EmptyViewHelper(container);
	}

	/**
	 * Each call removes emptyView from any parent it has and adds it again.
	 */
	final void showEmptyView(){
		if(emptyView == null){
			if(inflater == null){
				inflater = LayoutInflater.from(this.getContext());
			}
			emptyView = (RelativeLayout)inflater.inflate(LayoutIds2.empty_view, null);
		}
		emptyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		if(emptyView.getParent() != null){
			((ViewGroup)emptyView.getParent()).removeView(emptyView);
		}
		addView(emptyView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	public void onClick(View v) {
		if(v == backButton){
			if(handler != null){
				// The back button sends message 11 to the host handler. Without a handler the
				// click is ignored.
				handler.sendEmptyMessage(11);
			}
		}
	}
	
	/**
	 * Keeps the caller's list reference as given.
	 */
	public void setInitialApps(ArrayList<DownloadTask> initialApps){
		this.initialApps = initialApps;
	}
	
	/**
	 * Scans every adapter item and compares its appid with the task id written as a decimal
	 * string, so task id 57 matches appid "57". Only the first match is updated. Because the
	 * header sits at row 0, adapter item i is row i+1. With rows 3 to 9 visible, item 4 (row 5)
	 * triggers a redraw, while item 10 (row 11) only has its data changed, which shows once it
	 * scrolls into view.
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
	
	
	/**
	 * The title is replaced only when the new one is non-empty, otherwise the previous title
	 * stays. A summary equal to the literal text "null", in any case, counts as absent and hides
	 * the header.
	 */
	void bindResult(AppListResult result){
		loadingHelper.hideContainer();
		listView.setVisibility(VISIBLE);
		
		if(result.title != null && !result.title.equals("")){
			titleView.setText(result.title);
		}
		if(result.summaryText != null && !result.summaryText.equals("") && !result.summaryText.equalsIgnoreCase("null")){
			summaryView.showSummary();
			summaryView.setSummary(result.summaryText, true);
		}else{
			summaryView.hideSummary();
		}
		
		// The adapter is built from the first result's type and reused afterwards. Each branch
		// casts the stored adapter to its own class, so later results are expected to carry the
		// same type. A type other than 20, 21, 11, 26 or 27 changes only the title and the
		// summary.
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
			adapter.notifyDataSetChanged();
		}else if(result.type == 21){
			
			if(adapter == null){
				adapter = new BoutiqueAppAdapter(getContext());
				((BoutiqueAppAdapter)adapter).setLoadImages(true);
		        ((BoutiqueAppAdapter)adapter).setDownloadTasks(initialApps);
		        listView.setAdapter(adapter);
			}
			
			if(result.apps != null){
				for(BoutiqueApp o : result.apps){
					apps.add(o);
				}
			}
			
			((BoutiqueAppAdapter)adapter).setData(apps);
			adapter.notifyDataSetChanged();
			
		}else if(result.type == 11){
			
			if(adapter == null){
				adapter = new BoutiqueAppAdapter2(getContext());
				((BoutiqueAppAdapter2)adapter).setClickListener(new ItemClickListener(getContext(), null));
				((BoutiqueAppAdapter2)adapter).setLoadImages(true);
		        ((BoutiqueAppAdapter2)adapter).setDownloadTasks(initialApps);
		        ((BoutiqueAppAdapter2)adapter).setDefaultBitmapFromDrawable(getResources().getDrawable(DrawableIds2.default_app_icon));
		        listView.setAdapter(adapter);
			}
			
			if(result.apps != null){
				for(BoutiqueApp o : result.apps){
					// For type 11, only apps with cellsize 6 are added; all the others are
					// dropped.
					if(o.cellsize == 6){
						apps.add(o);
					}
				}
			}
			
			((BoutiqueAppAdapter2)adapter).setApps(apps);
			adapter.notifyDataSetChanged();
			
		}else if(result.type == 26){
			if(adapter == null){
				adapter = new BoutiqueGridAdapter(getContext());
				((BoutiqueGridAdapter)adapter).setPlaceholder(getResources().getDrawable(DrawableIds2.theme_placeholder));
		        ((BoutiqueGridAdapter)adapter).setItemClickListener(new AppPageLoader(getContext(), null));
				((BoutiqueGridAdapter)adapter).setImageEnabled(true);
		        listView.setAdapter(adapter);
			}
			
			if(result.apps != null){
				for(BoutiqueApp o : result.apps){
					apps.add(o);
				}
			}
			
			((BoutiqueGridAdapter)adapter).setApps(apps);
			adapter.notifyDataSetChanged();
		}else if(result.type == 27){
			if(adapter == null){
				adapter = new ThemeAppAdapter(getContext());
				((ThemeAppAdapter)adapter).setPlaceholder(getResources().getDrawable(DrawableIds2.theme_placeholder));
		        ((ThemeAppAdapter)adapter).setDetailOpener(new ThemeAppLoader(getContext(), null));
				((ThemeAppAdapter)adapter).setImageLoadingEnabled(true);
		        listView.setAdapter(adapter);
			}
			
			if(result.apps != null){
				for(BoutiqueApp o : result.apps){
					apps.add(o);
				}
			}
			
			((ThemeAppAdapter)adapter).setApps(apps);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The end test needs both counters positive. For example, maxPage 3 and currentPage 3 post
	 * endCode and reset loading, while currentPage 2 requests pageId 3. startIndex is the count
	 * already bound plus one, so 20 loaded items give 21. The else is bound to the inner if, so a
	 * call made while loading is true does nothing.
	 */
	void loadNextPage(boolean showLoadingProgress){
		
		//判断是否已到末页
		if(currentPage >= maxPage && currentPage > 0 && maxPage > 0){
			loading = false;
			callback.postMessage(endCode);
		}
		
		else //未到末页，可以加载下一页
			
			//检查正在加载的标志和加载器
			if(!loading && loader != null){
				final Bundle bundle = new Bundle();
				bundle.putInt("typeId", typeId);
				bundle.putInt("itp", itemType);
				bundle.putInt("pageId", currentPage + 1);
				if(adapter != null){
					bundle.putInt("startIndex", adapter.getCount() + 1);
				}else{
					bundle.putInt("startIndex", 1);
				}
				// Set before sending, so repeat calls are ignored until something clears the flag.
				loading = true;
				loader.sendRequest(AppListLoader.LOAD_ACTION, bundle);
				// With false, any bottom bar that is showing is hidden.
				if(showLoadingProgress){
					showProgress();
				}else{
					hideProgress();
				}
			}
		}
	
	/**
	 * Inflated and added only once, as a bar 40dp high pinned to the bottom. Later calls only show
	 * it again and replay the fade. It relies on the inflater that onFinishInflate sets.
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
