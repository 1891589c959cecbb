/*
 * Lists the two category kinds, COMPONENT_GROUP and COMPONENT.
 */
package com.renrelin.mp.cc.api.category;

public enum CategoryType {

    COMPONENT_GROUP,

    COMPONENT;

}
