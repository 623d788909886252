package com.lanrenor.app;

/**
 * Reports the outcome of an ad request: a device id on success, a message on failure.
 */
public interface IAdRequestCallback {
    void onSuccess(String UDID);

    void onError(String error);
}
