package com.elrilia.data;

/**
 * <br>功能简述:数据监听类
 */
public interface DataListener {

    /**
     * 当数据发生改变时，调用此方法
     * 
     * @param type  数据的 类型
     * @param child 子数据 的类型
     * @param param1 参数1
     * @param param2 参数2
     */
    public void onDataChanged(int type, int child, Object param1, Object param2);
}
