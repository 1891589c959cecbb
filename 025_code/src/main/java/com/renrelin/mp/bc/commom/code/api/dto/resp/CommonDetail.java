/*
 * Marker bound for detail response types in query APIs and controllers.
 */
package com.renrelin.mp.bc.commom.code.api.dto.resp;

public interface CommonDetail {
}
