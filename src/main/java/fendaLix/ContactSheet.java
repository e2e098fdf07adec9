/*
 * Builds a contact sheet of thumbnails and saves it as one image file. `run`, started on its own
 * thread by `launch`, reads the sheet size, dpi, colours and flags from the main window and the
 * settings, and computes a grid with `computeColumns`. It then draws the title and footer, and
 * places each file into the next free cell through `drawThumbnail`, using a cached scaled JPEG in
 * a temp folder. Finally it draws the grid and calls `saveSheet`. All state is static and shared.
 * `graphics` and `sheetImage` exist only after `run` has built them, and `stringWidth2`,
 * `drawGrid`, `drawFileCell` and `saveSheet` rely on that. `paint` shows the sheet scaled into the
 * canvas panel and records the offsets that `cellIndexAt` uses to turn a click into a cell number
 * for `swapEntries`.
 */
package fendaLix;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.sun.jimi.core.Jimi;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A label that paints the finished sheet into the canvas panel, and a Runnable whose run method
 * builds that sheet.
 */
public final class ContactSheet extends JLabel implements Runnable {

	/**
	 * The full-size sheet everything is drawn into; run sets it to null when the file list is
	 * empty.
	 */
	static BufferedImage sheetImage = null;
	/**
	 * Created from sheetImage in run; stringWidth2 sets fonts on it, so it also serves as the text
	 * measurer.
	 */
	private static Graphics graphics = null;
	/**
	 * Set in run to the very list object held by MainFrame.fileList, so the two names share one
	 * list.
	 */
	static ArrayList files;
	/**
	 * Paths in the order their cells were filled: cell n, counted from 1, holds entry n - 1.
	 */
	static ArrayList drawnFiles = new ArrayList();
	private static String sampleText = "Sample : ";
	private static File saveDir;
	private static int cellWidth = 0;
	private static int cellHeight = 0;
	private static int cellMarginX = 15;
	private static int cellMarginY = 15;
	private static int sheetWidth = 0;
	private static int sheetHeight = 0;
	private static int gridWidth = 0;
	private static int gridHeight = 0;
	/**
	 * Longer side of the grid divided by the shorter, so it is at least 1.
	 */
	private static double aspectRatio;
	private static double fileCount;
	private static int totalFiles;
	private static int swapTemp = 0;
	private static int columns = 0;
	private static int rows = 0;
	private static int titleHeight = 120;
	private static int footHeight = 100;
	private static int passCount = 0;
	/**
	 * 1.4 times the larger cell side; run uses it, but never less than 280, as the size limit for
	 * cached thumbnails.
	 */
	private static int maxSize = 500;
	/**
	 * Position of the scaled preview inside the panel, written by paint and read by cellIndexAt.
	 */
	private static int offsetX = 0;
	private static int offsetY = 0;
	private static int spare = 0;
	/**
	 * The dpi chosen in the window; 360 leaves title and footer heights unscaled, and saveSheet
	 * writes it as the JPEG density.
	 */
	static int scale = 360;
	/**
	 * Pixels left over after whole cells fill the grid; half of each is used as an outer margin on
	 * each side.
	 */
	static int remainderX = 0;
	static int remainderY = 0;
	private static File homeDir = new File( System.getProperty("user.home" ));
	private static String fileSeparator = File.separator;
	private static String settingsDir = homeDir.toString() + fileSeparator + "piclesJprop";
	private static Color gridColor;
	private static Color titleColor;
	private static Color dateColor;
	private static Color nameColor;
	private static Color commentColor;
	private static Color backColor;
	private static Color borderColor;
	private static Color filenameColor;
	private static String showFilename;
	private static String cellSpaceFlag;
	private static String showGrid;
	private static String extendedName;
	private static String useExif;
	private static String captionSide;
	private static String fileFormat;
	static Boolean unsaved = false;
	private static int sourceWidth = 0;
	private static int sourceHeight = 0;
	private static BufferedImage thumbnail = null;
	private static BufferedImage converted = null;

	/**
	 * errorCount grows by one for each file that cannot be read or converted; saveSheet reports it
	 * only on the first successful save.
	 */
	static int errorCount = 0;
	static int savedCount = 0;
	private static String colorPropsPath = ContactSheet.settingsDir + fileSeparator + "colorT.properties";

	static {
		new File(settingsDir);
	}

	/**
	 * Folder of cached thumbnails, each named after its source file's name plus .jpg.
	 */
	private static File tempDir = new File(homeDir.toString() + fileSeparator + "piclesJtmp");
	private static String orientation;
	private static Thread thread = null;

	/**
	 * Sizes a new label to the canvas panel and runs the sheet build on a new thread, so the
	 * caller returns at once.
	 */
	public static void launch() {
		ContactSheet cs = new ContactSheet();
		cs.setBounds(0, 0, MainFrame.canvasPanel.getWidth(), MainFrame.canvasPanel.getHeight());
		thread = new Thread(cs);
		thread.start();
	}

	/**
	 * Repeats "Sample : " along each row of cells. The first copy, at x = 5, is black. After that
	 * a copy is drawn wherever x + 5 is a multiple of the text width: blue on even multiples, red
	 * on odd multiples of three, green otherwise. For a width of 100, copies appear at x = 95
	 * green, 195 blue, 295 red and 395 blue. It draws straight onto sheetImage, so the text stays
	 * in the saved file.
	 */
	private static void drawSampleText() {
		Font sampleFont = new Font("Serif", Font.PLAIN, cellHeight * 60 / 100);
		int testsize = cellHeight / 2 + remainderY / 2; 
		graphics.setColor(Color.orange);
		int stringWidth = ContactSheet.stringWidth2(sampleText, sampleFont);
		// The first baseline sits half a cell plus half the vertical remainder below the title
		// band, and each later one is one cell lower.
		for (int y = titleHeight + testsize; y < gridHeight + titleHeight; y += cellHeight) {
			int xpos = 0;
			for (int x = xpos; x < (gridWidth - (stringWidth / 2)); x++) {
				if (x == 5) {
					graphics.setColor(Color.black);
					graphics.drawString(sampleText, x, y);
				} else if ((x + 5) % (stringWidth << 1) == 0) {
					graphics.setColor(Color.BLUE);
					graphics.drawString(sampleText, x, y);
				} else if ((x + 5) % (stringWidth * 3) == 0) {
					graphics.setColor(Color.red);
					graphics.drawString(sampleText, x, y);
				} else if ((x + 5) % (stringWidth * 1) == 0) {
					graphics.setColor(Color.GREEN);
					graphics.drawString(sampleText, x, y);
				}
			}
		}
	}

	/**
	 * Turns a point in the canvas panel into a cell number counted from 1, row by row, on the
	 * scaled preview. It returns 0 for points at or above the bottom of the title band. Only an
	 * upper limit is not applied here. For example, a preview 800 wide at offsetX 0 with 4
	 * columns, clicked at dx = 450 in the second row, gives 450 * 4 / 800 = 2, then 2 + 1 * 4 + 1
	 * = 7. It needs sheetImage and the offsets left by paint.
	 */
	public static int cellIndexAt(int xx, int yy) {
		Dimension dim = MainFrame.canvasPanel.getSize();
		double w2 = dim.getWidth();
		double h2 = dim.getHeight();
		int PX = (int) w2;
		int PY = (int) h2;

		int prevTitleHeight = 0;
		int prevFootHeight = 0;

		// Title and footer heights are scaled from sheet pixels to preview pixels. For a wide
		// sheet, paint centres the preview vertically, so the preview height excludes both
		// offsets.
		if (sheetImage.getWidth() > sheetImage.getHeight()) {
			prevTitleHeight = titleHeight * (PY - (offsetY << 1)) / sheetImage.getHeight();
			prevFootHeight  = footHeight * (PY - (offsetY << 1)) / sheetImage.getHeight();
		} else {
			prevTitleHeight = titleHeight * PY / sheetImage.getHeight();
			prevFootHeight  = footHeight * PY / sheetImage.getHeight();
		}

		int dy = yy - offsetY - prevTitleHeight;
		int dx = xx - offsetX;

		int index = 0;
		if (yy > (offsetY + prevTitleHeight)) {
			// Column = dx * columns / preview width, and row = dy * rows / (preview height minus
			// title and footer). Both use integer division.
			index = (dx * columns / (PX - (offsetX << 1)) + (((dy * rows) / (PY - (offsetY << 1) - prevTitleHeight - prevFootHeight)) * columns) + 1);
		}
		return index;
	}

