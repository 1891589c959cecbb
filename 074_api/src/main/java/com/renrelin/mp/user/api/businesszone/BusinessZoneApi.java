package com.renrelin.mp.user.api.businesszone;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneCreateDto;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneModifyDto;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZonePageDto;
import com.renrelin.mp.user.api.businesszone.vo.BusinessZoneInfoVo;
import com.renrelin.mp.user.api.businesszone.vo.BusinessZoneListInfoVo;

import jakarta.validation.Valid;

import java.util.List;

public interface BusinessZoneApi {
    /**
     * 创建业务区域
     *
     * @param businessZoneCreateDto 业务区域dto
     * @return 业务区域ID
     */
    long createBusinessZone(@Valid BusinessZoneCreateDto businessZoneCreateDto);

    /**
     * 修改业务区域
     *
     * @param businessZoneModifyDto 业务区域dto
     */
    void modifyBusinessZone(@Valid BusinessZoneModifyDto businessZoneModifyDto);

    /**
     * 获取业务区域
     *
     * @param id 业务区域ID
     * @return 业务区域信息
     */
    BusinessZoneInfoVo getBusinessZone(long id);

    /**
     * 根据code获取业务区域信息
     *
     * @param appInstanceId 应用实例ID
     * @param code          区域编码
     * @return 业务区域信息
     */
    BusinessZoneInfoVo getBusinessZoneByCode(long appInstanceId, String code);

    /**
     * 分页查询业务区域
     *
     * @param businessZonePageDto 查询条件
     * @return 分页结果
     */
    Page<BusinessZoneListInfoVo> queryBusinessZone(@Valid BusinessZonePageDto businessZonePageDto);

    /**
     * 获取业务区域列表
     *
     * @return 业务区域列表
     */
    List<BusinessZoneInfoVo> listBusinessZone();

    /**
     * 获取业务区域列表
     *
     * @param parentId 父节点id
     * @return 业务区域列表
     */
    List<BusinessZoneInfoVo> listBusinessZone(Long parentId);

    /**
     * 批量根据id查询
     *
     * @param idList 业务区域id列表
     * @return java.util.List<com.renrelin.mp.user.api.businesszone.vo.BusinessZoneInfoVo>
     */
    List<BusinessZoneInfoVo> listByIds(List<Long> idList);

}
