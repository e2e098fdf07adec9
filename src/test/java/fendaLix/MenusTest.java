/*
 * Checks the menus and windows that leave the program running: printing, print hints, the licence,
 * help through an HTTP proxy, the serial window, and saying no to exit. The class setup builds a
 * two-picture sheet that the printing test uses, and the tests run in name order against the same
 * main window. Printing is checked by running ImagePrinter against an off-screen page filled with
 * a marker colour and then probing where that colour survives.
 */
package fendaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 2 and 13 to 15 as far as they keep the program running: print, hints, help, serial, exits. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {

    @BeforeClass
    public static void startWithASheet() throws Exception {
        Gui.start();
        // A folder of its own keeps this sheet apart from the other test classes' pictures.
        File photos = new File(Gui.HOME, "menus");
        Pictures.solid(new File(photos, "one.png"), "png", 300, 200, 90);
        Pictures.solid(new File(photos, "two.png"), "png", 200, 300, 150);
        Gui.newSheet(photos);
    }

    /**
     * Magenta marks page area that printing left untouched.
     */
    static final int PAPER = 0xFF00FF;

    /** Prints page 0 and 1 of a fresh ImagePrinter on a page whose imageable area starts at 36, 48. */
    static BufferedImage printedPage() throws Exception {
        BufferedImage page = new BufferedImage(900, 900, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = page.createGraphics();
        g.setColor(new Color(PAPER));
        g.fillRect(0, 0, 900, 900);
        Paper paper = new Paper();
        paper.setSize(900, 900);
        // The imageable area starts at 36, 48, so printed output must begin there and nowhere
        // earlier.
        paper.setImageableArea(36, 48, 800, 800);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        assertEquals(Printable.PAGE_EXISTS, new ImagePrinter().print(g, format, 0));
        // A second page must not exist, so a sheet always prints on one page.
        assertEquals(Printable.NO_SUCH_PAGE, new ImagePrinter().print(g, format, 1));
        return page;
    }

    /** The printed image covers width x height points from the imageable origin, and no more. */
    static void assertPrinted(BufferedImage page, int width, int height) {
        // Just outside the imageable origin must stay paper, while just inside it must be covered.
        assertEquals(PAPER, page.getRGB(35, 47) & 0xFFFFFF);
        assertNotEquals(PAPER, page.getRGB(37, 49) & 0xFFFFFF);
        assertNotEquals(PAPER, page.getRGB(36 + width - 2, 48 + height - 2) & 0xFFFFFF);
        // Probes one point past the right edge and one past the bottom, each two points in from
        // the other edge, so both width and height are checked exactly.
        assertEquals(PAPER, page.getRGB(36 + width + 1, 48 + height - 2) & 0xFFFFFF);
        assertEquals(PAPER, page.getRGB(36 + width - 2, 48 + height + 1) & 0xFFFFFF);
    }

    @Test
    public void a_printingDrawsTheCurrentOrAChosenSheetScaledFromTheDpi() throws Exception {
        // With no print services the print path goes on without a dialog, which a headless test
        // could not answer.
        assumeTrue("a printer would open the print dialog", PrinterJob.lookupPrintServices().length == 0);
        Gui.click(Gui.menuItem("印刷", "現ファイルの印刷"));
        Gui.onEdt(() -> null);
        BufferedImage sheet = ContactSheet.sheetImage;
        // The sheet is stored at 360 dpi and print space is 72 points per inch, so each side
        // prints at one fifth of its pixels.
        assertPrinted(printedPage(), sheet.getWidth() / 5, sheet.getHeight() / 5);

        File previous = Pictures.solid(new File(Gui.HOME, "previous.png"), "png", 720, 360, 30);
        Gui.click(Gui.menuItem("印刷", "以前のファイル印刷"));
        Gui.chooseFile(previous);
        // The chosen file prints at one fifth as well: 720 by 360 pixels come out as 144 by 72
        // points.
        assertPrinted(printedPage(), 144, 72);

        // With no sheet, printImage must return without throwing; the sheet is put back for later
        // tests.
        ContactSheet.sheetImage = null;
        new ImagePrinter().printImage();
        ContactSheet.sheetImage = sheet;
    }

    @Test
    public void b_printHintsAndTheLicenceOpenFromTheirMenusAndTheLogo() throws Exception {
        // The same hints window opens from both the print menu and the help menu.
        String[][] hints = {{"印刷", "印刷のヒント"}, {"ヘルプ", "印刷のヒント"}};
        for (String[] menu : hints) {
            Gui.click(Gui.menuItem(menu[0], menu[1]));
            Gui.waitFor(() -> Gui.shown(PrintHelpFrame.class) != null);
            Gui.onEdt(() -> {
                Gui.shown(PrintHelpFrame.class).dispose();
                return null;
            });
        }
        Gui.click(Gui.menuItem("ヘルプ", "fendaLix とは"));
        Gui.waitFor(() -> Gui.shown(LicenseFrame.class) != null);
        Gui.onEdt(() -> {
            Gui.shown(LicenseFrame.class).setVisible(false);
            // The logo is the first label in the main panel that has an icon, and clicking it
            // opens the licence again.
            JLabel logo = Gui.find(MainFrame.mainPanel, JLabel.class, l -> l.getIcon() != null);
            logo.dispatchEvent(new MouseEvent(logo, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        Gui.waitFor(() -> Gui.shown(LicenseFrame.class) != null);
        Gui.onEdt(() -> {
            Gui.shown(LicenseFrame.class).setVisible(false);
            return null;
        });
    }

    @Test
    public void c_helpShowsThePageThroughTheProxyOrTheBuiltInTextWhenItCannotBeLoaded() throws Exception {
        int closed;
        // Opening and closing a server socket yields a local port that is no longer listening.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // With the proxy unreachable, the help menu must fall back to HelpFrame and its built-in
        // text.
        System.setProperty("http.proxyPort", String.valueOf(closed));
        Gui.click(Gui.menuItem("ヘルプ", "piclesJの使用法"));
        Gui.waitFor(() -> Gui.shown(HelpFrame.class) != null);
        Gui.onEdt(() -> {
            Gui.shown(HelpFrame.class).dispose();
            return null;
        });

        // A one-shot proxy on loopback that answers any request with a small HTML page.
        try (ServerSocket proxy = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())) {
            StringBuilder request = new StringBuilder();
            Thread server = new Thread(() -> {
                try (Socket s = proxy.accept()) {
                    // Only the request line is kept, which is enough to check the URL sent.
                    request.append(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n"
                            + "<html><body>help page</body></html>").getBytes(StandardCharsets.US_ASCII));
                } catch (Exception e) {
                    request.append(e);
                }
            });
            server.start();
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            Gui.click(Gui.menuItem("ヘルプ", "piclesJの使用法"));
            // HelpWindow shows the page only after it loads, so the wait is for the served text,
            // not just the window.
            Gui.waitFor(() -> Gui.shown(HelpWindow.class) != null && Gui.find(Gui.shown(HelpWindow.class),
                    JEditorPane.class, p -> p.getText().contains("help page")) != null);
            server.join();
            // Through a proxy the request line holds the full URL, including the stored serial as
            // a query parameter.
            assertTrue(request.toString(), request.toString().startsWith(
                    "GET http://www.vendor.example/fendaLix/index?serial=0000-0000-00000-0000 "));
            Gui.onEdt(() -> {
                Gui.shown(HelpWindow.class).dispose();
                return null;
            });
        } finally {
            // Restores the port used when the program started, so later help requests never reach
            // a real host.
            System.setProperty("http.proxyPort", "9");
        }
    }

    @Test
    public void d_serialMenuShowsTheStoredSerialAndOkWithTheGuestSerialGoesBackToTheMainWindow() throws Exception {
        Gui.click(Gui.menuItem("設定", "シリアルナンバー"));
        // The main window is hidden while the serial window is open.
        Gui.waitFor(() -> Gui.shown(SerialEntryFrame.class) != null && !MainFrame.instance.isShowing());
        SerialEntryFrame frame = Gui.shown(SerialEntryFrame.class);
        assertEquals("0000-0000-00000-0000", SerialEntryFrame.serialField.getText());
        // With a serial already stored, the guest button is hidden and OK is enabled.
        assertFalse(SerialEntryFrame.guestButton.isVisible());
        assertTrue(SerialEntryFrame.okButton.isEnabled());
        Gui.click(Gui.button(frame, "O K"));
        Gui.waitFor(() -> MainFrame.instance.isShowing() && !frame.isShowing());
        // OK with the same serial leaves the stored serial unchanged.
        assertEquals("0000-0000-00000-0000", CatalogSettingsFrame.readSerial());
    }

    @Test
    public void e_noToTheExitMenuOrTheCloseBoxKeepsTheProgramRunning() throws Exception {
        Gui.click(Gui.menuItem("終了", "終了"));
        // Both the exit menu and the close box ask the same question, and no must keep the main
        // window showing.
        assertEquals("終了します", Gui.answer(JOptionPane.NO_OPTION));
        Frame main = MainFrame.instance;
        java.awt.EventQueue.invokeLater(() -> main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING)));
        assertEquals("終了します", Gui.answer(JOptionPane.NO_OPTION));
        assertTrue(main.isShowing());
    }
}
