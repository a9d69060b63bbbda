package com.prilaren.feedback;

/**
 * The build the support chat belongs to (app.init.FeedbackVersionConfig.VERSION).
 */
public enum VersionType {
    VERSION_CN
}
