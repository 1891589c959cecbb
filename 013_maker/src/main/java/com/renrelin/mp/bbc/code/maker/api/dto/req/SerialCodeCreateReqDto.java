/*
 * A request body for creating a serial code: the SerialCodeDto fields plus the CommonCreate
 * marker, with nothing added.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import com.renrelin.mp.bbc.code.maker.api.dto.SerialCodeDto;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreate;

public class SerialCodeCreateReqDto extends SerialCodeDto implements CommonCreate {
}
