/*
 * Checks that the generated descriptors for the circuit breaker, retry and bulkhead each create a
 * handler that runs a supplier. Each handler's prototype must be the very config object handed to
 * it as a dependency. A hand-written DependencyContext answers each dependency by looking up its
 * contract's type name in a map holding the three configs.
 */
package io.helidon.faulttolerance;

import io.helidon.builder.api.RuntimeType;
import io.helidon.common.types.TypeName;
import io.helidon.service.registry.Dependency;
import io.helidon.service.registry.DependencyContext;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class ServiceDescriptorTest {
    @Test
    void descriptorsCreateHandlersFromConfigs() {
        CircuitBreakerConfig breakerConfig = CircuitBreakerConfig.create();
        RetryConfig retryConfig = RetryConfig.create();
        BulkheadConfig bulkheadConfig = BulkheadConfig.create();
        Map<TypeName, Object> configs = Map.of(TypeName.create(CircuitBreakerConfig.class), breakerConfig,
                                               TypeName.create(RetryConfig.class), retryConfig,
                                               TypeName.create(BulkheadConfig.class), bulkheadConfig);
        // Lookup relies on TypeName being equal by canonical name; a dependency whose contract is
        // none of the three config types gets null.
        DependencyContext ctx = new DependencyContext() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T dependency(Dependency dependency) {
                return (T) configs.get(dependency.contract());
            }
        };

        // The interception metadata is passed as null.
        assertRuns(breakerConfig, CircuitBreakerImpl__ServiceDescriptor.INSTANCE.instantiate(ctx, null));
        assertRuns(retryConfig, RetryImpl__ServiceDescriptor.INSTANCE.instantiate(ctx, null));
        assertRuns(bulkheadConfig, BulkheadImpl__ServiceDescriptor.INSTANCE.instantiate(ctx, null));
    }

    /**
     * H is bound to both FtHandler and RuntimeType.Api, so one helper can check both that the
     * prototype is the same instance as the config and that the handler invokes.
     */
    private static <H extends FtHandler & RuntimeType.Api<?>> void assertRuns(Object config, H handler) {
        assertSame(config, handler.prototype());
        assertEquals("ok", handler.invoke(() -> "ok"));
    }
}
