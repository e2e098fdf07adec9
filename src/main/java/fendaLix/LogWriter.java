/*
 * Keeps a running text log for the current output name and rewrites the whole log file after every
 * entry. Three methods add a tagged entry to the shared logBuffer and write it to
 * <saveDir>/<prefix>-log.txt. The download-close method adds to a separate buffer that is written
 * to <prefix>-DownLog.txt. The directory and prefix are read once when the class loads, so later
 * edits to the output name field do not move the log.
 */
package fendaLix;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogWriter
    {
    /**
     * Static fields are set up in the order they are written, so this frame is built before
     * getSaveDirectory is called below.
     */
    private static CatalogSettingsFrame settings = new CatalogSettingsFrame();
    private static File homeDir = new File(System.getProperty("user.home"));
    private static String fileSeparator = File.separator;


    private static File logDir = CatalogSettingsFrame.getSaveDirectory();

    /**
     * Read once when the class loads; MainFrame.outputNameField must exist then, or class
     * initialization fails.
     */
    private static String serialPrefix = MainFrame.outputNameField.getText();
    
    private static String downloadLog = "";

    /**
     * Holds every entry written since the class loaded. Each write replaces the file with this
     * whole text, so the file always matches the buffer.
     */
    private static String logBuffer = "";

    public static void logSpecifiedSize(String pack)
        {
        File logFile = new File(logDir + fileSeparator + serialPrefix + "-log.txt");

        // Each entry ends with \n\r, a newline followed by a carriage return.
        String newLog = " --------\n\r指定サイズ-->>  " + pack;

        logBuffer = (logBuffer + newLog + "\n\r");

        try
            {
            writeLog(logFile, logBuffer);
            }
        catch (IOException e)
            {
            }
        }

    /**
     * Declares FileNotFoundException but catches every Exception itself, so no checked exception
     * ever reaches the caller.
     */
    public static void logSkip(String fName) throws FileNotFoundException
        {
        File logFile = new File(logDir + fileSeparator + serialPrefix + "-log.txt");

        String newLog = "--------\n\rSkip-->>  " + fName;

        logBuffer = (logBuffer + newLog + "\n\r");

        try
            {
            writeLog(logFile, logBuffer);
            }
        catch (Exception e)
            {
            }
        }

    public static void logInvalid(String invalid)
        {
        File logFile = new File(logDir + fileSeparator + serialPrefix + "-log.txt");

        String newLog = "--------\n\rInvalid-->>" + invalid;

        logBuffer = (logBuffer + newLog + "\n\r");

        try
            {
            writeLog(logFile, logBuffer);
            }
        catch (Exception e)
            {
            }
        }

    public static void logDownloadClose()
        {
        File logFile = new File(logDir + fileSeparator + serialPrefix + "-DownLog.txt");

        downloadLog = downloadLog + "--------\n\r同一シリアル検出でアプリケーション終了" + "\n\r";

        try
            {
            writeLog(logFile, downloadLog);
            }
        catch (Exception e)
            {
            }
        }

    /**
     * A FileOutputStream opened without the append flag empties the file first, which is why
     * callers pass the full buffer each time.
     */
    private static void writeLog(File aFile, String aLine) throws IOException
        {
        String path = aFile.getAbsolutePath();

        try
            {
            OutputStream out = new FileOutputStream(path);
            // The SJIS charset name encodes the text as Shift_JIS, so the Japanese labels are
            // stored in that encoding.
            BufferedWriter br = new BufferedWriter(new OutputStreamWriter(out, "SJIS"));
            br.write(aLine);
            br.close();
            out.close();
            }
        catch (FileNotFoundException ex)
            {
            // Only a file that cannot be opened is logged here; other IOExceptions go to the
            // caller.
            Logger.getLogger(LogWriter.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }
