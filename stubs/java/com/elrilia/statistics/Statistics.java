// Stand-in for the launcher's usage-statistics client, which reports to the maker's statistics
// server (not to be had here). LauncherApplication only creates it; it collects and sends nothing.
package com.elrilia.statistics;

public class Statistics {

	public Statistics() {
	}
}
