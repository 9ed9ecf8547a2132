/*
 * Builds a themed dialog from the market_alert_dialog layout and offers chainable setters for the
 * title, body text and up to three buttons. The constructor inflates the layout once, caches its
 * views, hides the positive and negative button containers, creates the Dialog and sizes its
 * window. Each setter then edits those cached views and returns the builder, so calls can be
 * chained. Button setters wrap the given DialogInterface listener so that a click reports this
 * builder's dialog. The dialog is shown by the caller through getDialog.
 */
package com.dorvevo.markettv.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevo.markettv.R;

public class AlertDialogBuilder {
	private Context context;

	private ViewGroup contentFrame;
	private TextView titleView;
	private RelativeLayout dialogBody;
	private Button positiveButton;
	private ViewGroup positiveLayout;
	private Button neutralButton;
	private ViewGroup neutralLayout;
	private Button negativeButton;
	private ViewGroup negativeLayout;
	
	Dialog dialog;
	
	public static String TAG="MAlertDialogBuilder";
	/**
	 * themeId goes straight to the Dialog constructor; the root is inflated without a parent and
	 * attached later by setContentView.
	 */
	public AlertDialogBuilder(Context context,int themeId) {
		super();
		this.context = context;
		View root=LayoutInflater.from(context).inflate(R.layout.market_alert_dialog, null, false);
		this.contentFrame=(ViewGroup)root.findViewById(R.id.dialogContentFrame);
		this.dialogBody=(RelativeLayout)root.findViewById(R.id.alertDialogBody);
		this.titleView=(TextView)root.findViewById(R.id.dialog_title);
		this.positiveButton=(Button)root.findViewById(R.id.positiveBtn);

		this.positiveLayout=(ViewGroup)root.findViewById(R.id.positiveLayout);
		// The positive container stays gone until setPositiveButton makes it visible, so an unused
		// button takes no room.
		this.positiveLayout.setVisibility(View.GONE);
		
		this.neutralButton = (Button) root.findViewById(R.id.neutralBtn);
		this.neutralLayout = (ViewGroup) root.findViewById(R.id.neutralLayout);
		
		this.negativeButton=(Button)root.findViewById(R.id.negativeBtn);
		this.negativeLayout=(ViewGroup)root.findViewById(R.id.negativeLayout);
		this.negativeLayout.setVisibility(View.GONE);
		
		this.dialog=new Dialog(context,themeId);
		this.dialog.setContentView(root);
		
		// Sizing runs after setContentView, so the window already holds the content; a later
		// setWindowSize call replaces this size.
		applyDialogSize();
	}
	private void applyDialogSize() {
		DisplayMetrics dm=context.getResources().getDisplayMetrics();
		// Takes just over half the screen width and just under half its height; on a 1920x1080
		// display this is (int)(1920*0.53)=1017 by (int)(1080*0.48)=518 pixels.
		this.setWindowSize((int)(dm.widthPixels * 0.53), (int)(dm.heightPixels * 0.48));
	}
	
	public Dialog getDialog(){
		return this.dialog;
	}
	public AlertDialogBuilder setBodyMinHeight(int height) {
		this.dialogBody.setMinimumHeight(height);
		return this;
	}
	public AlertDialogBuilder addContentView(TextView child){
		// Every child added here is restyled to the dialog content colour and 22sp text, which
		// overrides whatever the caller set; children stack in the frame in the order they are
		// added.
		child.setTextColor(this.context.getResources().getColor(R.color.dialog_content));
		child.setTextSize(22);
		this.contentFrame.addView(child);
		return this;
	}
	public AlertDialogBuilder setTitle(String title){
		this.titleView.setText(title);
		return this;
	}
	
	public AlertDialogBuilder setPositiveButton(String text,final DialogInterface.OnClickListener listener){
		this.positiveButton.setText(text);
		this.positiveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// All three button wrappers pass the same which value of 0. Nothing here dismisses
				// the dialog, so the listener must do that itself.
				listener.onClick(dialog, 0);
			}
		});
		this.positiveLayout.setVisibility(View.VISIBLE);
		return this;
	}
	
	public AlertDialogBuilder setCancelable(boolean isAvailable){
		this.dialog.setCancelable(isAvailable);
		return this;
	}
	
	
	/**
	 * Width and height are in pixels and are written straight into the window's layout params;
	 * callers can use this to replace the default size.
	 */
	public void setWindowSize(int width,int height){
		Window w=dialog.getWindow();
		WindowManager.LayoutParams lp=w.getAttributes();
		lp.width=width;
		lp.height=height;
		w.setAttributes(lp);
	}
	
	
	/**
	 * Unlike the other two buttons, the neutral container is not hidden by the constructor.
	 */
	public AlertDialogBuilder setNeutralButton(String title, final android.content.DialogInterface.OnClickListener listener) {
		this.neutralButton.setText(title);
		this.neutralButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				listener.onClick(dialog, 0);
			}
		});
		this.neutralLayout.setVisibility(View.VISIBLE);
		return this;
	}
	
	public AlertDialogBuilder setNegativeButton(String title,final android.content.DialogInterface.OnClickListener listener){
		this.negativeButton.setText(title);
		this.negativeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				listener.onClick(dialog, 0);
			}
		});
		// Making the container visible is what reveals the button; the text and listener alone
		// would not show it.
		this.negativeLayout.setVisibility(View.VISIBLE);
		return this;
	}

	
}
