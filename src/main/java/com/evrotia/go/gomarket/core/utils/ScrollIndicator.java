/*
 * Contract for a scroll indicator made of indexed items, each with a state, a checked flag and a
 * numeric value. It also receives page changes and scroll position updates.
 */
package com.evrotia.go.gomarket.core.utils;

/**
 * @describe 滚动数字指示器接口类
 */
public interface ScrollIndicator{
	
		
	/**
	 * @describe 设置第align个条目的状态
	 */
	public void setItemState(int align, int state);

	
	/**
	 * @describe  设置第align个条目选择标识
	 */
	public void setItemChecked(int align, boolean isChecked);
	
	/**
	 * @describe  设置第align个条目的值
	 */
	public void setItemValue(int align, int value);
	

	/**
	 * @describe 获取该组件是否可选择
	 */
	public boolean isSelectable();

	/** 分页滚动器翻页时的通知 */
	public void onPageChanged(int newPage, int oldPage);

	public boolean isShowing();

	public void setIndicatorOffset(int x, int y);

	public void updateScrollPosition(int position, boolean animate);
}
