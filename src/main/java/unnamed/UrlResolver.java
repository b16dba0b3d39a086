/*
 * Resolver contract: the four-argument buildUrl may throw MalformedURLException, while the
 * three-argument overload defaults to returning Unit.INSTANCE and ignores its arguments.
 */
package unnamed;

import java.net.MalformedURLException;

public interface UrlResolver extends ResolverBase {

  Object buildUrl(ads_mobile_sdk.ik3 request, ads_mobile_sdk.l2 params, RequestData data, Continuation2 continuation) throws MalformedURLException;

  default Object buildUrl(ads_mobile_sdk.m21 status, RequestData config, Continuation2 continuation2) {
    return Unit.INSTANCE;
  }
}
