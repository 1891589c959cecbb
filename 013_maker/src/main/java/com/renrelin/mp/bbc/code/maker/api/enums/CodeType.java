/*
 * Six code kinds, five of which match the create request DTOs by name.
 */
package com.renrelin.mp.bbc.code.maker.api.enums;

public enum CodeType {
    EMPYT, SERIAL, DATE_SERIAL, REFERENCE, DATE, FIXED
}
