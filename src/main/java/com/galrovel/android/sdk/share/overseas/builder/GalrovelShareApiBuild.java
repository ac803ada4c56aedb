/*
 * Talks to a share-reward service for an Android game. An init request returns reward limits,
 * share text and a share user id. A link request returns the share link, and a report request logs
 * each share. Every request is posted to the activity's UI thread, sent through WebTaskHandler
 * with an MD5 sign over alphabetically ordered name=value pairs plus a key, and answered only
 * through callbacks. The static suid carries the share user id between calls, so an init must
 * succeed before the link and report requests send a usable uid; a successful init also saves
 * share data in preferences and then requests the link itself.
 */
package com.galrovel.android.sdk.share.overseas.builder;

import android.app.Activity;
import android.util.Log;

import com.galrovel.android.sdk.share.overseas.callback.GalrovelInitCallback;
import com.galrovel.android.sdk.share.overseas.callback.GalrovelShareLinkCallback;
import com.galrovel.android.sdk.share.overseas.others.APIList;
import com.galrovel.android.sdk.share.overseas.utils.ConfigValueHandler;
import com.galrovel.android.sdk.share.overseas.utils.DownloadBitmap;
import com.galrovel.android.sdk.share.overseas.utils.Encrypter;
import com.galrovel.android.sdk.share.overseas.utils.JSONParser;
import com.galrovel.android.sdk.share.overseas.utils.ParamsBuilder;
import com.galrovel.android.sdk.share.overseas.utils.PhoneInfoGetter;
import com.galrovel.android.sdk.share.overseas.utils.SPValueHandler;
import com.galrovel.android.sdk.share.overseas.utils.WebParamsMapBuilder;
import com.galrovel.android.sdk.share.overseas.utils.WebTask;
import com.galrovel.android.sdk.share.overseas.utils.WebTaskHandler;

import org.json.JSONObject;

//以下为share的接口方法

