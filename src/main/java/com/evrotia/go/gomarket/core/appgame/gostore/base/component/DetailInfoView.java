/*
 * Builds and fills the app-detail panel: developer, size, version, update time, download count, a
 * description and an update log. getView inflates a compact or full layout, chosen by setCompact
 * beforehand, and caches its child views in fields. The setters and bind write text into those
 * fields, so they must run after getView. checkDetailOverflow and checkUpdateLogOverflow then
 * start tasks that measure the two long texts and add a tap toggle, reading the package-visible
 * fields and maxCollapsedLines. recycle clears text and listeners and drops every reference.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

/**
 * 应用详情信息组件
 * 
 */
public class DetailInfoView {
	private Context context = null;
	private TextView developerView = null;
	private TextView sizeView = null;
	private TextView versionView = null;
	private TextView updateTimeView = null;
	private TextView downloadCountView = null;
	private TextView detailTitleView = null;
	/**
	 * Package-visible, unlike the other views, so the overflow tasks and touch listeners in this
	 * package can resize, ellipsize and attach listeners to the description and update-log parts.
	 */
	TextView detailView = null;
	LinearLayout detailContainer = null;
	TextView detailExpander = null;
	private TextView updateLogTitleView = null;
	TextView updateLogView = null;
	LinearLayout updateLogContainer = null;
	TextView updateLogExpander = null;
	private ImageView updateLogIcon = null;
	private LinearLayout rootView = null;
	/**
	 * Line limit used when a long description or update log is collapsed; the constructor always
	 * overwrites this default from the screen density.
	 */
	int maxCollapsedLines = 2;
	/**
	 * Read only when getView inflates, so changing it afterwards does not alter a layout already
	 * built.
	 */
	private boolean compact = true;
	public int mode = 0;

	public DetailInfoView(Context context) {
		this.context = context;
		// Density 0.75 gives 2 lines, 1.0 and 1.25 give 4, and 1.5 or 2.0 give 5, so lower-density
		// screens collapse to fewer lines.
		if (DisplayUtils.density < 1f) {
			this.maxCollapsedLines = 2;
		} else if (DisplayUtils.density < 1.5) {
			this.maxCollapsedLines = 4;
		} else {
			this.maxCollapsedLines = 5;
		}
	}

	/**
	 * Inflated without a parent, so the caller attaches rootView; both layouts are searched with
	 * the same ids, and an id absent from the chosen layout leaves its field null.
	 */
	private void inflateViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (compact) {
			rootView = (LinearLayout) inflater.inflate(LayoutIds2.detail_info_compact, null);
		} else {
			rootView = (LinearLayout) inflater.inflate(LayoutIds2.detail_info_full, null);
		}
		developerView = (TextView) rootView.findViewById(IdRes.detail_developer);
		sizeView = (TextView) rootView.findViewById(IdRes.detail_size);
		versionView = (TextView) rootView.findViewById(IdRes.detail_version);
		updateTimeView = (TextView) rootView.findViewById(IdRes.detail_update_time);
		downloadCountView = (TextView) rootView.findViewById(IdRes.detail_download_count);
		updateLogTitleView = (TextView) rootView.findViewById(IdRes.detail_update_log_title);
		updateLogView = (TextView) rootView.findViewById(IdRes.detail_update_log);
		updateLogContainer = (LinearLayout) rootView.findViewById(IdRes.update_log_container);
		updateLogExpander = (TextView) rootView.findViewById(IdRes.update_log_expander);
		updateLogIcon = (ImageView) rootView.findViewById(IdRes.update_log_icon);
		detailTitleView = (TextView) rootView.findViewById(IdRes.detail_description_title);
		detailView = (TextView) rootView.findViewById(IdRes.detail_description);
		detailContainer = (LinearLayout) rootView.findViewById(IdRes.detail_container);
		detailExpander = (TextView) rootView.findViewById(IdRes.detail_expander);
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	public void setVersion(String version) {
		// Null, empty or blank input is replaced by the shared no-value string, so the label never
		// ends bare; setDeveloper, setSize and setDownloadCount follow the same rule.
		if (null == version || "".equals(version.trim())) {
			version = context.getResources().getString(ResString.detail_no_value);
		}
		// Writing is skipped when getView has not run yet or recycle has cleared the view.
		if (null != versionView) {
			versionView.setText(context.getResources().getString(ResString.label_version) + version);
		}
	}

	public void setDeveloper(String developer) {
		if (null == developer || "".equals(developer.trim())) {
			developer = context.getResources().getString(ResString.detail_no_value);
		}
		if (null != developerView) {
			developerView.setText(context.getResources().getString(ResString.label_developer) + developer);
		}
	}

