package fendaLix;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Viewer for images and associated EXIF metadata.
 *
 */
public final class ImageViewerFrame extends JFrame {

    /**
     * Name of the file being viewed.
     */
    private String fileName;

    /**
     * Place to store the image being viewed.
     */
    BufferedImage image = null;

    /**
     * Metadata for the image.
     */
    private static String metadataText = "";

    /**
     * Index of the file being viewed in the files ArrayList.
     */
    int index = 0;

    /**
     * Path name for the file being viewed.
     */
    private String path = "";

    /**
     * Variable for the File instance representing the file being viewed.
     */
    static File imageFile = null;

    /**
     * Count of paint passes since an image was loaded; only the first schedules another pass.
     */
    private static int paintCount = 0;

    /**
     * Width value passed to the contact sheet when an image is updated.
     */
    static int maxWidth = ContactSheet.remainderX;

    /**
     * Height value passed to the contact sheet when an image is updated.
     */
    static int maxHeight = ContactSheet.remainderY;

    /**
     * Button to rotate an image left by 90 degrees.
     */
    private JButton rotateLeftButton;

    /**
     * Button to rotate an image right by 90 degrees.
     */
    private JButton rotateRightButton;

    /**
     * Button to confirm the changes and choose when to save them.
     */
    private JButton okButton;

    /**
     * Main panel for the viewer pane.
     */
    private static JPanel contentPanel;

    /**
     * Panel containing control widgets.
     */
    private JPanel controlPanel;

    /**
     * Scroll pane for the metadata display.
     */
    private JScrollPane scrollPane;

    /**
     * Metadata display area.
     */
    private static JTextArea textArea;

    /**
     * Default constructor for an instance of ImageViewerFrame.
     */
    public ImageViewerFrame() {

        // The panel and text area are static, so constructing another frame replaces them for
        // every instance.
        super();
        contentPanel = new JPanel();
        scrollPane = new JScrollPane();
        textArea = new JTextArea();
        controlPanel = new JPanel();
        rotateLeftButton = new JButton();
        rotateRightButton = new JButton();
        okButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new Color(0, 0, 0));
        setResizable(false);
        getContentPane().setLayout(new CardLayout());

        contentPanel.setBackground(new Color(51, 51, 51));
        contentPanel.setRequestFocusEnabled(false);
        contentPanel.setVerifyInputWhenFocusTarget(false);

        textArea.setBackground(new Color(204, 204, 204));
        textArea.setColumns(20);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setRows(5);
        textArea.setAutoscrolls(false);
        textArea.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        textArea.setDoubleBuffered(true);
        scrollPane.setViewportView(textArea);

