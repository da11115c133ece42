/*
 * Static helpers that read device facts from Android system services, /proc/meminfo and StatFs,
 * read HTTP response bodies and gzip data, and keep an activation timestamp. Many methods catch
 * their own exceptions and return a fallback value ("", "000", 0 or null) instead of throwing. The
 * activation time is kept in two places, a private SharedPreferences file and a text file on
 * external storage. getActiveTime reconciles the two and uses getBeijingTime to create the first
 * value. readAllBytes and copyStream form the byte-copy path that gunzipToString uses.
 */
package com.sytadex.vos.cloud.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evrotia.base.util.FileUtils;
import com.evrotia.base.util.LogUtils;
import com.evrotia.base.util.PathConstants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 
 * <br>
 * 类描述: 手机设备信息工具类
 * 
 */
public final class DeviceUtils {

    /**
     * <br>
     * 功能简述:获取当前网络类型 <br>
     * 
     * @return "wifi"、"2g"、"3g/4g"或"unknown"，出错时返回""
     */
    public static String getNetworkType(Context pContext) {
        String type;
        try {
            // getActiveNetworkInfo returns null when no network is active, so the getType call
            // below throws and the catch turns that case into "".
            NetworkInfo info = ((ConnectivityManager) pContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 按TelephonyManager的网络子类型区分
                switch (info.getSubtype()) {
                    case 1: // GPRS
                    case 2: // EDGE
                    case 4: // CDMA
                    case 7: // 1xRTT
                    case 11: // IDEN
                        type = "2g";
                        break;
                    case 3: // UMTS
                    case 5: // EVDO_0
                    case 6: // EVDO_A
                    case 8: // HSDPA
                    case 9: // HSUPA
                    case 10: // HSPA
                        type = "3g/4g";
                        break;
                    // Any subtype code not listed above, such as 0 or 12, maps to "unknown".
                    default:
                        type = "unknown";
                        break;
                }
            } else {
                type = "unknown";
            }
        } catch (Exception e) {
            e.printStackTrace();
            type = "";
        }
        return type;
    }

    /**
     * <br>
     * 功能简述:判断是否安装market
     */
    public static boolean isMarketInstalled(Context pContext) {
        return isPackageInstalled(pContext, "com.android.vending");
    }

