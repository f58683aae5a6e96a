// Stand-in for the attribution SDK (not served by any reachable registry):
// its event builder: create(type), setRevenue, setCurrency, setName, setReceipt(receipt, signature),
// and send() that hands the event to AttributionManager.
package attribution;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventBuilder {
    private final JSONObject event = new JSONObject();

    private EventBuilder(EventType type) {
        put("type", type.name());
    }

    public static EventBuilder create(EventType type) {
        return new EventBuilder(type);
    }

    public EventBuilder setRevenue(double revenue) {
        return put("revenue", revenue);
    }

    public EventBuilder setCurrency(String currency) {
        return put("currency", currency);
    }

    public EventBuilder setName(String name) {
        return put("name", name);
    }

    public EventBuilder setReceipt(String receipt, String signature) {
        return put("receipt", receipt).put("signature", signature);
    }

    public void send() {
        AttributionManager.getInstance().send(event.toString());
    }

    private EventBuilder put(String key, Object value) {
        try {
            event.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
