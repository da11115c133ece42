package com.galsanex.external.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.screenadvert.ScreenAdvertInfo;
import com.evrotia.download.StoragePaths;
import com.evrotia.common.util.StorageUtil;

import java.util.List;

public class AdvertIconLoader {

	public static void cacheAdvertIcons(Context ctx, List adverts, AdvertKey key) {
		if (ctx == null || adverts == null || key == null) {
			return;
		}

		// save user info for use in other occasions
		CloudAdvertHelper.saveUserInfo(ctx, key);

		for (int i = 0; i < adverts.size(); i++) {
			ScreenAdvertInfo info = (ScreenAdvertInfo) adverts.get(i);
			if (info.mAdvertType == 4) {
				Bitmap icon = null;
				String iconUrl = info.mIconUrl;
				if (iconUrl != null && !iconUrl.equals("")) {
					String iconPath = buildIconPath(ctx, iconUrl);
					if (!StorageUtil.isFileExist(iconPath)) {
						FileDownloader.getInstance(ctx).downloadFile(iconUrl, iconPath);
					}
					try {
						icon = BitmapFactory.decodeFile(iconPath);
					} catch (Exception ex) {
					}
				}

				// 生成快捷方式直接走这里
				CloudAdvertHelper.createShortcut(ctx, info, icon);
			}
		}
	}

	// 广告图标存储路径
	private static String buildIconPath(Context ctx, String url) {
		String imageName = String.valueOf(url.hashCode());
		String savePath = StoragePaths.externalStoragePath + "/Download/tmp";
		if (!StorageUtil.isSdcardAvailable()) {
			savePath = ctx.getFilesDir().getAbsolutePath() + "/Download/tmp";
		}

		String iconPath = savePath + "/" + imageName;

		return iconPath;
	}

}
