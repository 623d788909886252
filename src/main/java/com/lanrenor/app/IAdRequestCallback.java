package com.lanrenor.app;

/**
 * Reports the outcome of an ad request: the extra ad tag parameters on success, a message on
 * failure.
 */
public interface IAdRequestCallback {
    void onSuccess(String extraAdTag);

    void onError(String error);
}
