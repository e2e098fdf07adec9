package fendaLix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Test pictures, made on the spot, and reading the built sheet. */
final class Pictures {

    /** Writes a picture of one grey level in the given ImageIO format. */
    static File solid(File file, String format, int width, int height, int grey) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), encode(format, width, height, grey));
        return file;
    }

    /** A JPEG whose Exif Orientation is 6 (stored on its side, to be turned 90 degrees clockwise). */
    static File turned(File file, int width, int height, int grey) throws IOException {
        byte[] jpeg = encode("jpg", width, height, grey);
        // APP1: "Exif", a big-endian TIFF header, one IFD entry (0x0112 SHORT 6), no next IFD, and
        // padding, since metadata-extractor 2.4 ignores a shorter segment.
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 42, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(jpeg, 0, 20); // SOI and the JFIF segment
        out.write(exif);
        out.write(jpeg, 20, jpeg.length - 20);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    private static byte[] encode(String format, int width, int height, int grey) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(grey, grey, grey));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** Where the canvas shows the sheet: fitted and centred, as ContactSheet.paint draws it. */
    static Rectangle shownSheet() {
        double w = MainFrame.canvasPanel.getWidth();
        double h = MainFrame.canvasPanel.getHeight();
        BufferedImage sheet = ContactSheet.sheetImage;
        double scale = Math.min(w / sheet.getWidth(), h / sheet.getHeight());
        int sw = (int) (sheet.getWidth() * scale);
        int sh = (int) (sheet.getHeight() * scale);
        return new Rectangle((int) (w - sw) / 2, (int) (h - sh) / 2, sw, sh);
    }

    /** The grey level of the sheet at a canvas point. */
    static int sheetGrey(java.awt.Point p) {
        Rectangle r = shownSheet();
        BufferedImage sheet = ContactSheet.sheetImage;
        int rgb = sheet.getRGB((p.x - r.x) * sheet.getWidth() / r.width, (p.y - r.y) * sheet.getHeight() / r.height);
        return (rgb >> 8) & 0xFF;
    }

    /**
     * Counts dark pixels in a strip along the left edge, inside the cells, where the "Sample :"
     * rows begin; without them only the grid crosses it.
     */
    static int darkAtLeftEdge(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        int count = 0;
        for (int y = image.getHeight() / 10; y < image.getHeight() * 9 / 10; y++) {
            for (int x = 8; x < 60; x++) {
                Color c = new Color(image.getRGB(x, y));
                if (c.getRed() + c.getGreen() + c.getBlue() < 150) {
                    count++;
                }
            }
        }
        return count;
    }
}
