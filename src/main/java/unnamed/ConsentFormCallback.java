/*
 * Lets one object serve as three User Messaging Platform listeners: consent-info update failure,
 * consent form load success and consent form load failure. Each callback forwards to a static
 * method on the class of cmpManager, passing the stored manager, the stored callback and the
 * received form or error.
 */
package unnamed;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormCallback
        implements ConsentInformation.
        OnConsentInfoUpdateFailureListener, UserMessagingPlatform.
        OnConsentFormLoadSuccessListener, UserMessagingPlatform.
        OnConsentFormLoadFailureListener {


    /**
     * Both fields are final and set once in the constructor, so every forwarded call passes the
     * same pair.
     */
    public final com.applovin.impl.privacy.cmp.a.a_2 callback;
    public final com.applovin.impl.privacy.cmp.a cmpManager;

    public ConsentFormCallback(com.applovin.impl.privacy.cmp.a cmpManager, com.applovin.impl.privacy.cmp.a.a_2 callback) {
        this.cmpManager = cmpManager;
        this.callback = callback;
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        com.applovin.impl.privacy.cmp.a.a(cmpManager, callback, formError);
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        com.applovin.impl.privacy.cmp.a.d(cmpManager, callback, consentForm);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        com.applovin.impl.privacy.cmp.a.h(cmpManager, callback, formError);
    }

}
