/*
 * A Swing window edits the look of a generated picture catalog (line and text colors, on/off
 * switches, the save folder, the output format) and stores those choices with other program
 * settings in three XML property files under a folder in the user's home directory. The window's
 * labels, swatches, path field and combo are static, so the static load, save and handler methods
 * can reach them without an instance. Only the latest constructed frame's widgets are used, and
 * loadColorSettings, saveColorSettings and loadSavePath need a frame to have been built first.
 * createDefaultFiles writes any missing file with defaults. loadColorSettings copies stored values
 * into the widgets, the handlers change swatch backgrounds and label texts, and saveColorSettings
 * reads those widgets back into the color file.
 */
package fendaLix;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import static org.jdesktop.layout.GroupLayout.DEFAULT_SIZE;
import static org.jdesktop.layout.GroupLayout.PREFERRED_SIZE;

public final class CatalogSettingsFrame extends JFrame {
   /**
    * One shared notice window; formatComboItemStateChanged only re-centers and shows it, so
    * repeated triggers reuse this same instance.
    */
   static PngSaveNoticeFrame pngNoticeFrame = new PngSaveNoticeFrame();
   /**
    * Colors last picked or loaded; each color handler passes its field as the chooser's starting
    * color and then writes the result to the matching swatch.
    */
   static Color dividerColor, titleColor, dateColor, companyColor;
   static Color commentColor, backColor, cellFrameColor;
   static Color filenameColor;
   /**
    * Switch values as read by loadColorSettings and getColorSettingsMap; saveColorSettings takes
    * the switches from the label texts instead of from these strings.
    */
   private static String filenameToggle, cellSpaceToggle, dividerToggle;
   private static String titleAreaToggle, footAreaToggle, outerDividerToggle;
   private static String beepToggle, extensionToggle , exifToggle , updownSide;
   private static String savePath;
   private static File catalogDir;
   private static String fileFormat;
   /**
    * The paths are fixed once at class initialization from the user.home property, so the program
    * reads and writes one settings folder for the whole run.
    */
   private static File homeDir = new File(System.getProperty("user.home"));
   private static String pathSeparator = File.separator;
   /**
    * Plain concatenation with the platform separator, e.g. a home of /home/u gives
    * /home/u/piclesJprop.
    */
   private static String appDirPath = homeDir.toString() + pathSeparator + "piclesJprop";
   private static File appDir = new File(appDirPath);
   /**
    * Concatenating a File with a String uses its path text, so this is the settings folder plus
    * the separator and the file name.
    */
   private static String colorSettingsPath = appDir + pathSeparator + "colorT.properties";
   private static File colorSettingsFile = new File(colorSettingsPath);
   private static String settingsPath = appDir + pathSeparator + "fendaLix.properties";
   private static File settingsFile = new File(settingsPath);
   private static String customSettingsPath = appDir + pathSeparator + "custom.properties";
   private static File customSettingsFile = new File(customSettingsPath);
   private JButton exifRotateButton;
   private JButton bgColorButton;
   private JButton cellColorButton;
   private JButton beepButton;
   private JButton dividerColorButton;
   private JButton dividerToggleButton;
   private JButton commentColorButton;
   private JButton dateColorButton;
   private JButton filenameToggleButton;
   private JButton cellSpaceButton;
   private JButton filenameColorButton;
   private JButton footAreaButton;
   private JButton settingsButton;
   private JButton saveLocationButton;
   /**
    * Static and holding only "jpg" and "png"; its selected item is saved as color.fileFormat.
    */
   static JComboBox formatCombo;
   private JLabel titleLabel;
   /**
    * The text of these static labels is the setting itself: "ON"/"OFF" (or "DOWN"/"U P" for
    * updownLabel) is written verbatim to the color file and read back into the label.
    */
   static JLabel keisenToggleLabel;
   /**
    * Swatch labels carry a color as their background, and saveColorSettings turns that background
    * into "r:g:b" text.
    */
   static JLabel bgColorSwatch;
   static JLabel titleToggleLabel;
   static JLabel cellColorSwatch;
   static JLabel cellSpaceToggleLabel;
   private JLabel formatLabel;
   static JLabel outerFrameToggleLabel;
   static JLabel footToggleLabel;
   static JLabel filenameColorSwatch;
   static JLabel beepToggleLabel;
   static JLabel extensionToggleLabel;
   static JLabel exifToggleLabel;
   static JLabel updownLabel;
   static JLabel dividerColorSwatch;
   private JLabel noteLabel;
   static JLabel titleColorSwatch;
   static JLabel dateColorSwatch;
   static JLabel companyColorSwatch;
   static JLabel commentColorSwatch;
   static JLabel footToggleLabel2;
   private JPanel cardPanel;
   private JPanel titlePanel;
   private JPanel leftPanel;
   private JPanel rightPanel;
   /**
    * Holds the chosen save folder text that is written as color.saveD; savePiclesSettings also
    * reads it as a serial when its serial argument is empty.
    */
   private static JTextField savePathField;
   private JButton extensionToggleButton;
   private JButton companyColorButton;
   private JButton outerFrameButton2;
   private JButton titleAreaButton;
   private JButton titleColorButton;
   private JButton updownButton;

