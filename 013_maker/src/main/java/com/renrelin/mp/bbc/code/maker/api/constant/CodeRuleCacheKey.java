/*
 * Builds colon-separated cache keys. One key is made per entity for its code rules, and one per
 * entity, field and code expression for serial counters.
 */
package com.renrelin.mp.bbc.code.maker.api.constant;

public class CodeRuleCacheKey {

    public static final String ROLE_ROLE_PREFIX = "mp:code:rule";

    public static final String SERIAL_CODE_PREFIX = "mp:code:serial";

    public static final String ROLES_ENTITY_CACHE_KEY_SPLIT = ":";

    /**
     * Throws so that this holder of constants and static helpers is never instantiated, even
     * through reflection.
     */
    private CodeRuleCacheKey() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Example: entityCode "app" gives "mp:code:rule:app"; a null code gives "mp:code:rule:null".
     */
    public static String getCodeRuleKey(String entityCode) {
        String concat = ROLES_ENTITY_CACHE_KEY_SPLIT;
        return ROLE_ROLE_PREFIX + concat + entityCode;
    }

    /**
     * Example: ("app", "serviceType", "E1") gives "mp:code:serial:app:serviceType:E1".
     */
    public static String getSequenceKey(String entityCode, String fieldCode, String codeExpression) {
        String concat = ROLES_ENTITY_CACHE_KEY_SPLIT;
        return SERIAL_CODE_PREFIX + concat + entityCode + concat + fieldCode + concat + codeExpression;
    }
}
