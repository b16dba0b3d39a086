package unnamed;

public abstract class ExtensionRegistryLoader {
   // Stays null when the full protobuf runtime is not on the classpath.
   public static final Class extensionRegistryClass;

   static {
      Class registryClass = null;
      try {
         registryClass = Class.forName("com.google.protobuf.ExtensionRegistry");
      } catch (ClassNotFoundException e) {
      }
      extensionRegistryClass = registryClass;
   }
}
