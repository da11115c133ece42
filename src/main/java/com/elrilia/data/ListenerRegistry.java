package com.elrilia.data;

import com.elrilia.util.MemoryHelper;

import java.util.ArrayList;

/**
 * 
 * <br>功能简述:供各数据监听注册类继承
 */
public class ListenerRegistry {
	/**
	 * 监听事件列表
	 */
    private ArrayList listeners;
    
    /**
     * 为注册的观察者添加 监听，不进行重复添加。
     * 
     * @param l 监听事件
     */
    public synchronized void addListener(DataListener l) {
        if (l == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList();
        }
        
        try {
			// indexOf uses equals, so a listener that is equal to one already registered is
			// skipped.
			if (listeners.indexOf(l) < 0) { // do not register the same listener
			    listeners.add(l);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			MemoryHelper.handleOutOfMemory();
		}
    }

    /**
     * 移除注册的观察者中要删除的观察者。
     * 
     * @param l 需要删除的观察者
     * @return 是否删除成功
     */
    public synchronized boolean removeListener(DataListener l) {
        // Returns false when nothing has ever been registered.
        if (listeners == null ) {
            return false;
        }
        return listeners.remove(l);
    }
    
    /**
     * 通知所有观察者 数据改变，
     * 
     * @param type 数据的 类型
     * @param child 子数据 的类型
     * @param param1 参数1
     * @param param2 参数2
     */
    public synchronized void notifyListeners(int type, int child, Object param1, Object param2) {
    	if (listeners == null) {
            return;
        }
    	// The size is read on every pass, so a listener that adds a listener during the callback
    	// also gets this notification.
    	for (int i = 0; i < listeners.size(); i++) {
    		DataListener listener = (DataListener) listeners.get(i);
    		if(null != listener){
    			listener.onDataChanged(type, child, param1,
    					param2);
    			// The list shifted down during the callback, so visit this index again.
    			if (i < listeners.size() && listeners.get(i) != listener) {
    				i--;
    			}
        	}
    	}
    }
}
