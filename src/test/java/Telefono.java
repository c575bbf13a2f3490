import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/* the phone of the tests: MicroEmulator without a window, running MBPops as the README's start does;
 * keys and paints go through the phone's event thread, as they do on the phone */
class Telefono
{
static MBPops midlet;
static MBPopsCanvas canvas;
static Display display;

static void accendi() throws Exception
	{
	// The 240x320 device fixes the screen size that Schermo and the crosshair limits assume.
	Headless.main(new String[] {"--usesystemclassloader","--resizableDevice","240","320","MBPops"});
	aspetta("il MIDlet parte",() -> MIDletBridge.getCurrentMIDlet() instanceof MBPops
		&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
	midlet = (MBPops)MIDletBridge.getCurrentMIDlet();
	display = Display.getDisplay(midlet);
	canvas = (MBPopsCanvas)display.getCurrent();
	aspetta("il menu",() -> canvas.status == MBPops.MENU);
	}

static void aspetta(String cosa,BooleanSupplier condizione) throws Exception
	{
	// Each wait fails after 20 seconds and polls every 10 ms.
	long fine = System.currentTimeMillis() + 20000;
	while (!condizione.getAsBoolean())
		{
		if (System.currentTimeMillis() > fine) fail("aspettavo: " + cosa);
		Thread.sleep(10);
		}
	}

static void sulTelefono(Runnable r) throws Exception
	{
	CountDownLatch fatto = new CountDownLatch(1);
	// countDown is in finally, so an exception in r still releases the waiting test.
	display.callSerially(() -> {try{r.run();}finally{fatto.countDown();}});
	// The await result is ignored: after 5 seconds the test goes on regardless.
	fatto.await(5,TimeUnit.SECONDS); // an ended MIDlet gets no more events
	}

/* a key pressed for a few frames of the game */
static void premi(int keyCode) throws Exception
	{
	sulTelefono(() -> canvas.keyPressed(keyCode));
	Thread.sleep(200);
	sulTelefono(() -> canvas.keyReleased(keyCode));
	Thread.sleep(100);
	}

/* a key held down until the game shows something, and a while after */
static void tieni(int keyCode,String cosa,BooleanSupplier finche) throws Exception
	{
	sulTelefono(() -> canvas.keyPressed(keyCode));
	aspetta(cosa,finche);
	Thread.sleep(300);
	sulTelefono(() -> canvas.keyReleased(keyCode));
	}

static int tasto(int gameAction)
	{
	// keyPressed takes the device's key code, so the game action is mapped through the canvas.
	return canvas.getKeyCode(gameAction);
	}

static void fuoco() throws Exception
	{
	premi(Canvas.KEY_NUM5);
	}

/* fire in a level: Mister Pops sucks, whatever the crosshair is on */
static void spara() throws Exception
	{
	sulTelefono(() -> canvas.keyPressed(Canvas.KEY_NUM5));
	// The key stays down until RISUCCHIO, so the game's frame loop surely sees the press.
	aspetta("Mister Pops succhia",() -> livello().misterPops.status == MBPops.RISUCCHIO);
	sulTelefono(() -> canvas.keyReleased(Canvas.KEY_NUM5));
	}

/* from the menu, the item at that index */
static void scegli(int voce) throws Exception
	{
	while (canvas.menu.getFrame() != voce) premi(tasto(Canvas.RIGHT));
	fuoco();
	}

static void gioca() throws Exception
	{
	scegli(0);
	aspetta("il livello",() -> canvas.status == MBPops.IN_GAME);
	}

static MBPopsLevel livello()
	{
	// This is read fresh each call, so after a level change it gives the new level.
	return canvas.level[canvas.currentLevel];
	}

/* steers the crosshair's centre to the point (x,y) of the sprite, with the joystick, and waits for Mister Pops to stand still */
static void mira(MBPopsAnimImg chi,int x,int y) throws Exception
	{
	MBPopsLevel l = livello();
	// Up to 300 steps are taken before giving up.
	for (int i = 0;i < 300;i++)
		{
		int ex = chi.theSprite.getX() + x - l.mirino.posX;
		int ey = chi.theSprite.getY() + y - l.mirino.posY;
		// Within 6 pixels on both axes counts as on target. x is corrected first, then y.
		if (Math.abs(ex) <= 6 && Math.abs(ey) <= 6)
			{
			// Moving the crosshair makes Mister Pops run, so a shot waits until he stands still.
			if (l.misterPops.status == MBPops.STOP) return;
			Thread.sleep(50);
			continue;
			}
		int k = tasto(Math.abs(ex) > 6 ? (ex > 0 ? Canvas.RIGHT : Canvas.LEFT) : (ey > 0 ? Canvas.DOWN : Canvas.UP));
		int px = l.mirino.posX,py = l.mirino.posY;
		sulTelefono(() -> canvas.keyPressed(k));
		// The key is released as soon as the crosshair moves, to keep each step small.
		aspetta("il mirino si muove",() -> l.mirino.posX != px || l.mirino.posY != py);
		sulTelefono(() -> canvas.keyReleased(k));
		}
	fail("il mirino non arriva");
	}

/* every event that a player sends from now on */
static Vector ascolta(MBPopsPlayer p)
	{
	Vector eventi = new Vector();
	// Vector is synchronized, and events arrive on the player's thread while the test reads them.
	p.player.addPlayerListener((Player pl,String e,Object d) -> eventi.addElement(e));
	return eventi;
	}

static int volume(MBPopsPlayer p)
	{
	return ((VolumeControl)p.player.getControl("VolumeControl")).getLevel();
	}

static MBPopsPlayer[] suoni()
	{
	return new MBPopsPlayer[] {MBPops.musicPlayer,MBPops.aspirazionePlayer,MBPops.gnamPlayer,MBPops.sputoPlayer};
	}

static Schermo schermo() throws Exception
	{
	Schermo s = new Schermo();
	sulTelefono(() -> canvas.paint(s));
	return s;
	}

/* a paint of the canvas: the picture, and the strings it draws */
static class Schermo extends Graphics
	{
	/**
	 * The image matches the 240x320 device.
	 */
	Image img = Image.createImage(240,320);
	Graphics g = img.getGraphics();
	Vector scritte = new Vector();

	boolean mostra(String s) {return scritte.contains(s);}
	/**
	 * The alpha byte is masked off, so colours compare as 0xRRGGBB.
	 */
	int colore(int x,int y) {int[] c = new int[1];img.getRGB(c,0,1,x,y,1,1);return c[0] & 0xFFFFFF;}

	/**
	 * Only these overridden calls reach img. Any other Graphics call the game makes is not
	 * forwarded to it.
	 */
	public void drawString(String s,int x,int y,int a) {scritte.addElement(s);g.drawString(s,x,y,a);}
	public void setFont(Font f) {g.setFont(f);}
	public void setColor(int c) {g.setColor(c);}
	public void fillRect(int x,int y,int w,int h) {g.fillRect(x,y,w,h);}
	public void drawRect(int x,int y,int w,int h) {g.drawRect(x,y,w,h);}
	public void drawRegion(Image i,int xs,int ys,int w,int h,int t,int x,int y,int a) {g.drawRegion(i,xs,ys,w,h,t,x,y,a);}
	public void translate(int x,int y) {g.translate(x,y);}
	public void clipRect(int x,int y,int w,int h) {g.clipRect(x,y,w,h);}
	public void setClip(int x,int y,int w,int h) {g.setClip(x,y,w,h);}
	public int getClipX() {return g.getClipX();}
	public int getClipY() {return g.getClipY();}
	public int getClipWidth() {return g.getClipWidth();}
	public int getClipHeight() {return g.getClipHeight();}
	}
}
