/*
 * Converts ItemSource records into Model objects, one at a time or for a whole list, skipping
 * sources that yield no model.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ItemMapper {
    public static final ModelItem EMPTY = new ModelItem(null, null, null);
    public static ModelItem latest = null;

    /**
     * Returns null for a null source. A non-empty value yields a SimpleModel, and value takes
     * priority when content is also present. Otherwise content yields a ContentModel, and with
     * neither the result is null.
     */
    public static Model toModel(ItemSource itemSource) {
        if (itemSource == null) {
            return null;
        }
        String title = itemSource.label;
        String description = itemSource.description;
        long timestePosted = itemSource.timestamp;

        String value = itemSource.value;
        if (!TextUtils.isEmpty(value)) {
            Checks.checkNotNull(value);
            return new SimpleModel(timestePosted, title, description, value);
        }
        ContentSource itemSourceContent = itemSource.content;
        if (itemSourceContent == null) {
            return null;
        }
        return new ContentModel(title, description, timestePosted, itemSourceContent);
    }

    /**
     * Always returns a new list, empty for null or empty input. Sources that map to null are
     * dropped, so the result can be shorter than the input.
     */
    public static ArrayList toModels(List list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList();
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Model model = toModel((ItemSource) it.next());
            if (model != null) {
                arrayList.add(model);
            }
        }
        return arrayList;
    }
}
