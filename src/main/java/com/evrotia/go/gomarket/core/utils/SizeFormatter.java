/*
 * Converts between byte counts and size strings, using 1024 as the step between units.
 */
package com.evrotia.go.gomarket.core.utils;

import java.text.DecimalFormat;

public class SizeFormatter {
	public static String formatSize(Double bytes){
		String size;
		DecimalFormat format = new DecimalFormat("######0.00");
		// For 1572864 bytes the MB branch gives 1.50MB, and 2048 gives 2.00KB.
		if (bytes >= 1024 * 1024){
			size = format.format(bytes / 1024 / 1024) + "MB";
		}else if (bytes >= 1024){
			size = format.format(bytes / 1024 ) + "KB";
		}else{
			// Below 1024 the Double is concatenated unformatted, so 512 bytes becomes 512.0B.
			size = bytes + "B";
		}
		return size;
	}
	
	public static double megabytesToBytes(Double megabytes) {
		double bytes = megabytes * 1024 * 1024;
		return bytes;
	}
	
	public static double kilobytesToBytes(Double kilobytes) {
		double bytes = kilobytes * 1024;
		return bytes;
	}
	
	public static double parseSize(String size) {
		String unit = null;
		// MB and KB are tested before B because both also end with B; 1.5MB parses to 1572864.0.
		if (size.endsWith("MB")) {
			unit = "MB";
			size = size.substring(0, size.length() - 2);
		} else if (size.endsWith("KB")) {
			unit = "KB";
			size = size.substring(0, size.length() - 2);
		} else if (size.endsWith("B")) {
			unit = "B";
			size = size.substring(0, size.length() - 1);
		}
		Double value = Double.valueOf(size);
		if ("MB".equals(unit)) {
			return megabytesToBytes(value);
		} else if ("KB".equals(unit)) {
			return kilobytesToBytes(value);
		}
		// A B suffix and no suffix both end here with -1, while non-numeric text throws in
		// Double.valueOf.
		return -1;
	}
}
