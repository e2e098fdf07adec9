/*
 * Runs the program in a child JVM for the paths that close it, doing what args[0] names and
 * printing what it sees so the parent test can read the output and the exit code. Most paths start
 * the program through Gui, act through clicks, drops and pane answers, and then leave the program
 * to end the JVM; "guest" and "typed" end it themselves with exit 0 once the main window shows.
 * Conditions that must be seen before the program ends are checked by background watchers, because
 * the main thread is stuck waiting on the exit that follows.
 */
package fendaLix;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The program in a child JVM, for the paths that end it. args[0] names what the user does; the
 * lines printed here tell the parent test what was seen before the program ended.
 */
public final class Child {

    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            // The serial window is opened from the settings menu, and args[1] is typed as the
            // serial before OK is pressed.
            case "serial":
                Gui.start();
                Gui.click(Gui.menuItem("設定", "シリアルナンバー"));
                Gui.waitFor(() -> Gui.shown(SerialEntryFrame.class) != null);
                // Watched in the background, because after OK the program may end the JVM before
                // the main thread could look.
                watch(() -> SerialEntryFrame.titleLabel.getText().equals("No Good !!"), "No Good shown");
                Gui.onEdt(() -> {
                    SerialEntryFrame.serialField.setText(args[1]);
                    return null;
                });
                Gui.click(SerialEntryFrame.okButton);
                break;
            case "guest":
            case "typed":
                // Setting files must exist before a key can be written; clearing the stored serial
                // makes the program open the serial window at start.
                CatalogSettingsFrame.createDefaultFiles();
                Gui.storeSetting("fendaLix.serial", "");
                piclesJx.main(args);
                Gui.waitFor(() -> Gui.shown(SerialEntryFrame.class) != null);
                SerialEntryFrame shown = Gui.shown(SerialEntryFrame.class);
                if (args[0].equals("typed")) {
                    Gui.onEdt(() -> {
                        // Types the guest serial into the first text field of the serial window.
                        Gui.find(shown, JTextField.class, x -> true).setText("0000-0000-00000-0000");
                        return null;
                    });
                }
                Gui.click(Gui.button(shown, args[0].equals("typed") ? "O K" : "guest"));
                Gui.start();
                // The parent expects the user label to read guest for both paths.
                System.out.println("main window shown as " + MainFrame.userLabel.getText());
                // This path does not end the program by itself, so the child exits with 0.
                System.exit(0);
                break;
            case "duplicate":
                CatalogSettingsFrame.createDefaultFiles(); // as left by an earlier start
                Gui.start();
                // Watched before the parent sends its notice, and "ready" tells the parent to send
                // it.
                watch(() -> SerialEntryFrame.duplicateLabel.isShowing() && SerialEntryFrame.exitLabel.isShowing(),
                        "duplicate notice shown");
                System.out.println("ready");
                break;
            case "exit":
            case "close":
                Gui.start();
                File photos = new File(Gui.HOME, "photos");
                Pictures.solid(new File(photos, "one.png"), "png", 300, 200, 90);
                Pictures.solid(new File(photos, "two.png"), "png", 200, 300, 150);
                // Builds a two-picture sheet; the drag below swaps its cells and the no answer
                // leaves the sheet unsaved.
                Gui.newSheet(photos);
                Gui.mouse(MouseEvent.MOUSE_PRESSED, Gui.cell(1), true, 1);
                Gui.mouse(MouseEvent.MOUSE_RELEASED, Gui.cell(2), true, 1);
                Gui.answer(JOptionPane.NO_OPTION);
                File sheet = new File(CatalogSettingsFrame.getSaveDirectory(), MainFrame.outputNameField.getText() + ".jpg");
                // Deleting the saved sheet and zeroing the settings file's time let the parent see
                // that closing wrote both again.
                sheet.delete();
                new File(Gui.PROP, "fendaLix.properties").setLastModified(0);
                // The parent parses the path after "sheet " from this line.
                System.out.println("sheet " + sheet);
                if (args[0].equals("exit")) {
                    Gui.click(Gui.menuItem("終了", "終了"));
                } else {
                    // A WINDOW_CLOSING event does what the title bar's close box does.
                    EventQueue.invokeLater(() -> MainFrame.instance.dispatchEvent(
                            new WindowEvent(MainFrame.instance, WindowEvent.WINDOW_CLOSING)));
                }
                // Yes to the exit question, then OK on the save message.
                Gui.answer(JOptionPane.YES_OPTION);
                Gui.answer(JOptionPane.OK_OPTION);
                break;
            case "memory":
                MemoryErrorFrame frame = Gui.onEdt(() -> {
                    MemoryErrorFrame f = new MemoryErrorFrame();
                    f.setVisible(true);
                    return f;
                });
                System.out.println("memory notice shown");
                // The button text includes its spaces, since Gui.button compares the text exactly.
                Gui.click(Gui.button(frame, " O  K"));
                break;
            default:
                throw new IllegalArgumentException(args[0]);
        }
        // If the program has not ended the JVM, exit code 9 marks the path as failed; the parent
        // gives up after 100 seconds anyway.
        Thread.sleep(120000); // the program ends itself before this
        System.exit(9);
    }

    /** Prints what once the condition holds. */
    static void watch(java.util.function.BooleanSupplier condition, String what) {
        // Gui.waitFor throws an AssertionError after 60 seconds, which is swallowed so that
        // nothing is printed.
        Thread watcher = new Thread(() -> {
            try {
                Gui.waitFor(condition);
                System.out.println(what);
            } catch (Throwable e) {
                // not seen
            }
        });
        // A daemon thread never holds the JVM open once the program calls exit.
        watcher.setDaemon(true);
        watcher.start();
    }
}
