/*
 * Builds an Elasticsearch Highlight from reflection fields. Each field that carries the query
 * Highlight annotation adds one HighlightField entry to a single shared builder, and toHighlight
 * sets score ordering and builds the result. addHighlight and addHighlights therefore have to run
 * before toHighlight.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

import co.elastic.clients.elasticsearch.core.search.Highlight;
import co.elastic.clients.elasticsearch.core.search.HighlightField;
import co.elastic.clients.elasticsearch.core.search.HighlighterOrder;

import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.Alias;

import java.lang.reflect.Field;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.CollectionUtils;

public class HighlightSource {
    private final Highlight.Builder builder = new Highlight.Builder();

    public void addHighlights(Collection<Field> fields) {
        if (CollectionUtils.isEmpty(fields)) {
            return;
        }
        fields.forEach(this::addHighlight);
    }

    public void addHighlight(Field field) {
        if (null == field) {
            return;
        }
        // The fully qualified name keeps this annotation apart from the client Highlight class
        // imported above. A field without the annotation is skipped silently.
        com.renrelin.mp.bc.es.dal.annotation.query.Highlight highlight = field.getAnnotation(com.renrelin.mp.bc.es.dal.annotation.query.Highlight.class);
        if (null == highlight) {
            return;
        }

        Alias alias = AnnotationUtils.getAnnotation(field, Alias.class);
        String aliasName = alias == null || StringUtils.isBlank(alias.name()) ? null : alias.name();
        // A non-blank Alias name wins; otherwise the Java field name is passed through
        // Strings.underscoreName, the same conversion Part uses for its es field name.
        String esFieldName = StringUtils.isNotBlank(aliasName) ? aliasName : Strings.underscoreName(field.getName());

        HighlightField.Builder fieldBuilder = new HighlightField.Builder();
        // A blank tag, or a fragment size or count of zero or less, is never set on the builder,
        // so the client default applies.
        if (StringUtils.isNotBlank(highlight.preTag())) {
            fieldBuilder.preTags(highlight.preTag());
        }
        if (StringUtils.isNotBlank(highlight.postTag())) {
            fieldBuilder.postTags(highlight.postTag());
        }
        if (highlight.fragmentSize() > 0) {
            fieldBuilder.fragmentSize(highlight.fragmentSize());
        }
        if (highlight.numberOfFragments() > 0) {
            fieldBuilder.numberOfFragments(highlight.numberOfFragments());
        }
        this.builder.fields(esFieldName, fieldBuilder.build());
    }

    public Highlight toHighlight() {
        this.builder.order(HighlighterOrder.Score);
        return this.builder.build();
    }

}
