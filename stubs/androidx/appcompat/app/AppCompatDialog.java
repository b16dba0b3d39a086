// Stand-in for androidx.appcompat.app.AppCompatDialog: a ComponentDialog (platform Dialog).
package androidx.appcompat.app;

import android.content.Context;
import androidx.activity.ComponentDialog;

public class AppCompatDialog extends ComponentDialog {
    public AppCompatDialog(Context context) { super(context); }
    public AppCompatDialog(Context context, int theme) { super(context, theme); }
    protected AppCompatDialog(Context context, boolean cancelable, android.content.DialogInterface.OnCancelListener cancelListener) {
        super(context, 0);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }
    public boolean supportRequestWindowFeature(int featureId) { return requestWindowFeature(featureId); }
}
