/*
 * Acts as a zero-argument supplier whose index, fixed at construction, chooses in invoke() which
 * object it returns. Some cases return shared constants or singletons, others build a fresh object
 * on every call, and a few resolve services from the module held by AdsRegistry. Any index outside
 * 0 to 28, negatives included, falls through to a new UserProfile.
 */
package unnamed;

public final class IndexedSupplier implements Provider3 {
    /**
     * This is the only state, so two suppliers with the same index behave alike.
     */
    public final int index;

    public IndexedSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        UnitValue unit = UnitValue.INSTANCE;
        // Cases returning PresetValues, UnitValue or an INSTANCE field give the same object on
        // every call, while cases that use new give a fresh object each time.
        switch (index) {
            case 0: {
                HttpMethod method = HttpMethod.POST;
                AdsRegistry adsRegistry = AdsRegistry.instance;
                // Resolves the HttpService with an empty qualifier string; the getClass() calls
                // below make a null result fail here with NullPointerException rather than later.
                HttpService service = (HttpService) AdsRegistry.module.resolve(ClassRef.kotlinClassOf(HttpService.class), "");
                method.getClass();
                service.getClass();
                // Case 1 differs only in pairing the service with HEAD instead of POST; both cases
                // tag the pair with 9.
                return new IndexedPair(9, service, method);
            }
            case 1: {
                HttpMethod method = HttpMethod.HEAD;
                AdsRegistry adsRegistry = AdsRegistry.instance;
                HttpService service = (HttpService) AdsRegistry.module.resolve(ClassRef.kotlinClassOf(HttpService.class), "");
                method.getClass();
                service.getClass();
                return new IndexedPair(9, service, method);
            }
            case 2:
                return PresetValues.EIGHTH;
            case 3: {
                AdsRegistry adsRegistry = AdsRegistry.instance;
                ClientInfoProvider clientInfo = (ClientInfoProvider) AdsRegistry.module.resolve(ClassRef.kotlinClassOf(ClientInfoProvider.class), "");
                clientInfo.getClass();
                // The client info is resolved the same way as in case 0, then wrapped together
                // with the fixed value 5.
                return new IndexedWrapper(clientInfo, 5);
            }
            case 4:
                return PresetValues.FIFTH;
            case 5:
                return PresetValues.SECOND;
            case 6:
                return PresetValues.FIRST;
            case 7:
                return PresetValues.THIRD;
            case 8:
                return PresetValues.FOURTH;
            case 9:
            // Indices 9 and 10 share one result, the Unit singleton.
            case 10:
                return unit;
            case 11:
                return EntryObject.INSTANCE;
            case 12:
                return HandlerObject.INSTANCE;
            case 13:
                return MapperObject.INSTANCE;
            case 14:
                return FormatterObject.INSTANCE;
            case 15:
                return AdapterObject.INSTANCE;
            case 16: {
                StructureKind structureKind = StructureKind.OBJECT;
                int i = 0;
                TypeDescriptor[] descriptors = new TypeDescriptor[0];
                // Both checks below test constants: the name is not blank and the kind is OBJECT,
                // not CLASS, so the descriptor is always built here and never left null.
                boolean blank = Strings.isBlank("kotlin.Unit");
                SimpleTypeDescriptor descriptor = null;
                if (!blank) {
                    if ((structureKind == StructureKind.CLASS ? 1 : i) == 0) {
                        DescriptorBuilder builder = new DescriptorBuilder("kotlin.Unit");
                        builder.annotations = PrewarmTarget.INSTANCE;
                        // The descriptor array is empty, so the descriptor has no type parameters;
                        // its element count is read from builder.elementNames at this point.
                        descriptor = new SimpleTypeDescriptor("kotlin.Unit", structureKind, builder.elementNames.size(), BridgeUtils.toList(descriptors), builder);
                    } else {
                        Checks2.illegalArgument("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    }
                } else {
                    Checks2.illegalArgument("Blank serial names are prohibited");
                }
                return descriptor;
            }
            case 17:
                return new IoDispatcher();
            case 18: {
                Dispatcher defaultDispatcher = DispatcherProvider.DEFAULT;
                return MainDispatcherHolder.INSTANCE;
            }
            case 19:
                return new AdDispatcher();
            case 20:
                return new DefaultHandler();
            case 21:
                return new DefaultListener();
            case 22:
                return new DefaultObserver();
            case 23:
                return new DefaultCallback();
            case 24:
                return DispatcherProvider.DEFAULT;
            case 25: {
                // Builds a new ClientConfig on every call, with three nested settings messages,
                // four entries each freshly made by ConfigProvider2.createConfig, and level 4.
                ClientConfigBuilder builder = ClientConfig.newBuilder();
                builder.getClass();
                AbstractLiteWrapper subBuilder = FeatureSettings.newBuilder();
                subBuilder.getClass();
                // Each setter is preceded by copyOnWrite, as protobuf-lite builders require, so a
                // mutation never touches an instance that an earlier build() may already share.
                subBuilder.copyOnWrite();
                FeatureSettings.setFirstFlag((FeatureSettings) subBuilder.instance);
                subBuilder.copyOnWrite();
                FeatureSettings.setSecondFlag((FeatureSettings) subBuilder.instance);
                subBuilder.copyOnWrite();
                FeatureSettings.setThirdFlag((FeatureSettings) subBuilder.instance);
                // Each nested message is built and stored before the next sub-builder starts, and
                // the outer build() runs only after every field and the level have been set.
                com.google.protobuf.g built1 = subBuilder.build();
                built1.getClass();
                FeatureSettings first = (FeatureSettings) built1;
                builder.copyOnWrite();
                ClientConfig.setFeatureSettings((ClientConfig) builder.instance, first);
                builder.setFirstConfig(ConfigProvider2.createConfig());
                ConfigEntry second = ConfigProvider2.createConfig();
                builder.copyOnWrite();
                ClientConfig.setSecondConfig((ClientConfig) builder.instance, second);
                ConfigEntry third = ConfigProvider2.createConfig();
                builder.copyOnWrite();
                ClientConfig.setThirdConfig((ClientConfig) builder.instance, third);
                ConfigEntry fourth = ConfigProvider2.createConfig();
                builder.copyOnWrite();
                ClientConfig.setFourthConfig((ClientConfig) builder.instance, fourth);
                AbstractLiteWrapper subBuilder1 = ModeSettings.newBuilder();
                subBuilder1.getClass();
                subBuilder1.copyOnWrite();
                ModeSettings.setFirstFlag((ModeSettings) subBuilder1.instance);
                subBuilder1.copyOnWrite();
                ModeSettings.setSecondFlag((ModeSettings) subBuilder1.instance);
                subBuilder1.copyOnWrite();
                ModeSettings.setThirdFlag((ModeSettings) subBuilder1.instance);
                subBuilder1.copyOnWrite();
                ModeSettings.setFourthFlag((ModeSettings) subBuilder1.instance);
                com.google.protobuf.g built2 = subBuilder1.build();
                built2.getClass();
                ModeSettings fifth = (ModeSettings) built2;
                builder.copyOnWrite();
                ClientConfig.setModeSettings((ClientConfig) builder.instance, fifth);
                AbstractLiteWrapper subBuilder3 = ExtraSettings.newBuilder();
                subBuilder3.getClass();
                subBuilder3.copyOnWrite();
                ExtraSettings.setFirstFlag((ExtraSettings) subBuilder3.instance);
                com.google.protobuf.g built3 = subBuilder3.build();
                built3.getClass();
                ExtraSettings sixth = (ExtraSettings) built3;
                builder.copyOnWrite();
                ClientConfig.setExtraSettings((ClientConfig) builder.instance, sixth);
                builder.setLevel(4);
                com.google.protobuf.g built4 = builder.build();
                built4.getClass();
                return (ClientConfig) built4;
            }
            case 26:
                return new RequestBuilder();
            case 27:
                return new CronetProviderName();
            case 28: {
                Dispatcher defaultDispatcher = DispatcherProvider.DEFAULT;
                return BlockingDispatcherHolder.INSTANCE;
            }
            default:
                // Reached for index 29 and above and for any negative index; each call makes a new
                // UserProfile.
                return new UserProfile();
        }
    }

    /**
     * The first argument is neither stored nor read; only the index matters.
     */
    public IndexedSupplier(Object ignored, int i) {
        this.index = i;
    }
}
