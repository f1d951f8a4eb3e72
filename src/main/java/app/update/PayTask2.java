/*
 * Base for the pay tasks: an AsyncTask that shows a modal spinner while a subclass's runTask works
 * off the UI thread, then dismisses it and passes the string result to onResult. Subclasses call
 * publishProgress from runTask to set the dialog text, which arrives through onProgressUpdate and
 * updateProgress.
 */
package app.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class PayTask2 extends AsyncTask<String , String , String>
{
	protected ProgressDialog progressDialog;
	protected Context context; 
	
	/**
	 * The dialog is built here, so the Context must be one that can host a dialog;
	 * setCancelable(false) keeps the back key from closing it mid-request.
	 */
	public PayTask2(Context c)
	{
		this.context=c;
		
		progressDialog=new ProgressDialog(c);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
	}
	
	@Override
	protected String doInBackground(String... params)
	{
		return executeTask(params);
	}
	
	@Override
	protected void onPostExecute(String result) 
	{
		handleResult(result);
	}
	
	@Override
	protected void onProgressUpdate(String... values) 
	{
		updateProgress(values);
	}
	
	protected String executeTask(String[] params) 
	{
		return this.runTask(params);
	}
	
	@Override
	protected void onCancelled() 
	{
		super.onCancelled();
		progressDialog.dismiss();
	}
	
	protected void handleResult(String result) 
	{
		super.onPostExecute(result);
		
		progressDialog.dismiss();
		
		onResult(result);
	}
		
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		progressDialog.show();
	}
	
	protected void updateProgress(String... values) 
	{
		super.onProgressUpdate(values);
		 
		if(values!=null&&values.length>0)
		  progressDialog.setMessage(values[0]);
	}
	
	protected abstract String  runTask(String[] params);
	/**
	 * Does nothing by default, so a subclass may ignore results.
	 */
	protected  void onResult(String result) {}
}
