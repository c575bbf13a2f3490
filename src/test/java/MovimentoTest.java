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
	Telefono.tieni(Telefono.tasto(Canvas.RIGHT),2500);
	assertEquals(240 - 12,l.mirino.posX);
	assertEquals(MBPops.CORSA_DX,l.move);
	assertTrue(l.misterPops.posX > pops && l.sfondo.posX < sfondo);
	Telefono.tieni(Telefono.tasto(Canvas.UP),3000);
	assertEquals(l.barraSuperiore.height + 12,l.mirino.posY);
	}
}
