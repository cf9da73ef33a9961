/*
 * A single View.OnClickListener serves many screens: the constructor stores an action number and a
 * target object, and onClick switches on that number. Each case casts the target to the screen or
 * dialog type it expects and runs that screen's button action. The actions include navigating,
 * dismissing dialogs, opening Bluetooth settings, rewriting saved NTRIP state, opening selection
 * dialogs, toggling profile selection, starting or stopping the TCP server, and switching units or
 * view modes. Only the switch ties each number to its target type, so a mismatched pair fails at
 * click time.
 */
package app.ui.handlers;

import app.ui.binding.TcpServerBinding;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;

import app.closeapp.CloseAppDialog;
import app.differential.ntrip.NtripExitConfirmationDialog;
import app.differential.ntrip.NtripStatusViewModel;
import app.dialog3.AntennaHeightDialog;
import app.dialog3.SelectItemDialog2;
import app.gnss.DifferentialManager;
import app.helpers.AppHelpers;
import app.helpers.AppUtils;
import app.position.ui.ViewMode;
import app.position.ui.StatusPositionFragment;
import app.position.ui.StatusViewModel;
import app.settings.units.UnitSettingsViewModel;
import app.status.location.MapExtrasDialogFragment;
import app.tcpserver.TcpServerState;
import app.tcpserver.TcpServersViewModel;
import app.ui.altitude.CountryListDialog;
import app.ui.zalbelor.ZalbeLorDialogFragment;
import clipboard.subscription.ReadingSubmitAction;
import differential.state.DifferentialState;
import profiles.ProfilesViewModel;
import profile.select.ProfileViewHolder;
import profile.select.SelectProfileDialog;
import profile.select.SelectProfileDialogNewZalbeLor;
import ui.profile.manage.ManageProfilesDialog;
import ui.profile.manage.ManageProfilesViewModel;

