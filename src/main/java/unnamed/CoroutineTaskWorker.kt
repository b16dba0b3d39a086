/*
 * Runs one of thirty small suspendable bodies, chosen by kind, against the receiver held in arg,
 * acting as a two-argument coroutine lambda. A caller calls invoke with a scope value and a
 * completion; invoke builds a fresh instance with the same kind and arg, through create or
 * directly through the constructor, and starts it by calling invokeSuspend with Unit.
 * invokeSuspend is a resumable state machine keyed on label: the start branch sets label before
 * each suspending call, so a later resume with that call's result lands in the matching branch,
 * and any label a body never sets throws. Kind 19 is the exception: it never suspends, and label
 * carries its darkness threshold instead of a resume state.
 */
package unnamed

import android.graphics.Bitmap
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.gms.tasks.Task

/**
 * Extends the suspend-lambda base with arity 2 and also implements a two-argument function, so one
 * object is both the lambda value handed to callers and, after create, the running continuation
 * whose invokeSuspend is resumed.
 */
class CoroutineTaskWorker : SuspendLambdaBase, TwoArgFunction {
    /** Selects which of the merged coroutine bodies this instance runs. */
    @JvmField val kind: Int

    /** The receiver the selected body works on. */
    @JvmField val arg: Any?

    /** Resume state; for kind 19 it carries the darkness threshold instead. */
    @JvmField var label: Int = 0

    /**
     * Only kind 19 is built here. The bitmap goes into arg and the threshold into label, and the
     * kind-19 branch of invokeSuspend reads both back.
     */
    constructor(bitmap: Bitmap, threshold: Int, completion: Continuation2?) : super(2, completion) {
        this.kind = 19
        this.arg = bitmap
        // Kind 19 never suspends, so label is free to hold the threshold; create passes label back
        // into this constructor so a copied instance keeps the same threshold.
        this.label = threshold
    }

    /**
     * Used for every kind except 19; label keeps its initial 0, so the first invokeSuspend call
     * enters each body's start branch.
     */
    constructor(arg: Any?, completion: Continuation2?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.arg = arg
    }

