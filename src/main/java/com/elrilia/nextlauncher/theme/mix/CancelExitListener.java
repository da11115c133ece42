/*
 * Handles the negative button of the mix-exit confirmation dialog. The click does nothing, so the
 * dialog closes and mix mode stays on.
 */
package com.elrilia.nextlauncher.theme.mix;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {
    final ThemeMixController controller;

    CancelExitListener(ThemeMixController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
