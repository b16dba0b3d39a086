package unnamed;

import android.content.Context;

import java.util.List;

public interface ProviderFactory3 {
    Object create(Context context);
    List getProviders();
}
