/*
 * Runs out the first level's clock by moving its start time back three minutes. It checks the
 * time-up screen and the silenced music, and that fire loads the second level.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TempoScadutoTest
{
@Test
public void allaFineDelTempoAhiAhiAhiEIlFuocoPassaAlSecondoLivello() throws Exception
	{
	Telefono.accendi();
	Telefono.gioca();
	Telefono.livello().startTime -= 180 * 1000; // the three minutes of the level go by
	// The game notices the expired time by itself, so the test polls for the new status.
	Telefono.aspetta("il tempo scaduto",() -> Telefono.canvas.status == MBPops.END_OF_TIME_LEVEL1);
	Telefono.Schermo s = Telefono.schermo();
	assertTrue(s.mostra("LIVELLO 1") && s.mostra("AHI AHI AHI!!!") && s.mostra("POPS: 0") && s.mostra("passare al livello 2"));
	assertEquals(0,Telefono.volume(MBPops.musicPlayer));
	Telefono.fuoco();
	Telefono.aspetta("il secondo livello",() -> Telefono.canvas.status == MBPops.IN_GAME);
	assertEquals(1,Telefono.canvas.currentLevel);
	}
}
