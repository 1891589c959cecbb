/*
 * Three scopes a form can have; plain constants with no fields or methods.
 */
package com.renrelin.mp.basic.data.api.form.enums;

public enum FormScopeEnum {

    FORM, COMPONENT, GLOBAL;

}
