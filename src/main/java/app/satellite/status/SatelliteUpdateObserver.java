/*
 * The host fragment's selectedIndex field is used as shared state: it holds a hash of the last
 * Position drawn, so repeated deliveries of unchanged data skip all view work. Each redraw finds
 * its views under rootView. It fills the seven constellation rows in a fixed order through the
 * host's populateSatelliteRow, taking colours from context. Failures inside the redraw are caught
 * and printed, so they never leave onChanged.
 */
package app.satellite.status;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.parser.Position;
import com.belredor.eostoolspro.parser.gsv.SatelliteType;
import com.belredor.eostoolspro.parser.gsv.Satellites;
import com.belredor.eostoolspro.ui.view.SatelliteCircleMapView;

import app.ui.indicator.UiUtils;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Redraws the satellite map, the used and in-view totals, and one row per constellation when a
 * Position arrives whose satellite map and in-use hash differs from the last one drawn.
 */
public final class SatelliteUpdateObserver implements Observer {
    /**
     * Used only to look up each constellation's colour.
     */
    public final Context context;
    /**
     * Provides the string resources and populateSatelliteRow. Its selectedIndex field is read and
     * written here as the last-drawn hash.
     */
    public final SatelliteStatusFragment host;
    /**
     * Root under which every view id in the redraw is looked up.
     */
    public final View rootView;

