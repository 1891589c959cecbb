/*
 * Manages date serial code definitions: creating, updating, deleting, fetching one by id and
 * listing them in pages. DateSerialCodeService performs every write. DateSerialCodeQueryService
 * answers reads and the lookups by code and by name that guard uniqueness. Create and update both
 * check the code and then the name before building an entity, so a clash throws BaseI18nException
 * and no write is made. For the paged query, the result page takes the current page and page size
 * from the request and takes the total from the query result. Each row is converted through
 * DateSerialCode::toDateSerialPageRespDto.
 */
package com.renrelin.mp.bbc.code.maker.application;

import com.renrelin.mp.bbc.code.maker.api.DateSerialCodeApi;
import com.renrelin.mp.bbc.code.maker.api.constant.CodeErrorCode;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateSerialCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateSerialCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateSerialCodeUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.DateSerialCodeDetailRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.DateSerialCodeListRespDto;
import com.renrelin.mp.bbc.code.maker.domain.entity.DateSerialCode;
import com.renrelin.mp.bbc.code.maker.domain.service.DateSerialCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.DateSerialCodeQueryService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;
import java.util.stream.Collectors;

public class DateSerialCodeApplicationService implements DateSerialCodeApi {

    /**
     * Write-side service that receives the entities built here for save and modify, and receives
     * ids for single and batch removal.
     */
    private final DateSerialCodeService dateSerialCodeService;

    private final DateSerialCodeQueryService dateSerialCodeQueryService;

    public DateSerialCodeApplicationService(DateSerialCodeService dateSerialCodeService, DateSerialCodeQueryService dateSerialCodeQueryService) {
        this.dateSerialCodeService = dateSerialCodeService;
        this.dateSerialCodeQueryService = dateSerialCodeQueryService;
    }

    /**
     * 通过id作为条件删除序列号生成
     *
     * @param id 待删除序列号生成Id
     */
    public void delete(Long id) {
        // Deletion is passed through unchanged; there is no lookup or uniqueness logic on this
        // path.
        this.dateSerialCodeService.delete(id);
    }

    /**
     * 批量删除序列号生成
     *
     * @param ids 待删除序列号Ids
     */
    public void batchDelete(List<Long> ids) {
        // The whole id list goes to the domain service in a single call rather than one delete per
        // id.
        this.dateSerialCodeService.batchDelete(ids);
    }

    /**
     * 通过id查询
     *
     * @param id 需要查询的序列号生成主键id
     * @return 序列号生成详情响应对象
     */
    @Override
    public DateSerialCodeDetailRespDto queryById(Long id) {
        // [查询]
        DateSerialCode dateSerialCode = dateSerialCodeQueryService.queryById(id);
        // [转换]
        if (dateSerialCode == null) {
            // An unknown id gives back null instead of throwing, so the API result can be null.
            return null;
        }
        DateSerialCodeDetailRespDto dateSerialCodeDetailRespDto = new DateSerialCodeDetailRespDto();
        // The empty detail DTO is passed first and is filled from the loaded entity's matching
        // properties.
        BeanUtils.copyProperties(dateSerialCodeDetailRespDto, dateSerialCode);

        return dateSerialCodeDetailRespDto;
    }

    /**
     * 通过条件分页查询
     *
     * @param dto 查询条件封装的对象
     * @return 分页后序列号生成信息
     */
    @Override
    public Page<DateSerialCodeListRespDto> queryByPage(DateSerialCodeQueryReqDto dto) {
        // [分页查询]
        Page<DateSerialCode> dtoPage = dateSerialCodeQueryService.queryByPage(dto);
        // [转换]
        List<DateSerialCodeListRespDto> dateSerialCodeList = dtoPage.getDatas().stream().map(DateSerialCode::toDateSerialPageRespDto).collect(Collectors.toList());
        // [返回]
        return new Page<>(dto.getCurrent(), dto.getPageSize(), dtoPage.getTotal(), dateSerialCodeList);
    }

    /**
     * 创建序列号生成
     *
     * @param dateSerialCodeCreateReqDto 创建序列号生成请求对象
     * @return 返回新插入序列号生成的主键ID
     */
    @Override
    public Long create(DateSerialCodeCreateReqDto dateSerialCodeCreateReqDto) {
        // [校验]
        // 编码唯一校验
        checkCodeUnique(dateSerialCodeCreateReqDto.getCode(), null);
        // 名称唯一校验
        checkNameUnique(dateSerialCodeCreateReqDto.getName(), null);

        // [转换]
        DateSerialCode dateSerialCode = new DateSerialCode();
        // Runs only after both uniqueness checks have passed. The entity is filled from the create
        // request, and the id returned comes from the entity that save hands back.
        BeanUtils.copyProperties(dateSerialCode, dateSerialCodeCreateReqDto);
        DateSerialCode save = dateSerialCodeService.save(dateSerialCode);

        // [返回]
        return save.getId();
    }

    /**
     * 编码唯一校验
     */
    private void checkCodeUnique(String code, Long id) {
        DateSerialCode queryByCode = dateSerialCodeQueryService.queryByCode(code);
        // With a null id (create), any hit on this code is rejected. With an id (update), only a
        // hit owned by a different record is rejected. For example, if record 12 owns code S1,
        // updating 12 with S1 is allowed, while updating 15 with S1 throws CODE_ALREADY_EXISTED.
        if (queryByCode != null && (id == null || !queryByCode.getId().equals(id))) {
            throw new BaseI18nException(CodeErrorCode.CODE_ALREADY_EXISTED);
        }
    }

    /**
     * 名称唯一校验
     */
    private void checkNameUnique(String name, Long id) {
        DateSerialCode queryByName = dateSerialCodeQueryService.queryByName(name);
        // Same comparison as the code check, raising NAME_ALREADY_EXISTED. It runs second, so a
        // request that clashes on both fails on the code first.
        if (queryByName != null && (id == null || !queryByName.getId().equals(id))) {
            throw new BaseI18nException(CodeErrorCode.NAME_ALREADY_EXISTED);
        }
    }

    /**
     * 单条序列号生成更新，校验编码和名称唯一
     *
     * @param dateSerialCodeUpdateReqDto 序列号生成更新请求参数
     */
    @Override
    public void update(DateSerialCodeUpdateReqDto dateSerialCodeUpdateReqDto) {
        // [校验]
        checkCodeUnique(dateSerialCodeUpdateReqDto.getCode(), dateSerialCodeUpdateReqDto.getId());
        // The update's own id excludes the record being edited from both clash checks.
        checkNameUnique(dateSerialCodeUpdateReqDto.getName(), dateSerialCodeUpdateReqDto.getId());

        // [转换]
        DateSerialCode dateSerialCode = new DateSerialCode();
        // The entity is built fresh from the request alone, so modify receives only the request's
        // values, not values loaded from storage.
        BeanUtils.copyProperties(dateSerialCode, dateSerialCodeUpdateReqDto);

        // [更新]
        dateSerialCodeService.modify(dateSerialCode);
    }

    /**
     * 不校验的更新，不做任何处理
     *
     * @param dateSerialCodeUpdateReqDto 序列号生成更新请求参数
     */
    @Override
    public void updateByNoValid(DateSerialCodeUpdateReqDto dateSerialCodeUpdateReqDto) {

    }
}
