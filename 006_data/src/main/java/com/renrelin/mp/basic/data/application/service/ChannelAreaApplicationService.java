/*
 * Serves the channel-area API by checking that the area, parent or code in each request fits what
 * is stored, through ChannelAreaQueryService, and then handing a built ChannelArea entity to
 * ChannelAreaService for the write. Code uniqueness is checked within one channel: the channel
 * code always comes from an area already stored (the parent on create, the old area on modify),
 * never from the request. Read methods convert entities with fromVo; detail attaches one level of
 * children, while both childs variants build the whole subtree through recursion, which issues one
 * query per tree level. Import templates are classpath files chosen by import type.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.area.enums.ImportType;
import com.renrelin.mp.basic.data.api.channel.ChannelAreaApi;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaCreateReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaModifyReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelAreaRespDto;
import com.renrelin.mp.basic.data.domain.channel.entity.ChannelArea;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelAreaQueryService;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelAreaService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.transaction.annotation.Transactional;

/**
 * 渠道行政区划管理应用层
 */
public class ChannelAreaApplicationService implements ChannelAreaApi {

    /**
     * Receives only entities that the checks in this class have already passed; all lookups go
     * through the query service below.
     */
    private final ChannelAreaService channelAreaService;
    private final ChannelAreaQueryService channelAreaQueryService;

