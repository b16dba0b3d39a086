// Stand-in for androidx.appcompat.app.AppCompatDialog: a ComponentDialog (platform Dialog).
package androidx.appcompat.app;

import android.content.Context;
import androidx.activity.ComponentDialog;

public class AppCompatDialog extends ComponentDialog {
    public AppCompatDialog(Context context, int theme) { super(context, theme); }
    public boolean supportRequestWindowFeature(int featureId) { return requestWindowFeature(featureId); }
}
