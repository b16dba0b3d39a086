/*
 * Ignores its argument; referencing AdSdkPrefs first makes sure that object is initialized before
 * the config is read.
 */
package unnamed

import ads_mobile_sdk.d21
import ads_mobile_sdk.eg
import ads_mobile_sdk.vh0

class SdkConfigLoader : suspend (Any?) -> Any? {

    override suspend operator fun invoke(t: Any?): Any? {
        AdSdkPrefs // init object
        val config = (d21.a() as vh0).l1.get() as eg
        return eg.a(config, DefaultParams)
    }
}
