/*
 * Shows the two-target share dialog for a photo at a given path and hands that path, with the
 * chosen platform, to GalrovelFacebook. GalrovelShareWindow builds the dialog on the UI thread,
 * resolves its theme, layout and view ids by name through IdentifierGetter, and tags the two
 * buttons "0" and "1". The static photoPath is the only channel from a dialog to galrovelShare:
 * the window call sets it, each button click sets it again to its own dialog's path, and
 * galrovelShare reads it when sharing to Facebook (0) or Messenger (1). A direct call to
 * galrovelShare uses whatever path was stored last.
 */
package com.galrovel.android.sdk.share.overseas.builder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrovel.android.sdk.share.overseas.facebook.GalrovelFacebook;
import com.galrovel.android.sdk.share.overseas.utils.IdentifierGetter;
import com.galrovel.android.sdk.share.overseas.utils.ShareConfigHandler;

import java.util.ArrayList;
import java.util.List;

public class GalrovelSharePhotoDialog {
	/**
	 * Both fields are overwritten by each GalrovelShareWindow call, so they hold only the latest
	 * dialog's cancel button and background view.
	 */
	static Button 		galrovel_btn_cancel;
	static ImageView 	galrovel_sharepop_bg;
	/**
	 * Set by each GalrovelShareWindow call, and again to that call's path when a share button of its
	 * dialog is clicked, so each open dialog shares its own photo.
	 */
	static String 		photoPath;

	/***
	 * dialog show
	 * **/
	public static void GalrovelShareWindow(final Activity activity, final String path) {
		// Dialog creation must happen on the UI thread; runOnUiThread runs this at once when
		// already there and posts it otherwise.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				photoPath = null;
				// Assigned inside the posted runnable, so the new path takes effect only once it
				// runs. Until then galrovelShare uses the previous path, or null before any call.
				photoPath = path;
				final Dialog dialog = new Dialog(activity, IdentifierGetter.getStyleIdentifier(activity,"galrovelShareWindowAnim"));
				View contentView = LayoutInflater.from(activity).inflate(IdentifierGetter.getLayoutIndentifier(activity,"galrovel_share_static"), null);
				// Returning false consumes no key, so back still reaches the dialog's default
				// handling and cancels it.
				dialog.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return false;
					}
				});
				/*************************************************************************************************
				 * btn 
				 * **************************************************************************************************
				 * */
				galrovel_btn_cancel = (Button) contentView.findViewById(IdentifierGetter.getIDIndentifier(activity,"galrovel_btn_cancel"));//cancel btn
				galrovel_btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				galrovel_sharepop_bg = (ImageView) contentView.findViewById(IdentifierGetter.getIDIndentifier(activity,"galrovel_sharepop_bg"));//bg btn
				galrovel_sharepop_bg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				/*************************************************************************************************
				 * List 
				 * **************************************************************************************************
				 * */
				View[] layout = new View[2];
				// The arrays are filled by the shared suffix 0 or 1, so layout[i], btn[i] and
				// title[i] describe one share entry.
				for (int i = 0; i < layout.length; i++) {
					layout[i] = contentView.findViewById(IdentifierGetter.getIDIndentifier(activity,"galrovel_share_static_layout"+i));
				}
				ImageButton[] btn = new ImageButton[2];
				for (int i = 0; i < btn.length; i++) {
					btn[i] = (ImageButton) contentView.findViewById(IdentifierGetter.getIDIndentifier(activity,"galrovel_share_static_btn"+i));
				}
				TextView[] title = new TextView[2];
				for (int i = 0; i < title.length; i++) {
					title[i] = (TextView) contentView.findViewById(IdentifierGetter.getIDIndentifier(activity,"galrovel_pay_static_title"+i));
				}
				/*************************************************************************************************
				 * Get Tag Data 
				 * **************************************************************************************************
				 * */
				String[] split = {"0","1"};
				final List<String> newlist = new ArrayList<String>();
				for (int i = 0; i < split.length; i++) {
					if (split[i] == null || split[i].trim().equals("")) {

					}else {
						newlist.add(split[i]);
					}
				}
				// Each entry sets the icon and title of its button through ShareConfigHandler and
				// becomes the tag parsed on click; entry "0" makes btn[0] a Facebook share.
				for (int i = 0; i < newlist.size(); i++) {
					layout[i].setVisibility(View.VISIBLE);
					btn[i].setBackgroundResource(IdentifierGetter.getDrawableIdentifier(activity,ShareConfigHandler.getDrawableName(newlist.get(i))));
					//set btn data
					btn[i].setTag(newlist.get(i));
					title[i].setText(ShareConfigHandler.getTitle(newlist.get(i)));
				}
				// Rows with no entry are hidden; with both fixed entries present, newlist.size()
				// is 2 and nothing is hidden.
				for (int i = newlist.size(); i < layout.length; i++) {
					layout[i].setVisibility(View.GONE);
				}
				/*************************************************************************************************
				 * btn click 
				 * **************************************************************************************************
				 * */
				for (int i = 0; i < btn.length; i++) {
					btn[i].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// If dialog A opened with path a and a later call stored path b, a
							// click in A puts a back here before galrovelShare reads photoPath.
							photoPath = path;
							// The tag parses to the platform number, e.g. "1" gives 1 and a
							// Messenger share; the dialog is dismissed only after the share call
							// returns.
							galrovelShare(activity,Integer.parseInt(v.getTag().toString()));
							dialog.dismiss();
						}
					});
				}
				dialog.setContentView(contentView);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
	}

	/***
	 * share data
	 * **/
	public static void galrovelShare(Activity context,int platform) {
		// The path comes from the static photoPath, not from a parameter, and a platform other
		// than 0 or 1 shares nothing.
		if (platform == 0) {
			GalrovelFacebook.shareImageByFacebook(context,photoPath);
		}
		if (platform == 1) {
			GalrovelFacebook.shareImageByMessenger(context,photoPath);
		}
	}
}
