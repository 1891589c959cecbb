package com.renrelin.mp.bbc.api.api.dto;

/**
 * The stored form of a request or response body, {"schema": {...}}: the root is described inline
 * and its object definitions are named by $ref into the api datasource's paramSchema.
 */
public class ApiDatasourceParamDto {

    private ParamSchemaRef schema;

    public ParamSchemaRef getSchema() {
        return schema;
    }

    public void setSchema(ParamSchemaRef schema) {
        this.schema = schema;
    }

    /**
     * A property or root: a scalar carries its type, an object also a $ref to its definition.
     */
    public static class ParamSchemaRef {

        private String $ref;
        private String type;
        private String title;
        private String defaultValue;
        private String name;

        public String get$ref() {
            return $ref;
        }

        public void set$ref(String $ref) {
            this.$ref = $ref;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDefault() {
            return defaultValue;
        }

        public void setDefault(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * An array: items holds either the scalar element type or a $ref to the element definition.
     */
    public static class ArrayParamSchemaRef extends ParamSchemaRef {

        private ParamSchemaRef items;

        public ParamSchemaRef getItems() {
            return items;
        }

        public void setItems(ParamSchemaRef items) {
            this.items = items;
        }
    }
}
