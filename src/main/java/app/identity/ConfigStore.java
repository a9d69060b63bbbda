package app.identity;

/**
 * The identity settings store that AppLogInit holds once it has been made.
 */
public class ConfigStore {
}
