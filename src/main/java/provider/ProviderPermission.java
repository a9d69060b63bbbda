package provider;

import java.security.BasicPermission;
import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

/**
 * Permission to change a security provider's settings. actions is a comma separated list
 * ("threadLocalEcImplicitlyCa", "ecImplicitlyCa", ...); a permission implies another of the same
 * provider when it holds all of the other's actions.
 */
public class ProviderPermission extends BasicPermission {
    private final String actions;
    private final Set<String> actionSet = new HashSet<>();

    public ProviderPermission(String name, String actions) {
        super(name, actions);
        this.actions = actions;
        for (String action : actions.split(",")) {
            actionSet.add(action.trim());
        }
    }

    @Override
    public String getActions() {
        return actions;
    }

    @Override
    public boolean implies(Permission permission) {
        if (!(permission instanceof ProviderPermission) || !getName().equals(permission.getName())) {
            return false;
        }
        return actionSet.containsAll(((ProviderPermission) permission).actionSet);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ProviderPermission && getName().equals(((ProviderPermission) obj).getName())
                && actionSet.equals(((ProviderPermission) obj).actionSet);
    }

    @Override
    public int hashCode() {
        return getName().hashCode() + actionSet.hashCode();
    }
}
