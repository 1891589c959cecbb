/*
 * Accepts a string only if it equals the lower-cased name of a public field of one of the enum
 * classes given on AllowEnums; initialize stores those classes and isValid scans them.
 */
package com.renrelin.mp.bc.common.validator;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.Field;

public class AllowEnumsValidator implements ConstraintValidator<AllowEnums, String> {

    private Class<? extends Enum>[] enumClasses;

    @Override
    public void initialize(AllowEnums allowEnums) {
        enumClasses = allowEnums.value();
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext constraintValidatorContext) {
        for (Class<? extends Enum> enumClass : enumClasses) {
            Field[] fields = enumClass.getFields();
            for (Field f : fields) {
                // getFields returns the public enum constants. Only the field name is lower-cased,
                // so for a constant RED the value "red" passes and "RED" fails. A null value
                // matches nothing and gives false.
                if (f.getName().toLowerCase().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
