/*
 * Runs HTTP requests on background threads and hands the result to a ServiceCallBack. A caller
 * first sets the public fields (methodNameString, url for hospital calls, map for POST bodies,
 * path and imgname for downloads, tag, isDownLoadFileBoolean), then calls one of the Link… methods
 * or WXGetService. Each of these stores the callback, context and activity, shows a progress
 * dialog through ChuShi and starts a thread running one Runnable. That Runnable logs the request
 * and calls a method that joins a base address with methodNameString, opens it through Service and
 * reports the body with tag, an "Error:" text with -1, or opens the LogRegActivity route on HTTP
 * 401. All of this goes through instance fields, so starting another request on the same instance
 * overwrites values the running thread still reads.
 */
package com.ralbedor.service.Servier;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.github.mzule.activityrouter.router.Routers;
import com.ralbedor.service.Progress.MyProgressDialog;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Hospital;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DaoZhenService
{
	private ServiceCallBack callBack;
	public Context context;
	public Activity currentActivity;
	/**
	 * msg and handler are used only to report the offline case from ChuShi.
	 */
	private Message msg;
	private Handler handler;
	/**
	 * Returned unchanged with a successful result so the caller can tell its requests apart;
	 * failures report -1 instead.
	 */
	public int tag;
	//------资源文件--------
	public  String path;//下载图片的地址
	public  String imgname;//下载图片的名字
	public MyProgressDialog myProgressDialog;
	public Boolean isDownLoadFileBoolean=false;//下载文件
	/**
	 * Form fields for POST requests, encoded by getByte; both POST methods clear it in their
	 * finally block, so it must be filled again before every POST.
	 */
	public Map<String, String> map = new HashMap<String, String>();
	/**
	 * Base address for the hospital calls and for WriteLog(true); it must be set before
	 * LinkGetHosService or LinkPostHosService.
	 */
	public String url;
	/**
	 * Cancels any dialog left by an earlier call before showing a new one. When no network is
	 * connected it dismisses the dialog and sends the offline text to MsgHandler, yet the caller
	 * still starts its request thread afterwards.
	 */
	private void ChuShi(){
		handler = new MsgHandler(currentActivity);
			msg = handler.obtainMessage();
			if (myProgressDialog != null)
			{
				myProgressDialog.cancel();
			}
			myProgressDialog = new MyProgressDialog(context,currentActivity);
			myProgressDialog.show();
			boolean b1 = isNetworkAvailable(context);
			if (b1 == false)
			{
				if (myProgressDialog != null && myProgressDialog.isShowing())
				{
					myProgressDialog.dismiss();
				}
				msg.obj = "网络未连接";
				handler.sendMessage(msg);
			}
	}
	public  void LinkGetGGService(ServiceCallBack callBack, Context context,Activity activity)
	{
		this.callBack = callBack;
		this.context = context;
		this.currentActivity = activity;
		ChuShi();
		new Thread(DownLoadGetGGRunnable).start();
	}
	/**
	 * Builds and configures the connection. For POST the body is written here, so the request goes
	 * out before the caller asks for the response code. Any exception is caught and whatever conn
	 * holds is returned, possibly null; the caller's getResponseCode then throws and its own catch
	 * reports -1.
	 */
	private HttpURLConnection Service(String urlstr,String PG){
		HttpURLConnection conn=null;
		try{
			//地址中的空格需编码为%20
			String uriAPI = asciiUrl((urlstr).replaceAll(" ","%20"));
			URL url = new URL(uriAPI);
			conn  = (HttpURLConnection) url.openConnection();
			// Head is static, so it is read from the local file once and then shared by every
			// instance; a failed read leaves it empty and the next request tries again.
			if(Head==null||Head.equals(""))
			{
				try
				{
					Head = (String) PublicMethod.getObject(PublicData.HEADSTRING,context);
				}
				catch (Exception e)
				{
					Head = "";
				}
			}
			// The header goes only over https: PublicData.url uses https while GgUrl uses http, so
			// the ad requests carry no header.
			if ("https".equalsIgnoreCase(url.getProtocol()))
			{
				conn.setRequestProperty("Bear",Head);//用于请求中心
			}
			conn.setRequestMethod(PG);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// setDoOutput must be set before getOutputStream, and redirects are not followed, so a
			// redirect comes back as its own status code and reaches the "Error:" branch.
			if(PG.equals("POST"))
			{
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false); // 不允许使用缓存
				conn.setInstanceFollowRedirects(false);
				// 获取请求输出流，并将post数据写入
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				dos.write(getByte());
				dos.flush();
				dos.close();
			}
		}catch (Exception e){
			myProgressDialog.dismiss();
			e.printStackTrace();
		}
		return conn;
	}
	//微信获取请求接口，methodNameString 为完整地址
	public void WXGetService(ServiceCallBack callBack, Context context,Activity activity)
	{
		this.callBack = callBack;
		this.context = context;
		this.currentActivity = activity;
		ChuShi();
		new Thread(WXGetServiceRunnable).start();
	}
	//请求中心获取接口
	public void LinkGetWebCenterService(ServiceCallBack callBack, Context context,Activity activity)
	{
		this.callBack = callBack;
		this.context = context;
		this.currentActivity = activity;
		ChuShi();
		new Thread(serviceGetWebCenterRunnable).start();
	}
	//请求中心Post接口
	public void LinkPostWebCenterService(ServiceCallBack callBack, Context context,Activity activity)
	{
		this.callBack = callBack;
		this.context = context;
		this.currentActivity = activity;
		ChuShi();
		new Thread(servicePostWebCenterRunnable).start();
	}
	//医院接口
	public  void LinkGetHosService(ServiceCallBack callBack, Context context,Activity activity)
	{
		this.callBack = callBack;
		this.context = context;
		this.currentActivity = activity;
		ChuShi();
		new Thread(serviceGetRunnable).start();
	}
	//医院接口
	public  void LinkPostHosService(ServiceCallBack callBack, Context context,Activity activity)
	{
		this.callBack = callBack;
		this.context = context;
		this.currentActivity = activity;
		ChuShi();
		new Thread(servicePostRunnable).start();
	}

	//下载接口，文件保存到 path/imgname
	public void LinkGetWebCenterDownLoad(ServiceCallBack callBack, Context context,Activity activity)
	{
		this.callBack = callBack;
		this.context = context;
		this.currentActivity = activity;
		ChuShi();
		new Thread(DownLoadGetWebCenterRunnable).start();

	}

	/**
	 * Uses methodNameString alone as the full address, with no base prepended.
	 */
	private void WXServiceGet(){
		try
		{
			String uriAPI = (methodNameString);
			Log.i(PublicData.TAG,uriAPI);
			HttpURLConnection conn =Service(uriAPI,"GET");
			int i = conn.getResponseCode();
			if (i == HttpURLConnection.HTTP_OK)
			{
				String returnString = streamToString(conn.getInputStream()); // 将流转换为字符串。
				// The callback runs on this worker thread, not the main thread, so any view
				// updates it makes must be posted to the UI thread.
				if (callBack != null) {callBack.onCallBack(returnString, tag);}
			}else if (i==HttpURLConnection.HTTP_UNAUTHORIZED){
				// On 401 only the login route opens; the callback is not called, so the caller
				// receives no result.
				Routers.open(currentActivity,"mandala://LogRegActivity");
			}else if (callBack != null){
				callBack.onCallBack("Error:" + i, -1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (callBack != null) {callBack.onCallBack("Error:" + e.getMessage(), -1);}
		}
		finally
		{
			myProgressDialog.dismiss();
		}
	}

	private void CallServiceGetGg(){
		try
		{
			// Same flow as the other GET calls, but based on GgUrl.
			String uriAPI = (PublicData.GgUrl + methodNameString);
			Log.i(PublicData.TAG,uriAPI);
			HttpURLConnection conn =Service(uriAPI,"GET");
			int i = conn.getResponseCode();
			if (i == HttpURLConnection.HTTP_OK)
			{
				String returnString = streamToString(conn.getInputStream()); // 将流转换为字符串。
				if (callBack != null) {callBack.onCallBack(returnString, tag);}
			}else if (i==HttpURLConnection.HTTP_UNAUTHORIZED){
				Routers.open(currentActivity,"mandala://LogRegActivity");
			}else if (callBack != null){
				callBack.onCallBack("Error:" + i, -1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (callBack != null) {callBack.onCallBack("Error:" + e.getMessage(), -1);}
		}
		finally
		{
			myProgressDialog.dismiss();
		}
	}
	//请求中心Get
	private void CallServiceGetWebCenter()
	{
		try
		{
			String uriAPI = (PublicData.url + methodNameString);
			HttpURLConnection conn =Service(uriAPI,"GET");
			int i = conn.getResponseCode();
			if (i == HttpURLConnection.HTTP_OK)
			{
				// In download mode the body is saved as DaoZhen.zip in a folder named after the
				// stored hospital's SPCode under MandalaPath, and the callback receives an empty
				// string with tag.
				if(isDownLoadFileBoolean)
				{
					Hospital hospital = (Hospital)PublicMethod.getObject(PublicData.HOSPITAL, context);
					String name_get="DaoZhen.zip";
					String path =PublicMethod.MandalaPath()+hospital.getSPCode();
					File destDir = new File(path);
					if (!destDir.exists()) {
						destDir.mkdirs();
					}
					File zip = new File(path + "/" + name_get);
					// Copies in 8192-byte chunks; try-with-resources closes both streams even when
					// the copy fails.
					try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(zip)) {
						byte[] buffer = new byte[8192];
						int count = 0;
						while ((count = is.read(buffer)) != -1) {
							fos.write(buffer, 0, count);
						}
					} catch (Exception e) {
						// A partly written package is not kept.
						zip.delete();
						// Rethrown so the outer catch reports the failure to the callback with -1.
						throw e;
					}
					if (callBack != null) {callBack.onCallBack("",tag);}
				}else{
					String returnString = streamToString(conn.getInputStream()); // 将流转换为字符串。
					if (callBack != null) {callBack.onCallBack(returnString, tag);}
				}
			}else if (i==HttpURLConnection.HTTP_UNAUTHORIZED){
				Routers.open(currentActivity,"mandala://LogRegActivity");
			}else if (callBack != null){
				callBack.onCallBack("Error:" + i, -1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (callBack != null) {callBack.onCallBack("Error:" + e.getMessage(), -1);}
		}
		finally
		{
			myProgressDialog.dismiss();
		}
	}
	//请求中心Post
	private void CallServicePostWebCenter()
	{
		try
		{
			String uriAPI = (PublicData.url + methodNameString);
			HttpURLConnection conn =Service(uriAPI,"POST");
			int i = conn.getResponseCode();
			if (i == HttpURLConnection.HTTP_OK)
			{
					String returnString = streamToString(conn.getInputStream()); // 将流转换为字符串。
					if (callBack != null) {callBack.onCallBack(returnString, tag);}
			}else if (i==HttpURLConnection.HTTP_UNAUTHORIZED){
				Routers.open(currentActivity,"mandala://LogRegActivity");
			}else if (callBack != null){
				callBack.onCallBack("Error:" + i, -1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (callBack != null) {callBack.onCallBack("Error:" + e.getMessage(), -1);}
		}
		finally
		{
			// Cleared on success and failure alike, so a retry must fill map again.
			map.clear();
			myProgressDialog.dismiss();
		}
	}
	//医院Get
	private void CallServiceHosGet()
	{
		try
		{
			// Relies on the url field rather than PublicData.url, so a null url yields an address
			// that starts with "null".
			String uriAPI = (url + methodNameString);
			HttpURLConnection conn =Service(uriAPI,"GET");
			int i = conn.getResponseCode();
			if (i == HttpURLConnection.HTTP_OK)
			{
				String returnString = streamToString(conn.getInputStream()); // 将流转换为字符串。
				if (callBack != null) {callBack.onCallBack(returnString, tag);}
			}else if (i==HttpURLConnection.HTTP_UNAUTHORIZED){
				Routers.open(currentActivity,"mandala://LogRegActivity");
			}else if (callBack != null){
				callBack.onCallBack("Error:" + i, -1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (callBack != null) {callBack.onCallBack("Error:" + e.getMessage(), -1);}
		}
		finally
		{
			myProgressDialog.dismiss();
		}
	}
	//医院Post
	private void CallServiceHosPost()
	{
		try
		{
			String uriAPI = (url + methodNameString);
			HttpURLConnection conn =Service(uriAPI,"POST");
			int i = conn.getResponseCode();
			if (i == HttpURLConnection.HTTP_OK)
			{
				String returnString = streamToString(conn.getInputStream()); // 将流转换为字符串。
				if (callBack != null) {callBack.onCallBack(returnString, tag);}
			}else if (i==HttpURLConnection.HTTP_UNAUTHORIZED){
				Routers.open(currentActivity,"mandala://LogRegActivity");
			}else if (callBack != null){
				callBack.onCallBack("Error:" + i, -1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (callBack != null) {callBack.onCallBack("Error:" + e.getMessage(), -1);}
		}
		finally
		{
			map.clear();
			myProgressDialog.dismiss();
		}
	}
	/**
	 * WriteLog(true) logs the url field as base and WriteLog(false) logs PublicData.url;
	 * WXGetService logs with the url field even though its request uses methodNameString alone.
	 */
	Runnable WXGetServiceRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			WriteLog(true);
			WXServiceGet();
		}
	};
	Runnable serviceGetWebCenterRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			WriteLog(false);
			CallServiceGetWebCenter();
		}
	};
	Runnable servicePostWebCenterRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			WriteLog(false);
			CallServicePostWebCenter();
		}
	};
	Runnable servicePostRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			WriteLog(true);
			CallServiceHosPost();
		}
	};
	Runnable serviceGetRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			WriteLog(true);
			CallServiceHosGet();
		}
	};
	/**
	 * path and imgname are read when the thread runs, not when LinkGetWebCenterDownLoad is called.
	 */
	Runnable DownLoadGetWebCenterRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			WriteLog(true);
			DownLoadImg(path,imgname);
		}
	};
	Runnable DownLoadGetGGRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			WriteLog(true);
			CallServiceGetGg();
		}
	};
	/**
	 * Saves the response to path/imgname, creating the folder if needed. Success reports "ok" with
	 * tag and any exception reports "false" with -1; a status other than 200 or 401 calls neither,
	 * so the caller then hears nothing.
	 */
	private void DownLoadImg(String path,String imgname)
	{
		try
		{
			String uriAPI = (PublicData.url + methodNameString);
			HttpURLConnection conn =Service(uriAPI,"GET");
			int i = conn.getResponseCode();
			if (i == HttpURLConnection.HTTP_OK)
			{

				File destDir = new File(path);
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				//从服务器获取数据
				File img = new File(path + "/"+imgname );
				try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(img)) {
					byte[] buffer = new byte[8192];
					int count = 0;
					while ((count = is.read(buffer)) != -1) {
						fos.write(buffer, 0, count);
					}
				} catch (Exception e) {
					// A partly written image is not kept, or it would be read as cached.
					img.delete();
					throw e;
				}
				if (callBack != null) {callBack.onCallBack("ok",tag);}
			}else if (i==HttpURLConnection.HTTP_UNAUTHORIZED){
				Routers.open(currentActivity,"mandala://LogRegActivity");
			}
		}
		catch (Exception e)
		{
			Log.i(PublicData.TAG,String.valueOf(e));
			if (callBack != null) {callBack.onCallBack("false",-1);}
		}
		finally
		{
			myProgressDialog.dismiss();
		}
	}
	/**
	 * Joins entries as key=value pairs separated by "&"; values are URL-encoded as UTF-8 but keys
	 * are not, and order follows HashMap iteration, so it is unspecified. For example a single
	 * entry a = "x y" gives "a=x+y", and an empty map gives an empty body.
	 */
	public byte[] getByte() throws Exception
	{
		StringBuilder tempParams = new StringBuilder();
		int pos = 0;
		for (String key : map.keySet())
		{
			if (pos > 0)
			{
				tempParams.append("&");
			}
			tempParams.append(String.format("%s=%s", key, URLEncoder.encode(map.get(key),"UTF-8")));
			pos++;
		}
		String params = tempParams.toString();
		byte[] postData = params.getBytes();
		return postData;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. API 21 and later walks
	 * getAllNetworks; older versions use getAllNetworkInfo.
	 */
	@SuppressLint("MissingPermission")
	public boolean isNetworkAvailable(Context context)
	{
		boolean isok = false;
		//得到连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= 21) {
			Network[] networks = connectivityManager.getAllNetworks();
			NetworkInfo networkInfo;
			for (Network mNetwork : networks) {
				networkInfo = connectivityManager.getNetworkInfo(mNetwork);
				if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
					isok = true;
					break;
				}
			}
		} else {
			if (connectivityManager == null)
			{
				isok = false;
			}
			else
			{
				NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
				if (info != null)
				{
					for (NetworkInfo anInfo : info)
					{
						if (anInfo.getState() == NetworkInfo.State.CONNECTED)
						{
							isok = true;
							Log.d("Network", "NETWORKNAME: " + anInfo.getTypeName());
							break;
						}
					}
				}
			}
		}
		return isok;
	}
	/**
	 * Reads the whole stream into memory in 1024-byte chunks, closes it and decodes it with the
	 * platform default charset. A read failure returns null, which callers pass on to the callback
	 * as the result.
	 */
	public String streamToString(InputStream is)
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 字节数组输出流
			byte[] buffer = new byte[1024];
			// 每次存储用的数组
			int len = 0;
			while ((len = is.read(buffer)) != -1)
			{
				// 循环将输入流读入到缓冲区当中，(len=is.read(buffer))!=-1意思是说，当且不等-1的时候就读
				baos.write(buffer, 0, len); // 然后将其写入到字节数组输出流当中，
			}
			baos.close();// 关闭字节数组输出流
			is.close();// 关闭输入流
			byte[] byteArray = baos.toByteArray();
			// 将字节数组输出流转化为字节数组byte[]
			return new String(byteArray);
			// 返回字符串
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	/****************Log日志输出********************/
	private void WriteLog(boolean b)
	{
		// true picks the url field as base, false picks PublicData.url.
		String urls=b?url:PublicData.url;
		Log.i(PublicData.TAG,urls+methodNameString);
		Log.i(PublicData.TAG, currentActivity.getClass().getName());
		if (map!=null)
		{
			for (Map.Entry<String, String> entry : map.entrySet())
			{
				Log.i(PublicData.TAG,"Key = " + entry.getKey() + ", Value = " + entry.getValue());
			}
		}
	}
	//地址中的非ASCII字符按UTF-8编码为%XX（Android的网络库发送前也这样处理）
	private static String asciiUrl(String url) throws Exception {
		StringBuilder ascii = new StringBuilder();
		for (char c : url.toCharArray()) {
			ascii.append(c < 128 ? String.valueOf(c) : URLEncoder.encode(String.valueOf(c), "UTF-8"));
		}
		return ascii.toString();
	}
	/**
	 * Path appended to the chosen base, or the full address for WXGetService.
	 */
	public String methodNameString;
	public static String Head = "";// 请求中心的用户信息，为空时从本地读取。
	public static boolean HeadBool =true;




}
