/*
 * Builds one on-screen unit from a parsed element: load reads name, type, bounds and a key/value
 * table from the element's children, then, by name, wraps a web view or one of two ad views in an
 * AbsoluteLayout held in view. In pop or roll mode an optional close button is added, and an
 * optional sound is fetched, cached as a file and played whenever the content becomes visible. A
 * timer (web) or ad listeners switch the layout to visible on the UI thread. load must run before
 * show, finish or close, which rely on type, view and timer being set.
 */
package com.google.android.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.google.ads.AdSenseSpec;
import com.google.ads.AdViewListener;
import com.google.ads.GoogleAdView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;

public class APP_UI
{
	private WebView web;
	private Activity activity;
	String name;
	AdView adview_admob;
	GoogleAdView afma;
	TimerHandler timer;
	MediaPlayer mMediaPlayer; 
	public int x,y,width,height;
	/**
	 * Filled by load from each child's name/value attributes; keys read later include URL, TIME,
	 * SOUND, ROLL_TYPE, POS_X, POS_Y, POS_NUM, CLOSE and the ad ids.
	 */
	public Hashtable<String,String> values;
	public AbsoluteLayout view;
	String type;
	int admob_Request_Time ;
	int pop_x,pop_y,pop_num;
	int pop_Click_Num;
	/**
	 * Stays null unless CLOSE selected a button in load, which is why every use checks for null.
	 */
	ImageButton close_Btn;
	public APP_UI(Activity act)
	{
		this.activity=act;
		values = new Hashtable<String,String>();
	}
	public void load(Element appEl)
	{		
		try
		{
			String tagName = appEl.getTag();
			// Attributes and values are read only for an STR_APP tag; for other tags name is not
			// assigned here.
			if(tagName.equals(StringRes.STR_APP))
			{
				name = appEl.getAttr(StringRes.STR_NAME);
	            type = appEl.getAttr(StringRes.STR_TYPE);
		        x = Util.getInt(appEl.getAttr(StringRes.STR_X));
		        y=  Util.getInt(appEl.getAttr(StringRes.STR_Y));
		        width = Util.getInt(appEl.getAttr(StringRes.STR_WIDTH));
		        height = Util.getInt(appEl.getAttr(StringRes.STR_HEIGHT));
		        Element []valuesEl = Element.getElements(appEl.getChildren());
		        
		        if(valuesEl!=null)
		        {
	                int length = valuesEl.length;
	                for(int i=0;i<length;i++)
	                {
	                   String key =  valuesEl[i].getAttr(StringRes.STR_NAME);
	                   String val = valuesEl[i].getAttr(StringRes.STR_VALUE);	                  
	                   // A repeated name overwrites the earlier value; Hashtable.put throws on a
	                   // null key or value, which the catch below reports and which stops the rest
	                   // of load.
	                   this.values.put(key,val);	                 
	                }
		        }
			}
			if(name.equals(StringRes.STR_WEB))
			{
				this.web = new WebView(this.activity);
				web.getSettings().setJavaScriptEnabled(true);
				// The page loads once now; the timer below reloads it and reveals the layout each
				// time it fires, with TIME passed as the timer argument.
				web.loadUrl(values.get("URL"));
				
				view = new AbsoluteLayout(activity);
				web.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
				view.addView(web);
				
				timer = new TimerHandler(new Runnable(){
					public void run()
					{
						web.loadUrl(values.get("URL"));
						// Visibility changes and the sound are posted to the UI thread, since
						// views must be touched there.
						activity.runOnUiThread(new Runnable() {
						     public void run() {
						    	 if(close_Btn!=null)
									close_Btn.setVisibility(View.VISIBLE);
						    	 view.setVisibility(View.VISIBLE);
									playSound();
						    	 
						     }
						});
						
					}
				},Util.getInt(values.get("TIME"))); 
				timer.start();
				// A null SOUND skips sound setup, leaving mMediaPlayer null so playSound does
				// nothing.
				loadSound(values.get("SOUND"));
				// Pop/roll mode applies when type equals STR_POP or any ROLL_TYPE entry exists,
				// whatever its value.
				if(type.equals(StringRes.STR_POP) || values.get("ROLL_TYPE")!=null)
	            {
					pop_x = Util.getInt(values.get("POS_X"));
					pop_y = Util.getInt(values.get("POS_Y"));
					pop_num = Util.getInt(values.get("POS_NUM"));
					int close  = Util.getInt(values.get("CLOSE"));
					// In the web branch the close button is created for CLOSE equal to 1; the ad
					// branches use 2.
					if(close==1)
					{
						View.OnClickListener vl = new View.OnClickListener()
			            {
							public void onClick(View v)
							{
								if(close_Btn!=null)
									close_Btn.setVisibility(View.GONE);
								view.setVisibility(View.GONE);
							}
			            };
			            
						close_Btn = new ImageButton(activity);      
		                // The button image comes from the btn.png asset, sized to the bitmap at
		                // the layout's top-left corner, and starts hidden until content is shown.
		                Bitmap bmp = BitmapFactory.decodeStream(activity.getAssets().open("btn.png"));
		                close_Btn.setLayoutParams(new AbsoluteLayout.LayoutParams(bmp.getWidth(),bmp.getHeight(), 0, 0));
		                close_Btn.setImageBitmap(bmp);
		                close_Btn.setBackgroundDrawable(null);
		                view.addView(close_Btn);
		                close_Btn.setOnClickListener(vl);
		                close_Btn.setVisibility(View.GONE);
					}
	            }
			}			
			else if(name.equals(StringRes.STR_ADWHIRL) || name.equals(StringRes.STR_BTN) || name.equals(StringRes.STR_WOOBOO))
			{
				// nothing to set up for these
			}
			else if(name.equals(StringRes.STR_ADMOB))
			{
				String ADMOB_ID = values.get("ADMOB_ID");
				// A missing or empty id falls back to this literal before the publisher id is set.
				if(Util.isNull(ADMOB_ID))
					ADMOB_ID = "YOUR_ADMOB_PUBLISHER_ID";
				
		        AdManager.setPublisherId(ADMOB_ID);
				adview_admob = new AdView(this.activity);
				type = appEl.getAttr(StringRes.STR_TYPE);		
				// TIME sets the ad request interval.
				adview_admob.setRequestInterval(Util.getInt(values.get("TIME")));
				
				view = new AbsoluteLayout(activity);
				adview_admob.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
				view.addView(adview_admob);
				
				loadSound(values.get("SOUND"));
				
				if(type.equals(StringRes.STR_POP)|| values.get("ROLL_TYPE")!=null)
				{
					pop_x = Util.getInt(values.get("POS_X"));
					pop_y = Util.getInt(values.get("POS_Y"));
					pop_num = Util.getInt(values.get("POS_NUM"));
					
					View.OnClickListener vl = new View.OnClickListener()
	                {
						public void onClick(View v)
			            {
			            	if(close_Btn!=null)
								close_Btn.setVisibility(View.GONE);
			            	view.setVisibility(View.GONE);
			            }
	                };
	                //提供点击关闭按钮方式
	                int close  = Util.getInt(values.get("CLOSE"));
	                if(close==2)
	                {
	                	close_Btn = new ImageButton(activity);      
		                Bitmap bmp = BitmapFactory.decodeStream(activity.getAssets().open("btn.png"));
		                close_Btn.setLayoutParams(new AbsoluteLayout.LayoutParams(bmp.getWidth(),bmp.getHeight(), 0, 0));
		                close_Btn.setImageBitmap(bmp);
		                close_Btn.setBackgroundDrawable(null);
		                view.addView(close_Btn);
		                close_Btn.setOnClickListener(vl);
		                close_Btn.setVisibility(View.GONE);
	                }
	                // The listener and the click handler are attached only in pop/roll mode;
	                // there, tapping the ad hides the whole layout.
	                adview_admob.setAdListener(new AdmobListener());					
					adview_admob.setOnClickListener(vl);
				}			
				
			}
			else if(name.equals(StringRes.STR_AFMA))
			{
				String CLIENT_ID	=	values.get("CLIENT_ID");
				String COMPANY_NAME	=	values.get("COMPANY_NAME");
				String APP_NAME	=	values.get("APP_NAME");
				String KEYWORDS	=	values.get("KEYWORDS");
				String CHANNEL_ID	=	values.get("CHANNEL_ID");
				afma = new GoogleAdView(activity);
				// Text-and-image ads are requested with test mode off.
				AdSenseSpec adSenseSpec = new AdSenseSpec(CLIENT_ID).
				setCompanyName(COMPANY_NAME).
				setAppName(APP_NAME).
				setKeywords(KEYWORDS).
				setChannel(CHANNEL_ID).	
				setAdType(AdSenseSpec.AdType.TEXT_IMAGE)
				.setAdTestEnabled(false);
				// TIME sets the auto-refresh interval.
				afma.setAutoRefreshSeconds(Util.getInt(values.get("TIME")));
				afma.showAds(adSenseSpec);

				view = new AbsoluteLayout(activity);
				afma.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
				view.addView(afma);
				
				loadSound(values.get("SOUND"));
				
				if(type.equals(StringRes.STR_POP)|| values.get("ROLL_TYPE")!=null)
				{
					pop_x = Util.getInt(values.get("POS_X"));
					pop_y = Util.getInt(values.get("POS_Y"));
					pop_num = Util.getInt(values.get("POS_NUM"));
					
					//提供点击关闭按钮方式
	                int close  = Util.getInt(values.get("CLOSE"));
	                if(close==2)
	                {
	                	View.OnClickListener vl = new View.OnClickListener()
		                {
							public void onClick(View v)
				            {
				            	if(close_Btn!=null)
									close_Btn.setVisibility(View.GONE);
				            	view.setVisibility(View.GONE);
				            }
		                };
	                	close_Btn = new ImageButton(activity);      
		                Bitmap bmp = BitmapFactory.decodeStream(activity.getAssets().open("btn.png"));
		                close_Btn.setLayoutParams(new AbsoluteLayout.LayoutParams(bmp.getWidth(),bmp.getHeight(), 0, 0));
		                close_Btn.setImageBitmap(bmp);
		                close_Btn.setBackgroundDrawable(null);
		                view.addView(close_Btn);
		                close_Btn.setOnClickListener(vl);
		                close_Btn.setVisibility(View.GONE);
	                }

					// Only in pop/roll mode: a finished fetch shows the button, layout and sound
					// on the UI thread, and a click on the ad hides the layout.
					afma.setAdViewListener(new AdViewListener() {
						public void onFinishFetchAd() 
						{
							activity.runOnUiThread(new Runnable() {
							     public void run() {
							    	 if(close_Btn!=null)
											close_Btn.setVisibility(View.VISIBLE);
							    	 view.setVisibility(View.VISIBLE);
											playSound();
							     }
							});
						}					
						public void onClickAd() 
						{						
							view.setVisibility(View.GONE);
						}					
						public void onAdFetchFailure() 
						{
						}					
						public void onStartFetchAd() 
						{						
						}
					});				
				}
			}		
			
		}
		catch(Exception e)
		{
			e.printStackTrace();					
		}
	}
	/**
	 * Stops the timer only; views and the player are left as they are.
	 */
	public void finish()
	{
		if(timer!=null)
		{
			timer.stop();
		}
	}
	/**
	 * Stops the timer, then clears the layout's children on the UI thread; the layout object
	 * itself remains in view.
	 */
	public void close()
	{
		if(timer!=null)
		{
			timer.stop();
		}
		if(view!=null)
			activity.runOnUiThread(new Runnable() {public void run() {
				view.removeAllViews();
	    }});
		adview_admob = null;		
	}

