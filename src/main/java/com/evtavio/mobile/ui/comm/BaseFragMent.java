/*
 * Base fragment that, in onCreate, keeps the host activity as its context and the application as
 * HiApplication, and builds one non-cancelable spinner progress dialog. Subclasses show and close
 * that dialog around their work. showProgressDlg relies on onCreate having run, because it does
 * not check for a null dialog. showToast reuses one static Toast across all instances and changes
 * its text when the message changes.
 */
package com.evtavio.mobile.ui.comm;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.evtavio.mobile.app.HiApplication;
import com.evtavio.yfx.publish.R;

public class BaseFragMent extends Fragment {
	protected Context mContext;
	protected HiApplication app;
	protected ProgressDialog progressDialog;
	
	/**
	 * These are static, so the toast, the last message and both timestamps are shared by every
	 * instance of this fragment.
	 */
	protected static Toast toast = null;
	private static String oldMsg;
	private static long oneTime = 0;
	private static long twoTime = 0;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        mContext = getActivity(); 
        // The cast requires the application class to be HiApplication; any other class throws
        // ClassCastException.
        app=(HiApplication)getActivity().getApplication();
        progressDialog=new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
  		progressDialog.setTitle(getString(R.string.dialog_title_waitting));
  		progressDialog.setMessage(getString(R.string.dialog_content_waitting));
  		progressDialog.setIndeterminate(false);
  		progressDialog.setCancelable(false); 
    } 
	
	public void onShow(){
    
    }
	
	protected synchronized void showProgressDlg(){
		if(!progressDialog.isShowing()) 
			progressDialog.show(); 	
	}
	
	protected synchronized void closeProgressDlg(){
		if (progressDialog!=null&&progressDialog.isShowing()) 
			progressDialog.dismiss();
	}
	
	public void showToast(String msg){
		if (msg == null) return;
		// The first call creates and shows the toast but does not record the message in oldMsg.
		// The next call therefore takes the text-changing branch even when the message is the
		// same.
		if (toast == null) {
			toast = Toast.makeText(getActivity()
					.getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
			toast.show();
			
			oneTime = System.currentTimeMillis();
		} else {
			twoTime = System.currentTimeMillis();
			if (msg.equals(oldMsg)) {
				// A repeated message is shown again only when twoTime exceeds oneTime. Because
				// oneTime is set to twoTime at the end of each call, the comparison is against the
				// previous call's time.
				if (twoTime - oneTime > 0) {
					toast.show();
				}
			} else {
				oldMsg = msg;
				toast.setText(msg);
				toast.show();
			}
		}
		oneTime = twoTime;
	}
	
	public void showToast(int id){		
		// Resolves the resource id to text, which then goes through the same toast-reuse path.
		showToast(createStrFromRes(id));
	}
	
	public String createStrFromRes(int id){		
		return getResources().getString(id);
	}
	
}
