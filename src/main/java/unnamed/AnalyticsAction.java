/*
 * Lists the actions whose lowercased names AnalyticsManager appends to event names.
 */
package unnamed;

public enum AnalyticsAction {
    CLICK,
    SHOW,
    DISMISS,
    CLOSE,
    ADD,
    SEARCH,
    FINISH,
    RESULT
}
