package ac;

/**
 * One entry of a module (see app.module.Module.getEntries()).
 */
public class ModuleEntry {
}
