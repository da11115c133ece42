/*
 * Lists the styles of one widget package as dock model icons and lets the user add a style by
 * tapping or dragging it. setWidgetInfo reads the style arrays in the widget package's resources
 * into GoWidgetItemEntry objects and adds an icon for each style whose preview drawable loads. A
 * tap plays the model animation, and then onModelAnimationEnd records the widget as pending on the
 * launcher activity and dispatches the tapped entry. A long press scales the icon up; when that
 * ends, a drag starts from the dock, or the icon bounces back if dragging is locked.
 * DockConfig.enabled guards the tap path, and animating blocks taps during scale animations.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.animation.BounceInterpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.view.GLView;
import com.go.gl.view.GLView.OnClickListener;
import com.go.gl.view.GLView.OnLongClickListener;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.image.DrawableLoader;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.gl.widget.ext.IconViewListener;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.dock.Dock;
import com.elrilia.nextlauncher.dock.DockConfig;
import com.elrilia.nextlauncher.dock.DockLinearLayout;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
import com.elrilia.nextlauncher.gowidget.GoWidgetItemEntry;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.IconBitmaps;
import com.elrilia.util.StylePrefixUtil;

import java.util.ArrayList;

public class WidgetDetailLayout extends DockLinearLayout implements OnClickListener, OnLongClickListener, IconViewListener, AnimationListener {

	/**
	 * Set by parseStyles from the package's configname string, but only when the package has no
	 * configlist array.
	 */
	private String configName = "";
	private GoWidgetEntry widgetInfo;
	/**
	 * Assigned only by parseStyles, and only when a configlist array or a configname string is
	 * found.
	 */
	private boolean hasConfig;
	/**
	 * The view last tapped or long-pressed; both animation-end callbacks read its tag.
	 */
	private GLView pressedView;
	private Animation longClickAnimation;
	
	/**
	 * Reused buffers: location receives the pressed view's window position, and animParams goes to
	 * startDrag with slots 2 and 4 filled in.
	 */
	private int[] location = new int[2];
	private float[] animParams = new float[5];
	
	/**
	 * True between the start and end of each scale animation this layout listens to; taps are
	 * ignored meanwhile.
	 */
	private boolean animating = false;
	
	public WidgetDetailLayout(Context context) {
		super(context);
	}

	@Override
	public void onClick(GLView v) {
		if (animating) return;
		// A tap is ignored while DockConfig.enabled is raised; this class raises it here and
		// clears it in onModelAnimationEnd.
		if (!DockConfig.enabled) {
			GLModel3DView modelView = (GLModel3DView)v.findViewById(R.id.model);
			if (modelView != null) {
				pressedView = v;
				DockConfig.enabled = true;
				modelView.playModelAnimation(this);
			}
		}
	}
	
	public void setWidgetInfo(GoWidgetEntry widgetItemEntry) {
		widgetInfo = widgetItemEntry;
		ArrayList<GoWidgetItemEntry> styles = new ArrayList<GoWidgetItemEntry>();
		// parseStyles fills the list, and styles whose preview fails to load are skipped, so there
		// can be fewer icons than styles.
		parseStyles(widgetItemEntry, styles);
		for (GoWidgetItemEntry item : styles) {
			IconView icon = createIcon(item);
			if (icon != null) {
				addView(icon);
			}
		}
		// Only the local list is cleared; each added icon keeps its entry as its tag.
		styles.clear();
	}
	
	private IconView createIcon(GoWidgetItemEntry item) {
		IconView icon = (IconView)layoutInflater.inflate(R.layout.model_icon, null);
		icon.setClickEffectEnabled(false);
		GLModel3DView modelView = (GLModel3DView) icon.getChildAt(0);
		modelView.setModelType(1);
		modelView.setAutoRotate(false);
		// The key is the package name followed directly by the style key, e.g. package "p" with
		// type 3 gives "p3"; with no styletypelist the key stays null and the result is "pnull".
		String key = item.packageName + item.key;
		Bitmap bitmap = LauncherApplication.getDockModel().getBitmap(key);
		if (bitmap == null) {
			Drawable drawable = loadDrawable(item);
			// Returning null makes setWidgetInfo skip this style.
			if (drawable == null) {
				return null;
			}
			bitmap = IconBitmaps.createIconBitmap(drawable, mContext);
			LauncherApplication.getDockModel().putBitmap(key, bitmap);
		}
		modelView.setTexture(key, bitmap);
		GLTextViewWrapper textView = (GLTextViewWrapper) icon.getChildAt(1);
		textView.setSingleLine();
		textView.setTextSize(11);
		textView.setMaxWidth(DensityUtil.dipToPx(78.0F));
		textView.setText(item.title);
		ThemeManager mThemeManager = ThemeManager.getInstance();
		textView.setTextColor((Integer) ((com.elrilia.theme.bean.TypedValueBean) mThemeManager.shareTheme.dockBean.getTextColor("appicon_text_color")).value);
		icon.setTag(item);
		icon.setOnClickListener(this);
		// Long press starts the drag path in onLongClick, and tap starts the model animation in
		// onClick.
		icon.setOnLongClickListener(this);
		return icon;
	}
	
	private Drawable loadDrawable(GoWidgetItemEntry item) {
		Drawable drawable = DrawableLoader.getInstance(mContext.getApplicationContext()).loadDrawable(item.resources, item.previewId);
		return drawable;
	}
	
	private void parseStyles(GoWidgetEntry widgetItem, ArrayList<GoWidgetItemEntry> styles) {
		
		// Null inputs leave styles unchanged.
		if (widgetItem == null || styles == null) {
			return;
		}
		
		// every list below is matched to the entries added here, starting from the first new one
		int flag = styles.size();

		String packageName = widgetItem.providerInfo.provider.getPackageName();
		// An empty package name adds no entries.
		if (packageName.equals("")) {
			return;
		}
		PackageManager pm = getContext().getPackageManager();
		Resources res = null;
		try {
			// get resource bundle.
			res = pm.getResourcesForApplication(packageName);
			// get string prefix.
			String prefix = StylePrefixUtil.getPrefix(packageName);
			
			// widget preview bundle list
			int styleRid = res.getIdentifier(prefix + "stylepreviewlist", "array", packageName);
			// getIdentifier returns 0 for a missing resource, so every array here is optional.
			if (styleRid > 0) {
				String[] stylePreviewList = res.getStringArray(styleRid);
				for (String stylePreviewName : stylePreviewList) {
					int drawableId = res.getIdentifier(stylePreviewName, "drawable", packageName);
					// A preview name whose drawable is not found creates no entry, and the later
					// lists are still matched by position only against the entries that were
					// created.
					if (drawableId != 0) {
						GoWidgetItemEntry item = new GoWidgetItemEntry();
						item.previewId = drawableId;
						item.resources = res;
						item.packageName = packageName;
						styles.add(item);
					}
				}
			}
			
			// widget style name list
			styleRid = res.getIdentifier(prefix + "stylenamelist", "array", packageName);
			if (styleRid > 0) {
				String[] styleNames = res.getStringArray(styleRid);
				// The index advances only for names that resolve, so when a string is missing the
				// next title goes to the same entry.
				int index = flag;
				for (String styleName : styleNames) {
					int stringId = res.getIdentifier(styleName, "string", packageName);
					if (stringId != 0) {
						// Example: with flag 0 and three entries, list positions 0..2 fill entries
						// 0..2, and a fourth value makes styles.get throw.
						GoWidgetItemEntry item = styles.get(index);
						String title =  res.getString(stringId);
						item.title = title;
						index++;
					}
				}
			}
			
			// widget style type list
			styleRid = res.getIdentifier(prefix + "styletypelist", "array", packageName);
			if (styleRid > 0) {
				int[] styleTypes = res.getIntArray(styleRid);
				int index = flag;
				for (int type : styleTypes) {
					GoWidgetItemEntry item = styles.get(index);
					item.type = type;
					// The type also becomes the string key that createIcon uses in the bitmap
					// cache key.
					item.key = String.valueOf(type);
					index++;
				}
			}
			
			// widget style rowlist
			styleRid = res.getIdentifier(prefix + "rowlist", "array", packageName);
			if (styleRid > 0) {
				int[] rowArray = res.getIntArray(styleRid);
				int index = flag;
				for (int row : rowArray) {
					GoWidgetItemEntry item = styles.get(index);
					item.heightCells = row;
					index++;
				}
			}
			
			// widget style columnlist
			styleRid = res.getIdentifier(prefix + "columnlist", "array", packageName);
			if (styleRid > 0) {
				int[] columnArray = res.getIntArray(styleRid);
				int index = flag;
				for (int column : columnArray) {
					GoWidgetItemEntry item = styles.get(index);
					item.widthCells = column;
					index++;
				}
			}

			// widget style layoutidlist
			styleRid = res.getIdentifier(prefix + "layoutidlist", "array", packageName);
			if (styleRid > 0) {
				String[] layoutIdArray = res.getStringArray(styleRid);
				int index = flag;
				for (String layocutId : layoutIdArray) {
					GoWidgetItemEntry item = styles.get(index);
					item.layout = layocutId;
					index++;
				}
			}

			// widget style minwidthlist
			styleRid = res.getIdentifier(prefix + "minWidth", "array", packageName);
			if (styleRid > 0) {
				int[] minWidthArray = res.getIntArray(styleRid);
				int index = flag;
				for (int minWidth : minWidthArray) {
					GoWidgetItemEntry item = styles.get(index);
					item.minWidth = minWidth;
					index++;
				}
			}

			// widget style minheightlist
			styleRid = res.getIdentifier(prefix + "minHeight", "array", packageName);
			if (styleRid > 0) {
				int[] minHeightArray = res.getIntArray(styleRid);
				int index = flag;
				for (int minHeight : minHeightArray) {
					GoWidgetItemEntry item = styles.get(index);
					item.minHeight = minHeight;
					index++;
				}
			}

			// widget style configlist
			styleRid = res.getIdentifier(prefix + "configlist", "array", packageName);
			// A per-style configlist takes priority; otherwise a single non-empty configname
			// string is copied to every new entry.
			if (styleRid > 0) {
				hasConfig = true;
				String[] configName = res.getStringArray(styleRid);
				int index = flag;
				for (String config : configName) {
					GoWidgetItemEntry item = styles.get(index);
					item.configActivity = config;
					index++;
				}
			} else {
				// configname is looked up without the style prefix.
				int configNameRid = res.getIdentifier("configname", "string", packageName);
				if (configNameRid > 0) {
					configName = res.getString(configNameRid);
					hasConfig = configName.equals("") ? false : true;
					if (hasConfig) {
						int size = styles.size();
						for (int i = flag; i < size; i++) {
							styles.get(i).configActivity = configName;
						}
					}
				}
			}
	
			// settinglist moves flag itself instead of a local index, and no list is read after
			// it.
			styleRid = res.getIdentifier(prefix + "settinglist", "array", packageName);
			if (styleRid > 0) {
				String[] settings = res.getStringArray(styleRid);
				for (String setting : settings) {
					GoWidgetItemEntry item = styles.get(flag);
					item.configureClass = setting;
					flag++;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// getResourcesForApplication is the first call in the try, so a missing package adds
			// no entries.
			e.printStackTrace();
		} catch (Exception e) {
			// Any other failure, such as a list longer than the entries, stops parsing but keeps
			// the entries and fields set so far.
			Log.e("parseWidget", "Parse default style data error.");
		}
	}

	@Override
	public boolean onLongClick(GLView v) {
		// The long-press animation is created once and reused, and onAnimationEnd tells it apart
		// by identity.
		if (longClickAnimation == null) {
			longClickAnimation = new ScaleAnimation(1.0f, 1.21f, 1.0f, 1.21f, 1, 0.5f, 1, 0.5f);
			longClickAnimation.setAnimationListener(this);
			longClickAnimation.setDuration(200);
		}
		v.startAnimation(longClickAnimation);
		pressedView = v;
		return true;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		LauncherHost activity = LauncherApplication.getInstance().getLauncherActivity();
		// Only the end of the long-press scale can start a drag; the bounce-back animation also
		// ends here, but it only clears animating.
		if (activity != null && animation == longClickAnimation) {
			Dock dock = (Dock)activity.getScreenView(5);
			if (!dock.isDragLocked()) {
				DragController dragController = activity.getDragController();
				pressedView.getLocationInWindow(location);
				// Slot 2 receives the dock depth for the 1.21 scale the icon reached, and slot 4
				// receives 128.0; the other slots keep their previous values.
				animParams[2] = dock.getDepthForScale(1.21f);
				animParams[4] = 128.0f;
				int[] fromDockOffet = new int[2];
				// The view's window position is converted into dock coordinates and used as the
				// drag origin.
				dock.mapWindowToDock(location[0], location[1], fromDockOffet);
				GoWidgetItemEntry widgetItemEntry = (GoWidgetItemEntry)pressedView.getTag();
				dragController.startDrag(pressedView, fromDockOffet[0], fromDockOffet[1], dock, widgetItemEntry, 1, animParams, 0.0f);
				((LauncherActivity)activity.getActivity()).setPendingGoWidgetEntry(widgetInfo);
			} else {
				// When dragging is locked, the icon scales back from 1.21 to 1.0 with a bounce;
				// this layout is its listener, so animating is raised and cleared around it.
				Animation anim = new ScaleAnimation(1.21f, 1.0f, 1.21f, 1.0f, 1, 0.5f, 1, 0.5f);
				anim.setDuration(200);
				anim.setInterpolator(new BounceInterpolator());
				anim.setAnimationListener(this);
				pressedView.startAnimation(anim);
			}
		}
		// Cleared after every animation this layout listens to, including the one that has just
		// started a drag.
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onModelAnimationEnd() {
		LauncherApplication.dispatchEventWithArgs(3, null, 4009, 0, new Object[]{null});
		Object object = pressedView.getTag();
		// Only a GoWidgetItemEntry tag is dispatched, and the pending widget is recorded on the
		// launcher activity before the entry is sent with this layout as sender.
		if (object instanceof GoWidgetItemEntry) {
			LauncherHost activity = LauncherApplication.getInstance().getLauncherActivity();
			if(activity != null) {
				((LauncherActivity)activity.getActivity()).setPendingGoWidgetEntry(widgetInfo);
				LauncherApplication.dispatchEventWithArgs(0, this,
						2007, 0, new Object[]{object});
			}
		}
		// Lowered even when nothing was dispatched, so taps are accepted again.
		DockConfig.enabled = false;
	}
}
