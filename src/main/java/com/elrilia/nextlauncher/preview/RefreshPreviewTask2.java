package com.elrilia.nextlauncher.preview;

class RefreshPreviewTask2 implements Runnable {
    final Preview preview;
    
    RefreshPreviewTask2(Preview preview) {
        this.preview = preview;
    }

    public void run() {
        // Scrolls back to the screen recorded in lastScreen.
        this.preview.scrollToScreen(this.preview.lastScreen);
    }
}
