/*
 * Defines three shared header keys for client log type, client and gmpid, all built with one
 * marshaller, and keeps the heartbeat, user-agent and token providers given to its constructor.
 */
package unnamed;

import java.util.BitSet;

public final class FirebaseHeaders {
    public static final Header2 gmpIdHeader;
    public static final Header2 logTypeHeader;
    public static final Header2 clientHeader;
    public final Provider4 heartbeatProvider;
    public final Provider4 userAgentProvider;
    public final TokenProvider2 tokenProvider;

    static {
        // All three header keys share StreamInfo.DEFAULT_MARSHALLER.
        CounterFunction m = StreamInfo.DEFAULT_MARSHALLER;
        BitSet bitSet = HeaderKeys.VALID_CHARS;
        logTypeHeader = new Header2("x-firebase-client-log-type", m);
        clientHeader = new Header2("x-firebase-client", m);
        gmpIdHeader = new Header2("x-firebase-gmpid", m);
    }

    public FirebaseHeaders(
            Provider4 heartbeatProvider,
            Provider4 userAgentProvider,
            TokenProvider2 tokenProvider) {
        this.heartbeatProvider = heartbeatProvider;
        this.userAgentProvider = userAgentProvider;
        this.tokenProvider = tokenProvider;
    }
}
