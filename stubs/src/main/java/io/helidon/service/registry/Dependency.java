// Stand-in for the framework's service registry: a dependency of a service.
package io.helidon.service.registry;

import io.helidon.common.GenericType;
import io.helidon.common.types.TypeName;

/**
 * A dependency of a service, such as a constructor parameter.
 *
 * @param typeName           type of the dependency
 * @param name               name of the parameter
 * @param service            type of the service that depends on it
 * @param descriptor         type of the service's descriptor
 * @param descriptorConstant name of the descriptor's constant for it
 * @param contract           contract to look up
 * @param contractType       the contract as a type token
 */
public record Dependency(TypeName typeName,
                         String name,
                         TypeName service,
                         TypeName descriptor,
                         String descriptorConstant,
                         TypeName contract,
                         GenericType<?> contractType) {
    /**
     * New builder.
     *
     * @return builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder of a dependency.
     */
    public static final class Builder {
        private TypeName typeName;
        private String name;
        private TypeName service;
        private TypeName descriptor;
        private String descriptorConstant;
        private TypeName contract;
        private GenericType<?> contractType;

        private Builder() {
        }

        /**
         * @param typeName type of the dependency
         * @return this builder
         */
        public Builder typeName(TypeName typeName) {
            this.typeName = typeName;
            return this;
        }

        /**
         * @param name name of the parameter
         * @return this builder
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * @param service type of the service that depends on it
         * @return this builder
         */
        public Builder service(TypeName service) {
            this.service = service;
            return this;
        }

        /**
         * @param descriptor type of the service's descriptor
         * @return this builder
         */
        public Builder descriptor(TypeName descriptor) {
            this.descriptor = descriptor;
            return this;
        }

        /**
         * @param descriptorConstant name of the descriptor's constant for it
         * @return this builder
         */
        public Builder descriptorConstant(String descriptorConstant) {
            this.descriptorConstant = descriptorConstant;
            return this;
        }

        /**
         * @param contract contract to look up
         * @return this builder
         */
        public Builder contract(TypeName contract) {
            this.contract = contract;
            return this;
        }

        /**
         * @param contractType the contract as a type token
         * @return this builder
         */
        public Builder contractType(GenericType<?> contractType) {
            this.contractType = contractType;
            return this;
        }

        /**
         * Build the dependency.
         *
         * @return dependency
         */
        public Dependency build() {
            return new Dependency(typeName, name, service, descriptor, descriptorConstant, contract, contractType);
        }
    }
}
