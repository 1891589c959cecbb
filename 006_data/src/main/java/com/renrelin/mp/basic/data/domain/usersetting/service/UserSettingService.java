/*
 * Reads and writes per-user settings arranged by group and by key within a group. Reads go through
 * the two repository lookups. Writes are upserts: updateUserSetting looks the key up first, then
 * either inserts a new row or overwrites the first match's value. updateGroupUserSetting repeats
 * that for each map entry.
 */
package com.renrelin.mp.basic.data.domain.usersetting.service;

import com.renrelin.mp.basic.data.domain.usersetting.entity.UserSetting;
import com.renrelin.mp.basic.data.domain.usersetting.repository.UserSettingRepository;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户个人设置服务
 */
public class UserSettingService {

    private final UserSettingRepository userSettingRepository;

    public UserSettingService(UserSettingRepository userSettingRepository) {
        this.userSettingRepository = userSettingRepository;
    }

    /**
     * 设置值, null when the user has not set it
     */
    public String getUserSettingValue(Long userId, String group, String key) {
        List<UserSetting> list = userSettingRepository.findByUserIdAndSettingGroupAndSettingKey(userId, group, key);
        return list.isEmpty() ? null : list.get(0).getSettingValue();
    }

    /**
     * 分组下的全部设置: key -> value
     */
    public Map<String, String> getUserSettingGroupValues(Long userId, String group) {
        // LinkedHashMap keeps the rows in repository order; if two rows share a key, the later
        // row's value wins.
        Map<String, String> values = new LinkedHashMap<>();
        for (UserSetting setting : userSettingRepository.findByUserIdAndSettingGroup(userId, group)) {
            values.put(setting.getSettingKey(), setting.getSettingValue());
        }
        return values;
    }

    /**
     * 保存一项设置: updates the stored value or adds it
     */
    public void updateUserSetting(Long userId, String group, String key, String value) {
        List<UserSetting> list = userSettingRepository.findByUserIdAndSettingGroupAndSettingKey(userId, group, key);
        // No row for this user, group and key yet, so a new one is built and saved.
        if (list.isEmpty()) {
            UserSetting setting = new UserSetting();
            setting.setUserId(userId);
            setting.setSettingGroup(group);
            setting.setSettingKey(key);
            setting.setSettingValue(value);
            userSettingRepository.save(setting);
        } else {
            UserSetting setting = list.get(0);
            setting.setSettingValue(value);
            // Only the value changes, and with several matching rows only the first is updated; a
            // null value is written as null.
            userSettingRepository.updateByIdWithNullValue(setting, setting.getId());
        }
    }

    /**
     * 保存一组设置
     */
    public void updateGroupUserSetting(Long userId, String group, Map<String, String> settings) {
        // A null map is a no-op, and an empty map writes nothing either.
        if (settings == null) {
            return;
        }
        // Each entry is its own lookup and write, so a failure midway leaves earlier entries saved
        // unless a surrounding transaction rolls them back.
        settings.forEach((key, value) -> updateUserSetting(userId, group, key, value));
    }
}
