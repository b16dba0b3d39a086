/*
 * Abstract MessageContract base over BinderStub that builds its superclass with 0 and sets
 * DEFAULT_FLAGS to 0.
 */
package unnamed;

public abstract class BaseMessageLite extends BinderStub implements MessageContract {
  public static final int DEFAULT_FLAGS;

  static {
    DEFAULT_FLAGS = 0;
  }

  protected BaseMessageLite() {
    super(0);
  }
}
