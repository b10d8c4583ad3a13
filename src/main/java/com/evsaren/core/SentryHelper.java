/*
 * Reports messages and exceptions to Sentry, when its client is initialised, through one shared
 * instance. Both logException forms first write to the local error log, even when Sentry is not
 * set up; logInfo goes only to Sentry. capture logs a failed send instead of throwing it.
 */
package com.evsaren.core;

import io.sentry.Sentry;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;
import io.sentry.event.interfaces.ExceptionInterface;

public class SentryHelper {

    private static SentryHelper instance;

    private SentryHelper() {
    }

    public static synchronized SentryHelper getInstance() {
        if (instance == null)
            instance = new SentryHelper();
        return instance;
    }

    public void logException(String message, String detail) {
        Loggers.error(message + " : " + detail);
        if (Sentry.isInitialized())
            capture(new EventBuilder().withMessage(message).withLevel(Event.Level.ERROR).withExtra("detail", detail));
    }

    public void logException(String message, Exception e) {
        // Concatenating e uses its toString, i.e. class name and message.
        Loggers.error(message + " : " + e);
        if (Sentry.isInitialized())
            capture(new EventBuilder().withMessage(message).withLevel(Event.Level.ERROR).withSentryInterface(new ExceptionInterface(e)));
    }

    public void logInfo(String title, String message) {
        if (Sentry.isInitialized())
            capture(new EventBuilder().withMessage(title).withLevel(Event.Level.INFO).withExtra("message", message));
    }

    private void capture(EventBuilder eventBuilder) {
        try {
            Sentry.capture(eventBuilder);
        } catch (Exception e) {
            Loggers.error("Sentry capture failed: " + e.getMessage());
        }
    }
}
