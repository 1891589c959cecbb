/*
 * Stand-in for the business-line service of the user centre (uc-server, the service behind
 * BusinessLineApi), which is not part of this code. It knows no business lines, so no reporting relation
 * names a user.
 */
package com.renrelin.mp.uc.stub;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.businessline.BusinessLineApi;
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

import java.util.Collections;
import java.util.List;

/**
 * Finds no reported users for any business line (the flow centre's BUSINESS_LINE assignees call only
 * that); the business-line service's own operations are not here.
 */
public class NoBusinessLineApi implements BusinessLineApi {

    private static final String NOT_HERE = "no business-line service is part of this program";

    @Override
    public List<Long> findReportedUserIdsByBusinessLine(String sourceCode, Long sourceId, Integer direction, Long userId) {
        return Collections.emptyList();
    }

    @Override
    public long createBusinessLine(BusinessLineCreateDto businessLineCreateDto) {
        throw new UnsupportedOperationException(NOT_HERE);
    }

    @Override
    public long updateBusinessLine(BusinessLineUpdateDto businessLineUpdateDto) {
        throw new UnsupportedOperationException(NOT_HERE);
    }

    @Override
    public Page<BusinessLineListVo> queryBusinessLine(BusinessLinePageDto businessLinePageDto) {
        throw new UnsupportedOperationException(NOT_HERE);
    }

    @Override
    public long createBusinessLineReporting(BusinessLineReportingCreateDto businessLineReportingCreateDto) {
        throw new UnsupportedOperationException(NOT_HERE);
    }

    @Override
    public long updateBusinessLineReporting(BusinessLineReportingUpdateDto businessLineReportingUpdateDto) {
        throw new UnsupportedOperationException(NOT_HERE);
    }

    @Override
    public Page<BusinessLineReportingListVo> queryBusinessLineReporting(BusinessLineReportingPageDto businessLineReportingPageDto) {
        throw new UnsupportedOperationException(NOT_HERE);
    }

    @Override
    public List<BusinessLineReportVo> getReported() {
        throw new UnsupportedOperationException(NOT_HERE);
    }

    @Override
    public List<BusinessLineReportVo> getReportTo() {
        throw new UnsupportedOperationException(NOT_HERE);
    }

    @Override
    public String batchUpdateBusinessLineReporting(BusinessLineReportingBatchUpdateDto dto) {
        throw new UnsupportedOperationException(NOT_HERE);
    }

    @Override
    public void deleteBusinessLine(Long id) {
        throw new UnsupportedOperationException(NOT_HERE);
    }

    @Override
    public void deleteBusinessLineReporting(Long id) {
        throw new UnsupportedOperationException(NOT_HERE);
    }
}
