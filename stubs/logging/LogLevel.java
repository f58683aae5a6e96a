// Stand-in for the attribution SDK (not served by any reachable registry):
// how much it logs, from the most to the least.
package logging;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR
}
