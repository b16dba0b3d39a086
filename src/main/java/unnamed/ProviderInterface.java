/*
 * Adds no members to ProviderContract.
 */
package unnamed;

public interface ProviderInterface extends ProviderContract
{
}
