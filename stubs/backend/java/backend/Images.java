// Stand-in for the app's backend: the seed users' pictures, each a plain square of one colour
// (GET /img/<rrggbb>.png), so image views have something to load. No real art. The PNG is
// written by hand (one IDAT of deflated rows), so no desktop imaging classes are needed.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Images {

    private static final int SIZE = 64;

    static byte[] solid(String hex) {
        int rgb;
        try {
            rgb = Integer.parseInt(hex, 16) & 0xFFFFFF;
        } catch (NumberFormatException e) {
            rgb = 0x808080;
        }
        byte[] rows = new byte[SIZE * (1 + SIZE * 3)];
        int i = 0;
        for (int y = 0; y < SIZE; y++) {
            rows[i++] = 0;
            for (int x = 0; x < SIZE; x++) {
                rows[i++] = (byte) (rgb >> 16);
                rows[i++] = (byte) (rgb >> 8);
                rows[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = new byte[13];
        putInt(header, 0, SIZE);
        putInt(header, 4, SIZE);
        header[8] = 8;  // bit depth
        header[9] = 2;  // truecolour
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
