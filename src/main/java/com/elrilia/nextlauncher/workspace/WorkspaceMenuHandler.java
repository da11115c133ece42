/*
 * Carries out the actions picked from a workspace item's popup menu. onItemSelected first finds
 * the item's ItemInfo, either in the selected object itself or in the tag of a GL or Android view.
 * It then switches on the numeric action id. Most ids become events sent through
 * LauncherApplication with the original object attached, while uninstall, widget settings, the
 * rocker and the flip animation run in private helpers. Several ids also drive the multi-select
 * controller, which must be set first.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Interpolator;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.RotateAnimation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DMultiView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.folder.FolderActionParam;
import com.elrilia.nextlauncher.gowidget.GoWidgetBaseInfo;
import com.elrilia.nextlauncher.gowidget.GoWidgetManager;
import com.elrilia.nextlauncher.multiselect.MultiSelectController;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.popupmenu.ItemSelectListener;
import com.elrilia.nextlauncher.rocker.RockerHelper;
import com.elrilia.util.ShortcutUtils;

import java.util.ArrayList;

public class WorkspaceMenuHandler implements ItemSelectListener {
	/**
	 * Stays null until setMultiSelectManager is called; ids 115, 117 and 118, and id 103 on an
	 * item of type 7, call into it.
	 */
	private MultiSelectController multiSelectManager;
	/**
	 * Used to uninstall shortcuts, to start the widget settings screen and to show the rocker.
	 */
	private Context context;
	
	public WorkspaceMenuHandler(Context context) {
		this.context = context;
	}
	
	public void setMultiSelectManager(MultiSelectController multiSelectManager) {
		this.multiSelectManager = multiSelectManager;
	}

	@Override
	public void onItemSelected(final int id, Object object) {
		// A non-null object that is not itself an ItemInfo falls through to the tag lookup, and a
		// view whose tag is not an ItemInfo fails the cast.
		ItemInfo info = null;
		if (object != null && (object instanceof ItemInfo)) {
			info = (ItemInfo) object;
		} else if (object == null) {
			return;
		}
		if (info == null) {
			if (object instanceof GLView) {
				info = (ItemInfo) (((GLView)object).getTag());
			} else if ((object instanceof View)){
				info = (ItemInfo) (((View) object).getTag());
			}
		}
		// Every case below can rely on a non-null info; an object that is neither an ItemInfo nor
		// a view, or a view with no tag, stops here.
		if(info == null) {
			return;
		}
		int index = 0;
		ArrayList<GLView> multiViews;
		
		// Ids without a case, and cases whose own checks fail, do nothing.
		switch (id) {
			case 102 : {
				LauncherApplication.dispatchEventWithArgs(22, this, 1, 0,
						new Object[]{info.title, 1, 1121, info.id});
				break;
			}
			case 103 : {
				if (info != null) {
					// Items of type 7 send event 1124 and then clear the multi-select state; any
					// other type sends 1107.
					if (info.itemType == 7) {
						LauncherApplication.dispatchEventWithArgs(1, this, 1124, 0, new Object[]{object});
						multiSelectManager.cleanup();
					} else {
						LauncherApplication.dispatchEventWithArgs(1, this, 1107, 0, new Object[]{object});
					}
				}
				break;
			}
			case 104 : {
				// The object must be a GLView here or the cast throws, and only an IconView whose
				// tag is a ShortcutInfo is acted on.
				uninstallShortcutApp((GLView) object);
				break;
			}
			case 105 : {
				LauncherApplication.dispatchEventWithArgs(1, this, 1125, 0, new Object[]{object});
				break;
			}
			case 106 : {
				if (info instanceof LauncherAppWidgetInfo) {
					int appWidgetId = ((LauncherAppWidgetInfo)info).widgetId;
					// Only ids that GoWidgetManager accepts are forwarded, with the widget id as
					// the event argument; other app widgets are ignored.
					if (GoWidgetManager.isGoWidgetId(appWidgetId)) {
						LauncherApplication.dispatchEventWithArgs(0, this, 102, appWidgetId, new Object[]{object});
					}
				}
				break;
			}
			case 112 : {
				if (info instanceof LauncherAppWidgetInfo) {
					showWidgetSettings((LauncherAppWidgetInfo)info);
				}
				break;
			}
			case 114 : {
				FolderActionParam param = FolderActionParam.create(false);
				if (LauncherApplication.getInstance().getLauncherActivity() != null) {
					// The item must be a UserFolderInfo; its id is narrowed to int for the event
					// argument, and nothing is sent while there is no launcher activity.
					LauncherApplication.dispatchEventWithArgs(1, this, 6003, (int) ((UserFolderInfo) info).id, param);
				}
				break;
			}
			case 115 : {
				// Marks the icon as selected: its multmodel child gets state 1 and a tag pointing
				// back at the icon before the icon joins the selection.
				IconView iconView = (IconView)object;
				GLModel3DMultiView view = (GLModel3DMultiView)iconView.findViewById(R.id.multmodel);
				view.setSelectState(1);
				view.setTag(object);
				multiSelectManager.addSelected(iconView);
				LauncherApplication.dispatchEventWithArgs(1, this, 1115, 0, new Object[]{null});
				break;
			}
            case 117: {
        		if (info.itemType == 7) {
        			LauncherApplication.dispatchEventWithArgs(1, this, 1124, 0, new Object[]{object});
        			multiSelectManager.cleanup();
        		} else {
            		// Clears the selected look (state -1) from every selected view that has a
            		// multmodel child, then gathers the selection at the chosen view.
            		multiViews = multiSelectManager.getSelectedItems();
            		while (index < multiViews.size()) {
            			GLView view = multiViews.get(index);
            			GLModel3DMultiView mv = (GLModel3DMultiView) view.findViewById(R.id.multmodel);
            			if (mv != null) {
                			mv.setSelectState(-1);
            			}
            			index++;
            		}
            		
            		multiSelectManager.startGather((GLView) object);
        		}
                break;
            }
            case 118 : {
            	// Does the same reset as id 117, but then dismisses the selection at this view
            	// instead of gathering it.
            	multiViews = multiSelectManager.getSelectedItems();
        		while (index < multiViews.size()) {
        			GLModel3DMultiView mv = (GLModel3DMultiView) multiViews.get(index).findViewById(R.id.multmodel);
        			if (mv != null) {
            			mv.setSelectState(-1);
        			}
        			index++;
        		}
        		
            	multiSelectManager.dismissSelection((GLView)object);
                break;
            }
			case 119 : {
                LauncherApplication.dispatchEventWithArgs(1, this, 1110, 0, new Object[]{object});
	            break;
			}
            case 120 : {
                LauncherApplication.dispatchEventWithArgs(1, this, 1128, 0, new Object[]{true, object});
            	break;
            }
            case 121 : {
    			showRocker((GLView)object);
                break;
            }
            case 122: {
                playFlipAnimation((GLView)object);
                break;
            }
            case 123 : {
            	LauncherApplication.getInstance().getLauncherActivity().getGestureArrangeLayer().startArrange(multiSelectManager);
                break;
            }
            case 126: {
            	LauncherApplication.getInstance().getLauncherActivity().handleEvent(object);
            } break;
			case 127 : {
				LauncherApplication.dispatchEventWithArgs(1, this, 1139, 0, new Object[]{object});
				break;
			}
			default:
				break;
		}
	}
	
	private void uninstallShortcutApp(GLView v) {
		if (v != null && v instanceof IconView) {
			ItemInfo tag = (ItemInfo) v.getTag();
			if (tag != null && tag instanceof ShortcutInfo) {
				ShortcutUtils.uninstallShortcut(context, tag);
			}
		}
	}
	
	private void showWidgetSettings(LauncherAppWidgetInfo widgetInfo) {
		if (widgetInfo == null) {
			return;
		}
		GoWidgetManager goWidgetContainer = LauncherApplication.getInstance().getLauncherActivity().getGoWidgetManager();
		GoWidgetBaseInfo goWidgetInfo = goWidgetContainer.getWidgetInfo(widgetInfo.widgetId);
		// Any exception in this block, such as a null widget info reaching goWidgetInfo.theme or a
		// failed activity start, is caught and dropped, so the action then does nothing.
		try {
			Intent intent = new Intent();
			// NEW_TASK lets startActivity work when the context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName componentName = goWidgetContainer.getComponentName(goWidgetInfo);
			// Without a component the intent carries only the extras and no target.
			if (componentName != null) {
				intent.setComponent(componentName);
			}
			Bundle bundle = new Bundle();
			bundle.putBoolean("setting_entry", true);
			bundle.putInt("gowidget_Id", widgetInfo.widgetId);
			bundle.putString("gowidget_theme", goWidgetInfo.theme);
			bundle.putInt("gowidget_themeid", goWidgetInfo.themeId);
			bundle.putInt("gowidget_type", goWidgetInfo.type);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (Exception e) {}
	}
	
	private void showRocker(GLView v) {
		if (v != null) {
			int[] pos = new int[2];
			pos[0] = v.getLeft();
			pos[1] = v.getTop();
			RockerHelper.show(context, pos, v);
		}
	}
	
	private void playFlipAnimation(GLView glView) {
		if (glView == null) {
			return;
		}
		ItemInfo info = (ItemInfo) glView.getTag();
		// The stored angle is cleared before animating, so info already holds 0 when the end
		// listener stores it. Angles above 180 become the matching negative turn (270 gives -90),
		// so the view turns back the short way.
		float distance = info.angle;
		float[] param = new float[]{0.2f, 0.25f};
		info.angle = 0f;
		if (distance > 180f) {
			distance = distance - 360f;
		}
		
		// Each child keeps its own interpolator and duration.
		AnimationSet set = new AnimationSet(false);
		Interpolator accelerateInterpolator = InterpolatorFactory.getInterpolator(8, 0, param);
		// Turns of more than 6 degrees either way simply rotate to -distance over 450 ms with the
		// factory interpolator; for example, distance -90 rotates from 0 to 90.
		if (Math.abs(distance) > 6f) {
			RotateAnimation rotateGoneAnimation = new RotateAnimation(0, -distance,
					1, 0.5f,
					1, 0.5f);
			rotateGoneAnimation.setInterpolator(accelerateInterpolator);
			rotateGoneAnimation.setDuration(450);
			
			set.addAnimation(rotateGoneAnimation);
		} else {
			// Small turns spring from a quarter turn off (90 - distance) to -distance over 320 ms,
			// while the view grows back from 1.3x and fades in from 0.3 during the first 140 ms;
			// for example, distance 4 swings from 86 to -4 degrees.
			RotateAnimation rotateGoneAnimation = new RotateAnimation(90f - distance, -distance,
					1, 0.5f,
					1, 0.5f);
			rotateGoneAnimation.setInterpolator(new SpringInterpolator());
			rotateGoneAnimation.setDuration(320);
			
			set.addAnimation(rotateGoneAnimation);
			
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.3f, 1, 1.3f, 1,
					1, 0.5f,
					1, 0.5f);
			scaleAnimation.setDuration(140);
			set.addAnimation(scaleAnimation);
			
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1);
			alphaAnimation.setDuration(140);
			set.addAnimation(alphaAnimation);
		}
		// Fill-after holds the end pose until AnimationEndListener clears the animation and resets
		// the flip.
		set.setFillAfter(true);
		set.setAnimationListener(new AnimationEndListener(this, glView, info));		

		glView.setHasPixelOverlayed(false);
		glView.startAnimation(set);
	}
}
