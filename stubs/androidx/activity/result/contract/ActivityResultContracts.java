// Stand-in for androidx.activity.result.contract.ActivityResultContracts: the standard contracts
// (intents as the real ones build them; permission contracts answer at once when already granted).
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.PickVisualMediaRequest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only some of AndroidX's contracts are here; TakePicturePreview, GetMultipleContents,
 * CaptureVideo and PickContact, among others, are absent.
 */
public final class ActivityResultContracts {
    private ActivityResultContracts() {}

    static List<Uri> uris(Intent intent) {
        List<Uri> out = new ArrayList<>();
        if (intent == null) return out;
        if (intent.getData() != null) out.add(intent.getData());
        ClipData clip = intent.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) {
            Uri u = clip.getItemAt(i).getUri();
            if (u != null && !out.contains(u)) out.add(u);
        }
        return out;
    }

    public static final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
        @Override public Intent createIntent(Context context, Intent input) { return input; }
        @Override public ActivityResult parseResult(int resultCode, Intent intent) { return new ActivityResult(resultCode, intent); }
    }

    public static final class StartIntentSenderForResult extends ActivityResultContract<IntentSenderRequest, ActivityResult> {
        public static final String ACTION_INTENT_SENDER_REQUEST = "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST";
        public static final String EXTRA_INTENT_SENDER_REQUEST = "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST";
        public static final String EXTRA_SEND_INTENT_EXCEPTION = "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION";
        @Override public Intent createIntent(Context context, IntentSenderRequest input) {
            return new Intent(ACTION_INTENT_SENDER_REQUEST).putExtra(EXTRA_INTENT_SENDER_REQUEST, input);
        }
        @Override public ActivityResult parseResult(int resultCode, Intent intent) { return new ActivityResult(resultCode, intent); }
    }

    public static final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
        public static final String ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
        public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
        public static final String EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";
        @Override public Intent createIntent(Context context, String[] input) {
            return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input);
        }
        @Override public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
            if (input == null || input.length == 0) return new SynchronousResult<>(Collections.emptyMap());
            Map<String, Boolean> all = new LinkedHashMap<>();
            for (String p : input) {
                if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return null;
                all.put(p, true);
            }
            return new SynchronousResult<>(all);
        }
        @Override public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
            Map<String, Boolean> out = new LinkedHashMap<>();
            if (resultCode != Activity.RESULT_OK || intent == null) return out;
            String[] perms = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
            int[] grants = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
            if (perms == null || grants == null) return out;
            for (int i = 0; i < perms.length && i < grants.length; i++) out.put(perms[i], grants[i] == PackageManager.PERMISSION_GRANTED);
            return out;
        }
    }

    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
        @Override public Intent createIntent(Context context, String input) {
            return new Intent(RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS).putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, new String[]{input});
        }
        @Override public SynchronousResult<Boolean> getSynchronousResult(Context context, String input) {
            return context.checkSelfPermission(input) == PackageManager.PERMISSION_GRANTED ? new SynchronousResult<>(true) : null;
        }
        @Override public Boolean parseResult(int resultCode, Intent intent) {
            if (intent == null || resultCode != Activity.RESULT_OK) return false;
            int[] grants = intent.getIntArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS);
            if (grants == null) return false;
            for (int g : grants) if (g == PackageManager.PERMISSION_GRANTED) return true;
            return false;
        }
    }

    public static class CreateDocument extends ActivityResultContract<String, Uri> {
        private final String mimeType;
        @Deprecated public CreateDocument() { this("*/*"); }
        public CreateDocument(String mimeType) { this.mimeType = mimeType; }
        @Override public Intent createIntent(Context context, String input) {
            return new Intent(Intent.ACTION_CREATE_DOCUMENT).setType(mimeType).putExtra(Intent.EXTRA_TITLE, input);
        }
        @Override public final Uri parseResult(int resultCode, Intent intent) {
            return intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        }
    }

    public static class OpenDocument extends ActivityResultContract<String[], Uri> {
        @Override public Intent createIntent(Context context, String[] input) {
            return new Intent(Intent.ACTION_OPEN_DOCUMENT).putExtra(Intent.EXTRA_MIME_TYPES, input).setType("*/*");
        }
        @Override public final Uri parseResult(int resultCode, Intent intent) {
            return intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        }
    }

    public static class OpenMultipleDocuments extends ActivityResultContract<String[], List<Uri>> {
        @Override public Intent createIntent(Context context, String[] input) {
            return new Intent(Intent.ACTION_OPEN_DOCUMENT).putExtra(Intent.EXTRA_MIME_TYPES, input)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true).setType("*/*");
        }
        @Override public final List<Uri> parseResult(int resultCode, Intent intent) {
            return resultCode != Activity.RESULT_OK ? new ArrayList<>() : uris(intent);
        }
    }

    public static class GetContent extends ActivityResultContract<String, Uri> {
        @Override public Intent createIntent(Context context, String input) {
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input);
        }
        @Override public final Uri parseResult(int resultCode, Intent intent) {
            return intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        }
    }

    public static class TakePicture extends ActivityResultContract<Uri, Boolean> {
        @Override public Intent createIntent(Context context, Uri input) {
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input);
        }
        @Override public final Boolean parseResult(int resultCode, Intent intent) { return resultCode == Activity.RESULT_OK; }
    }

    public static class PickVisualMedia extends ActivityResultContract<PickVisualMediaRequest, Uri> {
        public interface VisualMediaType {}
        public static final class ImageOnly implements VisualMediaType { public static final ImageOnly INSTANCE = new ImageOnly(); private ImageOnly() {} }
        public static final class VideoOnly implements VisualMediaType { public static final VideoOnly INSTANCE = new VideoOnly(); private VideoOnly() {} }
        public static final class ImageAndVideo implements VisualMediaType { public static final ImageAndVideo INSTANCE = new ImageAndVideo(); private ImageAndVideo() {} }
        public static final class SingleMimeType implements VisualMediaType {
            private final String mimeType;
            public SingleMimeType(String mimeType) { this.mimeType = mimeType; }
            public String getMimeType() { return mimeType; }
        }

        static String mimeOf(VisualMediaType t) {
            if (t instanceof ImageOnly) return "image/*";
            if (t instanceof VideoOnly) return "video/*";
            if (t instanceof SingleMimeType) return ((SingleMimeType) t).getMimeType();
            return null;
        }

        /**
         * Always uses ACTION_PICK_IMAGES here; AndroidX falls back to another picker intent on
         * devices where the photo picker is not available.
         */
        @Override public Intent createIntent(Context context, PickVisualMediaRequest input) {
            Intent i = new Intent(MediaStore.ACTION_PICK_IMAGES);
            String mime = mimeOf(input.getMediaType());
            if (mime != null) i.setType(mime);
            return i;
        }
        @Override public final Uri parseResult(int resultCode, Intent intent) {
            List<Uri> u = resultCode == Activity.RESULT_OK ? uris(intent) : new ArrayList<>();
            return u.isEmpty() ? null : u.get(0);
        }
    }

    public static class PickMultipleVisualMedia extends ActivityResultContract<PickVisualMediaRequest, List<Uri>> {
        private final int maxItems;
        public PickMultipleVisualMedia() { this(Integer.MAX_VALUE); }
        public PickMultipleVisualMedia(int maxItems) {
            if (maxItems <= 1) throw new IllegalArgumentException("Max items must be higher than 1");
            this.maxItems = maxItems;
        }
        /**
         * As in PickVisualMedia, there is no fallback from ACTION_PICK_IMAGES when the photo
         * picker is missing, unlike AndroidX.
         */
        @Override public Intent createIntent(Context context, PickVisualMediaRequest input) {
            Intent i = new Intent(MediaStore.ACTION_PICK_IMAGES);
            String mime = PickVisualMedia.mimeOf(input.getMediaType());
            if (mime != null) i.setType(mime);
            i.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, Math.min(maxItems, input.getMaxItems()));
            return i;
        }
        @Override public final List<Uri> parseResult(int resultCode, Intent intent) {
            return resultCode == Activity.RESULT_OK ? uris(intent) : new ArrayList<>();
        }
    }
}
