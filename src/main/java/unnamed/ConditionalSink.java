/*
 * TextComposer whose emit either defers to the parent emit or writes straight to the writer with
 * writeRaw, as fixed by the constructor flag.
 */
package unnamed;

import java.util.Objects;

public final class ConditionalSink extends TextComposer {

	public final boolean directEmit;

	public ConditionalSink(TextWriter writer, boolean directEmit) {
		super(writer, 2);
		this.directEmit = directEmit;
	}

	@Override
	public final void emit(String source) {
		// A null source is rejected on both paths.
		Objects.requireNonNull((Object)source);
		if (directEmit) {
			super.emit(source);
			return;
		}
		((TextWriter) this.writer).writeRaw(source);
	}
}
