/*
 * Names the kinds of element a form page can hold and looks one up by exact constant name.
 */
package com.renrelin.mp.basic.data.api.form.enums;

import org.apache.commons.lang3.StringUtils;

public enum FormPageElementType {
    getOne, getMany, deleteEntity, addEntity, exportEntities, importEntities, freezeEntity, unfreezeEntity,
    enableEntity, disableEntity, lock, unLock, templateWithData, templateNoData,querySimple,common;

    /**
     * Scans values() with case-sensitive equals; blank, null or unknown input returns null instead
     * of the exception valueOf throws, e.g. "getone" gives null.
     */
    public static FormPageElementType of(String name) {
        if (StringUtils.isNotBlank(name)) {
            for (FormPageElementType e : FormPageElementType.values()) {
                if (e.name().equals(name)) {
                    return e;
                }
            }
        }
        return null;
    }
}
