// Stand-in for the attribution SDK (not served by any reachable registry):
// the attribution answer for this install.
package report;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttributionResult {
    private final String appKey;
    private final boolean attributed;

    public AttributionResult(String appKey, boolean attributed) {
        this.appKey = appKey;
        this.attributed = attributed;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("app_key", appKey).put("attributed", attributed);
    }
}
