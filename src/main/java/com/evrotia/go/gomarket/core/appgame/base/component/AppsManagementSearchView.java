/*
 * Provides the app-market search panel: a text field with search, clear and back buttons over four
 * lists (history, suggestions/results, recommendations) and a loading area. onFinishInflate looks
 * up and wires every child view and must run before the other methods, since almost every field
 * stays null until then. search() fills the history list from stored queries and starts a lookup
 * through SearchDataHelper. onClick, the Enter key and the editor listener lead to performSearch,
 * which starts a fresh RecommendedAppLoader whose pages accumulate in results. The scroll listener
 * requests further pages, and refresh requests go through the handler as message 4.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.bean.SearchHistoryItem;
import com.evrotia.go.gomarket.core.appgame.base.statistics.PackageCallbackHelper;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.request.RecommendedAppLoader;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.base.utils.SearchDataHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.List;

public class AppsManagementSearchView extends RelativeLayout
		implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	EditText searchInput;

	FrameLayout resultContainer;

	ListView suggestList;

	private ImageButton backButton;

	Button searchButton;

	Button clearTextButton;

	LinearLayout loadingLayout = null;

	private Context context = null;

	private LayoutInflater inflater = null;

	/**
	 * Query string.
	 */
	String keyword = "";

	private int fromType = -1;

	/**
	 * Pager of searching result.
	 */
	RecommendedAppLoader pager = null;

	/**
	 * Result items of the current query across all loaded pages; emptied when a new query starts
	 * and in reset().
	 */
	ArrayList<BoutiqueApp> results = new ArrayList<BoutiqueApp>();

	private CommonProgress loadMoreProgress = null;

	private FrameLayout.LayoutParams progressLayoutParams = null;

	/**
	 * Searching result adapter.
	 */
	BoutiqueAppAdapter4 resultAdapter = null;

	/**
	 * Passed to the result adapter as its source tag whenever it changes.
	 */
	private String searchText = "";

	/**
	 * Starts at 48dp and is replaced by the measured header height on every layout pass.
	 */
	private float headerHeight = DisplayUtils.dipToPx(48.0F);

	private OnClickListener backListener = null;
	AppsManagementCleanHistoryView historyView = null;
	ListView historyList = null;
	HistoryAdapter historyAdapter = null;
	ListView recommendList = null;
	ContainerSummaryView summaryView = null;
	RankAdapter recommendAdapter = null;
	/**
	 * Last trimmed text handled by search(), used to skip a repeated lookup while the history list
	 * is already showing entries.
	 */
	String lastSearch = "";

	/**
	 * Created once when the view is constructed; getContext() is usable here because field
	 * initializers run after the superclass constructor. Shown when the user scrolls to the end
	 * with no pages left.
	 */
	Toast emptyToast = Toast.makeText(getContext(), ResString.no_more_data,
			Toast.LENGTH_SHORT);

	private OnFocusChangeListener focusListener = new SearchFocusListener(
			this);

	TextWatcher textWatcher = new SearchTextWatcher(this);

	private OnClickListener editClickListener = new SearchCloseListener(
			this);

	private OnTouchListener touchListener = new SearchTouchListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new DockSlot(this);

	/**
	 * refreshResults() and handleEvent() post message 4 here.
	 */
	Handler handler = new SearchResultHandler(this);

	private View networkErrorView;

	public AppsManagementSearchView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	/**
	 * Keeps the adapter's page tag in step with the query; before initSuggestList() the adapter is
	 * null and only the field changes.
	 */
	private void setKeyword(final String keyword) {
		this.keyword = keyword;
		if (resultAdapter != null) {
			resultAdapter.setPageTag(keyword);
		}
	}

	final void setSearchText(final String text) {
		this.searchText = text;
		if (resultAdapter != null) {
			resultAdapter.setSourceTag(text);
		}
	}

	/**
	 * The early return skips a lookup when the non-empty text equals lastSearch and the history
	 * list is visible with entries, so typing "map" twice with history shown runs only the first
	 * lookup. An empty key still loads history but never reaches the network search.
	 */
	public void search() {
		String key = searchInput.getText().toString().trim();
		if (key == null
				|| (key.equals(lastSearch) && (!key.equals("")
						&& historyList.getVisibility() == View.VISIBLE && historyAdapter
						.getCount() > 0))) {
			return;
		}
		lastSearch = key;
		List<String> history = SearchDataHelper.getSearchHistory(context, key);
		if (history != null && history.size() > 0) {
			List<SearchHistoryItem> pairs = new ArrayList<SearchHistoryItem>();
			for (String item : history) {
				pairs.add(new SearchHistoryItem(34521, item));
			}
			historyList.setVisibility(View.VISIBLE);
			historyAdapter.setItems(pairs);
			historyList.setSelection(0);
			// lastSearch was just set to key, so the clean-history footer is shown only when the
			// input is empty.
			if (this.lastSearch.equals("")) {
				historyView.showCleanHistory();
			}
		} else {
			historyAdapter.setItems(null);
			historyList.setVisibility(View.GONE);
		}
		// With empty input and no stored history nothing is left to show, so both result areas are
		// hidden.
		if (key == null || key.equals("")) {
			if (history == null || history.size() <= 0) {
				suggestList.setVisibility(View.GONE);
				resultContainer.setVisibility(View.GONE);
			}
			return;
		}
		SearchKeyCallback callback = new SearchKeyCallback(this);
		SearchDataHelper.searchApps(getContext(), key, 1,
				1, callback);
	}

	/**
	 * Cached recommendations are shown at once and the loading area hidden; otherwise the list is
	 * made visible and filled later by the request callback.
	 */
	public void loadRecommendApps() {
		List<BoutiqueApp> cache = SearchDataHelper
				.getCachedRecommendations(context);
		if (cache != null && cache.size() > 0) {
			loadingLayout.setVisibility(View.GONE);
			recommendList.setVisibility(View.VISIBLE);
			recommendAdapter.setItems(cache);
		} else {
			recommendList.setVisibility(View.VISIBLE);
			SearchDataHelper.requestRecommendations(getContext(),
					1,
					new SearchJsonCallback(this));
		}
	}

	public void setFromType(int fromeType) {
		this.fromType = fromeType;
	}

	/**
	 * Order matters: createHistoryView() assigns historyView, which the next line uses, and
	 * headers and footers are added before setAdapter, which older ListView versions require.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = LayoutInflater.from(context);
		searchInput = (EditText) findViewById(IdRes.search_edit);
		searchInput.setOnFocusChangeListener(focusListener);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnClickListener(editClickListener);
		searchInput
				.setOnEditorActionListener(new AppsSearchEditorListener(this));

		resultContainer = (FrameLayout) findViewById(IdRes.search_result_container);
		suggestList = (ListView) findViewById(IdRes.search_result_list);

		backButton = (ImageButton) findViewById(IdRes.search_back_btn);
		searchButton = (Button) findViewById(IdRes.search_btn);
		clearTextButton = (Button) findViewById(IdRes.search_clear_btn);

		historyList = (ListView) findViewById(IdRes.search_history_list);
		historyList.addFooterView(this.createHistoryView(), null, false);
		this.historyView.hideCleanHistory();
		historyAdapter = new HistoryAdapter(getContext());
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(itemClickListener);
		historyList.setOnTouchListener(touchListener);

		recommendList = (ListView) findViewById(IdRes.search_recommend_list);
		summaryView = (ContainerSummaryView) inflater.inflate(
				LayoutIds2.container_summary_view, null);
		recommendList.addHeaderView(summaryView, null, false);
		this.summaryView.hideSummary();
		View other = inflater.inflate(LayoutIds2.search_recommend_header,
				null);
		recommendList.addHeaderView(other, null, false);
		recommendAdapter = new RankAdapter(getContext());
		recommendList.setAdapter(recommendAdapter);
		recommendList.setOnItemClickListener(itemClickListener);
		recommendList.setOnTouchListener(touchListener);

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearTextButton.setOnClickListener(this);

		suggestList.setOnItemClickListener(this);
		suggestList.setOnScrollListener(this);

		loadingLayout = (LinearLayout) findViewById(IdRes.search_loading);
		ProgressBar pb = (ProgressBar) loadingLayout.findViewById(IdRes.pb);
		pb.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
		pb.setIndeterminateDrawable(getContext().getResources().getDrawable(
				DrawableIds2.loading_progress));
		loadingLayout.setVisibility(View.GONE);

		// Creates resultAdapter; until this runs setKeyword and setSearchText leave the adapter
		// untouched.
		initSuggestList();
		// Connectivity is checked only once, at inflate time.
		if (!NetworkCodeUtils.isNetworkConnected(getContext())) {
			showNetworkError();
		}
	}

	private View createHistoryView() {
		historyView = (AppsManagementCleanHistoryView) inflater.inflate(
				LayoutIds2.apps_management_clean_history_view, null);
		this.historyView
				.setCleanClickListener(new SearchClearListener(this));
		return historyView;
	}

	private void initSuggestList() {
		resultAdapter = new BoutiqueAppAdapter4(getContext());
		suggestList.setAdapter(resultAdapter);
		suggestList.setOnTouchListener(new SearchTouchDismissListener(this));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		RelativeLayout header = (RelativeLayout) findViewById(IdRes.search_header);
		headerHeight = header.getHeight();
	}

	/**
	 * The stub is inflated only once and the result cached, because an inflated ViewStub leaves
	 * the hierarchy and a second lookup by its id would return null. The text and tip are hidden,
	 * leaving only the retry button. Any exception is printed and swallowed.
	 */
	private void showNetworkError() {
		AppsManagementActivity.reportEvent("",
				26001, 13024,
				-1, null, null);
		try {
			if (networkErrorView == null) {
				ViewStub stub = (ViewStub) findViewById(IdRes.search_error_stub);
				stub.inflate();
				networkErrorView = this.findViewById(IdRes.error_view);
			}
			if (networkErrorView != null) {
				networkErrorView.setVisibility(View.VISIBLE);
				TextView errorView = (TextView) networkErrorView
						.findViewById(IdRes.error_text);
				errorView.setVisibility(View.GONE);
				networkErrorView.findViewById(IdRes.error_tip).setVisibility(
						View.GONE);

				Button addBtn = (Button) networkErrorView
						.findViewById(IdRes.error_retry_btn);
				addBtn.setVisibility(View.VISIBLE);
				addBtn.setOnClickListener(new SearchRetryClickListener(this));
				addBtn.setText(ResString.retry);
				networkErrorView.findViewById(IdRes.error_btn_container)
						.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The search button shows the result area, hides history and the keyboard, and saves the query
	 * on a background thread before searching.
	 */
	@Override
	public void onClick(View v) {
		if (backButton == v) {
			performBack();
		} else if (clearTextButton == v) {
			searchInput.setText("");
			setKeyboardVisible(true);
		} else if (searchButton == v) {
			resultContainer.setVisibility(View.VISIBLE);
			suggestList.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
			setKeyboardVisible(false);
			new SearchTextThread(this, "saveSearchHistory").start();
			performSearch(searchInput.getText().toString().trim());
		}
	}

	/**
	 * Three cases. Blank input shows a toast and hides the results. The same query as the current
	 * keyword re-shows existing results, or hides the area only when no page is loading. A new
	 * query resets the pager and results and marks loading before the request, so the scroll
	 * listener cannot start a second one.
	 */
	final void performSearch(String query) {
		if (query != null) {
			query = query.trim();
		}
		if (query == null || query.equals("")) {
			String key = context.getString(ResString.search_empty_keyword);
			Toast.makeText(context, key, Toast.LENGTH_SHORT).show();
			resultContainer.setVisibility(View.GONE);
			suggestList.setVisibility(View.GONE);
		} else if (query.equals(keyword)) {
			if (resultAdapter != null && resultAdapter.getCount() > 0) {
				resultContainer.setVisibility(View.VISIBLE);
				suggestList.setVisibility(View.VISIBLE);
			} else if (!pager.isLoading()) {
				resultContainer.setVisibility(View.GONE);
				suggestList.setVisibility(View.GONE);
			}
		} else {
			resultContainer.setVisibility(View.VISIBLE);
			suggestList.setVisibility(View.VISIBLE);
			this.setKeyword(query);
			ClickStatistics.recordSearch(context, 1, keyword, false);
			pager = new RecommendedAppLoader();
			results.clear();
			pager.setLoading(true);
			requestSearchPage();
			if (this.summaryView != null) {
				this.summaryView.hideSummary();
				this.recommendAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Requests the page after the pager's current one: pageId -1 gives page 1, pageId 3 gives page
	 * 4. The current session id goes with each request.
	 */
	private void requestSearchPage() {
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		// -1 means no page loaded yet; request the page after the current one
		int pageId = pager.pageId != -1 ? pager.pageId
				: 0;
		LauncherModel callback = new LauncherModel(this);
		int sessionId = AppUtils.getInstance(context).getSessionId();
		pager.requestApps(context, keyword, 0,
				2, pageId + 1, callback, sessionId);
		showLoadingProgress();
	}

	/**
	 * The progress view is inflated once and reused. With results already on screen it becomes a
	 * 40dp bar pinned to the bottom with a background; otherwise it is centred with none. It is
	 * removed before being added so it is never attached twice and ends up on top.
	 */
	private void showLoadingProgress() {
		if (loadMoreProgress == null) {
			loadMoreProgress = (CommonProgress) inflater.inflate(
					LayoutIds2.common_progress, null);
		}
		if (suggestList.getChildCount() > 0 && results != null
				&& results.size() > 0) {
			progressLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					DisplayUtils.dipToPx(40.0F),
					Gravity.BOTTOM);
			loadMoreProgress.setBackgroundResource(DrawableIds2.progress_background);
		} else {
			progressLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					DisplayUtils.dipToPx(40.0F),
					Gravity.CENTER);
			loadMoreProgress.setBackgroundDrawable(null);
		}
		resultContainer.removeView(loadMoreProgress);
		resultContainer.addView(loadMoreProgress, progressLayoutParams);
		loadMoreProgress.setVisibility(View.VISIBLE);
		loadMoreProgress.startAnimation(AnimationHelper.getInstance().fadeAnimation);
	}

	final void hideLoadingProgress() {
		if (loadMoreProgress != null) {
			loadMoreProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Refreshing is done by the handler on message 4.
	 */
	public void refreshResults() {
		handler.sendEmptyMessage(4);
	}

	/**
	 * Scans the adapter for the first app whose appid, parsed as a long, equals the task id; an
	 * appid that fails to parse counts as 0. Only that app's progress and state are updated, and
	 * the list is redrawn only when its index lies within the visible positions.
	 */
	public void updateDownloadState(final DownloadTask task) {
		if (this.results == null || task == null) {
			return;
		}
		int first = suggestList.getFirstVisiblePosition();
		int last = suggestList.getLastVisiblePosition();
		Long taskId = task.getTaskId();
		long id;
		int length = resultAdapter.getCount();
		BoutiqueApp app;
		for (int i = 0; i < length; i++) {
			app = (BoutiqueApp) resultAdapter.getItem(i);
			try {
				id = Long.valueOf(app.info.appid);
			} catch (NumberFormatException e) {
				id = 0;
				e.printStackTrace();
			}
			if (taskId.longValue() == id) {
				app.downloadState.alreadyDownloadPercent = task.getProgress();
				app.downloadState.state = task.getState();
				if (i >= first && i <= last) {
					resultAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Focus is requested first because the soft keyboard is shown only for a focused view.
	 */
	public void setKeyboardVisible(boolean isShow) {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isShow) {
			if (!searchInput.isFocused()) {
				searchInput.requestFocus();
			}
			imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(this.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void setBackListener(OnClickListener listener) {
		backListener = listener;
	}

	/**
	 * Without a listener this only hides the keyboard; the listener receives backButton as the
	 * clicked view.
	 */
	public void performBack() {
		setKeyboardVisible(false);
		if (backListener != null) {
			backListener.onClick(backButton);
		}
	}

	/**
	 * Only key-down Enter and Back are consumed; their key-up events and all other keys go to the
	 * normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean res = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.onClick(searchButton);
			setKeyboardVisible(false);
			res = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			performBack();
			res = true;
		} else {
			res = super.dispatchKeyEvent(event);
		}
		return res;
	}

	/**
	 * Result codes 1001 and 1002 trigger a refresh; any other code is ignored.
	 */
	public void handleEvent(String action, int result) {
		switch (result) {
			case 1001 :
			case 1002 :
				handler.sendEmptyMessage(4);
				break;
			default :
				break;
		}
	}

	/**
	 * Image loading pauses while the user drags or flings. At rest, a next page is requested once
	 * the last visible row is within three of the end: with 20 rows, last position 17 qualifies
	 * because 17 >= 20 - 3. This happens only while pageId < pageCount and no request is running.
	 * The visible range passed to the image loader has header rows subtracted and is clamped to
	 * the count.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
				ImageLoader.getInstance().pause();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING :
				ImageLoader.getInstance().pause();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
				if (view.getLastVisiblePosition() >= view.getCount() - 3
						&& pager.pageId < pager.pageCount) {
					if (!pager.isLoading()) {
						pager.setLoading(true);
						requestSearchPage();
					}
				}

				if (view.getLastVisiblePosition() >= view.getCount() - 1
						&& pager.pageId >= pager.pageCount) {
					emptyToast.show();
				}

				int start = view.getFirstVisiblePosition();
				int end = view.getLastVisiblePosition();
				if (view instanceof ListView) {
					ListView listView = (ListView) view;
					int headerCnt = listView.getHeaderViewsCount();
					start -= headerCnt;
					end -= headerCnt;
				}
				if (end >= view.getCount()) {
					end = view.getCount() - 1;
				}
				ImageLoader.getInstance().setVisibleRange(start, end);
				ImageLoader.getInstance().clearCache();
				break;
			default :
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Positions outside the adapter are ignored. A positive treatment and a non-empty callback URL
	 * are stored under the app's package name before the detail screen opens. A fromType of 9
	 * opens it with 16, any other with 2.
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		if (position < 0 || position >= resultAdapter.getCount()) {
			return;
		}
		BoutiqueApp app = (BoutiqueApp) resultAdapter.getItem(position);
		if (app.info.treatment > 0) {
			PackageCallbackHelper.saveTreatment(app.info.packname,
					app.info.treatment);
		}
		if (app.info.icbackurl != null && !app.info.icbackurl.equals("")) {
			PackageCallbackHelper.saveCallbackUrl(app.info.packname,app.info.icbackurl);
		}
		ClickStatistics.recordSearch(context, 1, keyword, true);
		int fromType2 = (this.fromType == 9
				? 16
				: 2);
		AppDetailNavigator.openBoutiqueApp(context, app, fromType2, position,
				true);
	}

	/**
	 * Returns false when either the result list or the history list is visible with items, true
	 * otherwise.
	 */
	public boolean isSearchEmpty() {
		return (this.resultAdapter.getCount() > 0 && this.suggestList
				.getVisibility() == View.VISIBLE)
				|| (this.historyAdapter.getCount() > 0 && historyList
						.getVisibility() == View.VISIBLE)
				? false
				: true;
	}

	/**
	 * The text watcher is detached while the text is cleared, so clearing does not start a new
	 * lookup, then reattached.
	 */
	public void reset() {
		this.hideLoadingProgress();
		if (this.results != null) {
			this.results.clear();
			this.resultAdapter.setApps(this.results);
			this.searchInput.removeTextChangedListener(this.textWatcher);
			this.searchInput.setText("");
			if (this.clearTextButton != null) {
				this.clearTextButton.setVisibility(View.INVISIBLE);
			}
			setKeyword("");
			this.searchInput.addTextChangedListener(this.textWatcher);
			this.historyAdapter.setItems(null);
			this.historyList.setVisibility(View.GONE);
		}
	}
}
