/*
 * Adds no members, so list results keep every field of BusinessLineAdminVo.
 */
package com.renrelin.mp.user.api.businessline.vo;

public class BusinessLineAdminListVo extends BusinessLineAdminVo{
}
