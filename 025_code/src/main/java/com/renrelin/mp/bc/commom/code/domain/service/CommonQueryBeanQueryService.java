/*
 * Serves paged and list queries for one entity type in two ways: a subclass turns the request into
 * a query bean for the repository's bean-based count and search, or buildDynamicQuery turns a
 * CommonQueryReqDto's filters and ordering into a DynamicQuery against the entity's table. Both
 * paged paths count first and fetch rows only when the count is non-zero, then wrap the rows with
 * the request's current page and page size. The table name and the allowed filter fields are read
 * by reflection from the first type argument that the concrete subclass gives its generic
 * superclass, so subclasses must extend this class directly with a concrete entity type.
 */
package com.renrelin.mp.bc.commom.code.domain.service;

import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQueryReqDto;
import com.renrelin.mp.bc.commom.code.api.dto.req.Filter;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonQueryBeanRepository;
import com.renrelin.mp.bc.commom.code.domain.repository.query.CommonQueryBean;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.dynamicquery.ColExpression;
import com.renrelin.mp.bc.dal.dynamicquery.DynamicQuery;
import com.renrelin.mp.bc.dal.dynamicquery.Expression;
import com.renrelin.mp.bc.dal.dynamicquery.ValExpression;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.CollectionUtils;

/**
 * 继承通用的查询
 *
 */
public abstract class CommonQueryBeanQueryService<E extends com.renrelin.mp.bc.dal.model.Entity, B extends CommonQueryBean, P extends PageParam, K> extends CommonQueryService<E, K> {

    /**
     * Patterns that DateUtils.parseDate tries in this order when a Date filter value arrives as
     * text; the first pattern that matches is used.
     */
    private static final String[] parsePatterns = new String[] {"yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
            "yyyy-MM", "yyyy/MM/dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM", "yyyy.MM.dd",
            "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd HH:mm", "yyyy.MM"};

    /**
     * Same repository as the one passed to the superclass, kept with its narrower type so the bean
     * and dynamic-query methods can be called.
     */
    private CommonQueryBeanRepository<E, B, K> commonQueryBeanRepository;

    protected CommonQueryBeanQueryService(CommonQueryBeanRepository<E, B, K> commonQueryBeanRepository) {
        super(commonQueryBeanRepository);
        this.commonQueryBeanRepository = commonQueryBeanRepository;
    }

    /**
     * 查询
     *
     * @param queryReqDto
     * @return
     */
    public Page<E> queryByPage(P queryReqDto) {
        // The subclass hook builds the bean, and the same bean is used for both the count and the
        // search, so both calls see the same conditions.
        B queryBean = getCommonQueryBean(queryReqDto);

        long count = commonQueryBeanRepository.countByQueryBean(queryBean);
        // Zero matches skip the search query and report page 0 rather than the requested page.
        if (count == 0) {
            return new Page<>(0, queryReqDto.getPageSize(), 0, Collections.emptyList());
        }
        // The request itself is passed as the PageParam, so its paging fields decide which slice
        // is returned.
        List<E> storeHistories = commonQueryBeanRepository.searchByQueryBean(queryBean, queryReqDto);
        return new Page<>(queryReqDto.getCurrent(), queryReqDto.getPageSize(), count, storeHistories);
    }

    /**
     * 查询条件
     *
     * @param queryReqDto
     * @return
     */
    public abstract B getCommonQueryBean(P queryReqDto);

    /**
     * 根据条件查询
     *
     * @param queryReqDto
     * @return
     */
    public Page<E> pageByDynamicQuery(P queryReqDto) {
        DynamicQuery dynamicQuery = buildDynamicQuery(queryReqDto);

        // Same count-then-fetch order as queryByPage: an empty result skips the row query and
        // reports page 0.
        long count = commonQueryBeanRepository.countByDynamicQuery(dynamicQuery);
        if (count == 0) {
            return new Page<>(0, queryReqDto.getPageSize(), 0, Collections.emptyList());
        }
        List<E> entityList = commonQueryBeanRepository.searchPageByDynamicQuery(dynamicQuery, queryReqDto);
        return new Page<>(queryReqDto.getCurrent(), queryReqDto.getPageSize(), count, entityList);
    }

