/*
 * Base type for queued writes; a subclass supplies only the queue key.
 */
package com.valrarix.notepad.core.noteManager.updateRequest;

// A queued write; PendingWrites keys its queue by getId().
public abstract class UpdateRequest {
    public abstract String getId();
}
