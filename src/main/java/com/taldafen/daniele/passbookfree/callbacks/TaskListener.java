/*
 * Notified when a task starts, finishes, or fails with an exception.
 */
package com.taldafen.daniele.passbookfree.callbacks;

public interface TaskListener {
    void onStarted();
    void onFinished();
    void onError(Exception e);
}
