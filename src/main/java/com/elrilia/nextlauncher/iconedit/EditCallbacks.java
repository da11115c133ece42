/*
 * Lets a wheel report the start of a drag and the end of a selection to its owner.
 */
package com.elrilia.nextlauncher.iconedit;

/**
 * 图标编辑轮盘的回调: 开始拖动某个轮盘, 以及一次选择结束
 */
public interface EditCallbacks {

	void onEditStart();

	void onEditEnd();
}
