/*
 * Covers the paths that end the program by running each one as a Child in a fresh JVM and checking
 * its exit code, its printed lines and the files it leaves in its own temp home. Run starts the
 * child and reads its merged output into a shared buffer from a background thread; exitCode waits
 * for the end, and settings finds files under the child's home. Some tests talk to the child while
 * it runs: one waits for a printed line, then sends a UDP notice to port 5555.
 */
package fendaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Jobs 2, 3, 15 and 16 where the program ends: each runs in a child JVM with a home of its own.
 * This class never starts the program in its own JVM, so the child can take UDP port 5555.
 */
public class ExitsTest {

    /**
     * One child program, with its output collected while it runs.
     */
    static final class Run {
        final File home;
        final Process process;
        final StringBuffer out = new StringBuffer();

        Run(String... args) throws Exception {
            // A new home for each child keeps settings, temp folder and saved sheets apart between
            // runs.
            home = Files.createTempDirectory("fendaLix-child").toFile();
            // Under Surefire the test classpath lives in its own property; java.class.path is the
            // fallback for other runners.
            String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
            List<String> command = new ArrayList<String>(List.of(
                    new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + home,
                    "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=9", "-cp", classPath, Child.class.getName()));
            command.addAll(List.of(args));
            // Standard error is merged in, so exceptions in the child show up in the collected
            // output.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Reads continuously so that a full pipe cannot block the child; the StringBuffer is
            // shared with the test thread.
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        out.append(line).append('\n');
                    }
                } catch (Exception e) {
                    out.append(e);
                }
            });
            reader.setDaemon(true);
            reader.start();
        }

        /** Waits for the program to end and gives its exit code. */
        int exitCode() throws Exception {
            if (!process.waitFor(100, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                // Puts the output collected so far into the failure message.
                throw new AssertionError("still running:\n" + out);
            }
            // Gives the reader thread time to take in the child's last lines before the caller
            // checks them.
            Thread.sleep(200);
            return process.exitValue();
        }

        File settings(String name) {
            // piclesJprop is the settings folder under the child's home, as Gui.PROP is in the
            // child.
            return new File(home, "piclesJprop/" + name);
        }
    }

    @Test
    public void aWrongOrEmptySerialEndsTheProgram() throws Exception {
        Run wrong = new Run("serial", "abcd-efgh-ijklm-nopq");
        // Both serials end the program with exit 0, but only the non-empty one reaches the No Good
        // title.
        assertEquals(0, wrong.exitCode());
        assertTrue(wrong.out.toString(), wrong.out.toString().contains("No Good shown"));
        Run empty = new Run("serial", "");
        assertEquals(0, empty.exitCode());
        assertFalse(empty.out.toString().contains("No Good shown"));
    }

    @Test
    public void theGuestButtonOrTheGuestSerialTypedAtStartWithNoStoredSerialContinuesAsGuest() throws Exception {
        for (String way : new String[] {"guest", "typed"}) {
            Run run = new Run(way);
            assertEquals(0, run.exitCode());
            assertTrue(way + ":\n" + run.out, run.out.toString().contains("main window shown as guest"));
            // The settings are stored as XML, so the guest serial appears as an element value
            // between > and <.
            assertTrue(new String(Files.readAllBytes(run.settings("fendaLix.properties").toPath()),
                    StandardCharsets.UTF_8).contains(">0000-0000-00000-0000<"));
        }
    }

    @Test
    public void anOpenNoticeWithThisSerialFromAnotherAddressEndsTheProgram() throws Exception {
        assertTrue("this host must resolve to loopback", InetAddress.getLocalHost().isLoopbackAddress());
        Run run = new Run("duplicate");
        // Sending before the child's UDP listener is up would lose the notice.
        Gui.waitFor(() -> run.out.toString().contains("ready"));
        // Same serial as the child, sent from an address the notice gives as different.
        byte[] notice = ":FendaLix:Open:127.0.0.2:0000-0000-00000-0000".getBytes(StandardCharsets.US_ASCII);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(notice, notice.length, InetAddress.getLoopbackAddress(), 5555));
        }
        assertEquals(0, run.exitCode());
        assertTrue(run.out.toString(), run.out.toString().contains("duplicate notice shown"));
        // The child must write exactly one -DownLog.txt file into its save folder before ending.
        File[] logs = new File(run.home, "Desktop/catalog").listFiles((dir, name) -> name.endsWith("-DownLog.txt"));
        assertEquals(1, logs.length);
    }

    @Test
    public void yesToTheExitMenuOrTheCloseBoxSavesTheSheetAndSettingsAndRemovesTheTempFolder() throws Exception {
        for (String way : new String[] {"exit", "close"}) {
            Run run = new Run(way);
            assertEquals(run.out.toString(), 0, run.exitCode());
            // Takes the sheet path the child printed on its "sheet " line.
            String sheet = run.out.toString().replaceAll("(?s).*sheet (\\S+)\n.*", "$1");
            assertTrue(run.out.toString(), new File(sheet).isFile());
            // The child set the time to 0, so any later time shows the settings were written on
            // exit.
            assertTrue(run.settings("fendaLix.properties").lastModified() > 0);
            assertFalse(new File(run.home, "piclesJtmp").exists());
        }
    }

    @Test
    public void okOnTheMemoryNoticeEndsTheProgram() throws Exception {
        Run run = new Run("memory");
        assertEquals(0, run.exitCode());
        assertTrue(run.out.toString().contains("memory notice shown"));
    }
}
