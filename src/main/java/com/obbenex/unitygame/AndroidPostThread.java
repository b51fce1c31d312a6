/*
 * Collects form fields and, when started, posts them URL-encoded as UTF-8 to SDKClass.m_strPostURL
 * on its own thread, logging start and completion with the value of the "type" field. Failures are
 * only logged, and the response is not read.
 */
package com.obbenex.unitygame;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AndroidPostThread extends Thread
{
	ArrayList<BasicNameValuePair> m_pairs = new ArrayList<BasicNameValuePair>();	
	String  m_strType;
	public void AddString(String strKey, String strValue)
	{
		// A null value is sent as an empty string; duplicate keys are all kept, and the last
		// "type" value is the one used for logging.
		if (strValue==null)
		{
			strValue = "";
		}
		if (strKey.equals("type"))
		{
			m_strType = strValue;
		}
		m_pairs.add(new BasicNameValuePair(strKey, strValue));
	}
	
	@Override
	public void run()
	{		
		if (m_strType!=null)
		{
			Log.d("Unity",  "Post Start "+m_strType);
		}
		else
		{
			m_strType = "";
		}
		try
		{
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(SDKClass.m_strPostURL);
			try
			{			
				
			    // 设置编码
			    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(m_pairs, "utf-8");
			    httppost.setEntity(entity);
			    httpclient.execute(httppost);	
			    Log.d("Unity",  m_strType+" Post Complete");
				
			}
			catch(Exception e)
			{
				Log.e("PostException", "....");
				e.printStackTrace();       
			}
			finally
			{
				// Runs whether or not the post succeeded, releasing the client's connections.
				httpclient.getConnectionManager().shutdown();
			}
			
		}
		catch (Exception e)
		{
			Log.e("PostException", "....");
			e.printStackTrace();       
		}      
	} 
}