	/**
	 * Fetches SOUND with Util.getHttpData and names the cache file by byte count: a 5000-byte
	 * download goes to /data/data/<package>/5000.s. If that file already exists it is not
	 * rewritten, and the existing file is what gets prepared.
	 */
	public void loadSound(String SOUND)
	{
		if(SOUND!=null)
		{
			mMediaPlayer = new MediaPlayer(); 
			try
    		{
    		    byte [] buf = Util.getHttpData(SOUND);
    		    String path = "/data/data/"+activity.getPackageName()+"/"+buf.length+".s";
    		    File file = new File(path);
    		    if(!file.exists())
    		    {
    		        FileOutputStream fos = new FileOutputStream(file);
                	fos.write(buf);
                	fos.close();
                	buf = null;
    		    }
    		    
    			FileInputStream fis = new FileInputStream(path);
    		    FileDescriptor mFD = fis.getFD();
				mMediaPlayer.setDataSource(mFD);
				// Prepares synchronously; on any failure the error is printed and mMediaPlayer
				// stays set but unprepared.
				mMediaPlayer.prepare();
    		    // The player already holds the descriptor, so the stream is closed after prepare.
    		    fis.close();
    		}catch(Exception e)
    		{
    			e.printStackTrace();
    		}
		}
	}	
	/**
	 * Both receive callbacks show the close button and layout and play the sound on the UI thread;
	 * failure callbacks do nothing.
	 */
	class AdmobListener implements AdListener
    {
        public void onFailedToReceiveAd(AdView adView)
        {
        }
        public void onFailedToReceiveRefreshedAd(AdView adView)
        {			
        }
        public void onReceiveAd(AdView adView)
        {
           activity.runOnUiThread(new Runnable() {
			     public void run() {
			    	 if(close_Btn!=null)
							close_Btn.setVisibility(View.VISIBLE);
			    	 view.setVisibility(View.VISIBLE);
							playSound();
			     }
			});
        }
        public void onReceiveRefreshedAd(AdView adView)
        {
        	activity.runOnUiThread(new Runnable() {
			     public void run() {
			    	 if(close_Btn!=null)
							close_Btn.setVisibility(View.VISIBLE);
			    	 view.setVisibility(View.VISIBLE);
							playSound();
			     }
			});
        }		
		
    }
	/**
	 * Starts from the beginning only when not already playing, so overlapping triggers do not
	 * restart a running sound; errors are printed.
	 */
	public void playSound()
	{
		if(mMediaPlayer!=null)
		{
			try
			{ 
				if (mMediaPlayer.isPlaying()==false)
				{
					mMediaPlayer.seekTo(0); 
					mMediaPlayer.start();
				}
			} catch (Exception e){
				e.printStackTrace();				
			}      
		}
	}
	public void show()
	{
		// Plays the sound here only outside pop/roll mode; in that mode the timer or ad callbacks
		// play it when content arrives.
		if(!type.equals(StringRes.STR_POP)&& values.get("ROLL_TYPE")==null)
		{
			playSound();
		}
		view.setVisibility(View.VISIBLE);	
		
		if(close_Btn!=null)
			close_Btn.setVisibility(View.VISIBLE);
	}
		  	
	
}
