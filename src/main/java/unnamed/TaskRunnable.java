/*
 * Holds a type code and up to three untyped arguments, and on run dispatches to one operation per
 * code: listener callbacks, font loading, intent handling, scan and note handling, work
 * cancellation, personalization logging, local mutation writes, message dispatch, job completion,
 * and assorted ad and UI callbacks. Each case casts the three fields to the types it expects, so a
 * runnable must be built with its arguments in the order its case reads them; a mismatched object
 * fails with ClassCastException when run, not when constructed. Most cases call one static helper;
 * a few carry their own logic.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.work.impl.WorkDatabase;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.valrarix.notepad.FragmentScanner;
import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.core.noteManager.NoteManager2;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.scanner.Scan;
import com.valrarix.notepad.scanner.ScanActivity;
import com.valrarix.notepad.scanner.ScanTextIndexer;
import com.valrarix.notepad.scanner.ScannerDialogs;
import com.valrarix.notepad.utils.EditorHelper;
import com.valrarix.notepad.v2home.HomeFilter;
import com.valrarix.notepad.v2home.HomeSort;
import com.valrarix.notepad.v2home.HomeViewModel;
import com.valrarix.notepad.widget.nextUp.NextUpWidgetProvider;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.perf.session.SessionManager;
import com.vungle.ads.internal.AnalyticsClient;
import com.vungle.ads.internal.protos.Sdk;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

// Runs one of several deferred tasks, selected by m_type.
public final class TaskRunnable implements Runnable
{
    /**
     * Selects the switch case in run; codes 0 to 28 each have their own case and any other value
     * goes to the default case.
     */
    public final int m_type;
    /**
     * What each parameter holds depends on m_type; several cases hand m_param3 to their helper
     * before m_param2.
     */
    public final Object m_param1;
    public final Object m_param3;
    public final Object m_param2;

    /**
     * The String argument is stored in m_param2 and param3 in m_param3, so the argument order
     * differs from the fields' numbering.
     */
    public TaskRunnable(int type, Object param1, Object param3, String param2)
    {
        m_type = type;
        m_param1 = param1;
        m_param3 = param3;
        m_param2 = param2;
    }
    
    /**
     * Here the arguments come in field order and the type code comes last, the reverse of the
     * other constructor.
     */
    public TaskRunnable(Object param1, Object param2, Object param3, int type)
    {
        m_type = type;
        m_param1 = param1;
        m_param2 = param2;
        m_param3 = param3;
    }

    @Override
    public final void run()
    {
    	// The default label sits among the cases, but Java takes it only when no case label
    	// matches, so its position changes nothing; every case ends in break, so none falls
    	// through into the next.
    	switch (m_type)
        {
            case 3:
			{
				FirestoreListener listener = (FirestoreListener)m_param1;
				// A listener marked cancelled is skipped, so an event queued before cancellation
				// is dropped instead of delivered.
				if (!listener.cancelled)
                {
					listener.listener.onEvent(m_param2, (FirebaseFirestoreException)m_param3);
                }

                break;
			}

            case 8:
            {
            	ObjectHolder holder = (ObjectHolder)m_param1;
            	EmojiInitCallback callback = (EmojiInitCallback)m_param2;
            	ThreadPoolExecutor executor = (ThreadPoolExecutor)m_param3;
            	
				try
                {
					OrientationHelper requester = EmojiFontFactory.create((Context)holder.context);
                	// A missing provider is turned into an exception so it goes through the same
                	// failure path as any other error.
                	if (requester == null)
                    {
                		throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }

                    FontRequester fontRequester = (FontRequester)requester.provider;
                    // The executor is set under the provider's lock before load is called, so the
                    // provider has it before any loading starts.
                    synchronized (fontRequester.lock)
                    {
                        fontRequester.executor = executor;
                    }
                    ((MetadataLoader)requester.provider).load(new ResultDispatcher(callback, executor));
                }
                catch (Throwable throwable)
                {
                	// Any failure, including the missing-provider case, is passed to the callback
                	// and the executor is shut down, so it accepts no further tasks.
                	callback.onFailure(throwable);
                	executor.shutdown();
                }
                break;
            }

            case 9:
            {
                // The finally block completes the TaskCompletionSource with null even when
                // handleIntent throws, so its task never stays pending; the exception itself still
                // propagates out of run.
                try
                {
                    ((IntentHandler)m_param1).handleIntent((Intent)m_param2);
                }
                finally
                {
                    ((TaskCompletionSource)m_param3).setResult(null);
                }
                break;
            }

            case 11:
            {
            	FragmentScanner.processScan((FragmentScanner)m_param1, (Context)m_param2, (Scan)m_param3);
                break;
            }

            case 26:
            {
            	ScannerDialogs.submitName((EditText)m_param1, (Dialog)m_param2, (ScannerDialogs.OnNameListener)m_param3);
                break;
            }

            case 16:
            {
            	MainActivity.handleNavigationEntry((MainActivity)m_param1, (Context)m_param2, (NavigationEntry)m_param3);
                break;
            }

            case 7:
            {
            	EditorHelper.drawThumbnailFromFile((Context)m_param1, (File)m_param2, (ImageView)m_param3);
				break;
            }

            case 5:
            {
            	WorkDatabase database = (WorkDatabase)m_param1;
            	String name = (String)m_param2;
            	TagCollector collector = (TagCollector)m_param3;
            	WorkSpecDaoImpl dao = (WorkSpecDaoImpl)database.workSpecDao();
            	// Looks up the ids tied to name through the work-spec database and cancels each
            	// through the collector; an empty result cancels nothing.
            	for (String id : (List<String>)DbUtil.perform(dao.database, true, false, new QueryBlock(name, 13)))
            	{
            		WorkCancellation.cancel(collector, id);
            	}
                break;
            }

            case 6:
            {
            	PersonalizationLogger logger = (PersonalizationLogger)m_param1;
            	String key = (String)m_param2;
            	ConfigContainer container = (ConfigContainer)m_param3;
            	PersonalizationState state = logger.state;
            	AnalyticsConnector connector = (AnalyticsConnector)((ValueProvider)state.connectorProvider).get();
            	// Nothing is logged unless a connector is available, both metadata and configs are
            	// non-empty, metadata has an entry for key, and that entry has a non-empty
            	// choiceId.
            	if (connector != null)
            	{
            		JSONObject metadata = container.personalizationMetadata;
            		if (metadata.length() >= 1)
            		{
            			JSONObject configs = container.configs;
            			if (configs.length() >= 1)
            			{
            				JSONObject choice = metadata.optJSONObject(key);
            				if (choice != null)
            				{
            					String choiceId = choice.optString("choiceId");
            					if (!choiceId.isEmpty())
            					{
            						Map loggedChoices = (Map)state.loggedChoices;
            						// The check and the update of loggedChoices happen under one
            						// lock, so two runs for the same key and choice cannot both
            						// log. Example: if key already maps to "c1", a choice of "c1"
            						// returns without logging, while "c2" replaces it and logs
            						// both events.
            						synchronized (loggedChoices)
            						{
            							if (choiceId.equals(loggedChoices.get(key)))
            							{
            								return;
            							}
            							loggedChoices.put(key, choiceId);
            						}
            						Bundle bundle = new Bundle();
            						bundle.putString("arm_key", key);
            						bundle.putString("arm_value", configs.optString(key));
            						bundle.putString("personalization_id", choice.optString("personalizationId"));
            						// armIndex defaults to -1 when the choice lacks it; the string
            						// fields default to empty strings through optString.
            						bundle.putInt("arm_index", choice.optInt("armIndex", -1));
            						bundle.putString("group", choice.optString("group"));
            						AnalyticsConnectorImpl connectorImpl = (AnalyticsConnectorImpl)connector;
            						connectorImpl.logEvent("fp", "personalization_assignment", bundle);
            						Bundle idBundle = new Bundle();
            						idBundle.putString("_fpid", choiceId);
            						connectorImpl.logEvent("fp", "_fpc", idBundle);
            					}
            				}
            			}
            		}
            	}
            	break;
            }
            
            case 15:
            {
            	MutationEngine engine = (MutationEngine)m_param1;
            	SupportFactory impl = (SupportFactory)m_param2;
            	TargetBase targetData = (TargetBase)m_param3;
            	Logger idGen = (Logger)engine.idGen;
            	// Takes the current counter value as the target id and advances the counter by 2;
            	// example: a counter of 4 gives id 4 and leaves 6.
            	int targetId = idGen.counter;
            	idGen.counter = targetId + 2;
            	impl.id = targetId;
            	// The binding takes the next sequence number from the database session.
            	impl.binding = new ViewBinding(targetData, targetId, ((Database)engine.database).getSession().nextSequence(), WatchCause.LISTEN);
            	((ViewBinder)engine.viewBinder).removeNode(impl.binding);
            	break;
            }
            
            case 28:
            {
            	MessageDispatcher dispatcher = (MessageDispatcher)m_param1;
            	Metadata metadata = (Metadata)m_param2;
            	Callback callback = (Callback)m_param3;
            	
            	MessageBuilder requestBuilder = Message.newBuilder();
            	
                // Same steps as the default case, except that metadata rather than a payload is
                // set on the new message before dispatch.
                requestBuilder.copyOnWrite();
                Message.setMetadata((Message)requestBuilder.instance, metadata);
            	
                dispatcher.dispatch(requestBuilder, callback);
            	break;
            }
            
            // Reached for any m_type outside 0 to 28; builds a message carrying the payload and
            // dispatches it with the callback.
            default:
            {
            	MessageDispatcher dispatcher = (MessageDispatcher)m_param1;
            	Payload request = (Payload)m_param2;
            	Callback callback = (Callback)m_param3;
            	
            	MessageBuilder msgBuilder = Message.newBuilder();
            	
            	msgBuilder.copyOnWrite();
                Message.setPayload((Message)msgBuilder.instance, request);
            	
                dispatcher.dispatch(msgBuilder, callback);
            	break;
            }

            case 4:
            {
                TaskCallable callable = (TaskCallable)m_param1;
                Executor executor = (Executor)m_param2;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource)m_param3;

                // The callable's Task is continued on the given executor; if call itself throws,
                // the completion source fails with that exception instead.
                try
                {
                    ((Task) callable.call()).continueWith(executor, new PermissionResultListener(taskCompletionSource, 3));
                }
                catch (Exception e)
                {
                    taskCompletionSource.setException(e);
                }
                catch (Throwable t)
                {
                    // Throwables that are not Exceptions are wrapped in an IllegalStateException,
                    // since setException takes an Exception.
                    taskCompletionSource.setException(new IllegalStateException("Unhandled throwable in callTask.", t));
                }

                break;
            }

            case 10:
            {
                MutationWriter writer = (MutationWriter)m_param1;
                List mutations = (List)m_param2;
                TaskCompletionSource deferredTask = (TaskCompletionSource)m_param3;

                LocalStore store = (LocalStore)writer.localStore;
                store.beginTrace("writeMutations");

                MutationEngine engine = store.engine;
                WriteTimestamp localWriteTime = new WriteTimestamp(new Date());
                // Keys of all mutations are gathered into a set, so a key written by several
                // mutations appears once.
                HashSet keys = new HashSet();
                Iterator it = mutations.iterator();
                while (it.hasNext())
                {
                    keys.add(((Mutation)it.next()).key);
                }

                // The mutations, their keys and one local write time shared by the whole batch go
                // into a single transaction whose result carries the batch id and version.
                MutationResult result = (MutationResult)((Database)engine.database).runTransaction("Locally write mutations", new CallbackAdapter(engine, keys, mutations, localWriteTime));
                int batchId = result.batchId;
                HashMap callbacks = store.pendingMap;
                Map pending = (Map)callbacks.get(store.activeUser);

                // The per-user map is created on first use, so later batches for the same user
                // reuse it.
                if (pending == null)
                {
                    pending = new HashMap();
                    callbacks.put(store.activeUser, pending);
                }

                // deferredTask is stored under the batch id for the active user rather than
                // completed here.
                pending.put(batchId, deferredTask);
                // Acknowledging and flushing happen only after the task is registered.
                store.acknowledge(result.version, null);
                store.queue.flush();
                break;
            }
            
            case 2:
            {
                AppLovinAdServiceImpl.b((AppLovinAdServiceImpl)m_param1, (AppLovinError)m_param2, (AppLovinAdLoadListener)m_param3);
                break;
            }
            
            case 1:
            {
            	// Unlike case 2, this passes m_param3 as the ad and m_param2 as the load listener.
            	AppLovinAdServiceImpl.f((AppLovinAdServiceImpl)m_param1, (AppLovinAd)m_param3, (AppLovinAdLoadListener)m_param2);
                break;
            }
            
            case 0:
            {
            	AnalyticsClient.b((Sdk.SDKError.Reason)m_param1, (String)m_param2, (com.vungle.ads.internal.util.t)m_param3);
                break;
            }
            
            case 17:
            {
            	MaxAdViewImpl.m((MaxAdViewImpl)m_param1, (com.applovin.impl.mediation.ads.a.a_2)m_param2, (com.applovin.impl.i)m_param3);
                break;
            }
            
            case 19:
            {
                MaxFullscreenAdImpl.b.a((MaxFullscreenAdImpl.b)m_param1, (String)m_param2, (MaxError)m_param3);
                break;
            }
            
            case 18:
            {
                MaxFullscreenAdImpl.b.b((MaxFullscreenAdImpl.b)m_param1, (com.applovin.impl.g3)m_param2, (MaxAd)m_param3);
                break;
            }
            
            case 21:
            	NoteManager2.handleNoteResult((NoteManager2)m_param1, (Note)m_param2, (FirebaseFirestoreException)m_param3);
            	break;
            	
            case 22:
            {
            	JobScheduler scheduler = (JobScheduler)m_param1;
            	ValueFuture executionFuture = (ValueFuture)m_param2;
            	CoroutineOwner requestName = (CoroutineOwner)m_param3;
            	
            	// reschedule stays true if waiting on the future is interrupted or the execution
            	// failed.
            	boolean reschedule = true;
            	try
                {
            		reschedule = ((Boolean)executionFuture.future.get()).booleanValue();
                }
                catch (InterruptedException e)
                {
                }
            	catch (ExecutionException e)
                {
                }
            	
            	synchronized (scheduler.lock)
                {
                    JobInfo jobInfo = JobIdResolver.resolve(requestName.job);
                    String jobId = jobInfo.name;
                    // The entry is removed only when the job registered under that id is this same
                    // object, so a different job stored under the id is left in place.
                    if (scheduler.getJob(jobId) == requestName)
                    {
                        scheduler.removeJob(jobId);
                    }
                    
                    Logger.getInstance().log(JobScheduler.TAG, new StringBuilder().append(JobScheduler.class.getSimpleName()).append(" ").append(jobId).append(" executed; reschedule = ").append(reschedule).toString());
                    
                    // Listeners are called while scheduler.lock is still held.
                    Iterator iterator = scheduler.listeners.iterator();
                    while (iterator.hasNext())
                        ((ListenerCallback)iterator.next()).onComplete(jobInfo, reschedule);
                }
            	break;
            }
            
            case 12:
            {
            	HomeViewModel.loadHomeInBackground((HomeViewModel)m_param1, (HomeSort)m_param2, (HomeFilter)m_param3);
            	break;
            }
            
            case 13:
            {
            	// m_param3 is passed before m_param2.
            	HomeViewModel.onTicksWritten((HomeViewModel)m_param1, (HashMap)m_param3, (String)m_param2);
            	break;
            }
            
            case 20:
            {
            	NextUpWidgetProvider.handleAction((Context)m_param1, (String)m_param2, (String)m_param3);
            	break;
            }

            case 23:
            {
                ScanActivity.prepareShareFiles2((ScanActivity) m_param1, (Context) m_param2, (Scan) m_param3);
                break;
            }

            case 24:
            {
                // Here too the helper takes m_param3 before m_param2.
                ScanActivity.renameScanTo((ScanActivity) m_param1, (Context) m_param3, (String) m_param2);
                break;
            }

            case 25:
            {
                ScanTextIndexer.recognizePage((Context) m_param1, (String) m_param2, (Bitmap) m_param3);
                break;
            }

            case 14:
            {
                ImageViewUtils.f((com.applovin.impl.sdk.l) m_param1, (Bitmap) m_param2, (ImageView) m_param3);
                break;
            }

            case 27:
            {
                SessionManager.g((SessionManager) m_param1, (Context) m_param2, (SessionDetails) m_param3);
                break;
            }
        }
    }
}
