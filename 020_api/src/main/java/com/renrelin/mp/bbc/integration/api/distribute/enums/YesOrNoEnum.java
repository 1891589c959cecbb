/*
 * Three-valued flag with NONE alongside YES and NO.
 */
package com.renrelin.mp.bbc.integration.api.distribute.enums;

public enum YesOrNoEnum {
    NONE, YES, NO
}
