package app.event;

import annotation.JsonField;
import app.json.JsonObject;

/** An event the tracker is to send: its name and its data. */
public final class Event {
    @JsonField(key = "name")
    public String name;

    /**
     * data may hold null; name keeps allowNull's default of false.
     */
    @JsonField(key = "data", allowNull = true)
    public JsonObject data;

    private Event() {
    }

    public Event(final String name, final JsonObject data) {
        this.name = name;
        this.data = data;
    }
}
