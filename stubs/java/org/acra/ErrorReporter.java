// Stand-in for the crash reporter's ErrorReporter (the maker's ACRA build). Only the two memory
// figures that the feedback mail quotes are offered; they are read from the data partition.
package org.acra;

import android.os.Environment;
import android.os.StatFs;

public class ErrorReporter {

	public static long getTotalInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
