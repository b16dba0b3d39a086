/*
 * Picks a type adapter for a message class by asking providers in a fixed order and delegating to
 * the first one that supports the class. isSupported uses the same test in the same order, so the
 * two methods always agree.
 */
package unnamed;

/** A factory which combines factories by trying each in sequence. */
public final class CompositeMessageInfoFactory implements TypeAdapterProvider {
  public final TypeAdapterProvider[] factories;

  /**
   * The array is stored as passed and must hold at least two providers, because both loops index
   * positions 0 and 1.
   */
  public CompositeMessageInfoFactory(TypeAdapterProvider... factories) {
    this.factories = factories;
  }

  @Override
  public final MessageInfo getTypeAdapter(Class<?> messageType) {
    // Only the first two factories are consulted.
    for (int i = 0; i < 2; i++) {
      TypeAdapterProvider factory = factories[i];
      if (factory.isSupported(messageType)) {
        return factory.getTypeAdapter(messageType);
      }
    }
    ParseErrors.fail("No factory is available for message type: " + messageType.getName());
    return null;
  }

  @Override
  public final boolean isSupported(Class<?> messageType) {
    for (int i = 0; i < 2; i++) {
      if (factories[i].isSupported(messageType)) {
        return true;
      }
    }
    return false;
  }
}
