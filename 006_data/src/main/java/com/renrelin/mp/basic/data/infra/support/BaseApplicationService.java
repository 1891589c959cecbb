/*
 * Supplies application services with the current tenant and user ids from the request's
 * ServiceContext. When the context lacks an id it throws a BaseException, and an explicit tenant
 * id passed by the caller takes precedence over the request's.
 */
package com.renrelin.mp.basic.data.infra.support;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;

public abstract class BaseApplicationService {

	protected long getTenantId(Long tenantId) {
		if (null == tenantId) {
			// A null argument means the request's tenant is wanted, so this branch can still
			// throw.
			return this.getLoginTenantId();
		} else {
			return tenantId;
		}
	}

	protected long getLoginTenantId() {
		Long tenantId = ServiceContext.getContext().getRequestTenantId();
		if (tenantId == null) {
			throw new BaseException(BasicDataApiResultCode.USER_NOT_CHOOSE_TENANT);
		}

		return tenantId;
	}

	protected long getLoginUserId() {
		Long loginUserId = ServiceContext.getContext().getRequestUserId();
		if (loginUserId == null) {
			throw new BaseException(BasicDataApiResultCode.USER_ID_NOT_IN_SESSION);
		}

		return loginUserId;
	}
}
