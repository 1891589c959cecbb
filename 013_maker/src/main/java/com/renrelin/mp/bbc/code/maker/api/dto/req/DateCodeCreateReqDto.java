/*
 * A request body for creating a date code: the date code fields plus the CommonCreate marker, with
 * no members of its own.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import com.renrelin.mp.bbc.code.maker.api.dto.DateCodeDto;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreate;

public class DateCodeCreateReqDto extends DateCodeDto implements CommonCreate {
}
