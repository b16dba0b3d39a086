/*
 * No-argument provider that looks up PlatformService from the ServiceLocator for the stored
 * context on every invoke, instead of caching the result.
 */
package com.vungle.ads.internal;

import android.content.Context;

import com.vungle.ads.internal.platform.PlatformService;

import unnamed.AbstractProvider;
import unnamed.Provider3;

public final class PlatformServiceLookup extends AbstractProvider implements Provider3 {
    public final Context context;

    public PlatformServiceLookup(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return ServiceLocator.Companion.getInstance(this.context).getService(PlatformService.class);
    }
}
