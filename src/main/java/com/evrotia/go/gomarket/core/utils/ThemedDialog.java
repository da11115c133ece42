/*
 * A plain Dialog with a chosen theme; the protected constructor limits creation to this package
 * and to subclasses.
 */
package com.evrotia.go.gomarket.core.utils;

import android.app.Dialog;
import android.content.Context;

public class ThemedDialog extends Dialog {

    protected ThemedDialog(Context context, int theme) {
        super(context, theme);
    }

}
