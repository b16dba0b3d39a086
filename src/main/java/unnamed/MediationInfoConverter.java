/*
 * Turns a Unity MediationInfo into a MediationProto. The mediation name is mapped to a provider,
 * and the name is copied as a custom name only when the provider comes back as
 * MEDIATION_PROVIDER_CUSTOM. Version and adapter version are copied in every case, and the built
 * message is cast back to MediationProto.
 */
package unnamed;

import com.unity3d.ads.MediationInfo;

public final class MediationInfoConverter {
    public final ConfigSource mediationMapper;

    public final MediationProto buildProto(final MediationInfo request) {
        // Each bare getClass() call in this method serves as a null check: a null request, name,
        // provider, version or adapter version throws NullPointerException before the proto is
        // built.
        request.getClass();
        String identifier = request.getName();
        ConfigSource mediationMapper = this.mediationMapper;
        mediationMapper.getClass();
        MediationProvider mediationProvider = ConfigSource.providerFor(identifier);
        AbstractLiteWrapper wrapperBuilder = MediationProto.newBuilder();
        wrapperBuilder.getClass();
        mediationProvider.getClass();
        // copyOnWrite runs before every setter so that each write lands on the builder's own
        // instance.
        wrapperBuilder.copyOnWrite();
        MediationProto.setProvider((MediationProto) wrapperBuilder.instance, mediationProvider);
        if (mediationProvider == MediationProvider.MEDIATION_PROVIDER_CUSTOM) {
            String identifier2 = request.getName();
            identifier2.getClass();
            wrapperBuilder.copyOnWrite();
            MediationProto.setCustomName((MediationProto) wrapperBuilder.instance, identifier2);
        }
        String identifier3 = request.getVersion();
        identifier3.getClass();
        wrapperBuilder.copyOnWrite();
        MediationProto.setVersion((MediationProto) wrapperBuilder.instance, identifier3);
        String identifier4 = request.getAdapterVersion();
        identifier4.getClass();
        wrapperBuilder.copyOnWrite();
        MediationProto.setAdapterVersion((MediationProto) wrapperBuilder.instance, identifier4);
        com.google.protobuf.g build = wrapperBuilder.build();
        build.getClass();
        return (MediationProto) build;
    }

    public MediationInfoConverter(ConfigSource mediationMapper) {
        mediationMapper.getClass();
        this.mediationMapper = mediationMapper;
    }
}
