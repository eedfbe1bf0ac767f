/*
 * Fades the whole display through a queue of colors by drawing one screen-sized textured quad,
 * tinted with an interpolated RGBA value. setTarget jumps to a color and times the first segment,
 * addKey queues further colors, start lets update blend toward the head of the queue, and draw
 * renders the tint while running. Keys that have been reached move to a pool that addKey reuses.
 */
package com.brinevel.fade;

import com.zenneTia.appframe.display.Display;
import com.zenneTia.gl.GlTextureState;
import com.zenneTia.gl.texture.GLTex;
import com.zenneTia.gl.texture.TextureBounds;
import com.zenneTia.gl.texture.TextureCache;
import com.zenneTia.graphics.batch.BatchImage;
import com.zenneTia.graphics.batch.ImageBatch;
import com.zenneTia.timing.Tween;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

/**
 * Inherited red, green, blue and alpha hold the color the current segment starts from; drawnRed to
 * drawnAlpha hold the color drawn this frame.
 */
public final class ScreenFader extends ColorKey
{
	protected GLTex texture;
	
	private float drawnRed = 1.0f;
	private float drawnGreen = 1.0f;
	private float drawnBlue = 1.0f;
	private float drawnAlpha = 0.0f;
	
	/**
	 * Queued target colors; index 0 is the one currently being blended toward.
	 */
	private ArrayList keys = new ArrayList(4);
	/**
	 * Keys that have been reached are pushed here and popped again by addKey.
	 */
	private Stack pool = new Stack();
	
	private GlTextureState blend = new GlTextureState();
	
	public boolean running;
	
	private ImageBatch batch;
	protected BatchImage sprite;
	
	private Tween timer;
	
	public ScreenFader()
	{
		blend.setBlending(true);
		// intern returns the state instance that is kept, so the field is replaced with it.
		blend = GlTextureState.intern(blend);
		
		timer = new Tween();
		
		// If load throws, the exception is swallowed and texture stays null, so draw never renders
		// anything.
		try
		{
			texture = TextureCache.getInstance().load("faderect", true, false);
			
			if (texture != null)
			{
				TextureBounds bounds = new TextureBounds();
				bounds.copyFrom(texture);
				
				batch = new ImageBatch();
				sprite = BatchImage.create(batch, false);
				sprite.setRegion(bounds);
				
				sprite.setRect(-1.0f, -1.0f, Display.getWidth() + 1, Display.getHeight() + 1);
				
			}
		}
		catch (IllegalAccessException e)
		{
		}
		catch (IOException e)
		{
			
		}
	}
	
	public void release()
	{
		if (pool != null)
		{
			pool.clear();
			pool = null;
		}
		
		if (keys != null)
		{
			keys.clear();
			keys = null;
		}
		
		if (blend != null)
		{
			blend = null;
		}
		
		if (texture != null)
		{
			texture.release();
			
			texture = null;
		}
		
		if (sprite != null)
		{
			sprite.release();
			
			sprite = null;
		}
		
		timer = null;
		
		if (batch != null)
		{
			batch.release();
			
			batch = null;
		}
	}
	
	/**
	 * Snaps both the drawn color and the segment start color to the given values and restarts the
	 * timer. The queue and the running flag are left unchanged.
	 */
	public void setTarget(float red, float green, float blue, float alpha, int duration)
	{
		drawnRed = red;
		drawnGreen = green;
		drawnBlue = blue;
		drawnAlpha = alpha;
		
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		
		this.duration = duration;
		
		timer.reset();
		
		timer.setDuration((float)duration);
	}
	
	/**
	 * Does nothing when stopped or when the queue is empty, so the last drawn color stays in
	 * place.
	 */
	public void update(long miliseconds)
	{
		if (running && !keys.isEmpty())
		{
			timer.update(miliseconds);
			
			// Progress weights the head key against the start color. For example, start alpha 0,
			// key alpha 1 and progress 0.25 give drawnAlpha 0.25.
			float weight = timer.getProgress();
			
			ColorKey node = (ColorKey)keys.get(0);
			
			// Blend from the current color toward the next queued key
			drawnRed = (node.red * weight) + (red * (1.0f - weight));
			drawnGreen = (node.green * weight) + (green * (1.0f - weight));
			drawnBlue = (node.blue * weight) + (blue * (1.0f - weight));
			drawnAlpha = (node.alpha * weight) + (alpha * (1.0f - weight));
			
			if (timer.isFinished())
			{
				red = node.red;
				green = node.green;
				blue = node.blue;
				alpha = node.alpha;
				
				pool.add(keys.remove(0));
				
				timer.reset();
				// The next segment is timed with the duration of the key just reached. So the
				// first segment uses setTarget's duration, and each key's duration times the
				// segment after it.
				timer.setDuration(node.duration);
			}
		}
	}
	
	public void draw(GL10 gl)
	{
		if (texture != null && sprite != null && running)
		{
			texture.bind(gl, false);
			
			batch.bind(gl);
			
			// MODULATE multiplies the texture by the current color, so the glColor4f below tints
			// the quad. The color and the env mode are set back to white and REPLACE afterwards.
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
			
			blend.apply(gl);
			
			gl.glColor4f(drawnRed, drawnGreen, drawnBlue, drawnAlpha);
			sprite.draw(gl, false);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
		}
	}
	
	public void start()
	{
		running = true;
	}
	
	/**
	 * Every field of a reused node is overwritten, so no values from its earlier use carry over.
	 */
	public void addKey(float red, float green, float blue, float alpha, int duration)
	{
		ColorKey node;
		
		if (!pool.isEmpty())
			node = (ColorKey)pool.pop();
		else
			node = new ColorKey();
		
		node.red = red;
		node.green = green;
		node.blue = blue;
		node.alpha = alpha;
		node.duration = duration;
		
		keys.add(node);
	}
	
	/**
	 * Cleared keys are dropped rather than pooled, and the drawn color keeps its last value.
	 */
	public void stop()
	{
		keys.clear();
		
		timer.reset();
		
		running = false;
	}
}
