/*
 * Creates, changes, versions, releases and searches applications through ApplicationRepository.
 * Every write first loads or checks rows by id, code or code plus version number, and throws
 * BaseException with a result code when a rule fails. Entity methods such as fromCreateDto,
 * newVersion, modify and release change the row in memory, and this service then saves or updates
 * it. Paged and plain searches share one query-bean builder and one count-then-fetch helper.
 */
package com.renrelin.mp.basic.data.domain.app.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationCreateDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationModifyDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationQueryDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationVersionCreateDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationVersionModifyDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationVersionQueryDto;
import com.renrelin.mp.basic.data.api.app.enums.ApplicationStatus;
import com.renrelin.mp.basic.data.api.app.vo.ApplicationVersionVo;
import com.renrelin.mp.basic.data.api.app.vo.ApplicationVo;
import com.renrelin.mp.basic.data.domain.app.entity.Application;
import com.renrelin.mp.basic.data.domain.app.repository.ApplicationRepository;
import com.renrelin.mp.basic.data.domain.app.repository.query.ApplicationQueryBean;
import com.renrelin.mp.basic.data.infra.util.PageUtils;
import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * Domain service for low-code applications. Each version of an application is a row of its own,
 * keyed by code and version number; at most one version of a code is developing at a time, and
 * releasing a code releases that version.
 */
public class ApplicationService {
    private final ApplicationRepository applicationRepository;

    public ApplicationService(ApplicationRepository applicationRepository) {
        this.applicationRepository = applicationRepository;
    }

    /**
     * A new application takes a code no version uses yet.
     */
    public Application create(ApplicationCreateDto dto) {
        // The count covers every version of the code, so a code taken by any version is rejected
        // with CODE_REPEAT.
        if (applicationRepository.countByCode(dto.getCode()) > 0) {
            throw new BaseException(BasicDataApiResultCode.CODE_REPEAT, dto.getCode());
        }
        Application application = Application.fromCreateDto(dto);
        applicationRepository.save(application);
        return application;
    }

    /**
     * A released version is fixed; only a developing version changes.
     */
    public void modify(long applicationId, ApplicationModifyDto dto) {
        // A missing id raises OBJECT_NOT_FOUND before the status check runs.
        Application application = getNotNull(applicationId);
        // Only RELEASED is refused, so any other status, DEVELOPING included, may be modified.
        if (ApplicationStatus.RELEASED == application.getStatus()) {
            throw new BaseException(BasicDataApiResultCode.APPLICATION_STATUS_NOT_ALLOW_MODIFY);
        }
        application.modify(dto);
        applicationRepository.updateById(application, applicationId);
    }

    /**
     * Changes only the description. It has no status check, so a released version's description
     * can still change here.
     */
    public void modifyVersion(String code, String versionNo, ApplicationVersionModifyDto dto) {
        Application application = getNotNull(code, versionNo);
        application.setDescription(dto.getDescription());
        applicationRepository.updateById(application, application.getId());
    }

    /**
     * Deletes by id without loading the row or checking its status.
     */
    public void delete(long applicationId) {
        applicationRepository.delete(applicationId);
    }

