/*
 * Lists four import states: IMPORTING, SUCCESS, PART_SUCCESS and FAILED. They carry no extra data.
 */
package com.renrelin.mp.user.api.user.enums;

public enum ImportStatus {
    IMPORTING,
    SUCCESS,
    PART_SUCCESS,
    FAILED
}
