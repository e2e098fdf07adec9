/*
 * Prints one image on a single page through the Java print API, in landscape when the image is at
 * least as wide as it is tall. printImage takes the sheet image held by ContactSheet, and
 * chooseAndPrint reads an image file the user picks from the catalog folder under the save
 * directory. Both store the image in the static printImage field and register this object as the
 * Printable, so print draws whatever image was stored last. The print dialog appears only when at
 * least one print service is found.
 */
package fendaLix;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JFileChooser;

public final class ImagePrinter implements Printable
    {

    /**
     * Shared by every instance and read by print while the job runs, so it must be set before
     * job.print is called.
     */
    private static BufferedImage    printImage;


    public final void printImage()
        {
        // Returns without printing when no sheet image has been built yet.
        printImage = ContactSheet.sheetImage;
        if (printImage == null) return;

        Object pd = ((Printable) this);

        PrintRequestAttributeSet patts = new HashPrintRequestAttributeSet();

        // A square image counts as landscape: 800x800 gives LANDSCAPE, while 600x800 gives
        // PORTRAIT.
        if (printImage.getWidth() >= printImage.getHeight())
            {
            patts.add(OrientationRequested.LANDSCAPE);
            }
        else
            {
            patts.add(OrientationRequested.PORTRAIT);
            }

        patts.add(new Copies(1));

        patts.add(new JobName("fendaLix print", null));

        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable((Printable) pd);
        // With no print services installed, the method ends without showing a dialog.
        PrintService[] services = PrinterJob.lookupPrintServices();
        if (services.length > 0)
            {
            try
                {
                // print runs only when the user confirms the dialog. The dialog writes the user's
                // choices back into patts before they are passed to print.
                if (job.printDialog(patts)) job.print(patts);
                }
            catch (PrinterException e)
                {
                System.err.println(e);
                }
            }
        }


    /**
     * Lets the user pick an image file, starting in the catalog folder under the save directory,
     * then prints it with the same attributes that printImage uses.
     */
    public final void chooseAndPrint()
        {

        CatalogSettingsFrame saveDirPrintFrame = new CatalogSettingsFrame();
        String saveDir = saveDirPrintFrame.getSaveDirectory() + File.separator + "catalog";

        JFileChooser filech = new JFileChooser(saveDir);
        int c = filech.showOpenDialog(null);

        if (c == JFileChooser.APPROVE_OPTION)
            {
            File f = filech.getSelectedFile();
            String pathName = f.getAbsolutePath();
            f = new File(pathName);

            try
                {
                // ImageIO.read returns null for a file that no registered reader understands, and
                // the null check below then returns early.
                printImage = ImageIO.read(f);

                RandomAccessFile fi = new RandomAccessFile(f, "r");
                fi.seek(14);
                short dpiCode = fi.readShort();
                fi.close();
                 
                }
            catch (IOException ex)
                {
                }
            }

        if (printImage == null) return;

        PrintRequestAttributeSet patts = new HashPrintRequestAttributeSet();

        if (printImage.getWidth() >= printImage.getHeight())
            {
            patts.add(OrientationRequested.LANDSCAPE);
            }
        else
            {
            patts.add(OrientationRequested.PORTRAIT);
            }

        patts.add(new Copies(1));

        patts.add(new JobName("fendaLix print", null));

        Printable pd = (Printable) this;

        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable((Printable) pd);

        PrintService[] services = PrinterJob.lookupPrintServices();
        if (services.length > 0)
            {
            try
                {
                if (job.printDialog(patts)) job.print(patts);
                }
            catch (PrinterException e)
                {
                System.err.println(e);
                }
            }
        }


    @Override
    public final int print(Graphics g, PageFormat pf, int page)
        {
        if (page != 0) // Only one page is rendered
            {
            // Returning NO_SUCH_PAGE for index 1 is what tells the printer job to stop after one
            // page.
            return Printable.NO_SUCH_PAGE;
            }

        // Otherwise render the page
        Graphics2D g2d = (Graphics2D) g;
        // Moves the origin to the top-left corner of the printable area so the image is not drawn
        // into the margin the printer cannot reach.
        g2d.translate(pf.getImageableX(), pf.getImageableY());
        double xScale, yScale;

        // Page units are points (1/72 inch), so dividing the pixel size by scale/72 makes scale
        // pixels print as one inch. For example, a scale of 144 gives a factor of 2, so a
        // 1000-pixel-wide image is drawn 500 points, about 6.9 inches, wide.
        xScale = ContactSheet.scale / 72;
        yScale = ContactSheet.scale / 72;

        int imgWidth = (int) (printImage.getWidth() / xScale);
        int imgHeight = (int) (printImage.getHeight() / yScale);

        g2d.drawImage(printImage, 0, 0, imgWidth, imgHeight, null);
        return Printable.PAGE_EXISTS;
        }

    /**
     * Runs when the class loads and reads the main frame's DPI combo, so MainFrame.dpiCombo must
     * exist by then; if it were null, class initialization would fail.
     */
    static
        {
        MainFrame.dpiCombo.getSelectedItem();
        }
    } // End.
