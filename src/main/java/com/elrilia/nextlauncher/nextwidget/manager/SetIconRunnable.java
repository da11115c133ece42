/*
 * Puts a bitmap built by IconLoadCallback into that callback's image view when the app model runs
 * the posted task.
 */
package com.elrilia.nextlauncher.nextwidget.manager;

import android.graphics.Bitmap;

class SetIconRunnable implements Runnable {
    SetIconRunnable(IconLoadCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setImageBitmap(bitmap);
    }
    final IconLoadCallback owner;
    final Bitmap bitmap;
}
