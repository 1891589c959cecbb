/*
 * Integration tests for the Redis-backed user session repository, run inside a small Spring
 * context. Each test logs in a randomly numbered user through the login helper, which builds a
 * token request with tenant 7 and fixed names. The tests then check storage, reads, expiry
 * refresh, logout and the multi-login rules, both through the repository and by reading key TTLs
 * straight from Redis. Keys are built from the repository's user-info and token prefixes, and
 * every test deletes them in a finally block. Logout reads the current token from ServiceContext,
 * so it has to run inside asCurrentToken.
 */
package com.renrelin.mp.ca.infra;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.SimpleUserSession;
import com.renrelin.mp.ca.auth.UserSession;
import com.renrelin.mp.ca.auth.dto.UserSessionTokenAddDto;
import com.renrelin.mp.ca.auth.enums.MultiLoginAppAction;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;
import com.renrelin.mp.ca.infra.annotation.EnableUserSession;
import com.renrelin.mp.ca.infra.repository.redis.RedisUserSessionRepository;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.StringRedisTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * The user session kept in Redis (localhost:6379) by the repository that {@link EnableUserSession} registers.
 */
class UserSessionRedisTest {

    /**
     * Only Redis auto-configuration and SessionApp are loaded, with the properties pointing the
     * Redis client at localhost:6379. The repository and StringRedisTemplate both come from this
     * setup, so without a server on that port the tests cannot pass.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(RedisAutoConfiguration.class))
            .withPropertyValues("spring.data.redis.host=localhost", "spring.data.redis.port=6379")
            .withUserConfiguration(SessionApp.class);

    /**
     * Empty configuration that only carries EnableUserSession into the test context.
     */
    @Configuration
    @EnableUserSession
    static class SessionApp {
    }

    /**
     * Walks one user through store, read, extra info, refresh and logout with two tokens. It
     * checks both the repository's answers and the Redis TTLs.
     */
    @Test
    void sessionIsStoredReadRefreshedAndRemoved() {
        runner.run(ctx -> {
            UserSessionRepository repository = ctx.getBean(UserSessionRepository.class);
            StringRedisTemplate redis = ctx.getBean(StringRedisTemplate.class);
            // A random id from one billion upward makes a clash with other users' keys on a shared
            // server unlikely.
            long userId = newUserId();
            // The user's entry key is the user-info prefix followed by the id. The finally block
            // deletes it along with both token keys.
            String userKey = RedisUserSessionRepository.REDIS_USERINFO_PREFIX + userId;
            String first = UUID.randomUUID().toString();
            String second = UUID.randomUUID().toString();
            try {
                // store
                Date expire = repository.addUserSessionToken(login(userId, first, 60_000L, "web", "pc-1", b -> b.needModifyPassword(true)));
                assertThat(expire).isAfter(new Date());
                // 60 000 ms is 60 s, and time may already have passed since the write. The TTL is
                // therefore allowed anywhere from 1 to 60 rather than exactly 60.
                assertThat(redis.getExpire(RedisUserSessionRepository.REDIS_TOKEN_PREFIX + first, TimeUnit.SECONDS)).isBetween(1L, 60L);

                // read
                SimpleUserSession simple = repository.findSimpleUserSessionByToken(first);
                // Tenant 7 and the names come from the login helper, and device pc-1 from the call
                // above. The simple session must mirror exactly what was stored.
                assertThat(simple.getUserId()).isEqualTo(userId);
                assertThat(simple.getTenantId()).isEqualTo(7L);
                assertThat(simple.getUsername()).isEqualTo("张三");
                assertThat(simple.getLoginName()).isEqualTo("zhangsan");
                assertThat(simple.getDeviceId()).isEqualTo("pc-1");
                assertThat(simple.isNeedModifyPassword()).isTrue();

                // The full session's tenant and global extra-info maps are edited in memory and
                // then written back with save before being read through the repository.
                UserSession session = repository.findByToken(first);
                session.getTenantExtraInfo().put("roles", "[1,2]");
                session.getGlobalExtraInfo().put("lang", "zh_CN");
                repository.save(session);
                // Tenant extra info is looked up by token, global extra info by user id, and both
                // return the saved values.
                assertThat(repository.getTenantExtraInfo(first, "roles")).isEqualTo("[1,2]");
                assertThat(repository.getGlobalExtraInfo(userId, "lang")).isEqualTo("zh_CN");
                assertThat(repository.findByToken(first).getTenantExtraInfo()).containsEntry("roles", "[1,2]");

                // refresh: a later login with a longer life extends the user's entry, the first token stays valid
                repository.addUserSessionToken(login(userId, second, 600_000L, "web", "pc-2", b -> { }));
                // The second token lives 600 000 ms, which is 600 s. The user entry's TTL must now
                // be above the first login's 60 s.
                assertThat(redis.getExpire(userKey, TimeUnit.SECONDS)).isGreaterThan(60L);
                assertThat(repository.findSimpleUserSessionByToken(first)).isNotNull();
                // a new login of the same tenant starts with fresh tenant extra info
                assertThat(repository.getTenantExtraInfo(userId, 7L, "roles")).isNull();
                // Global extra info belongs to the user, so reading it through the second token
                // still gives the value saved through the first. The tenant map checked just above
                // started empty again.
                assertThat(repository.getGlobalExtraInfo(second, "lang")).isEqualTo("zh_CN");

                // remove: logging out drops the current token only
                asCurrentToken(first, repository::clearCurrentUserSession);
                // Clearing with first as the current token removes only that token. The second
                // token still resolves to the same user.
                assertThat(repository.findSimpleUserSessionByToken(first)).isNull();
                assertThat(repository.findSimpleUserSessionByToken(second).getUserId()).isEqualTo(userId);
                // Logging out the last token leaves nothing resolvable for this user.
                asCurrentToken(second, repository::clearCurrentUserSession);
                assertThat(repository.findSimpleUserSessionByToken(second)).isNull();
            } finally {
                // Deletes the user key and both token keys whatever happened above, so a failed
                // assertion leaves no entries for later runs.
                redis.delete(List.of(userKey, RedisUserSessionRepository.REDIS_TOKEN_PREFIX + first,
                        RedisUserSessionRepository.REDIS_TOKEN_PREFIX + second));
            }
        });
    }

