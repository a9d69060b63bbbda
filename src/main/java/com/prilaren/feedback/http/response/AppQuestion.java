package com.prilaren.feedback.http.response;

/**
 * One of the common questions the support chat offers as options.
 */
public class AppQuestion {
}
