package com.renrelin.mp.basic.data.api.thirdpart;

import com.renrelin.mp.basic.data.api.thirdpart.dto.ThirdPartDto;
import com.renrelin.mp.basic.data.api.thirdpart.dto.ThirdPartQueryDto;
import com.renrelin.mp.basic.data.api.thirdpart.vo.ThirdPartMinVo;
import com.renrelin.mp.basic.data.api.thirdpart.vo.ThirdPartVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;

import java.util.List;

/**
 * <p>支持的第三方系统设置
 *
 */
public interface ThirdPartApi {

    /**
     * 新增
     *
     * @param thirdPartDto 第三方配置dto
     * @return id
     */
    Long createThirdPart(ThirdPartDto thirdPartDto);

    /**
     * 修改
     *
     * @param thirdPartDto 第三方系统配置dto
     * @return 受影响行数
     */
    int modifyThirdPart(ThirdPartDto thirdPartDto);

    /**
     * 删除
     *
     * @param id id
     * @return 受影响行
     */
    int deleteThirdPart(Long id);

    /**
     * 详情查询
     *
     * @param id id
     * @return ThirdPartVo
     */
    ThirdPartVo getThirdPart(Long id);

    /**
     * 列表查询
     *
     * @param queryDto 查询dto
     * @return List {@link ThirdPartMinVo}
     */
    List<ThirdPartMinVo> listThirdPart(ThirdPartQueryDto queryDto);

    /**
     * Paged form of listThirdPart. It takes the same ThirdPartQueryDto filter plus a PageParam,
     * and returns one page of ThirdPartMinVo summaries instead of the whole list.
     */
    Page<ThirdPartMinVo> pageThirdPart(ThirdPartQueryDto queryDto, PageParam pageParam);

}