    /**
     * Returns a new instance bound to completion2 with the same kind and arg. value is never read,
     * so the receiver always comes from arg and not from the scope passed to invoke.
     */
    override fun create(value: Any?, completion2: Continuation2): Continuation2 {
        // Each cast checks that arg has the type its kind expects and throws ClassCastException if
        // it does not; the nullable casts let a null arg through, and only kind 2 handles null
        // explicitly.
        when (kind) {
            0 -> return CoroutineTaskWorker(arg as ServiceBinding?, completion2, 0)
            1 -> return CoroutineTaskWorker(arg as Task<*>?, completion2, 1)
            2 -> return CoroutineTaskWorker(arg as DeferredAction?, completion2, 2)
            3 -> return CoroutineTaskWorker(arg as WorkSession?, completion2, 3)
            4 -> return CoroutineTaskWorker(arg as ResourceOwner?, completion2, 4)
            5 -> return CoroutineTaskWorker(arg as MutexRef?, completion2, 5)
            6 -> return CoroutineTaskWorker(arg as ServiceProvider?, completion2, 6)
            7 -> return CoroutineTaskWorker(arg as AdSession?, completion2, 7)
            8 -> return CoroutineTaskWorker(arg as SyncController?, completion2, 8)
            9 -> return CoroutineTaskWorker(arg as ProductRepository?, completion2, 9)
            10 -> return CoroutineTaskWorker(arg as ConstraintTrackingWorker?, completion2, 10)
            11 -> return CoroutineTaskWorker(arg as DisplayRecoveryHandler?, completion2, 11)
            12 -> return CoroutineTaskWorker(arg as AdCompletion?, completion2, 12)
            13 -> return CoroutineTaskWorker(arg as TokenProvider?, completion2, 13)
            14 -> return CoroutineTaskWorker(arg as RequestHandler?, completion2, 14)
            15 -> return CoroutineTaskWorker(arg as ComponentScope?, completion2, 15)
            16 -> return CoroutineTaskWorker(arg as BillingFlow?, completion2, 16)
            17 -> return CoroutineTaskWorker(arg as UpdateChecker?, completion2, 17)
            18 -> return CoroutineTaskWorker(arg as DiagnosticsReporter?, completion2, 18)
            // Kind 19 goes through the bitmap constructor with a non-null cast and the current
            // label, so a null bitmap fails here and the threshold carries over to the copy.
            19 -> return CoroutineTaskWorker(arg as Bitmap, label, completion2)
            20 -> return CoroutineTaskWorker(arg as ActivityLauncher?, completion2, 20)
            21 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.d74?, completion2, 21)
            22 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.ko?, completion2, 22)
            23 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.k21?, completion2, 23)
            24 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.fr2?, completion2, 24)
            25 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.kd0?, completion2, 25)
            26 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.io0?, completion2, 26)
            27 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.hj3?, completion2, 27)
            // Any kind not matched above, such as 29, is rebuilt as kind 29 around a
            // ScheduledTask.
            28 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.i24?, completion2, 28)
            else -> return CoroutineTaskWorker(arg as ScheduledTask?, completion2, 29)
        }
    }

    /**
     * p1 is the scope value, or a Boolean for kind 7, and p2 is the completion. The return is
     * whatever the first step of invokeSuspend returns: COROUTINE_SUSPENDED if the body suspended,
     * otherwise the body's finished result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Unit is passed as the first result because a fresh instance has nothing to resume with;
        // the start branch only checks it for failure.
        val done = Unit.INSTANCE
        when (kind) {
            // For these kinds p1 is cast to CoroutineScopeRef and handed to create, which ignores
            // it, so the cast is the only effect p1 has.
            0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 ->
                return (create(p1 as CoroutineScopeRef?, p2 as Continuation2) as CoroutineTaskWorker).invokeSuspend(done)
            7 -> {
                // Kind 7 takes a Boolean first argument; a null or non-Boolean p1 makes this cast
                // throw. create ignores the value, so the refresh body never sees the flag.
                val flag = p1 as Boolean
                return (create(flag, p2 as Continuation2) as CoroutineTaskWorker).invokeSuspend(done)
            }
            // Kinds 20 and up skip create and call the constructor directly, which gives the same
            // fresh instance that create would build.
            20 -> return CoroutineTaskWorker(arg as ActivityLauncher?, p2 as Continuation2?, 20).invokeSuspend(done)
            21 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.d74?, p2 as Continuation2?, 21).invokeSuspend(done)
            22 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.ko?, p2 as Continuation2?, 22).invokeSuspend(done)
            23 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.k21?, p2 as Continuation2?, 23).invokeSuspend(done)
            24 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.fr2?, p2 as Continuation2?, 24).invokeSuspend(done)
            25 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.kd0?, p2 as Continuation2?, 25).invokeSuspend(done)
            26 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.io0?, p2 as Continuation2?, 26).invokeSuspend(done)
            27 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.hj3?, p2 as Continuation2?, 27).invokeSuspend(done)
            28 -> return CoroutineTaskWorker(arg as ads_mobile_sdk.i24?, p2 as Continuation2?, 28).invokeSuspend(done)
            else -> return CoroutineTaskWorker(arg as ScheduledTask?, p2 as Continuation2?, 29).invokeSuspend(done)
        }
    }

    /**
     * result is the value a suspending call resumed with, or Unit on the first call.
     * throwOnFailure rethrows the exception carried by a failed Result, so every branch that calls
     * it first propagates a failure from the call it was waiting on.
     */
    override fun invokeSuspend(result: Any?): Any? {
        // This sentinel is the value a suspending call returns when it has parked this
        // continuation. Returning it up the chain tells the caller the body will finish later
        // through resume.
        val suspended: Any = CoroutineSingletons.COROUTINE_SUSPENDED
        when (kind) {
            0 -> { // ServiceBinding.execute
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val binding = arg as ServiceBinding
                        // label is set before the call so that, if execute suspends and later
                        // resumes this continuation, the next invokeSuspend enters the label 1
                        // branch instead of starting again.
                        label = 1
                        if (binding.execute(this) == suspended) return suspended
                    }
                    // Resume path: once a failure has been rethrown or ruled out, the body falls
                    // through to return Unit. The value execute produced is dropped.
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        // Reached only when invokeSuspend runs with a label the body never sets,
                        // for example when it is resumed before being started. The throwing helper
                        // is expected not to return, so the null return exists only to satisfy the
                        // compiler.
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            // Turns a callback-based Task into one suspension point: both listeners share one
            // continuation, so whichever fires first supplies the value or the exception.
            1 -> { // waits for the Task's success or failure
                var outcome: Any? = suspended
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val task = arg as Task<*>
                        label = 1
                        // The continuation is wrapped around the intercepted form of this
                        // coroutine, so the resume a listener triggers goes back through the
                        // coroutine's dispatcher rather than running on the listener's thread.
                        val continuation = SingleResultContinuation(CoroutineUtils.intercepted(this))
                        // The success path goes through TaskResultResumer, which wraps the
                        // continuation. The failure listener gets the continuation directly.
                        val resumer = TaskResultResumer(continuation, 0)
                        task.addOnSuccessListener(SuccessCallback(resumer, 0))
                        task.addOnFailureListener(FailureCallback(continuation, 0))
                        // getOrThrow's value is returned as is. If it is COROUTINE_SUSPENDED, the
                        // coroutine waits until a listener resumes it, and the resumed value
                        // arrives through the label 1 branch.
                        val value = continuation.getOrThrow()
                        // outcome starts as COROUTINE_SUSPENDED, so after this line it always
                        // equals value; the same pattern recurs in the value-returning bodies
                        // below.
                        if (value != outcome) outcome = value
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        // On resume the value delivered by the listener is itself the body's
                        // result.
                        outcome = result
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            2 -> { // DeferredAction.execute
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val action = arg as DeferredAction?
                        if (action == null) return null
                        label = 1
                        if (action.execute(this) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            3 -> { // WorkSession.lock.acquire
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        // The receiver is cast to WorkSession before its lock is read, so a
                        // different receiver type throws here. Only the acquire happens in this
                        // body; it ends with Unit once the acquire completes.
                        val lock = (arg as WorkSession).lock
                        label = 1
                        if (lock.acquire(this) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            4 -> { // ResourceOwner.resource.release
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val resource = (arg as ResourceOwner).resource
                        label = 1
                        // release gets no continuation, but its return is still compared with
                        // COROUTINE_SUSPENDED; any other return value is dropped and the body ends
                        // with Unit.
                        if (resource.release() == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            5 -> { // MutexRef.perform
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val mutexRef = arg as MutexRef
                        label = 1
                        // Calls the static helper with the receiver and this continuation; a
                        // finished, non-suspended result is dropped in favour of Unit.
                        if (MutexRef.perform(mutexRef, this) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            6 -> { // awaits ServiceProvider.stateFlow
                var outcome: Any? = suspended
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val stateFlow = (arg as ServiceProvider).stateFlow
                        label = 1
                        // Waits for a value from the state flow; the value becomes this body's
                        // result, either directly or through the label 1 branch after a resume.
                        val value = FlowOps.awaitValue(stateFlow, this)
                        if (value != outcome) outcome = value
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        outcome = result
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            7 -> { // AdSession.refresh
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val adSession = arg as AdSession
                        label = 1
                        // Static refresh helper on the session; the Boolean that invoke received
                        // for this kind plays no part here.
                        if (AdSession.refresh(adSession, this) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            8 -> { // SyncController.sync
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val syncController = arg as SyncController
                        label = 1
                        // Same shape as kind 5: the static helper does the work, and this body
                        // only reports suspension or ends with Unit.
                        if (SyncController.sync(syncController, this) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            9 -> { // awaits the mapped status flow of the repository's provider
                var outcome: Any? = suspended
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        // The provider is cast to ServiceProvider, so a repository holding another
                        // provider type throws before any flow is read.
                        val statusFlow = ((arg as ProductRepository).provider as ServiceProvider).statusFlow
                        // The awaited value comes from the mapped flow, not the raw status flow,
                        // so the result is whatever MappedFlow produces from the first status.
                        val mapped = MappedFlow(statusFlow, 5)
                        label = 1
                        val value = FlowOps.awaitValue(mapped, this)
                        if (value != outcome) outcome = value
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        outcome = result
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            10 -> { // ConstraintTrackingWorker.c
                var outcome: Any? = suspended
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val worker = arg as ConstraintTrackingWorker
                        label = 1
                        // Delegates to a static member of the WorkManager worker class; whatever
                        // it returns, suspended or final, becomes this body's result.
                        val value = ConstraintTrackingWorker.c(worker, this)
                        if (value != outcome) outcome = value
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        outcome = result
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            11 -> { // awaits the mapped updates of DisplayRecoveryHandler.source
                var outcome: Any? = suspended
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        // The source must be an UpdateSource; its updates flow is wrapped in
                        // MappedFlow before waiting, so the result is the mapped value.
                        val updates = ((arg as DisplayRecoveryHandler).source as UpdateSource).updates
                        val mapped = MappedFlow(updates, 7)
                        label = 1
                        val value = FlowOps.awaitValue(mapped, this)
                        if (value != outcome) outcome = value
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        outcome = result
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            12 -> { // AdCompletion.collect
                val done = Unit.INSTANCE
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val completion = arg as AdCompletion
                        label = 1
                        // Collects the flow into a collector that does nothing, so the effect is
                        // only to run the flow to completion; the collect result is discarded.
                        val collected = completion.collect(NoOpCollector.INSTANCE, this)
                        // The nested if maps any non-suspended result to Unit, so only
                        // COROUTINE_SUSPENDED makes the body return early.
                        if ((if (collected != suspended) done else collected) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return done
            }
            13 -> { // TokenProvider.store data
                val stored: Any?
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val data = (arg as TokenProvider).store.data
                        label = 1
                        // Waits for the first value of the store's data, or null. Unlike the other
                        // flow waits, the raw value is post-processed below rather than returned
                        // as is.
                        stored = FlowOps.awaitValueOrNull(data, this)
                        if (stored == suspended) return suspended
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        stored = result
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A stored PairResult yields its values(); a null yields EmptyValues.INSTANCE, so
                // callers never receive null from this body.
                val pairResult = stored as PairResult?
                return if (pairResult != null) pairResult.values() else EmptyValues.INSTANCE
            }
            14 -> { // RequestHandler.delegate.handle
                var outcome: Any? = suspended
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val delegate = (arg as RequestHandler).delegate
                        label = 1
                        // The delegate's handle result, or its later resumed value, is passed back
                        // unchanged.
                        val value = delegate.handle(this)
                        if (value != outcome) outcome = value
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        outcome = result
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            15 -> { // ConsentStore from the ComponentScope, then load
                var outcome: Any? = suspended
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        // Looks up the ConsentStore in the scope using a key built from its class;
                        // the cast throws if the scope returns a different type.
                        val consentStore = (arg as ComponentScope).get(InstanceKey(ClassRef.of(ConsentStore::class.java), "")) as ConsentStore
                        label = 1
                        // load's result becomes this body's result, so the loaded consent data
                        // flows straight to the caller.
                        val value = consentStore.load(this)
                        if (value != outcome) outcome = value
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        outcome = result
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            16 -> { // connects the billing client, then queries purchases if sync is enabled
                // The flow is read before the label switch because both the start branch and the
                // resume branch continue into the shared query and logging steps below.
                val flow = arg as BillingFlow
                var error: Exception? = null
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        // An already-ready client ends the body with Unit straight away, so
                        // neither a connect nor a purchase query happens.
                        if (flow.client.readyState.current() as Boolean) {
                            return Unit.INSTANCE
                        }
                        try {
                            label = 1
                            // The holder wraps the intercepted continuation and is given to the
                            // connection listener, which resumes it when the connection attempt
                            // finishes.
                            val continuationHolder = ContinuationHolder(1, CoroutineUtils.intercepted(this))
                            // Cancellability is set up before connect so that a cancelled
                            // coroutine can stop waiting on the listener.
                            continuationHolder.initCancellability()
                            flow.client.connect(ConnectionListener(continuationHolder, flow))
                            // getResult returns COROUTINE_SUSPENDED while the listener has not
                            // fired, so the body suspends and continues in the label 1 branch.
                            if (continuationHolder.getResult() == suspended) {
                                return suspended
                            }
                        } catch (e: Exception) {
                            // A throw from connect or getResult is kept rather than propagated, so
                            // the body skips the queries and reaches the error log.
                            error = e
                        }
                    }
                    1 -> {
                        try {
                            // A connection failure delivered through the holder arrives as a
                            // failed result. Rethrowing it here puts it into error, so it ends in
                            // the same log as a throw from connect.
                            ResultKt.throwOnFailure(result)
                        } catch (e: Exception) {
                            error = e
                        }
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Only a successful connection reaches the queries; a failure on either path skips
                // them.
                if (error == null) {
                    try {
                        val client = flow.client
                        // Queries run only when the billing config has sync enabled; otherwise the
                        // body ends with Unit after connecting.
                        if ((flow.services as ServiceProvider).config().billing().isSyncEnabled()) {
                            // In-app purchases and subscriptions are queried separately. Each uses
                            // its own PurchasesListener, told apart by the second argument, 0 or
                            // 1.
                            client.queryPurchases("inapp", PurchasesListener(flow, 0))
                            client.queryPurchases("subs", PurchasesListener(flow, 1))
                        }
                        return Unit.INSTANCE
                    } catch (e: Exception) {
                        error = e
                    }
                }
                // Every failure, whether from connecting, the resumed result or the query step, is
                // logged here, and the body still returns Unit, so the caller never sees the
                // exception.
                flow.logger.error("Billing client is not available", error)
                return Unit.INSTANCE
            }
            17 -> { // UpdateChecker.check
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val updateChecker = arg as UpdateChecker
                        label = 1
                        if (updateChecker.check(this) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            18 -> { // generates a gateway token synchronously and reports diagnostics for it
                var outcome: Any?
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val tags = arrayOfNulls<ValuePair>(2)
                        val reporter = arg as DiagnosticsReporter
                        // label is set to 1, but no suspending call is made with this continuation
                        // in this branch, so the body completes within this one invokeSuspend
                        // call.
                        label = 1
                        val mode = LazyMode.NONE
                        // The five lazies all use LazyMode.NONE and are built from the reporter
                        // with different index arguments; each is resolved only when its value is
                        // first read.
                        val attemptCounter = LazyFactory.create(mode, LazyDependency(reporter, 1))
                        val tokenSource = LazyFactory.create(mode, LazyDependency(reporter, 2))
                        val sdkState = LazyFactory.create(mode, LazyDependency(reporter, 3))
                        val diagnostics = LazyFactory.create(mode, LazyDependency(reporter, 4))
                        val logger = LazyFactory.create(mode, LazyDependency(reporter, 5))
                        // The monotonic mark is taken before the start event is sent, so the
                        // elapsed time below includes logging as well as the token request.
                        val startMark = MonotonicClock.markNow()
                        val startLogger = diagnostics.value as DiagnosticLogger
                        val startedType = DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_GATEWAY_TOKEN_STARTED
                        tags[0] = ValuePair("sync", "true")
                        val stateText = SdkStates.stateOf(sdkState.value as SdkStateSource).toString()
                        tags[1] = ValuePair("state", stateText)
                        // The start event always carries sync=true plus the current SDK state.
                        DiagnosticEvents.send(startLogger, startedType, null, MapUtils.mapOfPairs(tags), null, null, null, null, null, 250)
                        var token: GatewayToken?
                        var reason: String?
                        var reasonDebug: String?
                        if (SdkStates.stateOf(sdkState.value as SdkStateSource) != InitState.INITIALIZED) {
                            reason = "not_initialized"
                            reasonDebug = null
                            token = null
                        } else {
                            try {
                                // The token request gets the token source and the attempt counter.
                                // runBlocking blocks the current thread until it finishes, so the
                                // whole token fetch happens inside this single call.
                                val request = TokenRequest(tokenSource, attemptCounter, null, 6)
                                token = CoroutineBuilders.runBlocking(EmptyContext.INSTANCE, request) as GatewayToken?
                                reason = null
                                reasonDebug = null
                            } catch (e: Exception) {
                                // Any exception from the request becomes a null token with reason
                                // uncaught_exception, and its description goes into reason_debug.
                                reasonDebug = ExceptionUtils.describe(e)
                                reason = "uncaught_exception"
                                token = null
                            }
                        }
                        val endLogger = diagnostics.value as DiagnosticLogger
                        // A null token, for either failure reason, selects the failure timing
                        // event; a token selects the success event.
                        val endType = if (token == null) DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_GATEWAY_TOKEN_FAILURE_TIME
                                else DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_GATEWAY_TOKEN_SUCCESS_TIME
                        // Elapsed time is reported as a Double in milliseconds, measured from the
                        // mark taken before the start event.
                        val elapsed = DurationMath.toDouble(ElapsedTime.since(startMark), TimeScale.MILLISECONDS)
                        val builder = MapBuilder()
                        builder.put("sync", "true")
                        // The state is read again for the end event, so it can differ from the
                        // state recorded at the start if initialization finished in between.
                        builder.put("state", SdkStates.stateOf(sdkState.value as SdkStateSource).toString())
                        // For example, a successful fetch tags the end event with sync, state and
                        // token_type, while an uninitialized SDK tags it with sync, state and
                        // reason=not_initialized.
                        if (token != null) {
                            builder.put("token_type", token.type.toString())
                        }
                        if (reason != null) {
                            builder.put("reason", reason)
                        }
                        if (reasonDebug != null) {
                            builder.put("reason_debug", reasonDebug)
                        }
                        val endTags = builder.build()
                        // The attempt count is read after the request, so it reflects however many
                        // attempts the token request recorded.
                        val attempts = ((attemptCounter.value as AttemptCounter).count.value as Number).toInt()
                        DiagnosticEvents.send(endLogger, endType, elapsed, endTags, null, null, attempts, null, null, 216)
                        if (token == null) {
                            (logger.value as TokenLogger).warn("Returned nil token due to: " + reason, null)
                        } else {
                            (logger.value as TokenLogger).info("Generated a valid token.")
                        }
                        // The result is the token's encoded string, or null when no token was
                        // produced.
                        outcome = if (token != null) token.encoded.value as String? else null
                        if (outcome == suspended) {
                            outcome = suspended
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        outcome = result
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            19 -> { // share of pixels darker than the threshold in every color channel
                ResultKt.throwOnFailure(result)
                val bitmap = arg as Bitmap
                val width = bitmap.width
                val height = bitmap.height
                var ratio = 0.0
                val boxed: Double
                // A bitmap with a zero dimension returns 0.0 without allocating a pixel array.
                if (width > 0 && height > 0) {
                    // count is the pixel total as an Int. For example, a 4×3 bitmap gives 12
                    // entries.
                    val count = width * height
                    val pixels = IntArray(count)
                    (arg as Bitmap).getPixels(pixels, 0, width, 0, 0, width, height)
                    // The threshold comes from label, where the bitmap constructor stored it.
                    val threshold = label
                    if (count != 0) {
                        var darkCount = 0
                        for (index in 0 until count) {
                            val rgb = pixels[index]
                            // These expressions read the red, green and blue bytes of an ARGB
                            // color int; alpha is ignored. A pixel counts only if all three
                            // channels are strictly below the threshold. With threshold 40,
                            // 0xFF202020 counts (each channel is 32), but 0xFF202828 does not,
                            // because 0x28 is 40.
                            if (((rgb shr 16) and 0xff) < threshold &&
                                    ((rgb shr 8) and 0xff) < threshold &&
                                    (rgb and 0xff) < threshold) {
                                darkCount++
                            }
                        }
                        // For example, 3 dark pixels in a 2×2 bitmap give 0.75. A threshold of 0
                        // always gives 0.0, and one above 255 gives 1.0.
                        ratio = darkCount.toDouble() / count
                    }
                    boxed = ratio
                } else {
                    boxed = 0.0
                }
                return boxed
            }
            20 -> { // ActivityLauncher.report
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val launcher = arg as ActivityLauncher
                        // The failure sent to the launcher pairs APP_NOT_FOREGROUND with a message
                        // about the missing DecorView.
                        val issue = LaunchFailure(AdPlayerSession.APP_NOT_FOREGROUND,
                                "Activity failed to start, platform generated window has no DecorView.", null)
                        label = 1
                        if (launcher.report(issue, this) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            21 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val target = arg as ads_mobile_sdk.d74
                        label = 1
                        // Suspends on the target's call with this continuation, then ends with
                        // Unit.
                        if (target.x(this) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            22 -> { // reads the stored app settings and applies them when they are usable
                val request = arg as ads_mobile_sdk.ko
                val done = Unit.INSTANCE
                val stored: Any?
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        // The settings data store is fetched from the request's provider chain on
                        // each run, and its first value or null is awaited.
                        val data = (request.b.a.get() as SettingsDataStore).data
                        label = 1
                        stored = FlowOps.awaitValueOrNull(data, this)
                        if (stored == suspended) return suspended
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        stored = result
                    }
                    // Label 2 is set only after the settings have been applied, so a resume there
                    // ends the body with Unit.
                    2 -> {
                        ResultKt.throwOnFailure(result)
                        return done
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A null stored value skips everything and ends with Unit.
                val settings = stored as ads_mobile_sdk.en?
                if (settings != null) {
                    val json = settings.B()
                    // Settings are used only when B() is non-empty and C() is at least 2;
                    // otherwise the body ends with Unit.
                    if (json.length != 0 && settings.C() >= 2) {
                        // The expiry flag defaults to false. While it is off, the settings are
                        // applied without the request.a(settings) check; once it is on, they are
                        // applied only if that check returns true.
                        if (!(request.d.a("gads:app_settings_expiry_check_on_init:enabled", false,
                                        ads_mobile_sdk.`is`.a) as Boolean) || request.a(settings)) {
                            ads_mobile_sdk.pv1.a
                            var appSettings: AppSettingsRequest? = null
                            // Decoding failures do not propagate: the exception's message, or its
                            // class name when the message is null, is added to the report, and
                            // appSettings stays null, so nothing is applied.
                            try {
                                appSettings = JsonDecoder().decode(AppSettingsRequest::class.java, settings.B()) as AppSettingsRequest
                            } catch (e: Exception) {
                                val messages = StringUtils.reportFor(e).messages
                                val message = e.message
                                messages.add(message ?: e.javaClass.name)
                            }
                            if (appSettings != null) {
                                // label becomes 2 before the apply call, so a suspended apply
                                // resumes into the branch that returns Unit.
                                label = 2
                                if (request.a(settings, appSettings, this) == suspended) {
                                    return suspended
                                }
                            }
                        }
                    }
                }
                return done
            }
            23 -> {
                val done = Unit.INSTANCE
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val target = arg as ads_mobile_sdk.k21
                        label = 1
                        val value = target.a.b(this)
                        // As in kind 12, any non-suspended value from the call is replaced by
                        // Unit.
                        if ((if (value != suspended) done else value) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return done
            }
            24 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val target = arg as ads_mobile_sdk.fr2
                        label = 1
                        // Calls the static helper with the target and this continuation, then ends
                        // with Unit.
                        if (ads_mobile_sdk.fr2.a(target, this) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            25 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val target = arg as ads_mobile_sdk.kd0
                        label = 1
                        if (target.a(this) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            26 -> { // drains the queued pairs and launches one detached job per pair
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val session = arg as ads_mobile_sdk.io0
                        label = 1
                        // The snapshot, the clear and the reset of t all happen under the
                        // session's lock, so a pair added afterwards stays queued for the next
                        // drain and no pair is handled twice.
                        val cachedMessages = synchronized(session) {
                            val copy = ListUtils.copy(session.s)
                            session.s.clear()
                            session.t.set(false)
                            copy
                        }
                        // Each queued pair supplies two nullable strings, which are passed
                        // unchanged to the job created for it.
                        for (message in cachedMessages as List<ValuePair>) {
                            val first = message.first as String?
                            val second = message.second as String?
                            ads_mobile_sdk.t41.f
                            val dispatcher = BackgroundDispatcher.INSTANCE
                            // Each job gets a new scope on the background dispatcher, built from
                            // this coroutine's context with three keys removed, including
                            // ParentJob.KEY and ExceptionHandlerElement.KEY. The loop does not
                            // wait for the jobs, so the body returns Unit once they are launched.
                            CoroutineBuilders.launch(CoroutineScopeFactory.create(ContextUtils.merge(dispatcher, context)
                                    .minusKey(ads_mobile_sdk.z24.b).minusKey(ExceptionHandlerElement.KEY)
                                    .minusKey(ParentJob.KEY)), null, null, ads_mobile_sdk.eo0(null, session, first, second, 1), 3)
                        }
                        if (Unit.INSTANCE == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            27 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val pending = (arg as ads_mobile_sdk.hj3).e
                        label = 1
                        // Suspends until the pending value's complete call finishes, then ends
                        // with Unit.
                        if (pending.complete(this) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit.INSTANCE
            }
            28 -> { // runs e.a, then d.a
                val session = arg as ads_mobile_sdk.i24
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        // The two steps run in order: e first, and d only after e's call has
                        // finished, whether directly or through a resume at label 1.
                        val first = session.e
                        label = 1
                        if (first.a(this) == suspended) return suspended
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    // Resume after the second step: nothing is left to run, so the body ends with
                    // Unit.
                    2 -> {
                        ResultKt.throwOnFailure(result)
                        return Unit.INSTANCE
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val next = session.d
                // label becomes 2 before the second call, so a suspension here resumes into the
                // branch that ends the body, and d is never run twice.
                label = 2
                if (next.a(this) == suspended) return suspended
                return Unit.INSTANCE
            }
            else -> { // ScheduledTask.execute
                var outcome: Any? = suspended
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val task = arg as ScheduledTask
                        label = 1
                        // The static execute helper's result, or its later resumed value, is
                        // returned unchanged.
                        val value = ScheduledTask.execute(task, this)
                        if (value != outcome) outcome = value
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        outcome = result
                    }
                    else -> {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
        }
    }
}
