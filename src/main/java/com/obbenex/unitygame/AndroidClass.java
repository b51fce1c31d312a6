/*
 * A bridge of static methods that return strings; most forward to SDKClass or read its settings
 * fields, and results come back as "true", "false" or an exception's text. It also caches
 * device-level state in static fields: a data directory path and a device GUID stored in that
 * directory, both resolved lazily from UnityPlayer.currentActivity. File helpers copy an asset or
 * expansion file entry into the data path, or unpack download_temp.zip from there. A key:value
 * list built through Clear and Push is posted by PostInfo on an AndroidPostThread, along with
 * device id, channel and IMEI.
 */
package com.obbenex.unitygame;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obbenex.unitygame.expansion.zipfile.APKExpansionSupport;
import com.obbenex.unitygame.expansion.zipfile.ZipResourceFile;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class AndroidClass
{
	/**
	 * Data directory ending in a separator; stays null until DataPath finds a current activity.
	 */
	public static String  m_strDataPath = null;
	/**
	 * Cached device GUID; null until it has been read from or written to disk.
	 */
	public static String  m_strDeviceGUID = null;
	/**
	 * Pending key:value strings; Push appends, PostInfo reads without removing, and only Clear
	 * empties it.
	 */
	public static ArrayList<String> m_List = new ArrayList<String>();
	/**
	 * Unknown keys give "" and "threadcount" is fixed at "5"; a null argument throws
	 * NullPointerException from equals.
	 */
	public static String InstallerConfig(String strIn)
	{
		if (strIn.equals("url1"))
		{
			return SDKClass.m_strURLVersion1;
		}
		else if (strIn.equals("url2"))
		{
			return SDKClass.m_strURLVersion2;
		}
		else if (strIn.equals("urlpath"))
		{
			return SDKClass.m_strURLVersionPath;
		}
		else if (strIn.equals("version"))
		{
			return SDKClass.m_strAPKVersion;
		}
		else if (strIn.equals("threadcount"))
		{
			return "5";
		}
		return "";
	}
	
	//HttpDns
	public static String GetHostIP(String strHost)
	{
		Log.d("Unity", "Host:"+strHost);	
		// Resolved through the HTTP DNS resolver that the activity initialises in onCreate; host
		// and result are logged.
		String strIP = MSDKDnsResolver.getInstance().getAddrByName(strHost);
		Log.d("Unity", "IP:"+strIP);
		return strIP;
	}
	
	
	//SplashImage
	public static String SplashImage()
	{
		return SDKClass.m_strSplashImage;
	}
	
	//InitSDK
	public static String Init()
	{
		return SDKClass.InitFromGame();
	}
	
	//Login
	public static String Login()
	{
		return SDKClass.Login();
	}
	
	//Logout
	public static String Logout()
	{
		return SDKClass.Logout();
	}
	
	//CreateRole
	public static String CreateRole(String strInfo)
	{
		return SDKClass.CreateRole(strInfo);
	}
	
	//EnterGame
	public static String EnterGame(String strInfo)
	{
		return SDKClass.EnterGame(strInfo);
	}
	
	//LevelUpdate
	public static String LevelUpdate(String strInfo)
	{
		return SDKClass.LevelUpdate(strInfo);
	}
	
	//EnterServer
	public static String EnterServer()
	{
		return SDKClass.EnterServer();
	}
	
	//EnterGameCenter
	public static String GameCenter()
	{
		return SDKClass.GameCenter();
	}
	
	//MakeOrder
	public static String MakeOrder(String strOrder)
	{
		return SDKClass.MakeOrder(strOrder);
	}

	public static String InitPushSDK(String strAccount)
	{
		Log.d("Unity", "InitPushSDK:"+strAccount);
		// Registration is tied to the current activity; "true" is returned whatever the outcome.
		XGPushManager.registerPush(UnityPlayer.currentActivity, strAccount);
		return "true";
	}
	
	//Pay
	public static String Pay(String strInfo)
	{
		return SDKClass.Pay(strInfo);
	}
	
	//ExitSDK
	public static String ExitSDK()
	{
		return SDKClass.ExitSDK();
	}
	
	
	
	public static String Clear()
	{
		m_List.clear();
		return "true";
	}
	
	public static String Push(String strKV)
	{
		// Entries are not checked here; PostInfo later keeps only those that split into exactly
		// two parts on ':'.
		m_List.add(strKV);
		return "true";
	}
	
	//GetPlatformID
	public static String PlatformID()
	{
		return SDKClass.ChannelID();
	}
	
	
	//GetSIMInfo
	public static String SIMInfo()
	{
		// Returns the literal text "null", not a null reference.
		return "null";
	}
	
	//GetPlayerInfo
	public static String PlayerInfo()
	{
		return SDKClass.PlayerInfo();
	}
	
	//GetPlatformName
	public static String PlatformName()
	{
		return SDKClass.m_strPlatformName;
	}
	
	
	//GetOSID
	public static String OSID()
	{
		return "0";
	}
	
	//Share
	public static String Share()
	{
		return SDKClass.Share();
	}
	
	//InvitGameFriend
	public static String Invit()
	{
		return SDKClass.Invit();
	}
	
	//BuriedPoint
	public static String BuriedPoint(String strEvent)
	{
		SDKClass.BuriedPoint(strEvent);
		return "true";
	}
	
	public static String DeviceGUID()
	{
		// The first successful call reads the first line of initguid.txt in the data path, or
		// creates a random UUID and writes it there when the file is absent, so later launches
		// reuse it. If the write fails after generation, the value is kept only in memory for this
		// process.
		if (m_strDeviceGUID == null)
		{
			if (UnityPlayer.currentActivity == null)
			{
				// Returns null without caching, so a later call tries again once an activity
				// exists.
				return m_strDeviceGUID;
			}
			String strPath = DataPath()+"initguid.txt";
			
			try
			{
				File file = new File(strPath);
				if (file.exists())
				{				
					FileReader reader = new FileReader(file);
					BufferedReader br = new BufferedReader(reader);
					m_strDeviceGUID = br.readLine();
					br.close();
					reader.close();
				}
				else
				{
					m_strDeviceGUID = UUID.randomUUID().toString();					
					FileOutputStream os = new FileOutputStream(file);
					os.write(m_strDeviceGUID.getBytes());
					os.close();
					Log.d("Unity", "CreateUUID:"+m_strDeviceGUID);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		return m_strDeviceGUID;
	}
	//AvailMemory
	public static String AvailMemory()
	{
		ActivityManager am = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes and is divided by 1024 twice to give whole megabytes, for example
        // 3221225472 bytes gives "3072".
        return String.valueOf(mi.availMem/1024/1024);	
	}
	//DataPath
	public static String DataPath()
	{
		// External app storage is preferred; the internal files directory is used when
		// getExternalFilesDir returns null. With no current activity, null is returned and nothing
		// is cached.
		if (m_strDataPath == null)
		{
			if (UnityPlayer.currentActivity == null)
			{	
				return m_strDataPath;
			}
			String strPath;
			if (UnityPlayer.currentActivity.getExternalFilesDir(null)!=null)
			{
				strPath = UnityPlayer.currentActivity.getExternalFilesDir(null).getAbsolutePath();
			}
			else
			{
				strPath = UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
			}
			// A "/" is appended only when neither separator already ends the path, for example
			// ".../files" becomes ".../files/", so callers can concatenate file names.
			if (strPath.endsWith("/")||strPath.endsWith("\\"))
			{
			}
			else
			{
				strPath+="/";
			}			
			m_strDataPath = strPath;
		}
		return m_strDataPath;
	}
	
	/**
	 * The expansion file is looked up at most once per process; bRequestObb stops a retry even
	 * when the lookup returned null.
	 */
	static ZipResourceFile  m_expansionFile = null;
	static boolean bRequestObb = false;
	// Copies a file from the assets (or the OBB expansion file) into the data path
	public static String Extract(String strPath)
	{
		// Failure to open the asset is ignored, leaving is null so the expansion file is tried
		// next.
		InputStream is = null;
		try
		{
			is = UnityPlayer.currentActivity.getResources().getAssets().open(strPath);
		} catch (Exception e) {		
		} 
		try
		{
			
			if (is==null||is.available()==0)
			{
				// The main expansion file is requested for the installed package's version code,
				// with patch version 0.
				if (bRequestObb==false&&m_expansionFile==null) {
					bRequestObb = true;
					PackageInfo pi = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
					Log.d("unity", "loading obb:" + pi.versionCode);
					m_expansionFile = APKExpansionSupport.getAPKExpansionZipFile(UnityPlayer.currentActivity, pi.versionCode, 0);
				}
				if (m_expansionFile != null)
				{
					is = m_expansionFile.getInputStream(strPath);
				}
				// Neither source gave data, so the copy is abandoned with "false".
				if (is == null || is.available() == 0) {
					Log.d("unity", "can't find file:" + strPath);

					return "false";
				}
			} 
		

			// The target keeps the same relative path under the data path. An existing file is
			// never overwritten and yields "false", so "false" can mean a missing source, an
			// existing copy or an exception.
			String strFilePath = DataPath()+strPath;
			File file = new File(strFilePath);
			if (file.exists()==false)
			{
				String strPathDir = file.getParent();
				if (strPathDir.endsWith("/"))
				{
				}
				else
				{
					strPathDir+="/";
				}				
				File fileDir = new File(strPathDir);			
				fileDir.mkdirs();	
				
				OutputStream os = new FileOutputStream(file);
				// Copies in 1 MiB chunks until read returns -1.
				byte buffer[] = new byte[1024*1024];				
				while (true)
				{
					int nLen = is.read(buffer);
					if (nLen==-1) break;
					os.write(buffer,0,nLen);
				}
				os.close();

				is.close();
				return "true";
			}
			else
			{
				Log.d("unity", "exist file:" + strPath);
				is.close();
				return "false";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();	
			
		}
		return "false";
	}
	/**
	 * Unpacks every entry of download_temp.zip from the data path into the data path, replacing
	 * existing files; returns "true" or the exception's text.
	 */
	public static String ExtractZipAll()
	{
		try
		{
			String strPath = DataPath();
			File file = new File(strPath+"download_temp.zip");
			FileInputStream fis = new FileInputStream(file);
			ZipInputStream zis = new ZipInputStream(fis);
			// The root ends with a separator, so the prefix check below also rejects a sibling
			// directory whose name merely starts the same.
			String strRootDir = new File(strPath).getCanonicalPath() + File.separator;
			
			ZipEntry entry = zis.getNextEntry();
			byte buffer[] = new byte[1024];
			while (entry!=null)
			{				
				String strFile = strPath+entry.getName();
				// Backslashes become '/', so entry names written with Windows separators produce
				// subdirectories.
				strFile = strFile.replace('\\', '/');
				
				File fileEntry = new File(strFile);
				// Skip entries that would be written outside the data path
				if (!fileEntry.getCanonicalPath().startsWith(strRootDir))
				{
					entry = zis.getNextEntry();
					continue;
				}
				if (entry.isDirectory()==false)
				{
					
					if (fileEntry.exists())
					{
						fileEntry.delete();
					}
					String strFileDir = fileEntry.getParent();
					if (strFileDir.endsWith("/"))
					{					
					}
					else
					{
						strFileDir+="/";
					}
					File filePath = new File(strFileDir);
					
					// Only entries whose header records a positive size are written; any existing
					// file at that path was already deleted above.
					if (entry.getSize()>0)
					{
						if (filePath.exists()==false)
						{
							filePath.mkdirs();	
						}
						FileOutputStream fos = new FileOutputStream(fileEntry);
						while (true)
						{
							int nLen = zis.read(buffer);
							// ZipInputStream stops returning data at the end of the current entry,
							// which ends this loop.
							if (nLen<=0) break;
							fos.write(buffer,0,nLen);
						}
						fos.close();
					}
				}
				else
				{
					fileEntry.mkdirs();					
				}
				entry = zis.getNextEntry();
			}
			zis.close();
			fis.close();
			return "true";
		}
		catch (ZipException e)
		{
			e.printStackTrace();
			return e.toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.toString();
		}
		
	}
	
	// Extracts the first entry of the downloaded zip to the given file
	public static String ExtractZip(String strName)
	{
		// Only the first entry is handled: if it is a file with a positive size, it is written to
		// strName as given, not relative to the data path. The unconditional break ends the loop
		// after one pass, and "true" is returned even when nothing was written.
		try
		{
			int  nLen = 0;
			String strPath = DataPath();
			File file = new File(strPath+"download_temp.zip");
			FileInputStream fis = new FileInputStream(file);
			ZipInputStream zis = new ZipInputStream(fis);
			
			ZipEntry entry = zis.getNextEntry();
			byte buffer[] = new byte[1024];
			
			while (entry!=null)
			{				
				String strFile = strName;
				
				File fileEntry = new File(strFile);
				if (entry.isDirectory()==false)
				{
					if (entry.getSize()<=0)
					{
						break;
					}
					
					
					if (fileEntry.exists())
					{
						fileEntry.delete();
					}
					
					
					
					String strFileDir = fileEntry.getParent();
					if (strFileDir.endsWith("/"))
					{					
					}
					else
					{
						strFileDir+="/";
					}
					File filePath = new File(strFileDir);
					
					if (filePath.exists()==false)
					{
						filePath.mkdirs();	
					}
					FileOutputStream fos = new FileOutputStream(fileEntry);
					while (true)
					{
						int nReadLen = zis.read(buffer);
						if (nReadLen<=0) break;
						nLen+=nReadLen;
						fos.write(buffer,0,nReadLen);
					}
					fos.close();
				}
				else
				{					
					break;
				}
				break;
			}		
			zis.close();
			fis.close();
			return "true";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return e.toString();
		}		
	}
	
	//OpenURL
	public static String OpenURL(String strURL)
	{
		// Any string starting with "http" opens as a view intent in a new task.
		if (strURL.startsWith("http"))
		{
			Uri uri = Uri.parse(strURL);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UnityPlayer.currentActivity.startActivity(intent);
		}
		else
		{
			String[] kv = strURL.split(",");
			if (kv.length==3)	//url,package,classname
			{			
				Uri uri = Uri.parse(kv[0]);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClassName(kv[1], kv[2]);
				try
				{
					UnityPlayer.currentActivity.startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
					return "false";
				}
			}
		}
		return "true";
	}
	
	//PostInfo
	public static String PostInfo()
	{
		// Each call starts a new thread. The device id, channel and IMEI fields come first, then
		// the list entries, for example "type:clickicon" adds type=clickicon, while "a:b:c" or
		// "abc" is dropped.
		AndroidPostThread t = new AndroidPostThread();
		t.AddString("deviceid", DeviceGUID());
		t.AddString("channel", SDKClass.ChannelID());		
		t.AddString("imei", IMEI());
		for (int i=0;i<m_List.size();i++)
		{
			String str = m_List.get(i);
			String[] kv = str.split(":");
			if (kv!=null&&kv.length==2)
			{
				t.AddString(kv[0], kv[1]);
			}
		}
		t.start();
		return "true";
	}
	
	//IMEI
	public static String IMEI()
	{
		TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String strIMEI = tm.getDeviceId();
		// A null or empty device id becomes "".
		if (strIMEI == null || strIMEI.length() == 0)
		{
			strIMEI = "";
		}
		return strIMEI;
	}
	
	public static String PackageName()
	{
		return UnityPlayer.currentActivity.getBaseContext().getPackageName();
	}
	
	public static String ExitAndRestart()
	{
		// Schedules the app's launch intent 100 ms ahead on the RTC alarm and then exits, so the
		// return below is not reached once the exit succeeds.
		Intent i = UnityPlayer.currentActivity.getBaseContext().getPackageManager()
	             .getLaunchIntentForPackage( UnityPlayer.currentActivity.getBaseContext().getPackageName() );
		PendingIntent restartIntent = PendingIntent.getActivity(UnityPlayer.currentActivity, 0,
	             i, PendingIntent.FLAG_IMMUTABLE);
	    AlarmManager mgr = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
	    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
	    System.exit(0);
	    return "true";
	}
	
}
