package com.prilaren.feedback;

/**
 * The channel the support chat is opened through (see FeedbackLauncher.channel); its callers only
 * read it.
 */
public class FeedbackChannel {
}
