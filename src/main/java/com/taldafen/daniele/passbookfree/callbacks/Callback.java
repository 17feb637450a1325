/*
 * Generic result callback: onSuccess receives the value, onError the failure.
 */
package com.taldafen.daniele.passbookfree.callbacks;

import java.io.Serializable;

public interface Callback<T> extends Serializable {
    void onSuccess(T t);

    void onError(Exception e);
}
