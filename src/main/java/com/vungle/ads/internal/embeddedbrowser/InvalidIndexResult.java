/*
 * Value result for a rejected config index, carrying a reason code such as non_integer, negative
 * or out_of_bounds from ConfigSelector. Equality and hash depend only on that reason, so two
 * results with the same reason are interchangeable.
 */
package com.vungle.ads.internal.embeddedbrowser;

import unnamed.ObjectEquality;

public final class InvalidIndexResult extends BrowserConfigResult {
    public final String reason;

    public InvalidIndexResult(String reason) {
        super(0);
        // A null reason throws NullPointerException here, which is what lets hashCode call
        // reason.hashCode without a null check.
        reason.getClass();
        this.reason = reason;
    }

    public final String getReason() {
        return this.reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvalidIndexResult)) {
            return false;
        }
        InvalidIndexResult invalidIndexResult = (InvalidIndexResult) obj;
        if (!ObjectEquality.areEqual(this.reason, invalidIndexResult.reason)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        // For example, reason negative prints as Invalid(reason=negative).
        StringBuilder builder = com.iab.omid.library.vungle.internal.l.a("Invalid(reason=");
        builder.append(this.reason);
        builder.append(')');
        return builder.toString();
    }
}
