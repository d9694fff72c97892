package com.brarelix.api;

import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

/**
 * The library's Timber lines as ShadowLog keeps them. Kept apart from the test classes: Timber is
 * on Robolectric's class path only, not on the one surefire scans the test classes with.
 */
final class Logs {

    private Logs() {
    }

    /** Plants the tree InitServer plants when the library starts. */
    static void plant() {
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
    }

    static long count(String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.contains(text)).count();
    }
}
