/*
 * Implemented by whoever opens the mix theme dialog, to receive its outcome.
 */
package com.elrilia.nextlauncher.theme.mix;

import com.elrilia.theme.Theme;

/**
 * 混搭主题选择框(ThemeChoiceDialog)的结果: 选中某个主题, 或者取消.
 */
public interface MixThemeListener {

	void applyTheme(Theme theme);

	void onMixCancelled();
}
