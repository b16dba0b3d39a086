/*
 * Backs many unrelated callback interfaces with one public target object, which each method casts
 * to the type it needs, so only the methods that match what the constructor stored will work. The
 * int constructor picks a proto default, a list, a state holder, a map, null or an AtomicLong; the
 * Object constructor wraps anything else. The largest group drives a search bar's expand and
 * collapse through SearchBarTransitions, building spring transitions and animator sets from shared
 * offset helpers. Others build a prefix index from entries added by addPrimitive, update a
 * versioned state by compare-and-set, bind SQL arguments, forward bid tokens and send cached crash
 * reports.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.datastore.core.CorruptionException;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.search.SearchBar;
import com.google.protobuf.InvalidProtocolBufferException;
import com.vungle.ads.BidTokenCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface;

public final class MultiHolder implements ActionBarToggleDelegate, EventCounter, StoreSerializer, SuccessContinuation, SizedView, ChildBoundsCallback, ActionCallback, ValueProvider, SearchTransitionCallback, BindableQuery, ItemListener, BidTokenCallback, WebViewStartUpConfigBoundaryInterface {
   public static final HolderOptions defaultOptions;
   /**
    * Created lazily by getInstance, and separate from defaultInstance and secondaryInstance, which
    * the static block creates eagerly.
    */
   public static MultiHolder instance;
   public static final MultiHolder defaultInstance;
   public static final MultiHolder secondaryInstance;
   public static final SharedMonitor monitor;
   /**
    * The single backing object, which every method casts to its own expected type; calling a
    * method that does not match what is stored here throws ClassCastException.
    */
   public Object target;

   /**
    * Returns a 0 to 1 float animator when in is true and a 1 to 0 animator otherwise;
    * createAnimatorSet uses it for each of its fades.
    */
   public static ValueAnimator createFadeAnimator(boolean in) {
      return in ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
   }

   /**
    * Synchronized so that concurrent first calls create just one instance; that instance comes
    * from the no-argument constructor, so its target is null.
    */
   public static synchronized MultiHolder getInstance() {
      if (instance == null) {
         instance = new MultiHolder();
      }
      return instance;
   }

   /**
    * Start and end padding both return the collapsed padding, and width and height both return the
    * collapsed size, so the collapsed button is measured as a square with equal padding on both
    * sides.
    */
   @Override
   public int getPaddingStart() {
      return ((ExtendedFloatingActionButton)target).getCollapsedPadding();
   }

   @Override
   public int getHeight() {
      return ((ExtendedFloatingActionButton)target).getCollapsedSize();
   }

   @Override
   public int getPaddingEnd() {
      return ((ExtendedFloatingActionButton)target).getCollapsedPadding();
   }

   @Override
   public int getPaddingTop2() {
      return ((androidx.recyclerview.widget.e)target).getPaddingTop();
   }

   @Override
   public int getWidth() {
      return ((ExtendedFloatingActionButton)target).getCollapsedSize();
   }

   /**
    * A parse failure is rethrown as DataStore's CorruptionException, with the protobuf exception
    * kept as the cause, so the store's corruption handling applies instead of a plain parse error.
    */
   @Override
   public Object readFrom(FileInputStream input) throws CorruptionException {
      try {
         return StoredProto.parseFrom(input);
      } catch (InvalidProtocolBufferException ex) {
         throw new CorruptionException("Cannot read proto.", ex);
      }
   }

   @Override
   public int getBottomOffset() {
      androidx.recyclerview.widget.e recyclerView = (androidx.recyclerview.widget.e)target;
      return recyclerView.o - recyclerView.getPaddingBottom();
   }

   /**
    * Runs once app settings arrive, and both branches return an already completed task so the
    * chain goes on. With null settings no cached reports are sent. Otherwise the controller is
    * made ready, the held report batch goes to its workers, and reportActionTask is then
    * completed.
    */
   @Override
   public Task then(Object o) {
      AppSettings settings = (AppSettings) o;
      CachedReportSender sender = (CachedReportSender)target;
      if (settings == null) {
         Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
         return Tasks.forResult(null);
      } else {
         ReportController controller = (ReportController)sender.controller;
         // Called before the controller's workers and reportsHolder are used.
         ReportController.ensureReady(controller);

         controller.workers.sendReports(null, (ReportBatch) controller.reportsHolder.value);

         controller.reportActionTask.trySetResult(null);
         return Tasks.forResult(null);
      }
   }

   @Override
   public void noOp() {
   }

   /**
    * Builds seven spring transitions and returns them in this order: real toolbar width and X
    * offset, dummy toolbar width and X offset, container Y offset, prefix X and edit text X. With
    * z true each offset runs from its computed value to 0, and with z false from 0 to that value;
    * a toolbar offset of 48 gives 48 to 0 or 0 to 48.
    */
   @Override
   public List createTransitions(boolean z) {
      SearchBarTransitions transitionsController = (SearchBarTransitions)target;
      Toolbar toolbar = transitionsController.dummyToolbar;
      MaterialToolbar materialToolbar = transitionsController.toolbar;
      SpringTransition toolbarWidthTransition = this.createToolbarTransition(materialToolbar, z);
      int computeToolbarOffset = this.computeToolbarOffset(materialToolbar);
      float from = z ? computeToolbarOffset : 0;
      float to = z ? 0 : computeToolbarOffset;
      ViewProperty translationX = ViewProperties.TRANSLATION_X;
      SpringTransition toolbarOffsetTransition = this.createTransition(materialToolbar, translationX, from, to);
      SpringTransition dummyWidthTransition = this.createToolbarTransition(toolbar, z);
      int computeToolbarOffset2 = this.computeToolbarOffset(toolbar);
      SpringTransition dummyOffsetTransition = this.createTransition(toolbar, translationX, z ? computeToolbarOffset2 : 0, z ? 0 : computeToolbarOffset2);
      // Gap between the tops of the search bar and the toolbar. The container starts shifted by it
      // when z is true and ends shifted by it otherwise.
      int verticalOffset = SearchBarTransitions.viewTop(transitionsController, transitionsController.searchBar) - SearchBarTransitions.viewTop(transitionsController, materialToolbar);
      int fromY = z ? verticalOffset : 0;
      int toY = !z ? verticalOffset : 0;
      SpringTransition containerTransition = this.createTransition(transitionsController.toolbarContainer, ViewProperties.TRANSLATION_Y, fromY, toY);
      SpringTransition prefixTransition = this.createPlaceholderTransition(transitionsController.searchPrefix, z);
      SpringTransition editTextTransition = this.createPlaceholderTransition(transitionsController.editText, z);
      return Arrays.asList(toolbarWidthTransition, toolbarOffsetTransition, dummyWidthTransition, dummyOffsetTransition, containerTransition, prefixTransition, editTextTransition);
   }

   /**
    * getBackgroundExecutor, shouldRunUiThreadStartUpTasks and getProfileNamesToLoad each return
    * one field of the ExecutorConfig held in target.
    */
   @Override
   public Executor getBackgroundExecutor() {
      return ((ExecutorConfig)target).backgroundExecutor;
   }

   /**
    * Returns target as the store's default value; kind 8 sets it to StoredProto's default
    * instance.
    */
   @Override
   public Object getDefaultValue() {
      return (StoredProto)target;
   }

   /**
    * Adds the child's bottom margin to the value from e.J, so the result includes that margin;
    * getTopOffset subtracts the top margin the same way.
    */
   @Override
   public int getBottomOffset(View view) {
      ColorCellLayoutParams layoutParams = (ColorCellLayoutParams) view.getLayoutParams();
      return androidx.recyclerview.widget.e.J(view) + layoutParams.bottomMargin;
   }

   @Override
   public boolean shouldRunUiThreadStartUpTasks() {
      return ((ExecutorConfig)target).runUiThreadStartUpTasks;
   }

   /**
    * Returns the SQL text of the wrapped query; writeFields supplies its bound arguments.
    */
   @Override
   public String getTag() {
      return ((SqlQuery)target).sql;
   }

   /**
    * Leaves target null; used for the singleton and the two static instances.
    */
   public MultiHolder() {
   }

   // The kind selects which backing object this holder wraps.
   public MultiHolder(int kind) {
      // Kinds map to the methods that need them: 8 for the proto store methods, 10 for
      // applyPathMatrices, 12 for a state holder built from CorruptMarker.INSTANCE, which
      // replaceIfHigher treats as replaceable, 21 for addPrimitive and buildPrefixMap, and 16 for
      // an empty holder. Any other value gives incrementCounter its AtomicLong.
      switch (kind) {
         case 8:
            target = StoredProto.getDefaultInstance();
            return;
         case 10:
            target = new ArrayList<>();
            return;
         case 12:
            target = StateHolderFactory.create(CorruptMarker.INSTANCE);
            return;
         case 16:
            target = null;
            return;
         case 21:
            target = new HashMap<>();
            return;
         default:
            target = new AtomicLong();
            return;
      }
   }

   /**
    * Wraps any object as target; the caller must then use only the methods that match its type.
    */
   public MultiHolder(Object attributeSet) {
      this.target = attributeSet;
   }

   /**
    * Prints "<timestamp>: logging error [<log site>]: <message>" to standard error. The nanosecond
    * timestamp is divided by 1,000,000 to get milliseconds, so 1,500,000,000 ns becomes 1500 ms,
    * which is then formatted with millisecond precision and a zone offset.
    */
   public static void logError(String errorMessage, LogRecordData recordToPublish) {
      StringBuilder stringBuilder = new StringBuilder();
      long milliseconds = recordToPublish.timestampNanos / 1000000L;
      Date instant = new Date(milliseconds);

      String dateTimeString =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .format(instant);
      stringBuilder.append(dateTimeString);
      stringBuilder.append(": logging error [");
      LogSiteInfo logSite = recordToPublish.logSite;

      // With a null log site nothing is printed, and CoroutineErrors.fail is called instead with a
      // message about postProcess.
      if (logSite != null) {
         LogSiteFormatter.append(1, logSite, stringBuilder);

         stringBuilder = stringBuilder.append("]: ");
         stringBuilder.append(errorMessage);
         System.err.println(stringBuilder);
         System.err.flush();
      } else {
         CoroutineErrors.fail("cannot request log site information prior to postProcess()");
      }
   }

   /**
    * Plays six animations together: three fade-style animators, a width change between the search
    * text and prefix views, the background animator, and a set that slides the app bar's start and
    * end siblings away or back.
    */
   @Override
   public AnimatorSet createAnimatorSet(boolean in) {
      AnimatorSet animatorSet = new AnimatorSet();
      ValueAnimator valueAnimator = createFadeAnimator(in);
      SearchBarTransitions transitionsController = (SearchBarTransitions)target;

      View sizeView = transitionsController.searchPrefix;
      int startDelay = transitionsController.startDelay;

      TimeInterpolator backInterpolator = transitionsController.reverseInterpolator;
      TimeInterpolator forwardInterpolator = transitionsController.forwardInterpolator;
      valueAnimator.setDuration(transitionsController.duration);
      // Staggering: this animator starts at once when in is true and waits startDelay when in is
      // false, while the content-container fade below does the reverse. The two start together
      // only when startDelay is 0.
      long backFoward = (in ==true) ? 0L : startDelay;
      valueAnimator.setStartDelay(backFoward);
      // Going in uses the forward interpolator here and the reverse one for the content fade;
      // going out swaps them.
      valueAnimator.setInterpolator((TimeInterpolator) ((in == true) ? forwardInterpolator : backInterpolator));
      valueAnimator.addUpdateListener(new SearchUpdateListener(this, 1));

      ValueAnimator toolbarSizeAnimator = createFadeAnimator(in);
      toolbarSizeAnimator.setDuration(transitionsController.duration);
      backFoward = (in == true) ? startDelay : 0L;

      toolbarSizeAnimator.setStartDelay(backFoward);
      toolbarSizeAnimator.setInterpolator((TimeInterpolator) ((in == true) ? backInterpolator : forwardInterpolator));
      View contentContainer = transitionsController.contentContainer;
      toolbarSizeAnimator.addUpdateListener(ViewUpdateListener.forAlpha(contentContainer));

      // Has no start delay, so it begins at once in both directions.
      ValueAnimator tabOffsetAnimator = createFadeAnimator(in);
      tabOffsetAnimator.setDuration(transitionsController.duration);
      tabOffsetAnimator.setInterpolator((TimeInterpolator) ((in == true) ? forwardInterpolator : backInterpolator));
      tabOffsetAnimator.addUpdateListener(new SearchUpdateListener(this, 0));

      // Going in animates from the search text view's width to the prefix view's width; going out
      // runs the other way.
      View fromView;
      if(in ==true) {
         fromView = transitionsController.searchBar.getTextView();
      } else {
         fromView = (View) sizeView;
      }

      View toView;

      if(in ==true){
         toView = (View) sizeView;
      } else {
         toView = transitionsController.searchBar.getTextView();
      }

      // Widths are read when the set is built, so the views must already be laid out to give
      // nonzero values.
      ValueAnimator sizeAnimator = ValueAnimator.ofInt(fromView.getWidth(), toView.getWidth());
      sizeAnimator.setDuration(transitionsController.duration);
      sizeAnimator.setInterpolator((TimeInterpolator) ((in == true) ? forwardInterpolator : backInterpolator));
      sizeAnimator.addUpdateListener(new SearchUpdateListener(this,2));

      ValueAnimator stateAnimator = SearchBarTransitions.createBackgroundAnimator(transitionsController, in);
      // Stays empty when the search bar has no app bar parent, but is still added to the final
      // set.
      AnimatorSet siblingAnimator = new AnimatorSet();

      View  appBarParentOrNull = transitionsController.searchBar.getAppBarLayoutParentIfExists();
      SearchBar searchBar = transitionsController.searchBar;

      if(searchBar != null) {
         if(appBarParentOrNull != null) {
            // Each sibling is looked up by its configured id. With id -1 it falls back to the
            // start or end view of a Toolbar parent, and to none if the parent is not a Toolbar.
            int subviewId = searchBar.getStartSiblingViewId();
            ViewParent viewParent;
            View startSibling;
            View endSibling;

            if(subviewId != -1) {
               startSibling = appBarParentOrNull.findViewById(subviewId);
            } else {
               viewParent = transitionsController.searchBar.getParent();
               if(viewParent instanceof Toolbar) {
                  Toolbar toolbar = (Toolbar)viewParent;
                  startSibling = ToolbarViews.getStartView((Toolbar) toolbar);
               } else {
                  startSibling = null;
               }
            }

            int endSubviewId = transitionsController.searchBar.getEndSiblingViewId();
            if(endSubviewId != -1) {
               endSibling = appBarParentOrNull.findViewById(endSubviewId);
            } else {
               viewParent = transitionsController.searchBar.getParent();
               if(viewParent instanceof Toolbar) {
                  Toolbar toolbar = (Toolbar)viewParent;
                  endSibling = ToolbarViews.getEndView((Toolbar) toolbar);
               } else {
                  endSibling = null;
               }
            }

            boolean isTextDirectionRtl = ViewCompatUtils.isLayoutRtl(transitionsController.searchBar);
            int appBarWidth = appBarParentOrNull.getWidth();

            // The start sibling slides past the app bar's start edge. In left-to-right layout it
            // moves by minus its right edge, so right 56 gives -56; in right-to-left it moves by
            // appBarWidth minus its left edge. Going in runs 0 to that offset while fading out,
            // and going out reverses both.
            if(startSibling != null) {
               Rect startSiblingBounds = ViewCompatUtils.getBoundsIn(appBarParentOrNull, startSibling);
               float startSiblingOffset;
               if(isTextDirectionRtl) {
                  startSiblingOffset = appBarWidth - startSiblingBounds.left;
               } else {
                  startSiblingOffset = -startSiblingBounds.right;
               }

               ValueAnimator startSiblingAnimator = ValueAnimator.ofFloat((in == true) ? 0.0F : startSiblingOffset, !in ? 0.0F : startSiblingOffset);
               startSiblingAnimator.addUpdateListener(new ViewUpdateListener(new ViewSetter(24), new View[]{startSibling}));
               siblingAnimator.playTogether(startSiblingAnimator);

               ValueAnimator startFadeAnimator = createFadeAnimator(!in);
               startFadeAnimator.addUpdateListener(ViewUpdateListener.forAlpha(startSibling));
               siblingAnimator.playTogether(startFadeAnimator);
            }

            if(endSibling != null) {
               // The end sibling mirrors this toward the end edge. Left-to-right uses appBarWidth
               // minus its left edge, so width 400 and left 344 give 56; right-to-left uses minus
               // its right edge.
               Rect endSiblingBounds = ViewCompatUtils.getBoundsIn(appBarParentOrNull, endSibling);
               float endSiblingOffset;

               if(isTextDirectionRtl) {
                  endSiblingOffset = -endSiblingBounds.right;
               } else {
                  endSiblingOffset = appBarWidth - endSiblingBounds.left;
               }

               ValueAnimator endSiblingAnimator = ValueAnimator.ofFloat(in ==true ? 0.0F : endSiblingOffset, in ==true ? endSiblingOffset : 0.0F);
               endSiblingAnimator.addUpdateListener(new ViewUpdateListener(new ViewSetter(24), new View[]{endSibling}));
               siblingAnimator.playTogether(endSiblingAnimator);

               ValueAnimator endFadeAnimator = createFadeAnimator(!in);
               endFadeAnimator.addUpdateListener(ViewUpdateListener.forAlpha(endSibling));
               siblingAnimator.playTogether(endFadeAnimator);
            }

            // Only the sibling set gets AnimationCurves.DEFAULT; the other animators keep their
            // chosen forward or reverse interpolator.
            siblingAnimator.setDuration(transitionsController.duration);
            siblingAnimator.setInterpolator(AnimationCurves.DEFAULT);
         }
      }

      animatorSet.playTogether(valueAnimator, toolbarSizeAnimator, tabOffsetAnimator, sizeAnimator, stateAnimator, siblingAnimator);
      return animatorSet;
   }

   /**
    * Reads the module from the ModuleHolder in target and passes it to ModuleProviders.provide,
    * whose result is returned.
    */
   @Override
   public Object get() {
      ServiceModule module = (ServiceModule) ((ModuleHolder) target).module;
      return ModuleProviders.provide(module);
   }

   /**
    * Calls e(true) on the tap target view, then removes the view through p as a ViewManager when p
    * is non-null. Any exception from that removal is ignored.
    */
   @Override
   public void dismissTapTarget() {
      TapTargetView topElement = (TapTargetView) target;

      topElement.e(true);
      if(topElement.p != null) {
         try {
            ((ViewManager)topElement.p).removeView((View)topElement);
         } catch (Exception ignored) {
         }
      }
   }

   /**
    * Applies each visible, non-null trim path from last to first. Start and end are divided by 100
    * and offset by 360, so 25, 75 and 90 become 0.25, 0.75 and 0.25.
    */
   public void applyPathMatrices(Path path) {
      ArrayList trimPaths = (ArrayList)target;
      for (int i = trimPaths.size() - 1; i >= 0; i--) {
         TrimPath trimPath = (TrimPath)trimPaths.get(i);
         if (trimPath != null) {
            if (!trimPath.hidden) {
               CanvasLayers.applyTrimPath(path, (float) trimPath.start.getFloatValue() / (float) 100, (float)trimPath.end.getFloatValue() / (float) 100, (float)trimPath.offset.getFloatValue() / (float) 360);
            }
         }
      }
   }

   /**
    * Subtracts the child's top margin from the value of e.P; this is the counterpart of
    * getBottomOffset(View).
    */
   @Override
   public int getTopOffset(View view) {
      return androidx.recyclerview.widget.e.P(view) - ((ColorCellLayoutParams) view.getLayoutParams()).topMargin;
   }

   /**
    * Turns the map filled by addPrimitive into a PrefixIndex. Values stored under EMPTY_PREFIX are
    * copied once and appended after the own values of every five-byte prefix, so prefix A with [x]
    * and an empty prefix with [y] gives A -> [x, y].
    */
   public PrefixIndex buildPrefixMap() {
      HashMap<Object, Object> hashMap = (HashMap) target;
      List<Object> arrmain = (List<Object>) hashMap.get((Object)PrefixIndex.EMPTY_PREFIX);
      List<Object> list;
      if(arrmain!=null) {
         list = Collections.unmodifiableList(new ArrayList<Object>(arrmain));
      } else {
         list = Collections.emptyList();
      }
      ArrayList<PrefixEntry> arrayList = new ArrayList<PrefixEntry>();
      for(Object entry : (Set)hashMap.entrySet()) {
         // Keys that are not five bytes long are skipped. For keys added through addPrimitive
         // these are the zero-byte prefixes, whose values were already gathered into list.
         if(((PrefixBytes) ((Map.Entry) entry).getKey()).bytes.length!=5) continue;
         long prefixKey = PrefixIndex.toKey(((PrefixBytes) ((Map.Entry)entry).getKey()).toByteArray());
         ArrayList<Object> arraylist1 = new ArrayList<Object>(((List)((Map.Entry)entry).getValue()).size()+list.size());
         arraylist1.addAll((Collection)((Map.Entry)entry).getValue());
         arraylist1.addAll(list);
         List arraylist2 = Collections.unmodifiableList(arraylist1);
         arrayList.add(new PrefixEntry(prefixKey, arraylist2));
      }
      // Entries are sorted with RangeComparator(14) before keys and lists are split into parallel
      // arrays, so index i of both arrays describes the same prefix.
      arrayList.sort(new RangeComparator(14));

      long[] longarr = new long[arrayList.size()];
      List[] lists = new List[arrayList.size()];

      for(int i = 0; i < arrayList.size(); ++i) {
         longarr[i] = arrayList.get((int)i).key;
         lists[i] = arrayList.get((int)i).values;
      }

      return new PrefixIndex(longarr, lists, list);
   }

   /**
    * Returns the current value of the AtomicRef in target.
    */
   public IndexHolder getLatest() {
      return (IndexHolder)((AtomicRef) this.target).getValue();
   }

   // Swaps in the given state unless the current one is final or already newer.
   public void replaceIfHigher(IndexHolder indexHolder) {
      // Compare-and-set loop. A current ErrorWrapper or CorruptMarker.INSTANCE is always replaced.
      // A ResultValue is replaced only by a higher version: stored 3 and incoming 5 replaces,
      // while incoming 3 keeps it. A FailedResult2 is kept, and any other value reaches
      // Unreachable.fail().
      AtomicRef ref = (AtomicRef) target;
      Object current;
      IndexHolder next;
      do {
         current = ref.getValue();
         next = (IndexHolder) current;
         if (!(next instanceof ErrorWrapper) && !Equality.areEqual(next, CorruptMarker.INSTANCE)) {
            if (!(next instanceof ResultValue)) {
               if (next instanceof FailedResult2) {
                  // In a do-while, continue jumps to the loop test with next still equal to
                  // current. The CAS then stores the same value and ends the loop, or retries if
                  // another thread changed the value in the meantime.
                  continue;
               }
               Unreachable.fail();
               return;
            }
            if (indexHolder.version <= next.version) {
               continue;
            }
         }
         next = indexHolder;
      } while(!ref.compareAndSetValue(current, next));
   }

   /**
    * Ends the transition. When visible is true, full alpha comes back; when false, alpha goes to 0
    * and the search bar becomes VISIBLE. Either way the dummy toolbar becomes INVISIBLE and the
    * edit text returns to WRAP_CONTENT width.
    */
   @Override
   public void setContentVisible(boolean visible) {
      SearchBarTransitions transitionsController = (SearchBarTransitions)target;
      View containerLayout = transitionsController.contentContainer;
      if (visible) {
         SearchBarTransitions.setContentAlpha(transitionsController, 1.0F);
         containerLayout.setAlpha(1.0F);
      } else {
         SearchBarTransitions.setContentAlpha(transitionsController, 0.0F);
         containerLayout.setAlpha(0.0F);
         View searchView = (View)transitionsController.searchBar;
         searchView.setVisibility(0);
      }
      transitionsController.dummyToolbar.setVisibility(4);
      TextView searchPanel = transitionsController.editText;
      android.view.ViewGroup.LayoutParams layoutParams = searchPanel.getLayoutParams();
      layoutParams.width = -2;
      searchPanel.setLayoutParams(layoutParams);
   }

   /**
    * Prepares the transition. When visible is true, the content, toolbar and container go to alpha
    * 0 and the search bar becomes INVISIBLE; otherwise content and container return to alpha 1.
    * The dummy toolbar is always made VISIBLE, the opposite of setContentVisible.
    */
   @Override
   public void setTitleVisible(boolean visible) {
      SearchBarTransitions transitionsController = (SearchBarTransitions)target;
      View containerLayout = transitionsController.contentContainer;
      if (visible) {
         SearchBarTransitions.setContentAlpha(transitionsController, 0.0F);
         transitionsController.toolbar.setAlpha(0.0F);
         containerLayout.setAlpha(0.0F);
         ((View)transitionsController.searchBar).setVisibility(4);
      } else {
         SearchBarTransitions.setContentAlpha(transitionsController, 1.0F);
         containerLayout.setAlpha(1.0F);
      }
      transitionsController.dummyToolbar.setVisibility(0);
   }

   /**
    * Copies the search bar's text and hint into the edit text and shows it, then makes the dummy
    * toolbar match the search bar.
    */
   @Override
   public void copyToolbarContent() {
      SearchBarTransitions transitionsController = (SearchBarTransitions)target;
      Toolbar toolbarInactive = transitionsController.dummyToolbar;
      TextView searchTextView = transitionsController.searchBar.getTextView();
      TextView editText = transitionsController.editText;
      editText.setText(searchTextView.getText());
      editText.setHint(searchTextView.getHint());
      editText.setVisibility(0);

      if (transitionsController.searchBar.getBackground() != null && (transitionsController.searchBar.getBackground().getConstantState() != null)) {
         // newDrawable gives the dummy toolbar its own drawable instance built from the shared
         // constant state, so changes to its bounds or state do not touch the search bar's
         // background.
         Drawable background = transitionsController.searchBar.getBackground().getConstantState().newDrawable();
         toolbarInactive.setBackground(background);
      }
      // The menu is cleared first so repeated calls do not stack items before the search bar's
      // menu resource is passed to m again.
      Menu menu = toolbarInactive.getMenu();
      if (menu != null) {
        menu.clear();
      }

      if (SearchBarTransitions.hasMenu(transitionsController)) {
         toolbarInactive.m(transitionsController.searchBar.getMenuResId());
         SearchBarTransitions.setUpMenu(transitionsController, toolbarInactive);
      }

   }

   /**
    * E() is called before the field o is read, as in the other delegate methods. Returns true only
    * when an action bar exists and bit 4 of its display options is set.
    */
   @Override
   public boolean isActionBarShowing() {
      androidx.appcompat.app.b delegate = (androidx.appcompat.app.b)target;
      delegate.E();
      SupportActionBar actionBar = delegate.o;
      return actionBar != null && (actionBar.getDisplayOptions() & 4) != 0;
   }

   /**
    * Does nothing when there is no action bar.
    */
   @Override
   public void setActionBarIcon(Drawable icon, int contentDescriptionRes) {
      androidx.appcompat.app.b delegate = (androidx.appcompat.app.b)target;
      delegate.E();
      SupportActionBar actionBar = delegate.o;
      if (actionBar != null) {
         actionBar.setHomeAsUpIndicator(icon);
         actionBar.setHomeActionContentDescription(contentDescriptionRes);
      }
   }

   @Override
   public Drawable getThemeDrawable() {
      // The attribute array has one entry, so the drawable is read at index 0, and the typed array
      // is recycled before the drawable is returned.
      int[] attrs = {2130969292};
      DispatchHolder typedArray = DispatchHolder.obtain(((androidx.appcompat.app.b)target).B(), null, attrs);
      Drawable drawable = typedArray.getDrawable(0);
      typedArray.recycle2();
      return drawable;
   }

   /**
    * Passes value as the home action's content description resource. Nothing else on the action
    * bar changes, and nothing happens when there is no action bar.
    */
   @Override
   public void setActionBarProgress(int value) {
      androidx.appcompat.app.b delegate = (androidx.appcompat.app.b)target;
      delegate.E();
      SupportActionBar actionBar = delegate.o;
      if (actionBar != null) {
         actionBar.setHomeActionContentDescription(value);
      }
   }

   @Override
   public Context getContext() {
      androidx.appcompat.app.b delegate = (androidx.appcompat.app.b)target;
      return delegate.B();
   }

   /**
    * Needs target to be an AtomicLong, which the int constructor creates for any kind other than
    * 8, 10, 12, 16 and 21. getAndAdd keeps concurrent increments from being lost.
    */
   @Override
   public void incrementCounter() {
      ((AtomicLong)target).getAndAdd(1L);
   }

   /**
    * Builds a spring transition for one view property, with spring settings loaded from a style
    * resource through the transitions' context. startValueSet marks from as an explicit start
    * value, and finalPosition holds to.
    */
   public SpringTransition createTransition(View view, AnimatedProperty motion, float from, float to) {
      SpringTransition transition = new SpringTransition(view, motion);
      SearchBarTransitions transitionsController = (SearchBarTransitions)target;
      Context context = transitionsController.context;
      int styleRes = 2132017576;
      SpringSpec motionSpec = transition.spring = SpringSpecs.fromStyle(context, styleRes);
      transition.startValue = from;
      transition.startValueSet = true;
      motionSpec.finalPosition = to;
      return transition;
   }

   /**
    * The placeholder text view is used as the reference only when z is false and its text is not
    * empty; otherwise the search text view is used.
    */
   public SpringTransition createPlaceholderTransition(View view, boolean z) {
      SearchBarTransitions transitionsController = (SearchBarTransitions)target;
      TextView placeholderTextView = transitionsController.searchBar.getPlaceholderTextView();
      if (TextUtils.isEmpty(placeholderTextView.getText()) || z) {
         placeholderTextView = transitionsController.searchBar.getTextView();
      }
      // The offset is the text offset minus the toolbar offset. In right-to-left layout it grows
      // by the reference width minus the view width, so 200 and 150 add 50, which lines up their
      // right-hand edges.
      float offset = SearchBarTransitions.textOffset(transitionsController, placeholderTextView, view) - computeToolbarOffset(transitionsController.toolbar);
      if (ViewCompatUtils.isLayoutRtl(transitionsController.searchBar)) {
         offset += (float) (placeholderTextView.getWidth() - view.getWidth());
      }
      float from = z ? offset : 0.0F;
      float to = z ? 0.0F : offset;
      return createTransition(view, ViewProperties.TRANSLATION_X, from, to);
   }

   /**
    * Distance from the container's content start to the search bar's start. In left-to-right
    * layout it is viewStart minus the container's start padding minus the toolbar's start margin,
    * so 72 - 16 - 8 = 48; right-to-left measures the same gap from the other side using the
    * widths.
    */
   public int computeToolbarOffset(Toolbar toolbar) {
      SearchBarTransitions transitionsController = (SearchBarTransitions)target;
      int viewStart = transitionsController.viewStart(transitionsController.searchBar);
      View toolbarContainer = transitionsController.toolbarContainer;
      int paddingStart = toolbarContainer.getPaddingStart();
      int marginStart = ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).getMarginStart();
      if (ViewCompatUtils.isLayoutRtl(transitionsController.searchBar)) {
         return transitionsController.searchBar.getWidth() + viewStart - (toolbarContainer.getWidth() - paddingStart - marginStart);
      }
      return viewStart - paddingStart - marginStart;
   }

   /**
    * The full width is the container width minus both paddings and minus the real toolbar's start
    * and end margins, which are also used for the dummy toolbar; 400 - 32 - 16 = 352. With z true
    * the animation runs from the search bar width to that value, and otherwise back.
    */
   public SpringTransition createToolbarTransition(Toolbar toolbar, boolean z) {
      SearchBarTransitions transitionsController = (SearchBarTransitions)target;
      int searchBarWidth = transitionsController.searchBar.getWidth();
      View toolbarContainer = transitionsController.toolbarContainer;
      int containerWidth = toolbarContainer.getWidth();
      int paddingStart = toolbarContainer.getPaddingStart();
      int horizontalPadding = toolbarContainer.getPaddingEnd() + paddingStart;
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) transitionsController.toolbar.getLayoutParams();
      int marginStart = layoutParams.getMarginStart();
      int toolbarWidth = containerWidth - horizontalPadding - (layoutParams.getMarginEnd() + marginStart);
      int from = z ? searchBarWidth : toolbarWidth;
      int to = z ? toolbarWidth : searchBarWidth;
      SpringTransition transition = createTransition(toolbar, new ToolbarWidthProperty(this), from, to);
      ToolbarTransitionListener listener = new ToolbarTransitionListener(this, z, toolbar);
      ArrayList endListeners = transition.endListeners;
      // The contains check keeps an equal listener from being registered twice on the same
      // transition.
      if (!endListeners.contains(listener)) {
         endListeners.add(listener);
      }
      return transition;
   }

   /**
    * Writes the StoredProto straight to the store's stream; readFrom reads it back.
    */
   @Override
   public void writeTo(Object o, StoreOutputStream outputStream) throws IOException {
      ((StoredProto)o).writeTo(outputStream);
   }

   // Hands out the wrapped stream once and forgets it.
   public InputStream TargetHolder() {
      // A second call returns null, so after the first call the caller holds the only reference
      // this holder gave out.
      InputStream stream = (InputStream) target;
      target = null;
      return stream;
   }

   /**
    * Binds each argument by position starting at 1, matching SQL bind indexes, so slot 0 of the
    * arrays is never read. Type codes are 1 long, 2 double, 3 string, 4 blob and 5 null; any other
    * code leaves that position unbound.
    */
   @Override
   public void writeFields(SqlProgram output) {
      SqlQuery query = (SqlQuery)target;
      int length = query.bindingTypes.length;

      for (int i = 1; i < length; i++) {
         int type = query.bindingTypes[i];
         if (type == 1) {
            output.bindLong(i, query.longBindings[i]);
         } else if (type == 2) {
            output.bindDouble(i, query.doubleBindings[i]);
         } else if (type == 3) {
            output.bindString(i, query.stringBindings[i]);
         } else if (type == 4) {
            output.bindBlob(i, query.blobBindings[i]);
         } else if (type == 5) {
            output.bindNull(i);
         }
      }
   }

   static {
      // The fixed options and the two shared instances are created once when the class loads;
      // neither instance is the one getInstance creates.
      HolderOptions options = new HolderOptions(0, 0, 0, false, false);
      defaultOptions = options;
      defaultInstance = new MultiHolder();
      secondaryInstance = new MultiHolder();
      monitor = new SharedMonitor();
   }

   /**
    * Logs a fixed empty-token AdError with code 108, then reports it to the SignalCallbacks held
    * in target.
    */
   @Override
   public void onBidTokenError(String sCREAM) {
      AdError adError = new AdError(108, "Liftoff Monetize returned an empty bid token.", "com.google.ads.mediation.vungle");
      Log.w(VungleMediationAdapter.TAG, adError.toString());

      ((SignalCallbacks)this.target).onFailure(adError);
   }

   /**
    * Logs the token at debug level and passes it unchanged to onSuccess.
    */
   @Override
   public void onBidTokenCollected(String token) {
      Log.d(VungleMediationAdapter.TAG, "Liftoff Monetize bidding token=" + token);
      ((SignalCallbacks)this.target).onSuccess(token);
   }

   /**
    * Adds one object to the list for its prefix, creating that list on first use through the
    * mapping function. Only zero-byte and five-byte prefixes are accepted; other lengths are
    * reported and not stored. Null arguments throw NullPointerException with the given messages.
    */
   public void addPrimitive(PrefixBytes prefix, Object object) {
      Objects.requireNonNull(prefix, "prefix must be non-null");
      Objects.requireNonNull(object, "primitive must be non-null");
      byte[] bytes = prefix.bytes;
      if (bytes.length != 0 && bytes.length != 5) {
        ParseErrors.report("PrefixMap only supports 0 and 5 byte prefixes");
        return;
      }
      ((List<Object>)((HashMap<Object, Object>)this.target).computeIfAbsent(prefix, new MappingFunctions(6))).add(object);
   }

   @Override
   public Set getProfileNamesToLoad() {
      return ((ExecutorConfig)this.target).profileNamesToLoad;
   }

   @Override
   public View getChildAt(int index) {
      return ((androidx.recyclerview.widget.e)target).F(index);
   }

   /**
    * Returns square layout params of the collapsed size, matching getWidth and getHeight.
    */
   @Override
   public ViewGroup.LayoutParams getLayoutParams() {
      ExtendedFloatingActionButton button = (ExtendedFloatingActionButton)target;
      return new ViewGroup.LayoutParams(button.getCollapsedSize(), button.getCollapsedSize());
   }
}
