// Stand-in for the news service's media files (part of the stand-in server, see NewsServer): every
// image and audio address the seed data names gets a small generated file.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Generated PNG images and WAV tones. */
final class Media {

    private Media() {
    }

    /** A small solid PNG, its colour taken from the path so different images look different. */
    static byte[] png(String name) {
        // Whatever the path, the image is a generated 64x48 solid colour, not the picture the news
        // service holds at that address.
        int w = 64;
        int h = 48;
        int rgb = name.hashCode();
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int row = y * (1 + w * 3);
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16 | 0x40);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8 | 0x40);
                raw[row + 3 + x * 3] = (byte) (rgb | 0x40);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** One second of a tone (8 kHz, 8-bit mono WAV), its pitch taken from the path. */
    static byte[] wav(String name) {
        // Every audio address gives one second of a generated tone, not the recording the news
        // service holds there.
        int rate = 8000;
        double pitch = 300 + Math.abs(name.hashCode() % 500);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R');
        out.write('I');
        out.write('F');
        out.write('F');
        writeIntLe(out, 36 + rate);
        for (char c : "WAVEfmt ".toCharArray()) {
            out.write(c);
        }
        writeIntLe(out, 16);
        writeShortLe(out, 1);
        writeShortLe(out, 1);
        writeIntLe(out, rate);
        writeIntLe(out, rate);
        writeShortLe(out, 1);
        writeShortLe(out, 8);
        for (char c : "data".toCharArray()) {
            out.write(c);
        }
        writeIntLe(out, rate);
        for (int i = 0; i < rate; i++) {
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * pitch * i / rate)));
        }
        return out.toByteArray();
    }

    private static void writeIntLe(ByteArrayOutputStream out, int v) {
        writeShortLe(out, v & 0xffff);
        writeShortLe(out, v >>> 16);
    }

    private static void writeShortLe(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }

    static String imageType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif"
                : path.endsWith(".webp") ? "image/webp" : path.endsWith(".bmp") ? "image/bmp" : "image/jpeg";
    }
}
