package com.galsanex.external.cloud;

import android.content.Context;
import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	private final Context context;

	CancelClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CloudAdvertHelper.finishActivity(context);
	}

}
