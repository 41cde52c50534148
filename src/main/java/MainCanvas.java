import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas: shows the menus or the word search ten times a second and passes them
 * the keys.
 */
public class MainCanvas extends Canvas implements Runnable
{
    public static MenuManager menus;
    public static int screenWidth;
    public static int screenHeight;

    Game midlet;
    WordSearch search;
    /** Set by Play and cleared when the finished search goes back to the main menu. */
    boolean inGame = false;
    /** The frame thread runs until destroyApp clears this. */
    boolean running = true;

    MainCanvas(Game midlet)
    {
        this.midlet = midlet;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // The grid takes its sprites from the menu image cache, so the menus come first.
        menus = new MenuManager(screenWidth, screenHeight);
        search = new WordSearch(screenWidth, screenHeight);
    }

    public void run()
    {
        while(running)
        {
            repaint();
            try
            {
                Thread.sleep(100);
            }
            catch(InterruptedException e)
            {
            }
        }
    }

    protected void paint(Graphics g)
    {
        if(!inGame)
        {
            // A result is the index of the main menu item that led to LOGIC.
            int result = menus.refreshMenu(g);
            if(result == 0)
            {
                Vector list = new Vector();
                for(int i = 0; i < Texts.searchWords.length; i++) list.addElement(Texts.searchWords[i]);
                search.startSearch(list);
                inGame = true;
            }
            else if(result == 1)
            {
                Game.soundPlayer.stopSound();
                SoundPlayer.soundEnabled = !SoundPlayer.soundEnabled;
                menus.selectMenu("MAIN");
                menus.setItem(SoundPlayer.soundEnabled ? Texts.idText03 : Texts.idText04, 1);
                new SoundPlayer(SoundPlayer.TRACK_ONOFF).playSound(1, 0L);
            }
            else if(result == 3)
            {
                midlet.destroyApp(true);
                midlet.notifyDestroyed();
            }
            return;
        }

        g.setColor(41, 132, 206);
        g.fillRect(0, 0, screenWidth, screenHeight);
        search.drawBoard(g);
        GameUtils.drawBlackOutlineText(g, search.message, (screenWidth - GameUtils.getPlainWidth(search.message)) / 2, 4);
        GameUtils.drawBlackOutlineText(g, search.foundText, (screenWidth - GameUtils.getPlainWidth(search.foundText)) / 2, screenHeight - 18);
    }

    protected void keyPressed(int keyCode)
    {
        int action = getGameAction(keyCode);
        if(!inGame)
        {
            if(action == UP) menus.previousItem();
            else if(action == DOWN) menus.nextItem();
            else if(action == FIRE) menus.updateSelection();
        }
        // Once every word is found the search is idle, and a key leads back to the main menu.
        else if(search.state == 2)
        {
            inGame = false;
            menus.selectMenu("MAIN");
        }
        else if(action == LEFT) search.moveLeft();
        else if(action == RIGHT) search.moveRight();
        else if(action == UP) search.moveUp();
        else if(action == DOWN) search.moveDown();
        else if(action == FIRE) search.toggleSelect();
    }
}
