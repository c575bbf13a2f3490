/*
 * Stand-in for MicroEmulator 2.0.4's sampled audio player: plays a WAV through a
 * javax.sound.sampled Clip as JSR-135 describes it for what the game uses. start goes on from
 * where stop left it (from the beginning once the media has ended), "stopped" is sent only
 * when it was playing, "endOfMedia" when the sound runs out, and it is its own VolumeControl.
 * The members that no caller uses do the least that JSR-135 allows.
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.media.control.VolumeControl;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import org.microemu.MIDletBridge;

class ClipPlayer implements Player,VolumeControl,LineListener
{
private AudioInputStream audio;
private Clip clip;
private String type;
private int state = UNREALIZED;
private boolean finito;
private int level = 100;
private boolean muto;
private Vector listeners = new Vector();

ClipPlayer(InputStream stream,String type) throws IOException,MediaException
	{
	this.type = type;
	try{
	audio = AudioSystem.getAudioInputStream(new BufferedInputStream(stream));
	}catch(Exception e){throw new MediaException(e.toString());}
	}

public synchronized void realize() throws MediaException
	{
	if (state != UNREALIZED) return;
	try{
	clip = AudioSystem.getClip();
	clip.open(audio);
	clip.addLineListener(this);
	}catch(Exception e){throw new MediaException(e.toString());}
	state = REALIZED;
	applicaGuadagno();
	}

public synchronized void prefetch() throws MediaException
	{
	realize();
	if (state == REALIZED) state = PREFETCHED;
	}

public synchronized void start() throws MediaException
	{
	prefetch();
	if (state == STARTED) return;
	/* from where it was stopped, or from the beginning once all of it has been played */
	int da = clip.getFramePosition();
	clip.setFramePosition(finito || da >= clip.getFrameLength() ? 0 : da);
	finito = false;
	state = STARTED;
	clip.start();
	avvisa(PlayerListener.STARTED,new Long(getMediaTime()));
	}

public synchronized void stop() throws MediaException
	{
	if (state != STARTED) return;
	state = PREFETCHED;
	clip.stop();
	avvisa(PlayerListener.STOPPED,new Long(getMediaTime()));
	}

/* the clip stops by itself when the sound runs out; a stop asked by stop() left state PREFETCHED */
public synchronized void update(LineEvent event)
	{
	if (event.getType() != LineEvent.Type.STOP || state != STARTED || clip.isRunning()) return;
	state = PREFETCHED;
	finito = true;
	avvisa(PlayerListener.END_OF_MEDIA,new Long(getMediaTime()));
	}

public synchronized void deallocate()
	{
	try{stop();}catch(MediaException e){}
	if (state == PREFETCHED) state = REALIZED;
	}

public synchronized void close()
	{
	if (state == CLOSED) return;
	if (clip != null) clip.close();
	state = CLOSED;
	MIDletBridge.removeMediaPlayer(this);
	avvisa(PlayerListener.CLOSED,null);
	}

public synchronized int getState()
	{
	return state;
	}

public synchronized void addPlayerListener(PlayerListener l)
	{
	listeners.addElement(l);
	}

public synchronized void removePlayerListener(PlayerListener l)
	{
	listeners.removeElement(l);
	}

public Control getControl(String controlType)
	{
	if (controlType.equals("VolumeControl") || controlType.equals("javax.microedition.media.control.VolumeControl")) return this;
	return null;
	}

public Control[] getControls()
	{
	return new Control[] {this};
	}

public synchronized int setLevel(int l)
	{
	level = Math.max(0,Math.min(100,l));
	applicaGuadagno();
	return level;
	}

public synchronized int getLevel()
	{
	return level;
	}

public synchronized void setMute(boolean m)
	{
	muto = m;
	applicaGuadagno();
	}

public synchronized boolean isMuted()
	{
	return muto;
	}

public synchronized long setMediaTime(long now) throws MediaException
	{
	// Before realize, clip is null and this throws NullPointerException, where JSR-135 throws
	// IllegalStateException.
	clip.setMicrosecondPosition(Math.max(0,now));
	finito = false;
	return clip.getMicrosecondPosition();
	}

public synchronized long getMediaTime()
	{
	return clip == null ? TIME_UNKNOWN : clip.getMicrosecondPosition();
	}

public synchronized long getDuration()
	{
	return clip == null ? TIME_UNKNOWN : clip.getMicrosecondLength();
	}

public String getContentType()
	{
	return type;
	}

/* not used by the game: each sound plays once a start */
public void setLoopCount(int count)
	{
	// Any count but 0 is ignored, where JSR-135 repeats the sound that many times, or forever for
	// -1.
	if (count == 0) throw new IllegalArgumentException();
	}

/* level 0-100 as the amplitude's share, in decibels: 0 (or mute) is the quietest the line has */
private void applicaGuadagno()
	{
	if (clip == null || !clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) return;
	FloatControl gain = (FloatControl)clip.getControl(FloatControl.Type.MASTER_GAIN);
	float db = (muto || level == 0) ? gain.getMinimum() : (float)(20 * Math.log(level / 100.0) / Math.log(10));
	gain.setValue(Math.max(gain.getMinimum(),Math.min(gain.getMaximum(),db)));
	}

private void avvisa(String event,Object data)
	{
	for (int i = 0;i < listeners.size();i++)
		{((PlayerListener)listeners.elementAt(i)).playerUpdate(this,event,data);}
	}
}
