/*
 * Creates, updates, deletes and looks up date codes, and lists them page by page. Request DTOs
 * become DateCode entities, and entity results become response DTOs. Writes go through
 * DateCodeService, while reads and the code and name uniqueness lookups go through
 * DateCodeQueryService. Create and update run the code check first and then the name check, both
 * before anything is written, so a conflicting request throws BaseI18nException and stores
 * nothing.
 */
package com.renrelin.mp.bbc.code.maker.application;

import com.renrelin.mp.bbc.code.maker.api.DateCodeApi;
import com.renrelin.mp.bbc.code.maker.api.constant.CodeErrorCode;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateCodeUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.DateCodeDetailRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.DateCodeListRespDto;
import com.renrelin.mp.bbc.code.maker.domain.entity.DateCode;
import com.renrelin.mp.bbc.code.maker.domain.service.DateCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.DateCodeQueryService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;
import java.util.stream.Collectors;

public class DateCodeApplicationService implements DateCodeApi {
    /**
     * Takes every write in this class (save, modify, delete and batchDelete); the query service
     * below serves lookups by id, code and name and the paged query.
     */
    private final DateCodeService dateCodeService;

    private final DateCodeQueryService dateCodeQueryService;

    public DateCodeApplicationService(DateCodeService dateCodeService, DateCodeQueryService dateCodeQueryService) {
        this.dateCodeService = dateCodeService;
        this.dateCodeQueryService = dateCodeQueryService;
    }

    /**
     * 创建日期编码
     *
     * @param dateCodeCreateReqDto 日期编码创建请求对象
     * @return 返回新插入日期编码的主键ID
     */
    @Override
    public Long create(DateCodeCreateReqDto dateCodeCreateReqDto) {
        // [校验]
        // 编码唯一校验
        checkCodeUnique(dateCodeCreateReqDto.getCode(), null);
        // 名称唯一校验
        checkNameUnique(dateCodeCreateReqDto.getName(), null);

        // [转换]
        DateCode dateCode = new DateCode();
        // The new, empty entity is passed first and is filled from the request's matching
        // properties. The entity returned by save supplies the id that create hands back.
        BeanUtils.copyProperties(dateCode, dateCodeCreateReqDto);
        DateCode save = dateCodeService.save(dateCode);

        // [返回]
        return save.getId();
    }

    /**
     * 编码唯一校验
     */
    private void checkCodeUnique(String code, Long id) {
        DateCode queryByCode = dateCodeQueryService.queryByCode(code);
        // A null id means a create, so any existing record with this code is a conflict. With an
        // id, a match conflicts only when it belongs to another record: if record 7 holds code A,
        // updating record 7 with code A passes, but updating record 8 with code A throws
        // CODE_ALREADY_EXISTED.
        if (queryByCode != null && (id == null || !queryByCode.getId().equals(id))) {
            throw new BaseI18nException(CodeErrorCode.CODE_ALREADY_EXISTED);
        }
    }

    /**
     * 名称唯一校验
     */
    private void checkNameUnique(String name, Long id) {
        DateCode dateCode = dateCodeQueryService.queryByName(name);
        // Applies the same id rule to the name. Because callers check the code first, a request
        // that clashes on both reports only the code error.
        if (dateCode != null && (id == null || !dateCode.getId().equals(id))) {
            throw new BaseI18nException(CodeErrorCode.NAME_ALREADY_EXISTED);
        }
    }

    /**
     * 通过id作为条件删除日期编码
     *
     * @param id 待删除日期编码主键ID
     */
    public void delete(Long id) {
        // The id goes straight to the domain service; this layer does no existence check.
        this.dateCodeService.delete(id);
    }

    /**
     * 日期编码批量删除
     *
     * @param ids 待删除日期编码主键ID集合
     */
    public void batchDelete(List<Long> ids) {
        this.dateCodeService.batchDelete(ids);
    }

    /**
     * 单条日期编码更新，校验编码和名称唯一
     *
     * @param dateCodeUpdateReqDto 日期编码更新请求参数
     */
    @Override
    public void update(DateCodeUpdateReqDto dateCodeUpdateReqDto) {
        // [校验]
        checkCodeUnique(dateCodeUpdateReqDto.getCode(), dateCodeUpdateReqDto.getId());
        // Passing the request's own id to both checks lets a record keep its current code and name
        // without tripping the uniqueness rule.
        checkNameUnique(dateCodeUpdateReqDto.getName(), dateCodeUpdateReqDto.getId());

        // [转换]
        DateCode dateCode = new DateCode();
        BeanUtils.copyProperties(dateCode, dateCodeUpdateReqDto);

        // [更新]
        dateCodeService.modify(dateCode);
    }

    /**
     * 不校验的更新，不做任何处理
     *
     * @param dateCodeUpdateReqDto 日期编码更新请求参数
     */
    @Override
    public void updateByNoValid(DateCodeUpdateReqDto dateCodeUpdateReqDto) {

    }

    /**
     * 通过id查询
     *
     * @param id 需要查询的日期编码主键id
     * @return 日期编码详情响应对象
     */
    @Override
    public DateCodeDetailRespDto queryById(Long id) {
        // [查询]
        DateCode dateCode = dateCodeQueryService.queryById(id);

        // [转换]
        if (dateCode == null) {
            // A missing record yields null rather than an exception, so callers must be ready for
            // a null detail.
            return null;
        }
        DateCodeDetailRespDto dateCodeDetailRespDto = new DateCodeDetailRespDto();
        BeanUtils.copyProperties(dateCodeDetailRespDto, dateCode);
        return dateCodeDetailRespDto;
    }

    /**
     * 通过条件分页查询
     *
     * @param dto 查询条件封装的对象
     * @return 分页结构对象
     */
    @Override
    public Page<DateCodeListRespDto> queryByPage(DateCodeQueryReqDto dto) {
        // [分页查询]
        Page<DateCode> dtoPage = dateCodeQueryService.queryByPage(dto);

        // [转换]
        List<DateCodeListRespDto> dateCodeList = dtoPage.getDatas().stream()
                .map(DateCode::toPageRespDto).collect(Collectors.toList());

        // [返回]
        return new Page<>(dto.getCurrent(), dto.getPageSize(), dtoPage.getTotal(), dateCodeList);
    }
}
