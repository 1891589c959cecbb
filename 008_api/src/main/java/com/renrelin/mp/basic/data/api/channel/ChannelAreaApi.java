package com.renrelin.mp.basic.data.api.channel;

import com.renrelin.mp.basic.data.api.area.enums.ImportType;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaCreateReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaModifyReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelAreaRespDto;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.validation.annotation.Validated;

@Validated
public interface ChannelAreaApi {
    /**
     * 新增区域触控机
     *
     * @param createDto  dto
     */
    Long create(@Valid ChannelAreaCreateReqDto createDto);

    /**
     * 修改区域触控机
     *
     * @param modifyDto  dto
     */
    Long modify(@Valid ChannelAreaModifyReqDto modifyDto);

    /**
     * 删除区域触控机
     *
     * @param id  id
     */
    void delete(Long id);

    /**
     * 启用区域触控机
     *
     * @param id  id
     */
    void enable(long id);

    /**
     * 禁用区域触控机
     *
     * @param id  id
     */
    void disable(long id);

    /**
     * 获取区域触控机分页列表
     *
     * @param reqDto  param
     */
    Page<ChannelAreaRespDto> page(ChannelAreaQueryReqDto reqDto);


    /**
     * 获取区域触控机
     *
     * @param id  id
     */
    ChannelAreaRespDto detail(@Valid Long id);

    /**
     * 获取触控机的所有孩子树节点
     *
     * @param id id
     * @return     树
     */
    ChannelAreaRespDto childs(@Valid Long id);

    /**
     * 获取触控机的所有孩子树节点
     *
     * @param channelCode 渠道code
     * @return            树
     */
    ChannelAreaRespDto childs(@Valid String channelCode);

    /**
     * 排序
     *
     * @param ids 排序后的id列表
     */
    void sort(List<Long> ids);

    /**
     * 获取导入模板
     *
     * @param type 导入类型
     */
    Resource getImportTemplate(ImportType type);

    /**
     * 获取触控机的根节点列表
     *
     * @return     树
     */
    List<ChannelAreaRespDto> rootList();

}
