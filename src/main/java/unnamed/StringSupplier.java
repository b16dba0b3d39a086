package unnamed;

/**
 * Functional contract that produces a String on demand through invoke.
 */
public interface StringSupplier {
    String invoke();
}
