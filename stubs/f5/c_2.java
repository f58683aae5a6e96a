// Stand-in for the attribution SDK (not served by any reachable registry):
// the event types (the SDK's own obfuscated name, as the app calls it).
package f5;

public enum c_2 {
    SUBSCRIBE, PURCHASE
}
