/*
 * Declares the contract for managing centers and their domains. It covers listing and paging
 * centers, reading one center by id or by code, creating, modifying, enabling, disabling and
 * deleting centers, toggling single domains, and listing the supported data source types. Results
 * come back as view objects of different depth: a simple paged row, a detail view that adds the
 * domain list, and a variant looked up by code that also carries connection credentials. Enable,
 * disable and delete take a center id, while the two domain toggles take a domain id.
 */
package com.renrelin.mp.basic.data.api.center;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.center.dto.CenterCreateDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterDomainQueryDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterModifyDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterQueryDto;
import com.renrelin.mp.basic.data.api.center.vo.CenterDetailVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterDomainVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterSimpleVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterVoWithPassword;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.List;

/**
 * Among the write operations, only create returns a value: the new center id as a primitive long.
 */
public interface CenterApi {

    /**
     * 列出中心列表
     */
    List<CenterVo> listCenter(BasicStatus status);

    /**
    * 分页查询中心，展示中心以及领域数
    */
    Page<CenterDomainVo> pageCenterDomain(@Valid CenterDomainQueryDto param);

    /**
    * 分页查询中心，只展示中心信息
    */
    Page<CenterSimpleVo> pageCenter(CenterQueryDto param);

    /**
     * 查询指定id的中心信息
     */
    CenterVo queryById(Long id);

    /**
     * 查询指定编码的中心信息(额外返回密码信息)
     */
    CenterVoWithPassword getByCodeWithPassword(String code);

    /**
     * 新增中心
     * @return 中心id
     */
    long create(@Valid CenterCreateDto param);

    /**
    * 修改中心
    */
    void modify(@Valid CenterModifyDto param);

    /**
    * 启用中心
    * @param id 中心id
    */
    void enable(long id);

    /**
    * 禁用中心
    * @param id 中心id
    */
    void disable(long id);

    /**
    * 删除中心
    * @param id 中心id
    */
    void delete(long id);

    /**
    * 查询中心详情，包括中心下的领域信息
    * @param id 中心id
    */
    CenterDetailVo detail(long id);

    /**
    * 启用领域
    * @param id 领域id
    */
    void enableCenterDomain(long id);

    /**
    * 禁用领域
    * @param id 领域id
    */
    void disableCenterDomain(long id);

    /**
    * 列出全部的数据源类型
    */
    List<DataSourceType> listAllDataSourceType();

}
