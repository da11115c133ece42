/*
 * Handler for preview messages: message 1 exits the preview only when the state is 0, so it does
 * nothing in any other state. Every message, including 1, is then passed on to the base handler.
 */
package com.elrilia.nextlauncher.preview;

import android.os.Handler;
import android.os.Message;

class PreviewHandler extends Handler {
    final Preview preview;
    
    PreviewHandler(Preview preview) {
        this.preview = preview;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.preview.state == 0) {
                    this.preview.exitPreview();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
