/*
 * Adds no members, so list results keep every field of BusinessLineVo.
 */
package com.renrelin.mp.user.api.businessline.vo;

public class BusinessLineListVo extends BusinessLineVo{
}
