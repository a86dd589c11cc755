/*
 * Stand-in for the phone's camera pipeline under the recorder (com.ixrivo.player.view.RecordView):
 * the camera picture, the GPU filter renderer and the hardware video encoder and muxer. A frame is
 * the preview surface's current picture when the device gives one, otherwise a drawn test scene
 * (there is no camera here); the filter is applied as a colour matrix. Each recorded segment is
 * written as its own file of JPEG frames with presentation times ("SGV1": magic, audio flag, then
 * [pts ms, length, JPEG] per frame, then [-1, duration ms]); concat() joins segments the same way.
 */
package com.ixrivo.standin.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class CameraRig {

    private static final int MAGIC = 0x53475631; // "SGV1"

    private CameraRig() {
    }

    /**
     * One rendered frame of width x height: the camera picture (or the test scene for camera id
     * cameraId at clockMs), zoomed by zoom (1..100) and coloured through filter.
     */
    public static Bitmap render(Bitmap cameraImage, int width, int height, int cameraId, int zoom, long clockMs, ColorMatrix filter) {
        Bitmap scene = cameraImage != null ? cameraImage : scene(width, height, cameraId, clockMs);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        float scale = 1f + (Math.max(zoom, 1) - 1) / 25f;
        canvas.scale(scale, scale, width / 2f, height / 2f);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (filter != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(filter));
        }
        canvas.drawBitmap(scene, null, new Rect(0, 0, width, height), paint);
        return out;
    }

    private static Bitmap scene(int width, int height, int cameraId, long clockMs) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(cameraId == 0 ? Color.rgb(74, 140, 72) : Color.rgb(214, 170, 140));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(240, 220, 90));
        float y = (clockMs / 10f) % height;
        canvas.drawRect(0, y, width, y + height / 12f, paint);
        paint.setColor(Color.rgb(60, 90, 160));
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 5f, paint);
        return bitmap;
    }

    public static Segment startSegment(File out, boolean withAudio) throws IOException {
        return new Segment(out, withAudio);
    }

    /** The encoder of one segment file. */
    public static final class Segment {
        private final File file;
        private final DataOutputStream out;

        Segment(File file, boolean withAudio) throws IOException {
            this.file = file;
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeInt(MAGIC);
            out.writeBoolean(withAudio);
        }

        public void addFrame(Bitmap frame, long ptsMs) throws IOException {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            writeFrame(out, ptsMs, jpeg.toByteArray());
        }

        /** Closes the file with its duration, which is returned. */
        public long finish(long durationMs) throws IOException {
            out.writeLong(-1);
            out.writeLong(durationMs);
            out.close();
            return durationMs;
        }

        public void abort() {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            file.delete();
        }
    }

    /** Joins the segment files in order into out; returns the total duration in ms. */
    public static long concat(List<File> parts, File out) throws IOException {
        long offset = 0;
        boolean audio = false;
        try (DataOutputStream o = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(out)))) {
            o.writeInt(MAGIC);
            o.writeBoolean(false);
            for (File part : parts) {
                try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(part)))) {
                    if (in.readInt() != MAGIC) {
                        throw new IOException("not a recorded segment: " + part.getName());
                    }
                    audio |= in.readBoolean();
                    long pts;
                    while ((pts = in.readLong()) >= 0) {
                        byte[] jpeg = new byte[in.readInt()];
                        in.readFully(jpeg);
                        writeFrame(o, offset + pts, jpeg);
                    }
                    offset += in.readLong();
                }
            }
            o.writeLong(-1);
            o.writeLong(offset);
        }
        if (audio) {
            try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(out, "rw")) {
                f.seek(4);
                f.writeBoolean(true);
            }
        }
        return offset;
    }

    private static void writeFrame(DataOutputStream out, long ptsMs, byte[] jpeg) throws IOException {
        out.writeLong(ptsMs);
        out.writeInt(jpeg.length);
        out.write(jpeg);
    }
}
