/*
 * Builds a '#'-separated device description string and supplies an MD5 hex helper.
 * buildDeviceParams gathers display size, build model and SDK level, SIM operator, Play Store
 * presence, storage state and network info, appending each as one field before URL-encoding the
 * whole string. getSimOperator3 feeds one of those fields and falls back to "000" when the lookup
 * fails. md5 delegates to md5Hex using the platform default charset.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.request;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evrotia.go.gomarket.core.appgame.gostore.util.StorageState;
import com.evrotia.go.gomarket.core.utils.AppLauncher;
import com.evrotia.go.gomarket.core.utils.NetworkCheckUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class CertificateKeyFormatter {

	/**
	 * 拼接以#分隔的设备信息参数串，并进行URL编码（编码失败时返回未编码的串）
	 */
	public static String buildDeviceParams(Context context, String paramString, int paramInt) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService("window")).getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		int i = localDisplayMetrics.widthPixels;
		int j = localDisplayMetrics.heightPixels;
		StringBuilder localStringBuilder = new StringBuilder(64);
		localStringBuilder.append("1#");
		localStringBuilder.append("Android#");
		localStringBuilder.append(Build.MODEL + "#");
		// paramString becomes the fourth field, after the three fixed leading fields.
		localStringBuilder.append(paramString + "#");
		localStringBuilder.append("166#");
		// The smaller dimension always comes first, so a 1920x1080 landscape reading and a
		// 1080x1920 portrait reading both give 1080_1920.
		if (i > j)
			localStringBuilder.append(j + "_" + i + "#");
		else
			localStringBuilder.append(i + "_" + j + "#");
		localStringBuilder.append("01.01.01#");
		localStringBuilder.append(Build.VERSION.SDK_INT + "#");
		localStringBuilder.append(getSimOperator3(context) + "#");

		int k = AppLauncher.hasPlayStore(context) ? 1 : 0;
		localStringBuilder.append(k + "#");

		// External storage counts as present only when its state is exactly "mounted".
		String str2 = Environment.getExternalStorageState().equals("mounted") ? "1" : "0";
		// The extra two separators leave two empty fields, so every later field sits two positions
		// further along.
		localStringBuilder.append(str2 + "###");

		// Gives 1 only when StorageState reports available and paramInt is not 1.
		String str1 = (StorageState.isAvailable(context)) && (1 != paramInt) ? "1" : "0";
		localStringBuilder.append(str1 + "#");
		localStringBuilder.append(StorageState.getStateCode(context) + "#");
		localStringBuilder.append("0#");
		localStringBuilder.append(StorageState.getStateInfo(context) + "#");
		// This lone separator adds another empty field before the network info, and the string
		// ends without a trailing '#'.
		localStringBuilder.append("#");
		localStringBuilder.append(NetworkCheckUtils.getNetworkInfo());
		String str3 = localStringBuilder.toString();
		// If UTF-8 is reported as unsupported, the raw unencoded string is returned instead.
		try {
			String str4 = URLEncoder.encode(str3, "UTF-8");
			return str4;
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}
		return str3;
	}

	/**
	 * 获取Sim卡运营商国家代码和运营商代码
	 * 
	 * @return 获取失败时返回"000"
	 */
	public static String getSimOperator3(Context context) {
		String strRetun = "000";
		try {
			TelephonyManager localTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null context already throws on the line above, and the catch below then returns
			// "000".
			if (context == null)
				return strRetun;
			// Any exception thrown here leaves the "000" default in place.
			strRetun = localTelephonyManager.getSimOperator();
		} catch (Throwable e) {
		}

		return strRetun;
	}

	/**
	 * Digests paramString1 encoded with charset paramString2, or with the platform default when
	 * that is null, and returns lowercase hex. Any failure, such as an unknown charset name,
	 * yields null.
	 */
	private static String md5Hex(String paramString1, String paramString2) {
		try {
			MessageDigest localMessageDigest;
			localMessageDigest = MessageDigest.getInstance("MD5");
			localMessageDigest.reset();
			if (paramString2 != null) {
				localMessageDigest.update(paramString1.getBytes(paramString2));
			} else {
				localMessageDigest.update(paramString1.getBytes());
			}
			byte[] arrayOfByte2 = localMessageDigest.digest();
			StringBuffer localStringBuffer = new StringBuffer();
			// Each byte is masked to 0..255 and padded to two hex digits, so 0x0A becomes "0a" and
			// the 16-byte digest becomes 32 characters.
			for (int i = 0; i < arrayOfByte2.length; i++)
				if (Integer.toHexString(0xFF & arrayOfByte2[i]).length() == 1)
					localStringBuffer.append("0").append(Integer.toHexString(0xFF & arrayOfByte2[i]));
				else
					localStringBuffer.append(Integer.toHexString(0xFF & arrayOfByte2[i]));
			return localStringBuffer.toString();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the lowercase MD5 hex of the string's default-charset bytes, or null if hashing
	 * fails.
	 */
	public static final String md5(String paramString) {
		return md5Hex(paramString, null);
	}
}
