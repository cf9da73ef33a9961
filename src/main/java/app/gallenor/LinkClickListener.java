/*
 * Handles a click on a list row by its position, choosing the action by type code. Code 0 passes
 * the device at that position to the adapter's device callback, and 1 passes the position itself
 * to the profiles adapter's select callback. Any other code opens one of six about-screen web
 * links. The owner must be the adapter or fragment that matches the type, because it is cast
 * unchecked when the click arrives.
 */
package app.gallenor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.helpers.AppHelpers;
import profile.select.ProfilesAdapter;
import app.helpers.ListUtils;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.settings.about.AboutFragment;

import java.util.List;
import java.util.Arrays;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LinkClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;
    /**
     * Row index; for the about links it must be 0 to 5, because it indexes a six-entry list.
     */
    public final int position;

    public LinkClickListener(int position, int type, Object owner) {
        this.type = type;
        this.owner = owner;
        this.position = position;
    }

    @Override // View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DeviceListAdapter deviceListAdapter = (DeviceListAdapter) this.owner;
                int i = this.position;
                Intrinsics.checkNotNullParameter(deviceListAdapter, "this$0");
                ((Function1) deviceListAdapter.getOnDeviceSelected()).invoke(deviceListAdapter.getDevices().get(i));
                break;
            case 1:
                ProfilesAdapter profilesAdapter = (ProfilesAdapter) this.owner;
                int i2 = this.position;
                Intrinsics.checkNotNullParameter(profilesAdapter, "this$0");
                profilesAdapter.getOnSelect().invoke(i2);
                break;
            default:
                AboutFragment aboutFragment = (AboutFragment) this.owner;
                int i3 = this.position;
                int i4 = AboutFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(aboutFragment, "this$0");
                // Links are resolved in a fixed order that positions map onto: 0 legal
                // information, 1 privacy, 2 tech support request, 3 contact, 4 website, 5
                // knowledge base. A fragment with no context leaves every entry null, and the null
                // link is then passed on.
                String[] links = new String[6];
                Context context = aboutFragment.getContext();
                links[0] = context != null ? context.getString(R.string.legal_information_link) : null;
                Context context1 = aboutFragment.getContext();
                links[1] = context1 != null ? context1.getString(R.string.privacy_link) : null;
                Context context2 = aboutFragment.getContext();
                links[2] = context2 != null ? context2.getString(R.string.request_tech_support_link) : null;
                Context context3 = aboutFragment.getContext();
                links[3] = context3 != null ? context3.getString(R.string.contact_link) : null;
                Context context4 = aboutFragment.getContext();
                links[4] = context4 != null ? context4.getString(R.string.visit_eos_website_link) : null;
                Context context5 = aboutFragment.getContext();
                links[5] = context5 != null ? context5.getString(R.string.knowledge_base_link) : null;
                // Arrays.asList wraps the array as a fixed-size list, so get with a position of 6
                // or more throws IndexOutOfBoundsException.
                List linkList = Arrays.asList(links);
                Pair[] pairs = new Pair[1];
                pairs[0] = new Pair<>("link", linkList.get(i3));
                // The chosen link travels to the web view screen under the key "link".
                Bundle arguments = ListUtils.bundleOf(pairs);
                // A null sliding-open value compares unequal to TRUE, so it takes the second
                // navigation action just as FALSE does.
                if (Intrinsics.areEqual(aboutFragment.getSlidingOpen(), Boolean.TRUE)) {
                    AppHelpers.findNavControllerForFragment(aboutFragment).navigate(R.id.action_settingHomeFragment_to_aboutWebViewFragment, arguments, null);
                    break;
                } else {
                    AppHelpers.findNavControllerForFragment(aboutFragment).navigate(R.id.action_aboutFragment_to_aboutWebViewFragment, arguments, null);
                    break;
                }
        }
    }
}
