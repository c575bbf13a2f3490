/*
 * Opens the options and checks that the left and up arrows each flip the sound setting. A down
 * press leaves it off, and then every player in the level must have volume zero.
 */
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OpzioniTest
{
@Test
public void unaFrecciaAccendeESpegneIlSuonoENoDaVolumeZeroAlLivello() throws Exception
	{
	Telefono.accendi();
	Telefono.scegli(2);
	assertTrue(Telefono.schermo().mostra("Suono attivato:   SI"));
	Telefono.premi(Telefono.tasto(Canvas.LEFT));
	assertTrue(Telefono.schermo().mostra("Suono attivato:   NO"));
	Telefono.premi(Telefono.tasto(Canvas.UP));
	assertTrue(Telefono.schermo().mostra("Suono attivato:   SI"));
	Telefono.premi(Telefono.tasto(Canvas.DOWN));
	Telefono.fuoco();
	Telefono.gioca();
	for (MBPopsPlayer p : Telefono.suoni()) assertEquals(0,Telefono.volume(p));
	}
}
