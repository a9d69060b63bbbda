/*
 * Holds one shared Scheduler built with argument 2 when the class is initialized.
 */
package app.update.config;

import app.settings.Scheduler;

public final class ConfigConstants {

    public static final Scheduler defaultScheduler = new Scheduler(2);

}
