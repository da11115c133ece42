/*
 * Handles the positive button of the mix-exit confirmation dialog that the controller builds, and
 * switches mix mode off through that controller.
 */
package com.elrilia.nextlauncher.theme.mix;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final ThemeMixController controller;

    ConfirmExitListener(ThemeMixController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.disableMix();
    }
}
