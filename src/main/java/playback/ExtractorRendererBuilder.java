package playback;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.TrackRenderer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Renderers for a plain media file (an ad's MP4, say), local or over http. The length and picture
 * size are read from the file's MP4 boxes: moov/mvhd and the first moov/trak/tkhd with a picture.
 * Files of other formats play with an unknown length.
 */
public class ExtractorRendererBuilder extends AsyncRendererBuilder {

    private static final int TYPE_FTYP = 0x66747970;
    private static final int TYPE_MOOV = 0x6d6f6f76;
    private static final int TYPE_TRAK = 0x7472616b;
    private static final int TYPE_MVHD = 0x6d766864;
    private static final int TYPE_TKHD = 0x746b6864;
    private static final int TYPE_MDAT = 0x6d646174;
    private static final int TYPE_FREE = 0x66726565;
    private static final int TYPE_WIDE = 0x77696465;

    private final Uri uri;

    private long durationUs;
    private int width;
    private int height;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        super(context, userAgent);
        this.uri = uri;
    }

    @Override
    protected TrackRenderer[] buildRenderersInBackground() throws Exception {
        durationUs = TrackRenderer.UNKNOWN_TIME_US;
        width = 0;
        height = 0;
        InputStream inputStream = open(uri);
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(inputStream));
            in.mark(8);
            int firstType;
            try {
                in.readInt();
                firstType = in.readInt();
            } catch (EOFException e) {
                throw new IOException("Empty media file: " + uri);
            }
            in.reset();
            if (firstType == TYPE_FTYP || firstType == TYPE_MOOV || firstType == TYPE_MDAT
                    || firstType == TYPE_FREE || firstType == TYPE_WIDE) {
                readBoxes(in, -1);
            }
        } finally {
            inputStream.close();
        }
        return videoRenderers(durationUs, width, height);
    }

    /**
     * Reads the boxes in the next limit bytes (up to the end of the stream when limit is -1),
     * going down into moov and trak. Returns true once moov has been read, as nothing after it is
     * needed.
     */
    private boolean readBoxes(DataInputStream in, long limit) throws IOException {
        long consumed = 0;
        while (limit < 0 || consumed < limit) {
            long size;
            try {
                size = in.readInt() & 0xffffffffL;
            } catch (EOFException e) {
                return false;
            }
            int type = in.readInt();
            long headerSize = 8;
            if (size == 1) {
                size = in.readLong();
                headerSize = 16;
            }
            // Size 0: the box runs to the end of its parent (or of the file).
            long payloadSize = size == 0 ? (limit < 0 ? -1 : limit - consumed - headerSize) : size - headerSize;
            consumed += size == 0 ? limit - consumed : size;
            if (type == TYPE_MOOV || type == TYPE_TRAK) {
                readBoxes(in, payloadSize);
                if (type == TYPE_MOOV) {
                    return true;
                }
            } else if (type == TYPE_MVHD) {
                int version = in.readUnsignedByte();
                skipFully(in, 3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                if (timescale > 0 && duration > 0 && duration != (version == 1 ? -1L : 0xffffffffL)) {
                    durationUs = duration * 1000000L / timescale;
                }
                skipFully(in, payloadSize - (version == 1 ? 32 : 20));
            } else if (type == TYPE_TKHD) {
                int version = in.readUnsignedByte();
                // Flags, times, track id, reserved, duration; then reserved, layer, alternate
                // group, volume, reserved and the matrix; then the 16.16 width and height.
                skipFully(in, 3 + (version == 1 ? 32 : 20) + 52);
                int trackWidth = in.readInt() >>> 16;
                int trackHeight = in.readInt() >>> 16;
                if (width == 0 && trackWidth > 0 && trackHeight > 0) {
                    width = trackWidth;
                    height = trackHeight;
                }
                skipFully(in, payloadSize - (version == 1 ? 96 : 84));
            } else if (payloadSize < 0) {
                return false;
            } else {
                skipFully(in, payloadSize);
            }
        }
        return false;
    }

    private static void skipFully(DataInputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
