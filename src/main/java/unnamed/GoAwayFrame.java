/*
 * An immutable GOAWAY event that carries one non-null HTTP/2 error code; equality, hashing and
 * describe all derive from that code alone.
 */
package unnamed;

public final class GoAwayFrame implements FrameEvent {

    public final Http2ErrorCode code;
    
    public GoAwayFrame(Http2ErrorCode code) {
        // A null code is reported, then throw null raises a NullPointerException, so no frame is
        // built.
        if (code == null) {
            Logger2.reportNull("Http2Error cannot be null for GOAWAY");
            throw null;
        } else {
            this.code = code;
        }
    }

    @Override
    public final String describe() {
        // The code's name() follows a single space, so the text is GOAWAY and then the code's
        // name.
        String concat = "GOAWAY ".concat(this.code.name());
        
        return concat;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && GoAwayFrame.class == obj.getClass() && this.code == ((GoAwayFrame) obj).code) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = this.code.hashCode();
        
        return hashCode;
    }
}
