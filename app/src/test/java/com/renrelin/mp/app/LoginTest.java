/*
 * Signs one account in and out across HTTP and in-process calls within a single test: a tenant and
 * a user are made over REST, then CeritificateApi logs in, changes the password and logs out.
 * login wraps accountAuth and returns a non-blank token. call builds the header identity, and data
 * insists on success and unwraps data. asLoggedIn puts that same identity into ServiceContext for
 * the in-process calls.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.ca.auth.AuthType;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.AccountAuthDto;
import com.renrelin.mp.ca.auth.dto.LoginUserChangePasswordDto;
import com.renrelin.mp.user.api.constants.UserErrorCode;

import java.io.IOException;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Account login end to end. The user centre creates the user over HTTP; the auth centre (039_ca, which
 * has no controller and is called in-process) checks the password through the user centre and opens a
 * Redis session (040_ca); requests carrying the token read that session; the logged-in user changes the
 * password and logs out, after which the token is refused and only the new password logs in.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LoginTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private CeritificateApi ceritificateApi;

    @Test
    void accountLoginOpensASessionThatLogoutEnds() throws IOException {
        // The tenant code is t plus at most twelve digits, since nanoTime is taken modulo 10^12.
        String code = "t" + System.nanoTime() % 1_000_000_000_000L;
        // Setup calls carry user id 8001 and no token; the new tenant's id then scopes every later
        // call.
        long tenantId = data(call(1L, 8001L, HttpMethod.POST, "/api/tenant/createTenantWithAppInstance",
                Map.of("codeName", code, "name", code, "shortName", code), null)).get("id").asLong();
        String loginName = "l" + System.nanoTime();
        long userId = data(call(tenantId, 8001L, HttpMethod.POST, "/api/user/createUser",
                Map.of("loginName", loginName, "name", "Login " + loginName), null)).asLong();
        data(call(tenantId, 8001L, HttpMethod.PUT, "/api/user/updatePassword/" + userId, Map.of("newPassword", "Secret#2024"), null));

        String token = login(tenantId, loginName, "Secret#2024");
        // First authenticated read: success true shows the token was accepted, and a new user has
        // no roles, so the list is empty.
        assertThat(data(call(tenantId, userId, HttpMethod.GET, "/api/user/listLoginUserRoles", null, token))).isEmpty();

        LoginUserChangePasswordDto change = new LoginUserChangePasswordDto();
        change.setOldPassword("Secret#2024");
        change.setPassword("Better#2025");
        change.setConfirmPassword("Better#2025");
        // The password change and logout run in-process, so they see the login only through the
        // ServiceContext that asLoggedIn sets, not through HTTP headers.
        asLoggedIn(tenantId, userId, token, () -> ceritificateApi.changeLoginUserPassword(change));
        asLoggedIn(tenantId, userId, token, ceritificateApi::logout);
        // Read raw rather than through data, since data fails the test on success false, which is
        // what the old token must now get.
        ResponseEntity<String> afterLogout = call(tenantId, userId, HttpMethod.GET, "/api/user/listLoginUserRoles", null, token);
        assertThat(JSON.readTree(afterLogout.getBody()).get("success").asBoolean()).isFalse();

        // The old password is refused with a BaseException carrying the code of USER_PWD_ERROR;
        // any other exception type would fail the cast inside extracting.
        assertThatThrownBy(() -> login(tenantId, loginName, "Secret#2024"))
                .extracting(e -> ((BaseException) e).getCode()).isEqualTo(UserErrorCode.USER_PWD_ERROR.getCode());
        String newToken = login(tenantId, loginName, "Better#2025");
        assertThat(data(call(tenantId, userId, HttpMethod.GET, "/api/user/listLoginUserRoles", null, newToken))).isEmpty();
    }

    private String login(long tenantId, String loginName, String password) {
        AccountAuthDto account = new AccountAuthDto();
        account.setAuthType(AuthType.ACCOUNT);
        account.setTenantId(tenantId);
        account.setUserName(loginName);
        account.setPassWord(password);
        // The token string sits two levels down: the auth result's token object, then its token.
        String token = ceritificateApi.accountAuth(account).getToken().getToken();
        assertThat(token).isNotBlank();
        return token;
    }

    /**
     * Runs a call with the identity a logged-in request carries.
     */
    private static void asLoggedIn(long tenantId, long userId, String token, Runnable call) {
        // The keys mirror the req.* headers that call sends, plus req.token for the token.
        ServiceContext.getContext().set("req.tenantId", String.valueOf(tenantId));
        ServiceContext.getContext().set("req.userId", String.valueOf(userId));
        ServiceContext.getContext().set("req.token", token);
        try {
            call.run();
        } finally {
            // Runs even when the call throws, so the next login or HTTP call does not run under
            // this identity.
            ServiceContext.removeContext();
        }
    }

    private ResponseEntity<String> call(long tenantId, long userId, HttpMethod method, String url, Object body, String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.add("req.tenantId", String.valueOf(tenantId));
        headers.add("req.userId", String.valueOf(userId));
        headers.add("req.userName", "tester");
        // The token header is sent only by calls made after login; setup calls pass null.
        if (token != null) {
            headers.add("token", token);
        }
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.exchange(url, method, new HttpEntity<>(body, headers), String.class);
    }

    private static JsonNode data(ResponseEntity<String> answer) throws IOException {
        JsonNode result = JSON.readTree(answer.getBody());
        // The failure message is the whole body, so a refused call shows the server's error.
        assertThat(result.get("success").asBoolean()).as(answer.getBody()).isTrue();
        return result.get("data");
    }
}
