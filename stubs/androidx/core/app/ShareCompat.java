// Stand-in for androidx.core.app.ShareCompat: builds ACTION_SEND / ACTION_SEND_MULTIPLE intents.
package androidx.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import java.util.ArrayList;

public final class ShareCompat {
    public static final String EXTRA_CALLING_PACKAGE = "androidx.core.app.EXTRA_CALLING_PACKAGE";
    public static final String EXTRA_CALLING_ACTIVITY = "androidx.core.app.EXTRA_CALLING_ACTIVITY";

    private ShareCompat() {}

    public static class IntentBuilder {
        private final Context context;
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence chooserTitle;
        private final ArrayList<Uri> streams = new ArrayList<>();

        public IntentBuilder(Context context) {
            this.context = context;
            intent.putExtra(EXTRA_CALLING_PACKAGE, context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            if (context instanceof Activity) intent.putExtra(EXTRA_CALLING_ACTIVITY, ((Activity) context).getComponentName());
        }
        @Deprecated public static IntentBuilder from(Activity launchingActivity) { return new IntentBuilder(launchingActivity); }

        public IntentBuilder setType(String mimeType) { intent.setType(mimeType); return this; }
        public IntentBuilder setText(CharSequence text) { intent.putExtra(Intent.EXTRA_TEXT, text); return this; }
        public IntentBuilder setHtmlText(String htmlText) { intent.putExtra(Intent.EXTRA_HTML_TEXT, htmlText); return this; }
        public IntentBuilder setSubject(String subject) { intent.putExtra(Intent.EXTRA_SUBJECT, subject); return this; }
        public IntentBuilder setEmailTo(String[] addresses) { intent.putExtra(Intent.EXTRA_EMAIL, addresses); return this; }
        public IntentBuilder setChooserTitle(CharSequence title) { chooserTitle = title; return this; }
        public IntentBuilder setChooserTitle(int resId) { return setChooserTitle(context.getText(resId)); }
        public IntentBuilder setStream(Uri streamUri) { streams.clear(); if (streamUri != null) streams.add(streamUri); return this; }
        public IntentBuilder addStream(Uri streamUri) { if (streamUri != null) streams.add(streamUri); return this; }

        public Intent getIntent() {
            if (streams.size() > 1) {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
            } else {
                intent.setAction(Intent.ACTION_SEND);
                if (streams.size() == 1) intent.putExtra(Intent.EXTRA_STREAM, streams.get(0));
                else intent.removeExtra(Intent.EXTRA_STREAM);
            }
            if (!streams.isEmpty()) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        }
        public Intent createChooserIntent() { return Intent.createChooser(getIntent(), chooserTitle); }
        public void startChooser() { context.startActivity(createChooserIntent()); }
    }
}