	// Picks the column count whose cells come closest to the proportions of the sheet.
	private static int computeColumns( final int fileCount, final int width, final int height ) {

		int yokonoAmari;
		final int yokonoSa = 4;
		double aspect = (double) width;
		double aspect2 = (double) height;

		// aspectRatio is always the long side over the short side, whichever way the grid is
		// oriented.
		if (aspect > aspect2) {
			ContactSheet.aspectRatio = aspect / aspect2;
		} else {
			ContactSheet.aspectRatio = aspect2 / aspect;
		}

		// The first estimate of columns is the square root of fileCount / aspectRatio. It is
		// rounded up below 5 files and rounded to nearest otherwise. For 12 files on a 1200 x 800
		// grid, sqrt(12 / 1.5) = 2.83 rounds to 3, so rows = 4.
		double d = (double) fileCount / ContactSheet.aspectRatio;
		d = Math.sqrt(d);

		double d1 = (double) fileCount; 

		if (d1 < 5) {
			columns = (int) Math.ceil(d);
		} else {
			columns = (int) Math.round(d);
		}
		rows = (int) d1 / columns;

		if (totalFiles % rows > 0) {
			rows++;
		}

		// The longer count is put along the longer side, so the 1200 x 800 example becomes 4
		// columns by 3 rows.
		if (width > height) {
			if (columns < rows) {
				swapTemp = columns;
				columns = rows;
				rows = swapTemp;
			}
		} else {
			if (columns > rows){
				swapTemp = columns;
				columns = rows;
				rows = swapTemp;
			}
		}
		// Each diff entry scores one column count c, from columns + 4 down to columns - 4. The
		// score is |width / c - height / ceil(fileCount / c)|, the gap between cell width and cell
		// height in pixels. For 1200 x 800 with 12 files and c = 5, that is |240 - 266.67|, which
		// gives 26.
		int[] diff = new int[9];
		int i = 0;
		int index = 0;
		try {
			yokonoAmari = fileCount % (columns + yokonoSa);
			if (yokonoAmari > 0) {
				i = fileCount / (columns + yokonoSa) + 1;
			} else {
				i = fileCount / (columns + yokonoSa);
			}
			diff[0] = ((int)Math.abs( ((double)width / ((double)columns+(double)yokonoSa)) - ( (double)height / (double)i ) ));

			yokonoAmari = fileCount % (columns + 3);
			if (yokonoAmari > 0) {
				i = fileCount / (columns + 3) + 1;
			} else {
				i = fileCount / (columns + 3);
			}
			diff[1] = ((int)Math.abs( ((double)width / ((double)columns+3) - ( (double)height / (double)i ) ) ));

			yokonoAmari = fileCount % (columns + 2);
			if (yokonoAmari > 0) {
				i = fileCount / (columns + 2) + 1;
			} else {
				i = fileCount / (columns + 2);
			}
			diff[2] = ((int)Math.abs( ((double)width / ((double)columns+2) - ( (double)height / (double)i ) ) ));

			yokonoAmari = fileCount % (columns + 1);
			if (yokonoAmari > 0) {
				i = fileCount / (columns + 1) + 1;
			} else {
				i = fileCount / (columns + 1);
			}
			diff[3] = ((int)Math.abs( ((double)width / ((double)columns+1) - ( (double)height / (double)i ) ) ));

			i = 0;
			diff[4] = 10000;
			if (columns > 0) {
				yokonoAmari = fileCount % columns;
				if (yokonoAmari > 0) {
					i = fileCount / columns + 1;
				} else {
					i = fileCount / columns;
				}
			}
			diff[4] = ((int)Math.abs( ((double)width / ((double)columns) - ( (double)height / (double)i ) ) ));

			i = 0;
			diff[5] = 10000;
			if (columns - 1 > 0) {
				yokonoAmari = fileCount % (columns - 1);
				if (yokonoAmari > 0) {
					i = fileCount / (columns - 1) + 1;
				} else {
					i = fileCount / (columns - 1);
				}
			}
			diff[5] = ((int)Math.abs( ((double)width / ((double)columns-1) - ( (double)height / (double)i ) ) ));

			i = 0;
			diff[6] = 10000;
			if (columns - 2 > 0) {
				yokonoAmari = fileCount % (columns - 2);
				if (yokonoAmari > 0) {
					i = fileCount / (columns - 2) + 1;
				} else {
					i = fileCount / (columns - 2);
				}
			}
			diff[6] = ((int)Math.abs( ((double)width / ((double)columns-2) - ( (double)height / (double)i ) ) ));

			i = 0;
			diff[7] = 10000;
			if (columns - 3 > 0) {
				yokonoAmari = fileCount % (columns - 3);
				if (yokonoAmari > 0) {
					i = fileCount / (columns - 3) + 1;
				} else {
					i = fileCount / (columns - 3);
				}
			}
			diff[7] = ((int)Math.abs( ((double)width / ((double)columns-3) - ( (double)height / (double)i ) ) ));

			i = 0;
			diff[8] = 10000;
			if (columns - yokonoSa > 0) {
				yokonoAmari = fileCount % (columns - yokonoSa);
				if (yokonoAmari > 0) {
					i = fileCount / (columns - yokonoSa) + 1;
				} else {
					i = fileCount / (columns - yokonoSa);
				}
			}
			diff[8] = ((int)Math.abs( ((double)width / ((double)columns-yokonoSa) - ( (double)height / (double)i ) ) ));

			// The lowest score wins. Because of the strict comparison, a tie keeps the earlier
			// index, which is the larger column count.
			int min = 100000;
			for (i = 0; i < diff.length; i++) {
				if (diff[i] < min) {
					min = diff[i];
					index = i;
					if (diff[i] > min) break;
				}
			}
		} catch (ArithmeticException e) {}

		// Index 0 to 8 maps to a column adjustment from +4 down to -4. Any other index gives 0.
		int SA = 0;
		if (index == 0) {
			SA = yokonoSa;
		} else if (index == 1) {
			SA = yokonoSa - 1;
		} else if (index == 2) {
			SA = yokonoSa - 2;
		} else if (index == 3) {
			SA = yokonoSa - 3;
		} else if (index == 4) {
			SA = 0;
		} else if (index == 5) {
			SA = -1;
		} else if (index == 6) {
			SA = -2;
		} else if (index == 7) {
			SA = -3;
		} else if (index == 8) {
			SA = -4;
		} else {
			SA = 0;
		}
		// The adjustment only applies above 30 files; smaller sets keep the square-root estimate.
		if (totalFiles > 30) { 
			columns += SA;
		}
		// Rows are recomputed as fileCount / columns, rounded up.
		rows = fileCount / columns;

		i = fileCount % columns;
		if (i > 0) {
			rows++;
		}
		int column_amari = 0;
		int the_cols = 0,
			the_rows = 0;
		// Candidates are columns - 3 to columns + 3. When columns is 3 or less, they are columns
		// to columns + 3, and the remaining slots stay 0 and are skipped by the test below.
		int[] candidates = new int[7];
		if (columns > 3) {
			candidates[0] = columns - 3;
			candidates[1] = columns - 2;
			candidates[2] = columns - 1;
			candidates[3] = columns;
			candidates[4] = columns + 1;
			candidates[5] = columns + 2;
			candidates[6] = columns + 3;
		} else {
			candidates[0] = columns;
			candidates[1] = columns + 1;
			candidates[2] = columns + 2;
			candidates[3] = columns + 3;
		}

		// first candidate column count that divides the file count evenly
		for ( i = 0; i < candidates.length; i++){
			// The loop stops at the first candidate that divides fileCount, even if that layout is
			// then rejected. For 12 files and 4 columns, candidate 1 divides first and gives 12
			// rows.
			if (candidates[i] > 0) {
				column_amari = fileCount % candidates[i];
				if (column_amari == 0) {
					the_cols = candidates[i];
					the_rows = fileCount / the_cols;
					if (fileCount % the_cols > 0) {
						the_rows++;
					}
					break;
				}
			}
		}
		// rows * ratio / cols: 12 rows * 1.5 / 1 = 18, so that layout is rejected and columns
		// stays 4. With 9 files, ratio 1 and 3 columns, the result is 3 * 1 / 3 = 1, which is
		// accepted. If no candidate divides evenly, both stay 0, the result is NaN, and the test
		// below fails before its modulo runs.
		double column_aspect = (double)(the_rows * ContactSheet.aspectRatio) / (double)the_cols;

		if (column_aspect > 0.9 && column_aspect < 1.2 && fileCount % the_cols == 0) {
			columns = the_cols;
			rows = the_rows;
		}

		System.out.println("PX=" + width);
		System.out.println("PY=" + height);

		// The chosen column and row counts are shown in the window and repainted at once.
		MainFrame.cellWidthField.setText(columns + "");
		MainFrame.cellWidthField.paintImmediately(MainFrame.cellWidthField.getVisibleRect());
		MainFrame.cellHeightField.setText(rows + "");
		MainFrame.cellHeightField.paintImmediately(MainFrame.cellHeightField.getVisibleRect());

		return columns;
	}

