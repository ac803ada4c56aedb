/*
 * Wraps the Facebook SDK's ShareDialog and MessageDialog in static methods that share a stored
 * link, a local image file or a downloaded image to Facebook or Messenger. initFacebook must run
 * first: it keeps the activity and the caller's callback in static fields, initialises the SDK and
 * registers one result listener on each dialog through a single CallbackManager. Each share method
 * runs on the UI thread, records the kind of content in shareType, builds the content from
 * SPValueHandler settings or a file path, and shows a dialog. The host activity must pass its
 * results to onActivityResult so the CallbackManager can route them to the listeners, which
 * forward outcomes to the caller and pass successful shares to
 * GalrovelShareApiBuild.doShareReport.
 */
package com.galrovel.android.sdk.share.overseas.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer.Result;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.galrovel.android.sdk.share.overseas.builder.GalrovelShareApiBuild;
import com.galrovel.android.sdk.share.overseas.callback.GalrovelShareCallback;
import com.galrovel.android.sdk.share.overseas.utils.DownloadBitmap;
import com.galrovel.android.sdk.share.overseas.utils.JSONParser;
import com.galrovel.android.sdk.share.overseas.utils.SPValueHandler;

import java.io.File;

import org.json.JSONObject;

public class GalrovelFacebook {

    /**
     * Created in initFacebook; while it is null, the share methods that check it return without
     * calling the callback.
     */
    private static ShareDialog shareDialog;
    /**
     * Shared by both dialogs, so onActivityResult only has to forward results to this one manager.
     */
    private static CallbackManager callbackManager;
    private static MessageDialog messageDialog;

    /**
     * Holds "link", "photo" or "imageUrl". Each share method sets it before showing a dialog, and
     * the listeners read it when the result arrives, so a second share started before the first
     * finishes changes how the first is reported.
     */
    static String shareType = "link";

    /**
     * Set from initFacebook on the UI thread; the listeners check it for null, and the share
     * methods also report their own local failures through it.
     */
    static GalrovelShareCallback shareCallback;

    /**
     * The activity from the last initFacebook call, used by the listeners for the package lookup,
     * the toast and the success report.
     */
    static Activity activity;

