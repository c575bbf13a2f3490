/*
 * Sends the game's soft-key commands through reflection. The ok command must start level 0 with
 * its music, and the exit command must end the MIDlet and leave all four sound players inactive
 * and not playing.
 */
import java.lang.reflect.Field;
import javax.microedition.lcdui.Command;
import javax.microedition.media.Player;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class ComandiTest
{
/* MicroEmulator shows no commands on a full-screen Canvas: the test gives them as the phone would */
static void comando(String nome) throws Exception
	{
	Field f = MBPops.class.getDeclaredField(nome);
	f.setAccessible(true);
	Command c = (Command)f.get(null);
	// The command goes through the display's serial queue, like the keys, so the game handles it
	// on its own event thread in order with its paints.
	Telefono.sulTelefono(() -> Telefono.midlet.commandAction(c,Telefono.canvas));
	}

@Test
public void avantiCaricaIlPrimoLivelloEdEsciChiudeZittendoTutto() throws Exception
	{
	Telefono.accendi();
	comando("okCommand");
	Telefono.aspetta("il livello",() -> Telefono.canvas.status == MBPops.IN_GAME);
	assertEquals(0,Telefono.canvas.currentLevel);
	// The music may start after the level appears, so the test waits for it rather than asserting.
	Telefono.aspetta("il jingle",() -> MBPops.musicPlayer.player.getState() == Player.STARTED);
	comando("exitCommand");
	assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MBPops);
	for (MBPopsPlayer p : Telefono.suoni())
		{
		assertFalse(p.isActive);
		assertNotEquals(Player.STARTED,p.player.getState());
		}
	}
}
