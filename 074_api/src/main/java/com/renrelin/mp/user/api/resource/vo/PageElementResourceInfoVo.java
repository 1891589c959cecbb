/*
 * Detail view of a page element that reuses the modify DTO's fields and adds none of its own.
 */
package com.renrelin.mp.user.api.resource.vo;

import com.renrelin.mp.user.api.resource.dto.PageElementResourceModifyDto;

public class PageElementResourceInfoVo extends PageElementResourceModifyDto {
}
