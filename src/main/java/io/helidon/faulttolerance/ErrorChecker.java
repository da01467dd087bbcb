package io.helidon.faulttolerance;

import java.util.Set;

/**
 * The skipOn/applyOn rule shared by the handlers.
 */
final class ErrorChecker {
    private ErrorChecker() {
    }

    /**
     * Whether a handler treats the throwable: it is an instance of no skipOn class, and applyOn is empty
     * or it is an instance of an applyOn class.
     *
     * @param throwable throwable of the call
     * @param skipOn    throwables not to treat
     * @param applyOn   throwables to treat, all when empty
     * @return whether to treat the throwable
     */
    static boolean handles(Throwable throwable,
                           Set<Class<? extends Throwable>> skipOn,
                           Set<Class<? extends Throwable>> applyOn) {
        if (skipOn.stream().anyMatch(type -> type.isInstance(throwable))) {
            return false;
        }
        return applyOn.isEmpty() || applyOn.stream().anyMatch(type -> type.isInstance(throwable));
    }
}
