/*
 * Manages the domains that belong to a center: paged listing, lookups, batch creation and update,
 * status changes and deletion, all through CenterDomainRepository. Writes check uniqueness first
 * by counting rows that match a CenterDomainQueryBean. Code must be unique on create, and name
 * must be unique on both create and update. A domain's code is fixed once stored. createOrModify
 * splits one list between batchCreate and batchUpdate by whether each entry already has an id.
 */
package com.renrelin.mp.basic.data.domain.center.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.center.dto.CenterDomainDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterDomainQueryDto;
import com.renrelin.mp.basic.data.api.center.vo.CenterDomainVo;
import com.renrelin.mp.basic.data.domain.center.entity.Center;
import com.renrelin.mp.basic.data.domain.center.entity.CenterDomain;
import com.renrelin.mp.basic.data.domain.center.repository.CenterDomainRepository;
import com.renrelin.mp.basic.data.domain.center.repository.query.CenterDomainQueryBean;
import com.renrelin.mp.basic.data.infra.util.PageUtils;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CenterDomainService {

    private final CenterDomainRepository repository;

    public CenterDomainService(CenterDomainRepository repository) {
        this.repository = repository;
    }

    /**
     * It counts first and returns an empty page with total 0 when nothing matches, so the search
     * only runs when there are rows. The dto doubles as the PageParam. No order is set here, so
     * the bean's default of newest modification first applies.
     */
    public Page<CenterDomainVo> page(CenterDomainQueryDto dto) {
        CenterDomainQueryBean queryBean = new CenterDomainQueryBean();
        queryBean.setCodeLike(dto.getCodeLike());
        queryBean.setNameLike(dto.getNameLike());
        queryBean.setCenterId(dto.getCenterId());
        queryBean.setStatus(dto.getStatus());
        long count = repository.countByQueryBean(queryBean);
        if (count == 0) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        List<CenterDomainVo> vos = repository.searchByQueryBean(queryBean, dto).stream()
                .map(CenterDomain::toVo)
                .collect(Collectors.toList());
        return PageUtils.buildPageResult(vos, dto, count);
    }

    /**
     * StringUtils.isBlank treats null, "" and whitespace-only codes alike, returning null without
     * a query.
     */
    public CenterDomain queryByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        return repository.findByCode(code);
    }

    public CenterDomain queryById(Long id) {
        if (id == null) {
            return null;
        }
        return repository.findOne(id);
    }

    /**
     * The center check runs before the empty-list return, so a null center or center id throws
     * even with nothing to create. Every entry is checked before the single batchInsert, so one
     * duplicate code or name stops the whole batch with nothing inserted.
     */
    public void batchCreate(Center center, List<CenterDomainDto> domainList) {
        validateCenter(center);
        if (CollectionUtils.isEmpty(domainList)) {
            return;
        }
        List<CenterDomain> centerDomainList = new ArrayList<>(domainList.size());
        for (CenterDomainDto centerDomainDto : domainList) {
            checkCodeUnique(centerDomainDto.getCode());
            checkNameUnique(null, centerDomainDto.getName());
            centerDomainList.add(CenterDomain.fromDto(center, centerDomainDto));
        }
        repository.batchInsert(centerDomainList);
    }

    /**
     * Entries are checked and written one at a time, so when a later entry fails, the updates for
     * earlier entries have already been issued. The stored code must equal the incoming one. For
     * example, stored "A1" with incoming "A2", or with a null code, throws CODE_NOT_ALLOW_MODIFY.
     * The update is built from a fresh entity filled by modify, not from the loaded row.
     */
    public void batchUpdate(Center center, List<CenterDomainDto> domainList) {
        validateCenter(center);
        for (CenterDomainDto centerDomainDto : domainList) {
            checkNameUnique(centerDomainDto.getId(), centerDomainDto.getName());
            CenterDomain existDomain = getNotNullCenterDomain(centerDomainDto.getId());
            if (!existDomain.getCode().equals(centerDomainDto.getCode())) {
                throw new BaseI18nException(BasicDataApiResultCode.CODE_NOT_ALLOW_MODIFY, existDomain.getCode());
            }
            CenterDomain newDomain = new CenterDomain();
            newDomain.modify(centerDomainDto);
            repository.updateById(newDomain, centerDomainDto.getId());
        }
    }

    private CenterDomain getNotNullCenterDomain(Long id) {
        CenterDomain centerDomain = repository.findOne(id);
        if (null == centerDomain) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }
        return centerDomain;
    }

    /**
     * New entries, those with a null id, are created before existing ones are updated. Both calls
     * validate the center, so an empty list still requires a valid center.
     */
    public void createOrModify(Center center, List<CenterDomainDto> domainList) {
        batchCreate(center, domainList.stream().filter(d -> null == d.getId()).collect(Collectors.toList()));
        batchUpdate(center, domainList.stream().filter(d -> null != d.getId()).collect(Collectors.toList()));
    }

    /**
     * A null id counts every row with this name. A non-null id leaves that row out, so renaming
     * domain 7 to its current name counts 0 and passes.
     */
    private void checkNameUnique(Long id, String name) {
        CenterDomainQueryBean queryBean = new CenterDomainQueryBean();
        queryBean.setIdNot(id);
        queryBean.setName(name);
        if (repository.countByQueryBean(queryBean) > 0) {
            throw new BaseI18nException(BasicDataApiResultCode.NAME_REPEAT, name);
        }
    }

    private void checkCodeUnique(String code) {
        CenterDomainQueryBean queryBean = new CenterDomainQueryBean();
        queryBean.setCode(code);
        if (repository.countByQueryBean(queryBean) > 0) {
            throw new BaseI18nException(BasicDataApiResultCode.CODE_REPEAT, code);
        }
    }

    private void validateCenter(Center center) {
        if (null == center || null == center.getId()) {
            throw new IllegalArgumentException("center is null");
        }
    }

    public List<CenterDomain> getByCenterId(long centerId) {
        return repository.findByCenterId(centerId);
    }

    public void delete(Long id) {
        repository.delete(id);
    }

    /**
     * This builds a bare entity with only the id and the enabled status instead of loading the
     * row, so an unknown id is not reported here.
     */
    public void enable(long id) {
        CenterDomain centerDomain = new CenterDomain();
        centerDomain.setId(id);
        centerDomain.enable();
        repository.updateById(centerDomain, id);
    }

    public void disable(long id) {
        CenterDomain centerDomain = new CenterDomain();
        centerDomain.setId(id);
        centerDomain.disable();
        repository.updateById(centerDomain, id);
    }

    /**
     * An empty or null list returns an empty list without a query. Otherwise the centers' ids feed
     * one IN lookup.
     */
    public List<CenterDomain> getByCenters(List<Center> centers) {
        if (CollectionUtils.isEmpty(centers)) {
            return Collections.emptyList();
        }
        return repository.findByCenterIdIn(centers.stream().map(Entity::getId).collect(Collectors.toList()));
    }

}
