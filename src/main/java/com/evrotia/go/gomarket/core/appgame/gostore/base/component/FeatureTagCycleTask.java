/*
 * Frame tick for a ThemesFeatureTag animation. While the tag is playing and has frames, it
 * redraws, advances the index with wraparound (index 2 of 3 frames becomes 0) and reposts the
 * tag's ticker after 150 ms; otherwise it stops playback.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

class FeatureTagCycleTask implements Runnable {
    final ThemesFeatureTag tag;

    FeatureTagCycleTask(ThemesFeatureTag tag) {
        this.tag = tag;
    }

    @Override
    public void run() {

        if (tag.playing && tag.frames != null && tag.frames.size() > 0) {
            tag.invalidate();
            tag.frameIndex++;
            if (tag.frames != null && tag.frameIndex >= tag.frames.size()) tag.frameIndex = 0;
            // The callback is removed before reposting, so only one tick stays pending.
            tag.removeCallbacks(tag.frameTicker);
            tag.postDelayed(tag.frameTicker, 150);
        } else {
            tag.setPlaying(false);
        }

    }
}
