/*
 * Two increment timings, SAVE and MODIFY, kept as plain constants without fields.
 */
package com.renrelin.mp.bbc.code.maker.api.enums;

public enum IncrTiming {
    SAVE, MODIFY
}
