/*
 * Turns an image a quarter turn and writes the result as a JPEG. It waits for the image to load
 * with a MediaTracker, copies the pixels into the static grabbedImage, then draws the source
 * through an AffineTransform onto a new RGB canvas whose width and height are the source's height
 * and width. A failed write is not reported to the caller.
 */
package fendaLix;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

/**
 *  ImageRotator
 *
 *   Rotates an image by the given angle and saves the result as a JPEG file.
 *
 */
public final class ImageRotator
    {
    /**
     * Pixel copy of the last image processed, built with the grabber's own color model. Being
     * static, it stays after the call returns.
     */
    private static BufferedImage grabbedImage;

    public static void rotateToJpeg(Image mainImage, int angle, String enJpegPath)
        {

        Image sourceImage = mainImage;
        Image bufferedImage = mainImage;

        // MediaTracker needs a component to work with. Waiting for the image ensures that getWidth
        // and getHeight below return real sizes rather than -1.
        MediaTracker media = new MediaTracker(new PlaceholderComponent());
        media.addImage(sourceImage, 0);
        try
            {
            media.waitForAll();
            }
        catch (InterruptedException ie)
            {
            ;
            }

        // A width and height of -1 grab the whole image; false keeps the pixels in the image's own
        // color model instead of forcing default RGB.
        PixelGrabber pix = new PixelGrabber(bufferedImage, 0, 0, -1, -1, false);
        try
            {
            pix.grabPixels();
            }
        catch (InterruptedException e)
            {
            ;
            }

        ColorModel       model = pix.getColorModel();
        int              nw    = pix.getWidth();
        int              nh    = pix.getHeight();
        WritableRaster   raster = model.createCompatibleWritableRaster(nw, nh);
        /*  grab */     grabbedImage = new BufferedImage(model, raster, model.isAlphaPremultiplied(), new Hashtable());

        grabbedImage.getRaster().setDataElements(0, 0, nw, nh, pix.getPixels());

        // Width and height are swapped, which fits a 90 or 270 degree turn: a 640x480 source gives
        // a 480x640 canvas.
        BufferedImage rotatedImage = new BufferedImage(mainImage.getHeight(null), mainImage.getWidth(null), BufferedImage.TYPE_INT_RGB);

        Graphics2D g2d = rotatedImage.createGraphics();

        AffineTransform at = new AffineTransform();

        // Rotation turns about the origin, so the translate moves the turned image back onto the
        // canvas. At 90 degrees the image lands left of x=0 and is shifted right by the canvas
        // width. At 270 degrees it lands above y=0 and is shifted down by the canvas height.
        if (angle == 90)
            {
            at.translate(rotatedImage.getWidth(null), 0);
            }
        else if (angle == 270)
            {
            at.translate(0, rotatedImage.getHeight());
            }

        // Added after the translate in the matrix, so each point is rotated first and then
        // shifted.
        at.rotate(Math.toRadians(angle), 0, 0);
        
        g2d.drawImage(sourceImage, at, null);

        g2d.dispose();
        
        try
            {    
            // The format name jpg selects the JPEG writer. An IOException is swallowed, so the
            // caller gets no sign that the write failed.
            ImageIO.write(rotatedImage, "jpg", new File(enJpegPath));
            }
        catch (IOException ex)
            {
            }
        }
    }
