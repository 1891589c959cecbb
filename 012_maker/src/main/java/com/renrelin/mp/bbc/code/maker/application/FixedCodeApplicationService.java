/*
 * Manages fixed code records: create, update, single and batch delete, lookup by id, and paged
 * listing. Requests are copied into FixedCode entities for FixedCodeService, which performs the
 * writes. FixedCodeQueryService serves lookups and the code and name searches that enforce
 * uniqueness. Both create and update validate the code and then the name before any write, raising
 * BaseI18nException on a clash. Paged results are rebuilt from the request's current page and page
 * size plus the query's total, with rows mapped by FixedCode::toPageRespDto.
 */
package com.renrelin.mp.bbc.code.maker.application;

import com.renrelin.mp.bbc.code.maker.api.FixedCodeApi;
import com.renrelin.mp.bbc.code.maker.api.constant.CodeErrorCode;
import com.renrelin.mp.bbc.code.maker.api.dto.req.FixedCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.FixedCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.FixedCodeUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.FixedCodeDetailRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.FixedCodeListRespDto;
import com.renrelin.mp.bbc.code.maker.domain.entity.FixedCode;
import com.renrelin.mp.bbc.code.maker.domain.service.FixedCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.FixedCodeQueryService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;
import java.util.stream.Collectors;

public class FixedCodeApplicationService implements FixedCodeApi {

    /**
     * Used for every write in this class; reads and uniqueness lookups use fixedCodeQueryService
     * instead.
     */
    private final FixedCodeService fixedCodeService;

    private final FixedCodeQueryService fixedCodeQueryService;

    public FixedCodeApplicationService(FixedCodeService fixedCodeService, FixedCodeQueryService fixedCodeQueryService) {
        this.fixedCodeService = fixedCodeService;
        this.fixedCodeQueryService = fixedCodeQueryService;
    }

    /**
     * 创建固定编码
     *
     * @param fixedCodeCreateReqDto 固定编码创建请求对象
     * @return 返回新插入固定编码的主键ID
     */
    @Override
    public Long create(FixedCodeCreateReqDto fixedCodeCreateReqDto) {
        // [校验]
        // 编码唯一校验
        checkCodeUnique(fixedCodeCreateReqDto.getCode(), null);
        // 名称唯一校验
        checkNameUnique(fixedCodeCreateReqDto.getName(), null);

        // [转换]
        FixedCode fixedCode = new FixedCode();
        // Fills the newly created entity from the request's matching properties; the id returned
        // to the caller comes from the entity that save returns.
        BeanUtils.copyProperties(fixedCode, fixedCodeCreateReqDto);
        FixedCode save = fixedCodeService.save(fixedCode);

        // [返回]
        return save.getId();
    }

    /**
     * 编码唯一校验
     */
    private void checkCodeUnique(String code, Long id) {
        FixedCode queryByCode = fixedCodeQueryService.queryByCode(code);
        // With no id (create), any record already using the code is a clash. On update, a record
        // found under the same id is the one being edited and passes. If record 3 has code F1,
        // updating 3 to F1 succeeds and updating 4 to F1 throws CODE_ALREADY_EXISTED.
        if (queryByCode != null && (id == null || !queryByCode.getId().equals(id))) {
            throw new BaseI18nException(CodeErrorCode.CODE_ALREADY_EXISTED);
        }
    }

    /**
     * 名称唯一校验
     */
    private void checkNameUnique(String name, Long id) {
        FixedCode fixedCode = fixedCodeQueryService.queryByName(name);
        // Applies the same rule to the name, checked after the code, so a double clash reports
        // CODE_ALREADY_EXISTED.
        if (fixedCode != null && (id == null || !fixedCode.getId().equals(id))) {
            throw new BaseI18nException(CodeErrorCode.NAME_ALREADY_EXISTED);
        }
    }

    /**
     * 通过id作为条件删除固定编码
     *
     * @param id 待删除固定编码主键ID
     */
    public void delete(Long id) {
        // Forwards straight to the domain service with no prior lookup here.
        this.fixedCodeService.delete(id);
    }

    /**
     * 固定编码批量删除
     *
     * @param ids 待删除固定编码主键ID集合
     */
    public void batchDelete(List<Long> ids) {
        // Hands the full list of ids over in one call.
        this.fixedCodeService.batchDelete(ids);
    }

    /**
     * 通过id查询
     *
     * @param id 需要查询的固定编码主键id
     * @return 固定编码详情响应对象
     */
    @Override
    public FixedCodeDetailRespDto queryById(Long id) {
        // [查询]
        FixedCode fixedCode = fixedCodeQueryService.queryById(id);

        // [转换]
        if (fixedCode == null) {
            // A missing record returns null, not an exception, and callers must handle it.
            return null;
        }
        FixedCodeDetailRespDto fixedCodeDetailRespDto = new FixedCodeDetailRespDto();
        // The detail DTO is the first argument and receives the entity's matching properties.
        BeanUtils.copyProperties(fixedCodeDetailRespDto, fixedCode);
        return fixedCodeDetailRespDto;
    }

    /**
     * 通过条件分页查询
     *
     * @param dto 查询条件封装的对象
     * @return 分页结构对象
     */
    @Override
    public Page<FixedCodeListRespDto> queryByPage(FixedCodeQueryReqDto dto) {
        // [分页查询]
        Page<FixedCode> dtoPage = fixedCodeQueryService.queryByPage(dto);

        // [转换]
        List<FixedCodeListRespDto> fixedCodeList = dtoPage.getDatas().stream()
                .map(FixedCode::toPageRespDto).collect(Collectors.toList());

        // [返回]
        return new Page<>(dto.getCurrent(), dto.getPageSize(), dtoPage.getTotal(), fixedCodeList);
    }

    /**
     * 单条固定编码更新，校验编码和名称唯一
     *
     * @param fixedCodeUpdateReqDto 固定编码更新请求参数
     */
    @Override
    public void update(FixedCodeUpdateReqDto fixedCodeUpdateReqDto) {
        // [校验]
        checkCodeUnique(fixedCodeUpdateReqDto.getCode(), fixedCodeUpdateReqDto.getId());
        // Supplying the edited record's id to both checks means resubmitting its unchanged code
        // and name does not count as a duplicate.
        checkNameUnique(fixedCodeUpdateReqDto.getName(), fixedCodeUpdateReqDto.getId());

        // [转换]
        FixedCode fixedCode = new FixedCode();
        // Only the request's fields populate this entity before modify is called; nothing is read
        // back from storage first.
        BeanUtils.copyProperties(fixedCode, fixedCodeUpdateReqDto);

        // [更新]
        this.fixedCodeService.modify(fixedCode);
    }

    /**
     * 不校验的更新，不做任何处理
     *
     * @param fixedCodeUpdateReqDto 固定编码更新请求参数
     */
    @Override
    public void updateByNoValid(FixedCodeUpdateReqDto fixedCodeUpdateReqDto) {

    }
}
