// Stand-in for androidx.preference.PreferenceInflater: builds a preference hierarchy from an XML
// resource (tags are androidx.preference class names or fully qualified class names).
package androidx.preference;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import java.lang.reflect.Constructor;
import org.xmlpull.v1.XmlPullParser;

final class PreferenceInflater {
    private PreferenceInflater() {}

    static PreferenceScreen inflate(Context context, int resId, PreferenceScreen root, PreferenceManager manager) {
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) { }
            if (type != XmlPullParser.START_TAG) throw new IllegalStateException("No start tag found in preference XML");
            PreferenceGroup top;
            if (root != null) {
                top = root;
            } else {
                Preference p = create(parser.getName(), context, attrs);
                if (!(p instanceof PreferenceScreen)) throw new IllegalStateException("Preference XML root must be a PreferenceScreen");
                top = (PreferenceGroup) p;
                top.onAttachedToHierarchy(manager);
            }
            inflateChildren(parser, top, context, attrs, manager);
            return (PreferenceScreen) top;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot inflate preferences " + Integer.toHexString(resId), e);
        }
    }

    private static void inflateChildren(XmlPullParser parser, PreferenceGroup parent, Context context, AttributeSet attrs, PreferenceManager manager) throws Exception {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) continue;
            String name = parser.getName();
            if ("intent".equals(name)) {
                android.content.Intent intent = android.content.Intent.parseIntent(context.getResources(), (XmlResourceParser) parser, attrs);
                parent.setIntent(intent);
                continue;
            }
            // Extra tags are skipped; the library parses them into the enclosing preference's
            // extras bundle.
            if ("extra".equals(name)) continue;
            Preference p = create(name, context, attrs);
            parent.addPreference(p);
            if (p instanceof PreferenceGroup) inflateChildren(parser, (PreferenceGroup) p, context, attrs, manager);
        }
    }

    private static Preference create(String name, Context context, AttributeSet attrs) throws Exception {
        Class<?> cls;
        if (name.indexOf('.') < 0) cls = Class.forName("androidx.preference." + name);
        else cls = Class.forName(name, true, context.getClassLoader());
        Constructor<?> c = cls.getConstructor(Context.class, AttributeSet.class);
        return (Preference) c.newInstance(context, attrs);
    }
}