        controlPanel.setBackground(new Color(51, 51, 51));
        controlPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.RAISED));
        controlPanel.setLayout(new AbsoluteLayout());

        rotateLeftButton.setText("-90");
        rotateLeftButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        rotateLeftButton.setOpaque(true);
        rotateLeftButton.addActionListener(new SettingsActionListener(this));

        controlPanel.add(rotateLeftButton, new AbsoluteConstraints(40, 20, 50, -1));

        rotateRightButton.setText("+90");
        rotateRightButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        rotateRightButton.addActionListener(new OwnerActionRelay(this));

        controlPanel.add(rotateRightButton, new AbsoluteConstraints(130, 20, 50, -1));

        okButton.setText("O K");
        okButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        okButton.addActionListener(new SettingsSaveActionListener(this));

        controlPanel.add(okButton, new AbsoluteConstraints(290, 20, 90, -1));

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.LEADING).add(contentPanelLayout.createSequentialGroup().
    	    addContainerGap().add(contentPanelLayout.createParallelGroup(
            GroupLayout.LEADING).add(GroupLayout.TRAILING, controlPanel,
            GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE).
            add(GroupLayout.TRAILING, scrollPane,
            GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)).addContainerGap()));
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, contentPanelLayout.createSequentialGroup().
    	    addContainerGap(411, Short.MAX_VALUE).add(controlPanel, GroupLayout.PREFERRED_SIZE,
            50, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(scrollPane,
            GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        // The content panel is the only card, so the CardLayout always shows it.
        getContentPane().add(contentPanel, "card2");

        pack();

        // Runs after pack so this fixed 450 by 650 size wins; paint centres images assuming a 450
        // pixel width.
        setBounds(0, 0, 450, 650);
        setBackground(Color.black);
        contentPanel.setBackground(Color.black);
        textArea.validate();
        textArea.setVisible(true);
        rotateLeftButton.setBackground(Color.lightGray);
        rotateLeftButton.setOpaque(true);
        rotateRightButton.setBackground(Color.lightGray);
        rotateRightButton.setOpaque(true);
        okButton.setBackground(Color.lightGray);
        okButton.setOpaque(true);

        // The icon is looked up next to this class on the classpath.
        URL url = ImageViewerFrame.class.getResource("gear_logo16.png");
        setIconImage(java.awt.Toolkit.getDefaultToolkit().
                createImage(url));

        repaint();
    }

    /**
     * Load one of the images to be viewed.
     *
     * @param index the index of the image in the file list object.
     */
    final void loadImage(int index) {

        // Cleared first so a failed read leaves no image from the previous index.
        this.image = null;
        // Index is one-based: the files list is read at index - 1, so index 1 is the first file.
        this.index = index;

        // get full path name from files ArrayList
        this.path = ContactSheet.files.get(this.index - 1).toString();

        // Resetting the counter lets paint schedule a second pass for the new image.
        paintCount = 0;        // count of image paintings

        File homeDirectory = new File(System.getProperty("user.home"));

        // The viewer reads the working copy in piclesJtmp under the home directory, not the
        // original file.
        File tmpDirectory = new File(homeDirectory.toString() + File.separator + "piclesJtmp");

        fileName = new File(path).getName();

        // The whole file name gets ".jpg" appended, so "photo.jpg" becomes "photo.jpg.jpg".
        imageFile = new File(tmpDirectory + File.separator + fileName + ".jpg");

        // Set the title of the viewer
        setTitle(fileName);

        // ImageIO.read returns null when no reader accepts the file.
        try {

            // Load the image
            this.image = ImageIO.read(imageFile);

        } catch (IOException e) {
        }

        // Make thte text Area visible
        textArea.setVisible(true);
        contentPanel.repaint();

    }

    /**
     * Show EXIF metadata associated with a file.
     *
     * Use the "metadata-extractor" jar file to handle low level access to
     * metadata.
     *
     * @param file a File instance associated with the image file.
     */
    private static void showMetadata(File file) throws JpegProcessingException {

        // The text starts with the path and a blank line; if reading throws, the area shows only
        // the path.
        metadataText = file.toString() + "\n\n";
        textArea.setText(file.toString());

        // Read metadata from the image file

        Metadata metadata = JpegMetadataReader.readMetadata(file);

        // iterate over the metadata and append each tag to the text

        Iterator directories = metadata.getDirectoryIterator();

        // One line per tag, directory by directory in iterator order.
        while (directories.hasNext()) {

            Directory directory = (Directory) directories.next();
            Iterator tags = directory.getTagIterator();
            while (tags.hasNext()) {

                Tag tag = (Tag) tags.next();
                metadataText = metadataText + tag.toString() + "\n";
            }

        }

        textArea.setText(metadataText);
    }

    @Override
    public final void paint(Graphics g) {

        // Without a loaded image (working copy missing or unreadable) only the controls and
        // the metadata area are painted.
        if (image == null) {
            super.paint(g);
            return;
        }

        int w = image.getWidth();
        int h = image.getHeight();

        int paintW;
        int paintH;
        int paintX;
        int paintY;

        // Landscape 800x600 gives 350x262 at (50, 79); portrait 600x800 gives 262x350 at (94, 40).
        // Square images take the portrait branch.
        if (w > h) {
            paintW = 350;
            paintH = h * 350 / w;
            paintY = (320 - paintH) / 2 + 50;
            paintX = 50;
        } else {
            paintH = 350;
            paintW = w * 350 / h;
            paintX = (450 - paintW) / 2;
            paintY = 40;
        }

        // Only the top 400 pixels are cleared; the controls and metadata sit below.
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 450, 400);

        g.setColor(Color.lightGray);
        // The grey frame lies 3 pixels outside the image on every side.
        g.drawRect(paintX - 3, paintY - 3, paintW + 6, paintH + 6);
        g.drawImage(image, paintX, paintY, paintW, paintH, this);

        try {

            // Metadata comes from the original path, not the working copy.
            showMetadata(new File(path));

        } catch (JpegProcessingException e) {
        }

        // Only the first pass after loadImage schedules a second one, so paint does not loop.
        if (paintCount == 0) {
            repaint();
        }

        // This override never calls super.paint, so the child panels are painted here directly.
        controlPanel.paintImmediately(controlPanel.getVisibleRect());

        scrollPane.paintImmediately(scrollPane.getVisibleRect());

        paintCount++;
    }

    /**
     * Rotate the image left by 90 degrees and reload it.
     */
    void rotateLeftButtonActionPerformed(ActionEvent evt) {
        // Left is a 270 degree rotation; the image is then reloaded from imageFile.
        ImageRotator.rotateToJpeg(image, 270, imageFile.getAbsolutePath());
        try {
            loadImage(index);
        } catch (Exception e) {
        }
        repaint();
    }

    /**
     * Rotate the image right by 90 degrees and reload it.
     */
    void rotateRightButtonActionPerformed(ActionEvent evt) {
        // Right is a 90 degree rotation; the image is then reloaded from imageFile.
        ImageRotator.rotateToJpeg(image, 90, imageFile.getAbsolutePath());
        try {
            loadImage(index);
        } catch (Exception e) {
        }
        repaint();
    }

    /**
     * Update the contact sheet and ask whether to save now or on exit.
     */
    void okButtonActionPerformed(ActionEvent evt) {
        try {
            // The thumbnail is refreshed before asking, so the sheet updates whatever the answer.
            ContactSheet.drawFileCell(index, ContactSheet.remainderX, ContactSheet.remainderY);
            MainFrame.canvasPanel.repaint();
            // The redrawn cell stays unsaved until a save below succeeds.
            ContactSheet.unsaved = true;
            int answer;
            // Only YES saves now; NO or closing the dialog defers saving to exit.
            if ((answer = JOptionPane.showConfirmDialog(null,
                    "\u76f4\u3050\u306b[\u306f\u3044]\u3000\u307e\u305f\u306f\u3000\u7d42\u4e86\u6642[\u3044\u3044\u3048]\u3000\u4fdd\u5b58\u3057\u307e\u3059\u304b",
                    "\u76f4\u3050\u306b/\u7d42\u4e86\u6642", JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION) {
                try {
                    new File(System.getProperty("user.home"));
                    String separator = File.separator;
                    MainFrame.progressBar.setString("\u305f\u3060\u4eca\u3001\u4fdd\u5b58\u4e2d\u3067\u3059");
                    MainFrame.progressBar.setStringPainted(true);
                    // Painted immediately so the message shows before saveSheet holds the event
                    // thread.
                    MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
                    MainFrame.mainPanel.paintImmediately(MainFrame.mainPanel.getVisibleRect());
                    ContactSheet.saveSheet();
                    ContactSheet.unsaved = false;
                    new Color(204, 255, 255);
                    // The reported path is the output directory joined with the file name field.
                    String savedPath = CatalogSettingsFrame.getSaveDirectory().toString() + separator
                            + MainFrame.outputNameField.getText();
                    MainFrame.progressBar.setString("[ " + savedPath + " ] \u306b\u4fdd\u5b58\u3057\u307e\u3057\u305f");
                    MainFrame.progressBar.setStringPainted(true);
                    MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
                    MainFrame.mainPanel.paintImmediately(MainFrame.mainPanel.getVisibleRect());
                    return;
                } catch (InterruptedException e) {
                    return;
                }
            }
        } catch (Exception e) {
        }
    }
}
