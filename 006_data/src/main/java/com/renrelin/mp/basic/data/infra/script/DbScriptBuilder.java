/*
 * Declares the contract for turning entity version differences, plus the current and previous
 * entity releases and fields, into a database change script of one script type. The name constants
 * are the property keys that a difference entry's diffMsg set is checked against.
 */
package com.renrelin.mp.basic.data.infra.script;

import com.renrelin.mp.basic.data.api.metadata.DbScriptType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityVersionDifferenceDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;

import java.util.List;

public interface DbScriptBuilder {
    /**
     * TABLE_REMARK_NAME is matched against table-level diffMsg sets and FIELD_REMARK_NAME against
     * field-level ones, so both share the key name.
     */
    String TABLE_REMARK_NAME = "name";
    String FIELD_REMARK_NAME = "name";
    String FIELD_DATATYPE_NAME = "dataType";
    String FIELD_DATA_LENGTH_NAME = "dataLength";
    String FIELD_DEFAULT_VALUE_NAME = "defaultValue";
    String FIELD_ALLOW_EMPTY_NAME = "allowEmpty";
    String FIELD_REAL_COL_NAME = "realColName";
    /**
     * 对应脚本类型
     * @return
     */
    DbScriptType supportType();

    /**
     * 构造脚本
     * 以差异列表以及实体field列表为输入生成更新脚本
     * @param diff
     * @param currentReleaseList
     * @param currentFieldList
     * @param preReleaseList
     * @param preFieldList
     * @return
     */
    String generate(List<EntityVersionDifferenceDto> diff,
                    List<EntityRelease> currentReleaseList, List<EntityField> currentFieldList,
                    List<EntityRelease> preReleaseList, List<EntityField> preFieldList);
}
