package resources;

/**
 * Marks a holder of GL resources (render target, texture and attachments) that can be attached to a
 * render step.
 */
public interface Attachable {
}
