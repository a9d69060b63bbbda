/*
 * Fixed feedback version selection; this build always reports VersionType.VERSION_CN.
 */
package app.init;

import com.prilaren.feedback.VersionType;

public final class FeedbackVersionConfig {
    public static final VersionType VERSION = VersionType.VERSION_CN;
}
