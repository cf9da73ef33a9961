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

public final class LinkClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;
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
                qb.i_2.f("this$0", deviceListAdapter);
                ((pb.l_2) deviceListAdapter.onDeviceSelected).H(deviceListAdapter.devices.get(i));
                break;
            case 1:
                ProfilesAdapter profilesAdapter = (ProfilesAdapter) this.owner;
                int i2 = this.position;
                qb.i_2.f("this$0", profilesAdapter);
                profilesAdapter.onSelect.H(i2);
                break;
            default:
                AboutFragment aboutFragment = (AboutFragment) this.owner;
                int i3 = this.position;
                int i4 = AboutFragment.DEFAULT_INT;
                qb.i_2.f("this$0", aboutFragment);
                String[] links = new String[6];
                Context context = aboutFragment.z();
                links[0] = context != null ? context.getString(R.string.legal_information_link) : null;
                Context context1 = aboutFragment.z();
                links[1] = context1 != null ? context1.getString(R.string.privacy_link) : null;
                Context context2 = aboutFragment.z();
                links[2] = context2 != null ? context2.getString(R.string.request_tech_support_link) : null;
                Context context3 = aboutFragment.z();
                links[3] = context3 != null ? context3.getString(R.string.contact_link) : null;
                Context context4 = aboutFragment.z();
                links[4] = context4 != null ? context4.getString(R.string.visit_eos_website_link) : null;
                Context context5 = aboutFragment.z();
                links[5] = context5 != null ? context5.getString(R.string.knowledge_base_link) : null;
                List linkList = androidx.navigation.fragment.b_2.z(links);
                eb.g_2[] pairs = new eb.g_2[1];
                pairs[0] = new eb.g_2<>("link", linkList.get(i3));
                Bundle arguments = ListUtils.bundleOf(pairs);
                if (qb.i_2.a(aboutFragment.slidingOpen, Boolean.TRUE)) {
                    AppHelpers.findNavControllerForFragment(aboutFragment).f(R.id.action_settingHomeFragment_to_aboutWebViewFragment, arguments, null);
                    break;
                } else {
                    AppHelpers.findNavControllerForFragment(aboutFragment).f(R.id.action_aboutFragment_to_aboutWebViewFragment, arguments, null);
                    break;
                }
        }
    }
}
