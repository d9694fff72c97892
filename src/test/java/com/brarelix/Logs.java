package com.brarelix;

import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

/** The library's Timber lines, as ShadowLog keeps them. */
public final class Logs {

    private Logs() {
    }

    /** Plants the tree InitServer plants when the library starts, for tests that start no Init. */
    public static void plant() {
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
    }

    /** How many library log lines contain text. */
    public static long count(String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.contains(text)).count();
    }
}
