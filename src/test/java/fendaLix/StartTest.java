/*
 * Checks a first start: it clears any settings folder left by earlier test classes, starts the
 * application, and expects the main window titled fendaLix with the user shown as guest. It also
 * expects three properties files written under Gui.PROP and the all-zero default serial.
 */
package fendaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class StartTest {

    @Test
    public void firstStartOpensTheMainWindowAsGuestAndWritesTheSettings() throws Exception {
        if (Gui.PROP.exists()) { // left by the test classes before this one: start as on the first day
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(Gui.PROP.toPath())) {
                // Sorting paths in reverse puts each file before its folder, and File.delete
                // removes a folder only once it is empty.
                files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Gui.start();
        assertEquals("fendaLix", MainFrame.instance.getTitle());
        assertEquals("guest", MainFrame.userLabel.getText());
        for (String name : new String[] {"fendaLix", "colorT", "custom"}) {
            assertTrue(name, new File(Gui.PROP, name + ".properties").isFile());
        }
        assertEquals("0000-0000-00000-0000", CatalogSettingsFrame.readSerial());
    }
}
