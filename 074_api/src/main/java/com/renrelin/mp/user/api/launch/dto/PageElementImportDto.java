package com.renrelin.mp.user.api.launch.dto;

/**
 * 导入的页面元素
 */
public class PageElementImportDto extends BaseResourceDto {
}
