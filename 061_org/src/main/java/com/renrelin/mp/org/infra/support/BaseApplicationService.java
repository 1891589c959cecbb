/*
 * Gives application services the tenant and user ids of the current request from ServiceContext,
 * throwing a BaseI18nException with an org error code when either id is absent.
 */
package com.renrelin.mp.org.infra.support;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.OrgErrorCode;

/**
 * 应用服务基类
 *
 */
public abstract class BaseApplicationService {

	public long getTenantId(Long tenantId) {
		// A null argument falls back to the request tenant, so this still throws when no tenant
		// was chosen.
		if (null == tenantId) {
			return getLoginTenantId();
		}
		return tenantId;
	}

	public long getLoginTenantId() {
		Long tenantId = ServiceContext.getContext().getRequestTenantId();
		if (tenantId == null) {
			throw new BaseI18nException(OrgErrorCode.USER_NOT_CHOOSE_TENANT);
		}
		return tenantId;
	}

	public long getLoginUserId() {
		Long userId = ServiceContext.getContext().getRequestUserId();
		if (userId == null) {
			throw new BaseI18nException(OrgErrorCode.USER_ID_NOT_IN_SESSION);
		}
		return userId;
	}

}
