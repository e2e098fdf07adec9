/*
 * Builds the main window of a tool that arranges a list of image files into a sheet of cells on a
 * canvas, sized from millimetre fields and a dpi value, and drives that sheet through
 * ContactSheet. The constructor creates and lays out the components, prepares folders under the
 * user home, loads settings and the serial, sets the user level, and attaches a drop target to
 * mainPanel. Files live in the static fileList in sheet order. Canvas gestures swap, view or
 * remove entries, and processFiles locks the inputs, calls ContactSheet.launch and copies the list
 * into ContactSheet.drawnFiles. enableControls, cancelProcessing and resetFileList undo that work.
 * Most state, the components included, is static and shared through the instance field.
 */
package fendaLix;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 *
 * メインウィンドウクラス
 * 
 */
public final class MainFrame extends javax.swing.JFrame {

    /**
     * Two places show this frame. The logo click titles it, centres it and shows it; the first
     * help menu item shows it as it is. The constructor hides it once after loading settings.
     */
    LicenseFrame licenseFrame = new LicenseFrame();
    /**
     * Guest notice window. The constructor shows it for three seconds and then disposes it, and
     * processFiles hides it in case it is still showing.
     */
    private GuestNoticeFrame splash = new GuestNoticeFrame();
    /**
     * Shared notice sender. determineUserLevel, processFiles and showMainWindow call
     * sendOpenNotice only when userLevel is user1, user2 or user3, while finalize calls it with no
     * level check.
     */
    private static StartupBroadcaster licenseChecker = new StartupBroadcaster();

    /**
     * Set back to 0 by cancelProcessing and by the clear button when the list is dropped.
     */
    public static int pageCount = 0;
    /**
     * Raw list of the listed files in sheet order; entry i belongs to cell i + 1 because cell
     * positions are 1-based. Entries are read back as paths through toString, and countOccurrences
     * casts them to String. resetFileList replaces this object instead of clearing it, so a
     * reference kept from before still sees the old entries.
     */
    public static ArrayList fileList = new ArrayList();
    /**
     * One viewer window reused by every double click on a cell. Its loadImage takes the 1-based
     * cell position, and the clear button hides it.
     */
    static ImageViewerFrame imageViewer = new ImageViewerFrame();
	/**
	 * Cell positions from ContactSheet.cellIndexAt, 1-based; 0 means no cell.
	 */
	int dragFromIndex = 0;
	/**
	 * Written by the press, release and click handlers alike. When cellIndexAt throws, the catch
	 * leaves the previous value in place, so the next check works on the last position found.
	 */
	int dragToIndex = 0;
        
    /**
     * Taken from the user.home system property in the constructor; propDir and tempDir are folders
     * directly inside it.
     */
    private static File userHomeDir;
    /**
     * Scratch folder under the user home. The constructor creates it and then removes it again
     * with deleteRecursively. resetFileList, cancelProcessing, the exit menu item and finalize
     * delete it too.
     */
    static File tempDir;
    private static File propDir;
    /**
     * An empty value means no serial is stored: the constructor then opens serial entry, and
     * showMainWindow returns without showing the frame. It is reloaded through
     * CatalogSettingsFrame.readSerial in the constructor and before the help page is opened.
     */
    static String serialNumber = "";
    private static SerialValidator serialValidator = new SerialValidator();
    /**
     * Empty until determineUserLevel sets it to guest, user1, user2 or user3. Every notice check
     * compares against these exact strings.
     */
    static String userLevel = "";

    /**
     * Static initialisers run in textual order, so this constructor call happens after the static
     * fields above are set and sees their values. A field initialiser placed below this line would
     * run afterwards and overwrite what the constructor assigned. The static component fields at
     * the end have no initialisers, so the constructor's assignments to them stand.
     */
    static MainFrame instance = new MainFrame();

