/*
 * Wraps a MIDP Sprite with up to seven images, one per sprite state (NORMALE, COLPITO, CORSA_DX,
 * CORSA_SX, RISUCCHIO, SUCCESSO, FALLIMENTO), plus a position, a per-tick step and a frame range.
 * loadAnimImg has to run first, since it creates theSprite, which the movement, frame and image
 * methods use; further images come from loadOtherImg and are shown through swapImg. The caller
 * sets status and nextStatus, and aggiorna, called once per tick, moves the sprite, adds it to or
 * removes it from canvas.theLM, paces its frames, swaps images, starts sounds on the shared
 * players and moves to a follow-up state when an animation ends. Errors in most methods are caught
 * and printed, so a failed step can leave fields partly updated.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MBPopsAnimImg
{
MBPopsCanvas canvas;
long currentTime;
long lastTime;
long animTime;
long lastRenderTime;
/**
 * whichFrame is counted here alongside the sprite's own frame index; the defaults 1 and 9999 hold
 * only until a loaded image sets the real range.
 */
int whichFrame = 1;
int minFrame = 1;
int maxFrame = 9999;
/**
 * Range that aggiorna applies when the sprite returns to NORMALE, runs, or leaves RISUCCHIO.
 */
int nextMinFrame = 1;
int nextMaxFrame = 9999;
/**
 * lastImg is the state whose image was last requested, compared with status to detect a change.
 * nextStatus is the state taken when RISUCCHIO or COLPITO ends.
 */
int posX,posY,dx,dy,width,height,status,nextStatus,lastImg;


Image normaleImage = null;
Image colpitoImage = null;
Image corsaDxImage = null;
Image corsaSxImage = null;
Image risucchioImage = null;
Image successoImage = null;
Image fallimentoImage = null;
Sprite theSprite = null;


/**
 * Places the sprite horizontally centred and resting on the bottom edge; for example, a canvas
 * width of 240 and w of 40 give posX 100. No sprite exists yet, and loadAnimImg then sets its own
 * position. animTime of 1000 ms is how long COLPITO lasts.
 */
