/*
 * Callbacks for an affordance's shown, dismissed and error events, each with a Bundle, plus start
 * and end signals.
 */
package unnamed;

import android.os.Bundle;

public interface AffordanceListener
{
	void onDismissed(Bundle p0);

	void onShown(Bundle p0);

	void onError(Bundle p0);

	void onDeepLinkStarted();

	void onAffordanceStarted();

	void onAffordanceEnded();
}
