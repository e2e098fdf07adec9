/*
 * Exercises the catalogue workflow end to end in one running program: the class setup writes a
 * folder of pictures and non-pictures, drops it on the main window and accepts the offer about the
 * .jpe file. Tests run in name order and share all of that state, so each starts from what the one
 * before it left: the list, the saved sheet, the unsaved flag and the working copies in the temp
 * folder. The helpers derive the saved sheet and log paths from the save directory and the
 * output-name field, so they follow whatever name the program currently shows.
 */
package fendaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 4 to 10: drop, sheet, watermark, rebuild, swap, remove, viewer, cancel and clear. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CatalogueTest {

    /**
     * Lives under the test home, so every run starts from pictures written by the setup below.
     */
    static final File PHOTOS = new File(Gui.HOME, "photos");

    @BeforeClass
    public static void startAndDrop() throws Exception {
        // Must come first: the drop below needs MainFrame.mainPanel and its DropTarget to exist.
        Gui.start();
        // The five pictures of one size get different final arguments; the drag test later needs
        // neighbouring cells whose greys differ by more than 10.
        Pictures.solid(new File(PHOTOS, "a.jpg"), "jpg", 200, 300, 40);
        Pictures.solid(new File(PHOTOS, "b.png"), "png", 200, 300, 80);
        Pictures.solid(new File(PHOTOS, "c.gif"), "gif", 200, 300, 120);
        Pictures.solid(new File(PHOTOS, "d.bmp"), "bmp", 200, 300, 160);
        // Sits in a subfolder, so the drop must descend into folders for this file to be counted.
        Pictures.solid(new File(PHOTOS, "sub/e.tif"), "tif", 200, 300, 200);
        // JPEG data under a .jpe name; the drop's first question mentions it, and answering yes
        // leaves f.jpg in the folder.
        Pictures.solid(new File(PHOTOS, "f.jpe"), "jpg", 200, 300, 100);
        // Kept out of the list by its name even though it is a readable JPEG; the log records it
        // as skipped.
        Pictures.solid(new File(PHOTOS, "Thumbs.jpg"), "jpg", 20, 20, 10);
        // Later read back from the temp folder as rot.jpg.jpg, taller than wide, and shown in the
        // viewer at level 140.
        Pictures.turned(new File(PHOTOS, "rot.jpg"), 300, 150, 140);
        Files.write(new File(PHOTOS, "notes.txt").toPath(), "text".getBytes());
        // Has a picture extension but unreadable content, so it is counted yet never listed.
        Files.write(new File(PHOTOS, "broken.jpg").toPath(), "not a picture".getBytes());
        Gui.drop(PHOTOS);
        // The first pane after the drop must be the one naming the .jpe file; yes lets the run go
        // on.
        assertTrue(Gui.answer(JOptionPane.YES_OPTION).contains("jpe"));
    }

    static File saved(String ext) {
        // The sheet is saved as the output-name field plus the extension, in the configured save
        // directory.
        return new File(CatalogSettingsFrame.getSaveDirectory(), MainFrame.outputNameField.getText() + "." + ext);
    }

    static String log() throws Exception {
        File log = new File(CatalogSettingsFrame.getSaveDirectory(), MainFrame.outputNameField.getText() + "-log.txt");
        // The run log is written in Shift_JIS; any other charset would garble the Japanese lines
        // the tests search for.
        return new String(Files.readAllBytes(log.toPath()), Charset.forName("Shift_JIS"));
    }

    static void rebuild(int preset) throws Exception {
        Gui.onEdt(() -> {
            // The preset is set on the event thread before the rebuild button is clicked, so the
            // rebuild picks it up.
            MainFrame.presetCombo.setSelectedIndex(preset);
            return null;
        });
        Gui.rebuild();
    }

    @Test
    public void a_dropListsTheImagesLogsTheRestAndSavesTheSheet() throws Exception {
        // Answers the drop's save message, which has to report one error file: broken.jpg.
        assertTrue(Gui.awaitSaved().contains("1つのエラーファイル"));
        // Eight files have picture extensions once notes.txt and Thumbs.jpg are skipped;
        // broken.jpg is counted here but left out of the list of seven.
        assertEquals("8", MainFrame.fileCountLabel.getText());
        assertTrue(new File(PHOTOS, "f.jpg").exists());
        assertEquals(7, MainFrame.fileList.size());
        assertFalse(MainFrame.fileList.toString().contains("broken.jpg"));
        assertEquals(new File(Gui.HOME, "Desktop/catalog"), CatalogSettingsFrame.getSaveDirectory());
        try (RandomAccessFile sheet = new RandomAccessFile(saved("jpg"), "r")) {
            // Offset 0x0E of a JFIF file is the X density, followed by the Y density, so both
            // reads check the sheet is stored at 360 by 360.
            sheet.seek(0x0E);
            assertEquals(360, sheet.readShort());
            assertEquals(360, sheet.readShort());
        }
        String log = log();
        assertTrue(log.contains("Skip-->>  " + new File(PHOTOS, "notes.txt")));
        assertTrue(log.contains("Skip-->>  " + new File(PHOTOS, "Thumbs.jpg")));
        assertTrue(log.contains("Invalid-->>" + new File(PHOTOS, "broken.jpg")));
        // The working copy keeps the full source name plus ".jpg" and is stored turned upright.
        BufferedImage turned = ImageIO.read(new File(Gui.TEMP, "rot.jpg.jpg"));
        assertTrue(turned.getHeight() > turned.getWidth());
    }

    @Test
    public void b_guestGetsSampleRowsFromPresetFourOnly() throws Exception {
        rebuild(0);
        // Preset 0 leaves few dark pixels along the sheet's left edge, while preset 4 gives more
        // than 2000.
        assertTrue(Pictures.darkAtLeftEdge(saved("jpg")) < 2000);
        // Each rebuild writes a line naming the preset to the log.
        assertTrue(log().contains("写真Ｌ縦　再構築しました"));
        rebuild(4);
        assertTrue(Pictures.darkAtLeftEdge(saved("jpg")) > 2000);
        rebuild(0);
        // A second rebuild with the same preset; the size labels and the saved width are checked
        // afterwards, and the two are not the same number.
        Gui.rebuild();
        assertEquals("1105 1629", MainFrame.widthPxlValue.getText() + " " + MainFrame.heightPxlValue.getText());
        assertEquals(1107, ImageIO.read(saved("jpg")).getWidth());
    }

    @Test
    public void c_doubleClickShowsTheImageWhichTurnsAndRedrawsItsCell() throws Exception {
        // The file list is 0-based and cells are numbered from 1.
        int index = MainFrame.fileList.indexOf(new File(PHOTOS, "rot.jpg").getPath()) + 1;
        Gui.mouse(MouseEvent.MOUSE_CLICKED, Gui.cell(index), true, 2);
        Gui.waitFor(() -> MainFrame.imageViewer.isShowing());
        assertEquals("rot.jpg", MainFrame.imageViewer.getTitle());
        int width = MainFrame.imageViewer.image.getWidth();
        int height = MainFrame.imageViewer.image.getHeight();
        // The viewer fills a text area with the picture's metadata after the window is up; waiting
        // for it keeps that late update out of the paints below.
        Gui.waitFor(() -> Gui.find(MainFrame.imageViewer, javax.swing.JTextArea.class,
                t -> t.getText().contains("Orientation")) != null);
        BufferedImage uncovered = new BufferedImage(450, 650, BufferedImage.TYPE_INT_RGB);
        Gui.onEdt(() -> { // two passes, then the window is uncovered
            MainFrame.imageViewer.paint(new BufferedImage(450, 650, BufferedImage.TYPE_INT_RGB).getGraphics());
            MainFrame.imageViewer.paint(new BufferedImage(450, 650, BufferedImage.TYPE_INT_RGB).getGraphics());
            MainFrame.imageViewer.paint(uncovered.getGraphics());
            return null;
        });
        // Reads the blue channel near the middle of the painted window, which must match the level
        // rot.jpg was written with, within 10.
        assertEquals(140, uncovered.getRGB(225, 200) & 0xFF, 10);
        Gui.click(Gui.button(MainFrame.imageViewer, "+90"));
        // A +90 turn swaps width and height, so the new width must equal the old height.
        Gui.waitFor(() -> MainFrame.imageViewer.image != null && MainFrame.imageViewer.image.getWidth() == height);
        assertEquals(width, MainFrame.imageViewer.image.getHeight());
        // Forced on so that OK in the viewer asks whether to save; yes and then OK on the
        // confirmation must clear the flag.
        ContactSheet.unsaved = true;
        Gui.click(Gui.button(MainFrame.imageViewer, "O K"));
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.waitFor(() -> MainFrame.progressBar.getString().endsWith("に保存しました"));
        assertFalse(ContactSheet.unsaved);

        File copy = new File(Gui.TEMP, "rot.jpg.jpg");
        File aside = new File(Gui.TEMP, "aside");
        // Moves the working copy aside so loadImage finds no file; it is put back afterwards,
        // because the drag test redraws this cell.
        assertTrue(copy.renameTo(aside));
        Gui.onEdt(() -> { // the working copy is gone: the window still paints
            MainFrame.imageViewer.loadImage(index);
            MainFrame.imageViewer.paint(new BufferedImage(450, 650, BufferedImage.TYPE_INT_RGB).getGraphics());
            return null;
        });
        assertTrue(aside.renameTo(copy));
        Gui.onEdt(() -> {
            MainFrame.imageViewer.setVisible(false);
            return null;
        });
    }

    @Test
    public void d_dragSwapsTwoCellsAndAnyOtherButtonRemovesOne() throws Exception {
        // A copy taken before the drag, since the list itself is reordered in place.
        List<Object> before = new ArrayList<Object>(MainFrame.fileList);
        Point first = Gui.cell(1);
        Point second = Gui.cell(2);
        int firstGrey = Pictures.sheetGrey(first);
        int secondGrey = Pictures.sheetGrey(second);
        // Two cells of similar grey could not show that the swap moved their pictures.
        assertNotEquals(firstGrey, secondGrey, 10);
        // A press on one cell and a release on another is a drag, which swaps the two cells and
        // then asks a question that is answered no.
        Gui.mouse(MouseEvent.MOUSE_PRESSED, first, true, 1);
        Gui.mouse(MouseEvent.MOUSE_RELEASED, second, true, 1);
        Gui.answer(JOptionPane.NO_OPTION);
        assertEquals(before.get(1), MainFrame.fileList.get(0));
        assertEquals(before.get(0), MainFrame.fileList.get(1));
        assertEquals(before.get(1), ContactSheet.drawnFiles.get(0));
        // The sheet is redrawn in place, so each cell now shows the other's grey.
        assertEquals(secondGrey, Pictures.sheetGrey(first), 10);
        assertEquals(firstGrey, Pictures.sheetGrey(second), 10);
        assertTrue(ContactSheet.unsaved);

        // A right click on cell 2, which after the swap holds the former first file, asks to
        // remove it; yes removes the file and saves a new sheet.
        Gui.mouse(MouseEvent.MOUSE_CLICKED, Gui.cell(2), false, 1);
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.awaitSaved();
        assertEquals(before.size() - 1, MainFrame.fileList.size());
        assertFalse(MainFrame.fileList.contains(before.get(0)));
    }

    @Test
    public void e_clearSavesAnUnsavedSheetThenEmptiesListCanvasAndTemp() throws Exception {
        // Depends on the drag test leaving the sheet marked unsaved.
        assertTrue(ContactSheet.unsaved);
        File sheet = saved("jpg");
        // The saved sheet is deleted so that finding it again proves clearing wrote it.
        assertTrue(sheet.delete());
        Gui.click(Gui.button(MainFrame.mainPanel, "リストをクリア"));
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.answer(JOptionPane.OK_OPTION);
        // Waits for the save and its confirmation to finish before checking that the list, canvas
        // and temp folder are emptied.
        Gui.waitFor(() -> !ContactSheet.unsaved && Gui.shownPane() == null);
        assertTrue(sheet.exists());
        assertEquals(0, MainFrame.fileList.size());
        assertEquals(0, MainFrame.canvasPanel.getComponentCount());
        assertFalse(Gui.TEMP.exists());
    }

    @Test
    public void f_cancelDuringARunResetsTheBarAndTheNextSheetHoldsOnlyNewDrops() throws Exception {
        Gui.drop(PHOTOS);
        Gui.waitFor(() -> Gui.shownPane() != null); // the run's save message: the run is still on
        // Clicked while the run is still on, so it cancels that run.
        Gui.click(Gui.button(MainFrame.mainPanel, "キャンセル"));
        Gui.waitFor(() -> "キャンセル実行します".equals(Gui.shownPane().getMessage()));
        Gui.answer(JOptionPane.YES_OPTION);
        assertEquals(0, MainFrame.fileList.size());
        // The bar is reset and says cancel at once, before the cancelled run has ended.
        assertEquals(0, MainFrame.progressBar.getValue());
        assertEquals("cancel", MainFrame.progressBar.getString());
        Gui.awaitSaved(); // the cancelled run's end
        assertEquals(0, MainFrame.fileList.size());
        // New files in another folder, so the last checks can tell them from the cancelled run's
        // pictures.
        File one = Pictures.solid(new File(Gui.HOME, "after/one.png"), "png", 200, 300, 60);
        File two = Pictures.solid(new File(Gui.HOME, "after/two.png"), "png", 300, 200, 180);
        Gui.drop(one, two);
        Gui.awaitSaved();
        List<String> both = List.of(one.getPath(), two.getPath());
        // Both the list and the drawn files must hold only the new drops, in drop order.
        assertEquals(both, MainFrame.fileList);
        assertEquals(both, ContactSheet.drawnFiles);
    }
}
