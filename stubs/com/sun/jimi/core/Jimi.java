/*
 * Stand-in for Sun's Jimi image library, which no package registry serves. It holds only the two
 * members that fendaLix.ContactSheet calls, and does their work through javax.imageio.
 */
package com.sun.jimi.core;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public final class Jimi {

    private Jimi() {
    }

    /**
     * Reads the image file at path; null when it cannot be read.
     */
    public static Image getImage(String path) {
        try {
            return ImageIO.read(new File(path));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the image as a JPEG file at path. The image may be one that is still being produced,
     * such as a getScaledInstance result, so it is loaded in full and drawn into an RGB buffer first.
     */
    public static void putImage(Image image, String path) throws IOException {
        image = new ImageIcon(image).getImage();
        BufferedImage rgb = new BufferedImage(image.getWidth(null), image.getHeight(null),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        ImageIO.write(rgb, "jpg", new File(path));
    }
}
