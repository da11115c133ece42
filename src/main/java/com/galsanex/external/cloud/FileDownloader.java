package com.galsanex.external.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	private static Context appContext = null;
	
	private static FileDownloader instance = null;
	public static FileDownloader getInstance(Context context) {
	    if (instance == null || appContext == null) {
	    	instance = new FileDownloader();
	    }
	    appContext = context;
		return instance;
	}
	
	public String downloadFile(String downloadUrl, String downloadPath) {
		String retPath = null;
		
		if (downloadPath == null || downloadPath.equals("") || downloadPath.trim().length() == 0) {
			downloadPath = appContext.getFilesDir().getAbsolutePath() + "vos" + System.currentTimeMillis();
		}
		File file = new File(downloadPath);        
		FileOutputStream fos = null;
		HttpURLConnection httpConn = null;
		InputStream input = null;
		try{
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			if (!parentFile.exists()) {
				return retPath;
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			boolean isResuming = false;
			URL url = new URL(downloadUrl);
			httpConn = (HttpURLConnection)url.openConnection();
			httpConn.setRequestProperty("Connection", "Keep-Alive");
			httpConn.setConnectTimeout(60000);
			int timeout = 60000;
			httpConn.setReadTimeout(timeout);
			long currentBytes = 0;
			httpConn.setRequestProperty("Range", "bytes=" + Math.max(currentBytes, 0) + "-");
			httpConn.setAllowUserInteraction(true);
			int responseCode = httpConn.getResponseCode();
			if (responseCode == 206) {
    			//已下载了部分数据，现在续传
    			if (currentBytes > 0) {
    				isResuming = true;
    			}
    		} else if (responseCode == 200) {
    			httpConn.disconnect();
    			isResuming = false;
    			httpConn = (HttpURLConnection)url.openConnection();
    			httpConn.setRequestProperty("Connection", "Keep-Alive");
    			httpConn.setConnectTimeout(60000);
    			httpConn.setReadTimeout(timeout);
    			httpConn.setAllowUserInteraction(true);
    			responseCode = httpConn.getResponseCode();
    		} else {
    			//不支持的响应代码
    			httpConn.disconnect();
    			return retPath;
    		}
			if(!isResuming) {
				file.createNewFile();
			}
			long totalBytes = httpConn.getContentLength();
			
			input = httpConn.getInputStream();
			fos = new FileOutputStream(file, isResuming);
			byte buffer[] = new byte[1024];
			int readLength = -1;
			while((readLength = input.read(buffer)) != -1) {
				fos.write(buffer, 0, readLength);
			}
			fos.flush();
			fos.close();
			retPath = downloadPath;
		} catch (Exception e) {
			e.printStackTrace();
   			return retPath;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e1) {
				}
			}
		}
		
		return retPath;
	}
}
