/*
 * Applies open-state updates on the handler's thread. Each what = 100 message overwrites
 * manager.openState and may change marketShown. The shy flag records whether the update should be
 * announced: when set, an event carries the new state, and a second event follows when that state
 * is 2.
 */
package com.elrilia.nextlauncher.market;

import android.os.Handler;
import android.os.Message;

import com.elrilia.framework.LauncherApplication;

class MarketStateHandler extends Handler {
    final DeskSettingsManager manager;

    MarketStateHandler(DeskSettingsManager deskSettingsManager) {
        manager = deskSettingsManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                manager.openState = msg.arg1;
                boolean shy = false;
                switch (msg.arg1) {
                    case 0:
                        if (manager.firstCheck) {
                            manager.firstCheck = false;
                            // openState already holds 0 from the assignment above, so isNotOpened
                            // returns true and shy stays false.
                            shy = !manager.isNotOpened();
                            manager.marketShown = false;
                            // The first 0 is stored as state 2, and isNotOpened then treats it as
                            // not opened.
                            manager.openState = 2;
                        }
                        break;
                    case 1:
                        // Shy is set only when the market was hidden, but loadApps runs for every
                        // message with value 1, including repeated ones.
                        shy = !manager.marketShown;
                        manager.marketShown = true;
                        manager.loadApps();
                        break;
                    case 2:
                        // Shy is set only if the market was shown, so a repeated 2 dispatches
                        // nothing.
                        shy = manager.marketShown;
                        manager.marketShown = false;
                        break;
                    // With no stored flag, marketShown is kept as it was, although openState now
                    // reads -1.
                    case -1:
                        break;
                }
                if (shy) {
                    LauncherApplication.dispatchEventWithArgs(0, this,
                            227, manager.openState, new Object[] {null,
                            });
                    // Only a state of 2 adds the second event, carrying 103 as its argument.
                    if (manager.openState == 2) {
                        LauncherApplication
                                .dispatchEventWithArgs(2,
                                        manager.context,
                                        3040,
                                        103,
                                        new Object[] {null,
                                        });
                    }
                }
                break;
            default:
        }
    }
}
