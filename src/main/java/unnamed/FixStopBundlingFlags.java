/*
 * Declares one boolean flag, created when the class loads through the registry's factory with the
 * value true.
 */
package unnamed;

public final class FixStopBundlingFlags
{
	public static final BooleanFlag fixStopBundlingBug;
	
	static 
	{
		fixStopBundlingBug = FlagRegistry.factory.createFlag("measurement.service.fix_stop_bundling_bug", true);
	}
	
	public FixStopBundlingFlags() {
		super();
	}
}
