package com.renrelin.mp.org.api.company;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.company.dto.CompanyCreateDto;
import com.renrelin.mp.org.api.company.dto.CompanyModifyDto;
import com.renrelin.mp.org.api.company.dto.CompanyQueryDto;
import com.renrelin.mp.org.api.company.vo.CompanyVo;

import jakarta.validation.Valid;

/**
 * 公司服务接口定义
 */
public interface CompanyApi {

    /**
     * 创建公司
     *
     * @param tenantId 租户ID
     * @param dto      公司创建信息
     * @return 公司ID
     */
    Long create(Long tenantId, @Valid CompanyCreateDto dto);

    /**
     * 修改公司
     *
     * @param id  公司ID
     * @param dto 公司修改信息
     */
    void modify(Long id, @Valid CompanyModifyDto dto);

    /**
     * 公司分页查询
     *
     * @param tenantId 租户ID
     * @param dto      查询参数
     * @return 公司分页列表
     */
    Page<CompanyVo> page(Long tenantId, CompanyQueryDto dto);

    /**
     * 删除公司
     *
     * @param id 公司ID
     */
    void delete(Long id);

    /**
     * 获取公司详情
     *
     * @param id 公司ID
     * @return 公司信息
     */
    CompanyVo get(Long id);
}
