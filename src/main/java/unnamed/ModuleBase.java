/*
 * Abstract registry base whose default options are null unless overridden.
 */
package unnamed;

import java.util.Set;

abstract class ModuleBase extends BaseRegistry {

    @Deprecated
    abstract Set<Class<?>> getRegisteredTypes();

    RegistryOption getDefaultOptions() {
        return null;
    }

}