   /**
    * Builds every widget, lays them out with GroupLayout and attaches a listener object to each
    * button and to the combo, each constructed with this frame. The starting texts and colors
    * (switches "ON", swatches black, background swatch white, side "DOWN") match the defaults that
    * createDefaultFiles writes. A later loadColorSettings call overwrites them with stored values.
    */
   public CatalogSettingsFrame() {
      cardPanel = new JPanel();
      titlePanel = new JPanel();
      titleLabel = new JLabel();
      leftPanel = new JPanel();
      filenameColorButton = new JButton();
      dividerToggleButton = new JButton();
      filenameToggleButton = new JButton();
      dividerColorButton = new JButton();
      bgColorButton = new JButton();
      cellColorButton = new JButton();
      cellSpaceButton = new JButton();
      filenameColorSwatch = new JLabel();
      keisenToggleLabel = new JLabel();
      footToggleLabel2 = new JLabel();
      dividerColorSwatch = new JLabel();
      cellColorSwatch = new JLabel();
      bgColorSwatch = new JLabel();
      cellSpaceToggleLabel = new JLabel();
      outerFrameButton2 = new JButton();
      outerFrameToggleLabel = new JLabel();
      extensionToggleButton = new JButton();
      extensionToggleLabel = new JLabel();
      rightPanel = new JPanel();
      titleColorButton = new JButton();
      dateColorButton = new JButton();
      commentColorButton = new JButton();
      companyColorButton = new JButton();
      titleAreaButton = new JButton();
      footAreaButton = new JButton();
      titleColorSwatch = new JLabel();
      dateColorSwatch = new JLabel();
      commentColorSwatch = new JLabel();
      companyColorSwatch = new JLabel();
      footToggleLabel = new JLabel();
      titleToggleLabel = new JLabel();
      formatCombo = new JComboBox();
      formatLabel = new JLabel();
      beepButton = new JButton();
      beepToggleLabel = new JLabel();
      exifRotateButton = new JButton();
      exifToggleLabel = new JLabel();
      updownButton = new JButton();
      updownLabel = new JLabel();
      settingsButton = new JButton();
      saveLocationButton = new JButton();
      savePathField = new JTextField();
      noteLabel = new JLabel();
   
      this.setLocationByPlatform(true);
      // The content pane uses a CardLayout, but only one card ("card2") is ever added, so that
      // panel is always the one shown.
      this.getContentPane().setLayout(new CardLayout());
   
      cardPanel.setBackground(new Color(153, 153, 153));
   
      titlePanel.setBackground(new Color(204, 204, 204));
      titlePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
   
      // Style 1 is Font.BOLD; the bundled font name is used as given, and Java falls back to a
      // default family when it is not installed.
      titleLabel.setFont(new Font("ＭＳ Ｐゴシック", 1, 20)); // NOI18N
      titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      titleLabel.setText("罫線、文字等の設定");
   
      // The title label gets a fixed width of 248 between a stretchable left gap and an 85-pixel
      // right gap.
      GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
      titlePanel.setLayout(titlePanelLayout);
      titlePanelLayout.setHorizontalGroup(titlePanelLayout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, titlePanelLayout.createSequentialGroup()
            .addContainerGap(81, Short.MAX_VALUE)
            .add(titleLabel, PREFERRED_SIZE, 248, PREFERRED_SIZE)
            .add(85, 85, 85))
      );
      titlePanelLayout.setVerticalGroup(titlePanelLayout.createParallelGroup(GroupLayout.LEADING)
         .add(titlePanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(titleLabel)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
   
      leftPanel.setBackground(new Color(51, 51, 51));
      leftPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
   
      // Style 0 is Font.PLAIN; the smaller size lets the longer button texts fit the shared button
      // width.
      filenameColorButton.setFont(new Font("Lucida Grande", 0, 10));
      filenameColorButton.setText("ファイル文字色");
      filenameColorButton.addActionListener(new ActionRelayOne(this));
   
      dividerToggleButton.setFont(new Font("Lucida Grande", 0, 10));
      dividerToggleButton.setText("区切り罫線　有無");
      dividerToggleButton.addActionListener(new ActionRelayTwo(this));
   
      filenameToggleButton.setFont(new Font("Lucida Grande", 0, 10));
      filenameToggleButton.setText("ファイル名　有無");
      filenameToggleButton.addActionListener(new ActionRelayThree(this));
   
      dividerColorButton.setFont(new Font("Lucida Grande", 0, 10));
      dividerColorButton.setText("区切り罫線　色");
      dividerColorButton.addActionListener(new ActionRelayFour(this));
   
      bgColorButton.setText("背景　色");
      bgColorButton.addActionListener(new ActionRelayFive(this));
   
      cellColorButton.setText("セル枠　色");
      cellColorButton.addActionListener(new ActionRelaySix(this));
   
      cellSpaceButton.setFont(new Font("Lucida Grande", 0, 10));
      cellSpaceButton.setText("隣接スペース");
      cellSpaceButton.addActionListener(new ActionRelaySeven(this));
   
      // A JLabel paints its background only when opaque, so setOpaque(true) on each swatch is what
      // makes its color visible.
      filenameColorSwatch.setBackground(new Color(0, 0, 0));
      filenameColorSwatch.setBorder(BorderFactory.createEtchedBorder());
      filenameColorSwatch.setOpaque(true);
   
      // The switch read and written as color.keisenB; dividerToggleButtonActionPerformed flips its
      // text.
      keisenToggleLabel.setBackground(new Color(255, 255, 255));
      keisenToggleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      keisenToggleLabel.setText("ON");
      keisenToggleLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      keisenToggleLabel.setOpaque(true);
   
      // The label in the file-name row: filenameToggleButtonActionPerformed flips it and it is
      // stored as color.filenameB.
      footToggleLabel2.setBackground(new Color(255, 255, 255));
      footToggleLabel2.setHorizontalAlignment(SwingConstants.CENTER);
      footToggleLabel2.setText("ON");
      footToggleLabel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      footToggleLabel2.setOpaque(true);
   
      dividerColorSwatch.setBackground(new Color(0, 0, 0));
      dividerColorSwatch.setBorder(BorderFactory.createEtchedBorder());
      dividerColorSwatch.setOpaque(true);
   
      cellColorSwatch.setBackground(new Color(0, 0, 0));
      cellColorSwatch.setBorder(BorderFactory.createEtchedBorder());
      cellColorSwatch.setOpaque(true);
   
      // The background swatch starts white, unlike the black text and line swatches, matching the
      // "255:255:255" default for color.backC.
      bgColorSwatch.setBackground(new Color(255, 255, 255));
      bgColorSwatch.setHorizontalAlignment(SwingConstants.CENTER);
      bgColorSwatch.setBorder(BorderFactory.createEtchedBorder());
      bgColorSwatch.setOpaque(true);
   
      cellSpaceToggleLabel.setBackground(new Color(255, 255, 255));
      cellSpaceToggleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      cellSpaceToggleLabel.setText("ON");
      cellSpaceToggleLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      cellSpaceToggleLabel.setOpaque(true);
   
      outerFrameButton2.setFont(new Font("Lucida Grande", 0, 12));
      outerFrameButton2.setText("外枠の有無");
      outerFrameButton2.setPreferredSize(new Dimension(93, 23));
      outerFrameButton2.addActionListener(new ActionRelayEight(this));
   
      // Stored as color.sotoKeisenB and flipped by outerFrameButton2ActionPerformed.
      outerFrameToggleLabel.setBackground(new Color(255, 255, 255));
      outerFrameToggleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      outerFrameToggleLabel.setText("ON");
      outerFrameToggleLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      outerFrameToggleLabel.setOpaque(true);
   
      extensionToggleButton.setFont(new Font("Lucida Grande", 0, 10));
      extensionToggleButton.setText("拡張子の表示");
      extensionToggleButton.addActionListener(new ActionRelayNine(this));
   
      extensionToggleLabel.setBackground(new Color(255, 255, 255));
      extensionToggleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      extensionToggleLabel.setText("ON");
      extensionToggleLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      extensionToggleLabel.setOpaque(true);
   
      // Left panel: a column of buttons, a 24-pixel gap, then a column of 35-pixel-wide swatches
      // and switch labels, with the outer-frame and extension rows laid out as separate
      // button/label pairs below.
      GroupLayout jPanel33Layout = new GroupLayout(leftPanel);
      leftPanel.setLayout(jPanel33Layout);
      jPanel33Layout.setHorizontalGroup(jPanel33Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel33Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel33Layout.createParallelGroup(GroupLayout.LEADING)
               .add(jPanel33Layout.createSequentialGroup()
                  .add(jPanel33Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jPanel33Layout.createParallelGroup(GroupLayout.CENTER)
                        .add(bgColorButton)
                        .add(filenameColorButton, PREFERRED_SIZE, 114, PREFERRED_SIZE)
                        .add(cellSpaceButton)
                        .add(dividerToggleButton, PREFERRED_SIZE, 110, PREFERRED_SIZE)
                        .add(cellColorButton)
                        .add(dividerColorButton, PREFERRED_SIZE, 110, PREFERRED_SIZE))
                     .add(filenameToggleButton))
                  .add(24, 24, 24)
                  .add(jPanel33Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(GroupLayout.TRAILING, filenameColorSwatch, PREFERRED_SIZE, 35, PREFERRED_SIZE)
                     .add(GroupLayout.TRAILING, cellSpaceToggleLabel, PREFERRED_SIZE, 35, PREFERRED_SIZE)
                     .add(GroupLayout.TRAILING, footToggleLabel2, PREFERRED_SIZE, 35, PREFERRED_SIZE)
                     .add(GroupLayout.TRAILING, dividerColorSwatch, PREFERRED_SIZE, 35, PREFERRED_SIZE)
                     .add(GroupLayout.TRAILING, keisenToggleLabel, PREFERRED_SIZE, 35, PREFERRED_SIZE)
                     .add(GroupLayout.TRAILING, cellColorSwatch, PREFERRED_SIZE, 35, PREFERRED_SIZE)
                     .add(GroupLayout.TRAILING, bgColorSwatch, PREFERRED_SIZE, 35, PREFERRED_SIZE)))
               .add(jPanel33Layout.createSequentialGroup()
                  .add(outerFrameButton2, PREFERRED_SIZE, 112, PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE)
                  .add(outerFrameToggleLabel, PREFERRED_SIZE, 35, PREFERRED_SIZE))
               .add(jPanel33Layout.createSequentialGroup()
                  .add(extensionToggleButton, PREFERRED_SIZE, 112, PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE)
                  .add(extensionToggleLabel, PREFERRED_SIZE, 35, PREFERRED_SIZE)))
            .addContainerGap())
      );
      // linkSize gives the seven listed buttons one common width, the largest of their preferred
      // widths, so the label column lines up.
      jPanel33Layout.linkSize(new Component[] {bgColorButton, cellColorButton, dividerColorButton, dividerToggleButton, filenameToggleButton, cellSpaceButton, filenameColorButton}, GroupLayout.HORIZONTAL);
   
      // Each row groups a button with its 18-pixel-high label on a shared baseline; rows are 10
      // pixels apart, and the last two rows are separated by the layout style's unrelated gap.
      jPanel33Layout.setVerticalGroup(jPanel33Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel33Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel33Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(filenameColorSwatch, PREFERRED_SIZE, 18, PREFERRED_SIZE)
               .add(filenameColorButton))
            .add(10, 10, 10)
            .add(jPanel33Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(dividerToggleButton)
               .add(keisenToggleLabel, PREFERRED_SIZE, 18, PREFERRED_SIZE))
            .add(10, 10, 10)
            .add(jPanel33Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(dividerColorButton)
               .add(dividerColorSwatch, PREFERRED_SIZE, 18, PREFERRED_SIZE))
            .add(10, 10, 10)
            .add(jPanel33Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(footToggleLabel2, PREFERRED_SIZE, 18, PREFERRED_SIZE)
               .add(filenameToggleButton))
            .add(10, 10, 10)
            .add(jPanel33Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(bgColorButton)
               .add(bgColorSwatch, PREFERRED_SIZE, 18, PREFERRED_SIZE))
            .add(10, 10, 10)
            .add(jPanel33Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(cellColorButton)
               .add(cellColorSwatch, PREFERRED_SIZE, 18, PREFERRED_SIZE))
            .add(10, 10, 10)
            .add(jPanel33Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(cellSpaceToggleLabel, PREFERRED_SIZE, 18, PREFERRED_SIZE)
               .add(cellSpaceButton))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel33Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(outerFrameButton2, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)
               .add(outerFrameToggleLabel, PREFERRED_SIZE, 18, PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel33Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(extensionToggleButton)
               .add(extensionToggleLabel, PREFERRED_SIZE, 18, PREFERRED_SIZE))
            .addContainerGap(22, Short.MAX_VALUE))
      );
      // The same seven buttons are also given one common height.
      jPanel33Layout.linkSize(new Component[] {bgColorButton, cellColorButton, dividerColorButton, dividerToggleButton, filenameToggleButton, cellSpaceButton, filenameColorButton}, GroupLayout.VERTICAL);
   
      rightPanel.setBackground(new Color(51, 51, 51));
      rightPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
   
      titleColorButton.setFont(new Font("Lucida Grande", 0, 10));
      titleColorButton.setText("タイトル文字　色");
      // The fixed preferred sizes of about 103 to 113 by 20 keep the right-hand buttons compact;
      // linkSize below then makes six of them the same width.
      titleColorButton.setPreferredSize(new Dimension(113, 20));
      titleColorButton.addActionListener(new MainActionListener(this));
   
      dateColorButton.setText("日時文字　色");
      dateColorButton.setMaximumSize(new Dimension(103, 20));
      dateColorButton.setMinimumSize(new Dimension(103, 20));
      dateColorButton.setPreferredSize(new Dimension(103, 20));
      dateColorButton.addActionListener(new  MainToolbarActionListener(this));
   
      commentColorButton.setFont(new Font("Lucida Grande", 0, 12));
      commentColorButton.setText("コメント  色");
      commentColorButton.setMaximumSize(new Dimension(103, 20));
      commentColorButton.setMinimumSize(new Dimension(103, 20));
      commentColorButton.setPreferredSize(new Dimension(103, 20));
      commentColorButton.addActionListener(new MainMenuActionListener(this));
   
      companyColorButton.setText("社名文字　色");
      companyColorButton.setMaximumSize(new Dimension(103, 20));
      companyColorButton.setMinimumSize(new Dimension(103, 20));
      companyColorButton.setPreferredSize(new Dimension(103, 20));
      companyColorButton.addActionListener(new MainDialogActionListener(this));
   
      titleAreaButton.setFont(new Font("Lucida Grande", 0, 12));
      titleAreaButton.setText("タイトル領域");
      titleAreaButton.setMaximumSize(new Dimension(103, 20));
      titleAreaButton.setMinimumSize(new Dimension(103, 20));
      titleAreaButton.setPreferredSize(new Dimension(103, 20));
      titleAreaButton.addActionListener(new LoadActionRelay(this));
   
      footAreaButton.setText("フッター領域");
      footAreaButton.setMaximumSize(new Dimension(103, 20));
      footAreaButton.setMinimumSize(new Dimension(103, 20));
      footAreaButton.setPreferredSize(new Dimension(103, 20));
      footAreaButton.addActionListener(new SaveSettingsActionRelay(this));
   
      titleColorSwatch.setBackground(new Color(0, 0, 0));
      titleColorSwatch.setBorder(BorderFactory.createEtchedBorder());
      titleColorSwatch.setOpaque(true);
   
      dateColorSwatch.setBackground(new Color(0, 0, 0));
      dateColorSwatch.setBorder(BorderFactory.createEtchedBorder());
      dateColorSwatch.setOpaque(true);
   
      commentColorSwatch.setBackground(new Color(0, 0, 0));
      commentColorSwatch.setBorder(BorderFactory.createEtchedBorder());
      commentColorSwatch.setOpaque(true);
   
      companyColorSwatch.setBackground(new Color(0, 0, 0));
      companyColorSwatch.setBorder(BorderFactory.createEtchedBorder());
      companyColorSwatch.setOpaque(true);
   
      footToggleLabel.setBackground(new Color(255, 255, 255));
      footToggleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      footToggleLabel.setText("ON");
      footToggleLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      footToggleLabel.setOpaque(true);
   
      titleToggleLabel.setBackground(new Color(255, 255, 255));
      titleToggleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      titleToggleLabel.setText("ON");
      titleToggleLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      titleToggleLabel.setOpaque(true);
   
      // A raw-typed model of two strings; because the combo is not editable, setSelectedItem with
      // any other stored format leaves the current selection unchanged.
      formatCombo.setModel(new DefaultComboBoxModel(new String[] { "jpg","png" }));
      // A JComboBox fires an ItemEvent for the deselected item and another for the selected one,
      // so one user change can reach the handler twice; the handler looks at the current
      // selection, not at the event.
      formatCombo.addItemListener(new ItemChangeListener(this));
   
      formatLabel.setForeground(new Color(255, 255, 255));
      formatLabel.setText("保存形式");
   
      beepButton.setFont(new Font("MS UI Gothic", 0, 10));
      beepButton.setText("Beepサウンド");
      beepButton.setMaximumSize(new Dimension(103, 20));
      beepButton.setMinimumSize(new Dimension(103, 20));
      beepButton.setPreferredSize(new Dimension(103, 20));
      beepButton.addActionListener(new  ToolbarActionListener(this));
   
      beepToggleLabel.setBackground(new Color(255, 255, 255));
      beepToggleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      beepToggleLabel.setText("ON");
      beepToggleLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      beepToggleLabel.setOpaque(true);
   
      exifRotateButton.setText("Exif回転");
      exifRotateButton.setMaximumSize(new Dimension(103, 20));
      exifRotateButton.setMinimumSize(new Dimension(103, 20));
      exifRotateButton.setPreferredSize(new Dimension(103, 20));
      exifRotateButton.addActionListener(new MainLoadActionListener(this));
   
      exifToggleLabel.setBackground(new Color(255, 255, 255));
      exifToggleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      exifToggleLabel.setText("ON");
      exifToggleLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      exifToggleLabel.setOpaque(true);
   
      updownButton.setFont(new Font("MS UI Gothic", 0, 10));
      updownButton.setText("上辺 OR 下辺");
      updownButton.setMaximumSize(new Dimension(103, 20));
      updownButton.setMinimumSize(new Dimension(103, 20));
      updownButton.setPreferredSize(new Dimension(103, 20));
      updownButton.addActionListener(new MainSaveActionListener(this));
   
      updownLabel.setBackground(new Color(255, 255, 255));
      updownLabel.setFont(new Font("MS UI Gothic", 0, 10));
      updownLabel.setHorizontalAlignment(SwingConstants.CENTER);
      // The side switch starts as "DOWN"; its other value, set by updownButtonActionPerformed, is
      // "U P".
      updownLabel.setText("DOWN");
      updownLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      updownLabel.setOpaque(true);
   
   
      // Right panel: each row is a 114-pixel button, a 26-pixel gap and a 35-pixel swatch or
      // label, followed by the format label and the 77-pixel combo.
      GroupLayout jPanel44Layout = new GroupLayout(rightPanel);
      rightPanel.setLayout(jPanel44Layout);
      jPanel44Layout.setHorizontalGroup(jPanel44Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel44Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel44Layout.createParallelGroup(GroupLayout.LEADING)
               .add(GroupLayout.TRAILING, jPanel44Layout.createSequentialGroup()
                  .add(titleColorButton, PREFERRED_SIZE, 114, PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.RELATED, 26, Short.MAX_VALUE)
                  .add(titleColorSwatch, PREFERRED_SIZE, 35, PREFERRED_SIZE))
               .add(jPanel44Layout.createSequentialGroup()
                  .add(jPanel44Layout.createParallelGroup(GroupLayout.LEADING, false)
                     .add(commentColorButton, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                     .add(dateColorButton, PREFERRED_SIZE, 110, PREFERRED_SIZE)
                     .add(companyColorButton, PREFERRED_SIZE, 110, PREFERRED_SIZE))
                  .add(26, 26, 26)
                  .add(jPanel44Layout.createParallelGroup(GroupLayout.TRAILING)
                     .add(commentColorSwatch, PREFERRED_SIZE, 35, PREFERRED_SIZE)
                     .add(companyColorSwatch, PREFERRED_SIZE, 35, PREFERRED_SIZE)
                     .add(dateColorSwatch, PREFERRED_SIZE, 35, PREFERRED_SIZE)))
               .add(jPanel44Layout.createSequentialGroup()
                  .add(titleAreaButton, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                  .add(26, 26, 26)
                  .add(titleToggleLabel, PREFERRED_SIZE, 35, PREFERRED_SIZE))
               .add(GroupLayout.TRAILING, jPanel44Layout.createSequentialGroup()
                  .add(footAreaButton, DEFAULT_SIZE, 114, Short.MAX_VALUE)
                  .add(26, 26, 26)
                  .add(footToggleLabel, PREFERRED_SIZE, 35, PREFERRED_SIZE))
               .add(jPanel44Layout.createSequentialGroup()
                  .add(beepButton, DEFAULT_SIZE, 114, Short.MAX_VALUE)
                  .add(26, 26, 26)
                  .add(beepToggleLabel, PREFERRED_SIZE, 35, PREFERRED_SIZE))
               .add(jPanel44Layout.createSequentialGroup()
                  .add(exifRotateButton, DEFAULT_SIZE, 114, Short.MAX_VALUE)
                  .add(26, 26, 26)
                  .add(exifToggleLabel, PREFERRED_SIZE, 35, PREFERRED_SIZE))
               .add(jPanel44Layout.createSequentialGroup()
                  .add(updownButton, DEFAULT_SIZE, 114, Short.MAX_VALUE)
                  .add(26, 26, 26)
                  .add(updownLabel, PREFERRED_SIZE, 35, PREFERRED_SIZE))
               .add(GroupLayout.TRAILING, jPanel44Layout.createSequentialGroup()
                  .add(formatLabel, PREFERRED_SIZE, 56, PREFERRED_SIZE)
                  .add(18, 18, 18)
                  .add(formatCombo, PREFERRED_SIZE, 77, PREFERRED_SIZE)))
            .addContainerGap())
      );
      // Six of the right-hand buttons share one width; the beep, Exif and side buttons size
      // themselves through their own row groups.
      jPanel44Layout.linkSize(new Component[] {commentColorButton, dateColorButton, footAreaButton, companyColorButton, titleAreaButton, titleColorButton}, GroupLayout.HORIZONTAL);
   
      // The first rows use baseline alignment with 8-pixel gaps, and the switch rows below align
      // on the leading edge with unrelated gaps.
      jPanel44Layout.setVerticalGroup(jPanel44Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel44Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel44Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(titleColorSwatch, PREFERRED_SIZE, 18, PREFERRED_SIZE)
               .add(titleColorButton, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE))
            .add(8, 8, 8)
            .add(jPanel44Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(dateColorButton, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)
               .add(dateColorSwatch, PREFERRED_SIZE, 18, PREFERRED_SIZE))
            .add(8, 8, 8)
            .add(jPanel44Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(companyColorButton, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)
               .add(companyColorSwatch, PREFERRED_SIZE, 18, PREFERRED_SIZE))
            .add(8, 8, 8)
            .add(jPanel44Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(commentColorButton, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)
               .add(commentColorSwatch, PREFERRED_SIZE, 18, PREFERRED_SIZE))
            .add(8, 8, 8)
            .add(jPanel44Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(titleAreaButton, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)
               .add(titleToggleLabel, PREFERRED_SIZE, 18, PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel44Layout.createParallelGroup(GroupLayout.LEADING)
               .add(footToggleLabel, PREFERRED_SIZE, 18, PREFERRED_SIZE)
               .add(footAreaButton, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel44Layout.createParallelGroup(GroupLayout.LEADING)
               .add(beepToggleLabel, PREFERRED_SIZE, 18, PREFERRED_SIZE)
               .add(beepButton, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel44Layout.createParallelGroup(GroupLayout.LEADING)
               .add(exifToggleLabel, PREFERRED_SIZE, 18, PREFERRED_SIZE)
               .add(exifRotateButton, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel44Layout.createParallelGroup(GroupLayout.LEADING)
               .add(updownLabel, PREFERRED_SIZE, 18, PREFERRED_SIZE)
               .add(updownButton, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel44Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(formatCombo, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)
               .add(formatLabel))
            .add(26, 26, 26))
      );
   
      settingsButton.setText("設　　定");
      // The settings button's handler saves the color file and hides the window.
      settingsButton.addActionListener(new MainStatusActionListener(this));
   
      saveLocationButton.setText("保存場所");
      // The save-location button's handler opens the folder chooser, which only fills
      // savePathField; nothing is written to disk until the settings button is pressed.
      saveLocationButton.addActionListener(new MainExportActionListener(this));
   
      noteLabel.setFont(new Font("MS UI Gothic", 0, 10));
      // The note matches getSaveDirectory: an empty stored path falls back to a catalog folder on
      // the desktop.
      noteLabel.setText("設定しない場合は、[ Desktop ] の　[ catalog ] フォルダー内に保存されます。");
   
      // Outer panel, top to bottom: title, the two setting panels side by side, the save-location
      // button with its note, the path field, and the settings button indented 203 pixels.
      GroupLayout jPanel42Layout = new GroupLayout(cardPanel);
      cardPanel.setLayout(jPanel42Layout);
      jPanel42Layout.setHorizontalGroup(jPanel42Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel42Layout.createSequentialGroup()
            .add(jPanel42Layout.createParallelGroup(GroupLayout.LEADING)
               .add(jPanel42Layout.createSequentialGroup()
                  .add(39, 39, 39)
                  .add(jPanel42Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jPanel42Layout.createSequentialGroup()
                        .add(leftPanel, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rightPanel, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                     .add(savePathField, GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
                     .add(jPanel42Layout.createSequentialGroup()
                        .add(saveLocationButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(noteLabel, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
                     .add(titlePanel, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)))
               .add(jPanel42Layout.createSequentialGroup()
                  .add(203, 203, 203)
                  .add(settingsButton)))
            .add(28, 28, 28))
      );
      jPanel42Layout.setVerticalGroup(jPanel42Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel42Layout.createSequentialGroup()
            .add(42, 42, 42)
            .add(titlePanel, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)
            .add(18, 18, 18)
            .add(jPanel42Layout.createParallelGroup(GroupLayout.LEADING)
               .add(rightPanel, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
               .add(leftPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jPanel42Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(saveLocationButton)
               .add(noteLabel))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(savePathField, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(settingsButton)
            .add(18, 18, 18))
      );
   
      // The name "card2" is only the CardLayout key, and no other card is added or switched to.
      this.getContentPane().add(cardPanel, "card2");
   
      // pack sizes the window from the preferred sizes set above; getResource looks up the icon
      // relative to this class's package.
      this.pack();
      URL url = getClass().getResource("gear_logo16.png");
      setIconImage(Toolkit.getDefaultToolkit().createImage(url));
   
      // The window listener is constructed with this frame, like the button listeners.
      this.addWindowListener(new ShutdownListener(this));
   }

   /**
    * Creates the settings folder, then writes each of the three files only if it is missing. An
    * existing file is never changed, so keys missing from an older file stay missing and the
    * readers return null for them. Write errors are swallowed, and a file that failed to write is
    * simply attempted again on the next call.
    */
   public static void createDefaultFiles() {                  // ”設定をデフォルトに”プロファイルをつくるよ！
      // The settings folder is created here and the later checks find it already present; the
      // program relies on it existing before any FileOutputStream is opened under it.
      if (!appDir.exists()) {                              // setting settings-setting dir
         appDir.mkdir();                                // make dir
      }
      if(!settingsFile.exists()) {
         Properties psettings = new Properties();
         
         // Defaults: a size of 1714 by 1714, a resolution of 360, preset index 0 and the default
         // title, comment and company texts; savePiclesSettings later overwrites them from the
         // main window.
         psettings.setProperty("fendaLix.picSizeX", "1714");
         psettings.setProperty("fendaLix.picSizeY", "1714");
         psettings.setProperty("fendaLix.picReso",  "360");
         psettings.setProperty("fendaLix.pixCombo",  "0");
         psettings.setProperty("fendaLix.titleText",  "Picture Catalog");
         psettings.setProperty("fendaLix.comment",  "コメントを書く");
         psettings.setProperty("fendaLix.shamei",  "社名");
         psettings.setProperty("fendaLix.serial",  "0000-0000-00000-0000");
         try {
            OutputStream os = new FileOutputStream(settingsPath);
            // storeToXML writes the path as the file's comment and encodes it in UTF-8, which
            // loadFromXML in the readers expects.
            psettings.storeToXML(os, settingsPath, "UTF-8");
            os.close();
         } catch (IOException e) {
            // pass
         }
      }
      
      if (!appDir.exists()) {                              // setting settings-setting-setting dir
         appDir.mkdirs();                                // make dir
      }
      if (!colorSettingsFile.exists()) {                 // if settings file .properties is not exists make it. 
         Properties prop = new Properties();             // make prop obj
         // Colors are stored as decimal "r:g:b" text, the format parseColorProperty splits on ":";
         // every default is black except the white background.
         prop.setProperty("color.cel_KeisenC",  "0:0:0");
         prop.setProperty("color.titleC",  "0:0:0");
         prop.setProperty("color.dateC",  "0:0:0");
         prop.setProperty("color.shameiC",  "0:0:0");
         prop.setProperty("color.commentC",  "0:0:0");
         prop.setProperty("color.backC",  "255:255:255");
         prop.setProperty("color.backC_2",  "0:0:0");
         prop.setProperty("color.filenameC",  "0:0:0");
         // Switches default to "ON", the same text the constructor puts on the labels.
         prop.setProperty("color.filenameB",  "ON");
         prop.setProperty("color.cel_spaceB",  "ON");
         prop.setProperty("color.keisenB",  "ON");
         prop.setProperty("color.titleAB",  "ON");
         prop.setProperty("color.footAB",  "ON");
         // An empty save folder means "use the default catalog folder", as getSaveDirectory
         // decides.
         prop.setProperty("color.saveD",  "");
         prop.setProperty("color.fileFormat",  "jpg");
         prop.setProperty("color.sotoKeisenB",  "ON");
         prop.setProperty("color.beepB",  "ON");
         prop.setProperty("color.kakuchou",  "ON");
         prop.setProperty("color.ExifOrient",  "ON");
         // "DOWN" matches the constructor's default text for updownLabel.
         prop.setProperty("color.updownSide",  "DOWN");
         
         
         OutputStream os;
         try {
            os = new FileOutputStream(colorSettingsPath);
            prop.storeToXML(os, colorSettingsPath, "UTF-8");
            os.close();
         } catch (IOException e) {
            // pass
         }
      }
      if (!appDir.exists()) {                              // setting settings-setting dir
         appDir.mkdir();                                // make dir
      }
      // The custom file is left untouched when present; otherwise it gets a size of 150 by 120 and
      // a resolution of 360.
      if (customSettingsFile.exists()) {
         // pass
      } else {
         Properties prop1 = new Properties();  
         prop1.setProperty("custom.customSizeX", "150");
         prop1.setProperty("custom.customSizeY", "120");
         prop1.setProperty("custom.customReso", "360");
         OutputStream os;
         try {
            os = new FileOutputStream(customSettingsPath);
            prop1.storeToXML(os, customSettingsPath, "UTF-8");
            os.close();
         } catch (IOException e) {
            // pass
         }
      }
} 
   // export custom size and resolution settings
   public static void saveCustomSettings() {                  // カスタムセーブ
      // Writes the custom size and resolution from the main window's width, height and resolution
      // widgets.
      if (!appDir.exists()) {                              // setting settings-setting-setting dir
         appDir.mkdir();                                // make dir
      }
      // The file is written only if the folder now exists; if mkdir failed, nothing is saved and
      // no error is reported.
      if (appDir.exists()) {
         Properties prop1 = new Properties();
         prop1.setProperty("custom.customSizeX", MainFrame.widthMmField.getText());
         prop1.setProperty("custom.customSizeY", MainFrame.heightMmField.getText());
         // The resolution combo must have a selected item, or toString on it throws.
         prop1.setProperty("custom.customReso", MainFrame.dpiCombo.getSelectedItem().toString());
         OutputStream os1;
         try {
            os1 = new FileOutputStream(customSettingsPath);
            prop1.storeToXML(os1, customSettingsPath, "UTF-8");
            os1.close();
         } catch (IOException e) {
            // pass
         }
      }
   } 
   
   /**
    * Only width and height are copied back into the main window; the stored customReso value is
    * not read here.
    */
   public static void loadCustomSettings() {                  // カスタムロード
      
      Properties myProps = new Properties();
      InputStream input;
      try {
         // If the file is missing or unreadable the exception is swallowed and the properties stay
         // empty.
         input = new FileInputStream(customSettingsPath);
         myProps.loadFromXML(input);
         input.close();
      } catch (IOException e) {
         // pass
      }
      // With no file or key, getProperty gives null, and setText(null) clears the field.
      MainFrame.widthMmField.setText(myProps.getProperty("custom.customSizeX"));
      MainFrame.heightMmField.setText(myProps.getProperty("custom.customSizeY"));
   }
   
   /**
    * Reads fendaLix.properties fresh on every call. Returns null when the file or the key is
    * missing.
    */
   public static String readSerial(){
      // Same read-then-get pattern as readPiclesSetting, fixed to the serial key.
      Properties prop = new Properties();
      
      InputStream input;
      try {
         input = new FileInputStream(settingsPath);
         prop.loadFromXML(input);
         input.close();
      } catch (IOException ex) {
         // pass
      }
      return prop.getProperty("fendaLix.serial");
   }

   /**
    * Reads fendaLix.properties fresh on every call, with no caching. Returns null for a missing
    * file or key.
    */
   public static String readPiclesSetting(String key){
      // Each call opens and parses the whole file for a single key, so callers that need several
      // keys pay for one parse per key.
      Properties prop = new Properties();
      InputStream input;
      try {
         input = new FileInputStream(settingsPath);
         prop.loadFromXML(input);
         input.close();
      } catch (IOException ex) {
         // pass
      }
      return prop.getProperty(key);  //最後のかっこ（プロパティ）の引数で取り出す値を変更する
   }

   /**
    * Reads one key from the color file, parsing the file on every call; a missing file or key
    * gives null, and formatComboItemStateChanged calls equals directly on that result.
    */
   public static String readColorSetting(String key){
      Properties prop = new Properties();
      InputStream input;
      try {
         input = new FileInputStream(colorSettingsPath);
         prop.loadFromXML(input);
         input.close();
      } catch (IOException ex) {
         // pass
      }

      return prop.getProperty(key); 
   }

      /**
       * Delegates unchanged to saveColorSettings, which deletes and rewrites the color file from
       * the widgets.
       */
      public static void saveColorsQuietly(){
         saveColorSettings();
      }



   /**
    * Opens a directory-only chooser starting in the working directory. The selected path is put
    * into the field with a trailing separator, but it is saved only when saveColorSettings runs.
    * When the chooser is cancelled or getSelectedFile returns null, the field keeps its text.
    */
   public static File chooseSaveFolder() {                    // choose save location
      // A new chooser is created each time, so it does not remember the folder picked last time.
      JFileChooser jfc = new JFileChooser(".");            // set jfc dialog
      jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      int result = jfc.showSaveDialog(null);                 // open dialog
      File str = jfc.getSelectedFile();                    // select res set 
      if (str != null && result == JFileChooser.APPROVE_OPTION) {
         // The separator is appended, e.g. picking /data/out puts "/data/out/" in the field.
         savePathField.setText(str + File.separator);
      }
      // The chooser's selected file is returned whatever the dialog result was, so callers that
      // care about cancelling must not rely on a non-null value alone.
      return str;
   }
 
   /**
    * Pushes every value of the color file into the static fields and widgets, and does nothing if
    * the file does not exist. A frame must already have been built, since the static widget fields
    * are only assigned in the constructor.
    */
   public static void loadColorSettings() {                   // settings load
      if (colorSettingsFile.exists()) {

         Properties myProps = new Properties();
         InputStream input;
         try {
            // A read error is swallowed, leaving the properties empty; the first
            // parseColorProperty call then fails on the null value, so the rest of the widgets are
            // not updated.
            input = new FileInputStream(colorSettingsPath);
            myProps.loadFromXML(input);
            input.close();
         } catch (IOException ex) {
            // pass
         }

         // Each color is parsed and then shown on its swatch, e.g. "0:0:0" gives black and
         // "255:255:255" gives white; saveColorSettings later reads those swatches back.
         dividerColor = parseColorProperty(myProps, "color.cel_KeisenC", ":");
         dividerColorSwatch.setBackground(dividerColor);

         titleColor = parseColorProperty(myProps, "color.titleC", ":");
         titleColorSwatch.setBackground(titleColor);

         dateColor = parseColorProperty(myProps, "color.dateC", ":");
         dateColorSwatch.setBackground(dateColor);

         companyColor = parseColorProperty(myProps, "color.shameiC", ":");
         companyColorSwatch.setBackground(companyColor);

         commentColor = parseColorProperty(myProps, "color.commentC", ":");
         commentColorSwatch.setBackground(commentColor);
         
         backColor = parseColorProperty(myProps, "color.backC", ":");
         bgColorSwatch.setBackground(backColor);

         cellFrameColor = parseColorProperty(myProps, "color.backC_2", ":");
         cellColorSwatch.setBackground(cellFrameColor);

         filenameColor = parseColorProperty(myProps, "color.filenameC", ":");
         filenameColorSwatch.setBackground(filenameColor);

         // Switch texts are copied as stored; a missing key sets the label text to null, and the
         // toggle handlers then fail when they call equals on it.
         filenameToggle = myProps.getProperty("color.filenameB");
         footToggleLabel2.setText(filenameToggle);

         cellSpaceToggle = myProps.getProperty("color.cel_spaceB");
         cellSpaceToggleLabel.setText(cellSpaceToggle);

         dividerToggle = myProps.getProperty("color.keisenB");
         keisenToggleLabel.setText(dividerToggle);

         titleAreaToggle = myProps.getProperty("color.titleAB");
         titleToggleLabel.setText(titleAreaToggle);

         footAreaToggle = myProps.getProperty("color.footAB");
         footToggleLabel.setText(footAreaToggle);

         outerDividerToggle = myProps.getProperty("color.sotoKeisenB");
         outerFrameToggleLabel.setText(outerDividerToggle);

         beepToggle = myProps.getProperty("color.beepB");
         beepToggleLabel.setText(beepToggle);

         extensionToggle = myProps.getProperty("color.kakuchou");
         extensionToggleLabel.setText(extensionToggle);

         exifToggle = myProps.getProperty("color.ExifOrient");
         exifToggleLabel.setText(exifToggle);
         
         updownSide = myProps.getProperty("color.updownSide");
         updownLabel.setText(updownSide);
         
         // An empty stored path leaves the field empty, which later means the default catalog
         // folder.
         savePath = myProps.getProperty("color.saveD");
         CatalogSettingsFrame.savePathField.setText(savePath);
         
         fileFormat = myProps.getProperty("color.fileFormat");
         // Only "jpg" or "png" can be selected, because the combo is not editable; the
         // ItemListener may fire here and compare against the same stored value.
         CatalogSettingsFrame.formatCombo.setSelectedItem(fileFormat);
      }
   
   }

   /**
    * Returns the color file as raw strings for code that does not use the widgets, with values
    * still in "r:g:b" or "ON"/"OFF" form. Keys drop the "color." prefix, except that titleAB and
    * footAB are renamed titleB and footB. A missing file gives an empty map, and a missing key
    * puts a null value, which HashMap accepts. As a side effect, the static switch fields are
    * refreshed too.
    */
   public static Map getColorSettingsMap() {            
      Map colorMap = new HashMap();
      
      
      if (colorSettingsFile.exists()) {

         Properties myProps = new Properties();
         InputStream input;
         try {
            input = new FileInputStream(colorSettingsPath);
            myProps.loadFromXML(input);
            input.close();
         } catch (IOException ex) {
            // pass
         }

         // Colors are put as text; callers can turn them into Color objects with
         // parseColorString(value, ":").
         colorMap.put("cel_KeisenC", myProps.getProperty("color.cel_KeisenC"));
         colorMap.put("titleC", myProps.getProperty("color.titleC"));
         colorMap.put("dateC", myProps.getProperty("color.dateC"));
         colorMap.put("shameiC", myProps.getProperty("color.shameiC"));
         colorMap.put("commentC", myProps.getProperty("color.commentC"));
         colorMap.put("backC", myProps.getProperty("color.backC"));
         colorMap.put("backC_2", myProps.getProperty("color.backC_2"));
         colorMap.put("filenameC", myProps.getProperty("color.filenameC"));

         filenameToggle = myProps.getProperty("color.filenameB");
         colorMap.put("filenameB", filenameToggle);

         cellSpaceToggle =  myProps.getProperty("color.cel_spaceB");
         colorMap.put("cel_spaceB", cellSpaceToggle);

         dividerToggle = myProps.getProperty("color.keisenB");
         colorMap.put("keisenB",dividerToggle);

         // The map key is "titleB", not the stored key name "titleAB"; callers must use the map's
         // name.
         titleAreaToggle = myProps.getProperty("color.titleAB");
         colorMap.put("titleB", titleAreaToggle);

         // Likewise stored as footAB but put into the map as "footB".
         footAreaToggle = myProps.getProperty("color.footAB");
         colorMap.put("footB", footAreaToggle);

         outerDividerToggle = myProps.getProperty("color.sotoKeisenB");
         colorMap.put("sotoKeisenB", outerDividerToggle);

         beepToggle = myProps.getProperty("color.beepB");
         colorMap.put("beepB", beepToggle);

         extensionToggle = myProps.getProperty("color.kakuchou");
         colorMap.put("kakuchou", extensionToggle);
         
         exifToggle = myProps.getProperty("color.ExifOrient");
         colorMap.put("ExifOrient", exifToggle);
         
         updownSide = myProps.getProperty("color.updownSide");
         colorMap.put("updownSide", updownSide);
         
         savePath = myProps.getProperty("color.saveD");
         colorMap.put("saveD", savePath);
         
         fileFormat = myProps.getProperty("color.fileFormat");
         colorMap.put("fileFormat", fileFormat);
      }
      return colorMap;
   }

   /**
    * Rewrites fendaLix.properties from the current MainFrame fields and replaces every key. The
    * serial argument must be non-null because equals is called on it.
    */
   public static void savePiclesSettings(String serial) {
      // Rewrites the whole settings file from the main window, so any key not set below is dropped
      // from the file.
      if (!appDir.exists()) {                          // if settings-settings dir is not exists make it. 
         appDir.mkdirs();                                // make dir
      }
      Properties prop = new Properties();                // make prop obj
      
      //*.setProperty("取り出す際のキー","保存内容の値")
      prop.setProperty("fendaLix.picSizeX", MainFrame.widthMmField.getText());
      // The values are copied from the main window's text fields without checks, so whatever text
      // is there is stored.
      prop.setProperty("fendaLix.picSizeY", MainFrame.heightMmField.getText());
      // The resolution combo needs a selected item, or toString throws.
      prop.setProperty("fendaLix.picReso", MainFrame.dpiCombo.getSelectedItem().toString());
      // The preset is stored as its index number, e.g. index 2 becomes "2"; -1 is stored when
      // nothing is selected.
      prop.setProperty("fendaLix.pixCombo", MainFrame.presetCombo.getSelectedIndex()+"");
      prop.setProperty("fendaLix.titleText", MainFrame.titleField.getText());
      prop.setProperty("fendaLix.comment", MainFrame.commentField.getText());
      prop.setProperty("fendaLix.shamei", MainFrame.authorField.getText());
      // an empty serial is taken from the path field; an invalid one there ends the program
      if(serial.equals("")){
         // With an empty path field the serial stays the empty string and is stored as such.
         if(!savePathField.getText().equals("")){
            serial = savePathField.getText();
            if(SerialValidator.isValidSerial(serial)){
               ;
            } else {System.exit(0);}
         }
      }
      // Properties.setProperty rejects null, so the serial must be non-null here as well.
      prop.setProperty("fendaLix.serial", serial);

      try {
         OutputStream os = new FileOutputStream(settingsPath);
         prop.storeToXML(os, settingsPath, "UTF-8");
         os.close();
      } catch (IOException e) {
         // pass
      }
   }
   
   /**
    * Splits the stored text and builds a Color from the first three parts, e.g. "51:102:153" with
    * ":" gives Color(51, 102, 153). The separator is a regular expression for String.split, which
    * is harmless for ":". A missing key makes split throw NullPointerException, and fewer than
    * three parts throws ArrayIndexOutOfBoundsException. Non-numeric parts throw
    * NumberFormatException, and values outside 0 to 255 make the Color constructor throw
    * IllegalArgumentException. Parts beyond the third are ignored.
    */
   private static Color parseColorProperty(Properties properties, String propertyKey, String separator) {
      String field = properties.getProperty(propertyKey);
      String[] colorRgbCodes = field.split(separator);
      Color prop = new Color(new Integer(colorRgbCodes[0]),new Integer(colorRgbCodes[1]),new Integer(colorRgbCodes[2]));
      return prop;
   }
   
   /**
    * Same parsing as parseColorProperty but on text already in hand, such as a value from
    * getColorSettingsMap, with the same exceptions for short, non-numeric or out-of-range input.
    */
   public static Color parseColorString(String colorString, String separator) {
      String[] colorRgbCodes = colorString.split(separator);
      Color col = new Color(new Integer(colorRgbCodes[0]),new Integer(colorRgbCodes[1]),new Integer(colorRgbCodes[2]));
      return col;
   }

   /**
    * Reads color.saveD from the file on every call and also puts it into savePathField, so an
    * unsaved edit in that field is replaced by the stored value.
    */
   public static String loadSavePath() {                    // settings load
      Properties prop = new Properties();

      InputStream input;
      try {
         input = new FileInputStream(colorSettingsPath);
         prop.loadFromXML(input);
         input.close();
      } catch (IOException ex) {
         // pass
      }
      // A missing file or key gives null; setText(null) then clears the field and the null is
      // returned, and getSaveDirectory calls equals on it.
      String path = prop.getProperty("color.saveD");
      
      savePathField.setText(path);
      
      return path;
   }

   private static String colorToString(Component button) { // Converts the component's background color to "r:g:b" text.
      String red = button.getBackground().getRed() + "";
      String green = button.getBackground().getGreen() + "";
      String blue = button.getBackground().getBlue() + "";
      // For example, a background of Color(255, 128, 0) becomes "255:128:0", the format that
      // parseColorProperty reads back.
      String color = red + ":" + green + ":" + blue;
      return color;
   }

   /**
    * Writes the color file from the widgets, not from the static Color fields: swatch backgrounds,
    * label texts, the path field and the combo selection. A frame must exist, and the combo must
    * have a selection.
    */
   public static void saveColorSettings() {                  // export format settings
      if (!appDir.exists()) {                            // if settings-setting dir is not exists make it. 
         appDir.mkdir();                                // make dir
      }
      
      if (colorSettingsFile.exists()) {                    // replace the existing settings file
         // The old file is deleted before the new one is written; if the write then fails, no
         // color file remains, loadColorSettings does nothing, and getColorSettingsMap returns an
         // empty map until createDefaultFiles runs again.
         colorSettingsFile.delete();                    // delete file
      }
      
      Properties prop = new Properties();            // make prop obj
      prop.setProperty("color.cel_KeisenC", colorToString(dividerColorSwatch));
      prop.setProperty("color.titleC", colorToString(titleColorSwatch));
      prop.setProperty("color.dateC", colorToString(dateColorSwatch));
      prop.setProperty("color.shameiC", colorToString(companyColorSwatch));
      prop.setProperty("color.commentC", colorToString(commentColorSwatch));
      prop.setProperty("color.backC", colorToString(bgColorSwatch));
      prop.setProperty("color.backC_2", colorToString(cellColorSwatch));
      prop.setProperty("color.filenameC", colorToString(filenameColorSwatch));

      // Label texts are stored exactly as shown, including "U P" for the side switch below.
      prop.setProperty("color.cel_spaceB", CatalogSettingsFrame.cellSpaceToggleLabel.getText());
      prop.setProperty("color.keisenB", CatalogSettingsFrame.keisenToggleLabel.getText());
      prop.setProperty("color.filenameB", CatalogSettingsFrame.footToggleLabel2.getText());
      prop.setProperty("color.titleAB", CatalogSettingsFrame.titleToggleLabel.getText());
      prop.setProperty("color.footAB", CatalogSettingsFrame.footToggleLabel.getText());
      prop.setProperty("color.sotoKeisenB", CatalogSettingsFrame.outerFrameToggleLabel.getText());
      prop.setProperty("color.beepB", CatalogSettingsFrame.beepToggleLabel.getText());
      
      // The field text is stored as typed, so a hand-edited path is saved as well as one from the
      // chooser.
      prop.setProperty("color.saveD", CatalogSettingsFrame.savePathField.getText());
      
      prop.setProperty("color.kakuchou", extensionToggleLabel.getText());
      
      prop.setProperty("color.ExifOrient", exifToggleLabel.getText());
      prop.setProperty("color.updownSide", updownLabel.getText());
      
      prop.setProperty("color.fileFormat", formatCombo.getSelectedItem().toString());
      
      OutputStream output;
      try {
         output = new FileOutputStream(colorSettingsPath);
         prop.storeToXML(output, colorSettingsPath, "UTF-8");
         output.close();
      } catch (IOException ie) {
         // pass
      }

   }

   /**
    * Picks the Desktop folder: the Japanese-named folder on Windows or "desktop" elsewhere, then
    * "Desktop", which is also the choice when neither exists. A "catalog" folder is created
    * beneath it (with the Desktop folder if needed), and the catalogDir field is replaced on
    * every call. On case-insensitive file systems, "desktop" also matches "Desktop".
    */
   public static File getDefaultCatalogDir(){
      //カタログ用フォルダー作成
      File desktopJpn = null;
      File desktopEng = null;
      // The platform is detected from the os.name prefix, case-insensitively.
      if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
         // On Windows the Japanese-named Desktop folder is tried first.
         desktopJpn = new File(System.getProperty("user.home"), "デスクトップ");
         desktopEng = new File(System.getProperty("user.home"), "Desktop");
      } else {
         // On other systems a lower-case "desktop" folder is tried first; on file systems that
         // ignore case it is the same folder as "Desktop".
         desktopJpn = new File(System.getProperty("user.home"), "desktop");
         desktopEng = new File(System.getProperty("user.home"), "Desktop");
      }
      
      if (desktopJpn.exists()) {
         catalogDir =  desktopJpn;
      } else if(desktopEng.exists()){
         catalogDir =  desktopEng;
      } else {
         catalogDir =  desktopEng;
      }
      
      // The catalog folder goes under the chosen Desktop folder, e.g. home/Desktop/catalog.
      catalogDir = new File(catalogDir.toString()+ pathSeparator + "catalog");
      // mkdirs also creates a missing Desktop folder; its false result, for a folder that already
      // exists, is ignored.
      catalogDir.mkdirs();                                    // catalogDir file to make directory
      return catalogDir;
   }

   /**
    * Picks the output folder: the stored color.saveD path when it is non-empty, otherwise the
    * default catalog folder. Either folder is created if missing.
    */
   public static File getSaveDirectory(){
      File destinationDir;
      // loadSavePath rereads the color file and overwrites savePathField as a side effect.
      String metaPath = loadSavePath();
         // A null from a missing file or key would make equals throw here, so the color file needs
         // a saveD entry, even an empty one.
         if(!metaPath.equals("")){
            File biPath = new File(metaPath);
            destinationDir = biPath;
            // mkdirs creates the stored folder and any missing parents; failure is not checked, so
            // a later write into it is where errors show up.
            destinationDir.mkdirs();
         } else destinationDir = CatalogSettingsFrame.getDefaultCatalogDir();
         return destinationDir;
   }

   /**
    * Builds a local-time stamp as year, two-digit month and day, a dash, then two-digit hour
    * (24-hour clock) and minute. Month 3, day 5 at 9:07 gives the year followed by "0305-0907".
    * The year is not padded.
    */
   public static String timestamp(){
      // All parts come from one Calendar snapshot, so they cannot straddle a minute change.
      Calendar calendar = Calendar.getInstance();
      String year = calendar.get(Calendar.YEAR) + "";
      // Calendar.MONTH counts from 0, hence the +1.
      String month = calendar.get(Calendar.MONTH) + 1 + "";
      String date = calendar.get(Calendar.DATE) + "";
      String hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
      String minute = calendar.get(Calendar.MINUTE) + "";

      // Single-digit values get a leading zero, e.g. month 3 becomes "03"; two-digit values are
      // kept as they are.
      if (month.length() == 1) {
         month = "0" + (calendar.get(Calendar.MONTH) + 1);
      }
      if (date.length() == 1) {
         date = "0" + calendar.get(Calendar.DATE);
      }
      if (hour.length() == 1) {
         hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
      }
      if (minute.length() == 1) {
         minute = "0" + calendar.get(Calendar.MINUTE);
      }

      String stamp = year + month + date + "-" + hour + minute;
      
      return stamp;
   }

   // handlers for the buttons and the format combo, called from their listener classes
   static void filenameColorButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      // The chooser opens on the current color; cancelling it keeps the swatch's color. The
      // swatch background set here is what saveColorSettings persists.
      filenameColor = Objects.requireNonNullElse(JColorChooser.showDialog(frame, "ファイル名 文字色の選択", filenameColor), filenameColorSwatch.getBackground());
      // The swatch's background is what saveColorSettings writes as color.filenameC.
      filenameColorSwatch.setBackground(filenameColor);
   }

   /**
    * Any text other than "ON", including "OFF", switches the label back to "ON"; a null text from
    * loading makes equals throw. The label is stored as color.keisenB.
    */
   static void dividerToggleButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      if (keisenToggleLabel.getText().equals("ON")) {
         keisenToggleLabel.setText("OFF");
         return;
      }
      keisenToggleLabel.setText("ON");
   }

   /**
    * Flips the file-name switch stored as color.filenameB.
    */
   static void filenameToggleButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      if (footToggleLabel2.getText().equals("ON")) {
         footToggleLabel2.setText("OFF");
         return;
      }
      footToggleLabel2.setText("ON");
   }

   /**
    * Same pick-or-keep pattern as the file-name color; the result is saved as color.cel_KeisenC.
    */
   static void dividerColorButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      dividerColor = Objects.requireNonNullElse(JColorChooser.showDialog(frame, "区切罫線色の選択", dividerColor), dividerColorSwatch.getBackground());
      dividerColorSwatch.setBackground(dividerColor);
   }

   /**
    * Saved as color.backC.
    */
   static void bgColorButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      backColor = Objects.requireNonNullElse(JColorChooser.showDialog(frame, "バック色の選択", backColor), bgColorSwatch.getBackground());
      bgColorSwatch.setBackground(backColor);
   }

   /**
    * Saved as color.backC_2, although the swatch is labelled as the cell frame color.
    */
   static void cellColorButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      cellFrameColor = Objects.requireNonNullElse(JColorChooser.showDialog(frame, "セル枠色の選択", cellFrameColor), cellColorSwatch.getBackground());
      cellColorSwatch.setBackground(cellFrameColor);
   }

   /**
    * Flips the spacing switch stored as color.cel_spaceB.
    */
   static void cellSpaceButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      if (cellSpaceToggleLabel.getText().equals("ON")) {
         cellSpaceToggleLabel.setText("OFF");
         return;
      }
      cellSpaceToggleLabel.setText("ON");
   }

   /**
    * Flips the outer-frame switch stored as color.sotoKeisenB.
    */
   static void outerFrameButton2ActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      if (outerFrameToggleLabel.getText().equals("ON")) {
         outerFrameToggleLabel.setText("OFF");
         return;
      }
      outerFrameToggleLabel.setText("ON");
   }

   /**
    * Flips the extension switch stored as color.kakuchou.
    */
   static void extensionToggleButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      if (extensionToggleLabel.getText().equals("ON")) {
         extensionToggleLabel.setText("OFF");
         return;
      }
      extensionToggleLabel.setText("ON");
   }

   /**
    * Saved as color.titleC.
    */
   static void titleColorButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      titleColor = Objects.requireNonNullElse(JColorChooser.showDialog(frame, "タイトル文字色の選択", titleColor), titleColorSwatch.getBackground());
      titleColorSwatch.setBackground(titleColor);
   }

   /**
    * Saved as color.dateC.
    */
   static void dateColorButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      dateColor = Objects.requireNonNullElse(JColorChooser.showDialog(frame, "日付文字色の選択", dateColor), dateColorSwatch.getBackground());
      dateColorSwatch.setBackground(dateColor);
   }

   /**
    * Saved as color.commentC.
    */
   static void commentColorButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      commentColor = Objects.requireNonNullElse(JColorChooser.showDialog(frame, "コメント文字色の選択", commentColor), commentColorSwatch.getBackground());
      commentColorSwatch.setBackground(commentColor);
   }

   /**
    * Saved as color.shameiC.
    */
   static void companyColorButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      companyColor = Objects.requireNonNullElse(JColorChooser.showDialog(frame, "社名文字色の選択", companyColor), companyColorSwatch.getBackground());
      companyColorSwatch.setBackground(companyColor);
   }

   /**
    * Flips the title-area switch stored as color.titleAB (map key "titleB").
    */
   static void titleAreaButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      if (titleToggleLabel.getText().equals("ON")) {
         titleToggleLabel.setText("OFF");
         return;
      }
      titleToggleLabel.setText("ON");
   }

   /**
    * Flips the footer-area switch stored as color.footAB (map key "footB").
    */
   static void footAreaButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      if (footToggleLabel.getText().equals("ON")) {
         footToggleLabel.setText("OFF");
         return;
      }
      footToggleLabel.setText("ON");
   }

   // shows the png notice when switching from a saved jpg setting to png
   static void formatComboItemStateChanged(CatalogSettingsFrame frame, ItemEvent evt) {
      // Compares with the stored format, not with the previous selection, so the notice appears
      // each time png is chosen until settings are saved with png; a missing file or key gives
      // null and equals then throws.
      String savedFormat = readColorSetting("color.fileFormat");
      if (formatCombo.getSelectedItem().equals("png") && savedFormat.equals("jpg")) {
         pngNoticeFrame.setLocationRelativeTo(null);
         pngNoticeFrame.setVisible(true);
      }
   }

   /**
    * Flips the beep switch stored as color.beepB.
    */
   static void beepButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      if (beepToggleLabel.getText().equals("ON")) {
         beepToggleLabel.setText("OFF");
         return;
      }
      beepToggleLabel.setText("ON");
   }

   /**
    * Flips the Exif switch stored as color.ExifOrient.
    */
   static void exifRotateButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      if (exifToggleLabel.getText().equals("ON")) {
         exifToggleLabel.setText("OFF");
         return;
      }
      exifToggleLabel.setText("ON");
   }

   /**
    * Toggles between exactly "DOWN" and "U P" (with the space); that text is saved as
    * color.updownSide, so anything reading it must match it character for character.
    */
   static void updownButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      if (updownLabel.getText().equals("DOWN")) {
         updownLabel.setText("U P");
         return;
      }
      updownLabel.setText("DOWN");
   }

   /**
    * Saving comes before hiding, so what is written matches what was on screen; the frame is only
    * hidden, not disposed, and its static widgets stay in use.
    */
   static void settingsButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      saveColorSettings();
      frame.setVisible(false);
   }

   static void saveLocationButtonActionPerformed(CatalogSettingsFrame frame, ActionEvent evt) {
      // The returned folder is ignored here; the choice reaches the file only through
      // savePathField when settings are saved.
      chooseSaveFolder();
   }
   

}
