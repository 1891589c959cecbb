/*
 * Handles reference code records: create, update, delete, batch delete, detail by id and paged
 * listing. Request DTOs are copied into ReferenceCode entities and passed to ReferenceCodeService
 * for writing. ReferenceCodeQueryService serves reads and the lookups by code and by name. On
 * create and update, the code is checked before the name, and both checks finish before any write,
 * so a duplicate throws BaseI18nException and leaves storage untouched. Paged output combines the
 * request's current page and page size with the query's total, and each row is mapped through
 * ReferenceCode::toPageRespDto.
 */
package com.renrelin.mp.bbc.code.maker.application;

import com.renrelin.mp.bbc.code.maker.api.ReferenceCodeApi;
import com.renrelin.mp.bbc.code.maker.api.constant.CodeErrorCode;
import com.renrelin.mp.bbc.code.maker.api.dto.req.ReferenceCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.ReferenceCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.ReferenceCodeUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.ReferenceCodeDetailRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.ReferenceCodeListRespDto;
import com.renrelin.mp.bbc.code.maker.domain.entity.ReferenceCode;
import com.renrelin.mp.bbc.code.maker.domain.service.ReferenceCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.ReferenceCodeQueryService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;
import java.util.stream.Collectors;

public class ReferenceCodeApplicationService implements ReferenceCodeApi {

    /**
     * Domain service for writes (save, modify, delete, batchDelete); lookups go through
     * referenceCodeQueryService.
     */
    private final ReferenceCodeService referenceCodeService;

    private final ReferenceCodeQueryService referenceCodeQueryService;

    public ReferenceCodeApplicationService(ReferenceCodeService referenceCodeService, ReferenceCodeQueryService referenceCodeQueryService) {
        this.referenceCodeService = referenceCodeService;
        this.referenceCodeQueryService = referenceCodeQueryService;
    }

    /**
     * 创建关联编码
     *
     * @param referenceCode 关联编码创建请求对象
     * @return 返回新插入关联编码的主键ID
     */
    @Override
    public Long create(ReferenceCodeCreateReqDto referenceCode) {
        // [校验]
        // 编码唯一校验
        checkCodeUnique(referenceCode.getCode(), null);
        // 名称唯一校验
        checkNameUnique(referenceCode.getName(), null);

        // [转换]
        ReferenceCode referenceCodeEntity = new ReferenceCode();
        // The parameter is the create DTO, so the entity gets a separate name; the empty entity
        // goes first and is filled from the DTO. save returns the entity whose id becomes the
        // result.
        BeanUtils.copyProperties(referenceCodeEntity, referenceCode);
        ReferenceCode save = referenceCodeService.save(referenceCodeEntity);

        // [返回]
        return save.getId();
    }

    /**
     * 编码唯一校验
     */
    private void checkCodeUnique(String code, Long id) {
        ReferenceCode queryByCode = referenceCodeQueryService.queryByCode(code);
        // With a null id (create), finding the code at all is a conflict. With an id, the found
        // record must be that same id to pass. If record 20 holds code R1, updating 20 to R1 is
        // fine, but updating 21 to R1 throws CODE_ALREADY_EXISTED.
        if (queryByCode != null && (id == null || !queryByCode.getId().equals(id))) {
            throw new BaseI18nException(CodeErrorCode.CODE_ALREADY_EXISTED);
        }
    }

    /**
     * 名称唯一校验
     */
    private void checkNameUnique(String name, Long id) {
        ReferenceCode referenceCode = referenceCodeQueryService.queryByName(name);
        // Performs the same id comparison for names, throwing NAME_ALREADY_EXISTED. It runs after
        // the code check, so a request that duplicates both reports the code first.
        if (referenceCode != null && (id == null || !referenceCode.getId().equals(id))) {
            throw new BaseI18nException(CodeErrorCode.NAME_ALREADY_EXISTED);
        }
    }

    /**
     * 通过id作为条件删除关联编码
     *
     * @param id 待删除关联编码主键ID
     */
    public void delete(Long id) {
        // Sent on to the domain service as is; no checks run here.
        this.referenceCodeService.delete(id);
    }

    /**
     * 关联编码批量删除
     *
     * @param ids 待删除关联编码主键ID集合
     */
    public void batchDelete(List<Long> ids) {
        // Passes the whole id list in one domain call.
        this.referenceCodeService.batchDelete(ids);
    }

    /**
     * 通过id查询
     *
     * @param id 需要查询的关联编码主键id
     * @return 关联编码详情响应对象
     */
    @Override
    public ReferenceCodeDetailRespDto queryById(Long id) {
        // [查询]
        ReferenceCode referenceCode = referenceCodeQueryService.queryById(id);

        // [转换]
        if (referenceCode == null) {
            // Returns null for an unknown id instead of throwing, so API callers can receive a
            // null detail.
            return null;
        }
        ReferenceCodeDetailRespDto referenceCodeDetailRespDto = new ReferenceCodeDetailRespDto();
        // Detail DTO first, entity second: the response is filled from the loaded entity's
        // properties.
        BeanUtils.copyProperties(referenceCodeDetailRespDto, referenceCode);
        return referenceCodeDetailRespDto;
    }

    /**
     * 通过条件分页查询
     *
     * @param dto 查询条件封装的对象
     * @return 分页结构对象
     */
    @Override
    public Page<ReferenceCodeListRespDto> queryByPage(ReferenceCodeQueryReqDto dto) {
        // [分页查询]
        Page<ReferenceCode> dtoPage = referenceCodeQueryService.queryByPage(dto);

        // [转换]
        List<ReferenceCodeListRespDto> referenceCodeList = dtoPage.getDatas().stream()
                .map(ReferenceCode::toPageRespDto).collect(Collectors.toList());

        // [返回]
        return new Page<>(dto.getCurrent(), dto.getPageSize(), dtoPage.getTotal(), referenceCodeList);
    }

    /**
     * 单条关联编码更新，校验编码和名称唯一
     *
     * @param referenceCodeUpdateReq 关联编码更新请求参数
     */
    @Override
    public void update(ReferenceCodeUpdateReqDto referenceCodeUpdateReq) {
        // [校验]
        checkCodeUnique(referenceCodeUpdateReq.getCode(), referenceCodeUpdateReq.getId());
        // Giving both checks the request's id means a record that keeps its own code and name is
        // not seen as a duplicate of itself.
        checkNameUnique(referenceCodeUpdateReq.getName(), referenceCodeUpdateReq.getId());

        // [转换]
        ReferenceCode referenceCode = new ReferenceCode();
        // The entity for modify comes only from the update request's values; the stored record is
        // not loaded and merged first.
        BeanUtils.copyProperties(referenceCode, referenceCodeUpdateReq);

        // [更新]
        this.referenceCodeService.modify(referenceCode);

    }

    /**
     * 不校验的更新，不做任何处理
     *
     * @param referenceCodeReq 关联编码更新请求参数
     */
    @Override
    public void updateByNoValid(ReferenceCodeUpdateReqDto referenceCodeReq) {

    }
}
