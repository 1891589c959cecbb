/*
 * MyBatis mapper for certificate rows: derived finders load them by one user id or by a set of
 * user ids, and one SQL query counts rows in ca_ceritificate whose login_invalid_time lies after a
 * given moment.
 */
package com.renrelin.mp.ca.domain.auth.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.ca.domain.auth.entity.Ceritificate;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@IgnoreTenantFilter
@Repository
public interface CeritificateRepository extends GenericMapper<Ceritificate, Long> {
    Ceritificate findByUserId(Long userId);

    /**
     * The whole collection is bound under the parameter name userId.
     */
    List<Ceritificate> findByUserIdIn(@Param("userId") Collection<Long> userIds);

    @IgnoreMethod
    @Select("select count(*) from ca_ceritificate where login_invalid_time > #{date}")
    int countLoginInvalidTimeGreaterThan(@Param("date") Date date);

}