    /**
     * Receives ShareDialog results. For example, a successful photo share calls onSuccess and then
     * doShareReport(activity, "6", "2").
     */
    private static FacebookCallback<Result> facebookShareCallback = new FacebookCallback<Result>() {

        @Override
        public void onCancel() {
            if (shareCallback != null) {
                shareCallback.onCancel();
            }
        }

        @Override
        public void onError(FacebookException error) {
            if (shareCallback != null) {
                // The SDK message is forwarded first; for photo shares the listener then checks
                // whether the Facebook app is installed and, if not, also shows a toast.
                shareCallback.onError(error.getMessage());
                // 判断原因
                if (shareType.equals("photo")) {
                    if (activity != null) {
                        PackageManager pm = activity.getPackageManager();
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launchable activity.
                        Intent intent = pm.getLaunchIntentForPackage("com.facebook.katana");
                        if (intent == null) {
                            // Posted to the UI thread because a Toast has to be shown from the
                            // main thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "Facebook need to be installed", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                }
            }
        }

        @Override
        public void onSuccess(Result result) {

            if (shareCallback != null) {
                shareCallback.onSuccess();
            }

            // Without a stored activity, success still reaches the caller but no report is made.
            if (activity != null) {
                // 上报
                if (shareType.equals("photo")) {
                    // The first argument is "6" for every ShareDialog result; the second maps
                    // shareType: "photo" gives "2", "imageUrl" gives "3", and any other value,
                    // including "link", gives "1".
                    GalrovelShareApiBuild.doShareReport(activity, "6", "2");
                } else if (shareType.equals("imageUrl")) {
                    GalrovelShareApiBuild.doShareReport(activity, "6", "3");
                } else {
                    GalrovelShareApiBuild.doShareReport(activity, "6", "1");
                }
            }


        }
    };

    /**
     * Receives MessageDialog results; it behaves like the ShareDialog listener, except that it
     * logs the post id and reports with "7" as the first argument.
     */
    private static FacebookCallback<Result> messageShareCallback = new FacebookCallback<Result>() {

        @Override
        public void onCancel() {
            if (shareCallback != null) {
                shareCallback.onCancel();
            }
        }

        @Override
        public void onError(FacebookException error) {
            if (shareCallback != null) {
                shareCallback.onError(error.getMessage());
                // 判断原因
                if (shareType.equals("photo")) {
                    if (activity != null) {
                        PackageManager pm = activity.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("com.facebook.katana");
                        if (intent == null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "Facebook need to be installed", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                }
            }
        }

        @Override
        public void onSuccess(Result result) {

            // Logged at error level, so it also appears in logs filtered to errors only.
            Log.e("onSuccess", "--" + result.getPostId());


            if (shareCallback != null) {
                shareCallback.onSuccess();
            }

            if (activity != null) {
                // 上报
                if (shareType.equals("photo")) {
                    GalrovelShareApiBuild.doShareReport(activity, "7", "2");
                } else if (shareType.equals("imageUrl")) {
                    GalrovelShareApiBuild.doShareReport(activity, "7", "3");
                } else {
                    GalrovelShareApiBuild.doShareReport(activity, "7", "1");
                }
            }
        }
    };

    /**
     * 初始化Facebook 分享； activity:Activity 上下文
     **/
    public static void initFacebook(final Activity activity, final GalrovelShareCallback shareCallback) {

        // All set-up runs inside this runnable; if initFacebook is called off the main thread, a
        // share method called right after it can still find shareDialog null and return.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                GalrovelFacebook.shareCallback = shareCallback;

                GalrovelFacebook.activity = activity;

                // The SDK is initialised before the dialogs are created, since they are built on
                // it.
                FacebookSdk.sdkInitialize(activity);

                // Calling initFacebook again replaces the manager and both dialogs, so results
                // from a dialog shown earlier are no longer routed to the new manager.
                callbackManager = CallbackManager.Factory.create();
                shareDialog = new ShareDialog(activity);
                shareDialog.registerCallback(callbackManager, facebookShareCallback);

                messageDialog = new MessageDialog(activity);
                messageDialog.registerCallback(callbackManager, messageShareCallback);
            }
        });


    }

    /**
     * 通过 Messenger 分享配置的分享链接
     */
    public static void shareByMessenger(final Activity activity) {

        // Shares the configured link through Messenger, with title, text and icon from the stored
        // share message.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置分享方式
                shareType = "link";

                // Returns without notifying the caller when initFacebook has not run or when the
                // stored link message is the text "null".
                if (shareDialog == null || SPValueHandler.getShareLinkMessage(activity).equals("null")
                        || SPValueHandler.getShareLinkMessage(activity).equals("null")) {
                    return;
                }

                // Title, text and icon come from the share-message JSON, while the link comes from
                // a separate link-message JSON under "share_link".
                JSONObject shareMessage = JSONParser.buildJSON(SPValueHandler.getShareMessage(activity));


                String iconUrl = JSONParser.getValueFromJSONObject(shareMessage, "share_icon");
                String share_title = JSONParser.getValueFromJSONObject(shareMessage, "share_title");
                String share_text = JSONParser.getValueFromJSONObject(shareMessage, "share_text");
                String shareLink = JSONParser.getValueFromJSONObject(JSONParser
                        .buildJSON(SPValueHandler.getShareLinkMessage(activity)), "share_link");

                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareLink))
                        .setContentTitle(share_title)
                        .setContentDescription(share_text)
                        .setImageUrl(Uri.parse(iconUrl))
                        .build();
                // canShow tells whether MessageDialog can present this content; if not, the caller
                // gets onError and no dialog is shown.
                if (!messageDialog.canShow(linkContent)) {
                    shareCallback.onError("please install massenger");
                } else {
                    messageDialog.show(linkContent);
                }
            }
        });

    }

    /**
     * Same link content as shareByMessenger, but shown through ShareDialog, with no canShow check
     * and no error path of its own.
     */
    public static void shareByFacebook(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置分享方式
                shareType = "link";

                if (shareDialog == null || SPValueHandler.getShareLinkMessage(activity).equals("null")
                        || SPValueHandler.getShareLinkMessage(activity).equals("null")) {
                    return;
                }

                JSONObject shareMessage = JSONParser.buildJSON(SPValueHandler.getShareMessage(activity));


                String iconUrl = JSONParser.getValueFromJSONObject(shareMessage, "share_icon");
                String share_title = JSONParser.getValueFromJSONObject(shareMessage, "share_title");
                String share_text = JSONParser.getValueFromJSONObject(shareMessage, "share_text");
                String shareLink = JSONParser.getValueFromJSONObject(JSONParser
                        .buildJSON(SPValueHandler.getShareLinkMessage(activity)), "share_link");


                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareLink))
                        .setContentTitle(share_title)
                        .setContentDescription(share_text)
                        .setImageUrl(Uri.parse(iconUrl))
                        .build();

                shareDialog.show(linkContent);
            }
        });
    }

    /**
     * Decodes the file at photoPath into a bitmap and shares it as a single photo; a missing file
     * is reported through onError.
     */
    public static void shareImageByFacebook(final Activity activity, final String photoPath) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareType = "photo";
                if (shareDialog != null) {
                    File file = new File(photoPath);
                    if (!file.exists()) {
                        shareCallback.onError("photoPath not exists");
                    } else {
                        Bitmap bm = BitmapFactory.decodeFile(photoPath);
                        SharePhoto photo = new SharePhoto.Builder().setBitmap(bm).build();
                        SharePhotoContent photocontent = new SharePhotoContent.Builder()
                                .addPhoto(photo).build();
                        shareDialog.show(photocontent);
                    }
                }
            }
        });

    }

    /**
     * Shares the bitmap held in DownloadBitmap.shareImage, with the URL taken from the stored
     * settings.
     */
    public static void shareImageURLByFacebook(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareType = "imageUrl";
                if (shareDialog != null) {
                    String imageUrl = SPValueHandler.getShareImgUrl(activity);
                    // A null or empty stored URL is reported as an error before any download is
                    // tried.
                    if (imageUrl == null || imageUrl.equals("")) {
                        shareCallback.onError("imageUrl not exists");
                    } else {


                        Bitmap shareImage = DownloadBitmap.shareImage;

                        // When no bitmap is held yet, a download of the stored URL is started and
                        // this call ends with "share Image is null"; the share goes ahead only on
                        // a call made while DownloadBitmap.shareImage is non-null.
                        if (DownloadBitmap.shareImage == null) {
                            DownloadBitmap.download(activity, imageUrl);
                            shareCallback.onError("share Image is null");
                        } else {
                            SharePhoto photo = new SharePhoto.Builder().setBitmap(shareImage).build();
                            SharePhotoContent photocontent = new SharePhotoContent.Builder()
                                    .addPhoto(photo).build();

                            shareDialog.show(photocontent);
                        }
                    }
                }
            }
        });

    }

    /**
     * Like shareImageByFacebook but through MessageDialog, with a canShow check that reports an
     * error when Messenger cannot present the photo.
     */
    public static void shareImageByMessenger(final Activity activity, final String photoPath) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareType = "photo";
                if (messageDialog != null) {
                    File file = new File(photoPath);
                    if (!file.exists()) {
                        shareCallback.onError("photoPath not exists");
                    } else {
                        Bitmap bm = BitmapFactory.decodeFile(photoPath);
                        SharePhoto photo = new SharePhoto.Builder().setBitmap(bm).build();
                        SharePhotoContent photocontent = new SharePhotoContent.Builder()
                                .addPhoto(photo).build();
                        if (!messageDialog.canShow(photocontent)) {
                            shareCallback.onError("please install massenger");
                        } else {
                            messageDialog.show(photocontent);
                        }

                    }
                }
            }
        });


    }

    /**
     * Like shareImageURLByFacebook but through MessageDialog: a missing URL, a bitmap not yet
     * downloaded, or content that Messenger cannot present each end in onError.
     */
    public static void shareImageURLByMessenger(final Activity activity)

    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置分享方式
                shareType = "imageUrl";
                if (messageDialog != null) {
                    String imageUrl = SPValueHandler.getShareImgUrl(activity);
                    if (imageUrl == null || imageUrl.equals("")) {
                        shareCallback.onError("imageUrl not exists");
                    } else {
                        Bitmap shareImage = DownloadBitmap.shareImage;

                        if (DownloadBitmap.shareImage == null) {
                            DownloadBitmap.download(activity, imageUrl);
                            shareCallback.onError("share Image is null");
                        } else {
                            SharePhoto photo = new SharePhoto.Builder().setBitmap(shareImage).build();
                            SharePhotoContent photocontent = new SharePhotoContent.Builder()
                                    .addPhoto(photo).build();
                            if (!messageDialog.canShow(photocontent)) {
                                shareCallback.onError("please install massenger");
                            } else {
                                messageDialog.show(photocontent);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Must be called from the host activity's onActivityResult; before initFacebook the manager is
     * null and the result is dropped, so no listener, and no caller callback, is reached.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are logged at error level before being forwarded.
        Log.e("onActivityResult", "--requestCode=" + requestCode);
        Log.e("onActivityResult", "--resultCode=" + resultCode);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
