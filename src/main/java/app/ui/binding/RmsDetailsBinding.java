/*
 * Binds a detail card holding three title and content text pairs. bind checks an arrow image and
 * the six text views by id in order, and throws with the first missing one's resource name. The
 * constructor then publishes each pair under several alias fields, so one card can serve any of
 * those roles.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.belredor.eostoolspro.R;

import app.helpers.AppUtils;

public final class RmsDetailsBinding implements ViewBinding {
    public final CardView root;
    public final TextView content1;
    public final TextView content2;
    public final TextView content3;
    public final TextView title1;
    public final TextView title2;
    public final TextView title3;
    /** The same titles and contents under the names the position cards use (location, accuracy, differential). */
    public final TextView latitudeLabel, longitudeLabel, ellipHeightLabel, latitudeValue, longitudeValue, altitudeValue;
    public final TextView hrmsLabel, satsLabel, magDecLabel, hrmsValue, satsValue, accuracyValue;
    public final TextView diffStatusLabel, diffAgeLabel, diffIdLabel, qualityValue, diffAgeValue, diffIdValue;

    public RmsDetailsBinding(CardView root, TextView content1, TextView content2, TextView content3, TextView title1,
            TextView title2, TextView title3) {
        this.root = root;
        this.content1 = content1;
        this.content2 = content2;
        this.content3 = content3;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        // Each alias is the same TextView object, so setting text through latitudeValue also
        // changes what hrmsValue and qualityValue show. title1 and content1 back the first row of
        // every role, title2 and content2 the second, and title3 and content3 the third.
        this.latitudeLabel = this.hrmsLabel = this.diffStatusLabel = title1;
        this.longitudeLabel = this.satsLabel = this.diffAgeLabel = title2;
        this.ellipHeightLabel = this.magDecLabel = this.diffIdLabel = title3;
        this.latitudeValue = this.hrmsValue = this.qualityValue = content1;
        this.longitudeValue = this.satsValue = this.diffAgeValue = content2;
        this.altitudeValue = this.accuracyValue = this.diffIdValue = content3;
    }

    /**
     * Called by BluetoothInfoBinding.bind once for each of its three detail cells, with the cell
     * view found there.
     */
    public static RmsDetailsBinding bind(View view) {
        var missingId = R.id.arrowRms;
        // The arrow image is only checked for presence and is not kept, but its absence still
        // fails the bind.
        if (((ImageView) AppUtils.findChildViewById(view, R.id.arrowRms)) != null) {
            missingId = R.id.detailsContent1;
            var content1 = (TextView) AppUtils.findChildViewById(view, R.id.detailsContent1);
            if (content1 != null) {
                missingId = R.id.detailsContent2;
                var content2 = (TextView) AppUtils.findChildViewById(view, R.id.detailsContent2);
                if (content2 != null) {
                    missingId = R.id.detailsContent3;
                    var content3 = (TextView) AppUtils.findChildViewById(view, R.id.detailsContent3);
                    if (content3 != null) {
                        missingId = R.id.detailsTitle1;
                        // Titles are looked up after all three contents, so a card lacking both
                        // content3 and title1 reports detailsContent3.
                        var title1 = (TextView) AppUtils.findChildViewById(view, R.id.detailsTitle1);
                        if (title1 != null) {
                            missingId = R.id.detailsTitle2;
                            var title2 = (TextView) AppUtils.findChildViewById(view, R.id.detailsTitle2);
                            if (title2 != null) {
                                missingId = R.id.detailsTitle3;
                                var title3 = (TextView) AppUtils.findChildViewById(view, R.id.detailsTitle3);
                                if (title3 != null) {
                                    // The root is cast to CardView, so bind requires the card
                                    // itself as the view passed in.
                                    return new RmsDetailsBinding((CardView) view, content1, content2, content3, title1, title2, title3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the lookup that just failed, for example R.id.detailsTitle2
        // when all contents and the first title exist.
        var resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
