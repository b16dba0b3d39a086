// Stand-in for androidx.lifecycle.AndroidViewModel: a ViewModel made with the Application.
package androidx.lifecycle;

import android.app.Application;

public class AndroidViewModel extends ViewModel {
    /**
     * The application argument is ignored here; the real class keeps it for getApplication().
     */
    public AndroidViewModel(Application application) {}
}
