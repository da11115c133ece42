/*
 * Dialog button handler that opens PointsActivity for the captured app bean.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.points.PointsActivity;

class RedeemPointsDialogListener implements DialogInterface.OnClickListener {
	final AppDetailView owner;
	private final AppDetailInfoBean bean;

	RedeemPointsDialogListener(AppDetailView view, AppDetailInfoBean bean) {
		owner = view;
		this.bean = bean;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The bean goes in serialized as infoBean with access 13, both wrapped in a Bundle under
		// the bundle extra; the dialog itself is not dismissed here.
		Bundle bundle = new Bundle();
		bundle.putSerializable("infoBean", bean);
		bundle.putInt("access", 13);
		Intent intent = new Intent(owner.context, PointsActivity.class);
		intent.putExtra("bundle", bundle);

		owner.context.startActivity(intent);
	}
}
