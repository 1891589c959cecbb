/*
 * Marker type with no members, returned by LockService.lock and accepted by its unlock.
 */
package com.renrelin.mp.bc.lock;

public interface LockKey {
}