import laser.LaserMethod;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager;
import com.belredor.eostoolspro.ui.MainActivity;
import com.belredor.eostoolspro.ui.gallenor.DeviceConnectionFragment;
import com.belredor.eostoolspro.ui.gallenor.WarningNoDeviceFragment;
import com.belredor.eostoolspro.ui.differential.ntrip.NtripStatusDifferentialFragment;
import com.belredor.eostoolspro.ui.offset.connection.LaserOffsetNoDeviceFragment;
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetFragment;
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetFragment2;
import com.belredor.eostoolspro.ui.offset.method.rb.RBLaserOffsetStep4Fragment;
import com.belredor.eostoolspro.ui.offset.method.rri.RRILaserOffsetStep5Fragment;
import com.belredor.eostoolspro.ui.offset.method.select.LaserOffsetSelectMeasurementFragment;
import com.belredor.eostoolspro.ui.offset.method.standard.StandardLaserOffsetStepTwoFragment;
import com.belredor.eostoolspro.ui.offset.settings.LaserBelviNoFragment;
import com.belredor.eostoolspro.ui.profile.BaseProfileFragment;
import com.belredor.eostoolspro.ui.profile.BaseProfileFragmentNew;
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment;
import com.belredor.eostoolspro.ui.settings.atlasubscription.AtlasSubscriptionFragment;
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment;
import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoFragment;
import com.belredor.eostoolspro.ui.settings.tcpserver.TCPServersFragment;
import com.belredor.eostoolspro.ui.settings.unitsofmeasurement.UnitOfMeasurementFragment;
import com.belredor.model.altitude.GeoidCountry;
import com.belredor.model.differential.DifferentialServerType;
import com.belredor.model.settings.UnitType;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/** Click listener that runs one of several screen actions, chosen by actionId. */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick: 0 to 28 each have their own case, and every other
     * value, including negatives, runs the default StatusPositionFragment branch.
     */
    public final int actionId;
    /**
     * The chosen branch acts on this object. Each case casts it to one fixed type without
     * checking, so a target of the wrong type throws ClassCastException on click.
     */
    public final Object target;

    /**
     * Stores both arguments unchanged; nothing here checks that the target suits the action
     * number.
     */
    public ClickActionListener(int i, Object target) {
        this.actionId = i;
        this.target = target;
    }
    /**
     * Copies the fields to locals and switches on the action number. Every branch ends in a return
     * or a throw, so no case runs into the next.
     */
    @Override
    public final void onClick(View view) {
        // Assigned only in case 18, where it records whether the current Selected holds no items.
        boolean noneSelected;
        int i = actionId;
        Object obj = target;
        switch (i) {
            case 0:
                NavController controller = (NavController) obj;
                int mainActivityFlags = MainActivity.DEFAULT_FLAGS;
                // Kotlin's parameter check throws NullPointerException when the target is null.
                // Each case repeats it right after the cast, so a null target fails before any
                // screen work.
                Intrinsics.checkNotNullParameter(controller, "$controller");
                // Navigates up one level in the controller passed as the target.
                controller.navigateUp();
                return;
            case 1:
                DeviceConnectionFragment deviceConnectionFragment = (DeviceConnectionFragment) obj;
                int deviceConnectionCode = DeviceConnectionFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(deviceConnectionFragment, "this$0");
                // Opens the system Bluetooth settings screen through its public intent action;
                // cases 2 and 8 do the same from their own fragments.
                deviceConnectionFragment.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                return;
            case 2:
                WarningNoDeviceFragment warningNoDeviceFragment = (WarningNoDeviceFragment) obj;
                int warningSentinel = WarningNoDeviceFragment.sentinel;
                Intrinsics.checkNotNullParameter(warningNoDeviceFragment, "this$0");
                warningNoDeviceFragment.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                return;
            case 3:
                CloseAppDialog closeAppDialog = (CloseAppDialog) obj;
                int closeAppDefault = CloseAppDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(closeAppDialog, "this$0");
                // Closes the dialog and does nothing more; cases 4 and 28 likewise only dismiss.
                closeAppDialog.dismiss();
                return;
            case 4:
                AntennaHeightDialog antennaHeightDialog = (AntennaHeightDialog) obj;
                int antennaHeightDefault = AntennaHeightDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(antennaHeightDialog, "this$0");
                antennaHeightDialog.dismiss();
                return;
            case 5:
                NtripExitConfirmationDialog ntripExitConfirmationDialog = (NtripExitConfirmationDialog) obj;
                int ntripExitDefault = NtripExitConfirmationDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(ntripExitConfirmationDialog, "this$0");
                // The dialog reaches its screen through getParentFragment, so it must be shown as
                // a child of NtripStatusDifferentialFragment. With any other parent, or none, the
                // click only logs an error.
                Fragment fragment = ntripExitConfirmationDialog.getParentFragment();
                NtripStatusDifferentialFragment ntripStatusDifferentialFragment = fragment instanceof NtripStatusDifferentialFragment ? (NtripStatusDifferentialFragment) fragment : null;
                if (ntripStatusDifferentialFragment == null) {
                    String valueOf = String.valueOf(NtripStatusDifferentialFragment.class);
                    Log.e("UseStaticGGADialog", "Can not store static gga location. Parent fragment should be " + valueOf);
                    return;
                }
                // Stops data reading, with argument 1, before the saved state is rewritten and the
                // screen is left.
                ntripStatusDifferentialFragment.getViewModel().getDifferentialManager().stopDataReading(1);
                NtripStatusViewModel statusViewModel = ntripStatusDifferentialFragment.getViewModel();
                Object settings = statusViewModel.getNtripSettingsLiveData().getValue();
                // The LiveData may hold no value or a different DifferentialState subtype. Both
                // end as null, which skips the save but not the navigation below.
                if (!(settings instanceof DifferentialState.NtripDifferentialState)) {
                    settings = null;
                }
                DifferentialState.NtripDifferentialState ntripDifferentialState = (DifferentialState.NtripDifferentialState) settings;
                if (ntripDifferentialState != null) {
                    // Saves a copy with the mountpoint set to null and autoStart set to FALSE. IP,
                    // port, login, password, static GGA flag, HTTPS flag and mount-point list are
                    // carried over, so only those two fields change.
                    statusViewModel.getDifferentialManager().saveState(DifferentialServerType.NTRIP, ntripDifferentialState.copy(ntripDifferentialState.getIp(), ntripDifferentialState.getPort(), ntripDifferentialState.getLogin(), ntripDifferentialState.getPassword(), null, Boolean.FALSE, ntripDifferentialState.getUseStaticGga(), ntripDifferentialState.getHttpsEnabled(), ntripDifferentialState.getListOfMountPoints()));
                }
                // Any exception from finding the controller or from navigate is swallowed. In that
                // case the user stays on this screen, with reading already stopped and the state
                // already saved.
                try {
                    NavController navController = AppHelpers.findNavControllerForFragment(ntripStatusDifferentialFragment);
                    Bundle bundle = new Bundle();
                    navController.navigate(R.id.action_ntripStatus_to_configNtrip, bundle, null);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 6:
                NtripStatusDifferentialFragment ntripStatusFragment = (NtripStatusDifferentialFragment) obj;
                int ntripStatusIndex = NtripStatusDifferentialFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(ntripStatusFragment, "this$0");
                // Case 6 flips the stored NTRIP autoStart flag and saves the rest of the state
                // back as it was.
                NtripStatusViewModel ntripViewModel = ntripStatusFragment.getViewModel();
                Object currentSettings = ntripViewModel.getNtripSettingsLiveData().getValue();
                if (!(currentSettings instanceof DifferentialState.NtripDifferentialState)) {
                    currentSettings = null;
                }
                DifferentialState.NtripDifferentialState currentState = (DifferentialState.NtripDifferentialState) currentSettings;
                // With no NTRIP state in the LiveData the click does nothing.
                if (currentState != null) {
                    DifferentialManager differentialManager = ntripViewModel.getDifferentialManager();
                    DifferentialServerType differentialServerType = DifferentialServerType.NTRIP;
                    Boolean autoStart = currentState.getAutoStart();
                    // The new flag is the negation of autoStart, with null counted as true: null
                    // gives FALSE, TRUE gives FALSE and FALSE gives TRUE. Every other field,
                    // including the mountpoint, is copied as it was.
                    differentialManager.saveState(differentialServerType, currentState.copy(currentState.getIp(), currentState.getPort(), currentState.getLogin(), currentState.getPassword(), currentState.getMountpoint(), Boolean.valueOf(!(autoStart == null || autoStart.booleanValue())), currentState.getUseStaticGga(), currentState.getHttpsEnabled(), currentState.getListOfMountPoints()));
                    return;
                }
                return;
            case 7:
                offset.AntennaHeightDialog offsetDialog = (offset.AntennaHeightDialog) obj;
                int offsetDialogValue = offset.AntennaHeightDialog.NO_VALUE;
                Intrinsics.checkNotNullParameter(offsetDialog, "this$0");
                // The close action is an optional function field on the dialog. It receives the
                // clicked view, and when it is null the click is ignored.
                Function1 closeAction = offsetDialog.closeAction;
                if (closeAction != null) {
                    closeAction.invoke(view);
                    return;
                }
                return;
            case 8:
                LaserOffsetNoDeviceFragment laserOffsetNoDeviceFragment = (LaserOffsetNoDeviceFragment) obj;
                int noDeviceFlags = LaserOffsetNoDeviceFragment.DEFAULT_FLAGS3;
                Intrinsics.checkNotNullParameter(laserOffsetNoDeviceFragment, "this$0");
                laserOffsetNoDeviceFragment.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                return;
            case 9:
                FireAtTargetLaserOffsetFragment fireAtTargetFragment = (FireAtTargetLaserOffsetFragment) obj;
                int fireAtTargetIndex = FireAtTargetLaserOffsetFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fireAtTargetFragment, "this$0");
                // The click only calls observeLaserState on the fragment; whatever follows is
                // decided by that method.
                fireAtTargetFragment.observeLaserState();
                return;
            case 10:
                FireAtTargetLaserOffsetFragment2 fireAtTargetFragment2 = (FireAtTargetLaserOffsetFragment2) obj;
                int fireAtTargetIndex2 = FireAtTargetLaserOffsetFragment2.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fireAtTargetFragment2, "this$0");
                // Navigates back through AppUtils; case 11 does the same for the RB step-four
                // screen.
                AppUtils.navigateBack(fireAtTargetFragment2);
                return;
            case 11:
                RBLaserOffsetStep4Fragment rbStep4Fragment = (RBLaserOffsetStep4Fragment) obj;
                int rbStep4State = RBLaserOffsetStep4Fragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(rbStep4Fragment, "this$0");
                AppUtils.navigateBack(rbStep4Fragment);
                return;
            case 12:
                RRILaserOffsetStep5Fragment rriStep5Fragment = (RRILaserOffsetStep5Fragment) obj;
                int rriStep5Index = RRILaserOffsetStep5Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(rriStep5Fragment, "this$0");
                // Sets the view model's state to 2 directly, with no navigation or dialog from
                // this handler.
                rriStep5Fragment.getViewModel().setState(2);
                return;
            case 13:
                LaserOffsetSelectMeasurementFragment laserOffsetSelectMeasurementFragment = (LaserOffsetSelectMeasurementFragment) obj;
                int selectMeasurementIndex = LaserOffsetSelectMeasurementFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(laserOffsetSelectMeasurementFragment, "this$0");
                // Same pattern as case 5: any failure to find the controller or to navigate is
                // caught and ignored, so the button then has no visible effect.
                try {
                    NavController selectNavController = AppHelpers.findNavControllerForFragment(laserOffsetSelectMeasurementFragment);
                    Bundle selectArgs = new Bundle();
                    selectNavController.navigate(R.id.action_laserOffsetSelectMeasurementFragment_to_RBLaserOffsetStep1Fragment, selectArgs, null);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 14:
                StandardLaserOffsetStepTwoFragment standardLaserOffsetStepTwoFragment = (StandardLaserOffsetStepTwoFragment) obj;
                int stepTwoDefault = StandardLaserOffsetStepTwoFragment.DEFAULT_STEP;
                Intrinsics.checkNotNullParameter(standardLaserOffsetStepTwoFragment, "this$0");
                int selectDialogDefault = SelectItemDialog2.DEFAULT_VALUE;
                // The dialog field is read as a lateinit value. When it is still null, Kotlin's
                // uninitialized-property error is thrown naming "dialog", and the throw null after
                // it is never reached.
                SelectItemDialog2 sel = standardLaserOffsetStepTwoFragment.selectionDialog ;
                if ( sel == null ) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
            String title=standardLaserOffsetStepTwoFragment.getString(R.string.offset_select_method_label);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.offset_select_method_label)");
            // The options are the shared LaserMethod.labels list, passed without copying.
            ArrayList methods= LaserMethod.labels;
            // The current method's index picks the preselected row; with no method set, -1 is
            // passed instead.
            LaserMethod selectedMethod=(LaserMethod) standardLaserOffsetStepTwoFragment.getViewModel().getLaserMethodLiveData().getValue();
            // Reopens the existing dialog instance with the integer key 1, where the units picker
            // in case 15 passes 0.
            SelectItemDialog2.Launcher.showExisting(sel,standardLaserOffsetStepTwoFragment, 1,title,methods,selectedMethod!=null?selectedMethod.getIndex():-1);
                return;
            case 15:
                LaserBelviNoFragment laserBelviNoFragment = (LaserBelviNoFragment) obj;
                int settingsUnsetIndex = LaserBelviNoFragment.UNSET_INDEX;
                Intrinsics.checkNotNullParameter(laserBelviNoFragment, "this$0");
                // Builds one label per UnitType constant in declaration order, so a label's
                // position equals its constant's ordinal. That is why the preselected index below
                // is selectedUnit.ordinal(): for example, the constant with ordinal 1 sits at list
                // position 1.
                UnitType[] unitTypes = UnitType.values();
                ArrayList unitLabels = new ArrayList(unitTypes.length);
                int length = unitTypes.length;

                for(int index = 0; index < length; ++index) {
                    UnitType unitType = unitTypes[index];
                    // Each label comes from UnitType.toLabel with the fragment's context;
                    // requireContext throws IllegalStateException if the fragment is not attached.
                    unitLabels.add(unitType.toLabel(laserBelviNoFragment.requireContext()));
                }

                List units= (List) unitLabels;
                int dialogScope=SelectItemDialog2.DEFAULT_VALUE;
                // The selection dialog is held in the field named callbacks and is checked like a
                // lateinit property, with the same never-reached throw null.
                SelectItemDialog2 selectItemDialog2=laserBelviNoFragment.callbacks;
                if ( selectItemDialog2 == null ) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
                String unitLabel = laserBelviNoFragment.getString(R.string.units_label);
                Intrinsics.checkNotNullExpressionValue(unitLabel, "getString(R.string.units_label)");
                UnitType selectedUnit = (UnitType) laserBelviNoFragment.getViewModel().getOffsetUnit().getValue();
                // With no offset unit set, -1 is passed as the selected index.
                SelectItemDialog2.Launcher.showExisting(selectItemDialog2,laserBelviNoFragment, 0, unitLabel, units, selectedUnit != null ? selectedUnit.ordinal() : -1);
                return;
            case 16:
                BaseProfileFragment baseProfileFragment = (BaseProfileFragment) obj;
                int profileDefaultState = BaseProfileFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(baseProfileFragment, "this$0");
                // Delegates entirely to the profile manager's publishSelection.
                baseProfileFragment.getProfileManager().publishSelection();
                return;
            case 17:
                BaseProfileFragmentNew baseProfileFragmentNew = (BaseProfileFragmentNew) obj;
                int profileNewDefaultState = BaseProfileFragmentNew.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(baseProfileFragmentNew, "this$0");
                // A missing Profiles value and a null inner list both count as empty; otherwise
                // the inner list is copied with toList before being added.
                BaseProfilesManager.Profiles profilesState = (BaseProfilesManager.Profiles) baseProfileFragmentNew.getProfileManager().getProfiles().getValue();
                ArrayList arrayList = new ArrayList();
                List<BaseProfilesManager.Profile> profiles;
                if(profilesState!=null) {
                    List<BaseProfilesManager.Profile> profileItems = profilesState.getProfiles();
                    if(profileItems==null)
                        profiles=CollectionsKt.emptyList();
                    else
                        profiles = CollectionsKt.toList(profileItems);
                }
                else{
                    profiles=CollectionsKt.emptyList();
                }
                arrayList.addAll(profiles);
                // Only whether the copied list is empty decides the call: an empty list goes to
                // onProfilesAvailable, anything else to onSelectionChanged.
                if (arrayList.isEmpty()) {
                    baseProfileFragmentNew.onProfilesAvailable();
                    return;
                } else {
                    baseProfileFragmentNew.onSelectionChanged();
                    return;
                }
            case 18:
                ManageProfilesDialog manageProfilesDialog = (ManageProfilesDialog) obj;
                int manageEmptyIndex = ManageProfilesDialog.EMPTY_INDEX;
                Intrinsics.checkNotNullParameter(manageProfilesDialog, "this$0");
                ManageProfilesViewModel viewModel = manageProfilesDialog.getViewModel();
                // Acts only on a Selected state; a null selection or any other Selection subtype
                // returns at once without change.
                ProfileViewHolder.Selection selection = (ProfileViewHolder.Selection) viewModel.getSelectionState().getValue();
                if (selection != null) {
                    if (selection instanceof ProfileViewHolder.Selection.Selected) {
                        noneSelected = ((ProfileViewHolder.Selection.Selected) selection).getSelectedItems().isEmpty();
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                // Works as a select-all toggle. When nothing is selected, the ids of all current
                // profiles are posted as the new selection; when something is selected, a Selected
                // built with its no-argument constructor is posted. For example, profiles with ids
                // 3, 5 and 9 and nothing selected post Selected([3, 5, 9]).
                if (noneSelected) {
                    List<BaseProfilesManager.Profile> profileList = (List<BaseProfilesManager.Profile>) viewModel.getProfiles().getValue();
                    List profileIds;
                    if(profileList!=null){
                    // collectionSizeOrDefault supplies the list size as the initial capacity; a
                    // null profile list posts an empty mutable list instead.
                    ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(profileList, 10));
                        for (BaseProfilesManager.Profile profile : profileList) {
                            ids.add(profile.getId());
                        }
                        profileIds = CollectionsKt.toMutableList(ids);
                    }
                    else
                        profileIds=new ArrayList<>();
                    // postValue queues the update for the main thread rather than setting it in
                    // place, so observers see the new selection after this handler returns.
                    viewModel.getSelectionMutable().postValue(new ProfileViewHolder.Selection.Selected(profileIds));
                    return;
                }
                viewModel.getSelectionMutable().postValue(new ProfileViewHolder.Selection.Selected());
                return;
            case 19:
                SelectProfileDialog profileSelectionDialog = (SelectProfileDialog) obj;
                int selectProfileIndex = SelectProfileDialog.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(profileSelectionDialog, "this$0");
                // The profile manager is notified only when the dialog's parent is a
                // BaseProfileFragment. The dialog is dismissed in every case, even without such a
                // parent.
                Fragment parentFragment = profileSelectionDialog.getParentFragment();
                BaseProfileFragment parentProfileFragment = parentFragment instanceof BaseProfileFragment ? (BaseProfileFragment) parentFragment : null;
                if (parentProfileFragment != null) {
                    ProfilesViewModel profileManager = parentProfileFragment.getProfileManager();
                    profileManager.onSelectionAction();
                }
                profileSelectionDialog.dismiss();
                return;
            case 20:
                SelectProfileDialogNewZalbeLor profileSelectionDialogNew = (SelectProfileDialogNewZalbeLor) obj;
                int selectProfileNewIndex = SelectProfileDialogNewZalbeLor.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(profileSelectionDialogNew, "this$0");
                // Same as case 19, except that the parent must be a BaseProfileFragmentNew.
                Fragment parentFragmentNew = profileSelectionDialogNew.getParentFragment();
                BaseProfileFragmentNew parentProfileFragmentNew = parentFragmentNew instanceof BaseProfileFragmentNew ? (BaseProfileFragmentNew) parentFragmentNew : null;
                if (parentProfileFragmentNew != null) {
                    ProfilesViewModel profileManagerNew = parentProfileFragmentNew.getProfileManager();
                    profileManagerNew.onSelectionAction();
                }
                profileSelectionDialogNew.dismiss();
                return;
            case 21:
                AltitudeReferenceFragment altitudeReferenceFragment = (AltitudeReferenceFragment) obj;
                int altitudeIndex = AltitudeReferenceFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(altitudeReferenceFragment, "this$0");
                // The country list is the second element of the Pair; a missing Pair or list
                // yields an empty list, so the dialog opens with no entries.
                kotlin.Pair pair = (kotlin.Pair) altitudeReferenceFragment.getViewModel().getCountries().getValue();
                Iterable countries = pair != null ? (List) pair.getSecond() : null;
                if (countries == null) {
                    countries = CollectionsKt.emptyList();
                }

                // Each country becomes one label, keeping the order of the source list.
                ArrayList countryLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(countries, 10));

                for (Object item : countries) {
                    GeoidCountry geoidCountry = (GeoidCountry) item;
                    String countryISOCode = geoidCountry.getCountryISOCode();
                    Intrinsics.checkNotNullParameter(countryISOCode, "<this>");
                    // Each ISO code must be exactly two characters and, after uppercasing, both
                    // must lie in A to Z ('[' is the character after 'Z'). Otherwise an
                    // IllegalArgumentException escapes onClick and no dialog is shown.
                    if (countryISOCode.length() != 2) {
                        throw new IllegalArgumentException("ISO country code must be two characters long.");
                    } else {
                        char letter1 = Character.toUpperCase(countryISOCode.charAt(0));
                        char letter2 = Character.toUpperCase(countryISOCode.charAt(1));
                        if ('A' <= letter1 && letter1 < '[' && 'A' <= letter2 && letter2 < '[') {
                            // Each letter maps to its regional indicator symbol; the pair renders as a flag.
                            char[] firstflagchar = Character.toChars(letter1 + 127397);
                            // 127397 plus 65 (A) gives 127462, which is U+1F1E6. For the code
                            // "fr", F (70) gives U+1F1EB and R (82) gives U+1F1F7. These code
                            // points lie above U+FFFF, so each toChars returns a surrogate pair.
                            Intrinsics.checkNotNullExpressionValue(firstflagchar, "toChars(base + firstChar.code)");
                            String firstFlag = new String(firstflagchar);
                            char[] secondFlagChar = Character.toChars(letter2 + 127397);
                            Intrinsics.checkNotNullExpressionValue(secondFlagChar, "toChars(base + secondChar.code)");
                            String flag = firstFlag + new String(secondFlagChar);
                            // Three spaces separate the flag from the country name, so each label
                            // reads flag, three spaces, then name.
                            char spaceChar = " ".charAt(0);
                            char[] chars = new char[3];

                            for(int index = 0; index < 3; ++index) {
                                chars[index] = spaceChar;
                            }

                            String spaces = new String(chars);
                            countryLabels.add(flag + spaces + geoidCountry.getCountryName());
                            continue;
                        }
                        throw new IllegalArgumentException("Invalid ISO country code.");
                    }
                }

                List labels = CollectionsKt.toList ( countryLabels);
                Integer selected = (Integer) altitudeReferenceFragment.getViewModel().getSelectedCountryIndex().getValue();
                // A null selected index becomes -1.
                int selectedIndex = selected == null ? -1 : selected;
                String dialogTitle = altitudeReferenceFragment.getString(R.string.country_label);
                Intrinsics.checkNotNullExpressionValue(dialogTitle, "getString(R.string.country_label)");
                CountryListDialog countryListDialog = new CountryListDialog();
                Bundle dialogArgs = new Bundle();
                dialogArgs.putString("TITLE_KEY", dialogTitle);
                // The labels travel in the arguments Bundle under fixed keys, copied into a fresh
                // ArrayList because putStringArrayList takes an ArrayList.
                dialogArgs.putStringArrayList("COUNTRY_LIST_KEY", new ArrayList(labels));
                dialogArgs.putInt("CURRENT_SELECTED_ITEM", selectedIndex);
                countryListDialog.setArguments(dialogArgs);
                // The fragment itself receives the selection. The dialog is added through the
                // child fragment manager under the tag AltitudeCountryListDialog.
                countryListDialog.setSelectionListener(altitudeReferenceFragment);
                countryListDialog.show(altitudeReferenceFragment.getChildFragmentManager(), "AltitudeCountryListDialog");
                return;
            case 22:
                AtlasSubscriptionFragment atlasSubscriptionFragment = (AtlasSubscriptionFragment) obj;
                int atlasIndex = AtlasSubscriptionFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(atlasSubscriptionFragment, "this$0");
                // Case 22 opens an input dialog titled with the enabled-subscription label.
                String subscriptionLabel = atlasSubscriptionFragment.getString(R.string.enabled_atlas_subscription_label);
                Intrinsics.checkNotNullExpressionValue(subscriptionLabel, "getString(R.string.enabl\u2026atlas_subscription_label)");
                // A new AntennaHeightDialog is created on each click and shown through its
                // launcher. Its value handler is attached after show is requested, and submitted
                // values go to a ReadingSubmitAction bound to this fragment.
                AntennaHeightDialog confirmDialog = new AntennaHeightDialog();
                AntennaHeightDialog.AntennaHeightDialogLauncher.show(confirmDialog,atlasSubscriptionFragment, subscriptionLabel);
                confirmDialog.setOnValueSelected(new ReadingSubmitAction(atlasSubscriptionFragment));
                return;
            case 23:
                DatumFragment datumFragment = (DatumFragment) obj;
                int datumDefault = DatumFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(datumFragment, "this$0");
                // Unlike cases 5 and 13, this navigation has no try/catch, so a failed controller
                // lookup or a rejected action throws out of onClick.
                NavController datumNavController = AppHelpers.findNavControllerForFragment(datumFragment);
                Bundle navArgs = (Bundle) null;
                int action;
                // areEqual against Boolean.TRUE counts null as false, so only an explicit TRUE
                // picks the settings-home action.
                if (Intrinsics.areEqual(datumFragment.getSlidingOpen(), Boolean.TRUE)) {
                    action = R.id.action_settingHomeFragment_to_zalbeLorComputeFragment;
                } else {
                    action = R.id.action_datumFragment_to_zalbeLorComputeFragment;
                }
                datumNavController.navigate(action, navArgs, null);
                return;
            case 24:
                ZalbeLorDialogFragment zalbeLorDialogFragment = (ZalbeLorDialogFragment) obj;
                int zalbeLorFlags = ZalbeLorDialogFragment.NO_FLAGS;
                Intrinsics.checkNotNullParameter(zalbeLorDialogFragment, "this$0");
                // The positive callback is optional; it receives the clicked view, and when it is
                // null the click has no effect.
                Function1 positiveCallback = zalbeLorDialogFragment.getPositiveCallback();
                if (positiveCallback != null) {
                    positiveCallback.invoke(view);
                    return;
                }
                return;
            case 25:
                ReceiverInfoFragment receiverInfoFragment = (ReceiverInfoFragment) obj;
                int receiverInfoIndex = ReceiverInfoFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(receiverInfoFragment, "this$0");
                // The copy always happens; the confirmation snackbar appears only when the hosting
                // activity is a MainActivity.
                receiverInfoFragment.getReceiverInfoViewModel().copyAllToClipboard();
                FragmentActivity receiverActivity = receiverInfoFragment.getActivity();
                MainActivity receiverMainActivity = receiverActivity instanceof MainActivity ? (MainActivity) receiverActivity : null;
                if (receiverMainActivity != null) {
                    MainActivity.showSnackbar(receiverMainActivity, "Receiver info copied to Clipboard", 0);
                    return;
                }
                return;
            case 26:
                TCPServersFragment tcpServersFragment = (TCPServersFragment) obj;
                int tcpServersMode = TCPServersFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(tcpServersFragment, "this$0");
                // The current server state picks one of three paths. Connected stops the server
                // and reports disconnecting, Connecting only repeats the connecting message, and
                // Disconnected or no value starts a connection. Any other state does nothing.
                TcpServerState tcpServerState = tcpServersFragment.getViewModel().getTcpServerBinaryState().getValue();
                boolean shouldConnect = false;
                if (tcpServerState instanceof TcpServerState.Connected) {
                    TcpServersViewModel tcpViewModel = tcpServersFragment.getViewModel();
                    // Raw data is stopped before the server itself, which is stopped with true.
                    tcpViewModel.getRawDataManager().stop();
                    tcpViewModel.getTcpServerBinary().stopServer(true);
                    FragmentActivity hostActivity = tcpServersFragment.getActivity();
                    MainActivity disconnectActivity = hostActivity instanceof MainActivity ? (MainActivity) hostActivity : null;
                    if (disconnectActivity != null) {
                        String message = tcpServersFragment.getString(R.string.disconnecting_from_socket_message);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.disco\u2026ting_from_socket_message)");
                        MainActivity.showSnackbar(disconnectActivity, message, -1);
                    }
                } else if (tcpServerState instanceof TcpServerState.Connecting) {
                    // A connection attempt is already under way, so nothing is started again.
                    FragmentActivity hostActivity = tcpServersFragment.getActivity();
                    MainActivity connectingActivity = hostActivity instanceof MainActivity ? (MainActivity) hostActivity : null;
                    if (connectingActivity != null) {
                        String message = tcpServersFragment.getString(R.string.connecting_to_socket_server);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.connecting_to_socket_server)");
                        MainActivity.showSnackbar(connectingActivity, message, -1);
                    }
                } else if (tcpServerState instanceof TcpServerState.Disconnected || tcpServerState == null) {
                    // A null state is treated like Disconnected, so a click before any state has
                    // arrived starts a connection.
                    shouldConnect = true;
                }

                if (shouldConnect) {
                    // getBinding may return null once the view is gone; checkNotNull turns that
                    // into a NullPointerException here.
                    androidx.viewbinding.ViewBinding binding = tcpServersFragment.getBinding();
                    Intrinsics.checkNotNull(binding);
                    // The port comes from the text the label currently shows, and applyPort
                    // receives it as a String with no parsing in this handler.
                    String portText = ((TcpServerBinding) binding ).tcpServersFragmentTvRawDataPortLabel.getText().toString();
                    tcpServersFragment.getViewModel().applyPort(portText);
                    FragmentActivity hostActivity = tcpServersFragment.getActivity();
                    MainActivity connectActivity = hostActivity instanceof MainActivity ? (MainActivity) hostActivity : null;
                    if (connectActivity != null) {
                        String connectingMessage = tcpServersFragment.getString(R.string.connecting_to_socket_server);
                        Intrinsics.checkNotNullExpressionValue(connectingMessage, "getString(R.string.connecting_to_socket_server)");
                        MainActivity.showSnackbar(connectActivity, connectingMessage, -1);
                        return;
                    }
                    return;
                }
                return;
            case 27:
                UnitOfMeasurementFragment unitOfMeasurementFragment = (UnitOfMeasurementFragment) obj;
                int unitDefaultIndex = UnitOfMeasurementFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(unitOfMeasurementFragment, "this$0");
                // Case 27 sets IMPERIAL on the fragment and writes it as the altitude units
                // through the settings manager; no other unit setting is written here.
                UnitType systemUnitsOfMeasurement = UnitType.IMPERIAL;
                unitOfMeasurementFragment.setUnitType(systemUnitsOfMeasurement);
                UnitSettingsViewModel unitSettingsViewModel = (UnitSettingsViewModel) unitOfMeasurementFragment.getViewModel();
                unitSettingsViewModel.getClass();
                unitSettingsViewModel.getSettingsManager().setAltitudeUnits(systemUnitsOfMeasurement);
                return;
            case 28:
                MapExtrasDialogFragment mapExtrasDialogFragment = (MapExtrasDialogFragment) obj;
                int mapExtrasFlag = MapExtrasDialogFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(mapExtrasDialogFragment, "this$0");
                mapExtrasDialogFragment.dismiss();
                return;
            default:
                // The default branch, which also runs for any action number outside 0 to 28,
                // toggles the position view mode.
                StatusPositionFragment statusPositionFragment = (StatusPositionFragment) obj;
                int statusInitialIndex = StatusPositionFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(statusPositionFragment, "this$0");
                ViewMode qualityType = statusPositionFragment.getViewModel().getMode().getValue();
                if (qualityType != null) {
                    StatusViewModel positionViewModel = statusPositionFragment.getViewModel();
                    // qualityCase is the ordinal plus one. The first ViewMode constant (1)
                    // switches to VRMS, the second (2) switches to RMS3D, and every other constant
                    // leaves the mode unchanged, as does a null mode.
                    int qualityCase = qualityType.ordinal() + 1;
                    if (qualityCase == 1) {
                        // setValue updates at once, which LiveData allows because click callbacks
                        // run on the main thread.
                        positionViewModel.getMutableMode().setValue(ViewMode.VRMS);
                        return;
                    } else if (qualityCase != 2) {
                        return;
                    } else {
                        positionViewModel.getMutableMode().setValue(ViewMode.RMS3D);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
