/*
 * Singleton supplier that wraps one ExperimentFlags in a ValueHolder at construction and returns
 * the holder's current value, cast to ExperimentFlags, from get.
 */
package unnamed;

public final class ExperimentFlagsProvider implements ValueSupplier
{
	public final ValueHolder provider;
	public static final ExperimentFlagsProvider INSTANCE;
	
	static {
		INSTANCE = new ExperimentFlagsProvider();
	}
	
	public ExperimentFlagsProvider() {
		final ExperimentFlags instance = new ExperimentFlags();
		this.provider = new ValueHolder(instance);
	}
	
	@Override
	public final Object get() {
		final Object value = provider.value;
		return (ExperimentFlags)value;
	}
}
