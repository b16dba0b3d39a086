/*
 * Click handler that holds five values given at construction and, on each click, passes them with
 * the clicked view to FontSetupHelper.onFontOptionClick, which does the actual work; the handler
 * keeps no other state.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valrarix.notepad.utils.FontSetupHelper;

import java.util.HashMap;
import java.util.Set;

public final class FontSetupClickListener implements View.OnClickListener {
    public final boolean applyToAll;
    /**
     * Declared as a Set but filled from the FontNameSet constructor argument.
     */
    public final Set fonts;
    public final Context context;
    public final HashMap fontMap;
    public final FontSetupHelper.FontSetupListener listener;

    public FontSetupClickListener(boolean applyToAll, FontNameSet fonts, Context context, HashMap fontMap, FontSetupHelper.FontSetupListener fontSetupListener) {
        this.applyToAll = applyToAll;
        this.fonts = fonts;
        this.context = context;
        this.fontMap = fontMap;
        this.listener = fontSetupListener;
    }

    @Override
    public final void onClick(View view) {
        boolean bl = this.applyToAll;
        Set set = this.fonts;
        Context context = this.context;
        HashMap hashMap = this.fontMap;
        FontSetupHelper.FontSetupListener listener = this.listener;
        FontSetupHelper.onFontOptionClick(bl, set, context, hashMap, listener, view);
    }
}
