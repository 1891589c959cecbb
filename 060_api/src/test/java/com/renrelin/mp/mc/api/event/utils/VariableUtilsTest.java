package com.renrelin.mp.mc.api.event.utils;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Message template variables are rendered from the receiver's parameters.
 */
class VariableUtilsTest {

    @Test
    void rendersTemplateVariablesFromParams() {
        String content = "${userName}您好，您有${count}条待办${missing}";

        String result = VariableUtils.replaceVariable(content, Map.of("userName", "张三", "count", 1234567));

        // Numbers print without grouping, a missing variable renders as empty text.
        assertThat(result).isEqualTo("张三您好，您有1234567条待办");
    }
}
