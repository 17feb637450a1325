/*
 * Sets MainActivity's backPressedOnce flag back to false each time it runs.
 */
package com.taldafen.daniele.passbookfree.activities;

class ClearFlagRunnable implements Runnable {
    final MainActivity activity;

    ClearFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;

    }
}
