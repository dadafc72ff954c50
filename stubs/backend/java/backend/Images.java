// Stand-in for the app's backend: the seed users' pictures, each a plain square of one colour
// (GET /img/<rrggbb>.png), so image views have something to load. No real art.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Images {

    static byte[] solid(String hex) {
        int rgb;
        try {
            rgb = Integer.parseInt(hex, 16) & 0xFFFFFF;
        } catch (NumberFormatException e) {
            rgb = 0x808080;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
