/*
 * Drives the settings window and the main window's size and text fields through the Gui helpers,
 * then checks both what the widgets show and what CatalogSettingsFrame reads back from the stored
 * settings. The tests run in name order and share state: a stores the title colour, the folder and
 * the png format, and b builds a sheet under those settings and reads it back through sheet(). c
 * leaves the preset at 写真Ｌ縦. d writes the three text fields and the output name.
 */
package fendaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 11 and 12: the settings window, the size presets and the stored fields. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {

    /**
     * Save folder that test a picks in the settings window; sheet() looks for the built picture
     * here.
     */
    static final File FOLDER = new File(Gui.HOME, "chosen");

    @BeforeClass
    public static void start() throws Exception {
        // Starts the application once for all four tests, so each test inherits the windows and
        // settings the previous one left.
        Gui.start();
    }

    static CatalogSettingsFrame openSettings() throws Exception {
        // Opens the window from its menu, waits until it shows, and returns that shown instance.
        Gui.click(Gui.menuItem("設定", "各種設定"));
        Gui.waitFor(() -> Gui.shown(CatalogSettingsFrame.class) != null);
        return Gui.shown(CatalogSettingsFrame.class);
    }

    /** Picks the colour in the shown colour chooser, or cancels it when colour is null. */
    static void chooseColour(Color colour) throws Exception {
        // The button is found by the look and feel's own OK or Cancel label, so the lookup follows
        // whatever text UIManager supplies; with a null colour nothing is set and the dialog is
        // cancelled.
        JDialog dialog = Gui.shownDialogWith(JColorChooser.class);
        if (colour != null) {
            Gui.onEdt(() -> {
                Gui.find(dialog, JColorChooser.class, x -> true).setColor(colour);
                return null;
            });
        }
        Gui.click(Gui.button(dialog, UIManager.getString(colour != null ? "ColorChooser.okText" : "ColorChooser.cancelText")));
        Gui.waitFor(() -> !dialog.isShowing());
        // An empty task on the event thread, so work queued as the dialog closed is handled before
        // the caller checks the swatch.
        Gui.onEdt(() -> null);
    }

    /**
     * Counts only pixels exactly equal to Color.RED; in test b more than 100 are taken as the red
     * title, and 0 as no title drawn.
     */
    static int redPixels(File file) throws Exception {
        BufferedImage image = ImageIO.read(file);
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                count += image.getRGB(x, y) == Color.RED.getRGB() ? 1 : 0;
            }
        }
        return count;
    }

    static File sheet() {
        // Relies on test a having set FOLDER and png; the name comes from the main window's output
        // name field.
        return new File(FOLDER, MainFrame.outputNameField.getText() + ".png");
    }

    @Test
    public void a_settingsWindowFlipsTogglesTakesColoursFolderAndFormatAndStoresThem() throws Exception {
        CatalogSettingsFrame frame = openSettings();
        // The first column is the button to click; labels holds, index by index, the label that
        // changes when that button is clicked.
        String[][] toggles = {{"区切り罫線　有無", "keisenB"}, {"ファイル名　有無", "filenameB"}, {"隣接スペース", "cel_spaceB"},
            {"外枠の有無", "sotoKeisenB"}, {"拡張子の表示", "kakuchou"}, {"フッター領域", "footAB"}, {"Beepサウンド", "beepB"},
            {"Exif回転", "ExifOrient"}, {"タイトル領域", "titleAB"}, {"上辺 OR 下辺", "updownSide"}};
        JLabel[] labels = {CatalogSettingsFrame.keisenToggleLabel, CatalogSettingsFrame.footToggleLabel2,
            CatalogSettingsFrame.cellSpaceToggleLabel, CatalogSettingsFrame.outerFrameToggleLabel,
            CatalogSettingsFrame.extensionToggleLabel, CatalogSettingsFrame.footToggleLabel,
            CatalogSettingsFrame.beepToggleLabel, CatalogSettingsFrame.exifToggleLabel,
            CatalogSettingsFrame.titleToggleLabel, CatalogSettingsFrame.updownLabel};
        for (int i = 0; i < toggles.length; i++) {
            String before = labels[i].getText();
            Gui.click(Gui.button(frame, toggles[i][0]));
            JLabel label = labels[i];
            // Waits only for a change of text, so the loop holds whatever text each label starts
            // with.
            Gui.waitFor(() -> !label.getText().equals(before));
        }
        assertEquals("U P", CatalogSettingsFrame.updownLabel.getText());
        // The loop flipped the title area once; this second click must bring it to ON, which test
        // b needs for a red title.
        Gui.click(Gui.button(frame, "タイトル領域"));
        Gui.waitFor(() -> CatalogSettingsFrame.titleToggleLabel.getText().equals("ON"));

        Gui.click(Gui.button(frame, "タイトル文字　色"));
        chooseColour(Color.RED);
        assertEquals(Color.RED, CatalogSettingsFrame.titleColorSwatch.getBackground());
        Gui.click(Gui.button(frame, "タイトル文字　色"));
        chooseColour(null);
        // Cancelling the chooser keeps the earlier choice.
        assertEquals(Color.RED, CatalogSettingsFrame.titleColorSwatch.getBackground());

        Gui.click(Gui.button(frame, "保存場所"));
        FOLDER.mkdirs();
        Gui.chooseFile(FOLDER);
        // The folder shows in a text field with a trailing separator, the same form stored under
        // color.saveD.
        Gui.waitFor(() -> Gui.find(frame, JTextField.class, t -> t.getText().equals(FOLDER + File.separator)) != null);

        Gui.onEdt(() -> {
            CatalogSettingsFrame.formatCombo.setSelectedItem("png");
            return null;
        });
        // Choosing png opens its notice window at once.
        assertTrue(CatalogSettingsFrame.pngNoticeFrame.isShowing());

        Gui.click(Gui.button(frame, "設　　定"));
        Gui.waitFor(() -> !frame.isShowing());
        assertEquals("OFF", CatalogSettingsFrame.readColorSetting("color.keisenB"));
        assertEquals("OFF", CatalogSettingsFrame.readColorSetting("color.beepB"));
        assertEquals("ON", CatalogSettingsFrame.readColorSetting("color.titleAB"));
        assertEquals("U P", CatalogSettingsFrame.readColorSetting("color.updownSide"));
        // Colours are stored as red:green:blue, so Color.RED becomes "255:0:0".
        assertEquals("255:0:0", CatalogSettingsFrame.readColorSetting("color.titleC"));
        assertEquals(FOLDER + File.separator, CatalogSettingsFrame.readColorSetting("color.saveD"));
        assertEquals("png", CatalogSettingsFrame.readColorSetting("color.fileFormat"));
    }

    @Test
    public void b_theNextSheetFollowsTheStoredSettings() throws Exception {
        File photos = new File(Gui.HOME, "light");
        // One landscape and one portrait picture in light greys, so the only pure red on the sheet
        // comes from the title.
        Pictures.solid(new File(photos, "one.png"), "png", 300, 200, 200);
        Pictures.solid(new File(photos, "two.png"), "png", 200, 300, 220);
        Gui.newSheet(photos);
        assertTrue(redPixels(sheet()) > 100);

        CatalogSettingsFrame frame = openSettings();
        assertEquals("OFF", CatalogSettingsFrame.keisenToggleLabel.getText());
        assertEquals("U P", CatalogSettingsFrame.updownLabel.getText());
        assertEquals("png", CatalogSettingsFrame.formatCombo.getSelectedItem());
        assertEquals(Color.RED, CatalogSettingsFrame.titleColorSwatch.getBackground());
        Gui.click(Gui.button(frame, "タイトル領域"));
        Gui.waitFor(() -> CatalogSettingsFrame.titleToggleLabel.getText().equals("OFF"));
        EventQueue.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        Gui.waitFor(() -> "OFF".equals(CatalogSettingsFrame.readColorSetting("color.titleAB")));
        assertEquals("U P", CatalogSettingsFrame.readColorSetting("color.updownSide"));

        // The delete must succeed, so the later read can only see the rebuilt file.
        assertTrue(sheet().delete());
        Gui.rebuild();
        // With the title area OFF the rebuilt sheet has no red at all.
        assertEquals(0, redPixels(sheet()));
    }

    static void preset(String name) throws Exception {
        Gui.onEdt(() -> {
            MainFrame.presetCombo.setSelectedItem(name);
            return null;
        });
    }

    /** Types the width in millimetres: the field's text, then its key release. */
    static void typeWidth(String millimetres) throws Exception {
        Gui.onEdt(() -> {
            MainFrame.widthMmField.setText(millimetres);
            // The width listener reacts to a key release, so setting the text alone would not
            // recompute the pixels.
            MainFrame.widthMmField.dispatchEvent(new KeyEvent(MainFrame.widthMmField, KeyEvent.KEY_RELEASED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_0, '0'));
            return null;
        });
    }

    @Test
    public void c_presetsSetMillimetresAndPixelsAndCustomIsEditableAndStored() throws Exception {
        preset("写真Ｌ縦");
        assertEquals("78 115 1105 1629", MainFrame.widthMmField.getText() + " " + MainFrame.heightMmField.getText()
                + " " + MainFrame.widthPxlValue.getText() + " " + MainFrame.heightPxlValue.getText());
        // Presets fix the size, so the millimetre fields are read-only.
        assertFalse(MainFrame.widthMmField.isEditable());
        preset("A4(余白10.0mm)横");
        assertEquals("272 189", MainFrame.widthMmField.getText() + " " + MainFrame.heightMmField.getText());
        // Choosing a preset stores it at once under fendaLix.pixCombo.
        assertEquals("14", CatalogSettingsFrame.readPiclesSetting("fendaLix.pixCombo"));

        preset("カスタム");
        assertTrue(MainFrame.widthMmField.isEditable() && MainFrame.heightMmField.isEditable());
        assertTrue(MainFrame.dpiCombo.isEditable());
        assertEquals("150 120", MainFrame.widthMmField.getText() + " " + MainFrame.heightMmField.getText());
        typeWidth("254");
        // 254 mm is 10 inches, so 3600 pixels means 360 pixels per inch: 254 / 25.4 × 360 = 3600.
        assertEquals("3600", MainFrame.widthPxlValue.getText());
        Properties custom = new Properties();
        // custom.properties is in the XML properties format, so it is read with loadFromXML.
        try (FileInputStream in = new FileInputStream(new File(Gui.PROP, "custom.properties"))) {
            custom.loadFromXML(in);
        }
        // The typed custom width is written at once, not when the window closes.
        assertEquals("254", custom.getProperty("custom.customSizeX"));

        typeWidth(""); // a run on an empty size ends with the controls enabled again
        Gui.click(Gui.button(MainFrame.mainPanel, "再　処　理"));
        // Confirms the question the rebuild asks before it runs.
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.waitFor(() -> "有効なデータがありません".equals(MainFrame.progressBar.getString()));
        // After ending with no valid data, the rebuild button is enabled again.
        assertTrue(Gui.button(MainFrame.mainPanel, "再　処　理").isEnabled());

        Gui.storeSetting("fendaLix.pixCombo", "2");
        Gui.onEdt(() -> {
            // On activation the main window reads fendaLix.pixCombo again, so the stored "2"
            // selects はがき縦.
            MainFrame.instance.dispatchEvent(new WindowEvent(MainFrame.instance, WindowEvent.WINDOW_ACTIVATED));
            return null;
        });
        assertEquals("はがき縦", MainFrame.presetCombo.getSelectedItem());
        // Puts the preset back to 写真Ｌ縦 so later runs start from a known size.
        preset("写真Ｌ縦");
    }

    @Test
    public void d_textsAreStoredOnFocusLossAndDoubleClickRestoresTheTimestampName() throws Exception {
        JTextField[] fields = {MainFrame.titleField, MainFrame.commentField, MainFrame.authorField};
        String[] keys = {"fendaLix.titleText", "fendaLix.comment", "fendaLix.shamei"};
        for (int i = 0; i < fields.length; i++) {
            JTextField field = fields[i];
            Gui.onEdt(() -> {
                // The hash code gives each field its own text, so a value stored under the wrong
                // key would not match.
                field.setText("text of " + field.hashCode());
                for (java.awt.event.FocusListener l : field.getFocusListeners()) {
                    // Calls each focus listener directly instead of moving focus, which a test
                    // cannot depend on.
                    l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
                }
                return null;
            });
            // Each field's text is stored under the key at the same index in keys.
            assertEquals("text of " + field.hashCode(), CatalogSettingsFrame.readPiclesSetting(keys[i]));
        }
        Gui.onEdt(() -> {
            JTextField name = MainFrame.outputNameField;
            name.setText("other");
            // A click count of 2 makes this a double click; it replaces "other" with a name of
            // eight digits, a dash and four digits.
            name.dispatchEvent(new MouseEvent(name, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        assertTrue(MainFrame.outputNameField.getText().matches("\\d{8}-\\d{4}"));
    }
}
