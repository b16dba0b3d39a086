/*
 * Cronet UrlRequest.Callback that forwards each event unchanged to a wrapped callback. Cronet
 * declares checked exceptions on onReadCompleted, onRedirectReceived and onResponseStarted, but
 * these overrides declare none, so each catches any Throwable from the delegate and rethrows that
 * same object through sneakyThrow. Callers therefore see the delegate's original exception, not a
 * wrapper.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public final class ForwardingUrlRequestCallback extends UrlRequest.Callback
{
	public final UrlRequest.Callback delegate;

	public ForwardingUrlRequestCallback(final UrlRequest.Callback delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public final void onCanceled(final UrlRequest urlRequest, final UrlResponseInfo urlResponseInfo) {
		// Cronet declares no checked exceptions here, so the call needs no catch.
		this.delegate.onCanceled(urlRequest, urlResponseInfo);
	}

	@Override
	public final void onFailed(final UrlRequest urlRequest, final UrlResponseInfo urlResponseInfo, final CronetException ex) {
		this.delegate.onFailed(urlRequest, urlResponseInfo, ex);
	}

	@Override
	public final void onReadCompleted(final UrlRequest urlRequest, final UrlResponseInfo urlResponseInfo, final ByteBuffer byteBuffer) {
		try {
			this.delegate.onReadCompleted(urlRequest, urlResponseInfo, byteBuffer);
		}
		catch (Throwable thrown) {
			// sneakyThrow always throws before returning; its RuntimeException return type only
			// lets this line compile as a throw.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void onRedirectReceived(final UrlRequest urlRequest, final UrlResponseInfo urlResponseInfo, final String s) {
		try {
			this.delegate.onRedirectReceived(urlRequest, urlResponseInfo, s);
		}
		catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void onResponseStarted(final UrlRequest urlRequest, final UrlResponseInfo urlResponseInfo) {
		try {
			this.delegate.onResponseStarted(urlRequest, urlResponseInfo);
		}
		catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void onSucceeded(final UrlRequest urlRequest, final UrlResponseInfo urlResponseInfo) {
		this.delegate.onSucceeded(urlRequest, urlResponseInfo);
	}

	// Rethrows the delegate's checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so at run time any Throwable passes through with
		// its own type.
		throw (T) thrown;
	}
}