    public ChannelAreaApplicationService(ChannelAreaService channelAreaService, ChannelAreaQueryService channelAreaQueryService) {
        this.channelAreaService = channelAreaService;
        this.channelAreaQueryService = channelAreaQueryService;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long create(ChannelAreaCreateReqDto createReqDto) {
        // The parent must exist, because its channel code scopes the duplicate check and the
        // parent itself is passed to fromCreateReqDto.
        ChannelArea parentArea = channelAreaQueryService.queryById(createReqDto.getParentId());
        if (parentArea == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, createReqDto.getParentId());
        }
        // Codes are unique within the parent's channel. Any existing area of that channel with this
        // code rejects the create, since the new area has no id yet to exclude.
        ChannelArea otherSaveCodeArea = channelAreaQueryService.queryByCode(parentArea.getChannelCode(), createReqDto.getCode());
        if (null != otherSaveCodeArea) {
            throw new BaseI18nException(BasicDataApiResultCode.CODE_REPEAT, createReqDto.getCode());
        }
        // The entity is built from both the request and the stored parent, so the parent lookup
        // must come first.
        ChannelArea area = ChannelArea.fromCreateReqDto(createReqDto, parentArea);
        return channelAreaService.create(area);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long modify(ChannelAreaModifyReqDto modifyReqDto) {

        // The stored area supplies the channel code for the check below and is also passed to the
        // domain modify as the before-image.
        ChannelArea oldArea = channelAreaQueryService.queryById(modifyReqDto.getId());
        if (oldArea == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
        }
        ChannelArea otherSaveCodeArea = channelAreaQueryService.queryByCode(oldArea.getChannelCode(), modifyReqDto.getCode());
        // A match with the same id is the area itself, so keeping its own code passes: area 5
        // resubmitting code "X" is accepted, but if area 7 already holds "X" in that channel, area
        // 5 is rejected.
        if (null != otherSaveCodeArea && !otherSaveCodeArea.getId().equals(modifyReqDto.getId())) {
            throw new BaseI18nException(BasicDataApiResultCode.CODE_REPEAT, modifyReqDto.getCode());
        }
        //复制的是被修改了的字段
        ChannelArea newArea = BeanUtils.copyProperties(new ChannelArea(), modifyReqDto);
        // The id is set after the copy so the new entity carries the request's id whatever the
        // copy transferred; modify receives both the new and the stored entity.
        newArea.setId(modifyReqDto.getId());
        return channelAreaService.modify(newArea, oldArea);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Long id) {
        ChannelArea area = channelAreaQueryService.queryById(id);
        if (area == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
        }
        // Hands the stored entity, not just the id, to the domain delete.
        channelAreaService.delete(area);
    }

    @Override
    public void enable(long id) {
        ChannelArea area = channelAreaQueryService.queryById(id);
        if (area == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
        }
        // Passes the stored area and the target status together; unlike create, modify and delete,
        // this method and disable carry no transaction annotation of their own.
        channelAreaService.updateStatusWithAllChild(area, BasicStatus.ENABLED);
    }

    @Override
    public void disable(long id) {
        ChannelArea area = channelAreaQueryService.queryById(id);
        if (area == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
        }
        channelAreaService.updateStatusWithAllChild(area, BasicStatus.DISABLED);
    }

    @Override
    public Page<ChannelAreaRespDto> page(ChannelAreaQueryReqDto queryDto) {
        Page<ChannelArea> page = channelAreaQueryService.page(queryDto);
        List<ChannelArea> areas = page.getDatas();
        // Only the entity list is converted here; the paging fields are carried over next.
        List<ChannelAreaRespDto> areaVos = areas.stream().map(ChannelArea::fromVo).collect(Collectors.toList());
        Page<ChannelAreaRespDto> response = new Page<>();
        // Copies the paging metadata from the entity page; setDatas must come after this copy so
        // the converted DTO list replaces whatever list the copy put there.
        BeanUtils.copyProperties(response, page);
        response.setDatas(areaVos);
        return response;
    }

    @Override
    public ChannelAreaRespDto detail(Long id) {
        // A missing id yields null rather than an exception, unlike the write methods.
        ChannelArea area = channelAreaQueryService.queryById(id);
        if (area == null) {
            return null;
        }
        // Only direct children are attached, one level deep and in the order the query returns,
        // with no sortNum sort, unlike childs.
        List<ChannelArea> areas = channelAreaQueryService.listByParendId(area.getId());
        List<ChannelAreaRespDto> areaVos = areas.stream().map(ChannelArea::fromVo).collect(Collectors.toList());
        ChannelAreaRespDto areaVo = area.fromVo();
        areaVo.setAreaVos(areaVos);
        return areaVo;
    }

    @Override
    public ChannelAreaRespDto childs(Long id) {
        ChannelArea area = channelAreaQueryService.queryById(id);
        if (null == area) {
            return null;
        }
        // recursion fills in every descendant level below these direct children.
        List<ChannelArea> areas = channelAreaQueryService.listByParendId(area.getId());
        List<ChannelAreaRespDto> areaVos = recursion(areas);
        ChannelAreaRespDto areaVo = area.fromVo();
        areaVo.setAreaVos(areaVos);
        return areaVo;
    }

    @Override
    public ChannelAreaRespDto childs(String channelCode) {
        // The starting node is the root of the given channel instead of an area looked up by id;
        // from there the subtree is built exactly as in childs(Long).
        ChannelArea area = channelAreaQueryService.queryRootByChannelCode(channelCode);
        if (null == area) {
            return null;
        }
        List<ChannelArea> areas = channelAreaQueryService.listByParendId(area.getId());
        List<ChannelAreaRespDto> areaVos = recursion(areas);
        ChannelAreaRespDto areaVo = area.fromVo();
        areaVo.setAreaVos(areaVos);
        return areaVo;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void sort(List<Long> ids) {
        channelAreaService.sort(ids);
    }

    @Override
    public Resource getImportTemplate(ImportType importType) {
        String template;
        // A null importType throws NullPointerException at this switch before the default branch
        // can be reached.
        switch (importType) {
            case ALL:
                template = "template/渠道行政区划全量导入模板.xlsx";
                break;
            case UPDATE:
                template = "template/渠道行政区划增量导入模板.xlsx";
                break;
            default:
                throw new BaseI18nException(BasicDataApiResultCode.IMPORT_TYPE_ILLEGAL);
        }
        // The resource is returned without checking that the file exists; a missing template only
        // shows when the caller reads it.
        return new ClassPathResource(template);
    }

    @Override
    public List<ChannelAreaRespDto> rootList() {
        // Parent id 0 is what marks a root area in this query; roots with a blank channel name are
        // then dropped.
        List<ChannelArea> channelAreas = channelAreaQueryService.listByParentIdIn(Collections.singletonList(0L));
        channelAreas = channelAreas.stream().filter(each -> StringUtils.isNotBlank(each.getChannelName())).collect(Collectors.toList());
        return BeanUtils.copyList(null, channelAreas, ChannelAreaRespDto.class);
    }

    /**
     * 递归查询
     *
     * @param parentAreas 父级区划
     * @return java.util.List<com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelAreaRespDto>
     */
    private List<ChannelAreaRespDto> recursion(List<ChannelArea> parentAreas) {
        // An empty level ends the recursion; a tree of depth N therefore costs N + 1
        // listByParentIdIn calls, one per level.
        if (CollectionUtils.isEmpty(parentAreas)) {
            return Collections.emptyList();
        }
        List<ChannelAreaRespDto> parentAreaVos = parentAreas.stream().map(ChannelArea::fromVo).collect(Collectors.toList());
        // All ids of this level go into a single query, so children of every sibling are fetched
        // together.
        List<Long> ids = parentAreaVos.stream().map(ChannelAreaRespDto::getId).distinct().collect(Collectors.toList());
        // 查询孩子对象
        List<ChannelArea> allChildAreas = channelAreaQueryService.listByParentIdIn(ids);
        // 递归调用
        List<ChannelAreaRespDto> allChildAreaVos = recursion(allChildAreas);
        // Each child's parentId must be non-null, since groupingBy rejects a null key.
        Map<Long, List<ChannelAreaRespDto>> allChildAreaMap = allChildAreaVos.stream().collect(Collectors.groupingBy(ChannelAreaRespDto::getParentId));
        // 给孩子对象赋值
        parentAreaVos.forEach(areaVo -> {
            List<ChannelAreaRespDto> areaVos = allChildAreaMap.get(areaVo.getId());
            if (CollectionUtils.isNotEmpty(areaVos)) {
                // Sibling lists are ordered by sortNum ascending, and a null sortNum fails the int
                // comparison; the top-level list keeps the query's order.
                areaVos.sort(Comparator.comparingInt(ChannelAreaRespDto::getSortNum));
                areaVo.setAreaVos(areaVos);
            }
        });
        return parentAreaVos;
    }
}
