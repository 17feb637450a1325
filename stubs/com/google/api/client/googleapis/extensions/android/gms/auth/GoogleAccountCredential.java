// Stand-in for Google's GoogleAccountCredential (google-api-client-android), which needs Play
// services to fetch OAuth tokens. Written from the app's calls only: the picked account name
// becomes a fake bearer token, by which the local Drive stand-in keeps each account's files.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;

import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    private String accountName;

    private GoogleAccountCredential() {
    }

    /** The scopes are not checked: the stand-in grants every request. */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    /** No token is fetched, so there is nothing to back off from; kept so the calls chain. */
    public GoogleAccountCredential setBackOff(BackOff backOff) {
        return this;
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public String getSelectedAccountName() {
        return accountName;
    }

    /** The framework's account picker, limited to Google accounts; the result carries AccountManager.KEY_ACCOUNT_NAME. */
    public Intent newChooseAccountIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
    }

    @Override
    public void initialize(HttpRequest request) {
        // Like Google's, which gets no token for no account, it fails before anything is sent.
        if (accountName == null)
            throw new IllegalArgumentException("No account selected.");
        request.getHeaders().setAuthorization("Bearer local-" + accountName);
    }
}