	/**
	 * Reads the JPEG metadata and scans every tag of every directory. For each tag whose text
	 * starts with "[Exif] Orientation", it keeps what follows the first 21 characters, the length
	 * of that prefix plus " - ". The last match wins, and the result is "" if there is none. The
	 * result is also stored in the static orientation field. Files the reader cannot parse throw
	 * JpegProcessingException, which run ignores.
	 */
	private static String readOrientation(String f) throws JpegProcessingException {
		orientation = "";
		File file =  new File(f);
		Metadata m = JpegMetadataReader.readMetadata(file);
		Iterator i = m.getDirectoryIterator();
		while (i.hasNext()) {
			Directory d1 = (Directory) i.next();
			Iterator j = d1.getTagIterator();
			String s0 = "[Exif] Orientation";
			while (j.hasNext()) {
				Tag t = (Tag) j.next();
				String s = t.toString();
				if (s.startsWith(s0)){
					orientation = t.toString().substring(21);
				}
			}
		}
		return orientation;
	}

	/**
	 * Blocks until the image has loaded. If the wait is interrupted, the size may still be
	 * unknown, which the image reports as -1.
	 */
	private static Dimension getImageSize(Image i) {
		MediaTracker tracker = new MediaTracker( MainFrame.canvasPanel );
		tracker.addImage(i, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {}
		return new Dimension(i.getWidth(null), i.getHeight(null));
	}

	/**
	 * Draws the static thumbnail into the cell at column lmcn1, row lmcn2, with a border and an
	 * optional file name caption. It then clears thumbnail. Nothing is drawn when thumbnail is
	 * null. Caption font size is 5% of the cell width, but it stays 0 once the cell is 4000 or
	 * more pixels wide.
	 */
	private void drawThumbnail(Graphics g, String imageFile, int lmcn1,	int lmcn2,	int remainderX,	int remainderY) {
		File file = new File(imageFile);
		new ContactSheet();
		// Points the shared graphics at g, which stringWidth2 then measures with.
		graphics = g;
		int size = 0; 
		int size2 = cellWidth * 5 / 100;
		if (size2 < 200) {
			size = size2;
		}
		Font font = new Font("Serif", Font.PLAIN, size);
		graphics.setFont(font);

		String fileName = file.getName();
		int fontWidth = ContactSheet.stringWidth2(fileName, font);

		int xAmari = remainderX / 2;
		int yAmari = remainderY / 2;
		if (thumbnail != null) {

			// Wide image: fit it to the cell width minus both margins, then, if it is taller than
			// 85% of the cell, fit that height instead. For a 300 x 200 cell with a margin of 15
			// and a 400 x 300 thumbnail, 270 x 202 exceeds 170, so it becomes 226 x 170.
			if (thumbnail.getWidth() > thumbnail.getHeight()) {
				int aspect = cellWidth - (cellMarginX << 1);
				int stringLength = fileName.length();
				if (fontWidth > cellWidth) {
					// Keeps 80% of the characters that would fit in proportion: 40 characters
					// measuring 600 in a 300-wide cell keep (40 * 300 / 600) * 8 / 10 = 16.
					fileName = fileName.substring(0, ((stringLength * cellWidth / fontWidth) << 3) / 10);
					fontWidth = ContactSheet.stringWidth2(fileName, font);
				}

				int h = thumbnail.getHeight() * aspect / thumbnail.getWidth();
				int w = aspect;
				int h2 = h;
				if (h > (cellHeight * 85 / 100)) {
					h2 = (cellHeight * 85 / 100);
					w = thumbnail.getWidth() * h2 / thumbnail.getHeight();
				}
				if (w < aspect) {
					aspect = w;
					h = h2;
				}
				int captionsubt = 0;
				// With captions at the bottom, the image is pushed down so its bottom sits one
				// margin plus 1.4 font heights above the cell bottom.
				if (captionSide.equals("DOWN")){
					captionsubt = cellHeight - cellMarginY - h  - font.getSize() * 14 / 10;
				}
				// hosei centres the image in the cell. The x position also adds half the
				// horizontal remainder plus that half divided by columns. The y position adds the
				// title band, the top margin and half the vertical remainder.
				int hosei = (cellWidth - aspect) / 2;
				int lm1 = (cellWidth * lmcn1) + hosei  + xAmari - 1     + xAmari / columns;
				int lm2 = (cellHeight * lmcn2) + titleHeight + cellMarginY + yAmari + 1;

				graphics.setColor(borderColor);
				graphics.drawRect(lm1 - 1, lm2 -1 + captionsubt, aspect + 1, h + 1);

				graphics.drawImage(thumbnail, lm1, lm2 + captionsubt, aspect, h, this);

			} else {

				// Tall image: target 85% of the cell height when captions are shown, otherwise the
				// cell height minus both margins. In this branch h holds the drawn width.
				int h1 = 0;
				if (showFilename.equals("ON")) {
					h1 = (cellHeight * 85 / 100);
					int stringLength = fileName.length();
					if (fontWidth > cellWidth) {
						fileName = fileName.substring(0, ((stringLength * cellWidth / fontWidth) << 3) / 10);
						fontWidth = ContactSheet.stringWidth2(fileName, font);
					}
				} else {
					h1 = cellHeight - (cellMarginY << 1);
				}

				int h = thumbnail.getWidth() * h1 / thumbnail.getHeight();
				int w = h;
				int h2 = h1;
				// If the width would reach the cell width minus margins, the width is fixed there
				// and the height is recomputed; the smaller height is then kept.
				if (h >= cellWidth - (cellMarginX << 1)) {
					w = cellWidth - (cellMarginX << 1);
					h2 = thumbnail.getHeight() * w / thumbnail.getWidth();
				}

				if (h2 < h1) {
					h = w;
					h1 = h2;
				}
				int captionsubt = 0;
				if (captionSide.equals("DOWN")) {
					captionsubt = cellHeight - cellMarginY - h1 - font.getSize() * 14 / 10;
				}

				int hosei = (cellWidth - h) / 2;

				int lm1 = (cellWidth * lmcn1) + hosei + xAmari - 1 + xAmari / columns;
				int lm2 = (cellHeight * lmcn2) + titleHeight + cellMarginY + yAmari + 1;

				graphics.setColor(borderColor);
				graphics.drawRect(lm1 - 1, lm2 - 1 + captionsubt, h + 1, h1 + 1);
				graphics.drawImage(thumbnail, lm1, lm2 + captionsubt, h, h1, this);

			}
			// The caption block below still runs, because the null test was made before this line.
			thumbnail = null;
			System.gc();   

			if (showFilename.equals("ON")) {
				graphics.setColor(filenameColor);
				if (extendedName.equals("ON")) {
					// Caption is centred in the cell, with its baseline a sixth of the font size
					// above the cell bottom.
					graphics.drawString(
							fileName,
							(cellWidth * lmcn1) + ((cellWidth - fontWidth) / 2) + xAmari,
							(cellHeight * (lmcn2 + 1)) + titleHeight + yAmari - size / 6);
				} else {
					// The short name is the text before the first dot, so "a.b.jpg" shows as "a".
					String[] shortFileName = fileName.split("\\.");
					String shortName = shortFileName[0].toString(); 
					fontWidth = ContactSheet.stringWidth2(shortName, font);

					graphics.drawString(
							shortName,
							(cellWidth * lmcn1) + ((cellWidth - fontWidth) / 2) + xAmari,
							(cellHeight * (lmcn2 + 1)) + titleHeight + yAmari - size / 6);
				}
			}
		}
	}

	/**
	 * Colour is set in any case, but lines are drawn only when showGrid is ON. Horizontal lines
	 * fall every cellHeight from 0 through gridHeight, for example at 0, 266, 532 and 798 for an
	 * 800 grid. Vertical lines fall every cellWidth and run from the top of the grid to the last
	 * horizontal line. Both are shifted by half the remainders, and grids over 2000 pixels get
	 * each line doubled.
	 */
	private static void drawGrid(int remainderX, int remainderY) {
		graphics.setColor(gridColor);
		int xAmari = remainderX / 2;
		int yAmari = remainderY / 2;
		if (showGrid.equals("ON")) {
			int yposition = 0; 
			for (int y = 0; y <= gridHeight; y++) {
				if (y % cellHeight == 0) {
					graphics.drawLine(0 - 1 + xAmari, y + titleHeight + yAmari, sheetWidth - xAmari - 1, y + titleHeight + yAmari);
					if (gridHeight > 2000){
						graphics.drawLine(0 - 1 + xAmari, (y + titleHeight + yAmari + 1), sheetWidth - xAmari - 1, y + titleHeight + yAmari + 1);
					}
					yposition = y;
				}
			}
			int gridBottom = yposition + titleHeight;
			for (int x = 0; x < gridWidth; x++) {
				if ((x % cellWidth) == 0) {
					graphics.drawLine(x + xAmari - 1, titleHeight + yAmari, x + xAmari - 1, gridBottom + yAmari);
					if (gridWidth > 2000) {
						graphics.drawLine(x - 2 + xAmari, titleHeight + yAmari, x - 2 + xAmari, gridBottom + yAmari);
					}
				}
			}
		}
	}

	/**
	 * Side effect: leaves font set on the shared graphics, so callers that draw afterwards get
	 * this font unless they set another.
	 */
	private static int stringWidth2(String string, Font font) {
		graphics.setFont(font);
		FontMetrics metrics = graphics.getFontMetrics();
		return (int)metrics.stringWidth(string);
	}

	/**
	 * Takes two cell numbers counted from 1, redraws both cells from files, shows the panel and
	 * pauses 100 ms. It then swaps the two paths in drawnFiles and asks whether to save now. Only
	 * the upper limit of each number is checked here.
	 */
	public static void swapEntries(int fileNumber1, int fileNumber2, int offsetX, int offsetY) {
		if ((fileNumber1 <= MainFrame.fileList.size()) && (fileNumber2 <= MainFrame.fileList.size())) {
			ContactSheet.drawFileCell(fileNumber1, offsetX, offsetY);
			ContactSheet.drawFileCell(fileNumber2, offsetX, offsetY);

			MainFrame.canvasPanel.paintImmediately(MainFrame.canvasPanel.getVisibleRect());

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}

			String file1 = drawnFiles.get(fileNumber1 - 1).toString();
			String file2 = drawnFiles.get(fileNumber2 - 1).toString();
			// Remove-then-insert at the same index swaps in place: [a, b, c] with cells 1 and 3
			// becomes [c, b, c] and then [c, b, a].
			drawnFiles.remove(fileNumber1 - 1);
			drawnFiles.add( fileNumber1 - 1, file2 );
			drawnFiles.remove(fileNumber2 - 1);
			drawnFiles.add( fileNumber2 - 1, file1 );

			// Yes saves at once; the swap stays unsaved until that save succeeds.
			ContactSheet.unsaved = true;
			int reply = JOptionPane.showConfirmDialog(null, 
					"直ぐに[はい]　または　終了時[いいえ]　保存しますか",
					"直ぐに/終了時", JOptionPane.YES_NO_OPTION);
			if (reply == JOptionPane.YES_OPTION) {
				try {
					MainFrame.progressBar.setString("ただ今、保存中です");
					MainFrame.progressBar.setStringPainted(true);
					MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
					MainFrame.mainPanel.paintImmediately(MainFrame.mainPanel.getVisibleRect());

					ContactSheet.saveSheet();
					ContactSheet.unsaved = false;

					new Color( 204, 255, 255 );
					// Builds the saved path from the save folder and output name only to show it
					// in the progress bar.
					String dir = CatalogSettingsFrame.getSaveDirectory().toString();
					String fullFileName = dir + fileSeparator + MainFrame.outputNameField.getText();
					MainFrame.progressBar.setString("[ " + fullFileName + " ] に保存しました");
					MainFrame.progressBar.setStringPainted(true);
					MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
					MainFrame.mainPanel.paintImmediately(MainFrame.mainPanel.getVisibleRect());
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Redraws one cell, counted from 1, from its cached thumbnail in tempDir. It erases the cell
	 * with the background colour, draws the image, border and caption, then redraws the whole grid
	 * and the optional outer frame. The offset arguments are halved as margins and passed whole to
	 * drawGrid. An IOException, such as a missing cache file, leaves the sheet untouched.
	 */
	public static void drawFileCell(final int index, final int offsetX, final int offsetY) {
		int lmcn1;
		int lmcn2;
		int xAmari = offsetX / 2;
		int yAmari = offsetY / 2;
		try {
			String sFile = files.get(index - 1).toString();
			String fileName = new File(sFile).getName();
			File imageFile = new File( tempDir.getAbsolutePath() + File.separator + fileName + ".jpg");
			BufferedImage imb = ImageIO.read(imageFile);

			// Row = (index - 1) / columns and column = (index - 1) % columns; index 7 with 4
			// columns is row 1, column 2.
			if (index <= columns) {
				lmcn2 = 0;
				lmcn1 = index - 1;
			} else {
				lmcn2 = (index - 1) / columns;
				lmcn1 = (index - 1) % columns;
			}

			// Caption font is 5% of the cell width, capped at 80, so a cell 2000 wide gets 80.
			int s = cellWidth * 5 / 100;
			if (s < 80) {
				s = cellWidth * 5 / 100;
			} else {
				s = 80;
			}

			Font f1 = new Font("Serif", Font.PLAIN, s);
			int fontWidth = ContactSheet.stringWidth2(fileName, f1);


			if (imb.getWidth() > imb.getHeight()) {
				int aspect = cellWidth - (cellMarginX << 1);

				int h = imb.getHeight() * aspect / imb.getWidth();
				int w = aspect;
				int h2 = h;
				if (h > (cellHeight * 85 / 100)) {
					h2 = (cellHeight * 85 / 100);
					w = imb.getWidth() * h2 / imb.getHeight();
				}

				if (w < aspect) {
					aspect = w;
					h = h2;
				}

				int captionsubt = 0;
				if (captionSide.equals("DOWN")) {
					captionsubt = cellHeight - cellMarginY - h  - f1.getSize() * 14 / 10;
				}

				int hosei = (cellWidth - aspect) / 2;

				int lm1 = (cellWidth * lmcn1) + hosei + xAmari - 1 + xAmari / columns;
				int lm2 = (cellHeight * lmcn2) + titleHeight + cellMarginY + yAmari + 1;

				int stringLength = fileName.length();
				if (fontWidth > cellWidth) {
					// Unlike drawThumbnail, this keeps the full proportional length without the
					// 80% cut.
					fileName = fileName.substring(0, ((stringLength * cellWidth / fontWidth)));
					fontWidth = ContactSheet.stringWidth2(fileName, f1);
				}

				// Filling the cell first erases whatever was drawn there before.
				graphics.setColor(backColor);
				graphics.fillRect((cellWidth * lmcn1) + xAmari, (cellHeight * lmcn2) + titleHeight + yAmari, cellWidth, cellHeight);

				graphics.setColor(borderColor);
				graphics.drawRect(lm1 - 1, lm2 - 1 + captionsubt, aspect + 1, h + 1);

				graphics.drawImage(imb, lm1, lm2 + captionsubt, aspect, h, MainFrame.canvasPanel);

				if (showFilename.equals("ON")) {
					graphics.setColor(filenameColor);
					if (extendedName.equals("ON")) {
						graphics.drawString(
							fileName, 
							cellWidth * lmcn1 + ((cellWidth - fontWidth) / 2) + xAmari,
							cellHeight * (lmcn2 + 1) + titleHeight + yAmari - s / 6);
					} else {
						String[] shortFileName = fileName.split("\\.");
						String shortName = shortFileName[0].toString(); 
						fontWidth = ContactSheet.stringWidth2(shortName, f1);
						graphics.drawString(
								shortName,
								cellWidth * lmcn1 + ((cellWidth - fontWidth) / 2) + xAmari,
								cellHeight * (lmcn2 + 1) + titleHeight + yAmari - s / 6);
					}
				}
			} else {

				int h1 = 0;
				if (showFilename.equals("ON")) {
					h1 = (cellHeight * 85 / 100);
					int stringLength = fileName.length();
					if (fontWidth > cellWidth) {
						fileName = fileName.substring(0, ((stringLength * cellWidth / fontWidth)));
						fontWidth = ContactSheet.stringWidth2(fileName, f1);
					}
				} else {
					h1 = cellHeight - (cellMarginY << 1);
				}

				int h = imb.getWidth() * h1 / imb.getHeight();
				int w = h;
				int h2 = h1;

				if (h >= cellWidth - (cellMarginX << 1)) {
					w = cellWidth - (cellMarginX << 1);
					h2 = imb.getHeight() * w / imb.getWidth();
				}

				if (h2 < h1) {
					h = w;
					h1 = h2;
				}

				int captionsubt = 0;
				if (captionSide.equals("DOWN")){
					captionsubt = cellHeight - cellMarginY - h1  - f1.getSize() * 14 / 10;
				}
				// This placement adds the margin after halving, so with cellWidth 300, an image
				// 200 wide and a margin of 15, the image starts 57 pixels into the cell rather
				// than 50.
				int hosei = (cellWidth - h -  cellMarginX) / 2; 
				int lm1 = (cellWidth * lmcn1) + cellMarginX + hosei + xAmari - 1 + xAmari / columns;
				int lm2 = (cellHeight * lmcn2) + titleHeight + cellMarginY + yAmari + 1;

				graphics.setColor(backColor);
				graphics.fillRect(cellWidth * lmcn1 + xAmari, cellHeight * lmcn2 + titleHeight + yAmari, cellWidth, cellHeight);
				graphics.setColor(borderColor);
				graphics.drawRect(lm1 - 1, lm2 - 1 + captionsubt, h + 1, h1 + 1);
				graphics.drawImage(imb, lm1, lm2 + captionsubt, h, h1, MainFrame.canvasPanel);

				if (showFilename.equals("ON")) {
					graphics.setColor(filenameColor);
					if (extendedName.equals("ON")) {
						graphics.drawString(
							fileName,
							cellWidth * lmcn1 + ((cellWidth - fontWidth) / 2) + xAmari,
							cellHeight * (lmcn2 + 1) + titleHeight + yAmari - s / 6
						);
					} else {
						String[] shortFileName = fileName.split("\\.");
						String shortName = shortFileName[0].toString(); 
						fontWidth = ContactSheet.stringWidth2(shortName, f1);

						graphics.drawString(
								shortName,
								cellWidth * lmcn1 + ((cellWidth - fontWidth) / 2) + xAmari,
								cellHeight * (lmcn2 + 1) + titleHeight + yAmari - s / 6
						);
					}
				}
			}

			// The fill above covered the grid lines of this cell, so the grid is redrawn in full.
			ContactSheet.drawGrid(offsetX, offsetY);

			String keisenB = CatalogSettingsFrame.readColorSetting("color.sotoKeisenB");
			if (keisenB.equals("ON")) {
				graphics.setColor(gridColor);
				graphics.drawRect(0, 0, sheetWidth, sheetHeight);
				graphics.drawRect(1, 1, sheetWidth - 2, sheetHeight - 2);
				graphics.drawRect(2, 2, sheetWidth - 4, sheetHeight - 4);
				graphics.drawLine(0, sheetHeight - 3, sheetWidth, sheetHeight - 3);
			}

			MainFrame.outputNameField.getText();
			new Color( 204, 255, 255 );

			return;
		} catch (IOException ex) {
		}
	}

	/**
	 * Does nothing until run has created graphics. Otherwise it writes sheetImage to the save
	 * folder as output name plus the format from the settings, creating the folder if needed. It
	 * reports the result, optionally beeps twice, shows a modal message, saves custom preset
	 * settings, and rebuilds fileList from drawnFiles.
	 */
	public static void saveSheet() throws InterruptedException {
		if (graphics == null) {
			return; 
		}

		if( !saveDir.exists() ){
			File file = new File( saveDir.toString() );
			file.mkdirs();
		}

		fileFormat = CatalogSettingsFrame.readColorSetting("color.fileFormat");

		String saveName = MainFrame.outputNameField.getText();

		File saveFile = new File( saveDir + fileSeparator + saveName + "." + fileFormat );

		// For the listed user labels, preset indexes at or above 4, 7 or 13 get the sample text
		// drawn onto the sheet before writing. That text also stays in the preview.
		if(MainFrame.userLabel.getText().equals( "guest") && MainFrame.presetCombo.getSelectedIndex()  >= 4) {
			drawSampleText();
		} else if(MainFrame.userLabel.getText().equals( "user1") && MainFrame.presetCombo.getSelectedIndex()  >= 7) {
			drawSampleText();
		} else if(MainFrame.userLabel.getText().equals( "user2") && MainFrame.presetCombo.getSelectedIndex()  >= 13) {
			drawSampleText();
		} else if(MainFrame.userLabel.getText().equals( "user3")) {
			MainFrame.presetCombo.getSelectedIndex();
		}

		boolean imageWriter = false;

		try {
			// ImageIO.write returns false when no writer matches the format name; any exception is
			// printed and also counts as a failure.
			imageWriter = ImageIO.write( sheetImage, fileFormat, saveFile );
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String msg = "";
		String shortmsg = "保存しました。";

		// On success, the dialog reports the error count only on the first save, when savedCount
		// is still 0: with 2 errors the first save says so and later saves show the plain message.
		if (imageWriter == true) {
			msg	= "[  " + saveFile + "   ] に保存しました";
			String shortmsg2    = "保存しました。";
			if (savedCount == 0) {
				shortmsg2 = errorCount + "つのエラーファイルがあります、スキップしました。";
			} 
			if (errorCount > 0) {
				shortmsg = shortmsg2;
			}
			savedCount++;
		} else {
			shortmsg = "[ " + saveFile + " ]の保存に失敗しました";
			MainFrame.progressBar.setString(shortmsg);
			MainFrame.progressBar.setStringPainted(true);
			MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
		}

		if (imageWriter == true && fileFormat.equals("jpg")) {
			try {
				// JFIF header: version 1.02, density in dots per inch
				RandomAccessFile file = new RandomAccessFile( saveFile, "rw" );
				// The offsets assume SOI followed by the JFIF APP0 segment: minor version at 12,
				// units at 13, and X and Y density at 14 and 16. Each density is written as a
				// big-endian 16-bit value.
				file.seek( 0x0c );
				file.write( 0x02 );
				file.seek( 0x0d );
				file.write( 0x01 );
				file.seek( 0x0e );
				file.writeShort( scale );
				file.seek( 0x10 );
				file.writeShort( scale );
				file.close();
				MainFrame.progressBar.setString(msg);
				MainFrame.progressBar.setStringPainted(true);
				MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
			} catch ( IOException e ) {
				MainFrame.progressBar.setString("[ " + saveFile + " ]の保存に失敗しました");
				MainFrame.progressBar.setStringPainted(true);
				MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
			} 
		} else if (imageWriter == true && fileFormat.equals("png")) {
			MainFrame.progressBar.setString(msg);
			MainFrame.progressBar.setStringPainted(true);
			MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
		} else {
			MainFrame.progressBar.setString("[ " + saveFile + " ]の保存に失敗しました");
			MainFrame.progressBar.setStringPainted(true);
			MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
		}

		// The 800 ms pause between beeps is why this method declares InterruptedException.
		String beepFlg = CatalogSettingsFrame.readColorSetting( "color.beepB" );
		if( beepFlg.equals("ON") ){
			Toolkit.getDefaultToolkit().beep();
			Thread.sleep(800);
			Toolkit.getDefaultToolkit().beep();
		}

		JOptionPane.showMessageDialog(MainFrame.canvasPanel, shortmsg);

		// Custom presets are saved alongside each sheet save.
		if (MainFrame.presetCombo.getSelectedItem().equals("カスタム")) {
			CatalogSettingsFrame.saveCustomSettings();
		}

		// fileList is rebuilt from drawnFiles. Files that could not be drawn drop out, and the
		// order follows the cells on the sheet. This also refills files, which is the same list.
		// A cancel or a clear has put a new, empty list in its place: that one stays empty.
		if (MainFrame.fileList == files) {
			MainFrame.fileList.clear();
			for (int i = 0; i < drawnFiles.size(); i++) {
				MainFrame.fileList.add( i, drawnFiles.get(i).toString() );
			}
		}

		System.gc();
	}

	/**
	 * Scales sheetImage into the panel, keeping its proportions. A wide sheet takes the full panel
	 * width and is centred vertically. If that height leaves less than one pixel spare, both sides
	 * are scaled to the panel height and centred. For an 800 x 600 panel and a 1202 x 802 sheet,
	 * the preview is 800 x 533 with offsetY 33. Tall sheets are handled the same way with the axes
	 * swapped.
	 */
	@Override
	public final void paint(Graphics g) {
		Dimension dim = MainFrame.canvasPanel.getSize();
		double w2 = dim.getWidth();
		double h2 = dim.getHeight();

		int PX = (int) w2;
		int PY = (int) h2;

		if (sourceWidth > sourceHeight) {
			PX = (int) w2;
			PY = PX * sourceHeight / sourceWidth;
			offsetY = (int) ((h2 - PY) / 2);
			offsetX = 0;

			if (h2  - PY < 1.0) {
				PX = (int) (PX * h2 / PY);
				PY = (int) (PY * h2 / PY);

				offsetY = (int) ((h2 - PY) / 2);
				offsetX = (int) ((w2 - PX) / 2);
			}
		} else {
			PY = (int) h2;
			PX = PY * sourceWidth / sourceHeight;
			offsetX = (int) ((w2 - PX) / 2);
			offsetY = 0;

			if (w2 - PX < 1.0) {
				PY = (int) (PY * w2 / PX);
				PX = (int) (PX *  w2 / PX);

				offsetX = (int) ((w2 - PX) / 2);
				offsetY = (int) ((h2 - PY) / 2);
			}
		}

		g.drawImage( sheetImage, offsetX, offsetY, PX, PY, this );
	}

	@Override
	public final void run() { 
		// files and MainFrame.fileList become the same list; totalFiles is its size at the start
		// of this run.
		totalFiles = (files = MainFrame.fileList).size();
		System.out.println( "sl:curFile=" + homeDir);

		// An empty list clears the sheet, re-enables the controls and ends the run.
		if (files.size() == 0) {
			MainFrame.progressBar.setString("データがありません");
			MainFrame.progressBar.setStringPainted(true);

			MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
			sheetImage = null;
			System.gc();
			MainFrame.enableControls();
			return;
		}

		String widthPixel = MainFrame.widthPxlValue.getText();
		String heightPixel = MainFrame.heightPxlValue.getText();

		files.size();

		drawnFiles.clear();

		System.gc();

		Properties properties = new Properties();
		try {
			InputStream is = new FileInputStream(colorPropsPath);
			properties.loadFromXML(is);
			is.close();
		} catch (IOException ex) {}

		new CatalogSettingsFrame();
		// Colours arrive as colon-separated strings in the settings map; the flags are plain
		// strings compared with "ON" later.
		Map cc = CatalogSettingsFrame.getColorSettingsMap();

		gridColor   = CatalogSettingsFrame.parseColorString((String) cc.get("cel_KeisenC"), ":");
		titleColor  = CatalogSettingsFrame.parseColorString((String) cc.get("titleC"), ":");
		dateColor	= CatalogSettingsFrame.parseColorString((String) cc.get("dateC"), ":");
		nameColor	= CatalogSettingsFrame.parseColorString((String) cc.get("shameiC"), ":");
		commentColor = CatalogSettingsFrame.parseColorString((String) cc.get("commentC"), ":");
		backColor = CatalogSettingsFrame.parseColorString((String) cc.get("backC"), ":");
		borderColor	= CatalogSettingsFrame.parseColorString((String) cc.get("backC_2"), ":");
		filenameColor = CatalogSettingsFrame.parseColorString((String) cc.get("filenameC"), ":");

		showFilename = (String) cc.get("filenameB");
		cellSpaceFlag = (String) cc.get("cel_spaceB");
		showGrid = (String) cc.get("keisenB");
		cc.get("titleAB");
		cc.get("footAB");
		extendedName = (String) cc.get("kakuchou");
		useExif = (String) cc.get("ExifOrient");
		captionSide  = (String) cc.get("updownSide");
		cc.get("saveD");
		fileFormat  = (String) cc.get("fileFormat");

		// If the stored save folder is missing, the user picks one and it is written back to the
		// settings.
		saveDir = CatalogSettingsFrame.getSaveDirectory();
		if ( !saveDir.exists() ) {
			saveDir = CatalogSettingsFrame.chooseSaveFolder();
			CatalogSettingsFrame.saveColorsQuietly();
		}

		tempDir.mkdir();
		// Reset so that the drawing block further down runs on every run.
		passCount = 0;

		widthPixel = widthPixel.trim();
		heightPixel = heightPixel.trim();

		// An empty size (shown as 0), or a size or dpi that is not a whole number, ends the run
		// here with the controls enabled again.
		String dpi = MainFrame.dpiCombo.getSelectedItem().toString();
		if (!widthPixel.matches("[1-9][0-9]*") || !heightPixel.matches("[1-9][0-9]*") || !dpi.matches("[1-9][0-9]*")) {
			MainFrame.enableControls();
			MainFrame.progressBar.setString("有効なデータがありません");
			MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
			return;
		}
		// Two pixels are added to the entered size.
		sheetWidth  = (int)(new Integer(widthPixel)).intValue() + 2;
		// Two pixels are added to each side of the entered size.
		sheetHeight = (int)(new Integer(heightPixel)).intValue() + 2;
		scale = new Integer(dpi);
		// Title is 8% of the sheet height and footer 6%, each scaled by dpi / 360 after the
		// percentage is floored. A sheet 802 high at 360 dpi gives 64 and 48; at 180 dpi it gives
		// 32 and 24. The flags below zero either band, and any combination not listed zeroes both.
		titleHeight = (sheetHeight << 3) / 100 * scale / 360;
		footHeight  = (sheetHeight * 6)  / 100 * scale / 360;

		gridWidth  = sheetWidth;
		String titleFlg  = CatalogSettingsFrame.readColorSetting( "color.titleAB");
		String footFlg  = CatalogSettingsFrame.readColorSetting( "color.footAB");
		if (titleFlg.equals("ON") && footFlg.equals("ON")) {
			titleHeight = (sheetHeight << 3) / 100 * scale / 360;
			footHeight  = (sheetHeight * 6)  / 100 * scale / 360;
		} else if (titleFlg.equals("ON") && footFlg.equals("OFF")) {
			titleHeight = (sheetHeight << 3) / 100 * scale / 360;
			footHeight  = 0;
		} else if (titleFlg.equals("OFF") && footFlg.equals("ON")) {
			titleHeight = 0;
			footHeight  = (sheetHeight * 6)  / 100 * scale / 360;
		} else  {
			titleHeight = 0;
			footHeight  = 0;
		}

		gridHeight = sheetHeight - titleHeight - footHeight;

		MainFrame.widthPxlValue.setText(widthPixel);
		MainFrame.heightPxlValue.setText(heightPixel);

		sheetImage = new BufferedImage(sheetWidth, sheetHeight, BufferedImage.TYPE_INT_RGB);
		sourceWidth = sheetImage.getWidth();
		sourceHeight = sheetImage.getHeight();
		graphics = sheetImage.createGraphics();
		graphics.setColor(backColor); 
		graphics.fillRect(0, 0, sheetWidth, sheetHeight);

		fileCount = totalFiles; 
		// computeColumns also sets rows, which is then recomputed here as fileCount / columns,
		// rounded up.
		columns = computeColumns(totalFiles, gridWidth, gridHeight);

		if (fileCount % columns > 0) {
			rows = (int) fileCount / columns + 1;
		} else {
			rows = (int) fileCount / columns;
		}

		// Integer division runs before ceil, so cell sizes are floored: 1202 / 4 gives 300,
		// leaving a remainder of 2.
		cellWidth  = (int)Math.ceil(gridWidth / columns);
		cellHeight = (int)Math.ceil(gridHeight / rows);


		MainFrame.heightPxlHint.setText(cellWidth + "");
		MainFrame.widthPxlHint.setText(cellHeight + "");

		cellSpaceFlag = CatalogSettingsFrame.readColorSetting("color.cel_spaceB");
		// With cell spacing ON, margins are 5% of the cell; otherwise they are a fixed 4 pixels.
		if (cellSpaceFlag.equals("ON")) {
			cellMarginX = cellWidth  / 20;
			cellMarginY = cellHeight / 20;
		} else {
			cellMarginX = 4;
			cellMarginY = 4;
		}

		remainderX = (gridWidth - (cellWidth * columns));
		remainderY = (gridHeight - (cellHeight * rows));


		if (cellWidth >= cellHeight) {
			maxSize = cellWidth * 14 / 10;
		} else {
			maxSize = cellHeight * 14 / 10;
		}

		int i1 = 0;
		int i2 = 0;
		// Title text is 48% of the title band in bold italic, and the output name and author are
		// 35%. The footer comment uses whichever font was set last: f4 when the title was drawn,
		// f1 otherwise.
		Font f1 = new Font("Serif", Font.BOLD | Font.ITALIC, titleHeight * 48 / 100);
		Font f2 = new Font("Serif", Font.PLAIN, titleHeight * 35 / 100);
		new Font("Serif", Font.PLAIN, titleHeight * 80 / 100);
		Font f4 = new Font("Serif", Font.PLAIN, titleHeight * 35 / 100);

		graphics.setFont(f1); 
		graphics.setColor(titleColor);

		if (titleFlg.equals("ON")) {
			String title   = MainFrame.titleField.getText();
			int stringWidth = ContactSheet.stringWidth2(title, f1);
			// Title is centred, with its baseline half the title band, scaled by dpi, above the
			// band's bottom: 32 for a 64-pixel band at 360 dpi.
			graphics.drawString( title, (sheetWidth - stringWidth) / 2, titleHeight - titleHeight * 50 / 100 * scale / 360);

			graphics.setColor(dateColor);
			graphics.setFont(f2);
			String outputname = MainFrame.outputNameField.getText();
			int i3 = outputname.length();
			// The output name is cut to 14 characters and right-aligned 40 pixels from the edge;
			// the author is cut to 30 and drawn at x = 30.
			if (i3 > 14) {
				outputname = outputname.substring(0, 14); 
			}
			stringWidth = ContactSheet.stringWidth2(outputname, f2);

			graphics.drawString(outputname, sheetWidth - stringWidth - 40, titleHeight - (15 * scale / 360));
			graphics.setFont(f4);
			graphics.setColor(nameColor);
			String author = MainFrame.authorField.getText();
			i3 = author.length();
			if (i3 > 30) {
				author = author.substring(0, 30);
			}

			graphics.drawString(author, 30, titleHeight - (15 * scale / 360));
		}


		if (footFlg.equals("ON")) {
			graphics.setColor(commentColor);
			String comment = MainFrame.commentField.getText();
			int i3 = comment.length();
			// The footer comment is cut to 80 characters, with its baseline 35% of the footer
			// height above the sheet bottom.
			if (i3 > 80) {
				comment = comment.substring(0, 80);
			}

			graphics.drawString(comment, 20, sheetHeight - (footHeight * 35 / 100));
		}

		MainFrame.progressBar.setMaximum(0);
		MainFrame.progressBar.setMaximum(files.size());
		MainFrame.progressBar.setStringPainted(true);
		Font f = new Font("Serif", Font.PLAIN, 12);
		MainFrame.progressBar.setFont(f);

		if (passCount == 0) {
			// Adding the label puts the preview in the panel so each repaint shows progress.
			MainFrame.canvasPanel.add(this);

			// i2 is the next column and currProgress the number of filled cells, so the row is
			// currProgress / columns. A file that yields no thumbnail takes both back by one, so
			// the next file gets that cell. With 4 columns, if the fifth file fails, the sixth is
			// drawn at column 0, row 1. A path that is neither cached nor an existing file leaves
			// both unchanged.
			i2 = 0;
			int currProgress = 0;
			drawnFiles.clear();

			for(i1 = 0; i1 < MainFrame.fileList.size(); i1++) {
				String file = MainFrame.fileList.get(i1).toString();
				String fileleft = new File(file).getName();
				File file1 = new File(file);
				String shortPath = MainFrame.tempDir + File.separator + fileleft + ".jpg";
				File shortFile = new File(shortPath);
				if (file1.exists()) { 
					System.out.println("file1=" + file1); }

				// A cached thumbnail is reused without reading the source. The cache key is the
				// file name alone, so same-named files from different folders share one entry.
				if (shortFile.exists()) { 
					System.out.println("shortFile=" + shortFile);

					if (columns == i2) {
						i2 = 0;
					}
					int i3 = (int) Math.ceil (currProgress / columns);

					// ImageIO.read returns null when no reader fits, which skips the cell without
					// counting an error.
					try {
						thumbnail = ImageIO.read(new File(shortPath));
					} catch (Exception ex) {
						LogWriter.logInvalid(shortPath);
						Toolkit.getDefaultToolkit().beep(); errorCount++;
						thumbnail = null;
						System.gc();
					}

					if (thumbnail != null) {
						drawThumbnail(graphics, file, i2, i3, remainderX, remainderY);
						drawnFiles.add(file);
					} else {
						i2--;
						currProgress--;
					}

					currProgress++;
					i2++;


					// The percentage counts filled cells against all files: with 10 files, 3 cells
					// filled after the fourth file shows 30 %.
					MainFrame.progressBar.setString(((currProgress * 100)  / files.size()) + " %" 
							+  "  [ " + (i1 + 1) + " / " + files.size() + " ]"
							+ " " + fileleft );

					MainFrame.progressBar.setValue(i1 + 1);

					if (MainFrame.progressBar.getValue() == 0) {
						MainFrame.progressBar.setValue(0);
						MainFrame.progressBar.setString("");
					}

				} else if (file1.isFile()) {

					// Only the eight listed extensions, compared in lower case, are converted;
					// other files take no cell.
					String fileExt =file.substring(file.lastIndexOf(".") + 1, file.length()).toLowerCase();
					if (fileExt.equals("jpg")||fileExt.equals("jpeg")
						||fileExt.equals("tiff")||fileExt.equals("tif")||fileExt.equals("psd")
						||fileExt.equals("bmp")||fileExt.equals("png")||fileExt.equals("gif")) 
					{

						if (columns == i2) {
							i2 = 0;
						}
						int i3 = (int) Math.ceil(currProgress / columns);
						final String filename = file;
						orientation = "";
						// EXIF orientation is read only when ExifOrient is ON; a read failure
						// leaves it as "".
						if (useExif.equals("ON")) {
							try {
								orientation = readOrientation(filename);
							} catch (JpegProcessingException e) {} 
						}
						try {
							int i4 = file.lastIndexOf(".");
							String filename2 = new File(file).getName();
							String extname = file.substring((i4 + 1), file.length()).toLowerCase();
							String temppath = tempDir + File.separator + filename2 + ".jpg";
							if (extname.equals("jpg") || 
								extname.equals("jpeg") ||
								extname.equals("bmp")  ||
								extname.equals("png") ||
								extname.equals("psd") ||
								extname.equals("tif") ||
								extname.equals("tiff") ||
								extname.equals("gif")   ) {

								Image image = Jimi.getImage(file);
								Dimension dim = getImageSize(image);
								File scaled = new File(temppath);
								// A width at or over max fixes the width and any other image over
								// max fixes the height. With max 420, 3000 x 2000 becomes 420 x
								// 280, but 2000 x 3000 also becomes 420 wide and 630 tall.
								int max = maxSize;
								if (max < 280) {
									max = 280;
								}

								int w;
								int h;
								if (dim.getWidth() >= max) {
									w = max;
									h = (int) (dim.getHeight() * max / dim.getWidth());
								} else if (dim.getHeight() > max) {
									h = max;
									w = (int) (dim.getWidth() * max / dim.getHeight());
								} else {
									w = (int) dim.getWidth();
									h = (int) dim.getHeight();
								}
								Image rescaled = image.getScaledInstance(w, h, Image.SCALE_SMOOTH);
								// Only these two orientation descriptions are rotated, by 270 and
								// 90 degrees, whatever their case and bracketed tail. Any other value
								// is written unrotated.
								if (orientation.toLowerCase().startsWith("left side, bottom")) {
									ImageRotator.rotateToJpeg(rescaled, 270, temppath);
								} else if (orientation.toLowerCase().startsWith("right side, top")) {
									ImageRotator.rotateToJpeg(rescaled, 90, temppath);
								} else {
									Jimi.putImage(rescaled, temppath);
								}

								// The cached JPEG is read back and converted into the sRGB colour
								// space of a TYPE_INT_RGB image. That copy overwrites the cache
								// and becomes the thumbnail to draw.
								thumbnail = ImageIO.read(scaled);
								converted = new BufferedImage(thumbnail.getWidth(), thumbnail.getHeight(), BufferedImage.TYPE_INT_RGB);

								ColorSpace colorSpace = converted.getColorModel().getColorSpace();
								ColorSpace colorCMYK = colorSpace;
								ColorConvertOp format_cmyk_rgb = new ColorConvertOp(colorCMYK, null);

								format_cmyk_rgb.filter(thumbnail, converted);
								ImageIO.write(converted, "jpeg", new File(temppath));
								thumbnail = converted; 
								System.gc();
							}
						} catch (Exception ex) {
							LogWriter.logInvalid(file);
							Toolkit.getDefaultToolkit().beep(); errorCount++;
							thumbnail = null;
							System.gc();
						}
						if (thumbnail != null) {
							drawThumbnail(graphics, file, i2, i3, remainderX, remainderY);
							drawnFiles.add(file);
						} else {
							i2--;
							currProgress--;
						}
					} else {
						// A file of another type takes no cell either.
						i2--;
						currProgress--;
					}

					currProgress++;
					i2++;
					MainFrame.progressBar.setString(((currProgress * 100)  / files.size()) + " %" 
							+  "  [ " + (i1 + 1) + " / " + files.size() + " ]"
							+ " " + fileleft );

					MainFrame.progressBar.setValue(i1 + 1);

					if (MainFrame.progressBar.getValue() == 0) {
						MainFrame.progressBar.setValue(0);
						MainFrame.progressBar.setString("");
					}
				}
				// Repainting after each file lets the preview fill in as the sheet is drawn.
				MainFrame.canvasPanel.repaint(); 
				System.gc();

			}
			MainFrame.progressBar.setString("");
			passCount++;

			// Outer frame drawn once all cells are in place.
			String keisenBi = CatalogSettingsFrame.readColorSetting("color.sotoKeisenB");
			if (keisenBi.equals("ON")) {
				graphics.setColor(gridColor);
				graphics.drawRect(0, 0, sheetWidth, sheetHeight);
				graphics.drawRect(1, 1, sheetWidth - 2, sheetHeight - 2);
				graphics.drawRect(2, 2, sheetWidth - 4, sheetHeight - 4);
				graphics.drawLine(0, sheetHeight - 3, sheetWidth, sheetHeight - 3);
			}

		}

		// The grid is drawn last so its lines sit on top of the thumbnails.
		drawGrid(remainderX, remainderY);

		MainFrame.outputNameField.getText();
		new Color( 204, 255, 255 );

		// The sheet is saved automatically at the end of the build; controls are re-enabled only
		// when that save is not interrupted.
		MainFrame.canvasPanel.add(this);
		MainFrame.canvasPanel.repaint();
		try {
			saveSheet();
			MainFrame.enableControls();
		} catch (InterruptedException e) {}
		System.gc();
	}
}
