/*
 * No-argument callback that finishes the held embedded browser activity when invoked and returns
 * the unit value.
 */
package com.vungle.ads.internal.embeddedbrowser;

import unnamed.AbstractProvider;
import unnamed.UnitValue;
import unnamed.Provider3;

public final class FinishActivityAction extends AbstractProvider implements Provider3 {
    public final EmbeddedBrowserActivity activity;

    public FinishActivityAction(EmbeddedBrowserActivity embeddedBrowserActivity) {
        super(0);
        this.activity = embeddedBrowserActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.finish();
        return UnitValue.INSTANCE;
    }
}
