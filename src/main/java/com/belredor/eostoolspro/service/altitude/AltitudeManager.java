/*
 * Keeps the altitude reference type and the selected geoid grid in shared preferences and exposes
 * them through LiveData holders. The constructor restores both values from stored keys. It then
 * passes them to setReferenceType and setSelectedGeoid, which update the holders and write the
 * preferences again, so every new instance writes back what it read. The holders for the
 * orthometric flag, the geoid models and the countries are created on first request and kept on
 * the instance. loadGeoid opens a grid file, reads its header values in a fixed order, and hands
 * the reader to the GeoidGrid it returns.
 */
package com.belredor.eostoolspro.service.altitude;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belredor.eostoolspro.R;

import common.ListBuilders;
import common.ValuePair;

import emptycollections.EmptyListHolder;

import errors.UnmatchedCaseException;

import geoid.GeoidGrid;
import geoid.GridReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import prefs.AppPreferences;

import serialization.ValueParser;

import text.TextTools;

public final class AltitudeManager {
    public final AppPreferences preferences;
    public final MutableLiveData<AltitudeReferenceType> mutableReferenceType = new MutableLiveData<>();
    public final LiveData<AltitudeReferenceType> referenceType;
    /**
     * Holds the last value passed to setReferenceType. It is ELLIPSOIDAL until the constructor
     * finishes restoring the stored type.
     */
    public AltitudeReferenceType currentReferenceType;
    public MutableLiveData<ValuePair<Integer, List<GeoidCountry>>> countriesWithSelection;
    /**
     * Holds the last pair passed to setSelectedGeoid and is null when no geoid is selected.
     */
    public ValuePair<String, GeoidGrid> selectedGeoid;
    public MutableLiveData<ValuePair<String, GeoidGrid>> mutableSelectedGeoid;
    public final LiveData<ValuePair<String, GeoidGrid>> selectedGeoidData;
    public MutableLiveData<Boolean> orthometricLiveData;
    public MutableLiveData<List<GeoidModel>> geoidModelsLiveData;

    public AltitudeManager(AppPreferences preferences) {
        this.preferences = preferences;
        // referenceType is the same object as mutableReferenceType, exposed under the read-only
        // LiveData type. selectedGeoidData pairs the same way with mutableSelectedGeoid.
        this.referenceType = this.mutableReferenceType;
        this.currentReferenceType = AltitudeReferenceType.ELLIPSOIDAL;
        MutableLiveData<ValuePair<String, GeoidGrid>> selectedGeoidLiveData = new MutableLiveData<>();
        this.mutableSelectedGeoid = selectedGeoidLiveData;
        this.selectedGeoidData = selectedGeoidLiveData;
        AltitudeReferenceType defaultType = AltitudeReferenceType.ELLIPSOIDAL;
        SharedPreferences sharedPreferences = preferences.getSharedPreferences(preferences.context);
        AltitudeReferenceType storedType = null;
        // Reads the "altitude_reference_type" key if it exists, and otherwise falls back to
        // "settings_altitudreference". setReferenceType writes both keys.
        if (sharedPreferences.contains("altitude_reference_type")) {
            String storedValue = sharedPreferences.getString("altitude_reference_type", defaultType.name());
            if (storedValue != null) {
                Locale locale = Locale.ROOT;
                // Stored text such as "receiver msl" becomes RECEIVER_MSL so it can parse. It is
                // upper-cased with the root locale so the result does not depend on the device
                // language, and then spaces become underscores.
                String upperCase = storedValue.toUpperCase(locale);
                String normalized = TextTools.replace(upperCase, " ", "_", false, 4);
                try {
                    // If parsing fails, the stack trace is printed and storedType stays null.
                    storedType = (AltitudeReferenceType) new ValueParser().parse(normalized, AltitudeReferenceType.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            String legacyValue = sharedPreferences.getString("settings_altitudreference", defaultType.name());
            if (legacyValue != null) {
                Locale legacyLocale = Locale.ROOT;
                String legacyUpperCase = legacyValue.toUpperCase(legacyLocale);
                String legacyNormalized = TextTools.replace(legacyUpperCase, " ", "_", false, 4);
                try {
                    storedType = (AltitudeReferenceType) new ValueParser().parse(legacyNormalized, AltitudeReferenceType.class);
                } catch (Exception legacyError) {
                    legacyError.printStackTrace();
                }
            }
        }
        // A missing key, a null string and unparsable text all end here and fall back to
        // ELLIPSOIDAL.
        if (storedType == null) {
            storedType = AltitudeReferenceType.ELLIPSOIDAL;
        }
        // setReferenceType writes both keys, so a value read only from the legacy key is copied
        // into "altitude_reference_type" at this point.
        setReferenceType(storedType);
        AppPreferences appPreferences = this.preferences;
        SharedPreferences geoidPreferences = appPreferences.getSharedPreferences(appPreferences.context);
        String modelName = geoidPreferences.getString("altitude_geoid_model_name", null);
        String modelPath = geoidPreferences.getString("altitude_geoid_model_path", null);
        ValuePair<String, GeoidGrid> storedGeoid = null;
        // The geoid is restored only when the name and the path are both non-blank. The empty
        // strings that setSelectedGeoid stores when clearing fail this check.
        if ((modelName != null && !TextTools.isBlank(modelName)) && (modelPath != null && !TextTools.isBlank(modelPath))) {
            // loadGeoid rethrows any read failure; an unreadable file at the stored path leaves no
            // geoid restored.
            GeoidGrid loadedGeoid = null;
            try {
                loadedGeoid = modelPath != null ? loadGeoid(new File(modelPath)) : null;
            } catch (Exception geoidError) {
                geoidError.printStackTrace();
            }
            if (modelName != null && loadedGeoid != null) {
                storedGeoid = new ValuePair<>(modelName, loadedGeoid);
            }
        }
        // A null pair clears the stored name and path through setGeoidModel.
        setSelectedGeoid(storedGeoid);
    }

    public final MutableLiveData<List<GeoidModel>> getGeoidModels() {
        // The holder is built once. Later calls return the same instance without reading the
        // preferences again.
        MutableLiveData<List<GeoidModel>> liveData = this.geoidModelsLiveData;
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            this.geoidModelsLiveData = liveData;
            List<GeoidModel> list = null;
            GeoidCountry country = this.preferences.getGeoidCountry();
            if (country != null) {
                list = country.getModels();
            }
            // When there is no stored country, or the country has a null model list, the holder
            // gets the shared empty list.
            if (list == null) {
                list = EmptyListHolder.LIST;
            }
            liveData.j(list);
        }
        return liveData;
    }

    public final MutableLiveData<ValuePair<Integer, List<GeoidCountry>>> getCountries() {
        MutableLiveData<ValuePair<Integer, List<GeoidCountry>>> liveData = this.countriesWithSelection;
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            this.countriesWithSelection = liveData;
            // The holder is filled at most once, from the country stored in preferences at the
            // time of the first call.
            GeoidCountry country = this.preferences.getGeoidCountry();
            if (country == null) {
                MutableLiveData<ValuePair<Integer, List<GeoidCountry>>> emptyCountries = this.countriesWithSelection;
                if (emptyCountries != null) {
                    emptyCountries.l(null);
                }
            } else {
                MutableLiveData<ValuePair<Integer, List<GeoidCountry>>> countries = this.countriesWithSelection;
                if (countries != null) {
                    // Pairs 0 with a one-element list that holds the stored country.
                    countries.l(new ValuePair(0, ListBuilders.listOf(country)));
                }
            }
        }
        return liveData;
    }

    public final MutableLiveData<Boolean> isOrthometric() {
        MutableLiveData<Boolean> liveData = this.orthometricLiveData;
        // Created on first call. setReferenceType calls this method, so the constructor always
        // creates the holder while it restores the reference type.
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            this.orthometricLiveData = liveData;
            boolean orthometric = false;
            if (this.referenceType.d() == AltitudeReferenceType.ORTHOMETRIC) orthometric = true;
            MutableLiveData<Boolean> current = this.orthometricLiveData;
            if (current != null) {
                current.j(Boolean.valueOf(orthometric));
            }
        }
        return liveData;
    }

