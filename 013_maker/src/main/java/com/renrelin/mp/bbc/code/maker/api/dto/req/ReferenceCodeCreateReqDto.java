/*
 * A request body for creating a reference code: the ReferenceCodeDto fields plus the CommonCreate
 * marker, with nothing added.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import com.renrelin.mp.bbc.code.maker.api.dto.ReferenceCodeDto;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreate;

public class ReferenceCodeCreateReqDto extends ReferenceCodeDto implements CommonCreate {
}
