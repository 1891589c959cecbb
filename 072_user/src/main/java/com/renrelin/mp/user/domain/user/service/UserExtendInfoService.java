/*
 * Thin domain wrapper over UserExtendInfoRepository. queryById loads one record by id, and
 * updateLang writes only the language for an id; both delegate directly with no checks of their
 * own.
 */
package com.renrelin.mp.user.domain.user.service;

import com.renrelin.mp.user.domain.user.entity.UserExtendInfo;
import com.renrelin.mp.user.domain.user.repository.UserExtendInfoRepository;

/**
 * 用户扩展信息领域服务
 */
public class UserExtendInfoService {

    private final UserExtendInfoRepository userExtendInfoRepository;

    public UserExtendInfoService(UserExtendInfoRepository userExtendInfoRepository) {
        this.userExtendInfoRepository = userExtendInfoRepository;
    }

    public UserExtendInfo queryById(Long id) {
        return userExtendInfoRepository.findOne(id);
    }

    public void updateLang(Long id, String lang) {
        userExtendInfoRepository.updateLang(id, lang);
    }
}
