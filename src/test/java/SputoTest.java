/*
 * Shoots the maestra, who has no pops. Each such shot takes 5 from the level's time and 3 from the
 * score, with the score never going below 0. Mister Pops spits the maestra's object, then both go
 * back to rest.
 */
import java.util.Vector;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SputoTest
{
@Test
public void fuocoSuChiNonHaPopsTogliePuntiETempoEMisterPopsSputa() throws Exception
	{
	Telefono.accendi();
	Telefono.gioca();
	MBPopsLevel l = Telefono.livello();
	MBPopsAnimImg maestra = l.personaggio2;
	Telefono.mira(maestra,23,40);
	Vector cattivo = Telefono.ascolta(MBPops.sputoPlayer);
	Telefono.spara();
	assertEquals(0,Telefono.canvas.punteggio); // never below 0
	assertEquals(175,l.maxTime);
	assertEquals(MBPops.COLPITO,maestra.status);
	Telefono.aspetta("sputa l'oggetto della maestra",() -> l.misterPops.status == MBPops.FALLIMENTO && l.oggetti.getFrame() == 2);
	Telefono.aspetta("cattivo",() -> cattivo.contains("started"));
	Telefono.aspetta("la maestra si riprende",() -> maestra.status != MBPops.COLPITO && l.misterPops.status == MBPops.STOP);
	assertEquals(0,l.oggetti.getFrame());
	// Starting from 10 points shows the penalty: 10 - 3 = 7.
	Telefono.canvas.punteggio = 10;
	Telefono.spara();
	assertEquals(7,Telefono.canvas.punteggio);
	assertEquals(170,l.maxTime);
	assertEquals(0,l.popsRaccolti);
	}
}
