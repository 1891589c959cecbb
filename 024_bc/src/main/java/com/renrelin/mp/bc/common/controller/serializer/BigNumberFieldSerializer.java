/*
 * Jackson serializer that writes each value as a JSON string, using valueToString to render
 * Double, Float and BigDecimal in plain decimal notation. A value is written as an ordinary JSON
 * number only when it is a Number and the outermost object being serialized lies in one of the
 * configured ignore packages. The shared INSTANCE has an empty list, so it always writes strings.
 */
package com.renrelin.mp.bc.common.controller.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.NumberSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * 大数字段序列化.
 *
 */
public class BigNumberFieldSerializer extends StdSerializer<Object> {

    public static final BigNumberFieldSerializer INSTANCE = new BigNumberFieldSerializer();

    private final List<String> ignorePackages;

    public BigNumberFieldSerializer() {
        this(Collections.emptyList());
    }

    public BigNumberFieldSerializer(List<String> ignorePackages) {
        super(Object.class);
        this.ignorePackages = ignorePackages;
    }

    public String valueToString(Object value) {
        if (value instanceof Double) {
            // BigDecimal.valueOf(1.0E10) prints as "10000000000" rather than "1.0E10". NaN and the
            // infinities cannot become a BigDecimal, so they keep Double.toString.
            return Double.isFinite((Double) value) ? BigDecimal.valueOf((Double) value).toPlainString() : value.toString();
        } else if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        } else if (value instanceof Float) {
            // The float widens to double first, so 0.1f renders as "0.10000000149011612".
            return Float.isFinite((Float) value) ? BigDecimal.valueOf((Float) value).toPlainString() : value.toString();
        } else {
            return value != null ? value.toString() : null;
        }
    }

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        if (ignore(gen) && value instanceof Number) {
            NumberSerializer.instance.serialize((Number) value, gen, provider);
        } else {
            gen.writeString(valueToString(value));
        }
    }

    /**
     * 是否忽略生成.
     *
     * @param gen JsonGenerator
     * @return 返回是否需要忽略生成
     */
    private boolean ignore(JsonGenerator gen) {
        if (ignorePackages.isEmpty()) {
            return false;
        }

        JsonStreamContext context = gen.getOutputContext();
        if (context == null) {
            return false;
        }
        // Climbs while the parent still holds a current value, stopping just below the first
        // ancestor without one, so the package checked belongs to the outermost bean rather than
        // to the field's own class.
        while (context.getParent() != null && context.getParent().getCurrentValue() != null) {
            context = context.getParent();
        }
        final Object currentValue = context.getCurrentValue();
        if (currentValue == null) {
            return false;
        }
        final Package currentPackage = currentValue.getClass().getPackage();
        if (currentPackage == null) {
            return false;
        }
        final String packageName = currentPackage.getName();
        for (String ignorePackage : ignorePackages) {
            // Matches the package itself or a subpackage: "com.a" covers "com.a.b" but not
            // "com.ab".
            if (packageName.equals(ignorePackage) || packageName.startsWith(ignorePackage + ".")) {
                return true;
            }
        }
        return false;
    }
}
