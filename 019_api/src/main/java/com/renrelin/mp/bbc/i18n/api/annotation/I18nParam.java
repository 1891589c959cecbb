package com.renrelin.mp.bbc.i18n.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 国际化参数注解，标注在{@link EnableI18nCreate}方法的多语言参数上（{@code List<BusinessI18nColumnDto>}）
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface I18nParam {
    /**
     * 关联数据表名
     *
     * @return 实例 <pre>user_menu_item</pre>
     */
    String tableName();
}
