/*
 * A request body for creating a date serial code: it takes every field from DateSerialCodeDto and
 * adds only the CommonCreate marker.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import com.renrelin.mp.bbc.code.maker.api.dto.DateSerialCodeDto;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreate;

public class DateSerialCodeCreateReqDto extends DateSerialCodeDto implements CommonCreate {
}
