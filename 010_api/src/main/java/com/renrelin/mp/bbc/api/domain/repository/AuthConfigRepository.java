/*
 * MyBatis mapper for AuthConfig rows keyed by Long; findByCode may return several rows, and the
 * service keeps only the first.
 */
package com.renrelin.mp.bbc.api.domain.repository;

import com.renrelin.mp.bbc.api.domain.entity.AuthConfig;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthConfigRepository extends GenericMapper<AuthConfig, Long> {
	/**
	 * 通过code查询
	 */
	List<AuthConfig> findByCode(@Param("code") String code);
}
