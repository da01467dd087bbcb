// Stand-in for the framework's common types package: an annotation, by type name and values.
package io.helidon.common.types;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An annotation.
 *
 * @param typeName type of the annotation
 * @param values   its values by name
 */
public record Annotation(TypeName typeName, Map<String, Object> values) {
    /**
     * New builder.
     *
     * @return builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder of an annotation.
     */
    public static final class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();
        private TypeName typeName;

        private Builder() {
        }

        /**
         * Type of the annotation.
         *
         * @param typeName type name
         * @return this builder
         */
        public Builder typeName(TypeName typeName) {
            this.typeName = typeName;
            return this;
        }

        /**
         * Add a value.
         *
         * @param key   name of the value
         * @param value the value
         * @return this builder
         */
        public Builder putValue(String key, Object value) {
            values.put(key, value);
            return this;
        }

        /**
         * Build the annotation.
         *
         * @return annotation
         */
        public Annotation build() {
            return new Annotation(typeName, Map.copyOf(values));
        }
    }
}
