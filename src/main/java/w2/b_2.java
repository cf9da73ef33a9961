/*
 * Runs search suggestion queries for a SuggestionsAdapter through Android's Filter contract:
 * performFiltering queries on the filter's worker thread and wraps the cursor with its row count,
 * and publishResults hands a new cursor back to the adapter on the UI thread. The owner stored in
 * a is cast to SuggestionsAdapter in every method, so it must be one.
 */
package w2;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

public final class b_2 extends Filter {
    public a_2 a;

    public interface a_2 {
    }

    public b_2(a_2 owner) {
        this.a = owner;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        a_2 filterOwner = this.a;
        SuggestionsAdapter adapter = (SuggestionsAdapter) filterOwner;
        return adapter.d((Cursor) resultValue);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        Cursor runQueryOnBackgroundThread;
        SuggestionsAdapter adapter = (SuggestionsAdapter) this.a;
        // A null constraint is queried as the empty string.
        String charSequence = constraint == null ? "" : constraint.toString();
        // Only query while the owning view is actually shown
        if (adapter.C.getVisibility() != 0 || adapter.C.getWindowVisibility() != 0) {
            runQueryOnBackgroundThread = null;
        } else {
            try {
                runQueryOnBackgroundThread = adapter.h(adapter.D, charSequence);
                if (runQueryOnBackgroundThread != null) {
                    // Counting inside the try means an exception raised while reading the rows is
                    // caught and logged here too.
                    runQueryOnBackgroundThread.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                runQueryOnBackgroundThread = null;
            }
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        // A hidden view, a failed query or a null cursor all give count 0 and null values, which
        // publishResults then ignores.
        if (runQueryOnBackgroundThread != null) {
            filterResults.count = runQueryOnBackgroundThread.getCount();
            filterResults.values = runQueryOnBackgroundThread;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        Cursor currentCursor = ((w2.a_2) this.a).u;
        // Nothing to swap when there is no result or the adapter already holds it
        if (results.values == null || results.values == currentCursor) {
            return;
        }
        ((SuggestionsAdapter) this.a).c((Cursor) results.values);
    }
}
