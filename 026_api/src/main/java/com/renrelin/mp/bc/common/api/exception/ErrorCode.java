/*
 * Contract pairing an error code with a message template that BaseException reads.
 */
package com.renrelin.mp.bc.common.api.exception;

public interface ErrorCode {
   String getCode();
   String getMessage();
}
