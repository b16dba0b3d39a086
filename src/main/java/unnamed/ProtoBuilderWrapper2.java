/*
 * Builder for an fq2 message. Each setter first calls d$4(), then ORs the field's presence bit
 * into the message's bit field and writes the value through fq2's static accessors. The bits are
 * 0x1 for enabled, 0x4 for format, 0x8 for priority, 0x20 for timestamp and 0x40 for size limit,
 * and OR-ing keeps bits already set by other setters.
 */
package unnamed;

import ads_mobile_sdk.eq2;
import ads_mobile_sdk.fq2;
import ads_mobile_sdk.z11;
import ads_mobile_sdk.z11$a;

public final class ProtoBuilderWrapper2 extends z11$a
{
    public ProtoBuilderWrapper2(final z11 message) {
        super(message);
    }

    public final void setSizeLimit(final int n) {
        this.d$4();
        final fq2 message = (fq2)this.b;
        fq2.f(message, fq2.d(message) | 0x40);
        fq2.e(message, n);
    }

    public final void setTimestamp(final long n) {
        this.d$4();
        final fq2 message = (fq2)this.b;
        fq2.f(message, fq2.d(message) | 0x20);
        fq2.m(message, n);
    }

    public final void setFormat(final eq2 format) {
        this.d$4();
        final fq2 message = (fq2)this.b;
        // Stores the enum's wire number rather than the enum object.
        fq2.i(message, format.getNumber());
        fq2.f(message, fq2.d(message) | 4);
    }

    public final void setEnabled(final boolean b) {
        this.d$4();
        final fq2 message = (fq2)this.b;
        fq2.f(message, fq2.d(message) | 1);
        fq2.g(message, b);
    }

    public final void setPriority(final int n) {
        this.d$4();
        final fq2 message = (fq2)this.b;
        fq2.f(message, fq2.d(message) | 8);
        fq2.l(message, n);
    }
}
