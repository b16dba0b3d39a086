// Stand-in for androidx.activity.result.PickVisualMediaRequest: which media the picker offers.
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContracts;

public final class PickVisualMediaRequest {
    private ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType = ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE;
    private int maxItems = Integer.MAX_VALUE;

    public ActivityResultContracts.PickVisualMedia.VisualMediaType getMediaType() { return mediaType; }
    public int getMaxItems() { return maxItems; }

    public static final class Builder {
        private final PickVisualMediaRequest r = new PickVisualMediaRequest();
        public Builder setMediaType(ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType) { r.mediaType = mediaType; return this; }
        public PickVisualMediaRequest build() { return r; }
    }
}
