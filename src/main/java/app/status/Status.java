package app.status;

import annotation.JsonEnumName;

/** Where an update stands. */
public enum Status {
    /**
     * The annotated names are the JSON texts: pending, sent and failed.
     */
    @JsonEnumName("pending") Pending,
    @JsonEnumName("sent") Sent,
    @JsonEnumName("failed") Failed
}
