/*
 * Holds hooks for analytics events and screen names. Every method body, the constructor's
 * included, is empty, so calling any of them has no effect.
 */
package com.evnotra.wdr2016.common.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Analytics event hooks.
 */
public class Analitycs {

    public Analitycs(Context applicationContext) {
    }

    private final DateFormat formatter = new SimpleDateFormat("MMM dd, HH:mm:ss", Locale.getDefault());
    public void sendEventWithDate(final String category, final String actionName) {
    }

    public void sendEvent(final String category, final String actionName, final String label, final String value) {
    }

    public void sendEvent(final String category, final String actionName) {
    }

    public void logScreen(final String screenName) {
    }
}
