/*
 * Maps context keys to names a JMS message property can carry, and back. encode leaves a name
 * unchanged if Qpid's property-name check accepts it, and otherwise hex-encodes it behind the
 * HexKey$ prefix. decode reverses only the prefixed form.
 */
package com.renrelin.mp.bc.context.agent.mq.servicebus;

import cn.hutool.core.util.HexUtil;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.apache.qpid.jms.message.JmsMessagePropertySupport;

public class JmsMessagePropertyKeyUtils {
    private static final String KEY_PREFIX = "HexKey$";

    private JmsMessagePropertyKeyUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static String encode(String key) {
        if (StringUtils.isBlank(key)) {
            return key;
        }
        try {
            JmsMessagePropertySupport.checkPropertyNameIsValid(key, true);
        } catch (Exception e) {
            // If the check rejects "a-b", its UTF-8 bytes give "HexKey$612d62".
            key = KEY_PREFIX + HexUtil.encodeHexStr(key, StandardCharsets.UTF_8);
        }
        return key;
    }

    public static String decode(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        if (key.startsWith(KEY_PREFIX)) {
            return HexUtil.decodeHexStr(key.substring(KEY_PREFIX.length()), StandardCharsets.UTF_8);
        }
        return null;
    }
}
