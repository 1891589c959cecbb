/*
 * Contract for types that expose a typed key and a typed value.
 */
package com.renrelin.mp.bc.common.api.enums;

public interface BasicEnumPairs<K, V> {
    K getKey();
    V getValue();
}
