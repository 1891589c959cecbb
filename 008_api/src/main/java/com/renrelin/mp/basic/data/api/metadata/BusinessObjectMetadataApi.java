package com.renrelin.mp.basic.data.api.metadata;

import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectListVo;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.Set;

/**
 * 业务对象
 */
public interface BusinessObjectMetadataApi {

    /**
     * 新增业务对象
     * @param businessObjectCreate dto
     * @return 主键
     */
    long createBusinessObject(@Valid BusinessObjectCreateDto businessObjectCreate);

    /**
     * 仅更新业务对象基本信息
     * 注：不包含和实体关系的绑定
     * @param id primary identity
     * @param businessObjectModifyDto dto
     */
    void modifyBusinessObject(long id, @Valid BusinessObjectModifyDto businessObjectModifyDto);

    /**
     * 绑定到实体
     * @param id 业务对象id
     * @param entityCodes 实体编码列表
     */
    void bindEntities(long id, Set<String> entityCodes);

    /**
     * 删除一个低代码实体绑定的关系
     * @param id 业务对象id
     * @param entityCode 实体code
     */
    void deleteEntityBinding(long id, String entityCode);

    /**
     * 删除记录
     * @param id primary id
     */
    void deleteBusinessObject(long id);

    /**
     * 业务对象分页列表
     * @param businessObjectQueryDto query String/id
     * @return page
     */
    Page<BusinessObjectListVo> pageBusinessObject(BusinessObjectQueryDto businessObjectQueryDto);

    /**
     * 业务对象详情
     * @param id primary id
     * @return dto
     */
    BusinessObjectFullVo getBusinessObject(long id);
}
