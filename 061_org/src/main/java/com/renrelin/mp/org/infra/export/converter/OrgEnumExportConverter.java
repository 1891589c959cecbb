/*
 * Renders status enums as Chinese cell text for export. matchDataType accepts only BasicStatus and
 * EmployeeStatus values. convert maps BasicStatus.ENABLED to the enabled label and every other
 * BasicStatus to the disabled label. It maps each of the EmployeeStatus cases RESIGNED, HANDOVER
 * and INCUMBENT to its own label.
 */
package com.renrelin.mp.org.infra.export.converter;

import com.renrelin.mp.bc.common.api.ExportParam;
import com.renrelin.mp.bc.poi.exporter.converter.DataExportConverter;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.employee.enums.EmployeeStatus;

/**
 * Excel单元格数据转换类：启用状态枚举类
 *
 */
public class OrgEnumExportConverter implements DataExportConverter<Enum, String> {

    public boolean matchDataType(Object fieldVal) {
        return fieldVal instanceof BasicStatus || fieldVal instanceof EmployeeStatus;
    }

    @Override
    public String convert(String fieldName, Enum fieldVal, Object source,
            ExportParam exportParam) {
        if ((Object) fieldVal instanceof BasicStatus) {
            BasicStatus basicStatus = (BasicStatus) (Object) fieldVal;
            return BasicStatus.ENABLED == basicStatus ? "已启用" : "已禁用";
        }
        if(fieldVal instanceof EmployeeStatus) {
            EmployeeStatus employeeStatus = (EmployeeStatus) fieldVal;
            switch (employeeStatus) {
                case RESIGNED:
                    return "离职";
                case HANDOVER:
                    return "在职已转接";
                case INCUMBENT:
                    return "在职";
                // Any other EmployeeStatus constant gives null, as does an enum of any other type.
                default: return null;
            }
        }
        return null;
    }
}
