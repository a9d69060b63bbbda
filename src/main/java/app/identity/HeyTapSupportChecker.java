/*
 * Reports whether the OpenID service package is installed with a version code of at least 1, using
 * the long version code on API 28 and above.
 */
package app.identity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class HeyTapSupportChecker extends ArgTask<Boolean> {

    @Override
    public Boolean create(Object... args) {
        try {
            // args[0] must be a Context; a missing package throws NameNotFoundException, which the
            // catch turns into false.
            PackageInfo packageInfo = ((Context) args[0]).getPackageManager().getPackageInfo("com.heytap.openid", 0);
            if (packageInfo == null) {
                return false;
            }
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : (long) packageInfo.versionCode) >= 1L;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
