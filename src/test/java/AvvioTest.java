/*
 * Boots the game on the test phone and checks it settles on the menu with the first item selected,
 * sampling the menu's colours at two points.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AvvioTest
{
@Test
public void dalCaricamentoAlMenuSullaPrimaVoce() throws Exception
	{
	Telefono.accendi();
	assertEquals(MBPops.MENU,Telefono.canvas.status);
	assertEquals(0,Telefono.canvas.menu.getFrame());
	Telefono.Schermo s = Telefono.schermo();
	assertTrue(s.colore(5,100) == 0x7A3E9D && s.colore(120,300) == 0xF0F0F0);
	}
}
