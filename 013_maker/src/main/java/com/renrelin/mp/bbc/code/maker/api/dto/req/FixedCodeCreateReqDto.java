/*
 * A request body for creating a fixed code: the FixedCodeDto fields plus the CommonCreate marker,
 * with nothing added.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import com.renrelin.mp.bbc.code.maker.api.dto.FixedCodeDto;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreate;

public class FixedCodeCreateReqDto extends FixedCodeDto implements CommonCreate {
}
