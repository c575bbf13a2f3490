/*
 * Holds the right arrow until the crosshair reaches the right edge, then the up arrow until it
 * stops under the top bar. Mister Pops must run after the crosshair while the background scrolls
 * the other way.
 */
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MovimentoTest
{
@Test
public void ilMirinoRestaSulloSchermoEMisterPopsGliCorreDietro() throws Exception
	{
	Telefono.accendi();
	Telefono.gioca();
	MBPopsLevel l = Telefono.livello();
	int pops = l.misterPops.posX,sfondo = l.sfondo.posX;
	// The crosshair's centre must stop 12 pixels from the right edge of the 240-pixel-wide screen.
	Telefono.tieni(Telefono.tasto(Canvas.RIGHT),"il bordo destro",() -> l.mirino.posX == 240 - 12);
	assertEquals(240 - 12,l.mirino.posX);
	assertEquals(MBPops.CORSA_DX,l.move);
	assertTrue(l.misterPops.posX > pops && l.sfondo.posX < sfondo);
	Telefono.tieni(Telefono.tasto(Canvas.UP),"sotto la barra",() -> l.mirino.posY == l.barraSuperiore.height + 12);
	assertEquals(l.barraSuperiore.height + 12,l.mirino.posY);
	Telefono.aspetta("Mister Pops al bordo destro",() -> l.misterPops.posX == 240 - l.misterPops.width / 2);
	assertTrue(l.sfondo.posX + l.sfondo.width / 2 >= 240); // the background still covers the screen
	}
}
