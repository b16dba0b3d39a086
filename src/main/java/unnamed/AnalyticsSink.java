/*
 * Contract for an analytics destination: send named JSON events, report an identifier, flush.
 */
package unnamed;

import org.json.JSONObject;

public interface AnalyticsSink {
    void flush();

    String getIdentifier();

    void send(String name, JSONObject data);
}
