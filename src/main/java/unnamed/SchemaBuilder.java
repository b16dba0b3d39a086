/*
 * Builder contract for schemas: it exposes a descriptor, copies itself and merges from schema
 * sources.
 */
package unnamed;

public interface SchemaBuilder extends Schema {
   ads_mobile_sdk.SchemaDescriptor getDescriptor();

   SchemaBuilder copy();

   SchemaBuilder mergeFrom(SchemaSource source);

   SchemaBuilder mergeFromLite(SchemaSource source);
}
