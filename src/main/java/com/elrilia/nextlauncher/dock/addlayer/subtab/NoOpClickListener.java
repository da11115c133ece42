/*
 * Dialog click listener with an empty handler, for a dialog button that should take no action of
 * its own.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final NextWidgetLayout layout;

    NoOpClickListener(NextWidgetLayout layout) {
        this.layout = layout;
	}

	@Override
    public void onClick(DialogInterface dialogInterface, int i)
	{
	}
}
