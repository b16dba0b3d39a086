// Stand-in for com.google.firebase.storage.StorageMetadata (firebase-storage): a stored object's content
// type, size and md5 (Base64 of the digest, as the service reports it).
package com.google.firebase.storage;

public class StorageMetadata {
    String contentType;
    long sizeBytes;
    String md5Hash;

    public StorageMetadata() {
    }

    public String getContentType() {
        return contentType;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public String getMd5Hash() {
        return md5Hash;
    }

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public Builder() {
        }

        public Builder setContentType(String contentType) {
            metadata.contentType = contentType;
            return this;
        }

        public StorageMetadata build() {
            return metadata;
        }
    }
}
