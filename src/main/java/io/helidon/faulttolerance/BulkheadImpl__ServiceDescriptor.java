package io.helidon.faulttolerance;

import io.helidon.common.Generated;
import io.helidon.common.GenericType;
import io.helidon.common.types.Annotation;
import io.helidon.common.types.ResolvedType;
import io.helidon.common.types.TypeName;
import io.helidon.service.registry.Dependency;
import io.helidon.service.registry.DependencyContext;
import io.helidon.service.registry.GeneratedService;
import io.helidon.service.registry.InterceptionMetadata;
import io.helidon.service.registry.Qualifier;
import io.helidon.service.registry.Service;
import io.helidon.service.registry.ServiceDescriptor;

import java.util.List;
import java.util.Set;

/**
 * Service descriptor for {@link io.helidon.faulttolerance.BulkheadImpl}.
 * This is a <em>per instance</em> descriptor, created for each {@link io.helidon.faulttolerance.BulkheadConfig}.
 */
@SuppressWarnings({"unchecked", "checkstyle:TypeName", "checkstyle:AbbreviationAsWordInName", "checkstyle:LocalVariableName",
        "checkstyle:FinalClass", "checkstyle:DesignForExtension", "checkstyle:MemberName", "checkstyle:DescendantToken",
        "checkstyle:CheckTrailingComment"})
@Generated(value = "io.helidon.service.codegen.ServiceExtension", trigger = "io.helidon.faulttolerance.BulkheadImpl")
public class BulkheadImpl__ServiceDescriptor<T extends io.helidon.faulttolerance.BulkheadImpl> implements ServiceDescriptor<T>,
                                                                                          GeneratedService.PerInstanceDescriptor {
    /**
     * Global shared singleton based on raw type.
     * To use correct type, instantiate this descriptor.
     */
    @SuppressWarnings("checkstyle:StaticVariableName")
    public static final BulkheadImpl__ServiceDescriptor<io.helidon.faulttolerance.BulkheadImpl> INSTANCE = new BulkheadImpl__ServiceDescriptor<>();
    private static final System.Logger LOGGER = System.getLogger("io.helidon.faulttolerance.BulkheadImpl");
    private static final TypeName TYPE_0 = TypeName.create(io.helidon.faulttolerance.BulkheadConfig.class);
    private static final GenericType<?> GTYPE_0 = new GenericType<io.helidon.faulttolerance.BulkheadConfig>() {};
    private static final TypeName SERVICE_TYPE = TypeName.create("io.helidon.faulttolerance.BulkheadImpl");
    private static final TypeName TYPE = TypeName.create("io.helidon.faulttolerance.BulkheadImpl__ServiceDescriptor");
    private static final Set<ResolvedType> CONTRACTS = Set.of(
            ResolvedType.create("io.helidon.faulttolerance.Bulkhead"),
            ResolvedType.create("io.helidon.builder.api.RuntimeType.Api<io.helidon.faulttolerance.BulkheadConfig>"),
            ResolvedType.create("io.helidon.faulttolerance.FtHandler"),
            ResolvedType.create("io.helidon.builder.api.RuntimeType.Api<io.helidon.builder.api.Prototype.Api>"),
            ResolvedType.create("io.helidon.builder.api.RuntimeType.Api<?>")
    );
    private static final Set<Qualifier> QUALIFIERS = Set.of(
            Qualifier.create(TypeName.create("io.helidon.service.registry.Service.Named"), "*")
    );
    /**
     * Dependency configuration for method parameter config #0 of constructor io.helidon.faulttolerance.BulkheadImpl(io.helidon.faulttolerance.BulkheadConfig).
     */
    public static final Dependency DEP_0 = Dependency.builder()
                .typeName(TYPE_0)
                .name("config")
                .service(SERVICE_TYPE)
                .descriptor(TYPE)
                .descriptorConstant("DEP_0")
                .contract(TYPE_0)
                .contractType(GTYPE_0)
                .build();
    private static final List<Dependency> DEPENDENCIES = List.of(
            DEP_0
            );
    static final List<Annotation> ANNOTATIONS = List.of(
            Annotation.builder().typeName(TypeName.create("io.helidon.service.registry.Service.PerInstance")).putValue("value", TypeName.create("io.helidon.faulttolerance.BulkheadConfigBlueprint")).build());
    private static final TypeName CREATE_FOR = TypeName.create("io.helidon.faulttolerance.BulkheadConfig");

    /**
     * Create a new descriptor instance.
     */
    protected BulkheadImpl__ServiceDescriptor() {
    }

    @Override
    public TypeName serviceType() {
        return SERVICE_TYPE;
    }

    @Override
    public TypeName descriptorType() {
        return TYPE;
    }

    @Override
    public TypeName scope() {
        return Service.Singleton.TYPE;
    }

    @Override
    public Set<ResolvedType> contracts() {
        return CONTRACTS;
    }

    @Override
    public Set<Qualifier> qualifiers() {
        return QUALIFIERS;
    }

    @Override
    public List<Dependency> dependencies() {
        return DEPENDENCIES;
    }

    @Override
    public io.helidon.faulttolerance.BulkheadImpl instantiate(DependencyContext ctx__helidonInject,
                      InterceptionMetadata interceptMeta__helidonInject) {
        final io.helidon.faulttolerance.BulkheadConfig config = ctx__helidonInject.dependency(DEP_0);
        if (LOGGER.isLoggable(System.Logger.Level.DEBUG)) {
            LOGGER.log(System.Logger.Level.DEBUG, "instantiate (weight = " + this.weight() + ", run level = " + this.runLevel().orElse(null) + ")");
        }
            return new io.helidon.faulttolerance.BulkheadImpl(config
            );
    }

    @Override
    public TypeName createFor() {
        // create-for: io.helidon.faulttolerance.BulkheadConfig
        return CREATE_FOR;
    }



}
