// Stand-in for the attribution SDK (not served by any reachable registry):
// its event builder under the SDK's own obfuscated name, as the app calls it: a(type), d(revenue),
// h(currency), g(name), f(receipt, signature), and e() that hands the event to AttributionManager.
package f5;

import org.json.JSONException;
import org.json.JSONObject;

import attribution.AttributionManager;

public final class a_2 {
    private final JSONObject event = new JSONObject();

    private a_2(c_2 type) {
        put("type", type.name());
    }

    public static a_2 a(c_2 type) {
        return new a_2(type);
    }

    public a_2 d(double revenue) {
        return put("revenue", revenue);
    }

    public a_2 h(String currency) {
        return put("currency", currency);
    }

    public a_2 g(String name) {
        return put("name", name);
    }

    public a_2 f(String receipt, String signature) {
        return put("receipt", receipt).put("signature", signature);
    }

    public void e() {
        AttributionManager.getInstance().send(event.toString());
    }

    private a_2 put(String key, Object value) {
        try {
            event.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
