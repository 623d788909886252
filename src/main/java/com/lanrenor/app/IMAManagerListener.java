/*
 * Callbacks through which IMAManager reports each ad request's start or failure.
 */
package com.lanrenor.app;

interface IMAManagerListener {
    void onAdRequestStart(String tag);
    void onAdRequestError(String tag, String message);
}
