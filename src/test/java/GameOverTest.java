/*
 * Runs out the clocks of the first three levels, then wins the fourth by shooting the muglet with
 * 55 pops already collected. It checks the game-over screen, and that fire brings the score, level
 * and menu item back to zero.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GameOverTest
{
@Test
public void dopoIlQuartoLivelloGameOverEIlFuocoAzzeraETornaAlMenu() throws Exception
	{
	Telefono.accendi();
	Telefono.gioca();
	for (int livello = 0;livello < 3;livello++)
		{
		// The time-up statuses of levels 1 to 3 are taken as consecutive constants, so index 0
		// gives END_OF_TIME_LEVEL1 and index 2 gives the third.
		int scaduto = MBPops.END_OF_TIME_LEVEL1 + livello;
		Telefono.livello().startTime -= 180 * 1000;
		Telefono.aspetta("il tempo scaduto",() -> Telefono.canvas.status == scaduto);
		Telefono.fuoco();
		Telefono.aspetta("il livello dopo",() -> Telefono.canvas.status == MBPops.IN_GAME);
		}
	MBPopsLevel l = Telefono.livello();
	assertEquals(3,Telefono.canvas.currentLevel);
	l.popsRaccolti = 55;
	Telefono.canvas.punteggio = 100;
	Telefono.mira(l.personaggio1,95,103); // muglet's collision area
	assertEquals(MBPops.IN_GAME,Telefono.canvas.status); // the fourth level asks for more than 55
	Telefono.spara();
	Telefono.aspetta("la vittoria",() -> Telefono.canvas.status == MBPops.VITTORIA_LEVEL4);
	Telefono.Schermo s = Telefono.schermo();
	// 115 is the 100 set above plus the 15 that the shot adds.
	assertTrue(s.mostra("GAME OVER") && s.mostra("COMPLIMENTI!!!") && s.mostra("PUNTI: 115") && s.mostra("uscire "));
	Telefono.fuoco();
	Telefono.aspetta("il menu",() -> Telefono.canvas.status == MBPops.MENU);
	assertEquals(0,Telefono.canvas.punteggio);
	assertEquals(0,Telefono.canvas.currentLevel);
	assertEquals(0,Telefono.canvas.menu.getFrame());
	}
}