public class GalrovelShareApiBuild {
	/**
	 * Share user id used by all three request kinds. It is empty until an init response sets it,
	 * each successful init overwrites it, and doGetShareLike refuses to run while it is still
	 * empty.
	 */
	static String suid="";
	//initCallback成功时返回的JSON包含 weeklimit、coin、daylimit、incr_reward

	
	//一、 [初始化] 
	/*Example
	 * GalrovelShareApiBuild.shareInitByUid(activity,initCallback,shareLinkCallback);
	 * 输入参数：	activity		初始化参数
	 * 			initCallback	回调函数
	 * 			shareLinkCallback	回调函数
	 */
	public static void shareInitByUid(final Activity activity,final GalrovelInitCallback initcallback,final GalrovelShareLinkCallback shareLinkCallback){		
		// All request set-up, including reading config, preferences and phone info, runs on the
		// activity's UI thread; this method returns at once, and results arrive only through the
		// two callbacks.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Names for the sign are kept in alphabetical order and must line up index by
				// index with the values array below.
				String [] paramsname = new String[]{ "channel","gameid","sdkversion","uid",
					"version","zuid"};
				String [] paramsvalue = new String[]{ConfigValueHandler.getChannel(activity),
						ConfigValueHandler.getGameID(activity),
						"1.0.5",
						SPValueHandler.getShareUid(activity),
						PhoneInfoGetter.getAppVersionName(activity),
						SPValueHandler.getGalrovelUid(activity)};
				// The key is appended after the joined pairs; when the request is built, the first
				// character of this string is dropped with substring(1) before it is hashed.
				String sign =ParamsBuilder.buildGetParams(paramsname, paramsvalue)+"YOUR_SIGN_KEY";
				WebTaskHandler webtaskhandler = new WebTaskHandler(activity,new WebTask(){
					@Override
					public void doTask(String response, String msg) {
						//此处处理自己返回的数据
						Log.e("data", "---data="+response);
						// A null response is reported as code -1, and any exception while parsing
						// below is reported as -2 with the exception message.
						if(response == null){
							initcallback.initFail("-1", "init callback data null");
						}else{
							try {
								JSONObject data  =JSONParser.buildJSON(response);
								String errno = JSONParser.getValueFromJSONObject(data, "errno");
								String errmsg = JSONParser.getValueFromJSONObject(data, "errmsg");
								// Only errno exactly "0" counts as success; any other value,
								// including a missing errno, passes the server's errno and errmsg
								// straight to initFail.
								if(errno!=null&&errno.equals("0")){
									//成功则执行回调
									JSONObject dataObject = JSONParser.getJSONObjectFromJSONObject(data, "data");
									// Every field is read as a string from the nested data object,
									// so numeric limits reach the caller as strings inside the
									// JSON built below.
									String incr_reward = JSONParser.getValueFromJSONObject(dataObject, "incr_reward");
									String uid = JSONParser.getValueFromJSONObject(dataObject, "uid");
									String share_icon = JSONParser.getValueFromJSONObject(dataObject, "share_icon");
									String share_title = JSONParser.getValueFromJSONObject(dataObject, "share_title");
									String share_text = JSONParser.getValueFromJSONObject(dataObject, "share_text");
									String daylimit = JSONParser.getValueFromJSONObject(dataObject, "daylimit");
									String weeklimit = JSONParser.getValueFromJSONObject(dataObject, "weeklimit");
									String coin = JSONParser.getValueFromJSONObject(dataObject, "coin");
									String share_img = JSONParser.getValueFromJSONObject(dataObject,"share_img");
									// The share image URL is stored in preferences whether or not
									// it is present in the response.
									SPValueHandler.setShareImgUrl(activity, share_img);
									// The static uid is set here so that the doGetShareLike call a
									// few lines below passes its empty-uid check.
									suid =uid;
									// Only the four reward fields go to the caller; the share
									// icon, title and text are saved separately as a JSON string
									// in preferences.
									JSONObject	initInfo =new JSONObject();
									initInfo.put("weeklimit", weeklimit);
									initInfo.put("coin", coin);
									initInfo.put("daylimit", daylimit);
									initInfo.put("incr_reward", incr_reward);
									
									JSONObject shareMsg =new JSONObject();
									shareMsg.put("share_icon", share_icon);
									shareMsg.put("share_title", share_title);
									shareMsg.put("share_text", share_text);
									
									SPValueHandler.setShareMessage(activity,shareMsg.toString());
									
									// initSuccess fires before the link request starts, so the
									// caller sees init results even if the link later fails
									// through shareLinkCallback.
									initcallback.initSuccess(initInfo.toString());
									doGetShareLike(activity, shareLinkCallback);
									
								}else{
									//失败则抛出错误
									initcallback.initFail(errno, errmsg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								initcallback.initFail("-2", e.getMessage());
							}
						}
						
					}	
				}, false);
				// Sent values follow the same order as the signed names, with the hashed sign
				// added as a seventh parameter.
				webtaskhandler.execute(WebParamsMapBuilder.buildParams(APIList.getInitUrl(), 
						new String[]{ "channel","gameid","sdkversion","uid",
								"version","zuid","sign"},
						new String[]{ConfigValueHandler.getChannel(activity),
								ConfigValueHandler.getGameID(activity),
								"1.0.5",
								SPValueHandler.getShareUid(activity),
								PhoneInfoGetter.getAppVersionName(activity),
								SPValueHandler.getGalrovelUid(activity),
								Encrypter.doMD5EncodeWithLowercase(sign.substring(1))}));
			}
		});
		
	}
	/**
	 * Same flow as shareInitByUid, but it identifies the device by Android ID, Google Play ID,
	 * IMEI and IMSI instead of a stored share uid. It persists the returned uid only when no
	 * Galrovel uid is saved, and it also downloads the share image.
	 */
	public static void shareInit(final Activity activity,final GalrovelInitCallback initcallback,final GalrovelShareLinkCallback shareLinkCallback){		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nine names in alphabetical order from anid to zuid; the values array must keep
				// the same positions, or the server-side sign will not match.
				String [] paramsname = new String[]{ "anid","channel","gameid","gpid",
						"imei","imsi","sdkversion","version","zuid"};
				String [] paramsvalue = new String[]{PhoneInfoGetter.getAndroidID(activity),
						ConfigValueHandler.getChannel(activity),
						ConfigValueHandler.getGameID(activity),
						PhoneInfoGetter.getGooglePlayID(activity),
						PhoneInfoGetter.getIMEI(activity),
						PhoneInfoGetter.getIMSI(activity),
						"1.0.5",
						PhoneInfoGetter.getAppVersionName(activity),
						SPValueHandler.getGalrovelUid(activity)};
				String sign =ParamsBuilder.buildGetParams(paramsname, paramsvalue)+"YOUR_SIGN_KEY";
				WebTaskHandler webtaskhandler = new WebTaskHandler(activity,new WebTask(){
					@Override
					public void doTask(String response, String msg) {
						//此处处理自己返回的数据
						Log.e("data", "---data="+response);
						if(response == null){
							initcallback.initFail("-1", "init callback data null");
						}else{
							try {
								JSONObject data  =JSONParser.buildJSON(response);
								String errno = JSONParser.getValueFromJSONObject(data, "errno");
								String errmsg = JSONParser.getValueFromJSONObject(data, "errmsg");
								if(errno!=null&&errno.equals("0")){
									//成功则执行回调
									JSONObject dataObject = JSONParser.getJSONObjectFromJSONObject(data, "data");
									String incr_reward = JSONParser.getValueFromJSONObject(dataObject, "incr_reward");
									String uid = JSONParser.getValueFromJSONObject(dataObject, "uid");
									String share_icon = JSONParser.getValueFromJSONObject(dataObject, "share_icon");
									String share_title = JSONParser.getValueFromJSONObject(dataObject, "share_title");
									String share_text = JSONParser.getValueFromJSONObject(dataObject, "share_text");
									String daylimit = JSONParser.getValueFromJSONObject(dataObject, "daylimit");
									String weeklimit = JSONParser.getValueFromJSONObject(dataObject, "weeklimit");
									String coin = JSONParser.getValueFromJSONObject(dataObject, "coin");
									String share_img = JSONParser.getValueFromJSONObject(dataObject,"share_img");
									SPValueHandler.setShareImgUrl(activity, share_img);
									// The returned uid becomes the stored share uid only when no
									// Galrovel uid is saved, so a later shareInitByUid can send
									// it; the static suid is set in either case.
									if(SPValueHandler.getGalrovelUid(activity).equals("")){
										SPValueHandler.setShareUid(activity, uid);
									}
									suid = uid;
									
									JSONObject	initInfo =new JSONObject();
									initInfo.put("weeklimit", weeklimit);
									initInfo.put("coin", coin);
									initInfo.put("daylimit", daylimit);
									initInfo.put("incr_reward", incr_reward);
									
									JSONObject shareMsg =new JSONObject();
									shareMsg.put("share_icon", share_icon);
									shareMsg.put("share_title", share_title);
									shareMsg.put("share_text", share_text);
									
									SPValueHandler.setShareMessage(activity,shareMsg.toString());
									
									initcallback.initSuccess(initInfo.toString());
									doGetShareLike(activity, shareLinkCallback);
									// The image download starts after both callbacks have been
									// triggered and uses the same URL just saved in preferences.
									DownloadBitmap.download(activity, share_img);
								}else{
									//失败则抛出错误
									initcallback.initFail(errno, errmsg);
								}
							} catch (Exception e) {
								// Failure reporting uses the same code -2 as the other init
								// method; the stack trace is printed after the callback.
								initcallback.initFail("-2", e.getMessage());
								e.printStackTrace();
							}
						}
					}
				}, false);
				
				webtaskhandler.execute(WebParamsMapBuilder.buildParams(APIList.getInitUrl(), 
						new String[]{ "anid","channel","gameid","gpid",
								"imei","imsi","sdkversion","version","zuid","sign"},
						new String[]{PhoneInfoGetter.getAndroidID(activity),
								ConfigValueHandler.getChannel(activity),
								ConfigValueHandler.getGameID(activity),
								PhoneInfoGetter.getGooglePlayID(activity), 
								PhoneInfoGetter.getIMEI(activity),
								PhoneInfoGetter.getIMSI(activity),
								"1.0.5",
								PhoneInfoGetter.getAppVersionName(activity),
								SPValueHandler.getGalrovelUid(activity),
								Encrypter.doMD5EncodeWithLowercase(sign.substring(1))}));
			}
		});
		
	}
	
	
	//二、[获取转发链接]
	/*Example
	 * GalrovelShareApiBuild.doGetShareLike(activity, shareLinkCallback);
	 * 输入参数：	activity		同上	
	 * 			shareLinkCallback	同上
	 */
	public static void doGetShareLike(final Activity activity,final GalrovelShareLinkCallback shareLinkCallback){
		// The guard also runs on the UI thread, so it sees suid as set by whichever init response
		// ran last.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Code -3 means no init has stored a uid yet; in that case no network request is
				// made.
				if(suid.equals("")){
					shareLinkCallback.onFail("-3", "uid is null,please call init method");
					return;
				}
				WebTaskHandler webtaskhandler = new WebTaskHandler(activity,new WebTask(){
					@Override
					public void doTask(String response, String msg) {
						//此处处理自己返回的数据
						if(response == null){
							// Code -4 means a null response and -5 below means a parse error; any
							// non-zero errno from the server is passed through unchanged.
							shareLinkCallback.onFail("-4", "network have probleam,service callback share link is null.");
						}else{
							try {
								JSONObject data  =JSONParser.buildJSON(response);
								String errno = JSONParser.getValueFromJSONObject(data, "errno");
								String errmsg = JSONParser.getValueFromJSONObject(data, "errmsg");
								if(errno!=null&&errno.equals("0")){
									// The whole data object is saved as a string in preferences
									// and also handed to onSuccess, so the caller receives raw
									// JSON text to parse itself.
									JSONObject shareLinkMsg = JSONParser.getJSONObjectFromJSONObject(data, "data");
									SPValueHandler.setShareLinkMessage(activity,shareLinkMsg.toString());
									shareLinkCallback.onSuccess(shareLinkMsg.toString());
								}else{
									//失败则抛出错误
									shareLinkCallback.onFail(errno, errmsg);
								}
							} catch (Exception e) {
								shareLinkCallback.onFail("-5", e.getMessage());
								e.printStackTrace();
							}
						}
						
					}	
				}, false);
				
				// Here the signed string is written inline with no leading character to drop, so
				// it is hashed as is. For example, suid "7" and zuid "9" give "uid=7&zuid=9"
				// followed by the key.
				webtaskhandler.execute(WebParamsMapBuilder.buildParams(APIList.getShareLinkUrl(), 
						new String[]{ "uid","zuid","sign"},
						new String[]{suid,SPValueHandler.getGalrovelUid(activity),
								Encrypter.doMD5EncodeWithLowercase(
										"uid="+suid+"&zuid="+SPValueHandler.getGalrovelUid(activity)+"YOUR_SIGN_KEY")}));
			}
		});
		
	}
	
	
	//三、[上报转发动作]
	/*Example
	 * GalrovelShareApiBuild.doShareReport(activity, type,showtype);
	 * 输入参数：	type		转发的类型
	 * 			showtype	转发到的平台类型
	 */
	public static void doShareReport(final Activity activity,final String type,final String showtype){
		// Reports a share without waiting for a result. The response handler is empty, so failures
		// go unnoticed, and suid is sent as it stands, empty if no init has succeeded yet.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Time is in whole seconds, so 12345678 ms becomes 12345. The same value goes into
				// both the sign and the request, which keeps the two in step.
				long time = System.currentTimeMillis()/1000;
				// Signed names are alphabetical, while the request below lists them in another
				// order; the sign depends only on this ordered list.
				String [] paramsname = new String[]{ "showtype","time","type","uid","zuid"};
				String [] paramsvalue = new String[]{ showtype,
						time+"",
						type,
						suid,
						SPValueHandler.getGalrovelUid(activity)};
				String sign =ParamsBuilder.buildGetParams(paramsname, paramsvalue)+"YOUR_SIGN_KEY";
				// The response is ignored, so the caller gets no confirmation and no error code
				// for a report.
				WebTaskHandler webtaskhandler = new WebTaskHandler(activity,new WebTask(){
					@Override
					public void doTask(String response, String msg) {
					}	
				}, false);
				
				// Parameters are sent in the order uid, showtype, type, time, zuid, with the sign
				// last; values must match the signed ones exactly or the hash will differ.
				webtaskhandler.execute(WebParamsMapBuilder.buildParams(APIList.getShareReportUrl(), 
						new String[]{ "uid", "showtype", "type", "time", "zuid","sign"},
						new String[]{suid, 
								showtype,
								type,
								time+"",
								SPValueHandler.getGalrovelUid(activity),Encrypter.doMD5EncodeWithLowercase(sign.substring(1))}));
			}
		});
	}
}
