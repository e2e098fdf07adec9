package fendaLix;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

/** Drives the running program as a user would: start, drops, clicks, menus and dialog answers. */
final class Gui {

    static final File HOME = new File(System.getProperty("user.home"));
    static final File PROP = new File(HOME, "piclesJprop");
    static final File TEMP = new File(HOME, "piclesJtmp");
    private static boolean started;

    /** Starts the program once per JVM through piclesJx.main and waits for the main window. */
    static synchronized void start() throws Exception {
        if (!started) {
            started = true;
            HOME.mkdirs();
            piclesJx.main(new String[0]);
        }
        waitFor(() -> Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof MainFrame && f.isShowing()));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        EventQueue.invokeAndWait(task);
        return task.get();
    }

    /** Waits for a shown option pane, answers it with value and returns its message. */
    static String answer(int value) throws Exception {
        JOptionPane[] pane = new JOptionPane[1];
        waitFor(() -> (pane[0] = shownPane()) != null);
        String message = String.valueOf(pane[0].getMessage());
        EventQueue.invokeLater(() -> pane[0].setValue(value));
        waitFor(() -> !pane[0].isShowing());
        onEdt(() -> null); // lets the code that showed the pane go on from the event thread
        return message;
    }

    /** The newest option pane on screen, or null. */
    static JOptionPane shownPane() {
        JOptionPane newest = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JOptionPane p = find(w, JOptionPane.class, x -> true);
                newest = p != null ? p : newest;
            }
        }
        return newest;
    }

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    static <T extends Window> T shown(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /** The shown dialog that holds a component of the given type, once there is one. */
    static JDialog shownDialogWith(Class<? extends Component> type) throws Exception {
        JDialog[] dialog = new JDialog[1];
        waitFor(() -> (dialog[0] = Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof JDialog && w.isShowing() && find((JDialog) w, type, x -> true) != null)
                .map(w -> (JDialog) w).findFirst().orElse(null)) != null);
        return dialog[0];
    }

    /** Picks the file in the file chooser dialog that the program shows, and lets the program go on. */
    static void chooseFile(File file) throws Exception {
        JDialog dialog = shownDialogWith(JFileChooser.class);
        onEdt(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, x -> true);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
        waitFor(() -> !dialog.isShowing());
        onEdt(() -> null);
    }

    /** Clicks a button or menu item on the event thread without waiting, as dialogs may follow. */
    static void click(AbstractButton b) {
        EventQueue.invokeLater(() -> b.doClick(0));
    }

    static AbstractButton menuItem(String menu, String item) {
        for (Component m : MainFrame.instance.getJMenuBar().getComponents()) {
            if (m instanceof JMenu && ((JMenu) m).getText().equals(menu)) {
                for (Component i : ((JMenu) m).getMenuComponents()) {
                    if (i instanceof AbstractButton && ((AbstractButton) i).getText().equals(item)) {
                        return (AbstractButton) i;
                    }
                }
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Drops the files on the main window through its DropTarget, on the event thread. */
    static void drop(File... files) {
        DropTarget target = MainFrame.mainPanel.getDropTarget();
        List<File> list = Arrays.asList(files);
        Transferable data = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }
            public Object getTransferData(DataFlavor flavor) {
                return list;
            }
        };
        EventQueue.invokeLater(() -> target.drop(new DropTargetDropEvent(target.getDropTargetContext(),
                new Point(1, 1), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                return data;
            }
            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return data.isDataFlavorSupported(flavor);
            }
        }));
    }

    /** Waits until a run has saved its sheet: answers the save message and waits for the controls. */
    static String awaitSaved() throws Exception {
        String message = answer(JOptionPane.OK_OPTION);
        waitFor(() -> MainFrame.progressBar.getString().startsWith("下欄に"));
        return message;
    }

    /** Writes one key of fendaLix.properties, as the program leaves it between starts. */
    static void storeSetting(String key, String value) throws Exception {
        File settings = new File(PROP, "fendaLix.properties");
        java.util.Properties stored = new java.util.Properties();
        try (java.io.FileInputStream in = new java.io.FileInputStream(settings)) {
            stored.loadFromXML(in);
        }
        stored.setProperty(key, value);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(settings)) {
            stored.storeToXML(out, null, "UTF-8");
        }
    }

    /** 再処理, answered はい, and waits until the rebuilt sheet is saved. */
    static void rebuild() throws Exception {
        click(button(MainFrame.mainPanel, "再　処　理"));
        answer(JOptionPane.YES_OPTION);
        awaitSaved();
    }

    /** Clears the list (which asks), then drops the folder and waits until its sheet is saved. */
    static void newSheet(File folder) throws Exception {
        click(button(MainFrame.mainPanel, "リストをクリア"));
        answer(JOptionPane.YES_OPTION);
        waitFor(() -> MainFrame.fileList.isEmpty() && shownPane() == null);
        drop(folder);
        awaitSaved();
    }

    /** The middle of the canvas area that the program maps to the 1-based cell index. */
    static Point cell(int index) throws Exception {
        return onEdt(() -> {
            java.awt.Rectangle r = Pictures.shownSheet();
            long sx = 0, sy = 0, n = 0;
            for (int y = r.y; y < r.y + r.height; y += 3) {
                for (int x = r.x; x < r.x + r.width; x += 3) {
                    if (ContactSheet.cellIndexAt(x, y) == index) {
                        sx += x;
                        sy += y;
                        n++;
                    }
                }
            }
            if (n == 0) {
                throw new AssertionError("no cell " + index);
            }
            return new Point((int) (sx / n), (int) (sy / n));
        });
    }

    /** Sends one mouse event of the given id to the canvas, on the event thread without waiting. */
    static void mouse(int id, Point p, boolean left, int clicks) {
        Component c = MainFrame.canvasPanel;
        int mask = left ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        EventQueue.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask,
                p.x, p.y, clicks, false, left ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3)));
    }
}
