package io.helidon.faulttolerance;

import io.helidon.common.Generated;
import io.helidon.common.GenericType;
import io.helidon.common.types.Annotation;
import io.helidon.common.types.ResolvedType;
import io.helidon.common.types.TypeName;
import io.helidon.service.registry.Dependency;
import io.helidon.service.registry.DependencyContext;
import io.helidon.service.registry.InterceptionMetadata;
import io.helidon.service.registry.Qualifier;
import io.helidon.service.registry.Service;
import io.helidon.service.registry.ServiceDescriptor;

import java.util.List;
import java.util.Set;

@Generated(value = "io.helidon.service.codegen.ServiceExtension", trigger = "io.helidon.faulttolerance.RetryImpl")
public class RetryImpl__ServiceDescriptor<T extends RetryImpl> implements ServiceDescriptor<T> {
    public static final RetryImpl__ServiceDescriptor<RetryImpl> INSTANCE =
                    new RetryImpl__ServiceDescriptor<>();
    private static final System.Logger LOGGER =
                    System.getLogger("io.helidon.faulttolerance.RetryImpl");

    // contract types
    private static final TypeName TYPE_0 = TypeName.create(RetryConfig.class);

    private static final GenericType<?> GTYPE_0 = new GenericType<RetryConfig>() {
    };

    private static final TypeName TYPE = TypeName
                    .create("io.helidon.faulttolerance.RetryImpl__ServiceDescriptor");

    private static final TypeName SERVICE_TYPE = TypeName
                    .create("io.helidon.faulttolerance.RetryImpl");

    // declared types
    private static final Set<ResolvedType> CONTRACTS = Set
                    .of(ResolvedType.create("io.helidon.builder.api.RuntimeType.Api<io.helidon.faulttolerance.RetryConfig>"),
                                    ResolvedType.create("io.helidon.faulttolerance.Retry"), ResolvedType
                                                    .create("io.helidon.faulttolerance.FtHandler"),
                                    ResolvedType.create("io.helidon.builder.api.RuntimeType.Api<io.helidon.builder.api.Prototype.Api>"),
                                    ResolvedType.create("io.helidon.builder.api.RuntimeType.Api<?>"));

    private static final Set<Qualifier> QUALIFIERS = Set
                    .of();

    public static final Dependency DEP_0 = Dependency
                    .builder().typeName(TYPE_0).name("retryConfig").service(SERVICE_TYPE)
                    .descriptor(TYPE).descriptorConstant("DEP_0").contract(TYPE_0)
                    .contractType(GTYPE_0).build();

    private static final List<Dependency> DEPENDENCIES = List
                    .of(DEP_0);

    static final List<Annotation> ANNOTATIONS = List
                    .of();

    protected RetryImpl__ServiceDescriptor() {
    }

    public TypeName serviceType() {
        return SERVICE_TYPE;
    }

    public TypeName descriptorType() {
        return TYPE;
    }

    public TypeName scope() {
        return Service.PerLookup.TYPE;
    }

    public Set<ResolvedType> contracts() {
        return CONTRACTS;
    }

    public List<Dependency> dependencies() {
        return DEPENDENCIES;
    }

    @Override
    public RetryImpl instantiate(DependencyContext ctx__helidonInject,
                    InterceptionMetadata interceptMeta__helidonInject) {
        RetryConfig retryConfig = ctx__helidonInject.dependency(DEP_0);
        if (LOGGER.isLoggable(System.Logger.Level.DEBUG)) {
            LOGGER.log(System.Logger.Level.DEBUG, "instantiate (weight = " + weight()
                            + ", run level = " + runLevel().orElse(null) + ")");
        }
        return new RetryImpl(retryConfig);
    }
}
