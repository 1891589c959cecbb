/*
 * Extends the tenant copy payload with a map, keyed by Long id, of the dictionaries the copy uses;
 * it adds only that field and its accessors.
 */
package com.renrelin.mp.bbc.remotejob.dto;

import java.util.Map;

/**
 * copy dict 方式
 *
 */
public class TenantCopyJobByDictDto extends TenantCopyJobDto {

    /**
     * copy 使用的数据字典
     */
    private Map<Long, TenantCopyDictDto> copyDictionaries;

    public Map<Long, TenantCopyDictDto> getCopyDictionaries() {
        return copyDictionaries;
    }

    public void setCopyDictionaries(Map<Long, TenantCopyDictDto> copyDictionaries) {
        this.copyDictionaries = copyDictionaries;
    }
}
