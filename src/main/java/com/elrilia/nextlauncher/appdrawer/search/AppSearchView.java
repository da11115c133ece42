/*
 * Hosts the app-drawer search panel: text typed into the input drives AppSearchManager, whose
 * results or history fill a SearchResultAdapter on a GestureGridView. An empty query shows
 * history, with the clear button wiping it; a non-empty query shows results and turns that button
 * into a market search. Grid gestures arrive through GridGestureListener: a single tap launches
 * after the double-tap timeout, a double tap jumps to the item in the drawer, and a long press
 * enters shaking mode. Fade animations set the animating flag that blocks launches, and their end
 * handler finishes hiding, scrolling or closing the drawer.
 */
package com.elrilia.nextlauncher.appdrawer.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilia.util.DensityUtil;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;
import com.elrilia.nextlauncher.os.R;

import java.util.List;

public class AppSearchView extends RelativeLayout implements TextWatcher, View.OnClickListener, View.OnTouchListener,
		Animation.AnimationListener, TextView.OnEditorActionListener, GridGestureListener {
	/**
	 * launchPending and launchedId carry a grid jump across the hide animation; onAnimationEnd
	 * scrolls the drawer to launchedId and resets both.
	 */
	private boolean launchPending = false;
	private int launchedId = -1;
	private GestureGridView gridView;
	private EditText searchInput;
	private TextView titleText;
	private ImageView clearButton;
	private View noContentView;
	private ImageView noContentImage;
	private TextView noContentText;
	private AppSearchManager searchManager;
	private SearchResultAdapter adapter;
	private Animation showAnimation;
	private Animation hideAnimation;
	private Animation closeAnimation;
	private boolean animating;
	/**
	 * 0 while history is shown, 1 while results are shown; onClick reads it to pick the clear
	 * button's action.
	 */
	private int searchMode;
	private View clearText;
	private View contentView;
	private LongPressRunnable longPressRunnable;

	public AppSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppSearchView(Context context) {
		super(context);
	}

	/**
	 * While an animation runs nothing happens. In shaking mode with items shown, the first dismiss
	 * only stops shaking and redraws; otherwise the panel fades out.
	 */
	public void dismiss() {
		if (animating == false) {
			if (adapter != null && adapter.isShaking()) {
				if (adapter != null && adapter.getCount() != 0) {
					adapter.setShaking(false);
					adapter.notifyDataSetChanged();
				} else {
					animateVisibility(false);
				}
			} else {
				animateVisibility(false);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
		bindListeners();
		updateColumns();
		// Created before the text is cleared below, because the text listener is already attached
		// and onTextChanged needs the manager.
		searchManager = new AppSearchManager(getContext());
		if (LauncherApplication.getPrefs().getScreenSettings().isStatusBar()) {
			setPadding(0, 0, 0, 0);
		}
		clearText.setVisibility(View.GONE);
		searchInput.setText("");
	}

	private void bindListeners() {
		searchInput.addTextChangedListener(this);
		clearButton.setOnClickListener(this);
		clearText.setOnClickListener(this);
		gridView.setGestureListener(this);
		contentView.setOnTouchListener(this);
		gridView.setOnTouchListener(this);
		searchInput.setOnEditorActionListener(this);
		String hint = String.valueOf(searchInput.getHint());
		hint = " " + hint;
		searchInput.setHint(hint);
	}

	private void findViews() {
		gridView = (GestureGridView) findViewById(R.id.gridview);
		searchInput = (EditText) findViewById(R.id.editText);
		titleText = (TextView) findViewById(R.id.titleText);
		clearButton = (ImageView) findViewById(R.id.clearBtn);
		noContentView = findViewById(R.id.noContent);
		noContentImage = (ImageView) findViewById(R.id.noContentImage);
		noContentText = (TextView) findViewById(R.id.noContentText);
		clearText = findViewById(R.id.clearText);
		contentView = findViewById(R.id.content);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		return true;
	}

	/**
	 * Example: a 1080 px screen, 20 px side padding and a 200 px icon width give (1080 - 40) / 200
	 * = 5 columns, with the remainder dropped by integer division.
	 */
	private void updateColumns() {
		int screenWidth = DensityUtil.screenWidth;
		int iconWidth = (int) getResources().getDimension(
				R.dimen.app_search_icon_total_width);
		int desireWidth = (int) (screenWidth - 2 * getResources()
				.getDimension(R.dimen.app_search_main_padding_left_right));
		int cols = desireWidth / iconWidth;
		gridView.setNumColumns(cols);
	}

	/**
	 * The old adapter's shaking is switched off first, which stops animations on its views. The
	 * flag then carries over to the new adapter, so replacing results does not leave shaking mode.
	 * A null list is passed straight through, as onClick does after clearing history.
	 */
	private void setResults(List results) {
		boolean shaking = false;
		if (adapter != null) {
			shaking = adapter.isShaking();
			adapter.setShaking(false);
		}

		adapter = new SearchResultAdapter(results, getContext());
		adapter.setShaking(shaking);
		gridView.setAdapter(adapter);
	}

	/**
	 * Runs from LongPressRunnable after a single tap and does nothing during animations or
	 * shaking. Intents whose component is in the launcher's own package are not launched, but the
	 * item is still added to history.
	 */
	final void launchItem(int index) {
		if (animating || adapter.isShaking()) {
			return;
		}
		final SearchItem searchItem = (SearchItem) adapter.getItem(index);
		if (searchItem != null) {
			Intent intent = searchItem.info.intent;
			if (intent != null) {
				final LauncherApplication app = LauncherApplication
						.getInstance();
				final LauncherHost launcherActivity = app.getLauncherActivity();
				if (launcherActivity != null) {
					boolean launch = true;
					final ComponentName component = intent.getComponent();
					final String HOME_PACKAGE_NAME = "com.elrilia.nextlauncher.os";
					if (component != null) {
						if (component.getPackageName().equals(
								HOME_PACKAGE_NAME)) {
							launch = false;
						}
					}
					if (launch) {
						launcherActivity.launchIntent(intent, null);
					}
				}
			}
			searchManager.addToHistory(searchItem);
		}
	}

	/**
	 * Used by double tap. A folder item (refId other than -1) takes the drawer folder's index, and
	 * any other item takes the shortcut's own index. That id is dispatched with event 3036, the
	 * item is recorded in history, and the id is kept in launchedId so the drawer scrolls there
	 * once the hide animation ends.
	 */
	private void launchFromGrid(int index) {
		if (animating) {
			return;
		}
		SearchItem searchItem = (SearchItem) adapter.getItem(index);
		if (searchItem != null) {
			ShortcutInfo shortcutInfo = searchItem.info;
			int id;
			if (shortcutInfo.refId != -1L) {
				final LauncherApplication app = LauncherApplication
						.getInstance();
				final LauncherHost launcherActivity = app.getLauncherActivity();
				NewAppdrawer3D appDrawer = (NewAppdrawer3D) launcherActivity
						.getScreenView(2);
				id = appDrawer.findFolder(shortcutInfo.refId).index;
			} else {
				id = searchItem.info.index;
			}

			LauncherApplication.dispatchEventWithArgs(2, this, 3036, id,
					(Object[]) null);
			searchManager.addToHistory(searchItem);

			animateVisibility(false);

			launchPending = true;
			launchedId = id;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Also called directly by refresh and reloadHistory with zero counts, since only s is read.
	 * Empty text shows the history list; anything else runs a search. In both cases an empty list
	 * reveals the matching no-content view, which is hidden first on every call.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		noContentView.setVisibility(View.GONE);
		List<SearchItem> results;
		if (s.length() == 0) {
			results = searchManager.getHistory();
			titleText.setText(R.string.app_search_history);
			if (results.size() == 0) {
				noContentView.setVisibility(View.VISIBLE);
				noContentText.setText(R.string.app_search_no_history);
				noContentImage
						.setImageResource(R.drawable.app_search_no_history);
			}

			searchMode = 0;
			clearButton
					.setBackgroundResource(R.drawable.app_search_clear_btn_selector);
			clearText.setVisibility(View.GONE);
		} else {
			results = searchManager.search(s.toString());
			titleText.setText(R.string.app_search_result);
			if (results.size() == 0) {
				noContentView.setVisibility(View.VISIBLE);
				noContentText.setText(R.string.app_search_no_result);
				noContentImage
						.setImageResource(R.drawable.app_search_no_result);
			}

			searchMode = 1;
			clearText.setVisibility(View.VISIBLE);
			clearButton
					.setBackgroundResource(R.drawable.app_search_online_selector);
		}

		setResults(results);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Each animation is created once and reused, with this view as listener so onAnimationStart
	 * and onAnimationEnd manage the animating flag. Showing sets VISIBLE before starting; hiding
	 * leaves visibility to onAnimationEnd.
	 */
	public void animateVisibility(boolean visible) {
		if (visible) {
			if (showAnimation == null) {
				showAnimation = new AlphaAnimation(0.f, 1.f);
				showAnimation.setDuration(300);
				showAnimation.setAnimationListener(this);
			}

			setVisibility(View.VISIBLE);
			startAnimation(showAnimation);
		} else {
			if (hideAnimation == null) {
				hideAnimation = new AlphaAnimation(1.f, 0.f);
				hideAnimation.setDuration(300);
				hideAnimation.setAnimationListener(this);
			}
			startAnimation(hideAnimation);
		}

	}

	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		animating = false;
		// A hide ends with the panel gone, a delayed SearchHideRunnable, the pending drawer scroll
		// if a grid jump started it, and the keyboard closed. A close instead fades the drawer
		// out, with ExitAnimationListener acting when that fade ends. A show focuses the input and
		// opens the keyboard.
		if (animation == hideAnimation) {
			setVisibility(View.GONE);
			postDelayed(new SearchHideRunnable(this), 100);
			if (launchPending) {
				final LauncherApplication app = LauncherApplication
						.getInstance();
				final LauncherHost launcherActivity = app.getLauncherActivity();
				NewAppdrawer3D appDrawer = (NewAppdrawer3D) launcherActivity
						.getScreenView(2);

				appDrawer.scrollToPosition(launchedId);
				launchPending = false;
				launchedId = -1;
			}
			setKeyboardVisible(false);
		} else if (animation == closeAnimation) {
			setVisibility(View.GONE);
			postDelayed(new DrawerHideRunnable(this), 100);
			final LauncherApplication app = LauncherApplication.getInstance();
			final NewAppdrawer3D appDrawer = (NewAppdrawer3D) app
					.getLauncherActivity().getScreenView(2);
			appDrawer.setHasPixelOverlayed(false);
			appDrawer.startAnimation(appDrawer
					.getFadeAnimation(new ExitAnimationListener(this)));
			setKeyboardVisible(false);
		} else if (animation == showAnimation) {
			searchInput.requestFocus();
			setKeyboardVisible(true);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onClick(View v) {
		if (v == clearButton) {
			// History mode wipes stored history and shows the empty-history state. Search mode
			// opens a market search for the encoded text, where a space becomes %20, and shows a
			// toast if starting the activity throws.
			if (searchMode == 0) {
				searchManager.clearHistory();
				setResults(null);
				noContentView.setVisibility(View.VISIBLE);
				noContentText.setText(R.string.app_search_no_history);
				noContentImage
						.setImageResource(R.drawable.app_search_no_history);
			} else {
				Editable s = searchInput.getText();
				if (s != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://search?q="
							+ Uri.encode(s.toString())));

					try {
						getContext().startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(getContext(),
								R.string.app_search_no_market,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else if (v == clearText) {
			// Clearing the text goes through onTextChanged back to history mode; the keyboard is
			// reopened for new input.
			searchInput.setText("");
			clearText.setVisibility(View.GONE);
			setKeyboardVisible(true);
		}
	}

	public void setKeyboardVisible(boolean show) {
		final InputMethodManager inputMgr = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			inputMgr.showSoftInput(searchInput,
					InputMethodManager.SHOW_IMPLICIT);
		} else {
			inputMgr.hideSoftInputFromWindow(searchInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * The apps have changed: the search takes the new list, and feeding the current text back
	 * through onTextChanged rebuilds the results and the empty-state view.
	 */
	public void refresh() {
		updateColumns();
		searchManager.reload();
		onTextChanged(searchInput.getText(), 0, 0, 0);
	}

	/**
	 * Same as refresh, without recomputing the column count.
	 */
	public void reloadHistory() {
		searchManager.reload();
		onTextChanged(searchInput.getText(), 0, 0, 0);
	}

	/**
	 * Uses its own animation object so that onAnimationEnd can tell a Home press from an ordinary
	 * hide and close the drawer as well.
	 */
	public void onHomePressed() {
		if (closeAnimation == null) {
			closeAnimation = new AlphaAnimation(1.f, 0.f);
			closeAnimation.setDuration(300);
			closeAnimation.setAnimationListener(this);
		}
		startAnimation(closeAnimation);
	}

	@Override
	public boolean onSingleTap(int index) {
		setKeyboardVisible(false);
		if (longPressRunnable == null) {
			longPressRunnable = new LongPressRunnable(this);
		}
		longPressRunnable.arm(index);
		// Launch after the double-tap timeout so a double tap can cancel it
		postDelayed(longPressRunnable,
				ViewConfiguration.getDoubleTapTimeout());
		return true;
	}

	@Override
	public void onLongPress(int index) {
		setKeyboardVisible(false);
		// A long press only switches the adapter into shaking mode, which shows uninstall buttons
		// for non-system apps.
		performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		if (adapter != null) {
			adapter.setShaking(true);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onDoubleTap(int index) {
		// Cancels the single-tap launch posted by onSingleTap, so a double tap only jumps to the
		// item, and in shaking mode does nothing else.
		removeCallbacks(longPressRunnable);
		if (!adapter.isShaking()) {
			launchFromGrid(index);
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch still reaches normal handling after the keyboard is hidden.
		setKeyboardVisible(false);
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns false so the editor's default handling of the action still runs.
		setKeyboardVisible(false);
		return false;
	}
}
