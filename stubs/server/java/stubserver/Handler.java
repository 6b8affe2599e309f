// Replacement backend for local runs and tests (stubs/server), not the production server.
package stubserver;

/**
 * Replacement backend for local runs and tests (not the production server): one route's code.
 * It answers through the Exchange (ex.json / ex.bytes); Exchange.Done thrown from
 * requireUser ends the request quietly.
 */
@FunctionalInterface
public interface Handler {
    void handle(Exchange ex) throws Exception;
}
