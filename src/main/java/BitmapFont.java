import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont {
    // Members //
    Image image;               // Font image
    byte[] charTable;          // Table of all supported characters
    byte[] charWidths;         // Table of character widths
    byte[] charHeights;        // Table of character heights
    /**
     * Index 0 is uppercase, 1 lowercase, 2 digits, 3 the first entry of the remaining symbols
     * searched linearly.
     */
    byte[] charStarts = {-1, -1, -1, -1};     // Start positions of alphabetical and numeric character sets
    byte lineHeight;           // Line height of font
    byte charSpacing;          // Base space between characters
    int[] offsetX;             // X offset of characters within image
    int[] offsetY;             // Y offset of characters within image
    int clipX;                 // Begin x of clip region
    int clipY;                 // Begin y of clip region
    int clipWidth;             // Width of clip region
    int clipHeight;            // Height of clip region
    int defaultClipWidth;      // The default clip width of screen
    int defaultClipHeight;     // The default clip height of screen

    // Align Types //
    static final int ALIGN_LEFT = 0;
    static final int ALIGN_TOP = 1;
    static final int ALIGN_BOTTOM_LEFT = 2;
    static final int ALIGN_BOTTOM = 3;

    // Align Codes //
    static final int ALIGN_HCENTER = 0x1;
    static final int ALIGN_VCENTER_LEFT = 0x2;
    static final int ALIGN_RIGHT = 0x4;
    static final int ALIGN_VCENTER = 0x10;
    static final int ALIGN_TOP_RIGHT = 0x20;
    static final int ALIGN_BOTTOM_RIGHT = 0x40;

    // Default String Settings //
    static final int DEFAULT_CHAR_WIDTH = 4;   // Width of undefined character
    /**
     * These codes share the byte range with table indexes, so the table must hold fewer than 125
     * entries for space and break to stay distinct from glyphs.
     */
    static final int SPACE_CODE = 125;         // Code to determine if character is a space
    static final int BREAK_CODE = 126;         // Code to determine if character is a line break
    static final int END_CODE = 127;

    // Constructor //
    public BitmapFont(String imagePath, byte lineHeight, byte[] charTable, byte[] charWidths, byte[] charHeights, int[] offsetX, int[] offsetY, byte otherCharStart, byte charSpacing, int defaultClipWidth, int defaultClipHeight) {
        // Store settings in members
        this.charTable = charTable;
        this.lineHeight = lineHeight;
        this.charWidths = charWidths;
        this.charHeights = charHeights;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.charSpacing = charSpacing;
        this.defaultClipWidth = defaultClipWidth;
        this.defaultClipHeight = defaultClipHeight;

        // Determine start positions of different character sets
        charStarts[3] = otherCharStart;
        // The table is assumed to hold A-Z, a-z and 0-9 as unbroken runs; after a run start is
        // found the loop skips the rest of that run (25 letters or 9 digits), so a gap or
        // reordering inside a run makes charIndex return the wrong glyph.
        for (byte b = 0; (b < charTable.length); b++) {
            if (charTable[b] == 'A') {
                charStarts[0] = b;
                b += 25;
            }
            else if (charTable[b] == 'a') {
                charStarts[1] = b;
                b += 25;
            }
            else if (charTable[b] == '0') {
                charStarts[2] = b;
                b += 9;
            }
        }

        // Load the font image
        try { image = Image.createImage(imagePath); }
        catch (Exception e) {
            System.out.println("Can't create font image");
        }
    }

    // Function: Draw String
    public void drawString(Graphics g, String str, int x, int y, int align, boolean clipToChar) {
        // Adjust origin of string based on alignment
        int strWidth = getStringWidth(str);
        // Alignment codes are bit flags; HCENTER takes priority over RIGHT and VCENTER over the
        // bottom flag.
        if ((align & ALIGN_HCENTER) == ALIGN_HCENTER) x -= strWidth / 2;
        else if ((align & ALIGN_RIGHT) == ALIGN_RIGHT) x -= strWidth;
        if ((align & ALIGN_VCENTER) == ALIGN_VCENTER) y -= lineHeight / 2;
        else if ((align & ALIGN_BOTTOM_RIGHT) == ALIGN_BOTTOM_RIGHT) y -= lineHeight;

        // Print each character in the string
        int offset = x;
        for (int a = 0; (a < str.length()); a++) {
            // Fetch the index of the character within the array
            int chrIndex = charIndex(str.charAt(a));

            // If the index is invalid, use default width
            if (chrIndex == -1) offset += DEFAULT_CHAR_WIDTH;

            // Otherwise, print out the character
            else {
                // Clip to area
                if (!clipToChar) {
                    // Calculate new values
                    int newX = offset;
                    int newY = y;
                    int newWidth = charWidths[chrIndex];
                    int newHeight = charHeights[chrIndex];

                    // Reset dimensions by default clip region if necessary
                    if (offset < clipX) {
                        newX = clipX;
                        newWidth -= (clipX - offset);
                    }
                    if (y < clipY) {
                        newY = clipY;
                        newHeight -= (clipY - y);
                    }
                    if (offset+charWidths[chrIndex] > clipX + clipWidth) newWidth -= (offset + charWidths[chrIndex]) - (clipX + clipWidth);
                    if (y+charHeights[chrIndex] > clipY + clipHeight) newHeight -= (y + charHeights[chrIndex]) - (clipY + clipHeight);

                    // Clip graphics handle
                    g.setClip(newX, newY, newWidth, newHeight);
                }

                // If not, use the character's dimensions
                else g.setClip(offset, y, charWidths[chrIndex], charHeights[chrIndex]);

                // Draw character
                g.drawImage(image, offset - offsetX[chrIndex], y - offsetY[chrIndex], Graphics.TOP | Graphics.LEFT);

                // Advance to next position
                offset += charWidths[chrIndex] + charSpacing;
            }
        }
        // The clip is reset to the full default area so later drawing is not limited to the last
        // glyph.
        g.setClip(0, 0, defaultClipWidth, defaultClipHeight);
    }

    // Function: Get Character Index
    private int charIndex(char chr) {
        // Determine which character set it's in
        if (chr >= 'A' && chr <= 'Z' && charStarts[0] >= 0) return charStarts[0] + ((byte)chr - (byte)'A');
        if (chr >= 'a' && chr <= 'z' && charStarts[1] >= 0) return charStarts[1] + ((byte)chr - (byte)'a');
        if (chr >= '0' && chr <= '9' && charStarts[2] >= 0) return charStarts[2] + ((byte)chr - (byte)'0');
        // Other symbols are found by scanning from charStarts[3] to the end of the table; a
        // negative or too large start means no symbol lookup at all.
        if (charStarts[3] >= 0 && charStarts[3] < charTable.length) {
            int position = charStarts[3];
            while (position < charTable.length && charTable[position] != (byte)chr) position++;
            if (position >= charTable.length) position = -1;
            return position;
        }

        // Otherwise, return error code
        return -1;
    }

    // Function: Get Line Height
    public int getLineHeight() {
        return lineHeight;
    }

    // Function: Set Clip Region
    public void setClipRegion(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    // Function: Encode String
    public byte[] encode(String string) {
        // Convert characters to bytes
        byte encodedString[] = new byte[string.length()];
        for (int a = 0; (a < string.length()); a++) {
            // Evaluate line break
            char chr;
            // '^' marks a line break and a space becomes SPACE_CODE; every other character becomes
            // its table index, or -1 when not in the font.
            if ((chr = string.charAt(a)) == '^') encodedString[a] = BREAK_CODE;
            else {
                // Evaluate space
                if ((chr = string.charAt(a)) == ' ') encodedString[a] = SPACE_CODE;
                else encodedString[a] = (byte)charIndex(chr);
            }
        }

        // Return the encoded string
        return encodedString;
    }

    // Function: Compute Line Breaks
    public int[] computeLineBreaks(byte[] string, int clipWidth) {
        // Create list
        LineList keywords = new LineList();
        boolean prevSpace = false;
        boolean prevBreak = false;

        // Initialize list with first position
        keywords.add(0);
        int currentWidth = 0;        // Current width of line
        // currentKeyword is the start of the word being measured, the point the line falls back to
        // when a word overflows.
        int currentKeyword = 0;      // Position of current keyword
        int keywordWidth = 0;        // Current keyword width
        int lastCharPos = -1;        // Position of last character to fit
        for (int pos = 0; (pos < string.length); pos++) {
            // Handle space
            if (string[pos] == SPACE_CODE) {
                // Create breakpoint if the current keyword has ended
                if (prevSpace && currentKeyword != keywords.last()) {
                    keywords.add(currentKeyword);
                    currentWidth = keywordWidth + DEFAULT_CHAR_WIDTH;
                    lastCharPos = currentKeyword - 1;
                    currentKeyword = pos + 1;
                    keywordWidth = 0;
                }

                // Allow this position as a line break if nothing is yet on queue
                else if (currentWidth == 0) {
                    keywordWidth = 0;
                    currentWidth += DEFAULT_CHAR_WIDTH;
                    lastCharPos = pos;
                    currentKeyword = pos + 1;

                    // Immediately create line break if previous symbol was not a space
                    if (!keywords.isEmpty() && pos != 0 && string[pos - 1] != SPACE_CODE && !prevBreak) {
                        keywords.add(currentKeyword);
                        currentWidth = 0;
                    }
                }

                // If current symbol + space are greater than clip width, start new line
                else if (currentWidth + DEFAULT_CHAR_WIDTH >= clipWidth) {
                    currentWidth = 0;
                    keywordWidth = 0;
                    lastCharPos = pos;
                    currentKeyword = pos + 1;
                    keywords.add(currentKeyword);
                }

                // Otherwise, increment width and move on
                else if (currentWidth + DEFAULT_CHAR_WIDTH < clipWidth) {
                    keywordWidth = 0;
                    currentKeyword = pos + 1;
                    currentWidth += DEFAULT_CHAR_WIDTH;
                }
                prevSpace = false;
                prevBreak = false;
            }

            // Create newline on a line break
            else if (string[pos] == BREAK_CODE) {
                // No suitable break positions defined between lines, set a position at the first symbol
                if (prevSpace) {
                    keywords.add(currentKeyword);
                    prevSpace = false;
                }
                prevBreak = true;
                currentWidth = 0;
                keywordWidth = 0;
                lastCharPos = pos;
                currentKeyword = pos + 1;
                keywords.add(currentKeyword);

            }

            // Otherwise, increment character by width plus spacing
            else {
                if (string[pos] >= 0 && string[pos] < charTable.length) {
                    currentWidth += charWidths[string[pos]] + charSpacing;
                    keywordWidth += charWidths[string[pos]] + charSpacing;
                }
                else {
                    // For undefined characters, use default space as filler
                    currentWidth += DEFAULT_CHAR_WIDTH;
                    keywordWidth += DEFAULT_CHAR_WIDTH;
                }
            }

            // If string is too big, reset word width
            if (currentWidth > clipWidth) {
                // Add this character (-1 marks an unknown character)
                if (string[pos] >= 0 && string[pos] < charTable.length) currentWidth = charWidths[string[pos]] + charSpacing;
                else if (string[pos] == SPACE_CODE || string[pos] == -1) currentWidth = DEFAULT_CHAR_WIDTH;
                lastCharPos = pos - 1;

                // Begin a new breakpoint
                if (currentKeyword == keywords.last()) {
                    currentKeyword = lastCharPos + 1;
                    keywords.add(currentKeyword);
                    keywordWidth = 0;
                }
                prevSpace = true;
            }

            // If the current keyword has exceeded the clip width
            else if (keywordWidth > clipWidth) {
                // Move word to next line
                currentKeyword = lastCharPos + 1;
                keywords.add(currentKeyword);
                keywordWidth = 0;

                // Increment length of line over again using width of moved word
                for (int pos2 = currentKeyword; (pos2 <= pos); pos2++) {
                    if (string[pos2] >= 0 && string[pos2] < charTable.length) keywordWidth += charWidths[string[pos2]] + charSpacing;
                    else if (string[pos2] == SPACE_CODE || string[pos2] == -1) keywordWidth += DEFAULT_CHAR_WIDTH;
                }
                currentWidth = keywordWidth;
            }
        }

        // If string was not empty
        if (keywords.size() > 1) {
            // If line is not ended with a breakpoint (not if nothing was set)
            if (lastCharPos + 1 != keywords.last()) {
                // Add lower of line end or break
                keywords.add(((lastCharPos + 1 < currentKeyword) ? lastCharPos + 1 : currentKeyword));
            }
        }

        // Return array of breakpoints
        return keywords.toArray();
    }

    // Function: Print Lines
    public void drawLines(Graphics g, byte[] string, int[] linePos, int startx, int starty, int startLine, int endLine, int alignMode, boolean clipToChar) {
        int newX;

        // Adjust offsets by alignment
        int offsety = starty;
        if ((alignMode & ALIGN_VCENTER) == ALIGN_VCENTER) offsety -= lineHeight / 2;
        else if ((alignMode & ALIGN_BOTTOM_RIGHT) == ALIGN_BOTTOM_RIGHT) offsety -= lineHeight;

        // Step through each line
        for (int pos = startLine; (pos < startLine + endLine && pos < linePos.length); pos++) {
            // Adjust offset by alignment
            if ((alignMode & ALIGN_VCENTER_LEFT) == ALIGN_VCENTER_LEFT) newX = startx;
            else {
                // Figure out character end position based on breakpoint
                int lineWidth = measureCodes(string, linePos[pos], (pos < linePos.length - 1 ? linePos[pos + 1] - 1 : string.length - 1));

                // Horizontal Centering
                if ((alignMode & ALIGN_HCENTER) == ALIGN_HCENTER) newX = startx - lineWidth / 2;

                    // Right Aligning
                else newX = startx - lineWidth;
            }

            // Step through each character in this line
            for (int a = linePos[pos]; (a < (pos < linePos.length - 1 ? linePos[pos + 1] : string.length)); a++) {
                // Print character
                if (string[a] >= 0 && string[a] < charTable.length) {
                    // Adjust and print characters
                    if (!clipToChar)  {
                        // Calculate new values
                        int newX0 = newX;
                        int lineY = offsety + (pos - startLine) * lineHeight;
                        int newY0 = lineY;
                        int newWidth = charWidths[string[a]];
                        int newHeight = charHeights[string[a]];

                        // Reset dimensions by default clip region if necessary
                        if (newX < clipX) {
                            newX0 = clipX;
                            newWidth -= (clipX - newX);
                        }
                        if (lineY < clipY) {
                            newY0 = clipY;
                            newHeight -= (clipY - lineY);
                        }
                        if (newX+charWidths[string[a]] > clipX + clipWidth) newWidth -= (newX + charWidths[string[a]]) - (clipX + clipWidth);
                        if (lineY+charHeights[string[a]] > clipY + clipHeight) newHeight -= (lineY + charHeights[string[a]]) - (clipY + clipHeight);

                        // Clip graphics handle
                        g.setClip(newX0, newY0, newWidth, newHeight);
                    }

                    // If not, use the character's dimensions
                    else g.setClip(newX, offsety + (pos - startLine) * lineHeight, charWidths[string[a]], charHeights[string[a]]);

                    // Draw the character
                    g.drawImage(image, newX - offsetX[string[a]], offsety + (pos - startLine) * lineHeight - offsetY[string[a]], Graphics.TOP | Graphics.LEFT);
                    newX += charWidths[string[a]] + charSpacing;
                }
                else if (string[a] == SPACE_CODE || string[a] == -1) newX += DEFAULT_CHAR_WIDTH;
            }
        }
        g.setClip(0, 0, defaultClipWidth, defaultClipHeight);
    }

    // Function: Get Character Width
    public int getCharWidth(char chr) {
        // Get the index of the character
        int chrIndex = charIndex(chr);

        // If the index is invalid, use default width
        if (chrIndex == -1) return DEFAULT_CHAR_WIDTH;

        // Otherwise, return the character's width
        return charWidths[chrIndex] + charSpacing;
    }

    // Function: Get String Width
    public int getStringWidth(String string) {
        // Get the total width of all of the individual characters
        int width = 0;
        for (int a = 0; (a < string.length()); a++) width += getCharWidth(string.charAt(a));

        // Finally, return the total width
        return width;
    }

    // Function: Measure Codes
    public int measureCodes(byte string[], int start, int end) {
        // Measure each character by its code
        int width = 0;
        for (int a = start; (a <= end); a++) {
            // Add width if a character
            if (string[a] >= 0 && string[a] < charTable.length) width += charWidths[string[a]] + charSpacing;
            else if (string[a] == SPACE_CODE || string[a] == -1) width += DEFAULT_CHAR_WIDTH;
        }
        return width;
    }
}
