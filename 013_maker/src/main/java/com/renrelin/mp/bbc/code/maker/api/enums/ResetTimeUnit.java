/*
 * Three reset units, NEVER, DAY and SECOND, kept as constants without fields.
 */
package com.renrelin.mp.bbc.code.maker.api.enums;

public enum ResetTimeUnit {
    NEVER, DAY, SECOND
}
