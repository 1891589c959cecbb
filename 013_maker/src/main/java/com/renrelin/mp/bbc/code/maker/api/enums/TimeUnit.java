/*
 * Four time units; the enum is distinct from java.util.concurrent.TimeUnit, so check imports.
 */
package com.renrelin.mp.bbc.code.maker.api.enums;

public enum TimeUnit {
    TIME, DAY, MONTH, YEAR
}
