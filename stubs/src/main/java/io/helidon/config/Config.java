// Stand-in for the framework's config package: a tree of string values, read by dotted keys.
package io.helidon.config;

import java.time.Duration;
import java.util.Map;
import java.util.Optional;

/**
 * Configuration node: the value under its key, and the nodes below it.
 */
public final class Config implements io.helidon.common.config.Config {
    private final Map<String, String> values;
    private final String key;

    private Config(Map<String, String> values, String key) {
        this.values = values;
        this.key = key;
    }

    /**
     * Create the root node of a configuration made of key/values, with dotted keys ({@code "retry.calls"}).
     *
     * @param values values by their full key
     * @return root node
     */
    public static Config create(Map<String, String> values) {
        return new Config(Map.copyOf(values), "");
    }

    /**
     * This config as a config of this package.
     *
     * @param config general config, created by {@link #create(Map)}
     * @return the same node
     */
    public static Config config(io.helidon.common.config.Config config) {
        return (Config) config;
    }

    /**
     * The node below this one.
     *
     * @param key key relative to this node, may be dotted
     * @return child node, which may hold no value
     */
    public Config get(String key) {
        return new Config(values, this.key.isEmpty() ? key : this.key + "." + key);
    }

    /**
     * The value of this node.
     *
     * @param type Integer, Double, Boolean, String or Duration (ISO-8601, such as {@code PT5S})
     * @param <T>  type of the value
     * @return the converted value, or empty when this node has none
     */
    public <T> Optional<T> as(Class<T> type) {
        return Optional.ofNullable(values.get(key)).map(value -> type.cast(convert(value, type)));
    }

    private static Object convert(String value, Class<?> type) {
        if (type == String.class) {
            return value;
        }
        if (type == Integer.class) {
            return Integer.valueOf(value.trim());
        }
        if (type == Double.class) {
            return Double.valueOf(value.trim());
        }
        if (type == Boolean.class) {
            return Boolean.valueOf(value.trim());
        }
        if (type == Duration.class) {
            return Duration.parse(value.trim());
        }
        throw new IllegalArgumentException("Cannot convert config value to " + type.getName());
    }
}
