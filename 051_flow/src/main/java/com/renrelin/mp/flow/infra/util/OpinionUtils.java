/*
 * Stores a user's free-text opinion for the current request user when the caller asks for it, and
 * logs and swallows any failure.
 */
package com.renrelin.mp.flow.infra.util;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.flow.domain.opinion.entity.OpinionAssociation;
import com.renrelin.mp.flow.domain.opinion.service.OpinionAssociationService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 意见操作工具类。
 */
public class OpinionUtils {
    private OpinionUtils() {}

    private final static Logger LOGGER = LoggerFactory.getLogger(OpinionUtils.class);

    /**
     * 保存用户自定义意见
     */
    public static void savaSelfOpinion(OpinionAssociationService opinionAssociationService, String opinion, Boolean savaOpinion) {
        // Every exception, including failures of the context lookup or the service call, is logged
        // and swallowed, so the calling flow action continues.
        try {
            // A null flag counts as false, and a blank opinion is never saved.
            if (!Boolean.TRUE.equals(savaOpinion) || StringUtils.isBlank(opinion)) {
                return;
            }
            // The owner is taken from the current request context, not from a parameter.
            Long userId = ServiceContext.getContext().getRequestUserId();
            OpinionAssociation entity = new OpinionAssociation();
            entity.setOpinion(opinion);
            // Fixed values of 0 are stored for the pool id and the display order.
            entity.setOpinionPoolId(0L);
            entity.setDisplayOrder(0);
            entity.setUserId(userId);
            opinionAssociationService.createOpinionAssociation(entity);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
    }
}
