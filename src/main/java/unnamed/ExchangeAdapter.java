/*
 * Pairs an ExchangeSource with ExchangeMetadata and answers the ExchangeBase queries from the
 * source: the key is its key field and the target is the source itself.
 */
package unnamed;

public final class ExchangeAdapter extends ExchangeBase {
    public final ExchangeSource delegate;
    public final ExchangeMetadata metadata;

    public ExchangeAdapter(ExchangeSource source, ExchangeMetadata metadata) {
        this.delegate = source;
        this.metadata = metadata;
    }
    @Override
    public ExchangeKey getKey() {
        return this.delegate.key;
    }
    @Override
    public ExchangeTarget getTarget() {
        return this.delegate;
    }
}