    /**
     * <br>
     * 功能简述:判断是否存在某个包名的软件
     */
    public static boolean isPackageInstalled(Context pContext, String pPackageName) {
        // Null arguments return false without touching the PackageManager.
        if (pContext == null || pPackageName == null)
            return false;
        try {
            // getPackageInfo throws when the package is absent, so reaching the next line means it
            // was found; the returned info is discarded.
            pContext.getPackageManager().getPackageInfo(pPackageName, 1024);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * <br>
     * 功能简述:获取手机android id
     */
    public static String getAndroidId(Context pContext) {
        String androidId = Settings.Secure.getString(pContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * <br>
     * 功能简述:获取SIM卡国家信息，取不到时使用系统语言的国家
     */
    public static String getSimCountryCode(Context pContext) {
        String simCountry = null;
        try {
            TelephonyManager tm = (TelephonyManager) pContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getSimIsoCountryIso-style codes come back lowercase, for example "cn", and are
                // upper-cased to match Locale.getCountry output; any Throwable, including one from
                // a null ISO string, leaves simCountry null.
                simCountry = tm.getSimCountryIso().toUpperCase();
            }
        } catch (Throwable e) {
        }
        if (simCountry == null || simCountry.equals("")) {
            // A missing or empty SIM country falls back to the default locale's country, for
            // example "US" for en_US, which can itself be empty.
            simCountry = Locale.getDefault().getCountry().toUpperCase();
        }
        return (simCountry != null ? simCountry : "error");
    }

    /**
     * <br>
     * 功能简述: 获取设备总内存(MB)
     */
    public static int getTotalMemory(Context pContext) {
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String str = "";

        BufferedReader localBufferedReader = null;
        try {
            FileReader localFileReader = new FileReader(str1);
            localBufferedReader = new BufferedReader(localFileReader, 8192);
            // Only the first line is read, which on Linux is the MemTotal line, for example
            // "MemTotal:  2048000 kB".
            str2 = localBufferedReader.readLine();// 读取meminfo第一行

            if (str2 != null) {
                str2 = str2.trim();
                if (str2 != null && (!"".equals(str2))) {
                    // Keeps only digit characters, so "MemTotal:  2048000 kB" becomes "2048000".
                    for (int i = 0; i < str2.length(); i++) {
                        if (str2.charAt(i) >= '0' && str2.charAt(i) <= '9') {
                            str += str2.charAt(i);
                        }
                    }
                }
                // 系统总内存单位为KB，转换为MB
                int totalMemory = (int) (Long.valueOf(str) / 1024);
                // Integer division truncates: 2048000 kB / 1024 gives 2000 MB. On this path the
                // reader is closed before returning.
                localBufferedReader.close();
                return totalMemory;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the file has no first line or an IOException occurred; the return value of
        // 0 means the size could not be read.
        if (localBufferedReader != null) {
            try {
                localBufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;

    }

    /**
     * <br>
     * 功能简述: 获取设备的可用内存大小 (MB)
     */
    public static int getAvailableMemory(Context pContext) {

        ActivityManager am = (ActivityManager) pContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes and two divisions by 1024 give MB, truncated, for example
        // 1610612736 bytes gives 1536.
        return (int) (mi.availMem / 1024 / 1024);
    }

    /**
     * 获取可用机身内存(MB)
     */
    public static int getAvailableInternalStorage() {
        long[] highlyAccurateMemory = new long[] { getTotalInternalStorage(), 0 };
        File data = Environment.getDataDirectory();
        StatFs statFs = new StatFs(data.getPath());
        long blocSize = statFs.getBlockSize();
        long availBlocks = statFs.getAvailableBlocks();
        // Available blocks times block size gives free bytes on the data partition.
        highlyAccurateMemory[0] = availBlocks * blocSize;
        return (int) (highlyAccurateMemory[0] / 1024 / 1024);
    }

    /**
     * 获取总的机身内存(字节)
     */
    private static long getTotalInternalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        // Total size in bytes, for example 1000000 blocks of 4096 bytes gives 4096000000.
        return statFs.getBlockCount() * blockSize;
    }

    /**
     * 获取可用SD卡内存(MB)
     */
    public static int getAvailableExternalStorage() {
        long[] highlyAccurateMemory = new long[] { 0, 0 };
        // When external storage is not mounted, both slots stay 0 and the method returns 0 MB.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcard = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcard.getPath());
            long blocSize = statFs.getBlockSize();
            long totalBlocks = statFs.getBlockCount();
            long availBlocks = statFs.getAvailableBlocks();
            // Both slots hold KB; only slot 1, the available size, is divided again to give the MB
            // result.
            highlyAccurateMemory[0] = blocSize * totalBlocks / 1024;
            highlyAccurateMemory[1] = blocSize * availBlocks / 1024;
        }
        return (int) (highlyAccurateMemory[1] / 1024);
    }

    /**
     * <br>
     * 功能简述: 获取sim卡运营商信息
     */
    public static String getSimOperator2(Context context) {

        // "000" is returned when context is null or the TelephonyManager call throws; otherwise
        // the value from getSimOperator is returned, which may be empty.
        String result = "000";
        if (context != null) {
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				result = tm.getSimOperator();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
        return result;

    }

    /**
     * <br>
     * 功能简述: 读取Http服务返回数据
     */
    public static String readResponseBody(HttpResponse httpResponse) {
        String response = null;
        // Returns null unless there is a response with status 200; the entity is not read for
        // other statuses.
        if (null != httpResponse && HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
            StringBuilder sb = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity()
                        .getContent()));
                String line = null;
                // readLine strips line terminators and they are not added back, so a multi-line
                // body is joined into one line.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }

            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // After a read error, the text gathered so far is still returned rather than null.
            response = sb.toString();

        }
        return response;
    }

    /**
     * <br>
     * 功能简述: 将字符串通过GZIP压缩成字符串，失败时返回原字符串
     */
    public static String gzipString(String str) {
        String result = str;

        try {
            // The compressed bytes are decoded as ISO-8859-1, which maps each byte to one char, so
            // getBytes("ISO-8859-1") on the result restores the exact gzip bytes. On failure the
            // input string comes back unchanged.
            byte[] data = str.getBytes("UTF-8");
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(outputStream);
            gzip.write(data);
            gzip.close();

            result = outputStream.toString("ISO-8859-1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    static public String gunzipToString(InputStream iStream) {

        String result = null;
        try {

            // The whole stream is inflated into memory and decoded as UTF-8, and any exception
            // yields null. Neither stream is closed here, so the caller still owns iStream.
            GZIPInputStream testStream = new GZIPInputStream(iStream);
            byte[] buf = readAllBytes(testStream);
            result = new String(buf, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    static public byte[] readAllBytes(InputStream is) throws IOException {
        // Reads until end of stream and leaves the input stream open.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        copyStream(is, os);
        return os.toByteArray();
    }

    static public int copyStream(InputStream is, OutputStream os)
            throws IOException {
        // The 4 KB buffer is reused on each pass, and read returns -1 only at end of stream. The
        // sum returned is the total number of bytes copied, and neither stream is flushed or
        // closed.
        byte[] BUFFER = new byte[1024 * 4];
        int read;
        int sum = 0;
        while ((read = is.read(BUFFER)) != -1) {
            os.write(BUFFER, 0, read);
            sum += read;
        }
        return sum;
    }

    /**
	 * getActiveTime
	 * 返回时间格式yyyy-MM-dd HH:mm:ss
	 */
	public static String getActiveTime(Context context) {
		// The current time is computed and logged on every call, even when a stored activation
		// time is returned.
		String currentTime = getBeijingTime(context);
		String activeTime = null;

		if (context != null) {
			try {
				SharedPreferences preferences = context.getSharedPreferences(
						"sdkactiveinfo", Context.MODE_PRIVATE);
				// A missing key yields "", which the checks below treat like null.
				activeTime = preferences.getString("activetime", "");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		if (activeTime == null || activeTime.equals("")) {
			// When the preferences are empty, the external file is the second source; a value
			// found there is copied into the preferences so that later calls skip the file.
			activeTime = readActiveTimeFile();
			if (activeTime != null && (!activeTime.equals(""))) {
				saveActiveTime(context, activeTime);
			}

		}

		// When neither source has a value, the current GMT+8 time becomes the activation time and
		// is stored in both places, so later calls return it unchanged.
		if (activeTime == null || activeTime.equals("")) {

			saveActiveTime(context, currentTime);
			writeActiveTimeFile(currentTime);
			activeTime = currentTime;

		}

		return activeTime;
	}

	/**
	 * A null context does nothing; commit writes synchronously.
	 */
	private static void saveActiveTime(Context context, String activeTime) {
		if (context != null) {
			try {
				SharedPreferences preferences = context.getSharedPreferences(
						"sdkactiveinfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("activetime", activeTime);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This path sits under the external storage root from PathConstants and is shared by the read
	 * and write helpers below.
	 */
	public static final String activeTimeFile = PathConstants.EXTERNAL_PATH + "/tmp/vosactivetime" + ".txt";

	static private String readActiveTimeFile() {

		String fileName = activeTimeFile;

		String activeTime = null;
		try {
			if (FileUtils.isExternalMemroyAvailable()) {
				// The file bytes are decoded with the platform default charset; unavailable
				// external storage or any exception leaves the value null.
				byte[] buffer = FileUtils.getFileByte(fileName);
				activeTime = new String(buffer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return activeTime;
	}

	static private void writeActiveTimeFile(String activeTime) {
		if (activeTime != null) {
			String fileName = activeTimeFile;
			try {
				if (FileUtils.isExternalMemroyAvailable()) {
					// getBytes() uses the default charset, which matches how readActiveTimeFile
					// decodes the file; nothing is written when external storage is unavailable.
					FileUtils.writeFile(activeTime.getBytes(), fileName);
				}
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}
	}
	
	/**
	 * getBeijingTime
	 * 获取北京时间
	 */
	public static String getBeijingTime(Context context) {
		// A calendar fixed to the GMT+8 zone is set to the current instant, so its fields give
		// GMT+8 wall-clock time whatever zone the device uses.
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
		Calendar nowTime = Calendar.getInstance();
		calendar.setTimeInMillis(nowTime.getTimeInMillis());
		String currentTime = null;
		// Locale.US keeps the digits ASCII, and zero padding gives a fixed-width string.
		String year = String.format(Locale.US, "%04d", calendar.get(calendar.YEAR));
		// MONTH is zero-based, so January (0) is formatted as "01".
		String month = String.format(Locale.US, "%02d", (calendar.get(calendar.MONTH) + 1));
		String day = String.format(Locale.US, "%02d", calendar.get(calendar.DATE));
		String hour = String.format(Locale.US, "%02d", calendar.get(calendar.HOUR_OF_DAY));
		String minute = String.format(Locale.US, "%02d", calendar.get(calendar.MINUTE));
		String second = String.format(Locale.US, "%02d", calendar.get(calendar.SECOND));

		currentTime = year + "-" + month + "-" + day + " " + hour + ":"
				+ minute + ":" + second;

		LogUtils.verbose("sdktime", "Time Of Beijing:&" + currentTime);

		return currentTime;
	}
}
