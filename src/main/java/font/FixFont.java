/*
 * Draws text from a bitmap font image: initialise loads the image into a static field that all
 * callers share, so it must run before any drawing, and drawString moves x on by the glyph width
 * that drawChar returns for each character.
 */
package font;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FixFont {

	private static String sequence = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,;.:-_àèéìòù ";
	/**
	 * Holds two entries for each character of sequence: charpos[2*i] is the glyph's left column
	 * and charpos[2*i+1] its right column.
	 */
	private static int[] charpos = {1,7, 9,13, 16,20, 22,27, 30,33 ,36,39 ,42,47, 50,55, 58,58, 61,63, 66,70, 72,75,
									77,84, 87,92, 95,100, 103,107, 109,115, 117,121, 124,127, 129,133, 136,141, 143,149, 151,161,
									163,168, 170,174, 176,181, 2,6, 9,13, 16,19 ,21,25 ,28,32, 34,37, 39,43, 45,49,
									52,52, 54,56, 59,62, 65,65, 69,76, 79,83, 86,90, 93,97, 100,104, 107,109, 111,114,
									116,119, 121,125, 127,131, 133,141, 143,147, 149,153, 155,157,
									1,5,   7,11, 13,17, 19,23 ,25,29, 31,35, 37,41, 43,47, 49,53, 55,59,
									61,62, 64,65, 68,68, 71,71, 73,75, 77,82, 84,88, 91,95, 98,102, 104,105, 108,112,
									115,119, 122,125, 127,130,
								    };
	private static Image fontImage;

	public static void initialise(String fontname) throws IOException{
		fontImage = Image.createImage(fontname);
	}

	private static int drawChar(Graphics g, char ch, int x, int y){
		int i;
		int yChar = 0;

		i = sequence.indexOf(ch);
		if (i==-1)
			i= 75;

		// Indices 0-25 use the first 12-pixel row, 26-51 the second and the rest the third; for
		// example index 30 ('e') reads from y 12.
		if (i>=0 && i<= 25) {yChar=0;}
		if (i>=26 && i<=51) {yChar=12;}
		if (i>=52 && i<=75) {yChar=24;}

		int X = g.getClipX();
		int Y = g.getClipY();
		int W = g.getClipWidth();
		int H = g.getClipHeight();
		g.setClip(x, y, charpos[2*i+1] - charpos[2*i] +2 , 12);
        // Shifting the whole image by the glyph's column and row puts that glyph at (x, y), and
        // the clip hides the rest of the image.
        g.drawImage(fontImage, x - charpos[2*i], y - yChar, Graphics.TOP | Graphics.LEFT);
        g.setClip(X, Y, W, H);
        return charpos[2*i+1] - charpos[2*i] +2;
	}

	public static void drawString(Graphics g, String s, int x, int y){
	    char[] chs = s.toCharArray();
	    for (int i=0; i<chs.length; i++)
	    	x += drawChar(g, chs[i], x, y);
	 }

	public static void drawString(Graphics g, String s, int x, int y, int xLimit){
	    char[] chs = s.toCharArray();
	    for (int i=0; i<chs.length; i++){
	    	x += drawChar(g, chs[i], x, y);
	    	// The check comes after drawing, so the character that crosses xLimit is still drawn
	    	// in full.
	    	if (x>xLimit) return;
	    }
	 }

}
