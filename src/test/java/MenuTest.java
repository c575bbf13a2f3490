/*
 * Checks the menu on one MIDlet started once for the whole class. Arrows move the selection around
 * seven items. Each of items 1 to 5 opens its own screen, whose status follows ISTRUZIONI in menu
 * order, and fire brings the menu back.
 */
import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MenuTest
{
@BeforeClass
public static void accendi() throws Exception
	{
	Telefono.accendi();
	}

@Test
public void leFrecceScorronoLeSetteVociInGiro() throws Exception
	{
	// Reads the current item instead of assuming 0, because the other test in this class shares
	// the phone and may run first.
	int voce = Telefono.canvas.menu.getFrame();
	int[] frecce = {Canvas.RIGHT,Canvas.DOWN,Canvas.LEFT,Canvas.UP,Canvas.UP,Canvas.RIGHT};
	int[] passi = {1,1,-1,-1,-1,1};
	for (int i = 0;i < frecce.length;i++)
		{
		Telefono.premi(Telefono.tasto(frecce[i]));
		// Adding 7 before the modulo keeps the index within 0..6 when stepping back from 0: (0 - 1
		// + 7) % 7 = 6.
		voce = (voce + passi[i] + 7) % 7;
		assertEquals(voce,Telefono.canvas.menu.getFrame());
		}
	}

@Test
public void ogniVoceApreLaSuaSchermataEIlFuocoTornaAlMenu() throws Exception
	{
	String[] titoli = {"ISTRUZIONI","OPZIONI","MAXIBON POPS","CONCORSO","CREDITS"};
	int[] immagini = {0xFF9637,0xFF9637,0xF2C14E,0xFF9637,0x4E8DF2}; // the orange background, or the Pops and Credits pictures
	for (int voce = 1;voce <= 5;voce++)
		{
		Telefono.scegli(voce);
		assertEquals(MBPops.ISTRUZIONI + voce - 1,Telefono.canvas.status);
		Telefono.Schermo s = Telefono.schermo();
		assertTrue(titoli[voce - 1],s.mostra(titoli[voce - 1]));
		assertEquals(immagini[voce - 1],s.colore(5,100));
		Telefono.fuoco();
		assertEquals(MBPops.MENU,Telefono.canvas.status);
		s = Telefono.schermo();
		assertTrue(s.colore(5,100) == 0x7A3E9D && s.colore(120,300) == 0xF0F0F0);
		}
	}
}
