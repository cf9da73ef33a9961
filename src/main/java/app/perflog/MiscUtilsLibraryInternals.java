/*
 * Collects unrelated static and instance helpers: lock-free walking of a linked segment list,
 * claiming a reusable suspend cell from a continuation, fanning a coroutine failure out to
 * registered handlers, filling collection and item positions from semantics nodes, 4x4 float
 * matrix products, index checks, text layout and typeface creation, byte escaping, reflective View
 * access, settings JSON parsing and stack-trace trimming. Several helpers feed one another:
 * isWithinThreshold decides the orientation for both semantics methods, multiplyRowByColumn
 * supplies every product in multiplyMatrices4x4, resolveTypeface serves both typeface interface
 * methods, and rethrow passes failures out of throwDuplicateDefinition and parse unchanged. The
 * only state shared between calls is the static reflection cache used by setFrameCompat and
 * setViewFlagsCompat, which look up their member once and keep the result even when the lookup
 * fails.
 */
package app.perflog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.o;
import androidx.lifecycle.b1_2;
import androidx.lifecycle.d1_2;
import androidx.lifecycle.y0_2;

import bytes.ByteSequence;

import cache.CacheProvider;
import cache.ConcurrentCache;

import claims.EmptyValue;

import collections.EmptyList;
import collections.FloatArrays;
import collections.Lists;

import com.belredor.eostoolspro.R;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import components.ComponentRegistrar;
import components.ViewRecyclable;

import concurrent.ContextDiagnosticException;
import concurrent.HandlerRegistry;
import concurrent.LinkedNode;
import concurrent.ListSegment;
import concurrent.ResultHolder;

import connection.DifferentialConnection;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyContext;

import crash.StackTraceTrimmer;

import app.predicates.ConstantFalse;
import app.predicates.ConstantFalseAlt;

import app.exception.DefaultMessageException;

import extras.CreationExtras;

import factories.ExceptionFactory;

import flows.Flow;

import fonts.FontFamily;
import fonts.FontWeight;
import fonts.TypefaceProvider;
import fonts.WeightedTypefaceProvider;

import functions.ChoiceHandler;

import geo.model.SurveyPoint;

import geometry.PackedOffset;

import grid.GridFile;
import grid.GridReader;

import app.helpers.AppHelpers;
import app.helpers.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.json.JsonParser;

import layout.LegacyLayoutBuilder;
import layout.StaticLayoutBuilder;

import markers.Marker;

import nodeinfo.Bounds;

import org.json.JSONObject;

import paint.TextPaint;

import params.ViewModelCreateParams;

import platform.Platform;

import pooling.ListenerHolder;

import ranges.IntRange;

import runtime.KClass;
import runtime.NullChecks;

import scope.CoroutineScope;

import semantics.CollectionInfo;
import semantics.Role;
import semantics.SemanticsConfiguration;
import semantics.SemanticsKey;
import semantics.SemanticsNode;
import semantics.SemanticsProperties;

import sessions.ExceptionEventLimit;

import settings.FeatureConfig;
import app.net.session.SessionOptions;
import settings.SettingsData;

import suspension.CancelInfo;
import suspension.CoroutineErrorHandler;
import suspension.ListUtils;
import suspension.Sentinels;
import suspension.SuspendCell;

import text.StringFormatter;
import text.Strings;

import views.ViewLifecycleCallback;