    /**
     * 查询列表
     *
     * @param queryReqDto
     * @return
     */
    public List<E> listByDynamicQuery(P queryReqDto) {
        // Unpaged: all rows matching the filters, in the requested order if one is given.
        DynamicQuery dynamicQuery = buildDynamicQuery(queryReqDto);
        return commonQueryBeanRepository.searchListByDynamicQuery(dynamicQuery);
    }

    /**
     * 动态查询条件
     *
     * @param queryReqDto
     * @return
     */
    public DynamicQuery buildDynamicQuery(P queryReqDto) {

        DynamicQuery dynamicQuery = new DynamicQuery();
        // The table comes from the entity type; a request that is not a CommonQueryReqDto yields a
        // query with only the table set, with no conditions and no ordering.
        dynamicQuery.table(getTableName());
        if (queryReqDto instanceof CommonQueryReqDto) {
            CommonQueryReqDto commonQueryReqDto = (CommonQueryReqDto) queryReqDto;

            if (!CollectionUtils.isEmpty(commonQueryReqDto.getFilters())) {

                // Each filter adds one condition through addWhere; how several conditions are
                // combined is left to DynamicQuery.
                for (Filter filter : commonQueryReqDto.getFilters()) {
                    // A field name must match a non-static field of the entity or of one of its
                    // superclasses, otherwise the whole build fails with IllegalArgumentException
                    // before any query runs.
                    if (!isEntityColumn(filter.getField())) {
                        throw new IllegalArgumentException();
                    }
                    ColExpression col = ColExpression.col(filter.getField());
                    // The value is built for every filter, including IsNull and IsNotNull, which
                    // ignore it, so an unparseable Date-typed value still throws for those
                    // operations.
                    ValExpression val = ValExpression.from(buildValue(filter));
                    // Any operation without a case here adds no condition.
                    switch (filter.getOperation()) {
                        case Eq:
                            dynamicQuery.addWhere(Expression.sqlEqual(col, val));
                            break;
                        case NotEq:
                            dynamicQuery.addWhere(Expression.notEqual(col, val));
                            break;
                        case StartsWith:
                            dynamicQuery.addWhere(Expression.startingWith(col, val));
                            break;
                        case EndsWith:
                            dynamicQuery.addWhere(Expression.endWith(col, val));
                            break;
                        case Contains:
                            dynamicQuery.addWhere(Expression.contain(col, val));
                            break;
                        case NotContains:
                            dynamicQuery.addWhere(Expression.notContain(col, val));
                            break;
                        case LessThan:
                            dynamicQuery.addWhere(Expression.lessThan(col, val));
                            break;
                        case LessThanEq:
                            dynamicQuery.addWhere(Expression.lessThanEqual(col, val));
                            break;
                        case GreaterThan:
                            dynamicQuery.addWhere(Expression.greaterThan(col, val));
                            break;
                        case GreaterThanEq:
                            dynamicQuery.addWhere(Expression.greaterThanEqual(col, val));
                            break;
                        case InList:
                            dynamicQuery.addWhere(Expression.in(col, val));
                            break;
                        case NotInList:
                            dynamicQuery.addWhere(Expression.notIn(col, val));
                            break;
                        case IsNull:
                            dynamicQuery.addWhere(Expression.isNull(col));
                            break;
                        case IsNotNull:
                            dynamicQuery.addWhere(Expression.isNotNull(col));
                            break;
                    }
                }
            }

            // 添加排序
            OrderFragment orderFragment = OrderFragment.fromOrderPageParam(commonQueryReqDto);
            // A null fragment adds no ordering.
            if (null != orderFragment) {
                dynamicQuery.addOrder(orderFragment);
            }
        }
        return dynamicQuery;
    }

