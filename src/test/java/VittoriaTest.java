/*
 * Sets the level's count to 17 and shoots one more pops, which must win level 1. The win screen
 * shows 15 points and 18 pops, the music goes silent, and fire starts level 2 with the music back
 * at volume 20.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VittoriaTest
{
@Test
public void piuPopsDelRichiestoVinceIlLivelloEIlFuocoPassaAlSecondo() throws Exception
	{
	Telefono.accendi();
	Telefono.gioca();
	MBPopsLevel l = Telefono.livello();
	// The count is set directly so that a single shot brings it to 18.
	l.popsRaccolti = 17;
	Telefono.mira(l.personaggio1,22,57);
	assertEquals(MBPops.IN_GAME,Telefono.canvas.status); // 17 are not more than the level asks
	Telefono.spara();
	Telefono.aspetta("la vittoria",() -> Telefono.canvas.status == MBPops.VITTORIA_LEVEL1);
	Telefono.Schermo s = Telefono.schermo();
	assertTrue(s.mostra("LIVELLO 1") && s.mostra("COMPLIMENTI!!!") && s.mostra("PUNTI: 15") && s.mostra("POPS: 18"));
	assertTrue(s.mostra("passare al livello 2"));
	assertEquals(0xFF9637,s.colore(5,100)); // the level has left the screen
	assertEquals(0,Telefono.volume(MBPops.musicPlayer));
	Telefono.fuoco();
	Telefono.aspetta("il secondo livello",() -> Telefono.canvas.status == MBPops.IN_GAME);
	assertEquals(1,Telefono.canvas.currentLevel);
	assertEquals(0xE0C070,Telefono.schermo().colore(5,100)); // the beach
	assertEquals(20,Telefono.volume(MBPops.musicPlayer));
	}
}
