/*
 * Starts the first level and paints the loading screen at the moment fire is pressed. It then
 * checks the level's text, the colours of its sprites, the volumes of two players, and that the
 * jingle plays again after it ends.
 */
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LivelloTest
{
@Test
public void giocaCaricaIlPrimoLivelloConLaSuaScenaEIlJingle() throws Exception
	{
	Telefono.accendi();
	Vector jingle = Telefono.ascolta(MBPops.musicPlayer);
	Thread.sleep(500); // the menu is shown for a while, frame after frame
	Telefono.Schermo caricamento = new Telefono.Schermo();
	// Painting in the same event as the key press catches the loading screen before the level
	// replaces it.
	Telefono.sulTelefono(() -> {Telefono.canvas.keyPressed(Canvas.KEY_NUM5);Telefono.canvas.paint(caricamento);});
	Telefono.sulTelefono(() -> Telefono.canvas.keyReleased(Canvas.KEY_NUM5));
	assertTrue(caricamento.mostra("LIVELLO 1") && caricamento.mostra("CARICAMENTO IN CORSO..."));
	Telefono.aspetta("il livello",() -> Telefono.canvas.status == MBPops.IN_GAME);
	Telefono.Schermo s = Telefono.schermo();
	assertTrue(s.mostra("PUNTI: 0") && s.mostra("POPS: 0"));
	assertEquals(0x0074E8,s.colore(120,8));   // the time bar
	assertEquals(0x3C8C3C,s.colore(5,100));   // the classroom, where the splash was
	assertEquals(0xE02020,s.colore(120,240)); // the crosshair
	assertEquals(0x8B4513,s.colore(120,300)); // Mister Pops
	assertEquals(0x5080C0,s.colore(230,280)); // secchia
	assertEquals(0xC05080,s.colore(115,150)); // maestra
	assertEquals(20,Telefono.volume(MBPops.musicPlayer));
	assertEquals(40,Telefono.volume(MBPops.gnamPlayer));
	// The test waits for an endOfMedia that is not the first event heard, followed by a later
	// start. That shows the jingle ended and then restarted.
	Telefono.aspetta("il jingle riparte",() -> jingle.lastIndexOf("started") > jingle.indexOf("endOfMedia") && jingle.indexOf("endOfMedia") > 0);
	}
}
