package com.galsanex.external.cloud;

class PendingDownload {
	final DownloadNotifier owner;
	String label;
	String key;
	
	PendingDownload(DownloadNotifier owner, String label, String key) {
		this.owner = owner;
		this.label = label;
		this.key = key;
	}
}
