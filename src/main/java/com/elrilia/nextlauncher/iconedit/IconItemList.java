/*
 * Stores one wheel's items and its rotation, and turns an angle into the item nearest to it.
 * IconMaskSelector owns one list per wheel, and IconEditLayer reads the current item when saving.
 */
package com.elrilia.nextlauncher.iconedit;

import com.elrilia.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个轮盘的数据: 各项, 当前角度(position, 度), 每项间隔角度(step), 轮盘半径(offset, 像素).
 * 第i项位于角度 i * step; currentIndex 保存已确认的角度, 用于恢复.
 */
public class IconItemList {

	final IconMaskSelector owner;
	public List items = new ArrayList();
	public float position;
	public float currentIndex;
	public int offset;
	public int step;

	public IconItemList(IconMaskSelector owner, float position, int offsetDip, int step) {
		this.owner = owner;
		this.position = position;
		this.currentIndex = position;
		this.offset = DensityUtil.dipToPx(offsetDip);
		this.step = step;
	}

	public void addItem(Object item) {
		items.add(item);
	}

	public void addAllItems(List list) {
		items.addAll(list);
	}

	public Object getItem(int index) {
		return items.get(index);
	}

	public int getCount() {
		return items.size();
	}

	/** 最后一项的角度 */
	public int getMaxOffset() {
		// With 3 items and step 30 the last item sits at 60 degrees; an empty list gives -step.
		return (getCount() - 1) * step;
	}

	/** 当前角度对应的项 */
	public int getIndex() {
		// Rounds to the nearest item and clamps. With step 30, position 44 gives round(1.47) = 1.
		// Position 100 with 3 items gives 3, which is clamped to 2.
		int index = Math.round(position / step);
		return Math.max(0, Math.min(index, getCount() - 1));
	}

	public Object getCurrentItem() {
		return getCount() > 0 ? items.get(getIndex()) : null;
	}

	/**
	 * Releases each item's drawable or sample label before emptying the list; items of other types
	 * are just removed.
	 */
	public void cleanupItems() {
		for (Object item : items) {
			if (item instanceof MaskItem) {
				((MaskItem) item).cleanup();
			} else if (item instanceof AppNameStyle) {
				((AppNameStyle) item).cleanup();
			}
		}
		items.clear();
	}
}
