// Stand-in for the attribution SDK (not served by any reachable registry):
// the event types.
package attribution;

public enum EventType {
    SUBSCRIBE, PURCHASE
}
