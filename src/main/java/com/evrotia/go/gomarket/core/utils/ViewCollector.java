/*
 * Walks a view tree depth-first and adds each view before its children, so root is always the
 * first view added.
 */
package com.evrotia.go.gomarket.core.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 收集一棵视图树中的全部视图
 */
public class ViewCollector {

	/** 把root及其全部子孙视图按先序加入views */
	public static void collectViews(View root, List views) {
		if (root == null) {
			return;
		}
		views.add(root);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				// A null child is skipped by the null check at the top of the recursive call.
				collectViews(group.getChildAt(i), views);
			}
		}
	}
}
