/*
 * Draws a scrolling ticker of the WordSearch words across a band of the screen, striking through
 * those already found, with a centred found count above it. Each drawBar call moves the ticker 4
 * pixels and sets allFound once every word is found.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class StatusBar
{
	public int x;
	public int y;
	public int width;
	public int height;
	public int position;
	public boolean allFound = false;
	private Font font;
	private int borderColor = 0x000000, 
		textColor = 0xFFFFFF, 
		fillColor = 0x000000, 
		hitColor = 0x606060
	;
	
	//animate
	int scrollOffset = 0;
	/**
	 * Distance between consecutive words; gap is the extra travel before the ticker restarts, and
	 * barY is the top of the band.
	 */
	int wordSpacing = 85;
	int gap = 180;
	int barY = 165;
	
	public StatusBar(int barWidth, int areaHeight, Font barFont)
	{
		x = 0;
		y = 0;
		width = barWidth;
		height = areaHeight;
		position = 0;
		font = barFont;
		allFound = false;
	}

	public final void setColors(int border, int text, int fill, int hit)
	{
		borderColor = border;
		textColor = text;
		fillColor = fill;
		hitColor = hit;
	}
	
	public final void drawBar(Graphics g)
	{
		int i, count = 0;

		g.setColor(150,210,255);
		g.drawRect(0, barY, Game.canvas.screenWidth - 1, 16);
		g.fillRect(0, barY + 16 + 1, Game.canvas.screenWidth, 16);
		g.setColor(41,132,206);
		g.fillRect(1, barY + 1, Game.canvas.screenWidth - 2, 15);

                g.setFont(font);

                scrollOffset += 4;

                // e.g. with 5 words the limit is 85 * 5 + 180 = 605, so the offset runs 0, 4, ...,
                // 604 and then returns to 0.
                if(scrollOffset > (wordSpacing * WordSearch.words.size()) + gap) scrollOffset = 0;

		for(i=0; i<WordSearch.words.size(); i++)
		{
			Word element = ((Word)WordSearch.words.elementAt(i));
			
			if(element.found == false)
			{
                                g.setColor(0);
                                // Word i starts at screen width minus offset plus 85 * i, e.g.
                                // width 176, offset 100 and i 1 give x 161; anchor 0 means
                                // top-left.
                                g.drawString(element.text, Game.canvas.screenWidth - scrollOffset + (wordSpacing * i), barY + 14, 0);
			}	        
			else
			{
                                count++;
                                
                                g.setColor(0x333333);
                                g.drawString(element.text, Game.canvas.screenWidth - scrollOffset + (wordSpacing * i), barY + 14, 0);
                                
                                //strike through found words
                                g.setColor(0xff0000);
                                g.drawLine(Game.canvas.screenWidth - scrollOffset + (wordSpacing * i), barY + 25, Game.canvas.screenWidth - scrollOffset + (wordSpacing * i) + font.stringWidth(element.text), barY + 25);
			}				
		}
		
		// drawBar only sets this flag, while WordSearch.startSearch clears it; with no words the
		// count 0 already matches the size.
		if(count >= WordSearch.words.size()) allFound = true;
		
		String label = Texts.foundLabel + count + "/" + WordSearch.words.size();
		i = font.stringWidth(label);
		
		GameUtils.drawBlackOutlineText(g, label, (Game.canvas.screenWidth - i) / 2, barY - 3);
	}
}
