/*
 * Snapshot of a StorageTransferTask that carries a StorageException, also keeping the task and a
 * byte count next to the base state.
 */
package unnamed;

import com.google.firebase.storage.StorageException;

public final class StorageTaskFailure extends TaskSnapshotBase
{
	public final StorageTransferTask task;
	public final long bytes;

	public StorageTaskFailure(StorageTransferTask task, StorageException storageException, long bytes)
	{
		super(task, storageException);
		this.task = task;
		this.bytes = bytes;
	}
}
