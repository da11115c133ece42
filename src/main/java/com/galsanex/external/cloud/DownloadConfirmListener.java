package com.galsanex.external.cloud;

import android.content.Context;
import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final SDKAdvertInfo info;

	DownloadConfirmListener(Context context, SDKAdvertInfo info) {
		this.context = context;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CloudAdvertHelper.enqueueSystemDownload(context, info);
		CloudAdvertHelper.finishActivity(context);
	}

}
