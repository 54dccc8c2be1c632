/*
 * Lazily creates a single otto Bus for the process. getInstance is synchronized so two threads
 * cannot each build one. ThreadEnforcer.ANY lets events be posted and subscribers registered from
 * any thread.
 */
package com.galviza.receiver;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The one otto Bus on which activity results (ActivityResultEvent) are posted to
 * registered subscribers.
 */
public class ActivityResultBus extends Bus {

    private static ActivityResultBus instance;

    private ActivityResultBus() {
        super(ThreadEnforcer.ANY);
    }

    public static synchronized ActivityResultBus getInstance() {
        if (instance == null) {
            instance = new ActivityResultBus();
        }
        return instance;
    }
}
