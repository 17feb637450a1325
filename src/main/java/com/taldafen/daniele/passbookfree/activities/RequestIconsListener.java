/*
 * Opens a chooser to send an email asking for new icons, prefilled with recipient, subject and
 * body. The message/rfc822 type limits the choice to mail apps, and if none can handle it a toast
 * says there is no email client.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;

class RequestIconsListener implements View.OnClickListener {
    final ChooseIconActivity activity;

    RequestIconsListener(ChooseIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        mail.putExtra(Intent.EXTRA_SUBJECT, "Request new icons for Safe Keys");
        mail.putExtra(Intent.EXTRA_TEXT, "Your request:\n\n");

        try {
            activity.startActivity(Intent.createChooser(mail, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
        }
    }
}
