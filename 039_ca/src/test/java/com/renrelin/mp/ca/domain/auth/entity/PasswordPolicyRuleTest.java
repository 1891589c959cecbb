/*
 * Checks password validation against one fixed policy built directly through RuleFactory: minimum
 * length 8 plus number, uppercase and special character requirements. One valid password passes,
 * and each rejected case breaks exactly one rule. Each rejection is asserted by the error code
 * carried on the BaseException.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import static org.assertj.core.api.Assertions.assertThatCode;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.PasswordComplexity;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;
import com.renrelin.mp.ca.auth.dto.PasswordValidatorDto;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Password validation against a policy (PasswordPolicyApi.validatorPassword's rule), without basic data.
 */
class PasswordPolicyRuleTest {

    private final RuleFactory ruleFactory = new RuleFactory();

    private void validate(String password, String confirm) {
        PasswordPolicyDto policy = new PasswordPolicyDto();
        policy.setMinLength(8);
        policy.setPasswordComplexity(List.of(PasswordComplexity.NUMBER, PasswordComplexity.UPPERCASE,
                PasswordComplexity.SPECIAL_CHARACTERS));
        PasswordValidatorDto dto = new PasswordValidatorDto();
        dto.setPassword(password);
        dto.setConfirmPassword(confirm);
        // The rules exercised here run with a null argument to validator.
        ruleFactory.create(policy, dto).validator(null);
    }

    private void assertRejected(String password, String confirm, CaErrorCode code) {
        assertThatThrownBy(() -> validate(password, confirm))
                .isInstanceOf(BaseException.class)
                .extracting(e -> ((BaseException) e).getCode()).isEqualTo(code.getCode());
    }

    @Test
    void acceptsAPasswordThatMeetsThePolicyAndRejectsEachBreach() {
        assertThatCode(() -> validate("Secret#2024", "Secret#2024")).doesNotThrowAnyException();
        // the confirmation is checked first, then the length, then each complexity in policy order
        assertRejected("Secret#2024", "Secret#2025", CaErrorCode.PASSWORD_CONFIRM_NOT_EQUALS);
        // Se#1 has 4 characters, under the minimum of 8.
        assertRejected("Se#1", "Se#1", CaErrorCode.PASSWORD_MIN_LENGTH);
        // Same length and characters as the valid password, minus the capital letter.
        assertRejected("secret#2024", "secret#2024", CaErrorCode.PASSWORD_MOST_CONTAIN_UPPERCASE);
        // Swapping # for ! fails the special character rule, so this policy does not count ! as
        // special.
        assertRejected("Secret!2024", "Secret!2024", CaErrorCode.PASSWORD_MOST_CONTAIN_SPECIAL_CHARACTERS);
    }
}
