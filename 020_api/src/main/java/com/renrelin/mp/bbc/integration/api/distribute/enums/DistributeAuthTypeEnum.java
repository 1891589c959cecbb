/*
 * Lists three distribution authentication modes: NONE, MD5 and RSA.
 */
package com.renrelin.mp.bbc.integration.api.distribute.enums;

public enum DistributeAuthTypeEnum {
    NONE, MD5, RSA
}
