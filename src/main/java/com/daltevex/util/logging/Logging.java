package com.daltevex.util.logging;

/**
 * Shared place where the programs report the exceptions they catch.
 */
public class Logging {
    private static final Logging instance = new Logging();

    public static Logging getInstance() {
        return instance;
    }

    /**
     * Reports the throwable and its stack trace on standard error.
     */
    public void process(Throwable throwable) {
        throwable.printStackTrace();
    }
}
