/*
 * Implements the business line API by passing each call straight to a BusinessLineClient. The
 * calls cover business lines, the reporting relations between them, and lookups of reported user
 * ids. Methods that return a value take it from the client's result data, except
 * findReportedUserIdsByBusinessLine, whose client method returns the list directly. No null
 * checks, empty-input shortcuts or local state are added, so all inputs and outcomes pass through
 * to and from the client unchanged.
 */
package com.renrelin.mp.user.feign.service;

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
import com.renrelin.mp.user.feign.client.BusinessLineClient;

import java.util.List;

public class BusinessLineFeignService implements BusinessLineApi {

    /**
     * Client that all methods forward to; it is fixed at construction.
     */
    private final BusinessLineClient businessLineClient;

    public BusinessLineFeignService(BusinessLineClient businessLineClient) {
        this.businessLineClient = businessLineClient;
    }

    @Override
    public long createBusinessLine(BusinessLineCreateDto dto) {
        return businessLineClient.createBusinessLine(dto).getData();
    }

    @Override
    public long updateBusinessLine(BusinessLineUpdateDto dto) {
        // Update returns a long taken from the client data, the same shape as createBusinessLine.
        return businessLineClient.updateBusinessLine(dto).getData();
    }

    @Override
    public Page<BusinessLineListVo> queryBusinessLine(BusinessLinePageDto dto) {
        return businessLineClient.queryBusinessLine(dto).getData();
    }

    @Override
    public long createBusinessLineReporting(BusinessLineReportingCreateDto dto) {
        return businessLineClient.createBusinessLineReporting(dto).getData();
    }

    @Override
    public long updateBusinessLineReporting(BusinessLineReportingUpdateDto dto) {
        return businessLineClient.updateBusinessLineReporting(dto).getData();
    }

    @Override
    public Page<BusinessLineReportingListVo> queryBusinessLineReporting(BusinessLineReportingPageDto dto) {
        return businessLineClient.queryBusinessLineReporting(dto).getData();
    }

    @Override
    public List<BusinessLineReportVo> getReported() {
        return businessLineClient.getReported().getData();
    }

    @Override
    public List<BusinessLineReportVo> getReportTo() {
        return businessLineClient.getReportTo().getData();
    }

    @Override
    public String batchUpdateBusinessLineReporting(BusinessLineReportingBatchUpdateDto dto) {
        // The batch update yields a String from the client rather than a number, and that String
        // is returned unchanged.
        return businessLineClient.batchUpdateBusinessLineReporting(dto).getData();
    }

    @Override
    public void deleteBusinessLine(Long businessId) {
        // The business line id is a boxed Long and is forwarded without a null check; the client's
        // result is ignored.
        businessLineClient.deleteBusinessLine(businessId);
    }

    @Override
    public void deleteBusinessLineReporting(Long reportingId) {
        businessLineClient.deleteBusinessLineReporting(reportingId);
    }

    @Override
    public List<Long> findReportedUserIdsByBusinessLine(String lineCode, Long reporterId, Integer userIdType, Long reporterOrgUnitId) {
        // There is no getData call here because the client method returns the List<Long> itself,
        // so whatever it returns reaches the caller as is. All four filters are boxed and passed
        // through unchanged, nulls included.
        return businessLineClient.findReportedUserIdsByBusinessLine(lineCode, reporterId, userIdType, reporterOrgUnitId);
    }
}
