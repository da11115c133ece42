/*
 * Adds to IconReplaceUtils a way to read the cropped image's location from the crop result.
 */
package com.elrilia.nextlauncher.iconreplace;

/**
 * 更换图标的工具: IconReplaceUtils 的裁剪意图和路径, 以及从裁剪结果里取出图片路径.
 */
public class IconReplaceHelper extends IconReplaceUtils {

	/**
	 * CropImageActivity 把保存的文件放在结果意图的 action 里, 可能是 file:// 形式.
	 */
	public static String getImagePath(String action) {
		if (action != null && action.startsWith("file://")) {
			return toLocalPath(action);
		}
		return action;
	}
}
