/*
 * Creates, once at class load, two ProviderPermission objects for the AreaRange.PROVIDER_NAME
 * provider, named "threadLocalEcImplicitlyCa" and "ecImplicitlyCa", plus a shared ThreadLocal that
 * starts empty in every thread.
 */
package mapwriter;

import java.security.Permission;

import provider.ProviderPermission;

/**
 * Permissions helper class
 */
public class EcPermissions
{

    public static Permission threadLocalPermission;
    public static Permission ecPermission;

    public static ThreadLocal threadLocal;

    static
    {
        Runtime.getRuntime().maxMemory();
        threadLocalPermission = new ProviderPermission(AreaRange.PROVIDER_NAME, "threadLocalEcImplicitlyCa");
        ecPermission = new ProviderPermission(AreaRange.PROVIDER_NAME, "ecImplicitlyCa");
        threadLocal = new ThreadLocal<>();
    }
}
