// Stand-in for the attribution SDK (not served by any reachable registry):
// what receives the attribution result.
package attribution;

import report.AttributionResult;

public interface AttributionCallback {
    void onAttributionResult(AttributionResult result);
}
