/*
 * Builder that sets fields of the ClientInfo message it wraps. Each setter first calls
 * copyOnWrite, then casts this.instance to ClientInfo and hands it to the matching static
 * ClientInfo method. setPayload and setExtension both take an AdOpportunityId.
 */
package unnamed;

public final class ProtoMessageBuilder2 extends LiteMessageBuilder implements ClientInfoOrBuilder {
    public ProtoMessageBuilder2(com.google.protobuf.g defaultInstance) {
        super(defaultInstance);
    }

    public final void setPayload(AdOpportunityId adOpportunityId) {
        copyOnWrite();
        ClientInfo.setPayload(adOpportunityId, (ClientInfo) this.instance);
    }

    public final void setCount(int count) {
        copyOnWrite();
        ClientInfo.setCount((ClientInfo) this.instance, count);
    }

    public final void setExtension(AdOpportunityId adOpportunityId) {
        copyOnWrite();
        ClientInfo.setExtension(adOpportunityId, (ClientInfo) this.instance);
    }

    public final void setName(String name) {
        copyOnWrite();
        ClientInfo.setName((ClientInfo) this.instance, name);
    }
}
