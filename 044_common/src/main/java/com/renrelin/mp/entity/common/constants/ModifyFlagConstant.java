/*
 * Integer codes for a record's modify flag: unchanged, changed, or different from current.
 */
package com.renrelin.mp.entity.common.constants;

public class ModifyFlagConstant {

    private ModifyFlagConstant(){
    }

    public static final Integer EDIT_NOT_CHANGE = 0;
    public static final Integer EDIT_HAS_CHANGE = 1;
    public static final Integer EDIT_CURRENT_DIFFERENT = 2;
}
