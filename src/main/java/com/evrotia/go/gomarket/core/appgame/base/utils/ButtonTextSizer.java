/*
 * Sets a button's text size from one of two pixel dimensions. The Chinese size is chosen only when
 * the device language is zh and the button label resource is all Chinese.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.Button;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.res.DimenRes;
import com.evrotia.res.ResString;

import java.util.Locale;

/**
 * 应用 Button 文字大小调整（按钮文字中/英文字号大小不一致）
 */
public class ButtonTextSizer {
	/**
	 * 重新应用字号
	 * @param originButton
	 */
	public static void applyTextSize(Button originButton) {
		String locale = Locale.getDefault().getLanguage();
		
		Resources resources = originButton.getResources();
		String buttonText = resources.getString(ResString.buttonLabel);
		// The check uses the label resource, not the button's current text.
		if (locale.equals("zh") && isChinese(buttonText)) {
			// getDimension returns pixels, so the value is applied in pixel units.
			originButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(
					DimenRes.chineseButtonTextSize));
		} else {
			originButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(
					DimenRes.defaultButtonTextSize));
		}
	}

	/**
	 * 判断字符串是否全部由中文字符组成
	 * @return 全为中文字符时返回 true
	 */
	public static boolean isChinese(String str) {
		boolean rs = false;
		if (str == null || str.trim().equals("")) {
			return rs;
		}
		// The whole string must fall in U+4E00 to U+9FA5: '下载' matches, while '下载 ' with a
		// trailing space or 'Go下载' does not.
		if (str.matches("[\\u4E00-\\u9FA5]+")) {
			rs = true;
		}
		return rs;
	}
}
