/*
 * Serves as a multi-purpose callback object. The int kind fixed at construction decides only how
 * read decodes JSON; apply and getName behave the same for every kind. For kind 2, read consumes
 * one JSON object and builds an AutoValueMessage from its required string fields key and value,
 * and any other kind hands the reader to JsonAdapters.parseValue. apply turns a ProtoMessage into
 * a byte array whose length comes from serializedSize, and checks that writeTo filled that array
 * exactly.
 */
package app.settings.actions;

import android.content.Context;
import android.util.JsonReader;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.state.ProtoMessage;
import proto.ProtoWriter;
import com.belredor.eostoolspro.ui.settings.SettingsFragment;
import com.google.android.datatransport.Transformer;
import com.google.firebase.FirebaseCommonRegistrar;
import model.AutoValueMessage;
import naming.NameProvider;
import json.JsonAdapters;
import encoding.JsonFieldMeta;
import platform.LibraryInfo;
import text.StringFormatter;

import java.io.IOException;
import java.util.logging.Logger;

public final class DataCodec implements ActivityResultCallback, LibraryInfo.ValueExtractor, JsonAdapters.JsonDecoder, Transformer, NameProvider {

    /**
     * Branch selector for read: 2 means key/value object decoding, and every other value means
     * generic parsing.
     */
    public final int kind;

    public DataCodec(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        int requestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
    }

    @Override
    public final Object read(JsonReader jsonReader) {
        try {
            switch (this.kind) {
                case 2:
                    JsonFieldMeta jsonFieldMeta = JsonAdapters.fieldMeta;
                    // Expects the reader to be at the start of an object. Fields may come in any
                    // order, unknown names are skipped, and a repeated key or value keeps the last
                    // one read.
                    jsonReader.beginObject();
                    String key = null;
                    String value = null;
                    while (jsonReader.hasNext()) {
                        String nextName = jsonReader.nextName();
                        if (nextName.equals("key")) {
                            String nextString = jsonReader.nextString();
                            if (nextString == null) {
                                throw new NullPointerException("Null key");
                            }
                            key = nextString;
                        } else if (nextName.equals("value")) {
                            String nextString = jsonReader.nextString();
                            if (nextString != null) {
                                value = nextString;
                            } else {
                                throw new NullPointerException("Null value");
                            }
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                    // Starts empty and gains the name of each absent field with a leading space,
                    // so it stays empty only when both key and value were seen. With neither
                    // present, the exception message lists key and then value.
                    String missing = "";
                    if (key == null) {
                        missing = " key";
                    }
                    if (value == null) {
                        missing = StringFormatter.concat(missing, " value");
                    }
                    if (missing.isEmpty()) {
                        return new AutoValueMessage(key, value);
                    }
                    throw new IllegalStateException(StringFormatter.concat("Missing required properties:", missing));
                default:
                    return JsonAdapters.parseValue(jsonReader);
            }
        } catch (Throwable e) {
            // Any Throwable, including a checked IOException from the reader, leaves through
            // rethrow unchanged and unwrapped.
            throw rethrow(e);
        }
    }

    @Override
    public final Object apply(Object obj) {
        ProtoMessage message = (ProtoMessage) obj;
        try {
            int serializedSize = message.serializedSize();
            // The buffer is exactly serializedSize long, so writeTo must produce precisely that
            // many bytes.
            byte[] bytes = new byte[serializedSize];
            Logger logger = ProtoWriter.LOGGER;
            ProtoWriter.ByteArrayWriter byteArrayWriter = new ProtoWriter.ByteArrayWriter(bytes, serializedSize);
            message.writeTo(byteArrayWriter);
            // A non-zero remainder means writeTo wrote less than serializedSize promised. For
            // example, 10 bytes reserved but 8 written leaves 2, and the partly filled array is
            // rejected instead of returned.
            if (byteArrayWriter.remaining() == 0) {
                return bytes;
            }
            throw new IllegalStateException("Did not write as much data as expected.");
        } catch (IOException e) {
            throw new RuntimeException(message.describe("byte array"), e);
        }
    }

    @Override
    public final String getName(Context context) {
        return FirebaseCommonRegistrar.a(context);
    }

    // Rethrows checked exceptions from the JSON reader without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, so the compiler accepts the throw.
        // The declared RuntimeException return is never produced; it only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
