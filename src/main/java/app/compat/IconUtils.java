/*
 * Static helpers that forward straight to the platform, returning an Icon's type value and a
 * DecimalFormatSymbols instance's digit strings unchanged.
 */
package app.compat;

import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;

public final class IconUtils {
    public static int iconType(Icon icon) {
        return icon.getType();
    }

    public static String[] digitStrings(DecimalFormatSymbols decimalFormatSymbols){
        return decimalFormatSymbols.getDigitStrings();
    }
}
