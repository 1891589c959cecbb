/*
 * Mapper for user_user_extend_info that adds single-purpose updates keyed by row id: login times,
 * the last disable time and reason, and the language. Each statement sets only its listed columns,
 * so the other extended fields keep their values. In updateLastLoginTime the prev_login_time
 * assignment comes before the last_login_time one, so it receives the value from before the
 * statement. For example, a last login of 09:00 and a new login at 10:00 leave prev at 09:00 and
 * last at 10:00.
 */
package com.renrelin.mp.user.domain.user.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.user.domain.user.entity.UserExtendInfo;

import java.util.Date;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * 用户扩展信息仓储
 */
@Repository
public interface UserExtendInfoRepository extends GenericMapper<UserExtendInfo, Long> {

    /**
     * 记录登录时间, 原最后登录时间成为上次登录时间
     */
    @Update("update user_user_extend_info set prev_login_time=last_login_time, last_login_time=#{time} where id=#{id}")
    void updateLastLoginTime(@Param("id") Long id, @Param("time") Date time);

    /**
     * 记录最近一次禁用的时间与原因
     */
    @Update("update user_user_extend_info set last_disable_time=#{time}, last_disable_reason=#{reason} where id=#{id}")
    void updateLastDisable(@Param("id") long id, @Param("time") Date time, @Param("reason") String reason);

    @Update("update user_user_extend_info set lang=#{lang} where id=#{id}")
    void updateLang(@Param("id") Long id, @Param("lang") String lang);
}
