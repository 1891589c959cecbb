package com.renrelin.mp.ca.domain.oauth2.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.ca.domain.oauth2.entity.Oauth2Client;

/**
 * client
 */
@IgnoreTenantFilter
public interface Oauth2ClientRepository extends GenericMapper<Oauth2Client, Long> {

}
