/*
 * Picks the menu's seventh item, index 6. The game must enter its exit status, the MIDlet must no
 * longer be current, and no sound player may still be playing.
 */
import javax.microedition.media.Player;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class EsciTest
{
@Test
public void esciChiudeIlMidlet() throws Exception
	{
	Telefono.accendi();
	Telefono.scegli(6);
	assertEquals(MBPops.EXIT,Telefono.canvas.status);
	assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MBPops);
	for (MBPopsPlayer p : Telefono.suoni()) assertNotEquals(Player.STARTED,p.player.getState());
	}
}
