/*
 * Shows short-lived score and text bubbles one at a time, oldest first. pool and bubbles work as a
 * queue side by side: each add call appends a background image to pool and fills the bubble record
 * at the same index. update ages only the front bubble and, once its life is zero, shifts both
 * lists down by one. draw renders just the front bubble, fading it by remaining life and printing
 * its number or text over the background in the control's font.
 */
package com.brinevel.assets;

import com.zenneTia.menu.base.GLControl;

import javax.microedition.khronos.opengles.GL10;

public final class BubbleTextLayer extends GLControl
{
	/**
	 * Bubble kinds; the points kind prints a number and the other two print text.
	 */
	private static final int BUBBLE_POINTS = 0,
                              BUBBLE_COMBO  = 1,
                              BUBBLE_MULTI  = 2;
                             
 		 /**
 		  * Background images in queue order; entry i belongs to bubbles[i], and one image object
 		  * is queued once for each bubble that uses it.
 		  */
 		 private com.zenneTia.timing.util.ObjectList pool = new com.zenneTia.timing.util.ObjectList();
 
 	     private LabelItem greenBg;
 	     private LabelItem yellowBg;
 	     private LabelItem orangeBg;
 		 private LabelItem redBg;
 	     private LabelItem comboBg;
 	     private LabelItem multiBg;
 	

       /**
        * Thirty preallocated records reused in place; each add writes into the slot at the new
        * queue length minus one.
        */
       private Bubble[] bubbles;
 
        /**
         * Loads the six backgrounds once at double scale, so every bubble of one colour shares the
         * same image.
         */
        public BubbleTextLayer()
        {
        	greenBg = new LabelItem();
        	greenBg.load( "bubble_points_green_bg", null );
        	greenBg.prepare( );
        	greenBg.setScale( 2, 2 );
        	
        	yellowBg = new LabelItem();
        	yellowBg.load( "bubble_points_yellow_bg", null );
        	yellowBg.prepare( );
        	yellowBg.setScale( 2, 2 );
        	
        	orangeBg = new LabelItem();
        	orangeBg.load( "bubble_points_orange_bg", null );
        	orangeBg.prepare( );
        	orangeBg.setScale( 2, 2 );
        	
        	redBg = new LabelItem();
        	redBg.load( "bubble_points_red_bg", null );
        	redBg.prepare( );
        	redBg.setScale( 2, 2 );
        	
        	comboBg = new LabelItem();
        	comboBg.load( "bubble_combo_bg", null );
        	comboBg.prepare( );
        	comboBg.setScale( 2, 2 );
        	
        	multiBg = new LabelItem();
        	multiBg.load( "bubble_multi_bg", null );
        	multiBg.prepare( );
        	multiBg.setScale( 2, 2 );
 
            bubbles = new Bubble[ 30 ];
            for ( int i = 0; i < bubbles.length; i++ )
            	bubbles[i] = new Bubble();
        }
 
        @Override
        public boolean isDraggable() {
       	 return false;
        }
        
        @Override
        public boolean isScrollable() {
       	 return false;
        }
        
        @Override
        public void onFocusLost() { }
       
        @Override
        public void setActive(boolean b) { }
  
        public void reset()
        {
        	// Only the queue is emptied; old bubble records stay and are overwritten by later
        	// adds.
        	pool.clear();
        }
 
 	     public void addPointBubble( int x, int y, int points, int time )
 	     {
 	        if ( points > 0 )
 	        {
 	            // Background by value: 1–9 green, 10–19 yellow, 20–29 orange, 30 and above red, so
 	            // 15 points gets yellow; zero or negative points add nothing.
 	            if ( (points > 0) && (points < 10) )
 	                 pool.add( greenBg );
 	            else if ( (points > 9) && (points < 20) )
 	                 pool.add( yellowBg );
 	            else if ( (points > 19) && (points < 30) )
 	                 pool.add( orangeBg );
 	            else if ( (points > 29) )
 	                 pool.add( redBg );
 	             
 		       Bubble b = bubbles[ pool.size() - 1 ];
 	           // life counts down from time by each update's dt, and maxLife keeps the starting
 	           // value for the fade ratio.
 	           b.life = time;
 	           b.maxLife = time;
 	           b.points = points;
 	           b.kind   = BUBBLE_POINTS;
 	           b.x = x;
 	           b.y = y; 
 	        }
 	     }
 	
 	     public void addComboBubble( int x, int y, String text, int time )
 	     {
 	     	  // Null text is ignored, so no bubble enters the queue without text.
 	     	  if ( text != null )
 	     	  {
                pool.add( this.comboBg );
                
                Bubble b = bubbles[ pool.size() - 1 ];
                b.life = time;
                b.maxLife = time;
                b.text = text;
                b.kind   = BUBBLE_COMBO;
                b.x = x;
                b.y = y;
 	     	  }
 	     }
 	     
 	     public void addTextBubble( int x, int y, String text, int time )
 	     {
 	     	  if ( text != null )
 	     	  {
                 pool.add( this.multiBg );
                 
                 Bubble b = bubbles[ pool.size() - 1 ];
                 b.life = time;
                 b.maxLife = time;
                 b.text = text;
                 b.kind   = BUBBLE_MULTI;
                 b.x = x;
                 b.y = y;
 	     	  }
 	     }
 