    public Application getNotNull(long applicationId) {
        Application application = applicationRepository.findOne(applicationId);
        if (null == application) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, applicationId);
        }
        return application;
    }

    /**
     * The not-found message joins code and version number with a colon, for example "crm:1.2".
     */
    public Application getNotNull(String code, String versionNo) {
        Application application = applicationRepository.findByCodeAndVersionNo(code, versionNo);
        if (null == application) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, code + ":" + versionNo);
        }
        return application;
    }

    /**
     * The new version copies the source version; without a source version number it copies the
     * latest released version of the code.
     */
    public Application createNewVersion(ApplicationVersionCreateDto dto) {
        // The checks run in order: duplicate version number, then an existing DEVELOPING version,
        // then the source lookup. A request that breaks several rules reports the first one only.
        if (applicationRepository.countByCodeAndVersionNo(dto.getCode(), dto.getVersionNo()) > 0) {
            throw new BaseException(BasicDataApiResultCode.VERSION_NO_REPEAT, dto.getVersionNo());
        }
        if (!applicationRepository.findByCodeAndStatus(dto.getCode(), ApplicationStatus.DEVELOPING).isEmpty()) {
            throw new BaseException(BasicDataApiResultCode.NOT_ALLOW_MULTI_DEVELOP_VERSION);
        }
        Application source;
        // A blank or whitespace-only source version number counts as absent and falls through to
        // the latest-release lookup.
        if (StringUtils.isNotBlank(dto.getSourceVersionNo())) {
            source = getNotNull(dto.getCode(), dto.getSourceVersionNo());
        } else {
            // Picks the released row with the greatest releaseTime; for example, with 1.0 released
            // before 1.1, version 1.1 is copied. If the code has no released row,
            // ENABLED_VERSION_NOT_FOUND is thrown.
            source = applicationRepository.findByCodeAndStatus(dto.getCode(), ApplicationStatus.RELEASED).stream()
                    .max(Comparator.comparing(Application::getReleaseTime))
                    .orElseThrow(() -> new BaseException(BasicDataApiResultCode.ENABLED_VERSION_NOT_FOUND));
        }
        // newVersion returns a DEVELOPING copy. Because of the check above, once this row is saved
        // it is the code's only developing version.
        Application version = source.newVersion(dto.getVersionNo(), dto.getDescription());
        applicationRepository.save(version);
        return version;
    }

    /**
     * Releases the developing version of the code and stamps its release time.
     */
    public void release(String code) {
        List<Application> developing = applicationRepository.findByCodeAndStatus(code, ApplicationStatus.DEVELOPING);
        // With no developing row, an unknown code gives OBJECT_NOT_FOUND and a known code gives
        // ALREADY_RELEASED.
        if (developing.isEmpty()) {
            if (applicationRepository.countByCode(code) == 0) {
                throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, code);
            }
            throw new BaseException(BasicDataApiResultCode.ALREADY_RELEASED);
        }
        // Every developing row found is released and updated one at a time, although the create
        // paths keep at most one.
        for (Application application : developing) {
            application.release();
            applicationRepository.updateById(application, application.getId());
        }
    }

    /**
     * Both page queries share buildQueryBean and the generic helper. They differ only in the
     * mapper: list views here, version views in pageVersion.
     */
    public Page<ApplicationVo> page(ApplicationQueryDto dto) {
        return page(buildQueryBean(dto), dto, Application::toVo);
    }

    /**
     * Same filters and order as page, but with no page limits, so every matching row is returned.
     */
    public List<ApplicationVo> list(ApplicationQueryDto dto) {
        return applicationRepository.searchByQueryBean(buildQueryBean(dto)).stream()
                .map(Application::toVo)
                .collect(Collectors.toList());
    }

    public Page<ApplicationVersionVo> pageVersion(ApplicationVersionQueryDto dto) {
        return page(buildQueryBean(dto), dto, Application::toVersionVo);
    }

    private <T> Page<T> page(ApplicationQueryBean queryBean, OrderPageParam pageParam, Function<Application, T> mapper) {
        // The total is counted first, and PageUtils then uses it to build the page result around
        // the fetched rows.
        long count = applicationRepository.countByQueryBean(queryBean);
        // A zero count skips the page query and returns an empty page with the requested page size.
        if (count == 0) {
            // The page number is returned as 0 here, not the requested page number.
            return new Page<>(0, pageParam.getPageSize(), 0L, Collections.emptyList());
        }
        List<T> vos = applicationRepository.searchPageByQueryBean(queryBean, pageParam).stream()
                .map(mapper)
                .collect(Collectors.toList());
        return PageUtils.buildPageResult(vos, pageParam, count);
    }

    /**
     * Copies the filter fields of either query dto; a blank order field falls back to the newest
     * modification first.
     */
    private ApplicationQueryBean buildQueryBean(OrderPageParam dto) {
        ApplicationQueryBean queryBean = new ApplicationQueryBean();
        // Spring's BeanUtils copies only properties whose names match on both sides. Filters the
        // dto lacks stay null, and deleted stays 0.
        BeanUtils.copyProperties(dto, queryBean);
        if (StringUtils.isBlank(dto.getOrderField())) {
            queryBean.setDefaultOrderFragment();
        } else {
            queryBean.setOrderFragment(OrderFragment.fromOrderPageParam(dto));
        }
        return queryBean;
    }
}
