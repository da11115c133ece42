/*
 * Holds one update record parsed from a string of exactly seven "|||"-separated fields; any other
 * input keeps the defaults: id -1, null strings, size 0.
 */
package com.elrilia.nextlauncher.update;

public class UpdateInfo {

	public int id = -1;
	public String name = null;
	public String url = null;
	public String version = null;
	public String summary = null;
	public String hash = null;
	public int size = 0;

	/**
	 * 解析升级协议返回的升级数据
	 */
	public static UpdateInfo parse(String str) {
		UpdateInfo info = new UpdateInfo();

		if (str != null) {
			
			String[] data = str.split("\\|\\|\\|");
			if(data.length == 7) {
				// If the id does not parse, size is skipped too, but the five text fields below
				// are still filled.
				try {
					info.id = Integer.parseInt(data[0]); // update id
					// A lone space means no size was sent, so size stays 0.
					if (!data[6].equals(" ")) {
						info.size = Integer.parseInt(data[6]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.name = data[1];
				info.url = data[2];
				info.version = data[3];
				info.summary = data[4];
				info.hash = data[5];				
			}
		}

		return info;
	}
}
