/*
 * Binder base class that routes incoming transactions to a handler chosen by the transactionType
 * fixed at construction. onTransact first checks the interface token on ordinary call codes, or
 * lets Binder try system codes, then calls one abstract handler per type, or handles types 6 and 9
 * inline. Type 6 decodes a parceled bitmap from a file descriptor or acknowledges a result parcel,
 * and type 9 completes a task with a Status and a Bundle. enforceNoUnreadData and the inline code
 * both reject parcels with leftover bytes, so reader and writer must agree on every field.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.BitmapTeleporter;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class BinderStub extends Binder implements IInterface {
    public final int transactionType;

    /**
     * Every branch attaches this object under the given descriptor, so any transactionType value
     * gets a local interface registered and the switch does not change the effect.
     */
    public BinderStub(String interfaceDescriptor, int transactionType) {
        this.transactionType = transactionType;
        switch (transactionType) {
            case 1:
                attachInterface(this, interfaceDescriptor);
                break;
            case 2:
                attachInterface(this, interfaceDescriptor);
                break;
            case 3:
                attachInterface(this, interfaceDescriptor);
                break;
            case 4:
                attachInterface(this, interfaceDescriptor);
                break;
            case 5:
                attachInterface(this, interfaceDescriptor);
                break;
            case 8:
                attachInterface(this, interfaceDescriptor);
                break;
            default:
                attachInterface(this, interfaceDescriptor);
                break;
        }
    }

    /**
     * Leaves no interface attached, unlike the two-argument constructor.
     */
    public BinderStub(int transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Throws when any bytes remain after reading: 8 unread bytes raise BadParcelableException
     * reporting that size, while an exactly consumed parcel passes silently.
     */
    public static void enforceNoUnreadData(Parcel data) {
        int marker = ParcelChecks.classMarker;
        int size = data.dataAvail();
        if (size <= 0) {
            return;
        }
        throw new BadParcelableException(StringHelpers.concat(size, "Parcel data not fully consumed, unread size: "));
    }

    public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply);

    public abstract boolean handleBitmapTransaction(int code, Parcel data, Parcel reply);

    public abstract boolean handleFallbackTransaction(int code, Parcel data, Parcel reply);

    public abstract boolean handleParcelableTransaction(int code, Parcel data, Parcel reply);

    /**
     * Unlike the other handlers this one has a default, so a type-4 stub that does not override it
     * reports every call code as unhandled.
     */
    public boolean handleTaskTransaction(int code, Parcel data, Parcel reply) {
        return false;
    }

    public abstract boolean handleVoidTransaction(Parcel data, int code);

    /**
     * Returns this object, since the stub is itself the Binder for its interface.
     */
    @Override
    public IBinder asBinder() {
        int i = this.transactionType;
        return this;
    }

    // Codes above 16777215 are system transactions and go to Binder first.
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // When Binder does not handle a system code, control still falls through to the type's
        // handler, which then sees that code without any interface check.
        switch (this.transactionType) {
            case 0:
                if (code <= 16777215) {
                    data.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
                return dispatchTransaction(code, data, reply);
            case 1:
                if (code <= 16777215) {
                    data.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
                return handleBitmapTransaction(code, data, reply);
            case 2:
                if (code <= 16777215) {
                    data.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
                return handleParcelableTransaction(code, data, reply);
            case 3:
                if (code <= 16777215) {
                    data.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
                return handleFallbackTransaction(code, data, reply);
            case 4:
                if (code <= 16777215) {
                    data.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
                return handleTaskTransaction(code, data, reply);
            case 5:
                if (code <= 16777215) {
                    data.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
                return handleVoidTransaction(data, code);
            case 6:
                if (code <= 16777215) {
                    data.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
                // Type 6 handles only codes 1 and 2; anything else returns false so the caller
                // reports an unknown transaction.
                switch (code) {
                    case 1: {
                        Parcelable.Creator<BitmapParcel> creator = BitmapParcel.CREATOR;
                        int marker = ParcelHelper.classMarker;
                        // A leading int marks presence: zero yields null, and any nonzero value
                        // builds the BitmapParcel from the bytes that follow.
                        BitmapParcel geofenceSettingsData = data.readInt() != 0 ? creator.createFromParcel(data) : null;
                        // Rejects the parcel if bytes remain after the BitmapParcel.
                        ParcelHelper.checkFullyRead(data);
                        BitmapTeleporter teleporter = geofenceSettingsData.teleporter;
                        // Reads the bitmap from the teleporter's file descriptor once.
                        if (!teleporter.h) {
                            ParcelFileDescriptor descriptor = teleporter.e;
                            Guards.checkNotNull(descriptor);
                            // Closing this auto-close stream also closes the descriptor, so the
                            // finally block releases it even when reading fails.
                            ParcelFileDescriptor.AutoCloseInputStream input = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
                            DataInputStream dataInput = new DataInputStream(input);
                            byte[] pixels;
                            int width;
                            int height;
                            Bitmap.Config config;
                            try {
                                // The stream layout is fixed: pixel byte count, width, height, a
                                // modified-UTF-8 config name, then the pixel bytes; reading in any
                                // other order misparses every field.
                                pixels = new byte[dataInput.readInt()];
                                width = dataInput.readInt();
                                height = dataInput.readInt();
                                // An unknown config name throws IllegalArgumentException, which
                                // the IOException catch does not convert, though the finally block
                                // still closes the stream.
                                config = Bitmap.Config.valueOf(dataInput.readUTF());
                                dataInput.readFully(pixels);
                            } catch (IOException e) {
                                // Wraps read failures, including a stream that ends early, in an
                                // unchecked exception.
                                throw new IllegalStateException("Could not read from parcel file descriptor", e);
                            } finally {
                                try {
                                    dataInput.close();
                                } catch (IOException e) {
                                    // A failed close is only logged, since by then the data was
                                    // already read or the read already failed.
                                    Log.w("BitmapTeleporter", "Could not close stream", e);
                                }
                            }
                            ByteBuffer buffer = ByteBuffer.wrap(pixels);
                            // copyPixelsFromBuffer needs enough bytes for the whole bitmap: a 2x2
                            // ARGB_8888 bitmap takes 16, and a shorter array makes the copy throw.
                            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
                            bitmap.copyPixelsFromBuffer(buffer);
                            teleporter.g = bitmap;
                            teleporter.h = true;
                        }
                        break;
                    }
                    case 2: {
                        Parcelable.Creator<ResultParcel> creator = ResultParcel.CREATOR;
                        int marker = ParcelHelper.classMarker;
                        // Uses the same presence-int convention as code 1; the value is parsed and
                        // then the parcel is checked for leftover bytes.
                        ResultParcel geofenceStatusData = data.readInt() != 0 ? creator.createFromParcel(data) : null;
                        ParcelHelper.checkFullyRead(data);
                        // The reply is a no-exception header followed by a single int 0.
                        reply.writeNoException();
                        reply.writeInt(0);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            case 8:
                if (code <= 16777215) {
                    data.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
                return handleVoidTransaction(data, code);
            case 9:
                if (code <= 16777215) {
                    data.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
                // This cast throws ClassCastException unless a type-9 stub is a TaskResultStub.
                TaskResultStub stub = (TaskResultStub) this;
                // Only code 2 is handled; other user codes return false.
                if (code != 2) {
                    return false;
                }
                // Status must be read before Bundle, matching the order the writer used.
                Status status = (Status) ParcelReader.read(data, Status.CREATOR);
                Bundle bundle = (Bundle) ParcelReader.read(data, Bundle.CREATOR);
                int unread = data.dataAvail();
                if (unread > 0) {
                    String message = StringHelpers.concat(unread, "Parcel data not fully consumed, unread size: ");
                    throw new BadParcelableException(message);
                }
                LogChannel channel = TaskLogging.defaultChannel;
                // trySetResult returns false when the task has already finished; that case is
                // logged rather than thrown, and the call still counts as handled.
                if (!TaskResults.trySetResult(status, bundle, stub.taskSource)) {
                    TaskLogging.taskChannel.log("The task is already complete.");
                }
                return true;
            default:
                // Type 7, types above 9 and negative types get only Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
