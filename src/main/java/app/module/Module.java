/*
 * Describes a module by its parent, its type and its entries.
 */
package app.module;

import ac.ModuleEntry;

public interface Module {

    Module getParent();

    Class<?> getType();

    ModuleEntry[] getEntries();

}
