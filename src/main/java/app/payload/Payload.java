package app.payload;

import annotation.JsonField;
import app.json.JsonObject;

/** The data of an update to send. */
public final class Payload {
    /**
     * data has no allowNull, so null is not allowed for it.
     */
    @JsonField(key = "data")
    public JsonObject data;

    private Payload() {
    }

    public Payload(final JsonObject data) {
        this.data = data;
    }
}
