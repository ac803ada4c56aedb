/*
 * Static entry points for a sharing SDK, each public one moving its work onto the given activity's
 * UI thread and then handing off to share dialogs, the share API builder or the Facebook helper.
 * init stores the caller's uid through SPValueHandler, picks one of two share-init paths, then
 * initializes Facebook with the share callback. copyShareLink reads a JSON share-link message back
 * from SPValueHandler and puts its share_link field on the clipboard. Facebook results reach
 * GalrovelFacebook only when the host activity forwards them through onActivityResult.
 */
package com.galrovel.android.sdk.share.overseas;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import com.galrovel.android.sdk.share.overseas.builder.GalrovelShareApiBuild;
import com.galrovel.android.sdk.share.overseas.builder.GalrovelShareDialog;
import com.galrovel.android.sdk.share.overseas.builder.GalrovelShareImagUrlDialog;
import com.galrovel.android.sdk.share.overseas.builder.GalrovelSharePhotoDialog;
import com.galrovel.android.sdk.share.overseas.callback.GalrovelInitCallback;
import com.galrovel.android.sdk.share.overseas.callback.GalrovelShareCallback;
import com.galrovel.android.sdk.share.overseas.callback.GalrovelShareLinkCallback;
import com.galrovel.android.sdk.share.overseas.facebook.GalrovelFacebook;
import com.galrovel.android.sdk.share.overseas.utils.JSONParser;
import com.galrovel.android.sdk.share.overseas.utils.PhoneInfoGetter;
import com.galrovel.android.sdk.share.overseas.utils.SPValueHandler;
import com.galrovel.android.sdk.share.overseas.utils.GalrovelUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GalrovelShareSDK {

    public static void init(final Activity activity, final String galrovelUid, final GalrovelInitCallback initcallback,
                            final GalrovelShareLinkCallback shareLinkCallback, final GalrovelShareCallback shareCallback){
        // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
        // otherwise, so init can return before any of this work has happened.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("init","--init");
                // The uid is written twice, the second time with the caller's value, so it is
                // stored before the init path is chosen and before the builder calls below run.
                SPValueHandler.setGalrovelUid(activity,"");
                SPValueHandler.setGalrovelUid(activity,galrovelUid);
                // Uses the stored share uid only when one is saved and the caller passed no uid;
                // any non-empty galrovelUid takes the plain init path.
                if (!SPValueHandler.getShareUid(activity).equals("")&&(galrovelUid==null||galrovelUid.equals(""))) {
                    GalrovelShareApiBuild.shareInitByUid(activity, initcallback,shareLinkCallback);
                }
                else{
                    GalrovelShareApiBuild.shareInit(activity, initcallback,shareLinkCallback);
                }
                // Facebook is initialized on both branches, after the share init call, and is the
                // only receiver of shareCallback here.
                GalrovelFacebook.initFacebook(activity,shareCallback);
            }
        });

    }

    public static void getShareLink(final Activity activity,final GalrovelShareLinkCallback shareLinkCallback){
        // Like the other share methods, this only hops to the UI thread and delegates, so the link
        // arrives through shareLinkCallback rather than a return value.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("getShareLink","--getShareLink");
                GalrovelShareApiBuild.doGetShareLike(activity, shareLinkCallback);
            }
        });
    }

    public static void shareLink(Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("shareLink","--shareLink");
                GalrovelShareDialog.GalrovelShareWindow(activity);
            }
        });

    }

    public static void sharePhoto(final Activity activity, final String photoPath){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("sharePhoto","--sharePhoto");
                GalrovelSharePhotoDialog.GalrovelShareWindow(activity,photoPath);
            }
        });
    }

    public static void shareServicePhoto(final Activity activity){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("sharePhoto","--sharePhoto");
                // Unlike sharePhoto, no path is passed; the dialog is given only the activity.
                GalrovelShareImagUrlDialog.GalrovelShareWindow(activity);
            }
        });
    }

    public static void copyShareLink(final Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("copyShareLink","--copyShareLink");
                // The copy is skipped when the stored message is the literal text "null".
                if (!SPValueHandler.getShareLinkMessage(activity).equals("null")){
                    try {
                        // If the text is not valid JSON or lacks share_link, the JSONException is
                        // printed and nothing is copied, so no toast appears.
                        JSONObject shareLinkMessage=JSONParser.buildJSON(SPValueHandler.getShareLinkMessage(activity));
                        copyString(activity, shareLinkMessage.getString("share_link"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    private static void copyString(Activity activity,String linkUrl) {
        // Below API level 11 (HONEYCOMB) only the older android.text.ClipboardManager with setText
        // is used; newer systems use android.content.ClipboardManager with ClipData.
        if(PhoneInfoGetter.getSysVersionNumber()< Build.VERSION_CODES.HONEYCOMB){
            ClipboardManager clip=(ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(linkUrl);
            Toast.makeText(activity,"Copy Success", Toast.LENGTH_LONG).show();
        }else{
            android.content.ClipboardManager clip = (android.content.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The ClipData label is null and the link is stored as plain text; both branches show
            // the same long toast.
            ClipData clipData = ClipData.newPlainText(null, linkUrl);
            clip.setPrimaryClip(clipData);
            Toast.makeText(activity,"Copy Success", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the caller's thread with no UI hop and only forwards the flag to
     * GalrovelUtil.setDebug.
     */
    public static void setShareDebug(boolean isDebug){
        GalrovelUtil.setDebug(isDebug);
    }

    /**
     * Passes the result straight to GalrovelFacebook; nothing else here handles activity results.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        GalrovelFacebook.onActivityResult(requestCode,resultCode,data);
    }
}
