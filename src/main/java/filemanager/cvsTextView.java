/*
 * Views and edits a text file one page at a time. Each page is read as pageSize bytes of CP1251
 * text, or as UTF text when the file starts with a UTF-8 byte order mark. splitLines word-wraps
 * the page to the screen width and records where each line starts, and the canvas shows
 * linesPerScreen lines from lineIndex. Scrolling past either end of a page loads the neighbouring
 * page. The left soft key opens the visible lines in a TextBox; saving moves the rest of the file
 * to fit the new length, writes the block back in the page's encoding and reloads the page.
 * loadFile has to run before painting or scrolling, since both read lines.
 */
package filemanager;

import com.siemens.mp.io.file.FileConnection;
import com.vmx.BufDataInputStream;
import com.vmx.FontWidthCache;
import com.vmx.gkcCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public class cvsTextView extends gkcCanvas implements CommandListener
{
    private int pageCount = 0;
    /**
     * For CP1251 this is a byte count per page; for UTF files the same number is passed to skipUTF
     * and readUTF.
     */
    private int pageSize = 1024; // bytes
    /**
     * -1 until loadFile sets it to 0.
     */
    private int pageIndex = -1;
    private int fileSize = 0;
    private int charOffset = 0;
    /**
     * Chooses the encoding for both reading and writing, and adds the 3 mark bytes to file
     * offsets.
     */
    private boolean hasBom = false;
    private String filePath = "";
    /**
     * -1 means nothing has been loaded, and paint then draws no text.
     */
    private int lineIndex = -1;
    private String lines[];
    /**
     * lineStarts[k] is the page-text offset where line k starts; it holds one more entry than
     * lines, so lineStarts[lines.length] marks the end of the last line.
     */
    private int lineStarts[];
    private String pageText;
    /**
     * The original text of the block being edited; its length is compared with the edited text to
     * decide how far the rest of the file moves.
     */
    private String blockText;
    private int linesPerScreen;
    public int screenWidth, screenHeight;
    public Font font;
    public FontWidthCache fontWidthCache;
    public TextBox editor;
    public Command cmdBack = new Command(main.locale.back, Command.BACK, 2);
    public Command cmdClear, cmdSave;
    /**
     * When set, the right soft key opens cvsWait once instead of returning to the file list.
     */
    public boolean waitPending;
    /**
     * Growth step for the line-offset array and initial size of the line vector.
     */
    public static int lineChunk = 30;

    public cvsTextView() {
        cmdClear = new Command(main.locale.clear, Command.SCREEN, 3);
        cmdSave = new Command(main.locale.save, Command.SCREEN, 1);
        new Command(main.locale.no, Command.BACK, 1);
        new Command(main.locale.yes, Command.SCREEN, 2);
        waitPending = false;
        lines = null;
	this.setFullScreenMode(true);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontWidthCache = new FontWidthCache(font);
        // Lines that fit between the 20-pixel header and the footer, less one; e.g. height 176
        // with a 14-pixel font gives 146 / 14 - 1 = 9.
        linesPerScreen = (screenHeight - 30) / font.getHeight() - 1;
    }


    private void loadPage(int index) {
        try {
            // The file is reopened for every page load; the stream is read forward from its start.
            BufDataInputStream in = new BufDataInputStream(2048, Connector.openInputStream("file:///" + filePath));
            int position = pageSize * index;
            if (!hasBom) {
                in.skip(position);
                int pageBytes = pageSize;
                // The last page may be short, e.g. a 2500-byte file's page 2 reads only 452 bytes.
                if (in.available() < pageSize) pageBytes = in.available();
                byte[] pageByte = new byte[pageBytes];
                in.read(pageByte, 0, pageBytes);
                pageText = TextUtil.decodeCP1251(pageByte);
            } else {
                // Skips the 3 mark bytes before the UTF page skip.
                in.skip(3);
                in.skipUTF(position);
                pageText = in.readUTF(pageSize);
            }
            in.close();
            splitLines(pageText);
            // Always resets to the first line; callers that want another line set lineIndex after
            // this call.
            lineIndex = 0;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        repaint();
    }

    public void loadFile(String path) {
        // Cleared first, so if the open or checks fail the path stays empty; loadPage is still
        // called afterwards.
        filePath = "";
        try {
            FileConnection fconn = (FileConnection) Connector.open("file:///" + path, Connector.READ);
            if ((!fconn.exists()) || (fconn.isDirectory())) {
                fconn.close();
                throw new Exception();
            }
            fileSize = (int) fconn.fileSize();
            DataInputStream dis = fconn.openDataInputStream();
            // The three reads run in order and stop at the first mismatch, so the mark is
            // recognised only as EF BB BF at the very start.
            if ((dis.available() >= 3) && (dis.read() == 0xEF) && (dis.read() == 0xBB) && (dis.read() == 0xBF))
                hasBom = true;
            else
                hasBom = false;
            dis.close();
            dis = null;
            // Ceiling division, e.g. 2500 bytes in 1024-byte pages gives 3 pages.
            pageCount = (fileSize + pageSize - 1) / pageSize;
            pageIndex = 0;
            fconn.close();
            fconn = null;
            filePath = path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadPage(pageIndex);
    }

    public void editBlock() {
        // The block runs from the top visible line to the end of the last visible line, capped at
        // the page's lines, e.g. lineIndex 5 with 9 lines per screen on a 10-line page ends at
        // lineStarts[10].
        int last = lineIndex + linesPerScreen;
        if (last > lines.length) last = lines.length;
        if (lineIndex < 0) {
            blockText = "";
        } else {
            blockText = pageText.substring(lineStarts[lineIndex], lineStarts[last]);
        }
        // The TextBox accepts at most pageSize characters and its title is the file name; the
        // ticker shows which encoding the save will use.
        editor = new TextBox(filePath.substring(filePath.lastIndexOf('/') + 1), blockText, pageSize, TextField.ANY);
        editor.addCommand(cmdBack);
        editor.addCommand(cmdSave);
        editor.addCommand(cmdClear);
        editor.setCommandListener(this);
        editor.setTicker(new Ticker((hasBom) ? "|UTF" : "|Win"));
        Display.getDisplay(main.midlet).setCurrent(editor);
    }

    public void commandAction(Command c, Displayable d) {
        int line;
        if (c == cmdSave) {
            try {
                FileConnection fconn = (FileConnection) Connector.open("file:///" + filePath);
                String newString;
                newString = editor.getString();

                int oldBlockLength;
                int newBlockLength;
                int offset;
                try {
                    if (hasBom) {
                        // For UTF files byte offsets differ from character offsets, so the block's
                        // file position is the page base, plus the 3 mark bytes, plus the UTF
                        // length of the page text before the block.
                        oldBlockLength = TextUtil.getUTFlength(blockText);
                        newBlockLength = TextUtil.getUTFlength(newString);
                        offset = pageSize * pageIndex
                        + 3 + TextUtil.getUTFlength(pageText.substring(0, lineStarts[lineIndex]));
                    } else {
                        oldBlockLength = blockText.length();
                        newBlockLength = newString.length();;
                        // In CP1251 each character is one byte, so a character offset in the page
                        // equals a byte offset.
                        offset = pageSize * pageIndex + lineStarts[lineIndex];
                    }
                    // A shorter block moves the rest of the file back: the tail from offset + old
                    // length is copied to offset + new length, and then the file is cut by the
                    // difference, e.g. 1000 bytes with a block shrinking from 100 to 60 ends at
                    // 960.
                    if(newBlockLength < oldBlockLength)
                    {
                        InputStream in;
                        in = fconn.openInputStream();
                        in.skip(offset + oldBlockLength);
                        byte[] data = new byte[main.COPYBUFSIZE];
                        OutputStream out;
                        out = fconn.openOutputStream(offset + newBlockLength);
                        int read;
                        while(in.available() > 0)
                        {
                           read = in.read(data, 0, main.COPYBUFSIZE);
                           out.write(data, 0, read);
                        }
                        out.close();
                        in.close();
                        // Cut the end only once the tail has moved down.
                        fconn.truncate(fconn.fileSize() + newBlockLength - oldBlockLength);
                    } else if (newBlockLength > oldBlockLength) {
                        InputStream in = fconn.openInputStream();
                        in.skip(offset + oldBlockLength);
                        int available = in.available();
                        // The mark at the tail's start lets each chunk read reset to it and then
                        // skip forward to its chunk.
                        in.mark(available + 256);
                        int blockNum;
                        OutputStream out;
                        if (available < main.COPYBUFSIZE) {
                            byte[] data = new byte[available];
                            in.read(data);
                            in.close();
                            out = fconn.openOutputStream(offset + newBlockLength);
                            out.write(data);
                            out.close();
                        } else {
                            byte[] data = new byte[main.COPYBUFSIZE];
                            // Chunks are copied from last to first so none is overwritten before
                            // it is read, e.g. a 2500-byte tail with 1024-byte buffers copies
                            // chunks 2, 1 and 0.
                            blockNum = (available + main.COPYBUFSIZE - 1) / main.COPYBUFSIZE;
                            for (int i = blockNum - 1, bytes = 0; i >= 0; --i) {
                                in.skip(i * main.COPYBUFSIZE);
                                bytes = in.read(data);
                                out = fconn.openOutputStream(offset + newBlockLength + i * main.COPYBUFSIZE);
                                out.write(data, 0, bytes);
                                out.close();
                                in.reset();
                            }
                            in.close();
                        }
                    }
                    OutputStream out;
                    // The edited block is written last, into the gap the tail moves left at
                    // offset.
                    out = fconn.openOutputStream(offset);
                    if (hasBom) {
                        out.write(TextUtil.encodeUTF(newString));
                    } else {
                        byte[] tempStringBytes = TextUtil.encodeCP1251(newString);
                        out.write(tempStringBytes);
                    }
                    out.close();
                    pageCount = (int) (fconn.fileSize() + pageSize - 1) / pageSize;
                    // Keeps pageIndex within range if the file lost its last page.
                    if (pageIndex >= pageCount) pageIndex = pageCount - 1;
                    fconn.close();
                    fconn = null;
                } catch (IOException e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
            line = lineIndex;
            loadPage(pageIndex);
            // loadPage resets lineIndex to 0, so the saved position is restored and then pulled
            // back into the page's line count.
            lineIndex = line;
            while ((lineIndex > lines.length) && (lineIndex > 0))
                lineIndex--;
            this.finishEditing();
        } else if (c == cmdBack) {
            this.finishEditing();
        } else if (c == cmdClear) {
            // Clears only the TextBox; the file changes only on Save.
            editor.setString("");
        }
    }

    public void finishEditing() {
        // Goes back to the text view; the editor is dropped so the next edit builds a new one.
        Display.getDisplay(main.midlet).setCurrent(this);
        this.repaint();
        editor = null;
    }

    public final void keyPressed(int keyCode) {
        if ((keyCode == KEY_UP) || (keyCode == KEY_NUM2)) {
            prevLine();
            repaint();
        } else if ((keyCode == KEY_DOWN) || (keyCode == KEY_NUM8)) {
            nextLine();
            repaint();
        } else if ((keyCode == KEY_RIGHT) || (keyCode == KEY_NUM6)) {
            // Left and right move by a whole screen by repeating single-line steps, which can
            // cross into another page.
            for (int i = 0; i < linesPerScreen; i++)    nextLine();
            repaint();
        } else if ((keyCode == KEY_LEFT) || (keyCode == KEY_NUM4)) {
            for (int i = 0; i < linesPerScreen; i++)    prevLine();
            repaint();
        } else if ((keyCode == KEY_LSK)) {
            editBlock();
        } else if ((keyCode == KEY_RSK)) {
            if (waitPending) {
                new cvsWait();
                waitPending = false;
            } else Display.getDisplay(main.midlet).setCurrent(main.FileSelect);
        }
    }

    /**
     * The same scrolling as keyPressed, without the soft keys, so holding a key keeps scrolling.
     */
    public final void keyRepeated(int keyCode) {
        if ((keyCode == KEY_UP) || (keyCode == KEY_NUM2)) {
            prevLine();
            repaint();
        } else if ((keyCode == KEY_DOWN) || (keyCode == KEY_NUM8)) {
            nextLine();
            repaint();
        } else if ((keyCode == KEY_RIGHT) || (keyCode == KEY_NUM6)) {
            for (int i = 0; i < linesPerScreen; i++)    nextLine();
            repaint();
        } else if ((keyCode == KEY_LEFT) || (keyCode == KEY_NUM4)) {
            for (int i = 0; i < linesPerScreen; i++)    prevLine();
            repaint();
        }
    }

    public final void nextLine() {
        // Moves down only while more than a screen of lines lies below, e.g. 20 lines with 9 per
        // screen stop at lineIndex 11; after that the next page is loaded from its top.
        if (lineIndex < lines.length - linesPerScreen) {
            ++lineIndex;
        } else {
            if (pageIndex < pageCount - 1) {
                ++pageIndex;
                loadPage(pageIndex);
                lineIndex = 0;
            }
        }
    }

    public final void prevLine() {
        if (lineIndex > 0) {
            --lineIndex;
        } else {
            if (pageIndex > 0) {
                --pageIndex;
                loadPage(pageIndex);
                // On entering the previous page, the view is placed so its last screen of lines is
                // visible.
                lineIndex = lines.length - linesPerScreen;
            }
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0xe0e0e0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Character position of the top line in the file: the lengths of the lines above it plus
        // the page base.
        charOffset = 0;
        for (int i = 0; i < lineIndex; ++i) {
            charOffset += lines[i].length();
        }
        charOffset += pageIndex * pageSize;
        g.setColor(0x80);
        g.setFont(font);
        if (lineIndex > -1) {
            for (int i = 0; i < linesPerScreen; ++i) {
                if (lineIndex + i < lines.length) {
                    // Anchor 20 is TOP | LEFT; rows start at y 22 and are spaced one pixel more
                    // than the font height.
                    g.drawString(lines[lineIndex + i],
                            2, 22 + i * (font.getHeight() + 1), 20);
                }
            }
        }
        // Text is drawn first and the header and footer bands are then filled over it, which hides
        // lines that run into them.
        g.setColor(0xe0e0e0);
        g.fillRect(0, 0, screenWidth, 20);
        g.fillRect(0, screenHeight - 5, screenWidth, 5);
        // Header
	g.drawImage(images.img_file[4], 2, 2, 20);
        main.fontRed.drawString(g, 18, 7, main.FileSelect.getLastPartOfString(filePath, 16));
        g.setColor(0x8000);
	g.drawLine(0, 18, screenWidth, 18);
	g.drawLine(0, screenHeight - 7, screenWidth, screenHeight - 7);
	// Anchor 33 is HCENTER | BOTTOM, centring the arrow on the bottom edge.
	g.drawImage(images.img_arrow, screenWidth / 2, screenHeight, 33);
        main.fontRed.drawString(g, screenWidth - 7, screenHeight - 8, "x");
        main.fontRed.drawString(g, 3, screenHeight - 8, "...");
    }

    /**
     * Stores offset at index, first growing the array by lineChunk once index + 1 reaches its
     * length, so a spare slot always remains. The array may be replaced, so callers must keep the
     * returned one.
     */
    private static int[] addOffset(int offset, int offsets[], int index) {
        int oldOffsets[];
        if ((index + 1) >= offsets.length) {
            oldOffsets = offsets;
            offsets = new int[offsets.length + lineChunk];
            System.arraycopy(oldOffsets, 0, offsets, 0, oldOffsets.length);
        }
        offsets[index] = offset;
        return offsets;
    }

    /**
     * Word-wraps text to the screen width minus 4 pixels. Each line string goes into the vector,
     * and its end offset, which is also the next line's start, goes into lineStarts. A line breaks
     * at a newline, or when the text grows wider than maxWidth. On an overflow it breaks after the
     * last space in the line; without one, it breaks before the character that does not fit. Sets
     * lines and returns the same array.
     */
    private String[] splitLines(String description) {
        Vector vector = new Vector(lineChunk, lineChunk);
        lineStarts = new int[lineChunk];
        int line = 0; // Line number
        int maxWidth = this.getWidth() - 4; // 2px margin from left and right screen borders
        int lineStart = 0; // Offset of line start
        int i = 0;            // Actual character preocessed
        int max = description.length();
        int lastspace = -1;
        lineStarts = addOffset(0, lineStarts, line++);
        // Width of 'W', used as a cheap estimate before calling stringWidth()
        int replaceWidth = font.charWidth('W');
        while (i < max) {
            char ctr;
            ctr = description.charAt(i);
/* Check for \n */
            if (ctr == '\n') {
                // The next line's start is recorded at the newline's own position, so the newline
                // falls inside the next line's range of the page text.
                if (lineStart != i) {
                    vector.addElement(description.substring(lineStart, i));
                    lineStarts = addOffset(i, lineStarts, line++);
                } else {
                    vector.addElement("");
                    lineStarts = addOffset(lineStart, lineStarts, line++);
                }
                i++;
                lineStart = i;
            } else {
/* Check for space */
                if (ctr == ' ') {
                    lastspace = i;
                }
/* Check for replaceWidth * number_of_characters < maxWidth  */
            if (((i+1-lineStart)*replaceWidth) < maxWidth)
                    i++; // Don't check if line isn't long enough for SURE
                 else {
/* Now check the length */
/* +1 means the last currently preprocessed char is a part of string */
                int strval = fontWidthCache.stringWidth(description.substring(lineStart, i + 1));
                if (strval > maxWidth) {
                    // With no space inside the current line, the line ends before the character
                    // that overflowed, and that character starts the next line.
                    if ((lastspace < lineStart - 1) || (lastspace < 0)) { // split not from space
                        vector.addElement(description.substring(lineStart, i));
                        lineStarts = addOffset(i, lineStarts, line++);
                        lineStart = i; // Not eatign space, as it's probably truncated word.
                    } else { // split from last space
                        // The space stays at the end of the broken line, and scanning restarts
                        // after it.
                        vector.addElement(description.substring(lineStart, lastspace + 1));
                        lineStarts = addOffset(lastspace + 1, lineStarts, line++);
                        i = lastspace + 1; // ate space
                        lineStart = i;
                        lastspace = -1;
                    }
                } else if (strval == maxWidth) { // Exactly fits
                    // A space before the line start belongs to an earlier line.
                    if (lastspace < lineStart) { // Last character
                        // With no space inside the line, the line ends just after the current
                        // character.
                        vector.addElement(description.substring(lineStart, i + 1));
                        lineStarts = addOffset(i + 1, lineStarts, line++);
                        i++;
                    } else {
                        vector.addElement(description.substring(lineStart, lastspace + 1));
                        lineStarts = addOffset(lastspace + 1, lineStarts, line++);
                        i = lastspace + 1; // eat space
                        lastspace = -1;
                    }
                    lineStart = i;
                } else i++; // Length < maxWidth, add next character
                }
            }
        }

        // Text after the last newline or break becomes the final line; its end goes in at index
        // line, which the loop has already advanced.
        if (lineStart < i) {
            vector.addElement(description.substring(lineStart, i));
            lineStarts = addOffset(i, lineStarts, line);
        }
        lines = new String[vector.size()];
        vector.copyInto(lines);
        return lines;
    }
}
