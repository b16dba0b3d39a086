/*
 * Holds two untyped slots, primary and secondary, whose meaning depends on the constructor used
 * and on kind. Through its interface and public methods it serves several unrelated roles: a
 * script operator table and evaluator, an AES-SIV parameter builder, a Firestore value decoder, a
 * sparse int slot array with position markers, senders for remote service calls, a traced
 * callable, event posting, window-inset handling and SharedPreferences keyset persistence. Each
 * method casts the slots to the types its role expects, so a call meant for another role fails
 * with ClassCastException or NullPointerException. Only the constructor, accept, get and toString
 * read kind. The slot-array methods share state: primary is an int array where -1 marks an empty
 * entry, and secondary is an ArrayList of Marker that insertSorted keeps ordered by position and
 * that findEntry relies on.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.firestore.FirebaseFirestore;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public final class MultiTypeHolder implements BiConsumerAction, CipherOperation, ServiceHost, ScopeProvider, ObjectSupplier, InsetsApplier, TaskCallback, FutureCallable {
   /**
    * Selects the branch in the int constructor, accept, get and toString; the specialised
    * constructors assign fixed values, such as 22 for keyset persistence and 24 for telemetry
    * logging.
    */
   public final int kind;
   /**
    * Untyped slots whose real types depend on the role; methods cast them on every access instead
    * of keeping typed copies.
    */
   public Object primary;
   public Object secondary;

   /**
    * Kind 26 creates two empty TreeMaps, which evaluateAll reads as ordered handler and follow-up
    * tables. Every other kind builds the operator lookup that resolve uses, with group 6 in
    * secondary as the fallback for unknown names.
    */
   public MultiTypeHolder(int kind) {
      this.kind = kind;
      switch(kind) {
         case 26:
            this.primary = new TreeMap();
            this.secondary = new TreeMap();
            return;
         default:
            this.primary = new HashMap();
            this.secondary = new OperatorGroup(6);
            // Each group is registered only after its list is filled, because registerOperators
            // maps the tokens present at that moment; groups are numbered 0 to 5 and 7, leaving 6
            // for the fallback.
            OperatorGroup bitwise = new OperatorGroup(0);
            ArrayList bitwiseOps = bitwise.operators;
            bitwiseOps.add(Operator.BITWISE_AND);
            bitwiseOps.add(Operator.BITWISE_LEFT_SHIFT);
            bitwiseOps.add(Operator.BITWISE_NOT);
            bitwiseOps.add(Operator.BITWISE_OR);
            bitwiseOps.add(Operator.BITWISE_RIGHT_SHIFT);
            bitwiseOps.add(Operator.BITWISE_UNSIGNED_RIGHT_SHIFT);
            bitwiseOps.add(Operator.BITWISE_XOR);
            this.registerOperators(bitwise);
            OperatorGroup comparison = new OperatorGroup(1);
            ArrayList comparisonOps = comparison.operators;
            comparisonOps.add(Operator.EQUALS);
            comparisonOps.add(Operator.GREATER_THAN);
            comparisonOps.add(Operator.GREATER_THAN_EQUALS);
            comparisonOps.add(Operator.IDENTITY_EQUALS);
            comparisonOps.add(Operator.IDENTITY_NOT_EQUALS);
            comparisonOps.add(Operator.LESS_THAN);
            comparisonOps.add(Operator.LESS_THAN_EQUALS);
            comparisonOps.add(Operator.NOT_EQUALS);
            this.registerOperators(comparison);
            OperatorGroup control = new OperatorGroup(2);
            ArrayList controlOps = control.operators;
            controlOps.add(Operator.APPLY);
            controlOps.add(Operator.BLOCK);
            controlOps.add(Operator.BREAK);
            controlOps.add(Operator.CASE);
            controlOps.add(Operator.DEFAULT);
            controlOps.add(Operator.CONTINUE);
            controlOps.add(Operator.DEFINE_FUNCTION);
            controlOps.add(Operator.FN);
            controlOps.add(Operator.IF);
            controlOps.add(Operator.QUOTE);
            controlOps.add(Operator.RETURN);
            controlOps.add(Operator.SWITCH);
            controlOps.add(Operator.TERNARY);
            this.registerOperators(control);
            OperatorGroup logical = new OperatorGroup(3);
            ArrayList logicalOps = logical.operators;
            logicalOps.add(Operator.AND);
            logicalOps.add(Operator.NOT);
            logicalOps.add(Operator.OR);
            this.registerOperators(logical);
            OperatorGroup loops = new OperatorGroup(4);
            ArrayList loopOps = loops.operators;
            loopOps.add(Operator.FOR_IN);
            loopOps.add(Operator.FOR_IN_CONST);
            loopOps.add(Operator.FOR_IN_LET);
            loopOps.add(Operator.FOR_LET);
            loopOps.add(Operator.FOR_OF);
            loopOps.add(Operator.FOR_OF_CONST);
            loopOps.add(Operator.FOR_OF_LET);
            loopOps.add(Operator.WHILE);
            this.registerOperators(loops);
            OperatorGroup arithmetic = new OperatorGroup(5);
            ArrayList arithmeticOps = arithmetic.operators;
            arithmeticOps.add(Operator.ADD);
            arithmeticOps.add(Operator.DIVIDE);
            arithmeticOps.add(Operator.MODULUS);
            arithmeticOps.add(Operator.MULTIPLY);
            arithmeticOps.add(Operator.NEGATE);
            arithmeticOps.add(Operator.POST_DECREMENT);
            arithmeticOps.add(Operator.POST_INCREMENT);
            arithmeticOps.add(Operator.PRE_DECREMENT);
            arithmeticOps.add(Operator.PRE_INCREMENT);
            arithmeticOps.add(Operator.SUBTRACT);
            this.registerOperators(arithmetic);
            OperatorGroup access = new OperatorGroup(7);
            ArrayList accessOps = access.operators;
            accessOps.add(Operator.ASSIGN);
            accessOps.add(Operator.CONST);
            accessOps.add(Operator.CREATE_ARRAY);
            accessOps.add(Operator.CREATE_OBJECT);
            accessOps.add(Operator.EXPRESSION_LIST);
            accessOps.add(Operator.GET);
            accessOps.add(Operator.GET_INDEX);
            accessOps.add(Operator.GET_PROPERTY);
            accessOps.add(Operator.NULL);
            accessOps.add(Operator.SET_PROPERTY);
            accessOps.add(Operator.TYPEOF);
            accessOps.add(Operator.UNDEFINED);
            accessOps.add(Operator.VAR);
            this.registerOperators(access);
            return;
      }
   }

   @Override
   public byte[] transform(int operation, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
      // Inputs of 64 bytes or fewer go to the ShortInputTransform in primary and longer ones to
      // the LongInputTransform in secondary; a 64-byte input takes the first path and a 65-byte
      // input the second.
      return data.length <= 64 ? ((ShortInputTransform)this.primary).transform(operation, data) : ((LongInputTransform)this.secondary).transform(operation, data);
   }

   @Override
   public void accept(Object client, Object result) {
      try {
         switch(this.kind) {
            // Kind 11: primary is the ApiClient given to the callback and secondary the
            // ParcelableStringList request, sent with transaction code 2.
            case 11: {
               ApiClient apiClient = (ApiClient)this.primary;
               TaskCompletionSource source = (TaskCompletionSource)result;
               RemoteServiceClient serviceClient = (ApiServiceClient)client;
               ApiResultCallback callback = new ApiResultCallback(apiClient, source);
               ApiService service = (ApiService)serviceClient.getService();
               ParcelableStringList request = (ParcelableStringList)this.secondary;
               Parcel parcel = service.obtainParcel();
               ParcelWriter.writeBinder(parcel, callback);
               ParcelWriter.writeParcelable(parcel, request);
               // Binder parcels are read back in write order, so the null binder keeps its place
               // after the request.
               parcel.writeStrongBinder(null);
               service.sendParcel(parcel, 2);
               return;
            }
            // Every other kind: primary is a name and secondary a string array, sent with
            // transaction code 1; the zero int and null byte array fill the remaining fields in
            // the order they are written.
            default: {
               TaskCompletionSource source = (TaskCompletionSource)result;
               RemoteServiceClient serviceClient = (ModuleServiceClient)client;
               int version = ModuleClientConstants.version;
               ModuleResultCallback callback = new ModuleResultCallback(source);
               ModuleService service = (ModuleService)serviceClient.getService();
               String[] values = (String[])this.secondary;
               String name = (String)this.primary;
               Parcel parcel = service.obtainParcel();
               ParcelHelper.writeBinder(parcel, callback);
               parcel.writeString(name);
               parcel.writeInt(0);
               parcel.writeStringArray(values);
               parcel.writeByteArray(null);
               service.sendParcel(parcel, 1);
               return;
            }
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Puts the marker before the first entry whose position is not below its own, creating the list
    * on first use. With markers at 2 and 5, a new marker at 4 goes in at index 1 and one at 7 is
    * appended.
    */
   public void insertSorted(Marker marker) {
      if ((ArrayList)this.secondary == null) {
         this.secondary = new ArrayList();
      }

      int size = ((ArrayList)this.secondary).size();
      int index = 0;

      List markers;
      while(true) {
         markers = (ArrayList)this.secondary;
         if (index >= size) {
            break;
         }

         Marker existing = (Marker)markers.get(index);
         // An entry at the same position is replaced by the new one.
         if (existing.position == marker.position) {
            ((ArrayList)this.secondary).remove(index);
         }

         if (existing.position >= marker.position) {
            ((ArrayList)this.secondary).add(index, marker);
            return;
         }

         ++index;
      }

      // Reached when every existing marker lies below the new position.
      markers.add(marker);
   }

   /**
    * Sets the cancelled flag on the TaskState in primary, then cancels the ScheduledFuture in
    * secondary; passing false means a run already in progress is not interrupted.
    */
   public void cancelTask() {
      ((TaskState)this.primary).cancelled = true;
      ((ScheduledFuture)this.secondary).cancel(false);
   }

   @Override
   public ListenableFuture call() throws ExecutionException {
      TraceSpan span = (TraceSpan)this.primary;
      TraceState state = TraceContext.currentState();
      TraceSpan previous = TraceContext.swap(state, span);
      FutureCallable callable = (FutureCallable)this.secondary;

      ListenableFuture future;
      try {
         future = callable.call();
      } catch (Throwable e) {
         try {
            // The failure is recorded before it is rethrown, and the finally block restores the
            // previous span even if recording throws.
            TraceExceptions.record(e);
            throw e;
         } finally {
            TraceContext.swap(state, previous);
         }
      }

      TraceContext.swap(state, previous);
      // getClass raises a NullPointerException here if the callable returned null.
      future.getClass();
      return future;
   }

   /**
    * Resets every slot to -1 and drops the marker list while keeping the array length; a null
    * array stays null.
    */
   public void clear() {
      int[] slots = (int[])this.primary;
      if (slots != null) {
         Arrays.fill(slots, -1);
      }

      this.secondary = null;
   }

   @Override
   public Scope2 bindTo(Value value) {
      Scope2 scope = (Scope2)this.primary;
      scope.assign((String)this.secondary, value);
      return scope;
   }

   /**
    * Keeps each key and decodes its value with decodeValue, so nested maps recurse back into this
    * method.
    */
   public HashMap convertMap(Map fields) {
      HashMap result = new HashMap();
      Iterator iterator = fields.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         result.put((String)entry.getKey(), this.decodeValue((FieldValue)entry.getValue()));
      }

      return result;
   }

   /**
    * Converts a Firestore value by its ValueTypes type order into null, Boolean, Long or Double, a
    * GeoPoint from timestamp seconds and nanos, a server-timestamp result, String, BlobValue,
    * DocumentReference, GeoValue, List, ArrayValue or Map. Arrays, maps and previous values
    * recurse, and an unrecognised type order goes to Preconditions.fail.
    */
   public Object decodeValue(FieldValue value) {
      int typeOrder = ValueTypes.typeOrder(value);
      if (typeOrder != 0) {
         if (typeOrder != 2) {
            // Both numeric type orders share this branch: a value with an integer set yields the
            // integer value and any other the double value.
            if (typeOrder == 3 || typeOrder == 4) {
               if (value.hasIntegerValue()) {
                  return value.getIntegerValue();
               }

               return value.getDoubleValue();
            }

            if (typeOrder != 5) {
               if (typeOrder != 6) {
                  if (typeOrder != 7) {
                     if (typeOrder != 8) {
                        if (typeOrder != 10) {
                           if (typeOrder != 13) {
                              if (typeOrder != 15) {
                                 if (typeOrder != 16) {
                                    if (typeOrder != 17) {
                                       StringBuilder message = new StringBuilder();
                                       message.append("Unknown value type: ");
                                       message.append(value.getValueTypeCase());
                                       Preconditions.fail(message.toString());
                                       // throw null ends the branch for the compiler; it would
                                       // raise a NullPointerException only if fail returned
                                       // normally.
                                       throw null;
                                    }

                                    return this.convertMap(value.getMapValue().getFieldsMap());
                                 }

                                 // The numbers are the array stored under the map's "value" field,
                                 // each read as a double, so {value: [1, 2.5]} becomes [1.0, 2.5].
                                 List values = ((FieldValue)value.getMapValue().getFieldsMap().get("value")).getArrayValue().getValuesList();
                                 double[] vector = new double[values.size()];

                                 for(int i = 0; i < values.size(); ++i) {
                                    vector[i] = ((FieldValue)values.get(i)).getDoubleValue();
                                 }

                                 return new ArrayValue(vector);
                              } else {
                                 ValueListMessage array = value.getArrayValue();
                                 int count = array.getValuesCount();
                                 ArrayList list = new ArrayList(count);
                                 Iterator iterator = array.getValuesList().iterator();

                                 while(iterator.hasNext()) {
                                    list.add(this.decodeValue((FieldValue)iterator.next()));
                                 }

                                 return list;
                              }
                           } else {
                              double latitude = value.getGeoPointValue().getLatitude();
                              double longitude = value.getGeoPointValue().getLongitude();
                              return new GeoValue(latitude, longitude);
                           }
                        } else {
                           FirebaseFirestore firestore = (FirebaseFirestore)this.primary;
                           ResourcePath path = KeyPath.parse(value.getReferenceValue());
                           boolean valid;
                           // A valid name has more than three segments, with "projects" at index 0
                           // and "databases" at index 2; for projects/p/databases/d/documents/c/x
                           // the project id is p and the database name is d.
                           if (path.segments.size() > 3 && path.getSegment(0).equals("projects") && path.getSegment(2).equals("databases")) {
                              valid = true;
                           } else {
                              valid = false;
                           }

                           Preconditions.checkState(valid, "Tried to parse an invalid resource name: %s", path);
                           String projectId = path.getSegment(1);
                           String databaseName = path.getSegment(3);
                           DatabaseId databaseId = new DatabaseId(projectId, databaseName);
                           DocumentKey key = DocumentKey.fromName(value.getReferenceValue());
                           DatabaseId currentId = firestore.c;
                           // A reference into another database is not rejected: a warning is
                           // logged and the reference is built against this instance.
                           if (!databaseId.equals(currentId)) {
                              LogUtil.warn("DocumentSnapshot", "Document %s contains a document reference within a different database (%s/%s) which is not supported. It will be treated as a reference in the current database (%s/%s) instead.", key.path, projectId, databaseName, currentId.projectId, currentId.databaseId);
                           }

                           return new DocumentReference(key, firestore);
                        }
                     } else {
                        AdOpportunityId bytes = value.getBytesValue();
                        // A null byte string fails this check with the given message before it can
                        // be wrapped.
                        ArgumentChecks.checkNotNull(bytes, "Provided ByteString must not be null.");
                        return new BlobValue(bytes);
                     }
                  } else {
                     return value.getStringValue();
                  }
               } else {
                  // The TimestampBehavior in secondary decides the result: PREVIOUS decodes the
                  // stored previous value, or gives null if there is none; ESTIMATE uses the local
                  // write time; any other behavior gives null.
                  switch((TimestampBehavior)this.secondary) {
                     case PREVIOUS: {
                        FieldValue previous = ServerTimestamps.getPreviousValue(value);
                        if (previous == null) {
                           return null;
                        }

                        return this.decodeValue(previous);
                     }
                     case ESTIMATE: {
                        com.google.protobuf.m writeTime = ServerTimestamps.getLocalWriteTime(value);
                        long seconds = writeTime.p();
                        int nanos = writeTime.o();
                        return new GeoPoint(nanos, seconds);
                     }
                     default:
                        return null;
                  }
               }
            } else {
               com.google.protobuf.m timestamp = value.getTimestampValue();
               long seconds = timestamp.p();
               int nanos = timestamp.o();
               return new GeoPoint(nanos, seconds);
            }
         } else {
            return value.getBooleanValue();
         }
      } else {
         return null;
      }
   }

   @Override
   public Object get() {
      switch(this.kind) {
         case 2: {
            ModuleBinding binding = new ModuleBinding(21);
            ModuleFactory factory = new ModuleFactory(20);
            Object dependency = ((InstanceProvider)this.primary).get();
            InstanceProvider provider = (InstanceProvider)this.secondary;
            ModuleDependency moduleDependency = (ModuleDependency)dependency;
            ModuleDefaults defaults = ModuleDefaults.INSTANCE;
            return new ModuleComponent(binding, factory, defaults, moduleDependency, provider);
         }
         case 3: {
            ComponentState state = (ComponentState)((LazyValue)this.primary).get();
            ComponentRegistry registry = (ComponentRegistry)((LazyValue)this.secondary).get();
            return new ComponentHolder(state, registry);
         }
         default: {
            KeyedHashLookup keyedLookup = (KeyedHashLookup)this.primary;
            String key = (String)this.secondary;
            int hashVersion = HashConfig.version;
            int hasherVersion = HasherConfig.version;
            StreamingHasher hasher = new StreamingHasher(0).putBytes(key.getBytes());
            ByteBuffer buffer = hasher.buffer;
            // A zero byte separates the key from the following input.
            buffer.put((byte)0);
            // When fewer than 8 bytes remain in the buffer, the hasher is processed before more
            // input is added.
            if (buffer.remaining() < 8) {
               hasher.process();
            }

            // clone gives find its own copy of the digest bytes rather than the array held by the
            // hash result.
            byte[] digest = (byte[])hasher.putBytes("".getBytes()).hash().bytes.clone();
            return ((HashLookup)keyedLookup.lookup).find(digest);
         }
      }
   }

   /**
    * Makes position a valid index in the slot array. A new array gets max(position, 10) + 1
    * entries, so position 3 gives 11 slots. An existing array doubles until its length exceeds
    * position, so length 11 and position 30 grow 11 to 22 to 44.
    */
   public void ensureCapacity(int position) {
      int[] slots = (int[])this.primary;
      if (slots == null) {
         int[] created = new int[Math.max(position, 10) + 1];
         this.primary = created;
         Arrays.fill(created, -1);
      } else {
         int oldLength = slots.length;
         if (position >= oldLength) {
            int newLength;
            for(newLength = oldLength; position >= newLength; newLength *= 2) {
            }

            int[] grown = new int[newLength];
            System.arraycopy(slots, 0, grown, 0, slots.length);
            this.primary = grown;
            // Only the added tail is set to -1; copied entries keep their values.
            Arrays.fill(grown, slots.length, grown.length, -1);
         }
      }
   }

   /**
    * Removes every marker at or after position, walking backwards so each removal leaves the
    * unvisited indices unchanged, then resets the slots from position on.
    */
   public void truncate(int position) {
      List markers = (ArrayList)this.secondary;
      if (markers != null) {
         for(int i = markers.size() - 1; i >= 0; --i) {
            if (((Marker)((ArrayList)this.secondary).get(i)).position >= position) {
               ((ArrayList)this.secondary).remove(i);
            }
         }
      }

      this.clearFrom(position);
   }

   /**
    * Returns the first marker in [minPosition, maxPosition) that matches the direction, where
    * direction 0 or a marker with matchesAnyDirection accepts any direction. The scan stops at the
    * first marker at or past maxPosition, which relies on ascending order.
    */
   public Marker findEntry(int minPosition, int maxPosition, int direction) {
      List markers = (ArrayList)this.secondary;
      if (markers != null) {
         int size = markers.size();

         for(int i = 0; i < size; ++i) {
            Marker marker = (Marker)((ArrayList)this.secondary).get(i);
            int position = marker.position;
            if (position >= maxPosition) {
               return null;
            }

            if (position >= minPosition && (direction == 0 || marker.direction == direction || marker.matchesAnyDirection)) {
               return marker;
            }
         }

         return null;
      }

      return null;
   }

   /**
    * Searches from the end, so the last marker exactly at position is returned; returns null when
    * none matches or there is no list.
    */
   public Marker findEntryAt(int position) {
      List markers = (ArrayList)this.secondary;
      if (markers != null) {
         for(int i = markers.size() - 1; i >= 0; --i) {
            Marker marker = (Marker)((ArrayList)this.secondary).get(i);
            if (marker.position == position) {
               return marker;
            }
         }
      }

      return null;
   }

   /**
    * Accepts only 32, 48 or 64 bytes; any other size, for example 16, raises
    * InvalidAlgorithmParameterException, which sneakyThrow passes on unchecked. The size is stored
    * boxed in primary for build to read.
    */
   public void setKeySize(int keySize) {
      try {
         if (keySize != 32 && keySize != 48 && keySize != 64) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", Integer.valueOf(keySize)));
         }

         this.primary = keySize;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Resets slots starting at position to -1 and returns the exclusive end of the cleared range,
    * or -1 when there is no array or position is not below its length.
    */
   public int clearFrom(int position) {
      int[] slots = (int[])this.primary;
      if (slots != null && position < slots.length) {
         if ((ArrayList)this.secondary != null) {
            // A marker exactly at position is removed before the search for the next marker at or
            // after position.
            Marker current = this.findEntryAt(position);
            if (current != null) {
               ((ArrayList)this.secondary).remove(current);
            }

            int size = ((ArrayList)this.secondary).size();
            int index = 0;

            while(true) {
               if (index < size) {
                  if (((Marker)((ArrayList)this.secondary).get(index)).position >= position) {
                     break;
                  }

                  ++index;
                  continue;
               }

               // -1 signals that no marker lies at or after position.
               index = -1;
               break;
            }

            if (index != -1) {
               Marker next = (Marker)((ArrayList)this.secondary).get(index);
               ((ArrayList)this.secondary).remove(index);
               int end = next.position;
               int[] current2 = (int[])this.primary;
               // A next marker at -1 clears to the end of the array. Otherwise clearing stops just
               // after that marker, capped at the array length: length 20, position 4 and a marker
               // at 9 clear slots 4 to 9 and return 10.
               if (end == -1) {
                  Arrays.fill(current2, position, current2.length, -1);
                  return ((int[])this.primary).length;
               }

               end = Math.min(end + 1, current2.length);
               Arrays.fill((int[])this.primary, position, end, -1);
               return end;
            }
         }

         // With no marker list, or no marker at or after position, every slot from position to the
         // end is cleared and the length is returned.
         int[] current = (int[])this.primary;
         Arrays.fill(current, position, current.length, -1);
         return ((int[])this.primary).length;
      } else {
         return -1;
      }
   }

   /**
    * Shifts slots from position right by count, fills the opened gap with -1 and moves markers at
    * or after position up by count. Position 2 with count 3 moves slot 2 to slot 5 and a marker at
    * 4 to 7. Nothing changes when there is no array or position is past its end.
    */
   public void insertGap(int position, int count) {
      int[] slots = (int[])this.primary;
      if (slots != null && position < slots.length) {
         int end = position + count;
         // Growing first makes the gap end a valid index; the copy then drops the entries pushed
         // past the end of the array.
         this.ensureCapacity(end);
         slots = (int[])this.primary;
         System.arraycopy(slots, position, slots, end, slots.length - position - count);
         Arrays.fill((int[])this.primary, position, end, -1);
         List markers = (ArrayList)this.secondary;
         if (markers != null) {
            for(int i = markers.size() - 1; i >= 0; --i) {
               Marker marker = (Marker)((ArrayList)this.secondary).get(i);
               int markerPosition = marker.position;
               if (markerPosition >= position) {
                  marker.position = markerPosition + count;
               }
            }
         }
      }
   }

   /**
    * Removes count slots starting at position, shifts later slots left and refills the freed tail
    * with -1. Markers inside the deleted range are dropped and later ones move down by count, so
    * deleting 3 slots at 2 removes a marker at 4 and moves one at 6 to 3.
    */
   public void deleteRange(int position, int count) {
      int[] slots = (int[])this.primary;
      if (slots != null && position < slots.length) {
         int end = position + count;
         // Capacity is ensured so the end of the deleted range is inside the array before copying.
         this.ensureCapacity(end);
         slots = (int[])this.primary;
         System.arraycopy(slots, end, slots, position, slots.length - position - count);
         slots = (int[])this.primary;
         Arrays.fill(slots, slots.length - count, slots.length, -1);
         List markers = (ArrayList)this.secondary;
         if (markers != null) {
            for(int i = markers.size() - 1; i >= 0; --i) {
               Marker marker = (Marker)((ArrayList)this.secondary).get(i);
               int markerPosition = marker.position;
               if (markerPosition >= position) {
                  if (markerPosition < end) {
                     ((ArrayList)this.secondary).remove(i);
                  } else {
                     marker.position = markerPosition - count;
                  }
               }
            }
         }
      }
   }

   /**
    * Wraps the record and context in a DispatchTask and runs it on the executor inside the
    * TaskExecutor in secondary; the getClass calls fail early with NullPointerException for a null
    * record or executor.
    */
   public void post(EventRecord record, EventContext context) {
      record.getClass();
      TaskExecutor executor = (TaskExecutor)this.secondary;
      DispatchTask task = new DispatchTask(this, record, context, 4);
      executor.getClass();
      ((ExecutorTaskRunner)executor).executor.execute(task);
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      InsetsCallback callback = (InsetsCallback)this.primary;
      InsetsPadding initial = (InsetsPadding)this.secondary;
      InsetsPadding padding = new InsetsPadding(5);
      padding.start = initial.start;
      padding.top = initial.top;
      padding.end = initial.end;
      padding.bottom = initial.bottom;
      return callback.onApplyInsets(view, insets, padding);
   }

   /**
    * Runs a ProcessEventTask for the EventProcessor in primary, with false and the given flag, on
    * the TaskExecutor's executor; a null record or executor fails early through getClass.
    */
   public void postWithFlag(EventRecord record, int flag) {
      record.getClass();
      TaskExecutor executor = (TaskExecutor)this.secondary;
      ProcessEventTask task = new ProcessEventTask((EventProcessor)this.primary, record, false, flag);
      executor.getClass();
      ((ExecutorTaskRunner)executor).executor.execute(task);
   }

   /**
    * Needs both the key size set by setKeySize and a SivVariant in secondary; if either is missing
    * it reports which one through ErrorReporter.raise and returns null.
    */
   public SivParameters build() {
      Integer keySize = (Integer)this.primary;
      if (keySize == null) {
         ErrorReporter.raise("Key size is not set");
         return null;
      } else {
         SivVariant variant = (SivVariant)this.secondary;
         if (variant == null) {
            ErrorReporter.raise("Variant is not set");
            return null;
         } else {
            return new SivParameters(keySize, variant);
         }
      }
   }

   /**
    * Maps the text of each operator's token to the group so resolve can find the group by call
    * name; registering the same token again replaces the earlier group.
    */
   public void registerOperators(OperatorGroup group) {
      ArrayList operators = group.operators;
      int size = operators.size();
      int i = 0;

      while(i < size) {
         Object operator = operators.get(i);
         ++i;
         String token = ((Operator)operator).getToken().toString();
         ((HashMap)this.primary).put(token, group);
      }
   }

   /**
    * Encodes the keyset bytes as text and stores them under the keyset name in secondary through
    * the editor in primary. commit writes synchronously, and a false result is passed to
    * ErrorLogger rather than thrown.
    */
   public void persist(KeysetProto keyset) {
      String encoded = TextEncoder.encode(keyset.toByteArray());
      if (!((SharedPreferences.Editor)this.primary).putString((String)this.secondary, encoded).commit()) {
         ErrorLogger.report("Failed to write to SharedPreferences");
      }

   }

   @Override
   public String toString() {
      switch(this.kind) {
         case 0:
            StringBuilder builder = new StringBuilder();
            builder.append("Request{url=");
            builder.append((RequestUrl)this.primary);
            builder.append('}');
            return builder.toString();
         case 25:
            FutureCallable callable = (FutureCallable)this.secondary;
            StringBuilder propagating = new StringBuilder(callable.toString().length() + 14);
            propagating.append("propagating=[");
            propagating.append(callable);
            propagating.append("]");
            return propagating.toString();
         default:
            return super.toString();
      }
   }

   /**
    * Values other than OperatorCall come back unchanged. A call is evaluated by the group
    * registered for its name, or by the fallback group in secondary when the name is unknown, so a
    * name like an arithmetic token goes to its group and any unregistered name goes to group 6.
    */
   public Value resolve(Scope2 scope, Value value) {
      ScriptSupport.checkNotNull(scope);
      if (!(value instanceof OperatorCall)) {
         return value;
      } else {
         OperatorCall call = (OperatorCall)value;
         ArrayList arguments = call.arguments;
         String name = call.name;
         HashMap groups = (HashMap)this.primary;
         OperatorGroup group;
         if (groups.containsKey(name)) {
            group = (OperatorGroup)groups.get(name);
         } else {
            group = (OperatorGroup)this.secondary;
         }

         return group.evaluate(name, scope, arguments);
      }
   }

   /**
    * Sends one invocation record with the result code and both times through the ApiClient in
    * primary, and attaches a failure listener given the current elapsedRealtime and this holder.
    * synchronized makes the time check and the send one step for each instance.
    */
   public synchronized void logEvent(long startMillis, int resultCode, long endMillis) {
      AtomicLong lastFailure = (AtomicLong)this.secondary;
      long elapsedRealtime = SystemClock.elapsedRealtime();
      // Only logs when no timestamp is recorded or it is older than 30 minutes.
      if (lastFailure.get() == -1L || elapsedRealtime - lastFailure.get() > 1800000L) {
         ((ApiClient)this.primary).log(new TelemetryBatch(0, Arrays.asList(new InvocationRecord[]{new InvocationRecord(24335, resultCode, 0, startMillis, endMillis, null, null, 0, -1)}))).addOnFailureListener(new FailureTimestampListener(elapsedRealtime, 1, this));
      }
   }

   /**
    * Calls every handler in primary in ascending key order with the wrapped context as its only
    * argument. The context state is cloned before each call, and a result of 2, -1 or any
    * non-number puts that snapshot back so the handler's changes are discarded. The follow-up
    * functions in secondary then run in key order, and their results have no effect.
    */
   public void evaluateAll(Scope2 scope, EventContext context) {
      ContextValue contextValue = new ContextValue(context);
      TreeMap handlers = (TreeMap)this.primary;
      Iterator handlerKeys = handlers.keySet().iterator();

      while(handlerKeys.hasNext()) {
         Integer key = (Integer)handlerKeys.next();
         StateSnapshot snapshot = ((StateSnapshot)context.state).clone();
         Value result = ((ScriptFunction)handlers.get(key)).invoke(scope, Collections.singletonList(contextValue));
         int code;
         if (result instanceof NumberValue) {
            code = ScriptSupport.toIntValue(((NumberValue)result).value);
         } else {
            code = -1;
         }

         if (code == 2 || code == -1) {
            context.state = snapshot;
         }
      }

      TreeMap followUps = (TreeMap)this.secondary;
      Iterator followUpKeys = followUps.keySet().iterator();

      while(followUpKeys.hasNext()) {
         Value result = ((ScriptFunction)followUps.get((Integer)followUpKeys.next())).invoke(scope, Collections.singletonList(contextValue));
         if (result instanceof NumberValue) {
            ScriptSupport.toIntValue(((NumberValue)result).value);
         }
      }

   }

   /**
    * Sets only kind and leaves both slots null, so ensureCapacity and insertSorted create their
    * storage on first use; the flag is not stored.
    */
   public MultiTypeHolder(int kind, boolean flag) {
      this.kind = kind;
   }

   /**
    * Stores both slots as given; the caller must pass the types that the intended methods cast
    * them to.
    */
   public MultiTypeHolder(int kind, Object primary, Object secondary) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   /**
    * Kind 24 for logEvent: secondary holds the last-failure time, starting at -1 so the first call
    * logs, and primary is an ApiClient with mlkit:vision logging options.
    */
   public MultiTypeHolder(Context context) {
      this.kind = 24;
      this.secondary = new AtomicLong(-1L);
      LoggingOptions options = new LoggingOptions("mlkit:vision");
      this.primary = new ApiClient(context, null, ApiClient.API, options, ApiSettings.DEFAULT);
   }

   /**
    * Kind 22 for persist: a null keysetName fails at once. A null prefFileName selects the default
    * SharedPreferences, otherwise the named file in private mode 0 is used, and only its editor is
    * kept in primary.
    */
   public MultiTypeHolder(Context context, String keysetName, String prefFileName) {
      this.kind = 22;
      if (keysetName == null) {
         Checks2.throwNpe("keysetName cannot be null");
         throw null;
      }

      this.secondary = keysetName;
      Context applicationContext = context.getApplicationContext();
      if (prefFileName == null) {
         this.primary = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
      } else {
         this.primary = applicationContext.getSharedPreferences(prefFileName, 0).edit();
      }
   }

   /**
    * Kind 16: keeps the callback in secondary, registers a MeasurementEventForwarder for this
    * holder with the SDK and stores an empty HashSet in primary.
    */
   public MultiTypeHolder(AppMeasurementSdk sdk, MeasurementCallback callback) {
      this.kind = 16;
      this.secondary = callback;
      sdk.registerOnMeasurementEventListener(new MeasurementEventForwarder(this, 0));
      this.primary = new HashSet();
   }

   /**
    * Kind 1: the executor goes in primary and a new PendingTasks in secondary.
    */
   public MultiTypeHolder(ThreadPoolExecutor executor) {
      this.kind = 1;
      this.secondary = new PendingTasks(0);
      this.primary = executor;
   }

   /**
    * Kind 0: primary takes the definition's RequestUrl, which toString prints, and secondary
    * RequestParts built from its builder; getClass rejects a null builder.
    */
   public MultiTypeHolder(AbstractCurrencyDefinition definition) {
      this.kind = 0;
      this.primary = (RequestUrl)definition.url;
      RequestPartsBuilder builder = (RequestPartsBuilder)definition.partsBuilder;
      builder.getClass();
      this.secondary = new RequestParts(builder);
   }

   /**
    * Kind 10 for postWithFlag: both arguments are checked for null through getClass before being
    * stored.
    */
   public MultiTypeHolder(EventProcessor processor, TaskExecutor executor) {
      this.kind = 10;
      processor.getClass();
      executor.getClass();
      this.primary = processor;
      this.secondary = executor;
   }

   /**
    * Kind 6 for cancelTask: the future is checked for null before it is stored in secondary.
    */
   public MultiTypeHolder(TaskState state, ScheduledFuture future) {
      this.kind = 6;
      this.primary = state;
      ParamChecks.checkNotNull(future, "future");
      this.secondary = future;
   }

   /**
    * Rethrows any Throwable unwrapped; T is inferred as RuntimeException at call sites, so checked
    * exceptions pass without a throws clause, and the return type lets callers write throw
    * sneakyThrow(e) to end the branch.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
