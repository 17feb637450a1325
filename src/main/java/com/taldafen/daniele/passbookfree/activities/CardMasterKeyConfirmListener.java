/*
 * Handles the OK button of the master key dialog opened from a card. The typed key is hashed and
 * compared with the stored setup record; on a match, the card's entry is decrypted with the plain
 * key and its details are shown. A mismatch raises a wrong-attempt counter kept on
 * ChooseDataActivity, which can end in a warning or in wiping all data. That activity's checkbox
 * decides whether the key is also saved in settings, with a delayed service scheduled.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.services.DeleteMasterkeyIntentService;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.MasterKeyRecord;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

class CardMasterKeyConfirmListener implements View.OnClickListener {
    /**
     * Supplies the adapter, the card position and the view holder to fill; the adapter's context
     * must be a ChooseDataActivity.
     */
    final CardClickListener parent;
    final View view;
    final android.support.v7.app.AlertDialog dialog;

    CardMasterKeyConfirmListener(CardClickListener parent, View view, android.support.v7.app.AlertDialog dialog) {
        this.parent = parent;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // An empty key is rejected before storage is touched and does not count as a wrong
        // attempt.
        if (((EditText) view.findViewById(R.id.editText)).getText().toString().isEmpty()) {
            Toast.makeText(parent.adapter.context, parent.adapter.context.getString(R.string.empty_entered_masterkey), Toast.LENGTH_SHORT).show();
        } else {
            try {

                MasterKeyRecord setupRecord = PasswordStore.loadSetup(parent.adapter.context);

                // A missing setup or stored key is thrown as an error, so the catch below shows it
                // and closes the activity.
                if (setupRecord == null || setupRecord.getMasterKey() == null || setupRecord.getMasterKey().isEmpty()) {
                    throw new Exception(parent.adapter.context.getString(R.string.wrong_masterkey));
                }

                // The stored value is compared with the hash of the typed text. The plain text is
                // kept separately because it is what decrypts the entry.
                if (AppUtils.hash(((EditText) view.findViewById(R.id.editText)).getText().toString()).equals(setupRecord.getMasterKey())) {

                    String masterKey = ((EditText) view.findViewById(R.id.editText)).getText().toString();

                    // With the box ticked, the key is saved in settings and
                    // DeleteMasterkeyIntentService is set to fire 300000 ms (5 minutes) later on
                    // the elapsed-realtime clock; the box is then hidden.
                    if (((ChooseDataActivity) parent.adapter.context).checkBox.isChecked()) {

                        AppSettings.setMasterKey(parent.adapter.context, masterKey);
                        AlarmManager am = (AlarmManager) parent.adapter.context.getSystemService(Context.ALARM_SERVICE);
                        Intent intent = new Intent(parent.adapter.context, DeleteMasterkeyIntentService.class);
                        PendingIntent pendingIntent = PendingIntent.getService(parent.adapter.context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000 * 60 * 5, 0, pendingIntent);
                        ((ChooseDataActivity) parent.adapter.context).checkBox.setVisibility(View.GONE);
                    }

                    // Decrypts the entry of the card at parent.position with the plain key; any
                    // failure here lands in the catch below.
                    PasswordEntry pe = PasswordStore.loadDecryptedEntry(parent.adapter.context,
                            parent.adapter.cards.get(parent.position).getEntryId(),
                            masterKey);

                    parent.adapter.populateDetails(parent.holder, pe.getTags(), masterKey);
                    // The dialog closes only after the details are filled, so a wrong key leaves
                    // it open for another try.
                    dialog.dismiss();
                } else {
                    ((ChooseDataActivity) parent.adapter.context).wrongAttempts++;

                    // A limit of 0 disables both checks. With a limit of 3, the 2nd wrong key
                    // warns and the 3rd clears settings and the database, then broadcasts
                    // exitApplication so the registered receivers finish their activities.
                    if (AppSettings.getMaxAttemptsNumber(parent.adapter.context) > 0 && ((ChooseDataActivity) parent.adapter.context).wrongAttempts == AppSettings.getMaxAttemptsNumber(parent.adapter.context) - 1) {
                        Toast.makeText(parent.adapter.context, parent.adapter.context.getString(R.string.last_warnign_selfdestruction), Toast.LENGTH_LONG).show();
                    } else if (AppSettings.getMaxAttemptsNumber(parent.adapter.context) > 0 && ((ChooseDataActivity) parent.adapter.context).wrongAttempts == AppSettings.getMaxAttemptsNumber(parent.adapter.context)) {
                        Toast.makeText(parent.adapter.context, parent.adapter.context.getString(R.string.deleting_data), Toast.LENGTH_SHORT).show();
                        AppSettings.clearPreferences(parent.adapter.context);
                        parent.adapter.context.deleteDatabase("safekeysDb");
                        parent.adapter.context.sendBroadcast(new Intent("exitApplication"));
                    } else {
                        Toast.makeText(parent.adapter.context, parent.adapter.context.getString(R.string.wrong_masterkey), Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                // Any failure shows the exception text and finishes ChooseDataActivity.
                Toast.makeText(parent.adapter.context, e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                ((ChooseDataActivity) parent.adapter.context).finish();
            }


        }

    }
}
