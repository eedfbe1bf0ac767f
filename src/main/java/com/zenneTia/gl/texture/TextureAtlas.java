/*
 * Manages one fixed-size GL texture into which many GLTex images are packed, with a PackNode
 * choosing each image's rectangle (QuadNode for a CPU-backed atlas, BinaryNode otherwise). A
 * CPU-backed atlas copies each image into a direct pixelBuffer covering the whole atlas and marks
 * an upload pending, which the next unforced bindAtlas performs through buildMipmaps. Any other
 * atlas writes each image straight into GL with glTexSubImage2D. TextureCache.cursor records the
 * last bound id so repeat binds are skipped, and markDirty followed by refresh recreates the GL
 * texture and re-uploads the images.
 */
package com.zenneTia.gl.texture;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.util.Log;

import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.GlTextureState;
import com.zenneTia.gl.texture.pack.BinaryNode;
import com.zenneTia.gl.texture.pack.PackNode;
import com.zenneTia.gl.texture.pack.QuadNode;
import com.zenneTia.timing.util.ObjectList;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class TextureAtlas extends TextureBounds
{
	/**
	 * -1 means no GL texture exists; binds and filter or wrap changes log or do nothing while it
	 * holds.
	 */
	protected int textureId = -1;
	
	private   PackNode packer; 
	public    GlTextureState    texState;
    private   ByteBuffer        pixelBuffer;
    private   ObjectList            textures = new ObjectList();
	
	/**
	 * Set by markDirty; refresh then recreates the GL texture, and destroy skips glDeleteTextures
	 * on the stale id.
	 */
	public    boolean           needsRebuild;
	public    boolean           repeat;
	/**
	 * 0 is RGBA 8888 at 4 bytes per pixel; 1, 2 and 3 are 16-bit formats at 2 bytes per pixel.
	 */
	protected int               format;
    
	public int                  glFormat = GL10.GL_RGBA;
	public int                  glType = GL10.GL_UNSIGNED_SHORT_5_6_5;

    public    boolean           cpuBacked;
	public    boolean           linearFilter;


	/**
	 * True when pixelBuffer holds data not yet sent to GL; cleared by the next unforced bindAtlas.
	 */
	private   boolean           pendingUpload;
	
	/**
	 * Throws IllegalAccessException from createTexture when no GL context is available or no
	 * texture id is generated.
	 */
	public TextureAtlas(int w,int h,int format,boolean repeat,boolean cpuBacked) throws IllegalAccessException //width,height,format
	{
		super(0,0,w,h);
        this.cpuBacked = cpuBacked;
        
		if(this.cpuBacked) packer = new QuadNode(0,0,w,h);
		else 
		packer = new BinaryNode(0,0,w,h);
		
        this.width = w;
        this.height = h;
        this.repeat = repeat;
        this.format = format;
        
        pendingUpload = false;
        texState = new GlTextureState();
        createTexture(); 
        // createTexture applied the field's default filter; this replaces it with the shared
        // setting.
        setLinearFilter(TextureCache.linearFilter);
        
	}
	
	private final void allocateBuffer()
	{
		// Allocated once for CPU-backed atlases, e.g. 512x512 takes 1,048,576 bytes at format 0
		// and 524,288 otherwise.
		if(cpuBacked && pixelBuffer == null)
		{
		   if(format == 0)
		   {
		      pixelBuffer = ByteBuffer.allocateDirect((width * height) * 4); 
		      pixelBuffer.order(ByteOrder.nativeOrder());
		      pixelBuffer.position(0);
		   }
		   else
		   {
		      pixelBuffer = ByteBuffer.allocateDirect((width * height) * 2);
		      pixelBuffer.order(ByteOrder.nativeOrder());
		      pixelBuffer.position(0);
		   }
		}
	}
	
	public int indexOfTexture(String name)
	{
		if(textures.isEmpty() || name == null) return -1;
		for(int i=0;i<textures.size();i++)
		{
		    GLTex tex = (GLTex)textures.get(i);
		    // Names compare case-sensitively, unlike TextureCache.findEntry.
		    if(tex.getTextureName().compareTo(name) == 0) return i;
		}
		return -1;
	}
	
	public GLTex getTexture(int index)
	{   if(textures.isEmpty()) return null;
		if(index < 0) return null;
		return (GLTex)textures.get(index);
	}
	
	public void markDirty()
	{
		needsRebuild = true;
		// Every image is flagged as well, so refresh re-uploads all of them into the recreated
		// texture.
		for(int i=0;i<textures.size();i++) ((GLTex)textures.get(i)).dirty = true;
	}
	
	public void uploadTexture(GLTex texture) // copy
	{
	    GL10 gl = GLContext.getGL();
	    if(gl == null)  return;
		if(texture == null) return;
		
	    if(cpuBacked)
	    {
		   allocateBuffer();
	   	   int[] pixels = texture.getPixels();
	   	   short[] shortPixels = texture.getShortPixels();
		   if(shortPixels != null || pixels != null)
		   {
		      if(format == 0)
		      {
			     IntBuffer ibuffer = pixelBuffer.asIntBuffer();
			     // A texture covering the whole atlas is copied in one put; otherwise each row is
			     // placed separately because atlas rows are wider than the texture's.
			     if(texture.x == x && texture.y == y
				     && texture.width == this.width && texture.height == this.height)
			     {
				     ibuffer.put(pixels);
			     }
			     else
			     {
				     int offset = 0;
				     // Inside the loop y is the atlas row. With atlas width 256 and a 16-wide
				     // texture at (10,20), row 20 starts at index 5130 and row 21 at 5386, while
				     // offset steps through the source by 16.
				     for(int y=texture.y;y<(texture.y+texture.height);y++)
				     {
					     ((Buffer)ibuffer).position(texture.x + (y * width));
					     ibuffer.put(pixels,offset,texture.width);
					     offset += texture.width;
	                 }
			     }
    		     ((Buffer)ibuffer).position(0);
		      }
		      else
		      {   
			    ShortBuffer sbuffer = pixelBuffer.asShortBuffer();
			    if(texture.x == x && texture.y == y
				   && texture.width == this.width && texture.height == this.height)
			    {
				   sbuffer.put(shortPixels);
			    }
			    else
			    {
				     int offset = 0;
				     for(int y=texture.y;y<(texture.y+texture.height);y++)
				     {
					    ((Buffer)sbuffer).position(texture.x + (y * width));
					    sbuffer.put(shortPixels,offset,texture.width); 
					    offset += texture.width;
				     }
			    }
			    ((Buffer)sbuffer).position(0);
		      }
		   }
		   
		   // The GL texture is not touched here; the next unforced bindAtlas uploads the whole
		   // buffer.
		   pendingUpload = true;
	    }
	    else
	    {  
           // The bind is forced, so no pending upload runs.
           bindAtlas(gl,true);

		   if(format == 0)
	       {
	    	      // A buffer allocated by GLTex.load is reused; otherwise a temporary direct
	    	      // buffer of the same size is made for this upload.
	    	      if(texture.byteBuffer != null)
	    	      {
	    	         texture.byteBuffer.position(0);
	    	         texture.byteBuffer.asIntBuffer().put(texture.getPixels());
	    	         texture.byteBuffer.position(0);
	    	         // An alignment of 4 matches the 4-byte pixels of RGBA 8888 data; the 16-bit
	    	         // paths use 2 so rows of odd width are not read as padded.
	    	         gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 4);
	    	         gl.glPixelStorei(GL10.GL_PACK_ALIGNMENT, 4);
	    	         gl.glTexSubImage2D(GL10.GL_TEXTURE_2D,0,texture.x,texture.y,texture.width,texture.height,glFormat,glType,texture.byteBuffer);
	    	      }
	    	      else
	    	      {
	    	    	 ByteBuffer byteBuffer = ByteBuffer.allocateDirect((texture.width * texture.height) * 4); 
		             byteBuffer.order(ByteOrder.nativeOrder());
		             byteBuffer.position(0);
	    	         byteBuffer.asIntBuffer().put(texture.getPixels());
	    	         byteBuffer.position(0);
	    	         gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 4);
	    	         gl.glPixelStorei(GL10.GL_PACK_ALIGNMENT, 4);
	    	         gl.glTexSubImage2D(GL10.GL_TEXTURE_2D,0,texture.x,texture.y,texture.width,texture.height,glFormat,glType,byteBuffer);
	    	         byteBuffer.clear();
	    	      }
		   }
		   else
	       {
	    	  if(texture.byteBuffer != null)
	    	  {
	    	     texture.byteBuffer.position(0);
	    	     texture.byteBuffer.asShortBuffer().put(texture.getShortPixels());
	    	     texture.byteBuffer.position(0);
	    	     gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 2);
	    	     gl.glPixelStorei(GL10.GL_PACK_ALIGNMENT, 2);
	    	     gl.glTexSubImage2D(GL10.GL_TEXTURE_2D,0,texture.x,texture.y,texture.width,texture.height,glFormat,glType,texture.byteBuffer);
	    	  }
	    	  else
	    	  {
	    		 ByteBuffer byteBuffer = ByteBuffer.allocateDirect((texture.width * texture.height) * 2);
	    		 byteBuffer.order(ByteOrder.nativeOrder());
				 byteBuffer.position(0);
	    	     byteBuffer.asShortBuffer().put(texture.getShortPixels());
	    	     byteBuffer.position(0);
	    	     gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 2);
	    	     gl.glPixelStorei(GL10.GL_PACK_ALIGNMENT, 2);
	    	     gl.glTexSubImage2D(GL10.GL_TEXTURE_2D,0,texture.x,texture.y,texture.width,texture.height,glFormat,glType,byteBuffer);
	    	     byteBuffer.clear();
	    	  }
	       }
	    }
	}
	
	/**
	 * Does nothing for atlases that are not CPU-backed; their images already went straight to GL
	 * in uploadTexture.
	 */
	public void buildMipmaps(GL10 gl)
	{
	    if(cpuBacked)
	    {
	       bindAtlas(gl,true);
		   // Without direct upload support, each mip level is uploaded from a bitmap halved from
		   // the previous one until a side reaches 1. A 256x64 atlas gives levels 0 to 6, ending
		   // at 4x1.
		   if(!GLContext.directUploadSupported) /* mip levels built from scaled bitmaps */
		   {
			   Bitmap mip = null;
			   switch(format)
			   {
			       case 0: mip = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888); break; //rgba 8888
		           case 1: mip = Bitmap.createBitmap(width,height,Bitmap.Config.RGB_565); break;   //rgb  565
		           case 2: mip = Bitmap.createBitmap(width,height,Bitmap.Config.RGB_565); break;   //rgba 5551
		           case 3: mip = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_4444); break; //rgba 4444
			   }
			   mip.copyPixelsFromBuffer(pixelBuffer);
			   // copyPixelsFromBuffer advances the buffer position, so it is rewound for the next
			   // upload.
			   pixelBuffer.position(0);
			   int mwidth = width;
			   int mheight = height;
			   int level = 0;
			   while(true) 
			   {
				  if(mwidth < 1 && mheight < 1) break;
			      GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, mip, 0);
			      if(mwidth == 1 || mheight == 1) break;
			      level++;
				  mwidth /= 2;
				  mheight /= 2;
				  Bitmap scaled = Bitmap.createScaledBitmap(mip,mwidth,mheight,true);
				  mip.recycle();
				  mip = scaled;
			   }
			   mip.recycle();
		   }
		   else
		   {
			   // The generate-mipmap flag is set before level 0 is rewritten so GL derives the
			   // smaller levels from this upload.
			   gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
		       if(format == 0)
		       {
		    	   pixelBuffer.position(0);
				   gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 4);
				   gl.glPixelStorei(GL10.GL_PACK_ALIGNMENT, 4);
		       }
		       else
		       {   
			       pixelBuffer.position(0);
			       gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 2);
			       gl.glPixelStorei(GL10.GL_PACK_ALIGNMENT, 2);
		       }
		       gl.glTexSubImage2D(GL10.GL_TEXTURE_2D,0,x,y,width,height,glFormat,glType,pixelBuffer);
		   }
	    }
	}

	public void bindAtlas(GL10 gl,boolean force)
	{
        if (gl == null) { Log.e("GLTexAtlas: ","gl instance == null in bind");return; }
  	    // An unforced bind first flushes a pending CPU upload. buildMipmaps binds with force, so
  	    // the cursor then already matches and the bind below is skipped. Forced binds, used during
  	    // setup and uploads, never flush.
  	    if(pendingUpload && !force)
  	    {
    	    buildMipmaps(gl);
    	    pendingUpload = false;
  	    }
        if(textureId == -1) { Log.e("GLTexAtlas: "," textureID == -1 in bind"); return; }
        if(force || TextureCache.cursor != textureId)
        {
            texState.apply(gl);
            TextureCache.cursor = textureId;
            gl.glBindTexture(GL10.GL_TEXTURE_2D,textureId);
        }
	}
	
	public void setNeedsRebuild(boolean b) { this.needsRebuild = b; }
	
	public int findTextureIndex(GLTex tex)
	{
	    if(textures.isEmpty() || tex == null) return -1;
	    for(int i=0;i<textures.size();i++)
	    {
		     GLTex t = (GLTex)textures.get(i);
		     // Matches by identity, not by name.
		     if(t == tex) return i;
	    }
	    return -1;
	}
	
	public void setLinearFilter(boolean linear)
	{
		GL10 gl = GLContext.getGL();
	    // Without a texture or GL context the linearFilter field is left unchanged.
	    if(textureId == -1 || gl == null) return;
	    bindAtlas(gl,true); 
		linearFilter = linear;
		// CPU-backed atlases get mip levels from buildMipmaps, so their minification filter always
		// uses the nearest mip level and only magnification follows the linear setting.
		if(cpuBacked)
		{
			if(linearFilter)
			{
			   gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL11.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST_MIPMAP_NEAREST);
	           gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL11.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);	
			}
			else
			{
			   gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL11.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST_MIPMAP_NEAREST);
	           gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL11.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);	
			}
		}
		else
		{
	        if (linearFilter) 
			{
	            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
	            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	        } 
			else {
	            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
	            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
	        }
		}
	}
	
	public boolean createTexture() throws IllegalAccessException
	{
	    GL10 gl = GLContext.getGL();
	    if(gl == null)
	    { 
	    	Log.e("GLTexAtlas: ", "gl instance is null in createAtlasTexture");
			throw new IllegalAccessException("OpenGL instance is null in createAtlasTexture");
	    }
		int[] buffer = new int[1];
		buffer[0] = -1;
		gl.glGenTextures(1,buffer,0);
		textureId = buffer[0];
		if(textureId == -1) throw new IllegalAccessException("Can't generate a texture ID for atlas");
	    glFormat = GL10.GL_RGBA;
	    glType   = GL10.GL_UNSIGNED_SHORT_5_6_5;

	    // Format 1 keeps the default GL_UNSIGNED_SHORT_5_6_5 with GL_RGB; the others keep GL_RGBA
	    // and change only the type.
	    switch(format)
	    {
	          case 0: glType = GL10.GL_UNSIGNED_BYTE; break; //rgba 8888
	          case 1: glFormat = GL10.GL_RGB; break; //rgb
	          case 2: glType = GL10.GL_UNSIGNED_SHORT_5_5_5_1; break; //rgba 5551
	          case 3: glType = GL10.GL_UNSIGNED_SHORT_4_4_4_4; break; //rgba 4444
	    }

	    bindAtlas(gl,true);
	   	// Applies the current field, false for a new atlas, before the constructor sets the shared
	   	// filter.
	   	setLinearFilter(linearFilter);
	    setClamp(!repeat);
	    // GL_REPLACE makes the texture colour replace the fragment colour.
	    gl.glTexEnvf(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL10.GL_REPLACE);

	    // Allocates storage with no data so later glTexSubImage2D calls can fill regions. A
	    // CPU-backed atlas also uploads everything on its next unforced bind.
	    gl.glTexImage2D(GL10.GL_TEXTURE_2D,0,glFormat,width,height,0,glFormat,glType,null);
	    if(cpuBacked) pendingUpload = true;
	    setNeedsRebuild(false); 

	    switch(format) 
	    {
	        case 0: 
	        case 3: 
	              texState.setSwizzled(false);
		          texState.setReversed(true);
	              break; //rgba 8888, 4444
	        case 1: 
	              texState.setSwizzled(false);
   	              texState.setReversed(false);
	        	  break; //rgb
	        case 2: 
	        	  texState.setSwizzled(true);
   		          texState.setReversed(false);
	              break; //rgba 5551
	    }

	    // From here on texState is the object intern returns, not the one configured above.
	    texState = GlTextureState.intern(texState);

	    allocateBuffer(); //cpuBacked

	    return true;
	}
	
	public void setClamp(boolean clamp)
	{
		GL10 gl = GLContext.getGL();
	    if(textureId == -1 || gl == null) return;
	    bindAtlas(gl,true);
		if (clamp) {
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
		}
		else {
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		}
	}

	public boolean refresh() throws IOException, IllegalAccessException
	{
		// A recreated GL texture starts empty, and the re-upload of dirty textures below refills
		// it.
		if(needsRebuild) createTexture();
		for(int i=0;i<textures.size();i++)
		{
			GLTex tex = (GLTex)textures.get(i);
			if(tex != null)
			{
				if(tex.dirty) 
				{ 
					tex.reload();
					tex.attachToAtlas();
				}
			}
		}
		return true;
	}
	
	// Insert a texture into this packer.
	public boolean addTexture(GLTex tex)
	   {
		   boolean added = false;
		   // An insert result of 2 is treated as failure and leaves the texture unchanged.
		   if(tex == null || packer.insert(tex) == 2) return added;
		   tex.setAtlas(this);
		   if(!tex.attachToAtlas()) 
		   {
			     // A failed attach undoes the packing and frees the texture's pixels.
			     packer.remove(tex);
			     tex.setAtlas(null);
			     tex.release();
			     return added;
		   }
		   else 
		   { 
		     textures.add(tex);
		     added = true;
		   }
		   return added;
	}
	
	public int getTextureCount()
	{ 
		  return textures.size(); 
	}
	
	public void removeTexture(GLTex tex)
	{
		  if(tex != null) 
		  {
			  int index = findTextureIndex(tex);
   		      if(index != -1)
   		      {   
   		          packer.remove(tex);
   		          textures.remove(index);
   		          tex.setAtlas(null);
			      tex.release();
   		      }
		  }
		  // Removing the last texture destroys the whole atlas, GL texture included; so does any
		  // call on an empty atlas.
		  if(textures.isEmpty()) destroy(true); 
	}
	
	public void destroy(boolean full)
	{
	      // Images are detached and their pixels freed whether or not full is set; only a full
	      // destroy also gives up the GL texture and pixelBuffer.
	      if(packer != null) { packer.clear(); packer = null; } 
	      if(texState != null) texState = null;
		  
		  for(int i=0;i<textures.size();i++)
		  {
			  GLTex tex = (GLTex)textures.get(i);
			  if(tex != null) 
			  {
				  tex.setAtlas(null); 
			      tex.release();
			  }
		  }
		  textures.clear();
		  if(textureId != -1 && full)
		  {
			  GL10 gl = GLContext.getGL();
			  // When needsRebuild is set the id is only forgotten, not deleted.
			  if(gl != null && !needsRebuild) 
			  {
			     int[] buffer = new int[1];
			     buffer[0] = textureId;
   	             gl.glDeleteTextures(1,buffer,0);
   	             textureId = -1;
			  }
			  else textureId = -1; 
			  
			  if(pixelBuffer != null) { pixelBuffer.clear(); pixelBuffer = null; }
		  }
	}
	
}