	public void setSize(String size) {
		if (null == size || "".equals(size.trim())) {
			size = context.getResources().getString(ResString.detail_no_value);
		}
		if (null != sizeView) {
			sizeView.setText(context.getResources().getString(ResString.label_size) + size);
		}
	}
	public void setUpdateTime(String updateTime) {
		// Keeps only the text before the first space, so "abc def" becomes "abc"; a value with no
		// space, or whose first space is at index 0, is shown whole. Blank input shows the
		// update-time-missing text instead, and here label and value are joined with a space.
		if (updateTime != null && !"".equals(updateTime.trim())) {
			int len = updateTime.indexOf(" ");
			String date = updateTime;
			if (len > 0) {
				date = updateTime.substring(0, len);
			}
			updateTimeView.setText(context.getResources().getString(ResString.label_update_time) + " " + date);
		} else {
			updateTimeView.setText(context.getResources().getString(ResString.label_update_time) + " "
					+ context.getResources().getString(ResString.update_time_missing));
		}
	}
	public void setDownloadCount(String downloadCount) {
		if (downloadCount == null || "".equals(downloadCount.trim())) {
			downloadCount = context.getResources().getString(ResString.detail_no_value);
		}
		downloadCountView.setText(context.getResources().getString(ResString.label_download_count) + downloadCount);
	}
	public void setDetail(String detail) {
		// 详细说明
		if (!TextUtils.isEmpty(detail)) {
			// The text starts fully expanded with no ellipsis, which lets the overflow task count
			// every line and which the touch listener reads as the expanded state.
			detailView.setText(detail);
			detailView.setMaxLines(Integer.MAX_VALUE);
			detailView.setEllipsize(null);
		} else {
			// Null or empty text hides the title, body and expander container so no empty section
			// remains.
			detailTitleView.setVisibility(View.GONE);
			detailView.setVisibility(View.GONE);
			detailContainer.setVisibility(View.GONE);
		}
	}

	public void setUpdateLog(String updateLog) {
		// 更新日志
		if (!TextUtils.isEmpty(updateLog)) {
			updateLogView.setText(updateLog);
			updateLogView.setMaxLines(Integer.MAX_VALUE);
			updateLogView.setEllipsize(null);
		} else {
			// Same rule as setDetail, with the update log's icon hidden as well.
			updateLogTitleView.setVisibility(View.GONE);
			updateLogView.setVisibility(View.GONE);
			updateLogContainer.setVisibility(View.GONE);
			updateLogIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates a new layout on each call and repoints every view field at it, so call it once,
	 * after setCompact and before bind or any setter.
	 */
	public View getView() {
		inflateViews();
		return rootView;
	}

	/**
	 * A null bean leaves the views untouched. The update log and description are set last, and the
	 * overflow checks should follow, since they measure the text these calls put in.
	 */
	public void bind(AppDetailInfoBean bean) {
		if (null != bean) {
			setDeveloper(bean.mDeveloper);
			setSize(bean.mSize);
			setVersion(bean.mVersion);
			setUpdateTime(bean.mUpdateTime);
			setDownloadCount(bean.mDownloadCount);
			setUpdateLog(bean.mUpdateLog);
			setDetail(bean.mDetail);
		}
	}

	/**
	 * Runs only while both views exist; the task does nothing in the background and measures lines
	 * in onPostExecute on the main thread, after this call has returned.
	 */
	public void checkUpdateLogOverflow() {
		if (null != updateLogContainer && null != updateLogView) {
			new UpdateLogOverflowTask(this).execute(new Void[0]);
		}
	}

	public void checkDetailOverflow() {
		if (null != detailView && null != detailContainer) {
			new DetailOverflowTask(this).execute(new Void[0]);
		}
	}

	/**
	 * Clears text, touch listeners and backgrounds before dropping each reference; afterwards the
	 * context and view fields are null, and the null-checking setters do nothing.
	 */
	public void recycle() {
		if (null != context) {
			context = null;
		}
		if (null != developerView) {
			developerView.setText(null);
			developerView = null;
		}
		if (null != sizeView) {
			sizeView.setText(null);
			sizeView = null;
		}
		if (null != versionView) {
			versionView.setText(null);
			versionView = null;
		}
		if (null != updateTimeView) {
			updateTimeView.setText(null);
			updateTimeView = null;
		}
		if (null != downloadCountView) {
			downloadCountView.setText(null);
			downloadCountView = null;
		}
		if (null != detailTitleView) {
			detailTitleView.setText(null);
			detailTitleView = null;
		}
		if (null != detailView) {
			detailView.setText(null);
			detailView = null;
		}
		if (null != detailContainer) {
			detailContainer.setOnTouchListener(null);
			detailContainer = null;
		}
		if (null != detailExpander) {
			detailExpander.setBackgroundDrawable(null);
			detailExpander = null;
		}
		if (null != updateLogTitleView) {
			updateLogTitleView.setText(null);
			updateLogTitleView = null;
		}
		if (null != updateLogView) {
			updateLogView.setText(null);
			updateLogView = null;
		}
		if (null != updateLogContainer) {
			updateLogContainer.setOnTouchListener(null);
			updateLogContainer = null;
		}
		if (null != updateLogExpander) {
			updateLogExpander.setBackgroundDrawable(null);
			updateLogExpander = null;
		}
		if (null != updateLogIcon) {
			updateLogIcon.setBackgroundDrawable(null);
			updateLogIcon = null;
		}
		if (null != rootView) {
			rootView.setBackgroundDrawable(null);
			rootView = null;
		}
	}
}
