/*
 * Broadcasts click and long-press touch events to live wallpapers as an intent. The extras carry
 * the event type, touch position and screen offset. A static flag, set after each broadcast,
 * records whether a long click is in progress, and isLongClickActive reads it.
 */
package com.elrilia.nextlauncher.wallpaper.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class TouchEventSender {
	/**
	 * A single process-wide flag shared by every caller; it changes only through sendTouchEvent.
	 */
	private static boolean longClickActive = false;
    /**
     * 设置点击/长按事件给动态壁纸
     * @param eventType 事件类型：点击、长按
     * @param x 触摸点x轴
     * @param y 触摸点y轴
     * @param offsetX 屏幕偏移量X
     * @param offsetY 屏幕偏移量Y
     */
    public static void sendTouchEvent(Context context, String eventType, int x, int y, int offsetX, int offsetY) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event_type", eventType);
        bundle.putInt("key_event_touch_x", x);
        bundle.putInt("key_event_touch_y", y);
        bundle.putInt("key_touch_offset_x", offsetX);
        bundle.putInt("key_touch_offset_y", offsetY);
        
        Intent intent = new Intent("com.elrilia.nextlauncher.livewallpaper.event");
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
        // This is a reference comparison. The flag changes only when eventType is the same String
        // object as these literals, such as another use of the same literal. An equal string built
        // at run time leaves the flag unchanged.
        if(eventType == "key_event_type_longclick_start"){
        	longClickActive = true;
        }else if(eventType == "key_event_type_longclick_end"){
        	longClickActive = false;
        }
    }
    
    public static boolean isLongClickActive(){
    	return longClickActive;
    }
}
