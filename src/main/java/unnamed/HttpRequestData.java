/*
 * Describes one HTTP request: URL, method, headers, payload, tag, a cacheable flag and a
 * timestamp, plus a mutable sent flag and retry counters.
 */
package unnamed;

import java.util.Map;

public final class HttpRequestData {
   public final AffordanceListener body;
   public final boolean cacheable;
   public final Map headers;
   public final String method;
   public int maxRetries;
   public final byte[] payload;
   public final String tag;
   public boolean sent;
   public int retries;
   public final long timestamp;
   public final String url;

   public HttpRequestData(String url, String method, AffordanceListener body, Map headers, boolean cacheable, long timestamp, int retries, int maxRetries, byte[] payload, String tag) {
      // Every new request starts unsent, whatever retry count it is given.
      this.sent = false;
      this.url = url;
      this.method = method;
      this.body = body;
      this.headers = headers;
      this.cacheable = cacheable;
      this.timestamp = timestamp;
      // The retry count and its limit are the only constructor values left non-final, so they can
      // change as the request is retried.
      this.retries = retries;
      this.maxRetries = maxRetries;
      this.payload = payload;
      this.tag = tag;
   }
}
