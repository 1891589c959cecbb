/*
 * Base for services that need the caller's user and tenant ids from ServiceContext. A missing id
 * becomes a BaseI18nException with a user error code instead of a null.
 */
package com.renrelin.mp.user.infra.support;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.constants.UserErrorCode;

public abstract class AbstractLoginInfoSupportService {

    /**
     * The null check comes before unboxing to long, so callers never receive null.
     */
    protected long getLoginUserId() {
        Long userId = ServiceContext.getContext().getRequestUserId();
        if (userId == null) {
            throw new BaseI18nException(UserErrorCode.USER_NOT_LOGIN);
        }
        return userId;
    }

    protected long getLoginTenantId() {
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        if (tenantId == null) {
            throw new BaseI18nException(UserErrorCode.USER_NOT_CHOOSE_TENANT);
        }
        return tenantId;
    }
}
