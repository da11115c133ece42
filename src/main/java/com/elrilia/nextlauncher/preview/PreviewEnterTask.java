/*
 * Runnable that highlights the current page, sets state 65545 and dispatches two launcher events.
 * It then re-applies the stored drag position with dragTo.
 */
package com.elrilia.nextlauncher.preview;

import com.elrilia.framework.LauncherApplication;

class PreviewEnterTask implements Runnable {
    final Preview preview;
    
    PreviewEnterTask(Preview preview) {
        this.preview = preview;
    }

    public void run() {
        this.preview.pageController.highlightPage(this.preview.currentScreen);
        this.preview.state = 65545;
        LauncherApplication.dispatchEventWithArgs(3, null, 4007, 0, new Object[] {null});
        LauncherApplication.dispatchEventWithArgs(5, this, 2005, this.preview.dispatchId, new Object[] {null});
        this.preview.dragTo(this.preview.dragX, this.preview.dragY, false);
    }
}
