/*
 * Service contract for business lines and their reporting relationships: create, update, delete
 * and paged queries for each, plus a batch update of reporting entries and lookups of reporting
 * links. The create, update and batch update methods take DTOs marked @Valid, so an implementation
 * with method validation enabled checks them before running, while the query and delete methods
 * carry no such mark.
 */
package com.renrelin.mp.user.api.businessline;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.businessline.dto.BusinessLineCreateDto;
import com.renrelin.mp.user.api.businessline.dto.BusinessLinePageDto;
import com.renrelin.mp.user.api.businessline.dto.BusinessLineReportingBatchUpdateDto;
import com.renrelin.mp.user.api.businessline.dto.BusinessLineReportingCreateDto;
import com.renrelin.mp.user.api.businessline.dto.BusinessLineReportingPageDto;
import com.renrelin.mp.user.api.businessline.dto.BusinessLineReportingUpdateDto;
import com.renrelin.mp.user.api.businessline.dto.BusinessLineUpdateDto;
import com.renrelin.mp.user.api.businessline.vo.BusinessLineListVo;
import com.renrelin.mp.user.api.businessline.vo.BusinessLineReportVo;
import com.renrelin.mp.user.api.businessline.vo.BusinessLineReportingListVo;

import jakarta.validation.Valid;

import java.util.List;

public interface BusinessLineApi {
    /**
     * Create and update methods return a primitive long, so an implementation cannot return null
     * from them.
     */
    long createBusinessLine(@Valid BusinessLineCreateDto businessLineCreateDto);
    long updateBusinessLine(@Valid BusinessLineUpdateDto businessLineUpdateDto);
    Page<BusinessLineListVo> queryBusinessLine(BusinessLinePageDto businessLinePageDto);
    long createBusinessLineReporting(@Valid BusinessLineReportingCreateDto businessLineReportingCreateDto);
    long updateBusinessLineReporting(@Valid BusinessLineReportingUpdateDto businessLineReportingUpdateDto);

    Page<BusinessLineReportingListVo> queryBusinessLineReporting(BusinessLineReportingPageDto businessLineReportingPageDto);
    List<BusinessLineReportVo> getReported();
    List<BusinessLineReportVo> getReportTo();
    String batchUpdateBusinessLineReporting(@Valid BusinessLineReportingBatchUpdateDto dto);

    void deleteBusinessLine(Long id);

    void deleteBusinessLineReporting(Long id);

    /**
     * All four parameters are boxed types with no constraints, so any of them may be null at the
     * call site.
     */
    List<Long> findReportedUserIdsByBusinessLine(String sourceCode, Long sourceId, Integer direction, Long userId);

}
