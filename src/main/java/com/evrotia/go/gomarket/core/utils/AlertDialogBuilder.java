/*
 * Collects dialog settings through chained setters and turns them into a ThemedDialog in create().
 * create() inflates one of two layouts, sizes the window, and shows or hides the title, content
 * area, message and buttons according to the stored fields. The content area is chosen by
 * listMode: plain text, a radio list, a check list or a custom view. In the list modes the
 * adapters and click listeners receive the builder itself, so they read and write selectedIndex,
 * checkedItems and the listeners while the dialog is shown. Button clicks go through the
 * Builder*Listener classes, which call the stored DialogInterface listeners and then dismiss the
 * dialog.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.res.DimenRes;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResStyle;

public class AlertDialogBuilder {

	private String title;
	private String message;
	private String content;
	private String positiveText;
	private String neutralText;
	private String negativeText;
	private String singleText;
	private View customView;
	private Context context;
	/**
	 * Entries for list modes 2 and 3; create() reads its length in those modes, so it must be set
	 * before create() is called.
	 */
	CharSequence[] items;
	DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
	DialogInterface.OnClickListener itemClickListener;
	DialogInterface.OnClickListener negativeListener;
	DialogInterface.OnClickListener neutralListener;
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener singleListener;
	/**
	 * 单选时选中的item对应的index
	 */
	int selectedIndex;
	/**
	 * One flag per entry in items for the check list in mode 3; BuilderMultiChoiceListener toggles
	 * entries in place by row position, so its length must be at least items.length.
	 */
	boolean[] checkedItems;
	private Resources resources;
	/**
	 * Selects the content area in create(): 1 shows text, 2 a single choice list, 3 a multiple
	 * choice list and 4 a custom view; any other value, including the default 0, hides the area.
	 */
	private int listMode;
	/**
	 * Size given to customView when it is added to the content area in mode 4.
	 */
	private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Most list rows shown at once before create() caps the list height.
	 */
	private int visibleItemCount;
	/**
	 * Chooses between the custom and the standard dialog layout in create().
	 */
	private boolean customLayout = false;

	public AlertDialogBuilder(Context context) {
		this.context = context;
		resources = context.getResources();
	}

	public AlertDialogBuilder setTitle(int title) {
		// Resolves the resource through the context and delegates to the String overload, so both
		// paths end in the same field.
		setTitle((String) context.getText(title));
		return this;
	}

	public AlertDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public AlertDialogBuilder setMessage(int message) {
		setMessage((String) context.getText(message));
		return this;
	}

	public AlertDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(int positiveText, DialogInterface.OnClickListener positiveListener) {
		return setPositiveButton((String) context.getText(positiveText), positiveListener);
	}

	public AlertDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
		this.positiveText = positiveText;
		this.positiveListener = positiveListener;
		return this;
	}

	public AlertDialogBuilder setNegativeButton(int negativeText, DialogInterface.OnClickListener negativeListener) {
		return setNegativeButton((String) context.getText(negativeText), negativeListener);
	}

	public AlertDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener negativeListener) {
		this.negativeText = negativeText;
		this.negativeListener = negativeListener;
		return this;
	}

	/**
	 * Builds a new dialog from the current field values on each call; the builder keeps its state,
	 * so a second call gives another dialog sharing the same listeners and arrays.
	 */
	public ThemedDialog create() {
		final ThemedDialog dialog = new ThemedDialog(context, ResStyle.dialogTheme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		if (customLayout) {
			view = inflater.inflate(LayoutIds2.alertDialogCustom, null);
		} else {
			view = inflater.inflate(LayoutIds2.alertDialog, null);
		}
		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Window width is the screen width minus the margin on both sides, e.g. a 1080 px screen
		// with a 24 px margin gives 1080 - 48 = 1032 px.
		int w = resources.getDisplayMetrics().widthPixels;
		int margin = (int) resources.getDimension(DimenRes.alertDialogMargin);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = w - 2 * margin;
		dialog.getWindow().setAttributes(lp);
		
		TextView titleView = (TextView) view.findViewById(IdRes.alertTitle);
		LinearLayout titleLayout = (LinearLayout) view.findViewById(IdRes.alertTitleLayout);
		// A null title hides the whole title row, not just the text.
		if (title != null) {
			titleLayout.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
		LinearLayout contentLayout = (LinearLayout) view.findViewById(IdRes.alertContentLayout);
		TextView contentView = (TextView) view.findViewById(IdRes.alertContentText);
		ListView listView = (ListView) view.findViewById(IdRes.alertList);
		View topBar = view.findViewById(IdRes.alertTopBar);
		switch (listMode) {
		case 1:
			topBar.setVisibility(View.GONE);
			
			contentLayout.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			contentView.setText(content);
			break;

		case 2:
			topBar.setVisibility(View.VISIBLE);
			
			contentLayout.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Caps the list at visibleItemCount rows so longer lists scroll; the cast truncates
			// the row height before multiplying, e.g. 10 items, visibleItemCount 5 and a 48.6 px
			// row give 48 * 5 = 240 px.
			if (items.length > visibleItemCount) {
				ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
				layoutParams.height = (int) context.getResources().getDimension(
						DimenRes.listItemHeight)
						* visibleItemCount;
				listView.setLayoutParams(layoutParams);
			}
			// The adapter and click listener get this builder and the dialog, so a tap updates
			// selectedIndex here and calls itemClickListener, which must be set.
			RadioListAdapter adapter = new RadioListAdapter(this, dialog);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new BuilderItemClickListener(this, adapter,
					dialog));
			break;

		case 3:
			topBar.setVisibility(View.VISIBLE);
			
			contentLayout.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (items.length > visibleItemCount) {
				ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
				layoutParams.height = (int) context.getResources().getDimension(
						DimenRes.listItemHeight)
						* visibleItemCount;
				listView.setLayoutParams(layoutParams);
			}
			// Taps toggle checkedItems on this builder and call multiChoiceListener, which must
			// then be non-null.
			CheckListAdapter cAdapter = new CheckListAdapter(this, dialog);
			listView.setAdapter(cAdapter);
			listView.setOnItemClickListener(new BuilderMultiChoiceListener(this,
					dialog));
			break;
		case 4:
			topBar.setVisibility(View.GONE);
			
			contentLayout.setVisibility(View.VISIBLE);
			// Clears whatever the layout placed in the content area so customView is its only
			// child.
			contentLayout.removeAllViews();
			contentLayout.addView(customView, new ViewGroup.LayoutParams(width,
					height));
			dialog.setContentView(view);
			break;
		default:
			topBar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			break;
		}

		// The message does not depend on listMode, so it can appear alongside a list or a custom
		// view.
		TextView messageView = (TextView) view.findViewById(IdRes.alertMessage);
		if (message != null) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}

		Button single = (Button) view.findViewById(IdRes.alertSingleButton);
		Button positive = (Button) view.findViewById(IdRes.alertPositiveButton);
		Button neutral = (Button) view.findViewById(IdRes.alertNeutralButton);
		Button negative = (Button) view.findViewById(IdRes.alertNegativeButton);
		// A single button takes precedence: when singleText is set, the positive, neutral and
		// negative buttons are left untouched.
		if (singleText != null) {
			single.setVisibility(View.VISIBLE);
			single.setText(singleText);
			single.setOnClickListener(new BuilderSingleListener(this, dialog));
		} else {
			// Each of these buttons is shown only when its text is non-null; a listener set
			// without text is never reachable.
			if (positiveText != null) {
				positive.setVisibility(View.VISIBLE);
				positive.setText(positiveText);
				positive.setOnClickListener(new BuilderPositiveListener(this, 
						dialog));
			}
			if (neutralText != null) {
				neutral.setVisibility(View.VISIBLE);
				neutral.setText(positiveText);
				neutral.setOnClickListener(new BuilderNeutralListener(this, dialog));
			}

			if (negativeText != null) {
				negative.setVisibility(View.VISIBLE);
				negative.setText(negativeText);
				negative.setOnClickListener(new BuilderNegativeListener(this, 
						dialog));
			}
		}
		return dialog;
	}
}