    public final GeoidGrid loadGeoid(File file) {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            GridReader reader = new GridReader(stream);
            double latitude = reader.readDouble();
            double longitude = reader.readDouble();
            // One adjustment brings the longitude into range. For example, 190 becomes (190 - 180)
            // - 180 = -170, and -190 becomes 170.
            if (longitude > 180.0d) {
                longitude = (longitude - 180) + -180;
            } else if (longitude < -180.0d) {
                longitude = longitude + 360;
            }
            // The Header gets the latitude, the adjusted longitude, then two more doubles and
            // three ints, read in that order. The file layout must follow this order. On success
            // the stream is not closed here, because the reader built on it goes into the
            // GeoidGrid.
            GeoidGrid geoid = new GeoidGrid(file.getName(), file.getAbsolutePath(), reader, new GeoidGrid.Header(latitude, longitude, reader.readDouble(), reader.readDouble(), reader.readInt(), reader.readInt(), reader.readInt()));
            return geoid;
        } catch (Throwable thrown) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Updates the field, the type holder and the orthometric flag, then writes the type name under
     * both the legacy key and the current key.
     */
    public final void setReferenceType(AltitudeReferenceType altitudeReferenceType) {
        this.currentReferenceType = altitudeReferenceType;
        this.mutableReferenceType.j(altitudeReferenceType);
        boolean orthometric = false;
        if (altitudeReferenceType == AltitudeReferenceType.ORTHOMETRIC) orthometric = true;
        isOrthometric().j(Boolean.valueOf(orthometric));
        AppPreferences appPreferences = this.preferences;
        appPreferences.getSharedPreferences(appPreferences.context).edit().putString("settings_altitudreference", altitudeReferenceType.name()).putString("altitude_reference_type", altitudeReferenceType.name()).apply();
    }

    public final void setSelectedGeoid(ValuePair<String, GeoidGrid> geoid) {
        this.selectedGeoid = geoid;
        if (geoid == null) {
            this.mutableSelectedGeoid.j(null);
            this.preferences.setGeoidModel("", "");
        } else {
            // The holder receives a new pair with the same name and grid. The name and the grid's
            // path are persisted so the constructor can reload the file later.
            this.mutableSelectedGeoid.j(new ValuePair<>(geoid.first, geoid.second));
            this.preferences.setGeoidModel(geoid.first, geoid.second.path);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Keep
    public enum AltitudeReferenceType {
        ELLIPSOIDAL,
        RECEIVER_MSL,
        ORTHOMETRIC;
        /**
         * Maps each constant to its string resource by ordinal. The final branch cannot be reached
         * while there are only three constants.
         */
        public final String toLabel(Context context) {
            int ordinal = ordinal();
            if (ordinal == 0) {
                return context.getString(R.string.ellipsoidal);
            } else if (ordinal == 1) {
                return context.getString(R.string.receiverMSL);
            } else if (ordinal == 2) {
                return context.getString(R.string.orthometrix);
            } else {
                throw new UnmatchedCaseException(3);
            }
        }

    }
}