public MBPopsAnimImg(MBPopsCanvas c,int w,int h)
	{
	try{
	canvas = c;
	width = w;
	height = h;
	dx=dy=0;
	status = MBPops.NORMALE;
	nextStatus = MBPops.NORMALE;
	lastImg = MBPops.NORMALE;
	animTime = 1000;
	posX = (canvas.width>>1) - (w>>1);
	posY = canvas.height - h;
	currentTime = System.currentTimeMillis();
	lastTime = System.currentTimeMillis();
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Moves the reference pixel, which loadAnimImg puts at the frame centre, to an absolute point.
 */
public void sposta(int newX,int newY)
	{
	try{
	posX = newX;
	posY = newY;
	theSprite.setRefPixelPosition(posX, posY);
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Moves by a relative step, clamping only the horizontal part to -5..5, so a dx of 12 moves 5 and
 * -8 moves -5; the vertical step is applied unchanged.
 */
public void muovi(int newX,int newY)
	{
	try{
	if (newX > 0)
		{if (newX > 5) newX = 5;}
	else if (newX < 0)
		{if (newX < -5) newX = -5;}
	posX+=newX;posY+=newY;
	theSprite.setRefPixelPosition(posX, posY);
	}catch(Exception e){e.printStackTrace();}
	}

public void settaMovimento(int dx1,int dy1)
	{
	try{
	dx=dx1;dy=dy1;
	}catch(Exception e){e.printStackTrace();}
	}
	
/**
 * Keeps the centre inside the playfield: half a frame from each side edge, below the current
 * level's top bar plus half a frame, and half a frame above the bottom. With width 40 on a
 * 240-wide canvas, posX is held in 20..220. This needs canvas.level[canvas.currentLevel] to be
 * loaded.
 */
public void controllaEntroBordi()
	{
	try{
	if (posX < (width>>1)) {sposta((width>>1),posY);}
	if (posX > (canvas.width - (width>>1))) {sposta((canvas.width - (width>>1)),posY);}
	if (posY < (canvas.level[canvas.currentLevel].barraSuperiore.height + (height>>1))) {sposta(posX,(canvas.level[canvas.currentLevel].barraSuperiore.height + (height>>1)));}
	if (posY > (canvas.height - (height>>1))) {sposta(posX,(canvas.height - (height>>1)));}
	}catch(Exception e){e.printStackTrace();}
	}

public boolean isEntroBordiEsattiSxDx()
	{
	if (posX < (canvas.width - (width>>1))) {return false;}
	else if (posX > (width>>1)) {return false;}
	return true;
	}
	
/**
 * True when this sprite's reference point lies strictly inside the other sprite's frame box,
 * measured from its top-left corner. Edges count as outside, so with the other at x 10 and width
 * 20, posX must be 11..29.
 */
public boolean isAnchorWithin(MBPopsAnimImg animImg)
	{
	if (posX > animImg.theSprite.getX() && posX < (animImg.theSprite.getX() + animImg.width)
	   )
		{
		if (posY > animImg.theSprite.getY() && posY < (animImg.theSprite.getY() + animImg.height)) {return true;}
		}
	return false;
	}

public void defineCollisionRectangle(int x,int y,int w,int h)
	{
	try{
   theSprite.defineCollisionRectangle(x,y,w,h);
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Pixel-level test between the two sprites within their collision rectangles; the Sprite API
 * reports no hit if either is invisible.
 */
public boolean collideCon(MBPopsAnimImg p2)
	{
	if (theSprite.collidesWith(p2.theSprite,true)) {return true;}
	return false;
	}


public void settaAncoraggio(int x,int y)
	{
	try{
	theSprite.defineReferencePixel(x,y);
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Frames at or past maxFrame wrap to minFrame. Loaded images set maxFrame to the frame count, so
 * valid indices are 0..count-1 and asking for count lands on minFrame. A negative frame makes
 * setFrame throw, which is caught after whichFrame has already changed.
 */
public void vaiA(int frame)
	{
	try{
	if (frame < maxFrame)
		{whichFrame = frame;theSprite.setFrame(frame);}
	else
		{whichFrame = minFrame;theSprite.setFrame(minFrame);}
	}catch(Exception e){e.printStackTrace();}
	}

public int getFrame()
	{
	return whichFrame;
	}

/**
 * Sprite.nextFrame wraps by itself at the end of its sequence while whichFrame keeps counting;
 * once whichFrame passes maxFrame, both are put back to minFrame through vaiA.
 */
public void nextFrame()
	{
	try{
   whichFrame++;
	theSprite.nextFrame();
	if (whichFrame > maxFrame)
		{whichFrame = minFrame;vaiA(whichFrame);}
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Only the counter wraps, to maxFrame; the sprite's own index is left to Sprite.prevFrame.
 */
public void prevFrame()
	{
	try{
   whichFrame--;
	theSprite.prevFrame();
	if (whichFrame < minFrame)
		{whichFrame = maxFrame;}
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * The range bounds vaiA's wrap and sets the frame interval in aggiorna, so from must differ from
 * to.
 */
public void settaIntervalloAnim(int from,int to)
	{
	try{
	minFrame = from;
	maxFrame = to;
	}catch(Exception e){e.printStackTrace();}
	}

public void settaNextIntervalloAnim(int from,int to)
	{
	try{
	nextMinFrame = from;
	nextMaxFrame = to;
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * LayerManager.append first removes a layer that is already present, so calling this every tick
 * keeps the sprite in once, furthest from the viewer.
 */
public void attaccaNodo()
	{
	try{
	canvas.theLM.append(theSprite);
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Resets to frame 0 before leaving the layer manager, so the sprite comes back on its first frame.
 */
public void staccaNodo()
	{
	try{
	vaiA(0);
	canvas.theLM.remove(theSprite);
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Fills the slot for sprite state i from a resource; a filled slot is kept, and an unknown i loads
 * nothing. createImage returns an image or throws, so each loop body runs at most once. A failure,
 * including a missing resource, is printed and rethrown as a RuntimeException naming the path.
 */
public void loadImage(String path,int i)
	{
	try{
	if (i == MBPops.NORMALE)
		{while(normaleImage == null)
			{normaleImage = Image.createImage(getClass().getResourceAsStream(path));}
		}
	else if (i == MBPops.COLPITO)
		{while(colpitoImage == null)
			{colpitoImage = Image.createImage(getClass().getResourceAsStream(path));}
		}
	else if (i == MBPops.CORSA_DX)
		{while(corsaDxImage == null)
			{corsaDxImage = Image.createImage(getClass().getResourceAsStream(path));}
		}
	else if (i == MBPops.CORSA_SX)
		{while(corsaSxImage == null)
			{corsaSxImage = Image.createImage(getClass().getResourceAsStream(path));}
		}
	else if (i == MBPops.RISUCCHIO)
		{while(risucchioImage == null)
			{risucchioImage = Image.createImage(getClass().getResourceAsStream(path));}
		}
	else if (i == MBPops.SUCCESSO)
		{while(successoImage == null)
			{successoImage = Image.createImage(getClass().getResourceAsStream(path));}
		}
	else if (i == MBPops.FALLIMENTO)
		{while(fallimentoImage == null)
			{fallimentoImage = Image.createImage(getClass().getResourceAsStream(path));}
		}
	System.gc();
	}catch(Exception e){System.out.println("Unable to load Image: "+path);e.printStackTrace();throw new RuntimeException("Unable to load Image: "+path);}
	}

/**
 * Loads the image for state i, then builds the sprite from normaleImage whatever i is, so the
 * NORMALE image must be loaded by this call or an earlier one. Frames are width by height, the
 * reference pixel is the frame centre, the sprite starts at the canvas centre, and the range
 * becomes 0 up to the frame count.
 */
public void loadAnimImg(String path,int i)
	{
	try{
	loadImage(path,i);
	theSprite = new Sprite(normaleImage,width,height);
	theSprite.defineReferencePixel(width >> 1,height >> 1);
	posX = canvas.width>>1;
	posY = canvas.height>>1;
	theSprite.setRefPixelPosition(posX,posY);
	whichFrame = 1;
	minFrame = 0;
	maxFrame = theSprite.getFrameSequenceLength();
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Loads an extra state image without touching the sprite; a load failure is printed here rather
 * than passed on.
 */
public void loadOtherImg(String path,int i)
	{
	try{
	loadImage(path,i);
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Shows the image of state stat at a new frame size, goes to frame 0 and sets the range to 0 up to
 * the new frame count. A null image makes setImage throw after size and lastImg are already set,
 * so aggiorna only calls this for filled slots.
 */
public void swapImg(int w,int h,int stat)
	{
	try{
	width = w;
	height = h;
	lastImg = stat;
	if (stat == MBPops.NORMALE)
		{theSprite.setImage(normaleImage,width,height);}
	else if (stat == MBPops.COLPITO)
		{theSprite.setImage(colpitoImage,width,height);}
	else if (stat == MBPops.CORSA_DX)
		{theSprite.setImage(corsaDxImage,width,height);}
	else if (stat == MBPops.CORSA_SX)
		{theSprite.setImage(corsaSxImage,width,height);}
	else if (stat == MBPops.RISUCCHIO)
		{theSprite.setImage(risucchioImage,width,height);}
	else if (stat == MBPops.SUCCESSO)
		{theSprite.setImage(successoImage,width,height);}
	else if (stat == MBPops.FALLIMENTO)
		{theSprite.setImage(fallimentoImage,width,height);}
	whichFrame = 1;
	vaiA(0);
	minFrame = 0;
	maxFrame = theSprite.getFrameSequenceLength();
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * angle goes straight to Sprite.setTransform, so it must be one of the Sprite TRANS_ constants,
 * not degrees; other values throw and are caught.
 */
public void rotate(int angle)
	{
	try{
   theSprite.setTransform(angle);
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Drops every image and the sprite. The sprite is not removed from the layer manager, so
 * staccaNodo belongs before this, and the sprite methods need loadAnimImg again afterwards.
 */
public void delete()
	{
	try{
	normaleImage = null;
	colpitoImage = null;
	corsaDxImage = null;
	corsaSxImage = null;
	risucchioImage = null;
	successoImage = null;
	fallimentoImage = null;
	theSprite = null;
	System.gc();
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Puts the image held in slot to into slot from, so both share one Image; for example,
 * copyImg(CORSA_SX, NORMALE) makes corsaSxImage the normal image. Equal or unknown codes change
 * nothing.
 */
public void copyImg(int from,int to)
	{
	try{
	if (from == MBPops.NORMALE)
		{
		if (to == MBPops.NORMALE) normaleImage = normaleImage;
		else if (to == MBPops.COLPITO) normaleImage = colpitoImage;
		else if (to == MBPops.CORSA_DX) normaleImage = corsaDxImage;
		else if (to == MBPops.CORSA_SX) normaleImage = corsaSxImage;
		else if (to == MBPops.RISUCCHIO) normaleImage = risucchioImage;
		else if (to == MBPops.SUCCESSO) normaleImage = successoImage;
		else if (to == MBPops.FALLIMENTO) normaleImage = fallimentoImage;
		}
	else if (from == MBPops.COLPITO)
		{
		if (to == MBPops.NORMALE) colpitoImage = normaleImage;
		else if (to == MBPops.COLPITO) colpitoImage = colpitoImage;
		else if (to == MBPops.CORSA_DX) colpitoImage = corsaDxImage;
		else if (to == MBPops.CORSA_SX) colpitoImage = corsaSxImage;
		else if (to == MBPops.RISUCCHIO) colpitoImage = risucchioImage;
		else if (to == MBPops.SUCCESSO) colpitoImage = successoImage;
		else if (to == MBPops.FALLIMENTO) colpitoImage = fallimentoImage;
		}
	else if (from == MBPops.CORSA_DX)
		{
		if (to == MBPops.NORMALE) corsaDxImage = normaleImage;
		else if (to == MBPops.COLPITO) corsaDxImage = colpitoImage;
		else if (to == MBPops.CORSA_DX) corsaDxImage = corsaDxImage;
		else if (to == MBPops.CORSA_SX) corsaDxImage = corsaSxImage;
		else if (to == MBPops.RISUCCHIO) corsaDxImage = risucchioImage;
		else if (to == MBPops.SUCCESSO) corsaDxImage = successoImage;
		else if (to == MBPops.FALLIMENTO) corsaDxImage = fallimentoImage;
		}
	else if (from == MBPops.CORSA_SX)
		{
		if (to == MBPops.NORMALE) corsaSxImage = normaleImage;
		else if (to == MBPops.COLPITO) corsaSxImage = colpitoImage;
		else if (to == MBPops.CORSA_DX) corsaSxImage = corsaDxImage;
		else if (to == MBPops.CORSA_SX) corsaSxImage = corsaSxImage;
		else if (to == MBPops.RISUCCHIO) corsaSxImage = risucchioImage;
		else if (to == MBPops.SUCCESSO) corsaSxImage = successoImage;
		else if (to == MBPops.FALLIMENTO) corsaSxImage = fallimentoImage;
		}
	else if (from == MBPops.RISUCCHIO)
		{
		if (to == MBPops.NORMALE) risucchioImage = normaleImage;
		else if (to == MBPops.COLPITO) risucchioImage = colpitoImage;
		else if (to == MBPops.CORSA_DX) risucchioImage = corsaDxImage;
		else if (to == MBPops.CORSA_SX) risucchioImage = corsaSxImage;
		else if (to == MBPops.RISUCCHIO) risucchioImage = risucchioImage;
		else if (to == MBPops.SUCCESSO) risucchioImage = successoImage;
		else if (to == MBPops.FALLIMENTO) risucchioImage = fallimentoImage;
		}
	else if (from == MBPops.SUCCESSO)
		{
		if (to == MBPops.NORMALE) successoImage = normaleImage;
		else if (to == MBPops.COLPITO) successoImage = colpitoImage;
		else if (to == MBPops.CORSA_DX) successoImage = corsaDxImage;
		else if (to == MBPops.CORSA_SX) successoImage = corsaSxImage;
		else if (to == MBPops.RISUCCHIO) successoImage = risucchioImage;
		else if (to == MBPops.SUCCESSO) successoImage = successoImage;
		else if (to == MBPops.FALLIMENTO) successoImage = fallimentoImage;
		}
	else if (from == MBPops.FALLIMENTO)
		{
		if (to == MBPops.NORMALE) fallimentoImage = normaleImage;
		else if (to == MBPops.COLPITO) fallimentoImage = colpitoImage;
		else if (to == MBPops.CORSA_DX) fallimentoImage = corsaDxImage;
		else if (to == MBPops.CORSA_SX) fallimentoImage = corsaSxImage;
		else if (to == MBPops.RISUCCHIO) fallimentoImage = risucchioImage;
		else if (to == MBPops.SUCCESSO) fallimentoImage = successoImage;
		else if (to == MBPops.FALLIMENTO) fallimentoImage = fallimentoImage;
		}
	}catch(Exception e){e.printStackTrace();}
	}	


/**
 * One tick of movement, visibility and animation; status is read here and may be changed, so
 * callers set it before the call.
 */
public void aggiorna()
	{
	try{
	currentTime = System.currentTimeMillis();
	// The step is taken even off screen, so a sprite with a nonzero dx can drift back into view.
	muovi(dx,dy);
	// The sprite is animated only while posX is within one frame width beyond either side; outside
	// that it is detached on frame 0.
	if (posX < (canvas.width + width) && posX > -width)
		{
		attaccaNodo();
		// The frame interval is 500 ms divided by the range length, so the range plays in about
		// half a second: 0..10 gives 50 ms a frame. An empty range divides by zero, and the tick
		// ends in the catch.
		if (status != MBPops.STOP && currentTime - lastRenderTime > 500 / (maxFrame - minFrame))
			{lastRenderTime = currentTime;nextFrame();}
		// STOP skips the frame advance for one tick and then becomes NORMALE; returning from
		// another state restores the normal image and applies the next range.
		if (status == MBPops.NORMALE || status == MBPops.STOP)
			{
			if (lastImg != MBPops.NORMALE)
			{if (normaleImage != null)
				{swapImg(width,height,MBPops.NORMALE);}
			else lastImg = MBPops.NORMALE;
			settaIntervalloAnim(nextMinFrame,nextMaxFrame);
			}
			status = MBPops.NORMALE;
			}
		else if (status == MBPops.SUCCESSO || status == MBPops.FALLIMENTO)
			{
			// On entry, the matching effect starts unless it is already playing, and the image is
			// swapped only if that slot was loaded.
			if (lastImg != status)
				{if (status == MBPops.SUCCESSO)
					{if (!canvas.midlet.gnamPlayer.isActive) canvas.midlet.gnamPlayer.parti();
					if (successoImage != null)
						{swapImg(width,height,MBPops.SUCCESSO);}
					else lastImg = MBPops.SUCCESSO;
					}
				else if (status == MBPops.FALLIMENTO)
					{if (!canvas.midlet.sputoPlayer.isActive) canvas.midlet.sputoPlayer.parti();
					if (fallimentoImage != null)
						{swapImg(width,height,MBPops.FALLIMENTO);}
					else lastImg = MBPops.FALLIMENTO;
					}
				}
			// After frame minFrame+5 of FALLIMENTO, the level's oggetti sprite shows frame
			// canvas.oggettoColpito.
			if (status == MBPops.FALLIMENTO && whichFrame > (minFrame + 5)) {canvas.level[canvas.currentLevel].oggetti.vaiA(canvas.oggettoColpito);}
			// When the range has played out, oggetti returns to frame 0 and the sprite to NORMALE,
			// whose image is restored on the next tick.
			if 
				(
				whichFrame >= maxFrame
				)
				{
				canvas.level[canvas.currentLevel].oggetti.vaiA(0);
				status = MBPops.NORMALE;
				vaiA(minFrame);
				}
			}
		else if (status == MBPops.RISUCCHIO)
			{
			// Entering RISUCCHIO swaps the image, restarts the range, stops the music and starts
			// aspirazionePlayer.
			if (lastImg != status)
				{if (risucchioImage != null)
					{swapImg(width,height,MBPops.RISUCCHIO);}
				else lastImg = MBPops.RISUCCHIO;
				vaiA(minFrame);
				if (canvas.midlet.musicPlayer.isActive) canvas.midlet.musicPlayer.stoppa();
				if (!canvas.midlet.aspirazionePlayer.isActive) canvas.midlet.aspirazionePlayer.parti();
				}
			if 
				(
				whichFrame >= maxFrame
				)
				{
				// Once the range ends, the state becomes nextStatus with the next range.
				status = nextStatus;
				settaIntervalloAnim(nextMinFrame,nextMaxFrame);
				vaiA(minFrame);
				}
			}
		else if (status == MBPops.CORSA_SX)
			{
			if 
				(
				lastImg == MBPops.CORSA_SX
				|| corsaSxImage == null
				)
				{lastImg = MBPops.CORSA_SX;
				}
			else 
				{lastTime = currentTime;
				swapImg(width,height,MBPops.CORSA_SX);
				}
			// Running reapplies the next range every tick, so a change to nextMinFrame or
			// nextMaxFrame takes effect at once.
			settaIntervalloAnim(nextMinFrame,nextMaxFrame);
			}
		else if (status == MBPops.CORSA_DX)
			{
			if 
				(
				lastImg == MBPops.CORSA_DX
				|| corsaDxImage == null
				)
				{lastImg = MBPops.CORSA_DX;
				}
			else 
				{lastTime = currentTime;
				swapImg(width,height,MBPops.CORSA_DX);
				}
			settaIntervalloAnim(nextMinFrame,nextMaxFrame);
			}
		else if (status == MBPops.COLPITO)
			{
			if 
				(
				lastImg != MBPops.COLPITO
				)
				{lastTime = System.currentTimeMillis();
				// lastTime marks the start of the hit, which is timed against animTime.
				if (colpitoImage != null)
					{swapImg(width,height,MBPops.COLPITO);}
				else lastImg = MBPops.COLPITO;
				}
			// Undoes this tick's move: both steps pass through the same ±5 clamp, so the sprite
			// holds still while hit.
			muovi(-dx,-dy);
			// After animTime (1000 ms unless changed), the state becomes nextStatus.
			if (currentTime - lastTime > animTime)
				{status = nextStatus;
				vaiA(minFrame);
				}
			}
		}
	else {vaiA(1);staccaNodo();}
	}catch(Exception e){e.printStackTrace();}
	}

}
