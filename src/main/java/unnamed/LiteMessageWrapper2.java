/*
 * Wraps a protobuf lite message by handing it to AbstractLiteWrapper, adding only the
 * ClientInfoOrBuilder type.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class LiteMessageWrapper2 extends AbstractLiteWrapper implements ClientInfoOrBuilder {

    public LiteMessageWrapper2(GeneratedMessageLite message) {
        super(message);
    }
}
