/*
 * Result interface for one board call: onSuccess with the value, or onError with a
 * TapBillboardException.
 */
package com.tapsdk.billboard;

import com.tapsdk.billboard.exceptions.TapBillboardException;

public interface Callback<T> {
    void onSuccess(T t);

    void onError(TapBillboardException e);
}
