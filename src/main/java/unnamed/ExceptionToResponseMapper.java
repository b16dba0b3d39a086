/*
 * Turns a network exception from a fetch into a failed FetchResult, so callers get a result object
 * instead of the exception. The variant chosen at construction picks the branch: 0 handles an
 * unknown host, any other value a socket error. Each branch logs its own event through the owner's
 * event logger, then builds a result carrying the same failure status.
 */
package unnamed;

import java.net.SocketException;
import java.net.UnknownHostException;

public final class ExceptionToResponseMapper implements Transform {
    /**
     * Selects the exception type apply expects; the input must match it, or the cast throws
     * ClassCastException.
     */
    public final int variant;
    public final ads_mobile_sdk.OrcasFetcher owner;

    public ExceptionToResponseMapper(ads_mobile_sdk.OrcasFetcher owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object obj) {
        int variant = this.variant;
        ads_mobile_sdk.OrcasFetcher owner = this.owner;
        // Both branches return identical results; only the logged event tells an unknown host from
        // a socket failure, e.g. variant 3 casts to SocketException and logs the socket event.
        switch (variant) {
            case 0: {
                UnknownHostException exception = (UnknownHostException) obj;
                owner.eventLogger.log(ads_mobile_sdk.EventId.EVENT_ID_ORCAS_FETCHER_PROGRAM_UNKNOWN_HOST_EXCEPTION);
                ads_mobile_sdk.FetchStatus status = ads_mobile_sdk.FetchStatus.STATUS_FAILURE_INVALID_RESPONSE_HTTP_RUNTIME_EXCEPTION;
                FetchResultBuilder builder = ads_mobile_sdk.FetchResult.newBuilder();
                builder.setStatus(status);
                return (ads_mobile_sdk.FetchResult) builder.build();
            }
            default: {
                SocketException exception = (SocketException) obj;
                owner.eventLogger.log(ads_mobile_sdk.EventId.EVENT_ID_ORCAS_FETCHER_PROGRAM_SOCKET_EXCEPTION);
                ads_mobile_sdk.FetchStatus status = ads_mobile_sdk.FetchStatus.STATUS_FAILURE_INVALID_RESPONSE_HTTP_RUNTIME_EXCEPTION;
                FetchResultBuilder builder = ads_mobile_sdk.FetchResult.newBuilder();
                builder.setStatus(status);
                return (ads_mobile_sdk.FetchResult) builder.build();
            }
        }
    }
}
