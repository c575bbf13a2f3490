/*
 * Shoots at secchia for 15 points, which also adds one pops at once. The sounds follow in order:
 * the jingle stops while the suction plays, the good sound starts when Mister Pops eats, and the
 * jingle resumes afterwards.
 */
import java.util.Vector;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PopsTest
{
@Test
public void fuocoSuUnPopsDaQuindiciPuntiEMisterPopsSucchiaPoiMangia() throws Exception
	{
	Telefono.accendi();
	Telefono.gioca();
	MBPopsLevel l = Telefono.livello();
	Telefono.mira(l.personaggio1,22,57); // secchia's collision area
	Vector jingle = Telefono.ascolta(MBPops.musicPlayer);
	Vector aspirazione = Telefono.ascolta(MBPops.aspirazionePlayer);
	Vector buono = Telefono.ascolta(MBPops.gnamPlayer);
	Telefono.spara();
	assertEquals(15,Telefono.canvas.punteggio);
	assertEquals(1,l.popsRaccolti);
	Telefono.aspetta("il jingle tace e l'aspirazione suona",() -> jingle.contains("stopped") && aspirazione.contains("started"));
	// While Mister Pops is still sucking, the good sound must not have started yet.
	assertTrue(buono.isEmpty());
	Telefono.aspetta("mangia",() -> l.misterPops.status == MBPops.SUCCESSO);
	Telefono.aspetta("buono",() -> buono.contains("started"));
	Telefono.aspetta("il jingle riprende",() -> l.misterPops.status != MBPops.SUCCESSO && jingle.lastElement().equals("started"));
	assertEquals(15,Telefono.canvas.punteggio);
	}
}
