/*
 * Builds component specs registered under the NamedVersion class. The first wraps a fixed name and
 * version pair in a value factory. The second declares a required Context dependency and hands the
 * name and extractor to an ExtractorFactory.
 */
package unnamed;

import android.content.Context;

public abstract class ComponentFactory {
  public static ComponentSpec createComponent(final String name, final String version) {
    NamedVersion namedVersion;
    namedVersion = new NamedVersion(name, version);
    final ComponentSpecBuilder builder = ComponentSpec.builder(NamedVersion.class);
    builder.type = 1;
    builder.factory = new ValueFactory(namedVersion, 0);
    return builder.build();
  }

  public static ComponentSpec createContextComponent(final String name, final ContextValueExtractor extractor) {
    final ComponentSpecBuilder builder = ComponentSpec.builder(NamedVersion.class);
    builder.type = 1;
    builder.add(ComponentDependency.required(Context.class));
    builder.factory = new ExtractorFactory(13, name, extractor);
    return builder.build();
  }
}
