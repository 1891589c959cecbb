/*
 * Serves the area API: create, modify and delete first load the target through the query service,
 * reject unknown ids and duplicate codes, and then hand entities to the domain service. Modify and
 * delete also remove channel-area links keyed by the area's code. Reads turn domain areas into
 * view objects. Detail and detailByCode attach one level of children, while childs attaches the
 * whole subtree, which recursion builds one level per query. The methods marked transactional roll
 * back on any exception, so a link cleanup and its area change commit or fail together.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.area.AreaApi;
import com.renrelin.mp.basic.data.api.area.dto.AreaCreateReqDto;
import com.renrelin.mp.basic.data.api.area.dto.AreaModifyReqDto;
import com.renrelin.mp.basic.data.api.area.dto.AreaQueryReqDto;
import com.renrelin.mp.basic.data.api.area.enums.ImportType;
import com.renrelin.mp.basic.data.api.area.vo.AreaVo;
import com.renrelin.mp.basic.data.domain.area.entity.Area;
import com.renrelin.mp.basic.data.domain.area.service.AreaQueryService;
import com.renrelin.mp.basic.data.domain.area.service.AreaService;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelAreaService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.transaction.annotation.Transactional;

public class AreaApplicationService implements AreaApi {
    private final AreaService areaService;
    private final AreaQueryService areaQueryService;
    private final ChannelAreaService channelAreaService;

    public AreaApplicationService(AreaService areaService, AreaQueryService areaQueryService, ChannelAreaService channelAreaService) {
        this.areaService = areaService;
        this.areaQueryService = areaQueryService;
        this.channelAreaService = channelAreaService;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long create(AreaCreateReqDto createReqDto) {
        // The parent must already exist and the new code must be unused by any area. The parent
        // entity itself, not just its id, is passed to Area.fromCreateReqDto.
        final Area parentArea = areaQueryService.queryById(createReqDto.getParentId());
        Optional.ofNullable(parentArea)
                .orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, createReqDto.getParentId()));
        if (null != areaQueryService.queryByCode(createReqDto.getCode())) {
            throw new BaseI18nException(BasicDataApiResultCode.CODE_REPEAT, createReqDto.getCode());
        }
        final Area area = Area.fromCreateReqDto(createReqDto, parentArea);
        return areaService.create(area);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long modify(AreaModifyReqDto modifyReqDto) {
        final Area oldArea = areaQueryService.queryById(modifyReqDto.getId());
        Optional.ofNullable(oldArea).orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND));
        final Area otherSaveCodeArea = areaQueryService.queryByCode(modifyReqDto.getCode());
        // A code already held by the same id is allowed. Resubmitting id 7 with its current code
        // passes, but reusing a code that id 8 holds throws CODE_REPEAT.
        if (null != otherSaveCodeArea && !otherSaveCodeArea.getId().equals(modifyReqDto.getId())) {
            throw new BaseI18nException(BasicDataApiResultCode.CODE_REPEAT, modifyReqDto.getCode());
        }
        //清理资料中心渠道地域
        channelAreaService.deleteByAreaCode(oldArea.getCode());

        // Links are removed using the code of the stored area, because the request may carry a new
        // code. The new entity starts empty, copies the request's properties and the target id,
        // and the domain service receives both the new and the old state.
        final Area newArea = BeanUtils.copyProperties(new Area(), modifyReqDto);
        newArea.setId(modifyReqDto.getId());
        return areaService.modify(newArea, oldArea);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(Long id) {
        final Area area = areaQueryService.queryById(id);
        Optional.ofNullable(area).orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND));
        // The area is loaded before the delete so that its code is still at hand for the link
        // cleanup that follows.
        areaService.delete(area);
        //清理资料中心渠道地域
        channelAreaService.deleteByAreaCode(area.getCode());
    }

    @Override
    public void enable(long id) {
        final Area area = areaQueryService.queryById(id);
        Optional.ofNullable(area).orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND));
        // Enable and disable both reject an unknown id with OBJECT_NOT_FOUND before any status
        // change.
        areaService.updateStatusWithAllChild(area, BasicStatus.ENABLED);
    }

    @Override
    public void disable(long id) {
        final Area area = areaQueryService.queryById(id);
        Optional.ofNullable(area).orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND));
        areaService.updateStatusWithAllChild(area, BasicStatus.DISABLED);
    }

    @Override
    public Page<AreaVo> page(AreaQueryReqDto queryDto) {
        final Page<Area> page = areaQueryService.page(queryDto);
        final List<Area> areas = page.getDatas();
        final List<AreaVo> areaVos = areas.stream().map(Area::fromVo).collect(Collectors.toList());
        final Page<AreaVo> response = new Page<>();
        // BeanUtils takes the target first, so this fills the response with the domain page's
        // paging fields. setDatas must come afterwards to replace the copied area list with the
        // converted view objects.
        BeanUtils.copyProperties(response, page);
        response.setDatas(areaVos);
        return response;
    }

    @Override
    public AreaVo detail(Long id) {
        // An unknown id yields null rather than an exception. Children come from a single
        // listByParendId call, so they carry no children of their own.
        final Area area = areaQueryService.queryById(id);
        if (area == null) {
            return null;
        }
        final List<Area> areas = areaQueryService.listByParendId(area.getId());
        final List<AreaVo> areaVos = areas.stream().map(Area::fromVo).collect(Collectors.toList());
        final AreaVo areaVo = area.fromVo();
        areaVo.setAreaVos(areaVos);
        return areaVo;
    }

    @Override
    public AreaVo childs(Long id) {
        // Direct children keep the order listByParendId returns them in. Only the levels below
        // them are sorted, inside recursion.
        final Area area = areaQueryService.queryById(id);
        if(null == area){
            return null;
        }
        final List<Area> areas = areaQueryService.listByParendId(area.getId());
        final List<AreaVo> areaVos = recursion(areas);
        final AreaVo areaVo = area.fromVo();
        areaVo.setAreaVos(areaVos);
        return areaVo;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void sort(List<Long> ids) {
        areaService.sort(ids);
    }

    @Override
    public Resource getImportTemplate(ImportType importType) {
        String template;
        // Only ALL and UPDATE map to a classpath template, and any other import type raises
        // IMPORT_TYPE_ILLEGAL. The resource is built without checking that the file exists.
        switch (importType) {
            case ALL:
                template = "template/国标行政区划全量导入模板.xlsx";
                break;
            case UPDATE:
                template = "template/国标行政区划增量导入模板.xlsx";
                break;
            default:
                throw new BaseI18nException(BasicDataApiResultCode.IMPORT_TYPE_ILLEGAL);
        }
        return new ClassPathResource(template);
    }

    @Override
    public AreaVo detailByCode(String code) {
        // Same one-level shape as detail, but the area is looked up by code and null is returned
        // for an unknown code.
        final Area area = areaQueryService.queryByCode(code);
        if (area == null) {
            return null;
        }
        final List<Area> areas = areaQueryService.listByParendId(area.getId());
        final List<AreaVo> areaVos = areas.stream().map(Area::fromVo).collect(Collectors.toList());
        final AreaVo areaVo = area.fromVo();
        areaVo.setAreaVos(areaVos);
        return areaVo;
    }

    @Override
    public List<AreaVo> listByCodes(Collection<String> codes) {
        final List<Area> areas = areaQueryService.listByCodes(codes);
        // A null or empty result from the query service becomes an immutable empty list.
        if (CollectionUtils.isEmpty(areas)) {
            return Collections.emptyList();
        }
        return areas.stream().map(Area::fromVo).collect(Collectors.toList());
    }

    /**
     * 递归转换成树状结构
     */
    private List<AreaVo> recursion(List<Area> parentAreas){
        // The recursion ends at the first level whose query returns no areas, and that empty list
        // becomes the leaves' child list.
        if (CollectionUtils.isEmpty(parentAreas)) {
            return Collections.emptyList();
        }
        final List<AreaVo> parentAreaVos = parentAreas.stream().map(Area::fromVo).collect(Collectors.toList());
        final List<Long> ids = parentAreaVos.stream().map(AreaVo::getId).distinct().collect(Collectors.toList());
        // Each level costs one query, because the ids of every area on the current level go into a
        // single listByParentIdIn call.
        final List<Area> allChildAreas = areaQueryService.listByParentIdIn(ids);
        final List<AreaVo> allChildAreaVos = recursion(allChildAreas);
        // Worked example: with parents 1 and 2, and children 3 and 4 under 1, the map holds 1 →
        // [3, 4]. Node 1 receives that list sorted by sortNum, and node 2 finds no entry, so its
        // areaVos is left as fromVo set it.
        final Map<Long, List<AreaVo>> allChildAreaMap = allChildAreaVos.stream().collect(Collectors.groupingBy(AreaVo::getParentId));
        parentAreaVos.forEach(areaVo -> {
            List<AreaVo> areaVos = allChildAreaMap.get(areaVo.getId());
            if (CollectionUtils.isNotEmpty(areaVos)) {
                areaVos.sort(Comparator.comparingInt(AreaVo::getSortNum));
                areaVo.setAreaVos(areaVos);
            }
        });

        return parentAreaVos;
    }

    /**
     * Not served by this server: the method is part of the shared contract, but this version of
     * the basic-data centre has no implementation of it.
     */
    @Override
    public com.renrelin.mp.basic.data.api.area.vo.AreaTreeVo getTree(Long arg0) {
        throw new UnsupportedOperationException("getTree");
    }
}
