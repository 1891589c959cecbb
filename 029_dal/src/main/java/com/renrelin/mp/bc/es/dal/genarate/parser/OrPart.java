/*
 * Groups conditions that are combined into one bool query. A group is built either by splitting a
 * method-name fragment on And into Parts, or from one query-bean field as a single Part. generate
 * hands each child its slice of the arguments in order, and boolQueryBuild places each child query
 * according to its PropertyType.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

import co.elastic.clients.elasticsearch._types.query_dsl.BoolQuery;
import co.elastic.clients.elasticsearch._types.query_dsl.Query;

import com.renrelin.mp.bc.es.dal.genarate.QueryGenerator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 以Or分隔出的条件节点，
 * 子节点用And分隔
 */
public class OrPart extends QueryGenerator {
    private static final String AND = "And";

    private final List<Part> children;

    OrPart(String source) {
        String[] split = StringUtils.splitByWholeSeparator(source, AND);
        // Blank pieces are dropped, so NameAndAge gives one Part for Name and one for Age.
        children = Arrays.stream(split).filter(org.springframework.util.StringUtils::hasText).map(Part::new).collect(Collectors.toList());
    }

    public OrPart(Object queryBean, Field field) {
        children = Collections.singletonList(new Part(queryBean, field));
    }

    public List<Part> getChildren() {
        return children;
    }

    @Override
    public Query generate(Method method, Field conditionFiled, Object[] args, Part part) {
        // Only the two-argument generate is supported for a group.
        throw new UnsupportedOperationException();
    }

    @Override
    public Query generate(Method method, Object[] args) {
        BoolQuery.Builder boolBuilder = new BoolQuery.Builder();
        if (!CollectionUtils.isEmpty(children)) {
            int argPointer = 0;
            for (Part andPart : children) {
                PropertyType propertyType = andPart.getType();
                int numberOfArguments = propertyType.getNumberOfArguments();
                List<Object> queryArgs = new ArrayList<>(numberOfArguments);
                // Copies at most numberOfArguments values, starting at argPointer. If args runs
                // out, the child receives fewer values. For example, args [a,b,c] with children
                // needing 2 and 1 gives [a,b] and then [c].
                for (int i = argPointer; queryArgs.size() < numberOfArguments && i < args.length; i++) {
                    queryArgs.add(args[i]);
                }

                // The pointer advances by the declared count even when fewer values were
                // available, so each later child stays aligned to its own position.
                argPointer += numberOfArguments;

                Query query = andPart.generate(method, queryArgs.toArray(new Object[0]));

                boolQueryBuild(boolBuilder, query, propertyType);
            }
        }

        // When there are no children, the result is an empty bool query.
        return boolBuilder.build()._toQuery();
    }
}
