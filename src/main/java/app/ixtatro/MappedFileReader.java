/*
 * Maps the whole file behind a FileInputStream read-only into memory and reads little-endian
 * floats from it. All reads go through one shared cursor: seek sets an absolute byte offset and
 * readFloat reads four bytes from there and moves on, so to read a chosen value, call seek first.
 */
package app.ixtatro;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public final class MappedFileReader implements Closeable {

    public FileInputStream stream;
    public FileChannel channel;
    public MappedByteBuffer buffer;

    public MappedFileReader(final FileInputStream stream) {
        try {
            new ArrayList<>();
            final FileChannel channel = stream.getChannel();
            this.channel = channel;
            this.stream = stream;

            // Maps from byte 0 for the file size at this moment, so data appended later is not
            // visible through the buffer.
            this.buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());

            buffer.order(ByteOrder.LITTLE_ENDIAN);
        } catch (Throwable thrown) {
            // A checked IOException from getChannel or map leaves the constructor as it is,
            // without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Writes the float big-endian and reads the same bytes back little-endian.
    public static float flipFloatByteOrder(float value) {
        final ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putFloat(value);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getFloat(0);
    }

    public final float readFloat() {
        // Throws BufferUnderflowException when fewer than four bytes remain after the cursor.
        return buffer.getFloat();
    }

    @Override
    public final void close() {
        buffer = null;
        if (channel != null)
            try {
                channel.close();
            } catch (IOException exception) {
                // Ignore
            }

        try {
            // Reached even when closing the channel failed, so the stream is still closed.
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void seek(int position) {
        ((Buffer) buffer).position(position);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
