/*
 * On each layout change, obtains message code 1600 from the owner's handler and sends it, so the
 * handler processes it from its queue and not inline.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.os.Message;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class MessageSendListener implements LayoutListener {
    final AllAppsSlidingView owner;

    MessageSendListener(AllAppsSlidingView owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChanged(GLView sender) {
        Message msg = owner.handler.obtainMessage(1600);
        owner.handler.sendMessage(msg);
    }
}
