/*
 * Contract for a file store addressed by Uri. It exposes its authority, resolves a Uri to a
 * UriHandle, checks existence, maps a Uri to a File, opens output, deletes, and moves one Uri to
 * another, each declaring its own checked exceptions.
 */
package unnamed;

import android.net.Uri;

import com.google.android.gms.internal.measurement.zzsg;
import com.google.android.gms.internal.measurement.zzsi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public abstract interface UriFileStore {
    public String getAuthority();

    public abstract UriHandle resolve(Uri uri);
    public boolean exists(Uri uri) throws zzsg, zzsi;
    public File getFile(Uri uri) throws zzsg, zzsi;
    public OutputStream openOutputStream(Uri uri) throws IOException;
    public void delete(Uri uri) throws IOException;
    public void move(Uri sourceUri, Uri targetUri) throws IOException;
}
