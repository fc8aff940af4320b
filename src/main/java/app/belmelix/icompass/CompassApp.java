/*
 * Application object that holds the game app, renderer and activity for the whole process, so that
 * views and activities rebuilt later find the same instances. It saves and loads the shared
 * GameOption through data streams on a private file. The ad and market methods only forward to the
 * registered activity.
 */
package app.belmelix.icompass;

import android.app.Application;
import android.content.Context;

import app.belmelix.icompass.frame.GameApp;
import app.belmelix.icompass.frame.GameOption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CompassApp extends Application 
{
	/**
	 * GameRenderer and GameView read these and store them back, so one instance of each is reused
	 * across recreated views.
	 */
	GameApp				m_gameApp = null;
	CompassActivi		m_activity = null;
	GameRenderer		m_game_renderer = null;
	public GameOption	m_option = new GameOption();
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
	}
	
	@Override
	public void onTerminate() 
	{
		super.onTerminate();
	}
	
	public void LoadData() 
	{
		LoadGameSlot();
	}

	public void SaveData() 
	{
		SaveGameSlot();
	}

	private void SaveGameSlot() 
	{
		// DataOutputStream adds no buffer of its own, so closing the file stream at the end of the
		// try block is enough to get every byte written.
		try (FileOutputStream fos = openFileOutput("save_file.bin", Context.MODE_PRIVATE)) {
			DataOutputStream dos = new DataOutputStream(fos);			
			m_option.save(dos);		
		} catch (Exception e) 
		{
		}
	}
	
	private void LoadGameSlot() 
	{
		// On a first run the file does not exist yet, so opening it throws, the catch ends the
		// load, and m_option keeps its defaults.
		try (FileInputStream fis = openFileInput("save_file.bin")) {
			// An empty file is skipped, which also keeps the default options.
			if(fis.available()!=0)
			{
				DataInputStream dis = new DataInputStream(fis);
				m_option.load(dis);
			}		
		} catch (Exception e) 
		{
		}
	}
	
	public void SetGameApp(GameApp gameApp)
	{
		m_gameApp = gameApp;
	}
	
	public GameApp GetGameApp()
	{
		return m_gameApp;
	}
	
	public void SetGameRenderer(GameRenderer game_renderer)
	{
		m_game_renderer = game_renderer;
	}
	
	public GameRenderer GetGameRenderer()
	{
		return m_game_renderer;
	}	
	
	public void SetActivity(CompassActivi activity)
	{
		m_activity = activity;
	}
	
	public CompassActivi GetActivity()
	{
		return m_activity;
	}
	
	/**
	 * These forwarders need SetActivity to have been called first; with no activity registered
	 * m_activity is null.
	 */
	public void OnShowAdView()
    {
		m_activity.OnShowAdView();
    }
	
	public void OnHideAdView()
    {
		m_activity.OnHideAdView();
    }
	
	public void OnActivateAdView()
    {
		m_activity.OnActivateAdView();
    }
    
	public void OnOpenGoogleMarket()
    {
		m_activity.OnOpenGoogleMarket();
    }
	
	public void OnLoadInterstitialAd()
    {
		m_activity.OnLoadInterstitialAd();
    }
	
	public void OnShowInterstitialAd()
    {
		m_activity.OnShowInterstitialAd();
    }	
}
