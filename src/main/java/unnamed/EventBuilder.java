/*
 * Collects an event name, an optional action, sub-event and source event, and a parameter Bundle
 * for AnalyticsManager.log, which reads the fields directly. Setters return this so calls can be
 * chained.
 */
package unnamed;

import android.os.Bundle;

public class EventBuilder {

    Bundle params;
    String subEvent;
    String sourceEvent;
    String name;
    AnalyticsAction action;

    public EventBuilder(String name) {
        this.name = name;
        params = new Bundle();
    }

    public EventBuilder(String name, AnalyticsAction action) {
        this(name);
        this.action = action;
    }

    public EventBuilder setAction(AnalyticsAction action) {
        this.action = action;
        return this;
    }

    public EventBuilder putResult(int value) {
        // Stored under the key "result"; a second call overwrites the first value.
        params.putInt("result", value);
        return this;
    }

    public EventBuilder setSubEvent(String event) {
        this.subEvent = event;
        return this;
    }

    public EventBuilder setSourceEvent(String event) {
        this.sourceEvent = event;
        return this;
    }
}
