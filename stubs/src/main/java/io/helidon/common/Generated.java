// Stand-in for the framework's common package: the marker that generated sources carry.
package io.helidon.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a source file as generated.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Generated {
    /**
     * The generator.
     *
     * @return name of the generator
     */
    String value();

    /**
     * The type that triggered the generation.
     *
     * @return name of the trigger
     */
    String trigger();
}