 	     @Override
 	     public void update( long dt )
 	     {
 	    	 int count = pool.size();
 	    	 if ( count > 0 )
 	    	 {
 	    		 // the front bubble has expired: shift the queue by one
 	    		 if ( bubbles[ 0 ].life == 0 )
 	    		 {
 	    			 // Copies each later record one slot down, in step with removing the pool
 	    			 // head, so index i still pairs both lists.
 	    			 for ( int i = 1; i < count; i++ )
 	    			 { 
 	    				 bubbles[ i - 1 ].copyFrom( bubbles[ i ] );
 	    			 }
 	    			pool.remove( 0 ); 
 	    		 }
 	    		   
 	    		 Bubble b = bubbles[ 0 ];
 	    		 // Only the front bubble ages; those behind it wait their turn. Example: time 1000
 	    		 // with dt 16 reaches zero on the 63rd update and is dropped on the next one.
 	    		 b.life -= dt;
 	    		 // Clamping to zero matters because expiry is tested with equality, so a negative
 	    		 // life would never match the shift test.
 	    		 if ( bubbles[ 0 ].life < 0 )
        			 bubbles[ 0 ].life = 0;
 	    	 }
 	     }
  
 	    @Override
     	public void onKey(  com.zenneTia.input.InputEvent e ) { }
 	     
 	    @Override
     	public void draw( GL10 gl )
 	    {
 	    	if ( pool.isEmpty() || (this.font == null) ) return;
 	    	
 	    	Bubble b = null;
 	    	
 	    	LabelItem item;
 	    	gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE );
 	    	
 	    	float alpha = 1;
 	        
 	    	int count = pool.size();
 	    	if ( count > 0 )
 	    	{
 		    		item = (LabelItem) pool.get( 0 );
 		    		
 		    		b = bubbles[ 0 ];
        	    	
 		    		// A zero maxLife or life skips drawing, which also avoids dividing by zero.
 		    		if ( ( item != null ) && (b.maxLife > 0) && (b.life > 0) )
 		    		{
 		    		// Example: 300 left of 1000 gives alpha 0.3 in the GL_MODULATE colour, applied
 		    		// to both background and text.
 		    		alpha = (float)b.life / b.maxLife;
 		    		if ( alpha > 0.0f )
 		    		{
 		    		
 		    		item.setBounds( b.x-item.width/2, b.y-item.height/2, item.width, item.height );
 		    		gl.glColor4f( 1,1,1, alpha );
 		    		item.draw( gl );
        	    	
                    if ( b.kind == BUBBLE_POINTS )
                    {
                    	int points = b.points;
                    	// The number is centred on the bubble point by half its measured width and
                    	// half the font height.
                    	float offset = this.font.getNumberWidth( points )/2.0f;
                    	float h = this.font.getHeight()/2;
                    	this.font.bind( gl );
                    	this.font.drawNumber( gl, (int)(b.x-offset), (int)(b.y-h), points );
                    }
                    else
                    {
                   
                    	int y = (int)(b.y - this.font.getHeight()/2);
                       	// Text wider than the limit, 374 for combo and 470 otherwise, is scaled
                       	// down to fit: text 940 wide against 470 draws at 0.5, with the vertical
                       	// centring redone for the smaller height.
                       	float width = 470;
                    	float w = this.font.getTextWidth( b.text );
                    	if ( b.kind == BUBBLE_COMBO ) width = 374 ;
                    	
                    	this.font.bind( gl );
                    	if ( w < width )
                    	  this.font.drawText( gl, (int)(b.x-w/2), y, b.text );
                    	else
                    	{
                    		float scale = width/w;
                    		y = (int)( b.y - this.font.getHeight()*scale/2 );
                    		w = this.font.getTextWidth( b.text, scale )/2.0f;
                    		this.font.drawText( gl, (int) (b.x-w), y, b.text, scale );
                    	}
                    }
 		    		}
 		    		}
            }
 	    	// White colour and GL_REPLACE are restored so later controls draw unmodulated.
 	    	gl.glColor4f( 1,1,1, 1 );
            gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE );
 	     }
 
         @Override
         public void dispose()
         {
        	 // Releases all six shared backgrounds and empties the queue that referenced them.
        	 if ( multiBg != null )
        	 {
        		 multiBg.release();
        		 multiBg = null;
        	 }
        	 
        	 if ( comboBg != null )
        	 {
        		 comboBg.release();
        		 comboBg = null;
        	 }
        	 
        	 if ( greenBg != null )
        	 {
        		 greenBg.release();
        		 greenBg = null;
        	 }
        	 
        	 if ( yellowBg != null )
        	 {
        		 yellowBg.release();
        		 yellowBg = null;
        	 }
        	 
        	 if ( orangeBg != null )
        	 {
        		 orangeBg.release();
        		 orangeBg = null;
        	 }
        	 
        	 if ( redBg != null )
        	 {
        		 redBg.release();
        		 redBg = null;
        	 }
        	 
        	 if ( !pool.isEmpty() ) pool.clear();
         }
 
     }
