package app.base.core.listener;

/**
 * Told by the course page when its unit changes.
 */
public interface UnitChangeListener {
}