public class MiscUtilsLibraryInternals implements JsonParser, DifferentialConnection, ViewRecyclable, TypefaceProvider,
        WeightedTypefaceProvider, StackTraceTrimmer, ViewLifecycleCallback, CacheProvider {
    public static MiscUtils sharedInstance;
    public static MiscUtils cachedInstance;
    public static volatile String sharedText;
    public static volatile Double sharedFirstValue;
    public static volatile Double sharedSecondValue;
    /**
     * Reflectively found View.setFrame, cached after the first lookup; null when the lookup
     * failed.
     */
    public static Method setFrameMethod;
    /**
     * Set once the setFrame lookup has been tried, whether or not it succeeded, so a missing
     * method is not searched for again.
     */
    public static boolean setFrameLookedUp;
    /**
     * Reflectively found View.mViewFlags field, cached the same way as the setFrame method.
     */
    public static Field viewFlagsField;
    public static boolean viewFlagsLookedUp;
    public static final MiscUtils PRIMARY = new MiscUtils();
    public static final int[] NAVIGATOR_ATTRS = {android.R.attr.name, R.attr.action, R.attr.data, R.attr.dataPattern,
            R.attr.targetPackage};
    public static final int[] NAV_HOST_ATTRS = {R.attr.navGraph};
    public static final int[] NAV_INCLUDE_ATTRS = {R.attr.graph};
    public static final MiscUtils SHARED = new MiscUtils();
    public static final int[] FRAGMENT_ATTRS = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] FRAGMENT_CONTAINER_ATTRS = {android.R.attr.name, android.R.attr.tag};
    /**
     * Sentinel objects compared by identity; findSegment returns the closed marker itself when it
     * meets it as a segment's next link.
     */
    public static final Marker NULL_MARKER = new Marker("NULL");
    public static final Marker CLOSED_MARKER = new Marker("CLOSED");
    public static final MiscUtils DEFAULT = new MiscUtils();
    public static final MiscUtils COMMON = new MiscUtils();
    public static final int[] ORIENTATION_ATTRS = {android.R.attr.orientation};

    public MiscUtilsLibraryInternals() {
    }

    public MiscUtilsLibraryInternals(int variant) {
    }

    public MiscUtilsLibraryInternals(Context context) {
        context.getApplicationContext();
    }

    // Walks forward from the given segment until one with at least the requested id exists, creating missing ones.
    public static final Object findSegment(ListSegment segment, long id, ChoiceHandler createSegment) {
        // Stops at the first segment that is not removed and has an id at least the requested one;
        // a removed segment is skipped even when its id already matches.
        while (segment.id < id || segment.isRemoved()) {
            AtomicReferenceFieldUpdater nextUpdater = LinkedNode.NEXT;
            Object next = nextUpdater.get(segment);
            Marker closed = MiscUtils.CLOSED_MARKER;
            // A closed list cannot grow, so the closed marker is handed back in place of a segment
            // and the caller must test for it.
            if (next == closed) {
                return closed;
            }
            ListSegment nextSegment = (ListSegment) next;
            if (nextSegment == null) {
                // The new segment takes the next consecutive id, so walking from id 3 toward id 6
                // creates segments 4, 5 and 6 one at a time.
                nextSegment = (ListSegment) createSegment.invoke(segment.id + 1L, segment);
                int linked;
                while (true) {
                    // Links the new segment only when next is still null. When another thread
                    // linked its own segment first, the one just made is dropped and the outer
                    // loop re-reads next and follows the winner.
                    if (nextUpdater.compareAndSet(segment, null, nextSegment)) {
                        linked = 1;
                        break;
                    }
                    if (nextUpdater.get(segment) != null) {
                        linked = 0;
                        break;
                    }
                }
                if (linked == 0) {
                    continue;
                }
                // Checked after linking because the current segment may have been marked removed
                // while its successor was being created; calling remove now lets it be dropped
                // with a live successor in place.
                if (segment.isRemoved()) {
                    segment.remove();
                }
            }
            segment = nextSegment;
        }
        return segment;
    }

    public static final SuspendCell claimCancellableResult(Continuation continuation) {
        boolean isHolder = continuation instanceof ResultHolder;
        int reusable = 1;
        // A continuation that is not a ResultHolder has no cell to reuse, so a fresh cell is made
        // at once.
        if (!isHolder) {
            return new SuspendCell(1, continuation);
        }
        ResultHolder holder = (ResultHolder) continuation;
        AtomicReferenceFieldUpdater resultUpdater = ResultHolder.resultUpdater;
        SuspendCell result = null;
        SuspendCell suspendCell;
        while (true) {
            Object state = resultUpdater.get(holder);
            // No result yet: the state is set to EMPTY and the method ends up creating a new cell.
            if (state == null) {
                ResultHolder.resultUpdater.set(holder, EmptyValue.EMPTY);
                suspendCell = null;
                break;
            }
            if (state instanceof SuspendCell) {
                AtomicReferenceFieldUpdater claimUpdater = ResultHolder.resultUpdater;
                Marker claimed = EmptyValue.EMPTY;
                int swapped;
                while (true) {
                    // Claims a cached cell by swapping it for EMPTY. When the swap fails because
                    // the state changed, the outer loop reads the new state again rather than
                    // trusting the old one.
                    if (claimUpdater.compareAndSet(holder, state, claimed)) {
                        swapped = 1;
                        break;
                    }
                    if (claimUpdater.get(holder) != state) {
                        swapped = 0;
                        break;
                    }
                }
                if (swapped != 0) {
                    suspendCell = (SuspendCell) state;
                    break;
                }
                continue;
            }
            // EMPTY or a Throwable falls through and the loop reads the state again; any other
            // value is treated as corrupt and throws.
            if (state != EmptyValue.EMPTY && !(state instanceof Throwable)) {
                throw new IllegalStateException(("Inconsistent state " + state).toString());
            }
        }
        if (suspendCell != null) {
            AtomicReferenceFieldUpdater stateUpdater = SuspendCell.stateUpdater;
            Object state = stateUpdater.get(suspendCell);
            // A claimed cell whose state records a cancellation cause is cleaned up and not
            // reused, so a new cell is returned instead.
            if (state instanceof CancelInfo && ((CancelInfo) state).cause != null) {
                suspendCell.cleanup();
                reusable = 0;
            } else {
                // Resets the claimed cell's counter and state so it can be handed out again as the
                // result.
                SuspendCell.countUpdater.set(suspendCell, 536870911);
                stateUpdater.set(suspendCell, Sentinels.EMPTY_STATE);
            }
            if (reusable != 0) {
                result = suspendCell;
            }
            if (result != null) {
                return result;
            }
        }
        return new SuspendCell(2, continuation);
    }

    public static final ListenerHolder getListenerHolder(View view) {
        // Lazily attaches one holder per view under a fixed tag id, so repeated calls on the same
        // view return the same holder.
        ListenerHolder tag = (ListenerHolder) view.getTag(R.id.pooling_container_listener_holder_tag);
        if (tag == null) {
            tag = new ListenerHolder();
            view.setTag(R.id.pooling_container_listener_holder_tag, tag);
        }
        return tag;
    }

    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        // Each registered handler gets the exception. A handler that throws does not stop the
        // others; its failure is reported on its own.
        for (CoroutineErrorHandler handler : (List<CoroutineErrorHandler>) HandlerRegistry.HANDLERS) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable handlerError) {
                Throwable reported;
                // When the handler rethrew the same exception it is reported as is; otherwise the
                // handler's failure is wrapped and the original exception is attached as
                // suppressed so neither is lost.
                if (exception == handlerError) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                    ListUtils.addSuppressed(reported, exception);
                }
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
            }
        }
        try {
            // Adds the coroutine context as suppressed diagnostic detail; a failure while
            // attaching it is ignored so the report below still happens.
            ListUtils.addSuppressed(exception, new ContextDiagnosticException(context));
        } catch (Throwable ignored) {}
        Thread thread = Thread.currentThread();
        // After every handler has run, the exception always reaches the current thread's
        // uncaught-exception handler.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    public static final boolean isClickableOrScrollable(SemanticsNode semanticsNode) {
        // True when the node's configuration holds either a collection-info value or a
        // selectable-group value, whatever their contents.
        return AppHelpers.getKeyedValue(semanticsNode.getConfig(), SemanticsProperties.COLLECTION_INFO) != null
                || AppHelpers.getKeyedValue(semanticsNode.getConfig(), SemanticsProperties.SELECTABLE_GROUP) != null;
    }

    public static final void throwDuplicateDefinition(ExceptionFactory factory, String mapping) {
        try {
            NullChecks.checkParameter("factory", factory);
            NullChecks.checkParameter("mapping", mapping);
            StringBuilder stringBuilder = Strings.newBuilder("Already existing definition for ");
            stringBuilder.append(factory.name);
            stringBuilder.append(" at ");
            stringBuilder.append(mapping);
            // Always throws; the message reads "Already existing definition for <factory name> at
            // <mapping>".
            throw new DefaultMessageException(stringBuilder.toString());
        } catch (Throwable thrown) {
            // rethrow passes the exception on unchanged, including the one just thrown above, so
            // callers see the original type.
            throw rethrow(thrown);
        }
    }

    public static final int roundToInt(float f) {
        // NaN has no integer value, so it is rejected; other values follow Math.round, for example
        // 2.5f gives 3 and -2.5f gives -2, and infinities clamp to the int limits.
        if (Float.isNaN(f)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(f);
    }

    public static final void collectSelectionBounds(Bounds bounds, SemanticsNode semanticsNode) {
        // A node that already carries collection info gets a zero span and nothing is counted from
        // its children.
        if ((CollectionInfo) AppHelpers.getKeyedValue(semanticsNode.getConfig(), SemanticsProperties.COLLECTION_INFO) != null) {
            bounds.setSpan(Bounds.Span.create(0, 0, 0));
            return;
        }
        ArrayList list = new ArrayList<>();
        if (AppHelpers.getKeyedValue(semanticsNode.getConfig(), SemanticsProperties.SELECTABLE_GROUP) != null) {
            List children = semanticsNode.getChildren(false);
            int size = children.size();
            for (int i = 0; i < size; i++) {
                SemanticsNode child = (SemanticsNode) children.get(i);
                // Counts children that have the SELECTED key at all, whether its value is true or
                // false.
                if (child.getConfig().contains(SemanticsProperties.SELECTED)) {
                    list.add(child);
                }
            }
        }
        boolean empty = list.isEmpty();
        int one = 1;
        if (!empty) {
            boolean horizontal = isWithinThreshold(list);
            // Items laid out side by side give a span with 1 first and the count second; otherwise
            // the count comes first. Three selectable children in a row give (1, 3, 0), in a
            // column (3, 1, 0).
            bounds.setSpan(Bounds.Span.create(horizontal ? 1 : list.size(), horizontal ? list.size() : one, 0));
        }
    }

    public static final void collectTraversalInfo(Bounds bounds, SemanticsNode semanticsNode) {
        Role role = (Role) AppHelpers.getKeyedValue(semanticsNode.getConfig(), SemanticsProperties.ROLE);
        int zero = 0;
        if (role != null) {
            SemanticsConfiguration semanticsConfiguration = semanticsNode.getConfig();
            SemanticsKey<Boolean> semanticsKey = SemanticsProperties.SELECTED;
            ConstantFalseAlt constantFalseAlt = ConstantFalseAlt.INSTANCE;
            semanticsConfiguration.getClass();
            NullChecks.checkParameter("key", semanticsKey);
            Object object = semanticsConfiguration.values.get(semanticsKey);
            // Any node with a role gets a zero extent carrying its selected flag, which defaults
            // to false when the key is absent.
            bounds.setExtent(Bounds.Extent.create(0, 0, 0, 0, (Boolean) (object == null ? constantFalseAlt.value() : object)));
        }
        SemanticsNode parent = semanticsNode.getParent();
        if (parent == null) {
            return;
        }
        if (AppHelpers.getKeyedValue(parent.getConfig(), SemanticsProperties.SELECTABLE_GROUP) != null) {
            CollectionInfo collectionInfo = (CollectionInfo) AppHelpers.getKeyedValue(parent.getConfig(),
                    SemanticsProperties.COLLECTION_INFO);
            // Only children with the SELECTED key get a position within a selectable-group parent;
            // others keep whatever extent was set above.
            if (!semanticsNode.getConfig().contains(SemanticsProperties.SELECTED)) {
                return;
            }
            ArrayList list = new ArrayList<>();
            List children = parent.getChildren(false);
            int size = children.size();
            int position = 0;
            for (int i = 0; i < size; i++) {
                SemanticsNode child = (SemanticsNode) children.get(i);
                if (child.getConfig().contains(SemanticsProperties.SELECTED)) {
                    list.add(child);
                    // The position is the number of selected siblings placed before this one. The
                    // node itself is in the list but never counts toward its own position.
                    if (child.metadata.placeOrder < semanticsNode.metadata.placeOrder) {
                        position++;
                    }
                }
            }
            if (!list.isEmpty()) {
                boolean horizontal = isWithinThreshold(list);
                // The position goes into the column for a horizontal group and the row otherwise.
                // For three siblings with place orders 0, 1 and 2 laid out in a row, the node with
                // order 2 gets row 0, column 2.
                int rowIndex = horizontal ? 0 : position;
                int columnIndex = horizontal ? position : zero;
                SemanticsConfiguration semanticsConfiguration = semanticsNode.getConfig();
                SemanticsKey<Boolean> semanticsKey = SemanticsProperties.SELECTED;
                ConstantFalse constantFalse = ConstantFalse.INSTANCE;
                semanticsConfiguration.getClass();
                NullChecks.checkParameter("key", semanticsKey);
                Object object = semanticsConfiguration.values.get(semanticsKey);
                bounds.setExtent(Bounds.Extent.create(rowIndex, 1, columnIndex, 1,
                        (Boolean) (object == null ? constantFalse.value() : object)));
            }
        }
    }

    public static final void multiplyMatrices4x4(float[] target, float[] other) {
        // All sixteen products are computed before any write because each one reads target;
        // writing target[0] early would corrupt the products that still need the old first row.
        // The result is other times target, row-major, stored back into target.
        float f = multiplyRowByColumn(other, 0, target, 0);
        float f2 = multiplyRowByColumn(other, 0, target, 1);
        float f3 = multiplyRowByColumn(other, 0, target, 2);
        float f4 = multiplyRowByColumn(other, 0, target, 3);
        float f5 = multiplyRowByColumn(other, 1, target, 0);
        float f6 = multiplyRowByColumn(other, 1, target, 1);
        float f7 = multiplyRowByColumn(other, 1, target, 2);
        float f8 = multiplyRowByColumn(other, 1, target, 3);
        float f9 = multiplyRowByColumn(other, 2, target, 0);
        float f10 = multiplyRowByColumn(other, 2, target, 1);
        float f11 = multiplyRowByColumn(other, 2, target, 2);
        float f12 = multiplyRowByColumn(other, 2, target, 3);
        float f13 = multiplyRowByColumn(other, 3, target, 0);
        float f14 = multiplyRowByColumn(other, 3, target, 1);
        float f15 = multiplyRowByColumn(other, 3, target, 2);
        float f16 = multiplyRowByColumn(other, 3, target, 3);
        target[0] = f;
        target[1] = f2;
        target[2] = f3;
        target[3] = f4;
        target[4] = f5;
        target[5] = f6;
        target[6] = f7;
        target[7] = f8;
        target[8] = f9;
        target[9] = f10;
        target[10] = f11;
        target[11] = f12;
        target[12] = f13;
        target[13] = f14;
        target[14] = f15;
        target[15] = f16;
    }

    public static androidx.lifecycle.h_2 asLiveData(Flow flow) {
        EmptyContext context = EmptyContext.INSTANCE;
        // Wraps the flow in h_2 with the empty context, 5000L and a block built from the flow; the
        // flow itself must not be null.
        NullChecks.checkReceiver("$this$asLiveData", flow);
        androidx.lifecycle.m_2 block = new androidx.lifecycle.m_2(flow, null);
        return new androidx.lifecycle.h_2<>(context, 5000L, block);
    }

    // True when the summed horizontal spacing of the nodes exceeds the vertical spacing.
    public static final boolean isWithinThreshold(ArrayList list) {
        int size = list.size();
        boolean result = true;
        // With fewer than two nodes there is no spacing to compare, so the answer is true.
        if (size < 2) {
            return true;
        }
        List deltas;
        if (list.size() != 0 && list.size() != 1) {
            ArrayList collected = new ArrayList<>();
            deltas = collected;
            Object previous = list.get(0);
            // b_2.s supplies the last index, so the loop visits each consecutive pair once, giving
            // one delta fewer than there are nodes.
            int lastIndex = androidx.navigation.fragment.b_2.s(list);
            int i = 0;
            while (i < lastIndex) {
                i++;
                Object current = list.get(i);
                SemanticsNode currentNode = (SemanticsNode) current;
                SemanticsNode previousNode = (SemanticsNode) previous;
                // Each delta stores the absolute x and y distance between neighbouring node
                // positions packed into one long.
                long packed = AppUtils.encodeXY(
                        Math.abs(PackedOffset.x(previousNode.getPosition().toPacked())
                                - PackedOffset.x(currentNode.getPosition().toPacked())),
                        Math.abs(PackedOffset.y(previousNode.getPosition().toPacked())
                                - PackedOffset.y(currentNode.getPosition().toPacked())));
                collected.add(new PackedOffset(packed));
                previous = current;
            }
        } else {
            deltas = EmptyList.INSTANCE;
        }
        long total;
        if (deltas.size() == 1) {
            total = ((PackedOffset) Lists.first(deltas)).packed;
        } else {
            if (deltas.isEmpty()) {
                throw new UnsupportedOperationException("Empty collection can't be reduced.");
            }
            Object accumulated = Lists.first(deltas);
            int lastIndex = androidx.navigation.fragment.b_2.s(deltas);
            if (1 <= lastIndex) {
                int i = 1;
                while (true) {
                    long packed = ((PackedOffset) deltas.get(i)).packed;
                    // Deltas are summed component-wise. Nodes at (0,0), (100,5) and (200,8) give
                    // deltas (100,5) and (100,3), total (200,8), and since 8 is below 200 the
                    // result is true.
                    long sum = PackedOffset.add(((PackedOffset) accumulated).packed, packed);
                    accumulated = new PackedOffset(sum);
                    if (i == lastIndex) {
                        break;
                    }
                    i++;
                }
            }
            total = ((PackedOffset) accumulated).packed;
        }
        float totalX = PackedOffset.x(total);
        // Equal totals, such as nodes on a 45-degree diagonal, return false.
        return !(PackedOffset.y(total) < totalX) ? false : result;
    }

    public static final void checkElementIndex(int index, int size) {
        // Element indexes must address an existing item: for size 3 only 0 to 2 pass.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(StringFormatter.format("index: ", index, ", size: ", size));
        }
    }

    public static final void checkPositionIndex(int index, int size) {
        // Position indexes may also equal the size, as for inserting at the end: for size 3 the
        // values 0 to 3 pass.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(StringFormatter.format("index: ", index, ", size: ", size));
        }
    }

    public static final void checkRangeBounds(int fromIndex, int toIndex, int size) {
        // Out-of-range bounds are checked first and give IndexOutOfBoundsException; only in-range
        // but reversed bounds, such as 4 to 2 with size 5, give IllegalArgumentException.
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException(StringFormatter.format("fromIndex: ", fromIndex, " > toIndex: ", toIndex));
        }
    }

    public static BoringLayout buildBoringLayout(CharSequence charSequence, TextPaint textPaint, int width,
            BoringLayout.Metrics metrics, Layout.Alignment alignment, boolean includePadding, boolean useFallbackLineSpacing,
            TextUtils.TruncateAt truncateAt, int ellipsizedWidth) {
        BoringLayout layout;
        NullChecks.checkParameter("text", charSequence);
        NullChecks.checkParameter("paint", textPaint);
        NullChecks.checkParameter("alignment", alignment);
        // Both widths must be non-negative; zero is allowed.
        boolean widthValid = width >= 0;
        if (!widthValid) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        boolean ellipsizedWidthValid = ellipsizedWidth >= 0;
        if (!ellipsizedWidthValid) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // The modern builder also receives useFallbackLineSpacing; the legacy builder has no such
        // parameter and ignores it. Both use a spacing multiplier of 1 and no extra spacing.
        if (Platform.isModernLayoutSupported()) {
            layout = StaticLayoutBuilder.build(charSequence, textPaint, width, alignment, 1.0f, 0.0f, metrics,
                    includePadding, useFallbackLineSpacing, truncateAt, ellipsizedWidth);
        } else {
            layout = LegacyLayoutBuilder.build(charSequence, textPaint, width, alignment, 1.0f, 0.0f, metrics,
                    includePadding, truncateAt, ellipsizedWidth);
        }
        return layout;
    }

    public static Typeface resolveTypeface(String familyName, FontWeight fontWeight, int style) {
        boolean italic = true;
        // Style 0 with normal weight and no family name needs no custom typeface, so the shared
        // default is returned.
        if (style == 0 && NullChecks.areEqual(fontWeight, FontWeight.NORMAL)
                && (familyName == null || familyName.length() == 0)) {
            Typeface typeface = Typeface.DEFAULT;
            NullChecks.checkExpressionValue("DEFAULT", typeface);
            return typeface;
        }
        // A null family starts from the default typeface; italic is requested only for style 1, so
        // any other style value gives upright text at the requested weight.
        Typeface typeface = Typeface.create(familyName == null ? Typeface.DEFAULT : Typeface.create(familyName, 0),
                fontWeight.weight, style != 1 ? false : italic);
        NullChecks.checkExpressionValue("create(\n            fami\u2026ontStyle.Italic\n        )", typeface);
        return typeface;
    }

    public static final float multiplyRowByColumn(float[] left, int row, float[] right, int column) {
        // Row-major 4x4 layout: row r starts at r*4 and column c is every fourth element from c.
        // Row 1, column 2 takes the dot product of left[4..7] with right[2], right[6], right[10]
        // and right[14].
        int rowStart = row * 4;
        float sum = left[rowStart + 0] * right[0 + column];
        float sum2 = left[rowStart + 1] * right[4 + column] + sum;
        float sum3 = left[rowStart + 2] * right[8 + column] + sum2;
        return left[rowStart + 3] * right[12 + column] + sum3;
    }

    // Escapes a byte sequence with C-style escapes and octal for non-printable bytes.
    public static String escapeBytes(ByteSequence bytes) {
        StringBuilder builder = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte value = bytes.byteAt(i);
            // The values 34, 39 and 92 are the ASCII double quote, single quote and backslash,
            // each written with a leading backslash.
            if (value != 34) {
                if (value != 39) {
                    if (value != 92) {
                        switch (value) {
                            case 7:
                                builder.append("\\a");
                                break;
                            case 8:
                                builder.append("\\b");
                                break;
                            case 9:
                                builder.append("\\t");
                                break;
                            case 10:
                                builder.append("\\n");
                                break;
                            case 11:
                                builder.append("\\v");
                                break;
                            case 12:
                                builder.append("\\f");
                                break;
                            case 13:
                                builder.append("\\r");
                                break;
                            default:
                                // Printable ASCII from space to tilde is copied as is.
                                if (value >= 32 && value <= 126) {
                                    builder.append((char) value);
                                    break;
                                }
                                // Any other byte becomes a backslash and three octal digits taken
                                // from its low eight bits. Byte 1 gives \001, and byte -1, whose
                                // low bits are 0xFF, gives \377 because the masks drop the sign
                                // extension.
                                builder.append('\\');
                                builder.append((char) ((value >>> 6 & 3) + 48));
                                builder.append((char) ((value >>> 3 & 7) + 48));
                                builder.append((char) ((value & 7) + 48));
                                break;
                        }
                    } else {
                        builder.append("\\\\");
                    }
                } else {
                    builder.append("\\'");
                }
            } else {
                builder.append("\\\"");
            }
        }
        return builder.toString();
    }

    public void setFrameCompat(View view, int left, int top, int right, int bottom) {
        // The lookup runs once; the flag is set even after NoSuchMethodException, so later calls
        // skip straight to the cached, possibly null, method.
        if (!setFrameLookedUp) {
            try {
                Class<View> viewClass = View.class;
                Class[] parameterTypes = new Class[4];
                Class<Integer> intClass = int.class;
                parameterTypes[0] = intClass;
                parameterTypes[1] = intClass;
                parameterTypes[2] = intClass;
                parameterTypes[3] = intClass;
                (MiscUtils.setFrameMethod = viewClass.getDeclaredMethod("setFrame", parameterTypes)).setAccessible(true);
            } catch (NoSuchMethodException noSuchMethodException) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", noSuchMethodException);
            }
            setFrameLookedUp = true;
        }
        Method method = MiscUtils.setFrameMethod;
        // When the method was not found the call does nothing.
        if (method != null) {
            try {
                method.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException illegalAccessException) {
            } catch (InvocationTargetException invocationTargetException) {
                // Failures thrown inside setFrame are rethrown with their own cause; access
                // failures are ignored.
                throw new RuntimeException(invocationTargetException.getCause());
            }
        }
    }

    public void setViewFlagsCompat(View view, int visibility) {
        if (!viewFlagsLookedUp) {
            try {
                (MiscUtils.viewFlagsField = View.class.getDeclaredField("mViewFlags")).setAccessible(true);
            } catch (NoSuchFieldException noSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            viewFlagsLookedUp = true;
        }
        Field field = MiscUtils.viewFlagsField;
        if (field != null) {
            try {
                int flags = field.getInt(view);
                // Clears the two bits in 0xc, the mask covering View.INVISIBLE (4) and View.GONE
                // (8), then adds the given visibility while keeping every other flag. Flags 0x15
                // with visibility 8 become 0x11 | 8 = 0x19.
                MiscUtils.viewFlagsField.setInt(view, visibility | flags & ~0xc);
            } catch (IllegalAccessException illegalAccessException) {
            }
        }
    }

    @Override
    public Typeface createTypeface(FontFamily fontFamily, FontWeight fontWeight, int style) {
        NullChecks.checkParameter("name", fontFamily);
        NullChecks.checkParameter("fontWeight", fontWeight);
        return resolveTypeface(fontFamily.name, fontWeight, style);
    }

    @Override
    public void logDebug(String tag, String message) {
        NullChecks.checkParameter("tag", tag);
        NullChecks.checkParameter("message", message);
        Log.d(tag, message);
    }

    @Override
    public SettingsData parse(AppUtils timeProvider, JSONObject json) {
        try {
            json.optInt("settings_version", 0);
            // The cache duration is in seconds and defaults to 3600.
            int cacheDuration = json.optInt("cache_duration", 3600);
            JSONObject app = json.getJSONObject("app");
            // These values are not kept, but getString throws JSONException when a key is missing,
            // so each must be present for the parse to succeed.
            app.getString("status");
            app.getString("url");
            app.getString("reports_url");
            app.getString("ndk_reports_url");
            app.optBoolean("update_required", false);
            SessionOptions sessionOptions = new SessionOptions(0);
            // The session and features objects are required; only their counters and flags fall
            // back to defaults, 8 events and true.
            int maxEvents = json.getJSONObject("session").optInt("max_custom_exception_events", 8);
            ExceptionEventLimit eventLimit = new ExceptionEventLimit(maxEvents);
            boolean collectReports = json.getJSONObject("features").optBoolean("collect_reports", true);
            FeatureConfig featureConfig = new FeatureConfig(collectReports);
            long duration = cacheDuration;
            long expiresAt;
            if (json.has("expires_at")) {
                expiresAt = json.optLong("expires_at");
            } else {
                timeProvider.getClass();
                // Without an explicit expiry the settings expire cache_duration seconds from now;
                // the default 3600 gives the current time plus 3,600,000 ms.
                expiresAt = duration * 1000L + System.currentTimeMillis();
            }
            return new SettingsData(expiresAt, sessionOptions, eventLimit, featureConfig);
        } catch (Throwable thrown) {
            // JSON errors and other failures leave through rethrow unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }

    // Collapses repeated frame cycles, keeping at most ten repetitions of each.
    @Override
    public StackTraceElement[] sanitizeStackTrace(StackTraceElement[] elements) {
        HashMap map = new HashMap<>();
        StackTraceElement[] trimmed = new StackTraceElement[elements.length];
        int count = 0;
        int repeats = 1;
        int next;
        for (int index = 0; index < elements.length; index = next + 1) {
            StackTraceElement element = elements[index];
            // The map holds the most recent index at which each element was seen, which marks
            // where a possible repeated cycle began.
            Integer previousIndex = (Integer) map.get(element);
            handled: {
                if (previousIndex != null) {
                    int previous = previousIndex;
                    int cycleLength = index - previous;
                    int matches;
                    compare: {
                        // A cycle counts as repeated only when the whole next run of the same
                        // length fits in the array and matches element by element.
                        if (index + cycleLength <= elements.length) {
                            int offset = 0;
                            while (true) {
                                if (offset >= cycleLength) {
                                    matches = 1;
                                    break compare;
                                }
                                if (!elements[previous + offset].equals(elements[index + offset])) {
                                    break;
                                }
                                offset++;
                            }
                        }
                        matches = 0;
                    }
                    if (matches != 0) {
                        int length = index - previousIndex.intValue();
                        // Once ten repetitions have been copied, further matching cycles are
                        // skipped, which is where the trace shrinks.
                        if (repeats < 10) {
                            System.arraycopy(elements, index, trimmed, count, length);
                            count += length;
                            repeats++;
                        }
                        length--;
                        // Jumps past the matched cycle; the loop's increment lands on the first
                        // element after it.
                        next = length + index;
                        break handled;
                    }
                }
                // An element that does not start a repeated cycle is kept and the repetition count
                // restarts at 1.
                trimmed[count] = elements[index];
                count++;
                next = index;
                repeats = 1;
            }
            map.put(element, index);
        }
        StackTraceElement[] result = new StackTraceElement[count];
        System.arraycopy(trimmed, 0, result, 0, count);
        // The original array is returned when nothing was dropped. For A, B, A, B, A, B, C every
        // element is kept because there are only three repetitions.
        if (count < elements.length) {
            return result;
        }
        return elements;
    }

    @Override
    public Typeface createTypefaceForWeight(FontWeight fontWeight, int style) {
        NullChecks.checkParameter("fontWeight", fontWeight);
        return resolveTypeface(null, fontWeight, style);
    }

    @Override
    public Object createLiveObject() {
        // Each call returns a new, separate cache.
        return new ConcurrentCache<>();
    }

    @Override
    public Object registerComponent(ComponentRegistrar registrar) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0$AnalyticsConnectorRegistrar(registrar);
    }

    @Override
    public void release() {
    }

    @Override
    public void onView(View view) {
    }

    @Override
    public void reset() {
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure turns this cast into a no-op, so any Throwable, checked or not, is
        // thrown unchanged. The RuntimeException return type lets callers write throw rethrow(x),
        // which tells the compiler the path ends.
        throw (T) thrown;
    }
}
