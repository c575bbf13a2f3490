/*
 * Stand-in for MicroEmulator 2.0.4's LayerManager, put ahead of it on the classpath.
 * MicroEmulator's append adds a layer that is already in the manager once more; MIDP 2.0
 * removes it first, so that a layer is in the manager at most once. Only the members that
 * the game calls, as MIDP 2.0 describes them: index 0 is nearest the viewer and painted last.
 */
package javax.microedition.lcdui.game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public class LayerManager
{
private Vector layers = new Vector();
private int viewX,viewY;
private int viewW = Integer.MAX_VALUE;
private int viewH = Integer.MAX_VALUE;

public synchronized void append(Layer l)
	{
	// A null layer is added here, where MIDP 2.0 throws NullPointerException.
	layers.removeElement(l);
	layers.addElement(l);
	}

public synchronized void remove(Layer l)
	{
	layers.removeElement(l);
	}

public synchronized void setViewWindow(int x,int y,int width,int height)
	{
	viewX = x;viewY = y;viewW = width;viewH = height;
	}

public synchronized void paint(Graphics g,int x,int y)
	{
	int cx = g.getClipX(),cy = g.getClipY(),cw = g.getClipWidth(),ch = g.getClipHeight();
	g.clipRect(x,y,viewW,viewH);
	g.translate(x - viewX,y - viewY);
	for (int i = layers.size() - 1;i >= 0;i--)
		{
		Layer l = (Layer)layers.elementAt(i);
		if (l.isVisible()) l.paint(g);
		}
	g.translate(viewX - x,viewY - y);
	g.setClip(cx,cy,cw,ch);
	}
}
