/*
 * Around advice that adds translation handling to annotated methods while leaving their bodies
 * unchanged. Both advices run the target method first. create then writes the translations from
 * the I18nParam argument through the repository's delete-then-insert replace, keyed by the id that
 * the method returns. query reads stored translations for the returned entities via the query
 * service and writes the request-language values back into their properties. Both work on the same
 * bbc_business_i18n rows, so what create stores for a table and column is what query later
 * applies.
 */
package com.renrelin.mp.bbc.i18n.infra.aspect;

import com.renrelin.mp.bbc.i18n.api.annotation.EnableI18nCreate;
import com.renrelin.mp.bbc.i18n.api.annotation.EnableI18nQuery;
import com.renrelin.mp.bbc.i18n.api.annotation.I18nParam;
import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nColumnDto;
import com.renrelin.mp.bbc.i18n.domain.entity.BusinessI18n;
import com.renrelin.mp.bbc.i18n.domain.service.BusinessI18nQueryService;
import com.renrelin.mp.bbc.i18n.infra.repository.jdbc.JdbcBusinessI18nRepository;
import com.renrelin.mp.bc.common.context.ServiceContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * 描述：业务数据多语言切面。
 * {@link EnableI18nCreate}：方法返回后，把{@link I18nParam}参数中的多语言值存为返回的业务数据id（返回值本身或其id属性）的多语言；
 * {@link EnableI18nQuery}：方法返回后，把返回对象（或列表中的对象）的国际化字段替换为请求语言下的值
 **/
@Aspect
public class BusinessI18nAspect {

    private final JdbcBusinessI18nRepository businessI18nRepository;

    private final BusinessI18nQueryService businessI18nQueryService;

    public BusinessI18nAspect(JdbcBusinessI18nRepository businessI18nRepository, BusinessI18nQueryService businessI18nQueryService) {
        this.businessI18nRepository = businessI18nRepository;
        this.businessI18nQueryService = businessI18nQueryService;
    }

    @Around("@annotation(com.renrelin.mp.bbc.i18n.api.annotation.EnableI18nCreate)")
    public Object create(ProceedingJoinPoint joinPoint) throws Throwable {
        // The target runs before any translation is written, so if it throws, nothing is stored.
        Object result = joinPoint.proceed();
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < parameterAnnotations.length; i++) {
            // Only the first I18nParam on a parameter counts; several annotated parameters are
            // each replaced separately under their own table name.
            I18nParam i18nParam = Arrays.stream(parameterAnnotations[i]).filter(I18nParam.class::isInstance)
                    .map(I18nParam.class::cast).findFirst().orElse(null);
            // 未传多语言参数时保留原有的多语言值
            if (i18nParam == null || joinPoint.getArgs()[i] == null || result == null) {
                continue;
            }
            // A Long result is used as the id directly; any other result must expose an id
            // property holding a Long, or the cast fails.
            Long businessId = result instanceof Long ? (Long) result : (Long) PropertyAccessorFactory.forBeanPropertyAccess(result).getPropertyValue("id");
            // The annotated argument must be a List of BusinessI18nColumnDto for this cast and the
            // element reads below to succeed.
            @SuppressWarnings("unchecked")
            List<BusinessI18nColumnDto> columns = (List<BusinessI18nColumnDto>) joinPoint.getArgs()[i];
            List<BusinessI18n> businessI18ns = new ArrayList<>();
            // Flattens columns by languages into rows: a column name with en Users and zh 用户 gives
            // two rows. A column whose values list is null adds no rows but still appears in
            // columnNames, so its stored translations are deleted.
            columns.stream().filter(column -> column.getValues() != null).forEach(column -> column.getValues().forEach(value -> {
                BusinessI18n businessI18n = new BusinessI18n();
                businessI18n.setColumnName(column.getColumnName());
                businessI18n.setLang(value.getLang());
                businessI18n.setColumnValue(value.getValue());
                businessI18ns.add(businessI18n);
            }));
            List<String> columnNames = columns.stream().map(BusinessI18nColumnDto::getColumnName).collect(Collectors.toList());
            // An empty column list skips replace entirely and leaves the stored rows untouched.
            if (!columnNames.isEmpty()) {
                businessI18nRepository.replace(i18nParam.tableName(), businessId, columnNames, businessI18ns);
            }
        }
        return result;
    }

    /**
     * Binds the annotation instance so that its table, columns, entity class and primary key can
     * be read.
     */
    @Around("@annotation(enableI18nQuery)")
    public Object query(ProceedingJoinPoint joinPoint, EnableI18nQuery enableI18nQuery) throws Throwable {
        Object result = joinPoint.proceed();
        String lang = ServiceContext.getContext().getRequestLang();
        // Without a request language nothing is translated and the result is returned unchanged.
        if (result == null || StringUtils.isBlank(lang)) {
            return result;
        }
        // Wraps a single object or each element of a returned collection; objects that are not
        // entityClass are skipped, so a mismatched entityClass leaves the result untranslated.
        List<BeanWrapper> beans = (result instanceof Collection ? ((Collection<?>) result).stream() : java.util.stream.Stream.of(result))
                .filter(enableI18nQuery.entityClass()::isInstance)
                .map(PropertyAccessorFactory::forBeanPropertyAccess)
                .collect(Collectors.toList());
        // primaryKey is snake_case and is converted to a property name, for example user_id
        // becomes userId.
        String idProperty = JdbcUtils.convertUnderscoreNameToPropertyName(enableI18nQuery.primaryKey());
        // Entities with a null id are left out; when none remain, the service returns an empty
        // list without querying.
        List<Long> businessIds = beans.stream().map(bean -> (Long) bean.getPropertyValue(idProperty))
                .filter(Objects::nonNull).collect(Collectors.toList());
        // key: businessId, value: 该行请求语言下的多语言
        Map<Long, List<BusinessI18n>> rowMap = businessI18nQueryService.findByTableNameAndColumnNameInAndBusinessIdIn(
                        enableI18nQuery.tableName(), Arrays.asList(enableI18nQuery.columnNames()), businessIds)
                .stream().filter(businessI18n -> lang.equals(businessI18n.getLang()))
                .collect(Collectors.groupingBy(BusinessI18n::getBusinessId));
        // Only rows in the request language are kept, grouped by business id. An entity with no
        // rows keeps its values, and blank translations are skipped so they cannot blank out the
        // original. Column names convert like the key, so name sets name and menu_name would set
        // menuName.
        beans.forEach(bean -> rowMap.getOrDefault((Long) bean.getPropertyValue(idProperty), List.of()).forEach(businessI18n -> {
            if (StringUtils.isNotBlank(businessI18n.getColumnValue())) {
                bean.setPropertyValue(JdbcUtils.convertUnderscoreNameToPropertyName(businessI18n.getColumnName()), businessI18n.getColumnValue());
            }
        }));
        return result;
    }
}