    public SatelliteUpdateObserver(SatelliteStatusFragment satelliteStatusFragment, View view, Context context) {
        this.host = satelliteStatusFragment;
        this.rootView = view;
        this.context = context;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast sits before the try block, so a value that is not a Position throws
        // ClassCastException out of onChanged. A null value passes the cast and fails inside the
        // try at getSatellites, where it is caught.
        Position position = (Position) obj;
        SatelliteStatusFragment satelliteStatusFragment = this.host;
        // Kotlin's checkNotNullParameter throws if the value is null. Because these are final
        // fields, a null passed to the constructor only surfaces here, on the first update.
        Intrinsics.checkNotNullParameter(satelliteStatusFragment, "this$0");
        View view = this.rootView;
        Intrinsics.checkNotNullParameter(view, "$view");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        try {
            Map<SatelliteType, Satellites> satellites = position.getSatellites();
            // Objects.hash(a, b) equals 961 + 31*a.hashCode() + b.hashCode(), with 0 used for
            // null. For example, hashes 2 and 5 give 961 + 62 + 5 = 1028. Two different states
            // that collide on the same value are treated as unchanged.
            int hash = Objects.hash(satellites, position.getActiveSatellites());
            // Only redraw when the satellite map or the satellites in use have changed since the last update.
            if (hash != satelliteStatusFragment.selectedIndex) {
                // The hash is recorded before any drawing. If a later step throws, the same data
                // is not drawn again until the hash changes.
                satelliteStatusFragment.selectedIndex = hash;
                ((SatelliteCircleMapView) view.findViewById(R.id.satelliteMapView)).setSatellites(CollectionsKt.toList(satellites.values()));
                // Sums over every constellation present: i2 counts the satellites in use, as
                // judged against the active list, and i3 counts those in view. Example: GPS with 8
                // in view and 5 in use, plus Galileo with 6 in view and 3 in use, gives i2 = 8 and
                // i3 = 14.
                Iterator<Satellites> it = satellites.values().iterator();
                int i2 = 0;
                int i3 = 0;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Satellites next = it.next();
                    i2 += next.getSatsInUse(position.getActiveSatellites()).size();
                    i3 += next.getInViewCount();
                }
                int i4 = R.id.usedView;
                ((TextView) view.findViewById(i4).findViewById(R.id.count)).setText(String.valueOf(i2));
                int i5 = R.id.inViewView;
                ((TextView) view.findViewById(i5).findViewById(R.id.count)).setText(String.valueOf(i3));
                // A constellation missing from the map makes satellites.get return null, and that
                // null is passed on to populateSatelliteRow unchanged; the same holds for every
                // row below.
                View findViewById = view.findViewById(R.id.sbasItem);
                Intrinsics.checkNotNullExpressionValue(findViewById, "view.sbasItem");
                // Fragment.getString throws IllegalStateException when the fragment is not
                // attached to a context. Here that is caught below, which also leaves this and the
                // later rows undrawn.
                String string = satelliteStatusFragment.getString(R.string.satellite_sbas_type);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.satellite_sbas_type)");
                SatelliteType satelliteType = SatelliteType.SBAS;
                satelliteStatusFragment.populateSatelliteRow(findViewById, string, UiUtils.satelliteColor(satelliteType, context), satelliteType, satellites.get(satelliteType), position.getActiveSatellites());
                View findViewById2 = view.findViewById(R.id.gpsItem);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "view.gpsItem");
                String string2 = satelliteStatusFragment.getString(R.string.satellite_gps_type);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.satellite_gps_type)");
                SatelliteType satelliteType2 = SatelliteType.GPS;
                satelliteStatusFragment.populateSatelliteRow(findViewById2, string2, UiUtils.satelliteColor(satelliteType2, context), satelliteType2, satellites.get(satelliteType2), position.getActiveSatellites());
                View findViewById3 = view.findViewById(R.id.glonassItem);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "view.glonassItem");
                String string3 = satelliteStatusFragment.getString(R.string.satellite_glonass_type);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.satellite_glonass_type)");
                SatelliteType satelliteType3 = SatelliteType.Glonass;
                satelliteStatusFragment.populateSatelliteRow(findViewById3, string3, UiUtils.satelliteColor(satelliteType3, context), satelliteType3, satellites.get(satelliteType3), position.getActiveSatellites());
                View findViewById4 = view.findViewById(R.id.galileoItem);
                Intrinsics.checkNotNullExpressionValue(findViewById4, "view.galileoItem");
                String string4 = satelliteStatusFragment.getString(R.string.satellite_galileo_type);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.satellite_galileo_type)");
                SatelliteType satelliteType4 = SatelliteType.Galileo;
                satelliteStatusFragment.populateSatelliteRow(findViewById4, string4, UiUtils.satelliteColor(satelliteType4, context), satelliteType4, satellites.get(satelliteType4), position.getActiveSatellites());
                View findViewById5 = view.findViewById(R.id.beiduoItem);
                Intrinsics.checkNotNullExpressionValue(findViewById5, "view.beiduoItem");
                String string5 = satelliteStatusFragment.getString(R.string.satellite_beidou_type);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.satellite_beidou_type)");
                SatelliteType satelliteType5 = SatelliteType.Beidou;
                satelliteStatusFragment.populateSatelliteRow(findViewById5, string5, UiUtils.satelliteColor(satelliteType5, context), satelliteType5, satellites.get(satelliteType5), position.getActiveSatellites());
                View findViewById6 = view.findViewById(R.id.qzssItem);
                Intrinsics.checkNotNullExpressionValue(findViewById6, "view.qzssItem");
                String string6 = satelliteStatusFragment.getString(R.string.satellite_qzss_type);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.satellite_qzss_type)");
                SatelliteType satelliteType6 = SatelliteType.QZSS;
                satelliteStatusFragment.populateSatelliteRow(findViewById6, string6, UiUtils.satelliteColor(satelliteType6, context), satelliteType6, satellites.get(satelliteType6), position.getActiveSatellites());
                View findViewById7 = view.findViewById(R.id.irnssItem);
                Intrinsics.checkNotNullExpressionValue(findViewById7, "view.irnssItem");
                String string7 = satelliteStatusFragment.getString(R.string.satellite_irnss_type);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.satellite_irnss_type)");
                // The NavIC type is drawn into the row and string named irnss.
                SatelliteType satelliteType7 = SatelliteType.NavIC;
                satelliteStatusFragment.populateSatelliteRow(findViewById7, string7, UiUtils.satelliteColor(satelliteType7, context), satelliteType7, satellites.get(satelliteType7), position.getActiveSatellites());
            }
        } catch (Exception e) {
            // Any exception stops the rest of the redraw and is printed to standard error. The
            // rows already filled keep their new contents and the others keep their old ones.
            e.printStackTrace();
        }
    }
}
