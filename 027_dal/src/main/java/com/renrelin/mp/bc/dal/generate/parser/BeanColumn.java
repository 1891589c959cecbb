/*
 * Builds the list of Column entries for a result class by walking the non-static fields that
 * EntityUtils returns. Each field yields at most one Column, chosen in a fixed priority: skipped
 * when it carries IgnoreField, mapped to a non-blank Alias name, prefixed with the base alias, or
 * otherwise passed by name to the single-argument Column constructor.
 */
package com.renrelin.mp.bc.dal.generate.parser;

import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.util.EntityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.annotation.AnnotationUtils;

public class BeanColumn {

    private final List<Column> columns = new ArrayList<>();

    public BeanColumn(Class<?> resultBean) {
        this(null, resultBean);
    }

    /**
     * A null or blank baseAlias turns the prefix branch off, so only Alias names or plain field
     * names are produced.
     */
    public BeanColumn(String baseAlias, Class<?> resultBean) {
        List<Field> fields = EntityUtils.getEntityNotStaticFields(resultBean);
        boolean hasBaseAlias = StringUtils.isNotBlank(baseAlias);

        for (Field field : fields) {

            String fieldName = field.getName();

            //忽略的字段
            IgnoreField ignoreField = field.getAnnotation(IgnoreField.class);
            if (ignoreField != null) {
                continue;
            }

            //@alias
            Alias alias = AnnotationUtils.getAnnotation(field, Alias.class);
            // An Alias whose name is blank does not count and falls through to the base-alias or
            // plain branch.
            if (alias != null && StringUtils.isNotBlank(alias.name())) {
                this.columns.add(new Column(fieldName, alias.name()));
                continue;
            }

            //使用 baseAlias，为字段加前缀
            //例如：name->a.name
            if (hasBaseAlias) {
                // With baseAlias "a" the field name goes through Strings.underscoreName and gets
                // the prefix, so name becomes "a.name".
                this.columns.add(new Column(fieldName, baseAlias + "." + Strings.underscoreName(fieldName)));
                continue;
            }

            this.columns.add(new Column(fieldName));
        }
    }

    public List<Column> getColumns() {
        return columns;
    }
}