    /**
     * 构建过滤值，日期类型截取到当天零点，小于等于时取当天最后一毫秒
     *
     * @param filter
     * @return
     */
    public Object buildValue(Filter filter) {
        // A null filter or a null value yields null; types other than Date pass the value through
        // unchanged.
        if (null != filter && null != filter.getValue()) {
            if (DataType.Date.equals(filter.getFieldType())) {
                Calendar calendar = Calendar.getInstance();

                Date time;
                Object value = filter.getValue();
                // Date values are used as they are; anything else is parsed from its toString
                // form, and a value that no pattern accepts throws IllegalArgumentException.
                if (value instanceof Date) {
                    time = (Date) value;
                } else {
                    time = parseDate(value);
                }

                if (time == null) {
                    throw new IllegalArgumentException();
                }

                calendar.setTime(time);
                // The time of day is cleared to midnight of the same day, using the default time
                // zone of the Calendar from getInstance().
                if (DataType.Date.equals(filter.getFieldType())) {
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                }

                // Lower bounds use midnight, so GreaterThanEq includes the whole day and
                // GreaterThan compares against the start of that day.
                if (Filter.Operation.GreaterThan.equals(filter.getOperation()) || Filter.Operation.GreaterThanEq.equals(filter.getOperation())) {
                    value = calendar.getTime();
                }
                if (Filter.Operation.LessThan.equals(filter.getOperation()) || Filter.Operation.LessThanEq.equals(filter.getOperation())) {
                    // LessThanEq moves to the last millisecond of the day: midnight plus one day
                    // minus 1 ms, so a value at 15:30 becomes 23:59:59.999 the same day and the
                    // whole day is included; LessThan keeps midnight and so excludes that day.
                    if (DataType.Date.equals(filter.getFieldType()) && Filter.Operation.LessThanEq.equals(filter.getOperation())) {
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        calendar.add(Calendar.MILLISECOND, -1);
                    }
                    value = calendar.getTime();
                }
                // For Eq, NotEq, InList and the other operations, the original value is returned,
                // not the parsed Date.
                return value;
            }
            return filter.getValue();
        }
        return null;
    }

    /**
     * 获取表名称
     *
     * @return
     */
    public String getTableName() {
        // Reads E from the subclass's generic superclass; the casts throw ClassCastException if
        // the direct superclass is not parameterized, as with a raw or intermediate subclass.
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        Class<?> entityClass = (Class<?>) pt.getActualTypeArguments()[0];
        // Without @Table, or with a blank name, the table name is derived from the entity's simple
        // class name by Strings.underscoreName.
        if (!entityClass.isAnnotationPresent(Table.class)) {
            return Strings.underscoreName(entityClass.getSimpleName());
        }
        Table table = AnnotationUtils.getAnnotation(entityClass, Table.class);
        if (null == table || StringUtils.isBlank(table.name())) {
            return Strings.underscoreName(entityClass.getSimpleName());
        }
        return table.name();
    }

    private boolean isEntityColumn(String name) {
        if (StringUtils.isBlank(name)) {
            return false;
        }
        // Walks the entity and its superclasses up to Object, so inherited fields also count as
        // columns.
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        Class<?> type = (Class<?>) pt.getActualTypeArguments()[0];
        for (; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // The comparison ignores case and accepts either the Java field name or its
                // Strings.underscoreName form.
                if (name.equalsIgnoreCase(field.getName())
                        || name.equalsIgnoreCase(Strings.underscoreName(field.getName()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private Date parseDate(Object str) {
        if (str == null) {
            return null;
        }
        try {
            // Any ParseException becomes null, which buildValue turns into
            // IllegalArgumentException.
            return DateUtils.parseDate(str.toString(), parsePatterns);
        } catch (ParseException e) {
            return null;
        }
    }
}
