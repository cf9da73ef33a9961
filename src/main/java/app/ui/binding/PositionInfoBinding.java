/*
 * Binds a position card's views. bind walks a fixed chain of child ids and requires every one to
 * exist, keeping the value views and a few containers as fields. Many row containers and labels
 * are only checked for presence and then dropped. The first missing id ends the walk with a
 * NullPointerException naming it. The view passed in must be a CardView; it becomes both rootCard
 * and topPanel, and getRoot returns it. The constructor only stores its arguments, so a binding
 * built directly skips all of bind's checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belredor.eostoolspro.R;

import app.helpers.AppUtils;

public final class PositionInfoBinding implements ViewBinding {
    /**
     * The card passed to bind, which getRoot returns; bind stores this same object in topPanel
     * too.
     */
    public final CardView rootCard;
    /**
     * The arrow image is the first view bind looks for, so a layout lacking it fails on this id
     * before any other is checked.
     */
    public final ImageView arrowIcon;
    /**
     * Kept as a field, unlike the per-row LinearLayout containers that bind only checks for and
     * then drops.
     */
    public final ConstraintLayout detailsContainer;
    /**
     * Value views come in pairs for diff age, diff status and hrms: one in the details area and
     * one with the TopPanel suffix. bind requires both of each pair.
     */
    public final TextView diffAgeValue;
    public final TextView diffAgeValueTopPanel;
    public final TextView diffIdValue;
    public final TextView diffStatusValue;
    public final TextView diffStatusValueTopPanel;
    /**
     * Unlike latitudeLabel, hrmsLabel and the other per-row labels that bind checks and drops,
     * ellipHeightLabel is kept as a field.
     */
    public final TextView ellipHeightLabel;
    public final TextView ellipHeightValue;
    public final TextView hrmsValue;
    public final TextView hrmsValueTopPanel;
    /**
     * Same object as rootCard, because bind passes its cast root for both parameters.
     */
    public final CardView topPanel;
    /**
     * Looked up by id inside the root and required, so it is a different view from topPanel.
     */
    public final ConstraintLayout infoTopPanelContainer;
    public final TextView latitudeValue;
    public final TextView longitudeValue;
    public final TextView magDecValue;
    /**
     * offsetInUseLabel, orthometricGeoidInfo and timestampLabel are also required by
     * BluetoothInfoBinding under the same ids.
     */
    public final TextView offsetInUseLabel;
    public final TextView orthometricGeoidInfo;
    public final TextView satsValue;
    public final TextView timestampLabel;

    /**
     * Stores each argument unchecked in the field of the same name. Nulls are accepted here, since
     * only bind verifies that views exist.
     */
    public PositionInfoBinding(CardView rootCard, ImageView arrowIcon, ConstraintLayout detailsContainer, TextView diffAgeValue, TextView diffAgeValueTopPanel, TextView diffIdValue, TextView diffStatusValue, TextView diffStatusValueTopPanel, TextView ellipHeightLabel, TextView ellipHeightValue, TextView hrmsValue, TextView hrmsValueTopPanel, CardView topPanel, ConstraintLayout infoTopPanelContainer, TextView latitudeValue, TextView longitudeValue, TextView magDecValue, TextView offsetInUseLabel, TextView orthometricGeoidInfo, TextView satsValue, TextView timestampLabel) {
        this.rootCard = rootCard;
        this.arrowIcon = arrowIcon;
        this.detailsContainer = detailsContainer;
        this.diffAgeValue = diffAgeValue;
        this.diffAgeValueTopPanel = diffAgeValueTopPanel;
        this.diffIdValue = diffIdValue;
        this.diffStatusValue = diffStatusValue;
        this.diffStatusValueTopPanel = diffStatusValueTopPanel;
        this.ellipHeightLabel = ellipHeightLabel;
        this.ellipHeightValue = ellipHeightValue;
        this.hrmsValue = hrmsValue;
        this.hrmsValueTopPanel = hrmsValueTopPanel;
        this.topPanel = topPanel;
        this.infoTopPanelContainer = infoTopPanelContainer;
        this.latitudeValue = latitudeValue;
        this.longitudeValue = longitudeValue;
        this.magDecValue = magDecValue;
        this.offsetInUseLabel = offsetInUseLabel;
        this.orthometricGeoidInfo = orthometricGeoidInfo;
        this.satsValue = satsValue;
        this.timestampLabel = timestampLabel;
    }

    /**
     * Returns a binding only if every required child exists. Ids are checked one at a time in the
     * nesting order below, and the first null result ends the walk, so only one missing view is
     * reported even when several are absent.
     */
    public static PositionInfoBinding bind(View view) {
        // missingId is updated right before every lookup, so when an if fails and control drops to
        // the end it holds the id that was not found. For example, with arrowIcon and
        // detailsContainer present but no diffAgeContainer, the walk stops at the third check and
        // the message names diffAgeContainer.
        var missingId = R.id.arrowIcon;
        // Casting null to ImageView succeeds, so the null check after the cast still works. A
        // found view of another type would throw ClassCastException instead of the missing-view
        // error.
        var arrowIcon = (ImageView) AppUtils.findChildViewById(view, R.id.arrowIcon);
        if (arrowIcon != null) {
            missingId = R.id.detailsContainer;
            // A missing detailsContainer is reported before any row check, since every row lookup
            // is nested inside this one.
            ConstraintLayout detailsContainer = (ConstraintLayout) AppUtils.findChildViewById(view, R.id.detailsContainer);
            if (detailsContainer != null) {
                // The diff age row needs a container, a label, a TopPanel label and a TopPanel
                // container, none of which is stored; only the two value views below are kept.
                missingId = R.id.diffAgeContainer;
                // The cast to LinearLayout means a view with this id but of another type fails
                // with ClassCastException rather than the missing-view message.
                if (((LinearLayout) AppUtils.findChildViewById(view, R.id.diffAgeContainer)) != null) {
                    missingId = R.id.diffAgeLabel;
                    // This is a presence-only check: the label is looked up to confirm the
                    // layout's shape, then the reference is dropped.
                    if (((TextView) AppUtils.findChildViewById(view, R.id.diffAgeLabel)) != null) {
                        missingId = R.id.diffAgeLabelTopPanel;
                        // The TopPanel label is checked before the TopPanel container, so a layout
                        // lacking both reports diffAgeLabelTopPanel.
                        if (((TextView) AppUtils.findChildViewById(view, R.id.diffAgeLabelTopPanel)) != null) {
                            missingId = R.id.diffAgeTopPanel;
                            if (((LinearLayout) AppUtils.findChildViewById(view, R.id.diffAgeTopPanel)) != null) {
                                missingId = R.id.diffAgeValue;
                                // diffAgeValue is kept; if it is absent, diffAgeValueTopPanel is
                                // never looked up.
                                TextView diffAgeValue = (TextView) AppUtils.findChildViewById(view, R.id.diffAgeValue);
                                if (diffAgeValue != null) {
                                    // If diffAgeValue exists but this one does not, the error
                                    // names diffAgeValueTopPanel. The order of these two lookups
                                    // decides which id a layout missing both reports.
                                    missingId = R.id.diffAgeValueTopPanel;
                                    TextView diffAgeValueTopPanel = (TextView) AppUtils.findChildViewById(view, R.id.diffAgeValueTopPanel);
                                    if (diffAgeValueTopPanel != null) {
                                        // Unlike diff age and diff status, the diff id row has no
                                        // TopPanel views, so only its container, label and one
                                        // value are checked.
                                        missingId = R.id.diffIdContainer;
                                        if (((LinearLayout) AppUtils.findChildViewById(view, R.id.diffIdContainer)) != null) {
                                            missingId = R.id.diffIdLabel;
                                            // With diffIdLabel absent, diffIdValue is never looked
                                            // up and the message names diffIdLabel.
                                            if (((TextView) AppUtils.findChildViewById(view, R.id.diffIdLabel)) != null) {
                                                missingId = R.id.diffIdValue;
                                                TextView diffIdValue = (TextView) AppUtils.findChildViewById(view, R.id.diffIdValue);
                                                if (diffIdValue != null) {
                                                    // The diff status row follows the diff age pattern:
                                                    // four presence checks, then the detail value and
                                                    // its TopPanel twin.
                                                    missingId = R.id.diffStatusContainer;
                                                    if (((LinearLayout) AppUtils.findChildViewById(view, R.id.diffStatusContainer)) != null) {
                                                        missingId = R.id.diffStatusLabel;
                                                        if (((TextView) AppUtils.findChildViewById(view, R.id.diffStatusLabel)) != null) {
                                                            missingId = R.id.diffStatusLabelTopPanel;
                                                            if (((TextView) AppUtils.findChildViewById(view, R.id.diffStatusLabelTopPanel)) != null) {
                                                                missingId = R.id.diffStatusTopPanel;
                                                                if (((LinearLayout) AppUtils.findChildViewById(view, R.id.diffStatusTopPanel)) != null) {
                                                                    missingId = R.id.diffStatusValue;
                                                                    // diffStatusValue and diffStatusValueTopPanel are
                                                                    // the only diff status views kept; the labels and
                                                                    // containers checked above are dropped.
                                                                    TextView diffStatusValue = (TextView) AppUtils.findChildViewById(view, R.id.diffStatusValue);
                                                                    if (diffStatusValue != null) {
                                                                        missingId = R.id.diffStatusValueTopPanel;
                                                                        TextView diffStatusValueTopPanel = (TextView) AppUtils.findChildViewById(view, R.id.diffStatusValueTopPanel);
                                                                        if (diffStatusValueTopPanel != null) {
                                                                            // The ellip height row has a container, a label and
                                                                            // a value, and here both the label and the value are
                                                                            // kept.
                                                                            missingId = R.id.ellipHeightContainer;
                                                                            if (((LinearLayout) AppUtils.findChildViewById(view, R.id.ellipHeightContainer)) != null) {
                                                                                missingId = R.id.ellipHeightLabel;
                                                                                // ellipHeightLabel is held in a local so it can be
                                                                                // passed to the constructor, whereas the other row
                                                                                // labels are only compared with null.
                                                                                TextView ellipHeightLabel = (TextView) AppUtils.findChildViewById(view, R.id.ellipHeightLabel);
                                                                                if (ellipHeightLabel != null) {
                                                                                    missingId = R.id.ellipHeightValue;
                                                                                    TextView ellipHeightValue = (TextView) AppUtils.findChildViewById(view, R.id.ellipHeightValue);
                                                                                    if (ellipHeightValue != null) {
                                                                                        // The hrms row repeats the four-check pattern with
                                                                                        // TopPanel views and keeps both value views.
                                                                                        missingId = R.id.hrmsContainer;
                                                                                        if (((LinearLayout) AppUtils.findChildViewById(view, R.id.hrmsContainer)) != null) {
                                                                                            missingId = R.id.hrmsLabel;
                                                                                            if (((TextView) AppUtils.findChildViewById(view, R.id.hrmsLabel)) != null) {
                                                                                                missingId = R.id.hrmsLabelTopPanel;
                                                                                                if (((TextView) AppUtils.findChildViewById(view, R.id.hrmsLabelTopPanel)) != null) {
                                                                                                    missingId = R.id.hrmsTopPanel;
                                                                                                    if (((LinearLayout) AppUtils.findChildViewById(view, R.id.hrmsTopPanel)) != null) {
                                                                                                        missingId = R.id.hrmsValue;
                                                                                                        // hrmsValue is looked up before hrmsValueTopPanel,
                                                                                                        // so a layout lacking both reports hrmsValue.
                                                                                                        TextView hrmsValue = (TextView) AppUtils.findChildViewById(view, R.id.hrmsValue);
                                                                                                        if (hrmsValue != null) {
                                                                                                            missingId = R.id.hrmsValueTopPanel;
                                                                                                            TextView hrmsValueTopPanel = (TextView) AppUtils.findChildViewById(view, R.id.hrmsValueTopPanel);
                                                                                                            if (hrmsValueTopPanel != null) {
                                                                                                                // The root is cast here, after the hrms checks and
                                                                                                                // before infoTopPanelContainer. If the root is not a
                                                                                                                // CardView, a layout holding every earlier view
                                                                                                                // still fails at this line with ClassCastException,
                                                                                                                // not with the missing-view message.
                                                                                                                var topPanel = (CardView) view;
                                                                                                                // Required and kept, and looked up only after the
                                                                                                                // root cast has succeeded.
                                                                                                                missingId = R.id.infoTopPanelContainer;
                                                                                                                ConstraintLayout infoTopPanelContainer = (ConstraintLayout) AppUtils.findChildViewById(view, R.id.infoTopPanelContainer);
                                                                                                                if (infoTopPanelContainer != null) {
                                                                                                                    // The latitude and longitude rows each need a
                                                                                                                    // container, a label and a value; only the two
                                                                                                                    // values are stored.
                                                                                                                    missingId = R.id.latitudeContainer;
                                                                                                                    if (((LinearLayout) AppUtils.findChildViewById(view, R.id.latitudeContainer)) != null) {
                                                                                                                        missingId = R.id.latitudeLabel;
                                                                                                                        if (((TextView) AppUtils.findChildViewById(view, R.id.latitudeLabel)) != null) {
                                                                                                                            missingId = R.id.latitudeValue;
                                                                                                                            // latitudeValue is checked before any longitude
                                                                                                                            // view, so a layout missing both latitudeValue and
                                                                                                                            // longitudeContainer reports latitudeValue.
                                                                                                                            TextView latitudeValue = (TextView) AppUtils.findChildViewById(view, R.id.latitudeValue);
                                                                                                                            if (latitudeValue != null) {
                                                                                                                                missingId = R.id.longitudeContainer;
                                                                                                                                if (((LinearLayout) AppUtils.findChildViewById(view, R.id.longitudeContainer)) != null) {
                                                                                                                                    missingId = R.id.longitudeLabel;
                                                                                                                                    if (((TextView) AppUtils.findChildViewById(view, R.id.longitudeLabel)) != null) {
                                                                                                                                        missingId = R.id.longitudeValue;
                                                                                                                                        TextView longitudeValue = (TextView) AppUtils.findChildViewById(view, R.id.longitudeValue);
                                                                                                                                        if (longitudeValue != null) {
                                                                                                                                            // The magDec row uses the same container, label and
                                                                                                                                            // value pattern and keeps only magDecValue.
                                                                                                                                            missingId = R.id.magDecContainer;
                                                                                                                                            if (((LinearLayout) AppUtils.findChildViewById(view, R.id.magDecContainer)) != null) {
                                                                                                                                                missingId = R.id.magDecLabel;
                                                                                                                                                if (((TextView) AppUtils.findChildViewById(view, R.id.magDecLabel)) != null) {
                                                                                                                                                    missingId = R.id.magDecValue;
                                                                                                                                                    TextView magDecValue = (TextView) AppUtils.findChildViewById(view, R.id.magDecValue);
                                                                                                                                                    if (magDecValue != null) {
                                                                                                                                                        // offsetInUseLabel, orthometricGeoidInfo and
                                                                                                                                                        // timestampLabel have no container check, and each
                                                                                                                                                        // is required on its own.
                                                                                                                                                        missingId = R.id.offsetInUseLabel;
                                                                                                                                                        TextView offsetInUseLabel = (TextView) AppUtils.findChildViewById(view, R.id.offsetInUseLabel);
                                                                                                                                                        if (offsetInUseLabel != null) {
                                                                                                                                                            missingId = R.id.orthometricGeoidInfo;
                                                                                                                                                            TextView orthometricGeoidInfo = (TextView) AppUtils.findChildViewById(view, R.id.orthometricGeoidInfo);
                                                                                                                                                            if (orthometricGeoidInfo != null) {
                                                                                                                                                                // The sats row checks its container and label, then
                                                                                                                                                                // keeps only satsValue.
                                                                                                                                                                missingId = R.id.satsContainer;
                                                                                                                                                                if (((LinearLayout) AppUtils.findChildViewById(view, R.id.satsContainer)) != null) {
                                                                                                                                                                    missingId = R.id.satsLabel;
                                                                                                                                                                    if (((TextView) AppUtils.findChildViewById(view, R.id.satsLabel)) != null) {
                                                                                                                                                                        missingId = R.id.satsValue;
                                                                                                                                                                        TextView satsValue = (TextView) AppUtils.findChildViewById(view, R.id.satsValue);
                                                                                                                                                                        if (satsValue != null) {
                                                                                                                                                                            // timestampLabel is the last lookup, so finding it
                                                                                                                                                                            // means every required view exists.
                                                                                                                                                                            missingId = R.id.timestampLabel;
                                                                                                                                                                            TextView timestampLabel = (TextView) AppUtils.findChildViewById(view, R.id.timestampLabel);
                                                                                                                                                                            if (timestampLabel != null) {
                                                                                                                                                                                // topPanel fills both the rootCard and the topPanel
                                                                                                                                                                                // slots, so getRoot and the topPanel field return
                                                                                                                                                                                // the same card.
                                                                                                                                                                                return new PositionInfoBinding(topPanel, arrowIcon, detailsContainer, diffAgeValue, diffAgeValueTopPanel, diffIdValue, diffStatusValue, diffStatusValueTopPanel, ellipHeightLabel, ellipHeightValue, hrmsValue, hrmsValueTopPanel, topPanel, infoTopPanelContainer, latitudeValue, longitudeValue, magDecValue, offsetInUseLabel, orthometricGeoidInfo, satsValue, timestampLabel);
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null. getResourceName turns missingId into its
        // package:type/entry name, which is appended to the message. The NullPointerException is
        // thrown instead of returning null, so callers never receive a partial binding.
        var resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return rootCard;
    }
}