    /**
     * Every component is created first, then styled, wired, laid out and packed. Only after that
     * does the startup logic run: the folders under the user home, the settings and serial, the
     * serial check and user level, the first progress text, the output name, the pixel size and
     * the drop target. Each call reassigns the static component fields, so static methods such as
     * enableControls act on the most recently built frame.
     */
    public MainFrame() {
        mainPanel = new javax.swing.JPanel();
        canvasPanel = new javax.swing.JPanel();
        leftSeparator = new javax.swing.JSeparator();
        outputPanel = new javax.swing.JPanel();
        outputNameField = new javax.swing.JTextField();
        outputNameLabel = new javax.swing.JLabel();
        clearButton = new javax.swing.JButton();
        presetCombo = new javax.swing.JComboBox();
        userLabel = new javax.swing.JLabel();
        startButton = new javax.swing.JButton();
        sizeCaptionLabel = new javax.swing.JLabel();
        cancelButton = new javax.swing.JButton();
        versionLabel = new javax.swing.JLabel();
        metaPanel = new javax.swing.JPanel();
        titleField = new javax.swing.JTextField();
        titleLabel = new javax.swing.JLabel();
        commentField = new javax.swing.JTextField();
        commentLabel = new javax.swing.JLabel();
        authorLabel = new javax.swing.JLabel();
        authorField = new javax.swing.JTextField();
        sizePanel = new javax.swing.JPanel();
        widthHintLabel = new javax.swing.JLabel();
        heightPxlHint = new javax.swing.JLabel();
        widthPxlHint = new javax.swing.JLabel();
        widthMmField = new javax.swing.JTextField();
        heightMmLabel = new javax.swing.JLabel();
        heightHintLabel = new javax.swing.JLabel();
        sizeSeparator = new javax.swing.JSeparator();
        widthMmLabel = new javax.swing.JLabel();
        widthPxlLabel = new javax.swing.JLabel();
        heightMmField = new javax.swing.JTextField();
        widthPxlValue = new javax.swing.JLabel();
        heightPxlLabel = new javax.swing.JLabel();
        heightPxlValue = new javax.swing.JLabel();
        cellWidthField = new javax.swing.JTextField();
        cellHeightField = new javax.swing.JTextField();
        xLabel = new javax.swing.JLabel();
        cellLabel = new javax.swing.JLabel();
        logoLabel = new javax.swing.JLabel();
        resolutionLabel = new javax.swing.JLabel();
        dpiUnitLabel = new javax.swing.JLabel();
        dpiCombo = new javax.swing.JComboBox();
        dpiSeparator = new javax.swing.JSeparator();
        validFileCountLabel = new javax.swing.JLabel();
        fileCountLabel = new javax.swing.JLabel();
        creditLabel = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        menuBar = new javax.swing.JMenuBar();
        printMenu = new javax.swing.JMenu();
        imprementMenu = new javax.swing.JMenuItem();
        printPreviousMenuItem = new javax.swing.JMenuItem();
        printHintMenuItem = new javax.swing.JMenuItem();
        settingsMenu = new javax.swing.JMenu();
        settingsMenuItem = new javax.swing.JMenuItem();
        serialMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        checkMenuItem = new javax.swing.JMenuItem();
        usageMenuItem = new javax.swing.JMenuItem();
        helpPrintHintMenuItem = new javax.swing.JMenuItem();
        cancelMenu = new javax.swing.JMenu();
        cancelMenuItem = new javax.swing.JMenuItem();
        exitMenu = new javax.swing.JMenu();
        exitMenuItem = new javax.swing.JMenuItem();

        // The close box does nothing on its own. Closing is left to the window listeners added
        // after pack(), while the exit menu item ends the JVM itself.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setBackground(new java.awt.Color(102, 102, 102));
        // A frame resize rebuilds the sheet through imageListResized, just as a canvas resize
        // does, so one window resize can rebuild it twice.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                imageListResized(e);
            }
        });

        mainPanel.setBackground(new java.awt.Color(0, 0, 0));
        mainPanel.setForeground(new java.awt.Color(204, 204, 204));
        // Size floor for the content; showMainWindow later sets the whole frame to 910 by 750.
        mainPanel.setMinimumSize(new java.awt.Dimension(900, 660));
        mainPanel.setPreferredSize(new java.awt.Dimension(900, 680));

        canvasPanel.setBackground(new java.awt.Color(51, 51, 51));
        canvasPanel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // Preferred size only. The GroupLayout below lets the canvas grow without limit, and
        // imageListResized sizes the sheet to whatever the canvas becomes.
        canvasPanel.setPreferredSize(new java.awt.Dimension(555, 520));
        canvasPanel.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                imageListResized(e);
            }
        });
        // Dragging over the canvas only refreshes the file count; the swap itself happens on
        // release.
        canvasPanel.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                imageListDraged(e);
            }
        });
        // Press records the start cell, release swaps two cells, and click opens the viewer or
        // removes a file. Java delivers mouseClicked after mouseReleased for the same unmoved
        // gesture, so a plain click runs the release handler first. That handler sees the same
        // cell for start and end and swaps nothing.
        canvasPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                imageListMousePressed(e);
            }
			public void mouseReleased(MouseEvent e) {
				imageListMouseReleased(e);
			}
            public void mouseClicked(MouseEvent e) {
                imageListMouseClicked(e);
            }
        });

        // The canvas layout holds only sizes: a minimum of 0, a preferred size of 561 by 596 and
        // an unbounded maximum, so the panel stretches with the window.
        org.jdesktop.layout.GroupLayout canvasPanelLayout = new org.jdesktop.layout.GroupLayout(canvasPanel);
        canvasPanel.setLayout(canvasPanelLayout);
        canvasPanelLayout.setHorizontalGroup(
            canvasPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 561, Short.MAX_VALUE)
        );
        canvasPanelLayout.setVerticalGroup(
            canvasPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 596, Short.MAX_VALUE)
        );

        leftSeparator.setOrientation(javax.swing.SwingConstants.VERTICAL);

        outputPanel.setBackground(new java.awt.Color(51, 51, 51));
        outputPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        outputPanel.setMaximumSize(new java.awt.Dimension(268, 204));
        outputPanel.setMinimumSize(new java.awt.Dimension(268, 204));

        outputNameField.setBackground(new java.awt.Color(245, 244, 225));
        // Placeholder only; loadOutputName replaces it with CatalogSettingsFrame.timestamp() at
        // the end of the constructor.
        outputNameField.setText("xxxxyyzz-tm");
        outputNameField.setMinimumSize(new java.awt.Dimension(11, 20));
        outputNameField.setPreferredSize(new java.awt.Dimension(76, 20));
        // A double click asks for a fresh name through loadOutputName; a single click does
        // nothing.
        outputNameField.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                outputNameFieldMouseClicked(e);
            }
        });

        outputNameLabel.setBackground(new java.awt.Color(255, 255, 255));
        outputNameLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        outputNameLabel.setForeground(new java.awt.Color(255, 255, 255));
        outputNameLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        outputNameLabel.setText("保存ファイル名");

        clearButton.setBackground(new java.awt.Color(170, 200, 205));
        clearButton.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        clearButton.setText("リストをクリア");
        clearButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Asks for confirmation, saves an unsaved sheet, then empties the list and the canvas.
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearButtonActionPerformed(e);
            }
        });

        presetCombo.setBackground(new java.awt.Color(204, 204, 204));
        // The labels double as keys. presetComboActionPerformed and every check for カスタム compare
        // the selection against these exact strings, full-width letters and digits included, so an
        // entry renamed here must be renamed there too. カスタム is the only entry that makes the size
        // fields editable.
        presetCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "写真Ｌ縦", "写真Ｌ横", "はがき縦", "はがき横", "CD,DVDケース", "写真２Ｌ縦", "写真２Ｌ横", "A6縦", "A6横", "A5縦", "A5横", "A4(余白25.4mm)縦", "A4(余白10.0mm)縦", "A4(余白25.4mm)横", "A4(余白10.0mm)横", "カスタム" }));
        presetCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                presetComboActionPerformed(e);
            }
        });

        userLabel.setFont(new java.awt.Font("MS UI Gothic", 2, 14));
        userLabel.setForeground(new java.awt.Color(153, 255, 255));
        userLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Shows guest until the constructor replaces it with the level from determineUserLevel.
        // That happens only for a stored serial that validates.
        userLabel.setText("guest");

        startButton.setBackground(new java.awt.Color(170, 200, 205));
        startButton.setText("再　処　理");
        startButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Re-runs processFiles on the current list after a confirmation.
        startButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startButtonActionPerformed(e);
            }
        });

        sizeCaptionLabel.setBackground(new java.awt.Color(102, 102, 102));
        sizeCaptionLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        sizeCaptionLabel.setForeground(new java.awt.Color(255, 255, 255));
        sizeCaptionLabel.setText("サイズ指定");

        cancelButton.setBackground(new java.awt.Color(170, 200, 205));
        cancelButton.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        cancelButton.setForeground(new java.awt.Color(153, 0, 51));
        cancelButton.setText("キャンセル");
        cancelButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Enabled only while processFiles has the inputs locked; enableControls disables it again.
        cancelButton.setEnabled(false);
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed(e);
            }
        });

        versionLabel.setFont(new java.awt.Font("ＭＳ ゴシック", 0, 12));
        versionLabel.setForeground(new java.awt.Color(87, 115, 129));
        versionLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        versionLabel.setText("fendaLix_1.00_22");

        org.jdesktop.layout.GroupLayout outputPanelLayout = new org.jdesktop.layout.GroupLayout(outputPanel);
        outputPanel.setLayout(outputPanelLayout);
        outputPanelLayout.setHorizontalGroup(
            outputPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(outputPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(outputPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, outputPanelLayout.createSequentialGroup()
                        .add(cancelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 102, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(clearButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 116, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, outputPanelLayout.createSequentialGroup()
                        .add(outputPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(outputNameLabel)
                            .add(userLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 63, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(sizeCaptionLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(outputPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(presetCombo, 0, 147, Short.MAX_VALUE)
                            .add(outputNameField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                            .add(startButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                            .add(versionLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 147, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .add(20, 20, 20))
        );
        outputPanelLayout.setVerticalGroup(
            outputPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(outputPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(versionLabel)
                .add(12, 12, 12)
                .add(outputPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(presetCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(sizeCaptionLabel))
                .add(10, 10, 10)
                .add(outputPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(startButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(userLabel))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(outputPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(outputNameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(outputNameLabel))
                .add(18, 18, 18)
                .add(outputPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(clearButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cancelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(21, Short.MAX_VALUE))
        );
        // Makes the clear and cancel buttons share one height, even though the vertical group asks
        // 23 for one and 25 for the other.
        outputPanelLayout.linkSize(new java.awt.Component[] {clearButton, cancelButton}, org.jdesktop.layout.GroupLayout.VERTICAL);

        metaPanel.setBackground(new java.awt.Color(51, 51, 51));
        metaPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        metaPanel.setMaximumSize(new java.awt.Dimension(268, 138));
        metaPanel.setMinimumSize(new java.awt.Dimension(268, 138));

        titleField.setText("Picture Catalog");
        // Leaving this field, the comment field or the author field saves all settings through
        // savePiclesSettings with the current serial, so the typed text is stored without a
        // separate save step.
        titleField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                titleFieldFocusLost(e);
            }
        });

        titleLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        titleLabel.setForeground(new java.awt.Color(255, 255, 255));
        titleLabel.setText("タイトル");

        commentField.setText("コメント、説明");
        commentField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commentFieldFocusLost(e);
            }
        });

        commentLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        commentLabel.setForeground(new java.awt.Color(255, 255, 255));
        commentLabel.setText("コメント");

        authorLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        authorLabel.setForeground(new java.awt.Color(255, 255, 255));
        authorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        authorLabel.setText("社名");

        authorField.setText("ABC制作");
        authorField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                authorFieldFocusLost(e);
            }
        });

        org.jdesktop.layout.GroupLayout metaPanelLayout = new org.jdesktop.layout.GroupLayout(metaPanel);
        metaPanel.setLayout(metaPanelLayout);
        metaPanelLayout.setHorizontalGroup(
            metaPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(metaPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(metaPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(metaPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(metaPanelLayout.createSequentialGroup()
                            .add(4, 4, 4)
                            .add(titleLabel))
                        .add(authorLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(commentLabel))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(metaPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(commentField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                    .add(titleField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                    .add(authorField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
                .addContainerGap())
        );
        metaPanelLayout.setVerticalGroup(
            metaPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(metaPanelLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(metaPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(titleField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(titleLabel))
                .add(7, 7, 7)
                .add(metaPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(authorLabel)
                    .add(authorField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(7, 7, 7)
                .add(metaPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(commentField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(commentLabel))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        sizePanel.setBackground(new java.awt.Color(51, 51, 51));
        sizePanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        sizePanel.setMaximumSize(new java.awt.Dimension(268, 298));
        sizePanel.setMinimumSize(new java.awt.Dimension(268, 298));

        widthHintLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        widthHintLabel.setForeground(new java.awt.Color(204, 204, 204));
        widthHintLabel.setText("横PXL");

        heightPxlHint.setForeground(new java.awt.Color(255, 255, 255));
        heightPxlHint.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        heightPxlHint.setText("0");

        widthPxlHint.setForeground(new java.awt.Color(255, 255, 255));
        widthPxlHint.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        widthPxlHint.setText("0");

        widthMmField.setBackground(new java.awt.Color(204, 255, 255));
        widthMmField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Starting value only; choosing a preset overwrites both mm fields.
        widthMmField.setText("121");
        widthMmField.setMinimumSize(new java.awt.Dimension(68, 18));
        widthMmField.setPreferredSize(new java.awt.Dimension(48, 18));
        widthMmField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });
        // The recompute runs on key release rather than key press. By release the typed character
        // is already in the field's document, so getText includes it.
        widthMmField.addKeyListener(new java.awt.event.KeyListener() {
            public void keyReleased(KeyEvent e) {
                widthMmFieldKeyReleased(e);
            }
            public void keyPressed(KeyEvent e) {
            }
            public void keyTyped(KeyEvent e) {
            }
        });

        heightMmLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        heightMmLabel.setForeground(new java.awt.Color(255, 255, 255));
        heightMmLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        heightMmLabel.setText("縦(mm)");

        heightHintLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        heightHintLabel.setForeground(new java.awt.Color(204, 204, 204));
        heightHintLabel.setText("縦PXL");

        sizeSeparator.setForeground(new java.awt.Color(51, 102, 255));

        widthMmLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        widthMmLabel.setForeground(new java.awt.Color(255, 255, 255));
        widthMmLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        widthMmLabel.setText("横(mm)");

        widthPxlLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        widthPxlLabel.setForeground(new java.awt.Color(204, 204, 204));
        widthPxlLabel.setText("横PXL");

        heightMmField.setBackground(new java.awt.Color(204, 255, 255));
        heightMmField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        heightMmField.setText("121");
        heightMmField.setMinimumSize(new java.awt.Dimension(68, 18));
        heightMmField.setPreferredSize(new java.awt.Dimension(48, 18));
        heightMmField.addKeyListener(new java.awt.event.KeyListener() {
            public void keyReleased(KeyEvent e) {
                heightMmFieldKeyReleased(e);
            }
            public void keyPressed(KeyEvent e) {
            }
            public void keyTyped(KeyEvent e) {
            }
        });

        // updateResolution fills this with the pixel width. It shows 0 for empty or unparsable
        // input.
        widthPxlValue.setForeground(new java.awt.Color(102, 255, 255));
        widthPxlValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        widthPxlValue.setText("0");

        heightPxlLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        heightPxlLabel.setForeground(new java.awt.Color(204, 204, 204));
        heightPxlLabel.setText("縦PXL");

        heightPxlValue.setForeground(new java.awt.Color(102, 255, 255));
        heightPxlValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        heightPxlValue.setText("0");

        // No listener is attached to either cell field. processFiles makes both non-editable, and
        // enableControls does not change their editable state.
        cellWidthField.setBackground(new java.awt.Color(204, 204, 204));
        cellWidthField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        cellWidthField.setPreferredSize(new java.awt.Dimension(40, 18));

        cellHeightField.setBackground(new java.awt.Color(204, 204, 204));
        cellHeightField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        cellHeightField.setPreferredSize(new java.awt.Dimension(40, 18));

        xLabel.setForeground(new java.awt.Color(255, 255, 255));
        xLabel.setText("X");

        cellLabel.setForeground(new java.awt.Color(255, 255, 255));
        cellLabel.setText("Cell");

        // Loaded with an absolute resource path, while the frame icon below uses a name relative
        // to this class's package. Both resolve inside the fendaLix package.
        logoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendaLix/gear_logo60.jpg")));
        logoLabel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED, new java.awt.Color(102, 102, 102), new java.awt.Color(102, 102, 102), new java.awt.Color(0, 0, 0), new java.awt.Color(0, 0, 0)));
        logoLabel.setMaximumSize(new java.awt.Dimension(60, 60));
        logoLabel.setMinimumSize(new java.awt.Dimension(60, 60));
        logoLabel.setPreferredSize(new java.awt.Dimension(60, 60));
        // Clicking the logo centres and shows the license frame.
        logoLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                logoLabelMouseClicked(e);
            }
        });

        resolutionLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        resolutionLabel.setForeground(new java.awt.Color(255, 255, 255));
        resolutionLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        resolutionLabel.setText("解像度");

        dpiUnitLabel.setForeground(new java.awt.Color(255, 255, 255));
        dpiUnitLabel.setText("( dpi )");

        // 360 is the only listed value. In カスタム mode the combo is made editable so another value
        // can be typed, and updateResolution then parses whatever is selected.
        dpiCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "360" }));
        // Any selection or typed entry recomputes the pixel labels.
        dpiCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dpiComboActionPerformed(e);
            }
        });

        dpiSeparator.setForeground(new java.awt.Color(51, 102, 255));

        validFileCountLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        validFileCountLabel.setForeground(new java.awt.Color(204, 255, 255));
        validFileCountLabel.setText("有効ファイル数");

        fileCountLabel.setForeground(new java.awt.Color(204, 255, 255));
        fileCountLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Overwritten with the count followed by files when the canvas is dragged, and reset to "-
        // -" by resetFileList.
        fileCountLabel.setText("－－");

        creditLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        creditLabel.setForeground(new java.awt.Color(153, 153, 153));
        creditLabel.setText(" programed by a.developer");

        org.jdesktop.layout.GroupLayout sizePanelLayout = new org.jdesktop.layout.GroupLayout(sizePanel);
        sizePanel.setLayout(sizePanelLayout);
        sizePanelLayout.setHorizontalGroup(
            sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(sizePanelLayout.createSequentialGroup()
                .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(sizePanelLayout.createSequentialGroup()
                        .add(39, 39, 39)
                        .add(resolutionLabel)
                        .add(18, 18, 18)
                        .add(dpiCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(dpiUnitLabel))
                    .add(sizePanelLayout.createSequentialGroup()
                        .add(19, 19, 19)
                        .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(sizePanelLayout.createSequentialGroup()
                                    .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(sizePanelLayout.createSequentialGroup()
                                            .add(18, 18, 18)
                                            .add(cellLabel)
                                            .add(20, 20, 20)
                                            .add(cellWidthField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 53, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(27, 27, 27)
                                            .add(xLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                        .add(sizePanelLayout.createSequentialGroup()
                                            .add(widthMmLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                            .add(widthMmField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 53, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(4, 4, 4)
                                            .add(heightMmLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 41, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                    .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(cellHeightField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(heightMmField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .add(sizePanelLayout.createSequentialGroup()
                                    .add(15, 15, 15)
                                    .add(sizeSeparator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 203, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(sizePanelLayout.createSequentialGroup()
                                    .add(3, 3, 3)
                                    .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(sizePanelLayout.createSequentialGroup()
                                            .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                .add(widthPxlLabel)
                                                .add(widthHintLabel))
                                            .add(18, 18, 18)
                                            .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                .add(widthPxlValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .add(widthPxlHint, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                            .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                .add(sizePanelLayout.createSequentialGroup()
                                                    .add(18, 18, 18)
                                                    .add(heightPxlLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 38, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                                .add(sizePanelLayout.createSequentialGroup()
                                                    .add(18, 18, 18)
                                                    .add(heightHintLabel)))
                                            .add(7, 7, 7)
                                            .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                .add(heightPxlValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .add(heightPxlHint, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                        .add(sizePanelLayout.createSequentialGroup()
                                            .add(10, 10, 10)
                                            .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                                .add(sizePanelLayout.createSequentialGroup()
                                                    .add(logoLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                    .add(creditLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .add(dpiSeparator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 203, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))))
                            .add(sizePanelLayout.createSequentialGroup()
                                .add(validFileCountLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(18, 18, 18)
                                .add(fileCountLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 109, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        sizePanelLayout.setVerticalGroup(
            sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(sizePanelLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(fileCountLabel)
                    .add(validFileCountLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(dpiCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(dpiUnitLabel)
                    .add(resolutionLabel))
                .add(18, 18, 18)
                .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(widthMmField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(widthMmLabel)
                        .add(heightMmLabel))
                    .add(heightMmField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(widthPxlLabel)
                    .add(widthPxlValue)
                    .add(heightPxlLabel)
                    .add(heightPxlValue))
                .add(3, 3, 3)
                .add(sizeSeparator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(cellLabel)
                    .add(cellWidthField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(xLabel)
                    .add(cellHeightField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(widthHintLabel)
                    .add(widthPxlHint)
                    .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(heightPxlHint)
                        .add(heightHintLabel)))
                .add(3, 3, 3)
                .add(dpiSeparator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 41, Short.MAX_VALUE)
                .add(sizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(logoLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(creditLabel))
                .add(22, 22, 22))
        );

        // Serves as a status line as well as a bar: setString with setStringPainted shows
        // messages. paintImmediately is used where the text must appear before a blocking step.
        progressBar.setBackground(new java.awt.Color(204, 204, 204));
        progressBar.setForeground(new java.awt.Color(54, 76, 103));
        progressBar.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        progressBar.setBorderPainted(false);
        progressBar.setFocusable(false);
        progressBar.setMinimumSize(new java.awt.Dimension(146, 24));
        progressBar.setRequestFocusEnabled(false);
        progressBar.setVerifyInputWhenFocusTarget(false);

        // The left column stacks the output, metadata and size panels at a width of 266 that may
        // grow. The right column puts the progress bar above the canvas, and both take all
        // remaining width.
        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(sizePanel, 0, 266, Short.MAX_VALUE)
                    .add(metaPanel, 0, 266, Short.MAX_VALUE)
                    .add(outputPanel, 0, 266, Short.MAX_VALUE))
                .add(7, 7, 7)
                .add(leftSeparator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(progressBar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 567, Short.MAX_VALUE)
                    .add(canvasPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 567, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically the output panel is fixed at 191 and the metadata panel at 111, and the size
        // panel takes whatever height is left.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup()
                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(mainPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(leftSeparator, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 624, Short.MAX_VALUE))
                    .add(mainPanelLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, mainPanelLayout.createSequentialGroup()
                                .add(progressBar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(canvasPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 602, Short.MAX_VALUE))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, mainPanelLayout.createSequentialGroup()
                                .add(outputPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 191, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(5, 5, 5)
                                .add(metaPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 111, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(5, 5, 5)
                                .add(sizePanel, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

        menuBar.setBackground(new java.awt.Color(153, 153, 153));

        printMenu.setBackground(new java.awt.Color(153, 153, 153));
        printMenu.setText("印刷");

        // Prints the current file through ImagePrinter.printImage.
        imprementMenu.setText("現ファイルの印刷");
        imprementMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	imprementMenuActionPerformed(e);
            }
        });
        printMenu.add(imprementMenu);

        // Lets the user pick an earlier file through ImagePrinter.chooseAndPrint.
        printPreviousMenuItem.setText("以前のファイル印刷");
        printPreviousMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                printPreviousMenuItemActionPerformed(e);
            }
        });
        printMenu.add(printPreviousMenuItem);

        // This hint item and the one under the help menu each open a new PrintHelpFrame.
        printHintMenuItem.setText("印刷のヒント");
        printHintMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                printHintMenuItemActionPerformed(e);
            }
        });
        printMenu.add(printHintMenuItem);

        menuBar.add(printMenu);

        settingsMenu.setBackground(new java.awt.Color(153, 153, 153));
        settingsMenu.setText("設定");

        settingsMenuItem.setText("各種設定");
        settingsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                settingsMenuItemActionPerformed(e);
            }
        });
        settingsMenu.add(settingsMenuItem);

        serialMenuItem.setText("シリアルナンバー");
        serialMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                serialMenuItemActionPerformed(e);
            }
        });
        settingsMenu.add(serialMenuItem);

        menuBar.add(settingsMenu);

        helpMenu.setBackground(new java.awt.Color(153, 153, 153));
        helpMenu.setText("ヘルプ");

        checkMenuItem.setText("fendaLix とは");
        checkMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkMenuItemActionPerformed(e);
            }
        });
        helpMenu.add(checkMenuItem);

        usageMenuItem.setText("piclesJの使用法");
        usageMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                usageMenuItemActionPerformed(e);
            }
        });
        helpMenu.add(usageMenuItem);

        helpPrintHintMenuItem.setText("印刷のヒント");
        helpPrintHintMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                helpPrintHintMenuItemActionPerformed(e);
            }
        });
        helpMenu.add(helpPrintHintMenuItem);

        menuBar.add(helpMenu);

        cancelMenu.setBackground(new java.awt.Color(153, 153, 153));
        cancelMenu.setText("キャンセル");
        // Disabled until processFiles enables it, like the cancel button.
        cancelMenu.setEnabled(false);

        cancelMenuItem.setText("カタログ化のキャンセル");
        cancelMenuItem.setPreferredSize(new java.awt.Dimension(200, 20));
        cancelMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelMenuItemActionPerformed(e);
            }
        });
        cancelMenu.add(cancelMenuItem);

        menuBar.add(cancelMenu);

        exitMenu.setBackground(new java.awt.Color(153, 153, 153));
        exitMenu.setText("終了");

        exitMenuItem.setText("終了");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exitMenuItemActionPerformed(e);
            }
        });
        exitMenu.add(exitMenuItem);

        menuBar.add(exitMenu);

        setJMenuBar(menuBar);

        // pack sizes the frame to the preferred sizes above; showMainWindow later overrides this
        // with a fixed size.
        pack();

        // Set after pack so the background colours given to these buttons are painted across their
        // whole area.
        startButton.setOpaque(true);
        clearButton.setOpaque(true);
        cancelButton.setOpaque(true);
        // Each listener is given this frame. Because the default close operation does nothing, the
        // closing event reaches these listeners.
        addWindowListener(new CloseConfirmListener(this));
        addWindowListener(new MainWindowActivationListener(this));
        // Makes the drop-down tall enough for all 16 presets with no scrolling.
        presetCombo.setMaximumRowCount(presetCombo.getItemCount());

        userHomeDir = new File(System.getProperty("user.home"));
        System.out.println("pj:curFile=" + userHomeDir);
        URL iconUrl = getClass().getResource("gear_logo16.png");
        setIconImage(Toolkit.getDefaultToolkit().createImage(iconUrl));
        // mkdir creates just this one folder level beneath the home folder, and only when it is
        // missing.
        propDir = new File(userHomeDir.toString() + File.separator + "piclesJprop");
        if (!propDir.exists()) {
            propDir.mkdir();
        }
        // Made here, then removed again by deleteRecursively at the end of this constructor. It
        // therefore does not exist when the constructor returns unless other code makes it again.
        tempDir = new File(userHomeDir.toString() + File.separator + "piclesJtmp");
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }

        new CatalogSettingsFrame();
        CatalogSettingsFrame.createDefaultFiles();
        serialNumber = CatalogSettingsFrame.readSerial();
        CatalogSettingsFrame.loadColorSettings();
        if (!CatalogSettingsFrame.loadSavePath().equals("")) {
            try {
                new File(CatalogSettingsFrame.loadSavePath());
            } catch (Exception e) {
                System.out.println("error pj_106");
            }
        }
        licenseFrame.setVisible(false);
        serialNumber = CatalogSettingsFrame.readSerial();
        CatalogSettingsFrame.loadColorSettings();

        SerialEntryFrame serialFrame = new SerialEntryFrame();
        // Serial entry opens when no serial is stored or when SerialValidator rejects the stored
        // one. Only a valid serial sets the user level and the user label.
        if (serialNumber.equals("")) {
            serialFrame.setVisible(true);
        } else {
            Boolean valid = SerialValidator.isValidSerial(serialNumber);
            if (!valid) {
                serialFrame.setVisible(true);
            } else {
                userLevel = determineUserLevel(serialNumber);
                if (userLevel.equals("guest")) {
                    // guests see the notice for three seconds
                    splash.setLocationRelativeTo(null);
                    splash.setVisible(true);
                    // paintImmediately draws the panel now, because the sleep below holds the
                    // thread and a queued repaint could wait until after it.
                    GuestNoticeFrame.noticePanel.paintImmediately(GuestNoticeFrame.noticePanel.getVisibleRect());
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                    }
                    splash.setVisible(false);
                    // Hidden before it is disposed, so processFiles's later isVisible check finds
                    // it hidden.
                    splash.dispose();
                }
                userLabel.setText(userLevel);
                userLabel.paintImmediately(userLabel.getVisibleRect());
            }
        }

        // First instruction, asking the user to drag and drop image files or folders onto the area
        // below; enableControls restores this same text.
        progressBar.setString("下欄に画像ファイルまたはフォルダーをドラッグドロップして下さい");
        progressBar.setStringPainted(true);
        progressBar.paintImmediately(progressBar.getVisibleRect());
        loadOutputName();
        // Runs once the mm fields hold their text, so the pixel labels are filled before the
        // window is shown.
        updateResolution();

        FileDropHandler dropListener = new FileDropHandler(this);
        // Drops anywhere on mainPanel, not only the canvas, reach FileDropHandler as copy
        // operations.
        new DropTarget(mainPanel, java.awt.dnd.DnDConstants.ACTION_COPY, dropListener, true);

        if (tempDir.exists()) {
            deleteRecursively(tempDir);
        }
    }

    // The first digit of the serial number decides the user level.
    public static String determineUserLevel(String serial) {
        // One fixed serial string maps to guest before any digit is tested. Otherwise a first
        // digit of 1 to 3 gives user1, 4 to 6 gives user2 and 7 to 9 gives user3, so a serial
        // starting with 5 returns user2. A serial matching none of these leaves the static
        // userLevel as it was and returns that. The serial must be non-empty, because
        // subSequence(0, 1) throws StringIndexOutOfBoundsException on an empty string.
        if (serial.equals("0000-0000-00000-0000")) {
            userLevel = "guest";
        } else if (serial.subSequence(0, 1).equals("1") || serial.subSequence(0, 1).equals("2")
                || serial.subSequence(0, 1).equals("3")) {
            userLevel = "user1";
        } else if (serial.subSequence(0, 1).equals("4") || serial.subSequence(0, 1).equals("5")
                || serial.subSequence(0, 1).equals("6")) {
            userLevel = "user2";
        } else if (serial.subSequence(0, 1).equals("7") || serial.subSequence(0, 1).equals("8")
                || serial.subSequence(0, 1).equals("9")) {
            userLevel = "user3";
        }
        // The paid levels trigger the open notice each time the level is worked out; a guest does
        // not.
        if (userLevel.equals("user1") || userLevel.equals("user2") || userLevel.equals("user3")) {
            licenseChecker.sendOpenNotice();
        }
        return userLevel;
    }

    /**
     * Drops every file and the drawn sheet. It makes a new empty list, resets the count label,
     * deletes the scratch folder, empties and repaints the canvas, and releases the sheet image
     * before requesting garbage collection. It does not touch pageCount or ContactSheet.unsaved;
     * both callers in this class reset pageCount themselves.
     */
    static void resetFileList() {
        fileList = new ArrayList();
        fileCountLabel.setText("- -");
		// isDirectory is false when the folder is missing, so a folder that is already gone is
		// skipped.
		if (tempDir.isDirectory() == true){
			deleteRecursively(tempDir);
		}

        canvasPanel.removeAll();
        canvasPanel.repaint();

        ContactSheet.sheetImage = null;
        // gc is only a request to the JVM. The null above makes the image collectable only if
        // nothing else still holds it.
        Runtime.getRuntime().gc();
    }

    /**
     * Shared by the cancel button and the cancel menu item. The error count is reset before the
     * question, so it is cleared even when the user answers no. On yes the list and the scratch
     * folder are dropped, the inputs are unlocked and the bar goes back to 0.
     */
    static void cancelProcessing() {
        ContactSheet.errorCount = 0;
        int choice;
        if ((choice = JOptionPane.showConfirmDialog(null, "キャンセル実行します", "確認", JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION) {
            resetFileList();
            pageCount = 0;
            deleteRecursively(tempDir);
            ContactSheet.sheetImage = null;
            Runtime.getRuntime().gc();
            enableControls();
            progressBar.setValue(0);
            // This runs after enableControls has set the drop prompt, so cancel is the text left
            // showing.
            progressBar.setString("cancel");
            progressBar.paintImmediately(progressBar.getVisibleRect());
        }
    }

	/**
	 * Lays out the sheet again from fileList. It shows a status, locks every input, calls
	 * ContactSheet.launch, saves the custom settings when カスタム is selected, and mirrors the list
	 * into ContactSheet.drawnFiles. There is no early return for an empty list: after the
	 * three-second message it goes on to the same steps. The InterruptedException from the sleep
	 * passes to the callers, which ignore it.
	 */
	public final void processFiles() throws InterruptedException {
            if (userLevel.equals("user1") || userLevel.equals("user2") || userLevel.equals("user3")) {
                licenseChecker.sendOpenNotice();
            }

            // paintImmediately is used because the sleep that follows holds the calling thread.
            // The message shows for three seconds, and then the prompt to drop valid data replaces
            // it.
            if (fileList.size() <= 0){
                    MainFrame.progressBar.setString("有効なデータがありません");
            		MainFrame.progressBar.setStringPainted(true);
                    MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
                    Thread.sleep(3000);
                    MainFrame.progressBar.setString("有効なデータをDragDropして下さい");
            		MainFrame.progressBar.setStringPainted(true);
                    MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
            }
            MainFrame.progressBar.setString("処理中です");
    		MainFrame.progressBar.setStringPainted(true);
                MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
        
            // Clears any hand or wait cursor that a drag may have left on the frame.
            MainFrame.instance.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            // Empties the canvas before launch. The right-click removal path reaches this after
            // taking one entry out of fileList.
            canvasPanel.removeAll();
        
            if (splash.isVisible()) splash.setVisible(false);
        
            // Every input is locked before ContactSheet.launch. enableControls turns these back on,
            // and the size fields and dpi editable again when カスタム is selected.
            try {
                startButton.setEnabled(false);
                clearButton.setEnabled(false);
                cancelButton.setEnabled(true);
                presetCombo.setEnabled(false);
                dpiCombo.setEnabled(false);
                dpiCombo.setEditable(false);
                widthMmField.setEditable(false);
                heightMmField.setEditable(false);
                cellWidthField.setEditable(false);
                titleField.setEnabled(false);
                outputNameField.setEnabled(false);
                commentField.setEnabled(false);
                authorField.setEnabled(false);
                cellHeightField.setEditable(false);
                canvasPanel.setEnabled(false);
                printMenu.setEnabled(false);
                settingsMenu.setEnabled(false);
                exitMenu.setEnabled(false);
                helpMenu.setEnabled(false);
                // Only the cancel button and the cancel menu stay usable while launch runs, so the
                // run can still be cancelled.
                cancelMenu.setEnabled(true);
                ContactSheet.launch();
            } catch (OutOfMemoryError e) {
                MemoryErrorFrame memoryErrorFrame = new MemoryErrorFrame();
                memoryErrorFrame.setSize(384, 190);
                memoryErrorFrame.setLocationRelativeTo(null);
                memoryErrorFrame.setVisible(true);
            }
            // The custom settings are saved after launch whenever カスタム is selected, including when
            // launch ran out of memory.
            if (presetCombo.getSelectedItem().equals("カスタム")) {
                CatalogSettingsFrame.saveCustomSettings();
            }
        
            // drawnFiles is cleared and then refilled with the path text of each entry at the same
            // index, so after this call it lists the files in fileList order.
            ContactSheet.drawnFiles.clear();
            for (int i = 0; i < fileList.size(); i += 1) {
                ContactSheet.drawnFiles.add(i, fileList.get(i).toString());
            }
        }

    /**
     * Undoes the lock set by processFiles. The buttons, text fields, menus and the preset and dpi
     * combos become usable, the cancel controls are disabled, and the bar returns to 0 with the
     * drop prompt. The mm fields and an editable dpi combo come back only under カスタム, matching
     * presetComboActionPerformed; for other presets they stay as disableSizeFields left them.
     */
    public static void enableControls() {
        startButton.setEnabled(true);
        clearButton.setEnabled(true);
        cancelButton.setEnabled(false);
		titleField.setEnabled(true);
        outputNameField.setEnabled(true);
		commentField.setEnabled(true);
		authorField.setEnabled(true);
        canvasPanel.setEnabled(true);
        printMenu.setEnabled(true);
        settingsMenu.setEnabled(true);
        exitMenu.setEnabled(true);
        helpMenu.setEnabled(true);
        cancelMenu.setEnabled(false);
        presetCombo.setEnabled(true);
        dpiCombo.setEnabled(true);
        if (presetCombo.getSelectedItem().equals("カスタム")) {
            widthMmField.setEditable(true);
            heightMmField.setEditable(true);
            dpiCombo.setEditable(true);
        }
		progressBar.setValue(0);
		progressBar.setString("下欄に画像ファイルまたはフォルダーをドラッグドロップして下さい");
        progressBar.setStringPainted(true);
    }

    /**
     * Locks the size inputs for a fixed preset. The mm fields become read-only and grey, and dpi
     * goes back to its first entry, 360. The dpi combo stays enabled but not editable, with greyed
     * colours.
     */
    static void disableSizeFields() {
        widthMmField.setEditable(false);
        widthMmField.setBackground(Color.lightGray);
        heightMmField.setEditable(false);
        heightMmField.setBackground(Color.lightGray);
        dpiCombo.setSelectedIndex(0);
        dpiCombo.setEnabled(true);
        dpiCombo.setEditable(false);
        dpiCombo.setForeground(Color.gray);
        dpiCombo.setBackground(Color.lightGray);
    }

    /**
     * Renames a file by replacing everything from its last dot with updatePrefix, so updatePrefix
     * carries the new ending including any extension. For example, dir/photo.jpg with _s.png
     * becomes dir/photo_s.png. When the file name has no dot, the last dot may sit in a folder
     * name, and a path with no dot at all makes substring throw. The path is returned as built;
     * the boolean result of renameTo does not change it.
     */
    public static String renameFile(String oldFilePath, String updatePrefix) {
        int location_dot = 0;
        String outputFile = "";
        location_dot = oldFilePath.lastIndexOf(".");
        outputFile = oldFilePath.substring(0, location_dot) + updatePrefix;
        File originalFile1 = new File(oldFilePath);
        File originalFile2 = new File(outputFile);
        originalFile1.renameTo(originalFile2);
        outputFile = originalFile2.toString();
        return outputFile;
    }

    /**
     * Scans the whole list and counts the entries equal to target by String.equals. With entries
     * a, b, a and target a it returns 2, and it returns 0 for an empty list. A null target throws
     * at equals, and an entry that is not a String makes the cast throw ClassCastException.
     */
    public static int countOccurrences(String target) {
        int count = 0;
        String reference;
        int upperLimit = fileList.size();
        for (int i = 0; i < upperLimit; i += 1) {
            reference = (String) (fileList.get(i));
            if (target.equals(reference)) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Deletes a file, or a folder with everything in it, depth first. Children go before their
     * folder because File.delete removes only empty folders. A missing target returns at once, and
     * the target itself is deleted along with its contents.
     */
    public static void deleteRecursively(File target) {
        if (target.exists() == false) {
            return;
        }
        if (target.isFile() == true) {
            target.delete();
        }
        if (target.isDirectory() == true) {
            File[] file = target.listFiles();
            for (int i = 0; i < file.length; i += 1) {
                deleteRecursively(file[i]);
            }
            target.delete();
        }
    }

    /**
     * Sets the output name to CatalogSettingsFrame.timestamp(). The constructor calls it once, and
     * a double click on the field calls it again.
     */
    static void loadOutputName() {
		String title = CatalogSettingsFrame.timestamp();

		outputNameField.setText(title);
    }

    /**
     * Turns the mm fields and the selected dpi into pixel labels with pixels = mm / 25.4 × dpi,
     * truncated toward zero. For 78 by 115 mm at 360 dpi, 78 / 25.4 × 360 = 1105.5 gives 1105, and
     * 115 / 25.4 × 360 = 1629.9 gives 1629. Empty or non-integer input shows 0 for both labels and
     * saves nothing.
     */
    static void updateResolution() {
        String widthTmp;
		int convertedWidth;
        String heightTmp;
		int convertedHeight;
        String dpiTmp;
		int convertedDpi;

        if (widthMmField.getText().equals("") || heightMmField.getText().equals("") || dpiCombo.getSelectedItem().toString().equals("")) {
            widthPxlValue.setText("0");
            heightPxlValue.setText("0");
            return;
        }
        widthTmp = widthMmField.getText();
        // Each value must be a whole number. Text such as "12.5" or letters shows 0, as empty
        // input does.
        try {
            convertedWidth = new Integer(widthTmp);
            heightTmp = heightMmField.getText();
            convertedHeight = new Integer(heightTmp);
            dpiTmp = dpiCombo.getSelectedItem().toString();
            convertedDpi = new Integer(dpiTmp);
        } catch (NumberFormatException e) {
            widthPxlValue.setText("0");
            heightPxlValue.setText("0");
            return;
        }
        // The cast truncates toward zero, so a typed -10 gives -141 rather than -142. The division
        // is done in double, so small sizes keep their fraction until the cast.
        convertedWidth = (int) ((double) convertedWidth / 25.4 * (double) convertedDpi);
        convertedHeight = (int) ((double) convertedHeight / 25.4 * (double) convertedDpi);
        widthPxlValue.setText(convertedWidth + "");
        heightPxlValue.setText(convertedHeight + "");
        // In カスタム mode each successful recompute saves the custom settings, and that includes
        // every parsable key release in the mm fields and every dpi change.
        if (presetCombo.getSelectedItem().equals("カスタム")) {
            CatalogSettingsFrame.saveCustomSettings();
        }
    }

	/**
	 * Object.finalize hook. When the collector finalizes this frame, it saves the settings,
	 * deletes the scratch folder, sends the open notice without any level check and ends the JVM
	 * with System.exit(0).
	 */
	@Override
	public final void finalize() {
		CatalogSettingsFrame.savePiclesSettings(MainFrame.serialNumber);
		MainFrame.deleteRecursively(MainFrame.tempDir);
		licenseChecker.sendOpenNotice();
        System.exit(0);
	}

    /**
     * Sizes the shared frame to 910 by 750, centres it, and shows it only for a serial that
     * validates. A stored serial that fails validation opens serial entry instead. An empty serial
     * returns before anything else, skipping the default-file step and the notice.
     */
    protected static void showMainWindow() {
        instance.setTitle("fendaLix");
        instance.setSize(910, 750);

        instance.setLocationRelativeTo(null);
        if (serialNumber.equals("")) {
            return;
        }
        if (SerialValidator.isValidSerial(serialNumber) == true) {
            instance.setVisible(true);
        } else {
            new SerialEntryFrame().setVisible(true);
        }

        // Default files are created again here with any exception ignored, so a failure does not
        // stop the method.
        try {
            CatalogSettingsFrame.createDefaultFiles();
        } catch (Exception dfe) {
        }
        // For the paid levels the notice follows even when this method opened serial entry instead
        // of the window.
        if (userLevel.equals("user1") || userLevel.equals("user2") || userLevel.equals("user3")) {
            licenseChecker.sendOpenNotice();
        }
    }

    private void imageListResized(ComponentEvent evt) {
        // Only when files are listed. A new sheet sized to the whole canvas takes the place of the
        // shown one on each resize of either the frame or the canvas.
        if (fileList.size() > 0) {
            // A fresh ContactSheet is placed at absolute bounds covering the canvas, and removeAll
            // drops the previous one first.
            ContactSheet sheet = new ContactSheet();
            sheet.setBounds(0, 0, canvasPanel.getWidth(), canvasPanel.getHeight());
            canvasPanel.removeAll();
            canvasPanel.add(sheet);
            canvasPanel.repaint();
        }
    }

    private void imageListDraged(MouseEvent evt) {
        int size = fileList.size();
        // The count is rewritten on every drag event, even when nothing is swapped.
        fileCountLabel.setText(size + " files");
    }

    /**
     * Starts a drag only on a real cell. cellIndexAt gives 0 outside any cell, so the start is set
     * and the hand cursor shown only for a position of 1 or more. With an empty list nothing is
     * recorded.
     */
    private void imageListMousePressed(MouseEvent evt) {
        if (fileList.size() > 0) {
            try {
                dragToIndex = ContactSheet.cellIndexAt(evt.getX(), evt.getY());
            } catch (Exception e) {
            }
            if (dragToIndex > 0) {
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                dragFromIndex = dragToIndex;
            }
        }
    }

    /**
     * Swaps the start and end cells when both are real cells and they differ, showing a wait
     * cursor during the swap; otherwise it restores the default cursor. For a non-empty list
     * dragFromIndex is cleared at the end in both cases, so a later release does not reuse an old
     * start.
     */
    private void imageListMouseReleased(MouseEvent evt) {
        if (fileList.size() > 0) {
            // If cellIndexAt throws, dragToIndex keeps the value from the previous press or click.
            try {
                dragToIndex = ContactSheet.cellIndexAt(evt.getX(), evt.getY());
            } catch (Exception e) {
            }
            if (dragToIndex > 0 && dragFromIndex > 0 && dragToIndex != dragFromIndex) {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                String toPath = fileList.get(dragToIndex - 1).toString();
                String fromPath = fileList.get(dragFromIndex - 1).toString();
                new File(toPath).getName();
                new File(fromPath).getName();
                int from = dragFromIndex;
                int to = dragToIndex;
                // Both positions must fall inside the list. Take a, b, c with start 1 and end 3:
                // the indices become 0 and 2, removing and reinserting at 0 gives c, b, c, and
                // doing the same at 2 gives c, b, a.
                if (from <= fileList.size() && to <= fileList.size()) {
                    // indices are 1-based; swap the two entries
                    from--;
                    to--;
                    Object fromItem = fileList.get(from);
                    Object toItem = fileList.get(to);
                    fileList.remove(from);
                    fileList.add(from, toItem);
                    fileList.remove(to);
                    fileList.add(to, fromItem);
                }
                // swapEntries receives the 1-based positions, not the decremented ones used for
                // fileList.
                ContactSheet.swapEntries(dragFromIndex, dragToIndex, ContactSheet.remainderX, ContactSheet.remainderY);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            } else {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
            dragFromIndex = 0;
        }
    }

    /**
     * Opens the viewer on a double click, and offers removal on a click with any button other than
     * the left. A position outside 1 to the list size only beeps; that covers the 0 of an empty
     * area and any click while the list is empty. A single left click on a valid cell does
     * nothing.
     */
    private void imageListMouseClicked(MouseEvent evt) {
        try {
            dragToIndex = ContactSheet.cellIndexAt(evt.getX(), evt.getY());
        } catch (Exception e) {
        }
        if (dragToIndex > 0 && fileList.size() >= dragToIndex) {
            // The path is read before any removal, so the confirmation names the file that was
            // clicked.
            String clickedPath = fileList.get(dragToIndex - 1).toString();
            // A double click opens the viewer at the 1-based position. A failure inside loadImage
            // is swallowed and the viewer is shown anyway.
            if (evt.getClickCount() == 2) {
                try {
                    imageViewer.loadImage(dragToIndex);
                } catch (Exception e) {
                }
                imageViewer.setVisible(true);
                imageViewer.repaint();
            }
            // anything but a left click removes the file from the list
            if ((evt.getModifiers() & java.awt.event.InputEvent.BUTTON1_MASK) != java.awt.event.InputEvent.BUTTON1_MASK) {
                try {
                    // The position is looked up again from the same event coordinates before the
                    // removal check.
                    dragToIndex = ContactSheet.cellIndexAt(evt.getX(), evt.getY());
                } catch (Exception e) {
                }
                if (dragToIndex > 0 && fileList.size() >= dragToIndex) {
                    File clickedFile = new File(clickedPath);
                    fileList.get(dragToIndex - 1);
                    int choice;
                    // On yes the entry is removed and processFiles lays out the sheet again from
                    // the shortened list. On no, or when processFiles is interrupted, the method
                    // just returns. A double click with a non-left button opens the viewer and
                    // then asks about removal, since the two checks are independent.
                    if ((choice = JOptionPane.showConfirmDialog(null,
                            clickedFile.getName() + " を再処理して消去します",
                            clickedFile.getName(), JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION) {
                        fileList.remove(dragToIndex - 1);
                        try {
                            processFiles();
                            return;
                        } catch (InterruptedException e) {
                        }
                    }
                    return;
                }
            }
            return;
        }
        Toolkit.getDefaultToolkit().beep();
    }

    private void outputNameFieldMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            loadOutputName();
        }
    }

    /**
     * Empties the list after a yes, saving an unsaved sheet first. The error count is reset before
     * the question, and the frame is repainted whatever the answer.
     */
    private void clearButtonActionPerformed(ActionEvent evt) {
        ContactSheet.errorCount = 0;
        int choice = JOptionPane.showConfirmDialog(null, "リストをクリアします", "確認", JOptionPane.YES_NO_OPTION);
        instance.repaint();
        if (choice == JOptionPane.YES_OPTION) {
            // An unsaved sheet is saved, with the custom settings first, before the list and the
            // sheet are dropped and the flag is cleared.
            if (ContactSheet.unsaved) {
                try {
                    if (presetCombo.getSelectedItem().toString().equals("カスタム")) {
                        CatalogSettingsFrame.saveCustomSettings();
                    }
                    ContactSheet.saveSheet();
                    // The flag is cleared only when saveSheet returns normally; an interrupted
                    // save leaves it set.
                    ContactSheet.unsaved = false;
                } catch (InterruptedException e) {
                }
            }
            resetFileList();
            pageCount = 0;
            ContactSheet.sheetImage = null;
            // File.delete removes a folder only when it is empty. resetFileList above has already
            // deleted the folder with its contents if it was a directory.
            if (tempDir.exists()) {
                tempDir.delete();
            }
            // The viewer is hidden so it no longer shows a file from the dropped list.
            imageViewer.setVisible(false);
            System.gc();
        }
    }

    /**
     * Applies the chosen preset. カスタム unlocks the mm fields in yellow and makes dpi editable
     * before loading the stored custom settings. Every other preset writes its width and height in
     * mm and locks them through disableSizeFields. A selection that matches no string here leaves
     * the fields alone. In every case the pixel labels are recomputed and all settings are saved.
     */
    private void presetComboActionPerformed(ActionEvent evt) {
        String preset = presetCombo.getSelectedItem().toString();
        if (preset.equals("カスタム")) {
            widthMmField.setEditable(true);
            widthMmField.setBackground(Color.yellow);
            heightMmField.setEditable(true);
            heightMmField.setBackground(Color.yellow);
            dpiCombo.setEnabled(true);
            dpiCombo.setEditable(true);
            dpiCombo.setForeground(Color.black);
            dpiCombo.setBackground(Color.white);
            CatalogSettingsFrame.loadCustomSettings();
        } else if (preset.equals("写真Ｌ縦")) {
            // The portrait and landscape entries of one size swap the two numbers, as with 78 by
            // 115 here and 115 by 78 below.
            widthMmField.setText("78");
            heightMmField.setText("115");
            disableSizeFields();
        } else if (preset.equals("写真Ｌ横")) {
            widthMmField.setText("115");
            heightMmField.setText("78");
            disableSizeFields();
        } else if (preset.equals("写真２Ｌ縦")) {
            widthMmField.setText("115");
            heightMmField.setText("165");
            disableSizeFields();
        } else if (preset.equals("写真２Ｌ横")) {
            widthMmField.setText("165");
            heightMmField.setText("115");
            disableSizeFields();
        } else if (preset.equals("はがき縦")) {
            widthMmField.setText("89");
            heightMmField.setText("136");
            disableSizeFields();
        } else if (preset.equals("はがき横")) {
            widthMmField.setText("136");
            heightMmField.setText("89");
            disableSizeFields();
        } else if (preset.equals("CD,DVDケース")) {
            widthMmField.setText("121");
            heightMmField.setText("121");
            disableSizeFields();
        } else if (preset.equals("A4(余白25.4mm)縦")) {
            widthMmField.setText("158");
            heightMmField.setText("245");
            disableSizeFields();
        } else if (preset.equals("A4(余白25.4mm)横")) {
            widthMmField.setText("245");
            heightMmField.setText("158");
            disableSizeFields();
        } else if (preset.equals("A4(余白10.0mm)縦")) {
            widthMmField.setText("189");
            heightMmField.setText("272");
            disableSizeFields();
        } else if (preset.equals("A4(余白10.0mm)横")) {
            widthMmField.setText("272");
            heightMmField.setText("189");
            disableSizeFields();
        } else if (preset.equals("A5横")) {
            widthMmField.setText("200");
            heightMmField.setText("135");
            disableSizeFields();
        } else if (preset.equals("A5縦")) {
            widthMmField.setText("135");
            heightMmField.setText("200");
            disableSizeFields();
        } else if (preset.equals("A6横")) {
            widthMmField.setText("135");
            heightMmField.setText("95");
            disableSizeFields();
        } else if (preset.equals("A6縦")) {
            widthMmField.setText("95");
            heightMmField.setText("135");
            disableSizeFields();
        }
        // Recomputed after the new mm text and dpi are in place, so the labels match the preset
        // just chosen.
        updateResolution();
        CatalogSettingsFrame.savePiclesSettings(serialNumber);
    }

    /**
     * The log line is written before the confirmation, so it is recorded even when the user
     * answers no or the list is empty.
     */
    private void startButtonActionPerformed(ActionEvent evt) {
        LogWriter.logSpecifiedSize(presetCombo.getSelectedItem().toString() + "　再構築しました");
        // Reprocessing needs a visible window, at least one file and a yes. For an empty list the
        // dialog never appears, because && stops at the first false test.
        if (isVisible() && fileList.size() > 0 && JOptionPane.showConfirmDialog(null,
                "再処理します\n ", "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            mainPanel.repaint();
            try {
                processFiles();
            } catch (InterruptedException e) {
            }
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        cancelProcessing();
    }

    private void titleFieldFocusLost(FocusEvent evt) {
        CatalogSettingsFrame.savePiclesSettings(serialNumber);
    }

    private void commentFieldFocusLost(FocusEvent evt) {
        CatalogSettingsFrame.savePiclesSettings(serialNumber);
    }

    private void authorFieldFocusLost(FocusEvent evt) {
        CatalogSettingsFrame.savePiclesSettings(serialNumber);
    }

    private void widthMmFieldKeyReleased(KeyEvent evt) {
        updateResolution();
    }

    private void heightMmFieldKeyReleased(KeyEvent evt) {
        updateResolution();
    }

    private void logoLabelMouseClicked(MouseEvent evt) {
        licenseFrame.setTitle("fendaLix");
        licenseFrame.setLocationRelativeTo(null);
        licenseFrame.setVisible(true);
    }

    private void dpiComboActionPerformed(ActionEvent evt) {
        updateResolution();
    }

    private void imprementMenuActionPerformed(ActionEvent evt) {
        ImagePrinter printer = new ImagePrinter();
        printer.printImage();
    }

    private void printPreviousMenuItemActionPerformed(ActionEvent evt) {
        ImagePrinter printer = new ImagePrinter();
        printer.chooseAndPrint();
    }

    private void printHintMenuItemActionPerformed(ActionEvent evt) {
        PrintHelpFrame hintFrame = new PrintHelpFrame();
        hintFrame.setVisible(true);
    }

    /**
     * Opens a new settings window centred on screen and reloads the colour settings as soon as
     * setVisible returns.
     */
    private void settingsMenuItemActionPerformed(ActionEvent evt) {
        CatalogSettingsFrame settingsFrame = new CatalogSettingsFrame();
        settingsFrame.setLocationRelativeTo(null);
        settingsFrame.setVisible(true);
        CatalogSettingsFrame.loadColorSettings();
    }

    /**
     * Opens serial entry with its guest button hidden and its OK button enabled, through static
     * members of SerialEntryFrame. It then hides this window, and nothing in this method shows it
     * again.
     */
    private void serialMenuItemActionPerformed(ActionEvent evt) {
        SerialEntryFrame serialFrame = new SerialEntryFrame();
        SerialEntryFrame.guestButton.setVisible(false);
        SerialEntryFrame.okButton.setEnabled(true);
        serialFrame.setLocationRelativeTo(null);
        serialFrame.setVisible(true);
        instance.setVisible(false);
    }

    private void checkMenuItemActionPerformed(ActionEvent evt) {
        licenseFrame.setVisible(true);
    }

    /**
     * Rereads the stored serial and opens a HelpWindow on the help page address, with the serial
     * appended as a query parameter. If this throws IOException, a HelpFrame is shown instead.
     */
    private void usageMenuItemActionPerformed(ActionEvent evt) {
        try {
            serialNumber = CatalogSettingsFrame.readSerial();
            String url = "http://www.vendor.example/fendaLix/index?serial=" + serialNumber;
            new HelpWindow(url);
        } catch (IOException e) {
            HelpFrame errorFrame = new HelpFrame();
            errorFrame.setVisible(true);
        }
    }

    private void helpPrintHintMenuItemActionPerformed(ActionEvent evt) {
        PrintHelpFrame hintFrame = new PrintHelpFrame();
        hintFrame.setVisible(true);
    }

    private void cancelMenuItemActionPerformed(ActionEvent evt) {
        cancelProcessing();
    }

    /**
     * After a yes, an unsaved sheet is handled as in the clear button. Then the settings are saved
     * with the current serial, the scratch folder is removed and the JVM ends. A no leaves
     * everything running.
     */
    private void exitMenuItemActionPerformed(ActionEvent evt) {
        if (JOptionPane.showConfirmDialog(null, "終了します", "確認", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // An unsaved sheet is saved before the JVM exits, with custom settings saved
            // first.
            if (ContactSheet.unsaved) {
                try {
                    if (presetCombo.getSelectedItem().toString().equals("カスタム")) {
                        CatalogSettingsFrame.saveCustomSettings();
                    }
                    ContactSheet.saveSheet();
                    ContactSheet.unsaved = false;
                } catch (InterruptedException e) {
                }
            }
            // The settings are saved here even when no sheet was pending.
            CatalogSettingsFrame.savePiclesSettings(serialNumber);
            deleteRecursively(tempDir);
            System.exit(0);
        }
    }

    private javax.swing.JMenuItem usageMenuItem;
    /**
     * Static so that static helpers such as enableControls can switch them; they hold the
     * components of the frame built last.
     */
    private static javax.swing.JButton startButton;
    private static javax.swing.JButton clearButton;
    private static javax.swing.JButton cancelButton;
    public static javax.swing.JComboBox presetCombo;
    public static javax.swing.JComboBox dpiCombo;
    private javax.swing.JLabel sizeCaptionLabel;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JLabel outputNameLabel;
    private javax.swing.JLabel commentLabel;
    private javax.swing.JLabel authorLabel;
    private javax.swing.JLabel validFileCountLabel;
    public static javax.swing.JLabel fileCountLabel;
    private javax.swing.JLabel xLabel;
    private javax.swing.JLabel creditLabel;
    public static javax.swing.JLabel userLabel;
    private javax.swing.JLabel cellLabel;
    private javax.swing.JLabel widthMmLabel;
    public static javax.swing.JLabel heightPxlHint;
    private javax.swing.JLabel widthHintLabel;
    private javax.swing.JLabel heightHintLabel;
    private javax.swing.JLabel logoLabel;
    private javax.swing.JLabel dpiUnitLabel;
    private javax.swing.JLabel versionLabel;
    private javax.swing.JLabel heightMmLabel;
    private javax.swing.JLabel resolutionLabel;
    private javax.swing.JLabel widthPxlLabel;
    private javax.swing.JLabel heightPxlLabel;
    /**
     * Hold the pixel size text written by updateResolution, as public static fields.
     */
    public static javax.swing.JLabel widthPxlValue;
    public static javax.swing.JLabel heightPxlValue;
    public static javax.swing.JLabel widthPxlHint;
    private static javax.swing.JMenu printMenu;
    private static javax.swing.JMenu settingsMenu;
    private static javax.swing.JMenu exitMenu;
    private static javax.swing.JMenu helpMenu;
    private static javax.swing.JMenu cancelMenu;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem settingsMenuItem;
    private javax.swing.JMenuItem serialMenuItem;
    private javax.swing.JMenuItem printHintMenuItem;
    private javax.swing.JMenuItem imprementMenu;
    private javax.swing.JMenuItem printPreviousMenuItem;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenuItem cancelMenuItem;
    private javax.swing.JMenuItem helpPrintHintMenuItem;
    public static javax.swing.JPanel mainPanel;
    /**
     * Holds the current ContactSheet component. Its mouse listeners drive swapping, viewing and
     * removal.
     */
    public static javax.swing.JPanel canvasPanel;
    private javax.swing.JPanel outputPanel;
    private javax.swing.JPanel metaPanel;
    private javax.swing.JPanel sizePanel;
    /**
     * Status line shared by every stage; the static methods write messages to it directly.
     */
    public static javax.swing.JProgressBar progressBar;
    private javax.swing.JSeparator leftSeparator;
    private javax.swing.JSeparator sizeSeparator;
    private javax.swing.JSeparator dpiSeparator;
    /**
     * Read by updateResolution and written by the presets. It is editable only while カスタム is
     * selected.
     */
    public static javax.swing.JTextField widthMmField;
    public static javax.swing.JTextField heightMmField;
    public static javax.swing.JTextField cellWidthField;
    public static javax.swing.JTextField titleField;
    public static javax.swing.JTextField outputNameField;
    public static javax.swing.JTextField commentField;
    public static javax.swing.JTextField authorField;
    public static javax.swing.JTextField cellHeightField;
    private javax.swing.JMenuItem checkMenuItem;

}
