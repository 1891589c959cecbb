/*
 * Checks ExtendContentTypeHandler with mocked JDBC objects. A write captures the JSON string the
 * handler passes to setString, and a read feeds that string back through getString to rebuild the
 * object. A second case reads an empty column.
 */
package com.renrelin.mp.common.ext.handler;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.renrelin.mp.common.ext.model.ExtendContent;
import com.renrelin.mp.common.ext.model.ExtendField;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

/**
 * The extend-form content column: the whole object as JSON text, read back as the same object.
 */
class ExtendContentTypeHandlerTest {

    private final ExtendContentTypeHandler handler = new ExtendContentTypeHandler();

    @Test
    void contentIsStoredAsJsonAndReadBack() throws Exception {
        ExtendField field = new ExtendField();
        field.setName("颜色");
        field.setValue("红");
        ExtendContent content = new ExtendContent();
        content.setExtendFormCode("fruit_form");
        content.setExtendFormVersion("2");
        content.setFields(Map.of("color", field));

        PreparedStatement ps = mock(PreparedStatement.class);
        // The JDBC type argument is null, so the write must succeed without it.
        handler.setNonNullParameter(ps, 1, content, null);
        ArgumentCaptor<String> json = ArgumentCaptor.forClass(String.class);
        // verify defaults to exactly one call, so the handler must write the whole object with a
        // single setString.
        verify(ps).setString(anyInt(), json.capture());

        ResultSet rs = mock(ResultSet.class);
        // The stub answers only for the extend_content column, the same name the read passes.
        when(rs.getString("extend_content")).thenReturn(json.getValue());
        ExtendContent read = handler.getNullableResult(rs, "extend_content");
        assertThat(read.getExtendFormCode()).isEqualTo("fruit_form");
        assertThat(read.getExtendFormVersion()).isEqualTo("2");
        assertThat(read.getFields().get("color").getName()).isEqualTo("颜色");
        assertThat(read.getFields().get("color").getValue()).isEqualTo("红");
    }

    @Test
    void anEmptyColumnReadsAsNoContent() throws Exception {
        ResultSet rs = mock(ResultSet.class);
        when(rs.getString(anyString())).thenReturn("");
        // An empty string, not only SQL NULL, yields a null result rather than a parse error.
        assertThat(handler.getNullableResult(rs, "extend_content")).isNull();
    }
}
