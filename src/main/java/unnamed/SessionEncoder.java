/*
 * Stateless encoder, shared through INSTANCE, that writes one crash-report session into an encoder
 * context. Each SessionRecord field is written under its own static FieldDescriptor.
 */
package unnamed;

import java.io.IOException;

public final class SessionEncoder implements Encoder {
    public static final SessionEncoder INSTANCE = new SessionEncoder();
    public static final FieldDescriptor GENERATOR = FieldDescriptor.of("generator");
    public static final FieldDescriptor IDENTIFIER = FieldDescriptor.of("identifier");
    public static final FieldDescriptor APP_QUALITY_SESSION_ID = FieldDescriptor.of("appQualitySessionId");
    public static final FieldDescriptor STARTED_AT = FieldDescriptor.of("startedAt");
    public static final FieldDescriptor ENDED_AT = FieldDescriptor.of("endedAt");
    public static final FieldDescriptor CRASHED = FieldDescriptor.of("crashed");
    public static final FieldDescriptor APP = FieldDescriptor.of("app");
    public static final FieldDescriptor USER = FieldDescriptor.of("user");
    public static final FieldDescriptor BLANK = FieldDescriptor.of("");
    public static final FieldDescriptor DEVICE = FieldDescriptor.of("device");
    public static final FieldDescriptor EVENTS = FieldDescriptor.of("events");
    public static final FieldDescriptor GENERATOR_TYPE = FieldDescriptor.of("generatorType");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // obj must be a SessionRecord and obj2 a Descriptor; otherwise the casts throw
        // ClassCastException.
        ReportSession session = (ReportSession) obj;
        Descriptor objectEncoderContext = (Descriptor) obj2;
        objectEncoderContext.add(GENERATOR, ((SessionRecord) session).generator);
        // The identifier string is written as bytes encoded with CrashReport.CHARSET, not as text.
        objectEncoderContext.add(IDENTIFIER, ((SessionRecord) session).identifier.getBytes(CrashReport.CHARSET));
        objectEncoderContext.add(APP_QUALITY_SESSION_ID, ((SessionRecord) session).appQualitySessionId);
        // startedAt, crashed and generatorType use the typed long, boolean and int adders; every
        // other field goes through the generic add.
        objectEncoderContext.addLong(STARTED_AT, ((SessionRecord) session).startedAt);
        objectEncoderContext.add(ENDED_AT, ((SessionRecord) session).endedAt);
        objectEncoderContext.addBoolean(CRASHED, ((SessionRecord) session).crashed);
        objectEncoderContext.add(APP, ((SessionRecord) session).app);
        objectEncoderContext.add(USER, ((SessionRecord) session).user);
        objectEncoderContext.add(BLANK, ((SessionRecord) session).blank);
        objectEncoderContext.add(DEVICE, ((SessionRecord) session).device);
        objectEncoderContext.add(EVENTS, ((SessionRecord) session).events);
        objectEncoderContext.addInt(GENERATOR_TYPE, ((SessionRecord) session).generatorType);
    }
}
