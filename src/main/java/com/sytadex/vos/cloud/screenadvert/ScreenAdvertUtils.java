package com.sytadex.vos.cloud.screenadvert;

public final class ScreenAdvertUtils {

	/**
	 * 
	 * <br>
	 * Description:判断是否服务器下发的广告类型，客户端支持
	 * 
	 * @param type
	 * @return
	 */
	public static boolean isSupportedType(int type) {
		boolean result = false;
		// Image(1) Video(2) 文件夹(3) dockbar(4)
		if (1 == type || 2 == type
				|| 3 == type
				|| 4 == type) {
			result = true;
		}
		return result;
	}
}