    /**
     * Checks two multi-login rules. Turning off multi-device login revokes the earlier token. A
     * keep-allowed-apps rule refuses a login to another app while an allowed app holds a token.
     */
    @Test
    void multiLoginRulesRevokeOrRefuseOtherTokens() {
        runner.run(ctx -> {
            UserSessionRepository repository = ctx.getBean(UserSessionRepository.class);
            StringRedisTemplate redis = ctx.getBean(StringRedisTemplate.class);
            long userId = newUserId();
            String pc = UUID.randomUUID().toString();
            String phone = UUID.randomUUID().toString();
            String admin = UUID.randomUUID().toString();
            try {
                // Baseline login: token pc on app portal, device pc-1, with no multi-login option
                // added.
                repository.addUserSessionToken(login(userId, pc, 60_000L, "portal", "pc-1", b -> { }));

                // one device only: logging in from another device revokes the first one
                repository.addUserSessionToken(login(userId, phone, 60_000L, "portal", "phone-1", b -> b.allowMultiDeviceLogin(false)));
                // Same app, device phone-1, multi-device login off: the pc token no longer
                // resolves, while phone's does.
                assertThat(repository.findSimpleUserSessionByToken(pc)).isNull();
                assertThat(repository.findSimpleUserSessionByToken(phone)).isNotNull();

                // one app only, keeping the allowed apps: another app is refused and nothing is written
                assertThatThrownBy(() -> repository.addUserSessionToken(login(userId, admin, 60_000L, "admin", "phone-1",
                        b -> b.allowMultiAppLogin(false).multiLoginAppAction(MultiLoginAppAction.KEEP_ALLOW_APPS)
                                .allowMultiLoginAppIds(Collections.singleton("portal")))))
                        .isInstanceOf(BaseException.class)
                        .extracting(e -> ((BaseException) e).getCode()).isEqualTo(CaErrorCode.ALREADY_LOGIN_OTHER_APP.getCode());
                // The login to app admin is refused with ALREADY_LOGIN_OTHER_APP because portal,
                // listed as allowed, already holds a token. The refused login leaves no admin
                // token, and phone's is kept.
                assertThat(repository.findSimpleUserSessionByToken(admin)).isNull();
                assertThat(repository.findSimpleUserSessionByToken(phone)).isNotNull();
            } finally {
                // The admin token key is deleted as well, so a login that wrote it despite the
                // refusal still leaves nothing behind.
                redis.delete(List.of(RedisUserSessionRepository.REDIS_USERINFO_PREFIX + userId,
                        RedisUserSessionRepository.REDIS_TOKEN_PREFIX + pc, RedisUserSessionRepository.REDIS_TOKEN_PREFIX + phone,
                        RedisUserSessionRepository.REDIS_TOKEN_PREFIX + admin));
            }
        });
    }

    /**
     * Draws from one billion inclusive up to Long.MAX_VALUE exclusive, since nextLong excludes its
     * upper bound.
     */
    private static long newUserId() {
        return ThreadLocalRandom.current().nextLong(1_000_000_000L, Long.MAX_VALUE);
    }

    /**
     * Builds a token request with fixed username, login name and name, tenant 7, and the given
     * token, life in ms, app and device. The consumer then adds per-test options such as the
     * multi-login flags before build.
     */
    private static UserSessionTokenAddDto login(long userId, String token, long validMs, String appId, String deviceId,
                                                Consumer<UserSessionTokenAddDto.UserSessionTokenAddDtoBuilder> more) {
        UserSessionTokenAddDto.UserSessionTokenAddDtoBuilder builder = UserSessionTokenAddDto.UserSessionTokenAddDtoBuilder.newBuilder()
                .userId(userId).username("张三").loginName("zhangsan").name("张三")
                .token(token).tokenValidMs(validMs).tenantId(7L).appId(appId).deviceId(deviceId);
        // The consumer runs after the common fields are set, so it can also overwrite any of them.
        more.accept(builder);
        return builder.build();
    }

    /**
     * Sets the token as the req.token attachment so clearCurrentUserSession knows which token to
     * drop. Afterwards it clears the attachment and the thread's context even if the action
     * throws, so the token does not carry over to the next call on this thread.
     */
    private static void asCurrentToken(String token, Runnable action) {
        ServiceContext.getContext().setAttachment("req.token", token);
        try {
            action.run();
        } finally {
            ServiceContext.getContext().removeAttachmentContext();
            ServiceContext.removeContext();
        }
    }
}
