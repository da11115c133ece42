/*
 * Supplies the icon views for a folder grid and caches each one in a SparseArray keyed by
 * position. For shortcuts, getView reuses the cached view; for other items it uses convertView. It
 * builds and styles a new icon only when neither source gives one. Because the cache is keyed by
 * position, moveItem must follow every reorder and clearCache must follow a change of positions;
 * getViewsByIndexes reads the same cache.
 */
package com.elrilia.nextlauncher.folder;

import android.content.Context;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLArrayAdapter;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DMultiView;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.appdrawer.ShortcutUninstallHandler;
import com.elrilia.nextlauncher.iconedit.AppNameStyle;
import com.elrilia.nextlauncher.iconedit.AppNameStyles;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FolderAppAdapter extends GLArrayAdapter {
	private GLLayoutInflater inflater;
	private SparseArray viewCache = new SparseArray();
	private int iconMargin = 7;//dip
	private Context context;
	private int mode; 
	private int themeType;
	private AppNameStyle iconEditor = null;
	private boolean showLabels = true;
	public boolean multiSelect = false;
	
	public FolderAppAdapter(Context context, int textViewResourceId,
			ArrayList objects,int mode) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.inflater = GLLayoutInflater.from(context);
		float density = context.getResources().getDisplayMetrics().density;
		// The compound assignment truncates, so 7 dip at density 1.5 gives 10 px.
		this.iconMargin *= density ;
		this.mode = mode;
		themeType = (Integer) ThemeManager.getInstance().shareTheme.appDrawerBean.getFontColor().value;
		iconEditor = AppNameStyles.getStyle(context, LauncherApplication.getPrefs().getProfileSettings().getIconTextString());
		// Mode 1 reads the widget setting, modes 0 and 2 read the screen setting, and any other
		// mode keeps labels shown.
		if(this.mode == 1){
			showLabels = LauncherApplication.getPrefs().getWidgetSettings().isShowName();
		}else if(this.mode == 0 || this.mode == 2){
			showLabels = LauncherApplication.getPrefs().getScreenSettings().isShowAppName();
		}
	}
	//清空cache
	public void clearCache() {
		this.viewCache.clear();
	}
	
	@Override
	public GLView getView(int position, GLView convertView, GLViewGroup parent) {
		ItemInfo data = (ItemInfo)getItem(position);
		GLView icon;
		if(data != null && data instanceof ShortcutInfo){
			icon = (GLView)viewCache.get(position);
		} else {
			icon = convertView;
		}
		if (icon == null) {
			ShortcutInfo info = (ShortcutInfo) data;
			// Pads use their own layout; both layouts give an IconView with id appdrawer_iconview
			// inside a frame.
			if(!DensityUtil.isPad){
				GLFrameLayout frame = (GLFrameLayout) inflater
						.inflate(R.layout.appdrawer_icon, null);
				icon = (IconView)frame.findViewById(R.id.appdrawer_iconview);
			} else {
				GLFrameLayout frame = (GLFrameLayout) inflater
						.inflate(R.layout.appdrawer_icon_pad, null);
				icon = (IconView)frame.findViewById(R.id.appdrawer_iconview);
			}
			GLModel3DMultiView glMultiViewModel = (GLModel3DMultiView) icon.findViewById(R.id.multmodel);
			// Only mode 1 adds the top margin.
			if(this.mode == 1){
				LinearLayout.LayoutParams param =(LinearLayout.LayoutParams) glMultiViewModel.getLayoutParams();
				param.setMargins(0, iconMargin, 0, 0);
				glMultiViewModel.setLayoutParams(param);
			}
			glMultiViewModel.setUninstallHandler(new ShortcutUninstallHandler(data));
            GLModel3DView model = (GLModel3DView) glMultiViewModel.findViewById(R.id.model);
            model.setLockType(1);
			// A shortcut with an intent is bound as a whole; one without an intent gets an icon
			// keyed by its item id. Either way, the view is cached under its position.
			if (((ShortcutInfo)data).intent != null) {
				model.setShortcutInfo((ShortcutInfo)data);
				viewCache.put(position, icon);
			} else {
				model.setIcon(String.valueOf(data.id), ((ShortcutInfo)data).getIcon());
				viewCache.put(position, icon);
			}
			
			icon.setTag(info);
			GLTextViewWrapper appName = (GLTextViewWrapper) icon.findViewById(R.id.app_name);
			appName.setText(data.title);
			// This adapter only hides labels and never shows them again.
			if(!showLabels){
				appName.setVisible(false);
			}
			// The theme style takes the theme's font colour, which the constructor reads.
			if("theme".equals(iconEditor.name)){
				iconEditor.color = themeType;
			}
			iconEditor.applyTo(appName);
		} else {
			// A reused view is taken as an IconView whose child at index 1 is its label; only the
			// text and visibility are refreshed.
			IconView cell = (IconView)icon;
			if (cell.getChildAt(1) instanceof GLTextViewWrapper) {
				GLTextViewWrapper label = (GLTextViewWrapper)cell.getChildAt(1);
				label.setText(data.title);
				if(!showLabels){
					label.setVisible(false);
				}
			}
		}
		return icon;
	}
	
	public void moveItem(int from,int to,boolean isForward){
		if(viewCache == null){
			return;
		}
		// Moving forward (from < to), the views at from+1..to each move down one slot and the old
		// view at from goes to to. For example, from 2 to 5 moves 3, 4 and 5 into 2, 3 and 4, and
		// 2 into 5. Moving backward mirrors this.
		if(isForward){
			GLView temp = (GLView) viewCache.get(from);
			for(int i = from;i<to;i++){
				viewCache.put(i, viewCache.get(i+1));
			}
			viewCache.put(to, temp);
		}else{
			GLView temp = (GLView) viewCache.get(from);
			for(int i = from;i>to;i--){
				viewCache.put(i, viewCache.get(i-1));
			}
			viewCache.put(to, temp);
		}
	}
	
	/***
	 * 根据索引获取缓存的view
	 * @param indexes
	 * @return
	 */
	public List getViewsByIndexes(ArrayList indexes){
		ArrayList views = new ArrayList();
		// Indexes with no cached view are skipped, so the result can be shorter than indexes; the
		// order follows indexes.
		for(Integer index : (ArrayList<Integer>) indexes){
			GLView v = (GLView)this.viewCache.get(index);
			if( v != null )
				views.add(v);
		}
		
		return views;
	}
	
	
}
