/*
 * Runs when the delete confirmation is accepted: it removes UpdateDataActivity's entry from
 * PasswordStore by its id, then leaves that activity through its back handling.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.Activity;
import android.content.DialogInterface;

import com.taldafen.daniele.passbookfree.storage.PasswordStore;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener
{
    /**
     * Its dataRecord supplies the id of the entry to delete.
     */
    final UpdateDataActivity activity;

    ConfirmDeleteClickListener(UpdateDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // RESULT_OK is set before leaving, so the caller learns the entry was deleted.
        PasswordStore.deleteEntry(activity, activity.dataRecord.getEntryId());
        activity.setResult(Activity.RESULT_OK);
        activity.onBackPressed();
    }
}
