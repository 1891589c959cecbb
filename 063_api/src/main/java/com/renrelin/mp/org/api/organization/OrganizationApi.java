package com.renrelin.mp.org.api.organization;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.organization.dto.FunctionOrgQueryDto;
import com.renrelin.mp.org.api.organization.dto.FunctionOrgTreeModifyDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitModifyDto;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgTreeVo;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgVo;

import jakarta.validation.Valid;

/**
 * 职能分工
 */
public interface OrganizationApi {


    /**
     * 职能组织的分页查询
     * 如果根治为空 查询所有的职能
     *
     * @param id    查询的根节点
     * @param query 分页的查询dto
     * @return 职能组织信息page
     */
    Page<FunctionOrgVo> pageFunctionOrg(Long id, FunctionOrgQueryDto query);

    /**
     * 根据职能类型获取职能树
     *
     * @param id           条件所在的root
     * @param functionType 职能type
     * @return function org tree vo
     */
    FunctionOrgTreeVo getFunctionOrgTree(Long id, String functionType);

    /**
     * 创建虚拟单元
     *
     * @param createDto 虚拟单元创建dto
     * @return 虚拟单元id
     */
    Long createVirtualUnit(Long id, @Valid VirtualUnitCreateDto createDto);

    /**
     * 修改虚拟单元
     *
     * @param modifyDto 虚拟单元修改dto
     */
    void modifyVirtualUnit(Long id, @Valid VirtualUnitModifyDto modifyDto);


    /**
     * 删除虚拟单元
     *
     * @param ids unit id
     */
    void deleteVirtualUnit(Long ids);

    /**
     * 在每个树结构的树的前提下 可能分裂为多颗树 该出去虚拟性质单元
     *
     * @param id 唯一键的
     */
    void deleteFunctionOrgTreeUnit(Long id);

    /**
     * 修改职能树
     *
     * @param modifyDto 树修改 dto
     */
    void modifyFunctionOrgTree(@Valid FunctionOrgTreeModifyDto modifyDto);


}
