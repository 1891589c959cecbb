/*
 * A Spring Condition that matches when a property read as a list contains at least one of the
 * havingValue entries from ConditionalOnPropertyMutilValue. It reads name and havingValue from the
 * annotation attributes, then compares every property value with every candidate.
 */
package com.renrelin.mp.bc.common.condition;

import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * 单属性多值匹配
 *
 */
public class ConditionalOnPropertyMutilValueCondition implements Condition {

    /**
     * Matches when the property, read as a list, holds any havingValue ignoring case. A missing or
     * empty property, or an empty havingValue list, never matches.
     */
    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        // Null when the annotation is not on the element, in which case the method returns false.
        Map<String, Object> annotationAttributes = metadata.getAnnotationAttributes(ConditionalOnPropertyMutilValue.class.getName());
        if (annotationAttributes != null) {
            String name = (String) annotationAttributes.get("name");
            String[] filterValues = (String[]) annotationAttributes.get("havingValue");
            if (0 == filterValues.length) {
                return false;
            }
            // Binding to List lets Spring split a comma-separated value, so a property set to x,y
            // is read as [x, y] and havingValue "Y" matches.
            List<String> values = context.getEnvironment().getProperty(name, List.class);
            if (values != null && !values.isEmpty()) {
                for (String value : values) {
                    for (String filterValue : filterValues) {
                        if (filterValue.equalsIgnoreCase(value)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
