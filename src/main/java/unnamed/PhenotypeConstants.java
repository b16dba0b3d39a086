/*
 * Declares one shared ApiDescriptor, created once when the class loads.
 */
package unnamed;

public abstract class PhenotypeConstants {
    public static final ApiDescriptor API = new ApiDescriptor("Phenotype.API", new ClientBuilder(13), new ClientKey(8));
}
