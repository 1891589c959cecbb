/*
 * Spring condition that reads the name and havingValue arrays of ConditionalOnMutilPropertyValue,
 * finds the first named property that binds to a non-empty list, and matches when any entry of
 * that list equals any havingValue, ignoring case.
 */
package com.renrelin.mp.bc.common.condition;

import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * 多属性值状态匹配
 *
 */
public class ConditionalOnMutilPropertyValueCondition implements Condition {

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        Map<String, Object> annotationAttributes = metadata.getAnnotationAttributes(ConditionalOnMutilPropertyValue.class.getName());
        if (annotationAttributes != null) {
            String[] names = (String[]) annotationAttributes.get("name");
            String[] filterValues = (String[]) annotationAttributes.get("havingValue");
            // An empty havingValue never matches, whatever the properties hold.
            if (0 == filterValues.length) {
                return false;
            }
            for (String name1 : names) {
                List<String> values = context.getEnvironment().getProperty(name1, List.class);
                // Only the first non-empty property decides, and later names are not checked: with
                // names {a, b}, a=x, b=y and havingValue {y}, the result is false.
                if (values != null && !values.isEmpty()) {
                    return this.hasFitValue(values, filterValues);
                }
            }

        }
        return false;
    }

    public boolean hasFitValue(List<String> values, String[] filterValues) {
        for (String value : values) {
            for (String filterValue : filterValues) {
                if (filterValue.equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
