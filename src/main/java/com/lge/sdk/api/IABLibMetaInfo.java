/*
 * Fetches meta info over HTTP or HTTPS and turns the XML reply into messages for the caller's
 * Handler. The constructor builds the URL from the host with any port dropped, then starts an
 * HttpManager that reports back through httpHandler. On message 0 the handler reads the downloaded
 * stream and parses it into xmlMeta. It then sends the caller 0 when the reply code is "900", or
 * 303001 with a code/msg map otherwise; any other message code passes straight through.
 */
package com.lge.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lge.sdk.common.CommonUtil;
import com.lge.sdk.common.IABLog;
import com.lge.sdk.common.MultiMessage;
import com.lge.sdk.http.HttpManager;
import com.lge.sdk.xml.XmlMetaInfo;
import com.lge.sdk.xml.XmlParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class IABLibMetaInfo {
	private final String TAG = "IABLibMetaInfo";
	HttpManager httpManager;
	Context mContext;
	URL mHttpURL;
	StringBuilder sbIStream = null;
	Handler mHandler = null;
	/**
	 * Set only once a reply has been parsed; after a "900" reply, read it when the caller's
	 * Handler receives 0.
	 */
	public XmlMetaInfo xmlMeta = null;

	public IABLibMetaInfo(
			Context context, 
			String host_port, 
			int iTimeOut, 
			List<NameValuePair> qparams, 
			final boolean USE_SSL, 
			String countryCode,
			String languageCode,
			Handler handler
			) throws Exception {
		IABLog.v(TAG, "IABLibMetaInfo Initialize ...");
		sbIStream = new StringBuilder();
		
		String HostInfo[];
		// Only the text before the first colon is kept, e.g. "host:8443" becomes "host", so the
		// URL uses the scheme's default port.
		HostInfo = host_port.split(":");
		if (HostInfo.length > 1) host_port = HostInfo[0];
		
		mContext = context;
		mHandler = handler;
		
		countryCode = countryCode.trim().toUpperCase();
		languageCode = languageCode.trim().toUpperCase();
		
		IABLog.v(TAG, "IABLibMetaInfo Initialize ..host_port=" + host_port);
		IABLog.v(TAG, "IABLibMetaInfo Initialize ..countryCode=" + countryCode);
		IABLog.v(TAG, "IABLibMetaInfo Initialize ..languageCode=" + languageCode);
		
		// USE_SSL selects HTTPS; otherwise the request goes over plain HTTP
		String strUrl = (USE_SSL ? "https://" : "http://") + host_port + IABLibApiUrl.META_INFO_URL;
		
		mHttpURL = new URL(strUrl);
		
		// httpHandler is an instance field initializer, which runs before the constructor body, so
		// it already exists when passed here.
		httpManager = new HttpManager(mHttpURL, mContext, iTimeOut, qparams, httpHandler, countryCode, languageCode);
		httpManager.start();
		
		IABLog.v(TAG, "IABLibMetaInfo IABLibMetaInfo - httpManager Create "+" strUrl="+strUrl);
		}
	
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs
	 * this object, and replies are handled on that thread.
	 */
	Handler httpHandler = new Handler() {

		@Override
		public void handleMessage (Message msg) {

			if(msg.what==0){ ////정상
				
				IABLog.v(TAG, " HTTP Download Handler ...........................");
				
				try {
					if (httpManager.isDownloadStream == null) {
						IABLog.v(TAG, "httpManager Create Error ");
						
						throw new Exception(" HttpManager InputStreamFromAPI Error: NULL Stream "); /// API download error 
					}
					
					// A null stream, or any exception while reading or parsing, ends up in the
					// empty catch below, and then the caller receives no message.
					BufferedReader br = new BufferedReader(new InputStreamReader(httpManager.isDownloadStream, "UTF8"));
					
					for (;;) {
						String line = br.readLine();
						
						if (line == null) {
							break;
						}
						// readLine drops line terminators, so the buffer holds the lines joined
						// with nothing between them.
						sbIStream.append(line);
						IABLog.v(TAG, "IABLibMetaInfo IABLibMetaInfo IStream line="+line);
					}
					br.close();
					IABLog.v(TAG, "onCreate IABLibMetaInfo is OK");

					//here XML PARSE
					IABLog.v(TAG, "IABLibMetaInfo getMetaInfo() Start");
					
					XmlParser xmlParser = new XmlParser();
					InputStream iStream = new ByteArrayInputStream(sbIStream.toString().getBytes());
					
					xmlMeta = xmlParser.getMetaInfo(iStream);
					
					if (xmlMeta.CODE.equals("900")) {// success
						mHandler.sendEmptyMessage(0);
						IABLog.v(TAG, " HTTP Download Handler ...........................END");
						return;
					}
					
					// not a success code: report the server's code/msg, or a generic error
					InputStream iStreamCheck = new ByteArrayInputStream(sbIStream.toString().getBytes());
					HashMap<String,String> hmap = xmlParser.getXmlRevcieveCheck(iStreamCheck);
					// If either key is missing, a map with code "2500" and a service-not-available
					// text for the device's country and language is sent instead.
					if(hmap.get("code")==null || hmap.get("msg")==null)
					{
						String error_msg = MultiMessage.getServiceNotAvailable(
								CommonUtil.getLGCountry(mContext),
								CommonUtil.getLGLanguage(mContext));
						HashMap<String,String> errorMap = new HashMap<String, String>();
						errorMap.put("code","2500");
						errorMap.put("msg",error_msg);					
						
						mHandler.sendMessage(mHandler.obtainMessage(303001, errorMap));
					}
					else
					{
						IABLog.v(TAG,"getXmlRevcieveCheck==============code="+hmap.get("code"));
						IABLog.v(TAG,"getXmlRevcieveCheck==============msg="+hmap.get("msg"));		
						mHandler.sendMessage(mHandler.obtainMessage(303001, hmap));
					}
					return;
				}catch(Exception e)
				{}
			}
			else
			{
				mHandler.sendEmptyMessage(msg.what);
				IABLog.v(TAG, " HTTP Download Handler ...........................ERROR END");
			}
		}

	};
}
