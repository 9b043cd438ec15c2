/*
 * Checks for a newer build of the running app, downloads it and hands it to the system installer.
 * checkForUpdate tests connectivity and then shows a confirmation dialog whose button listeners
 * receive this instance. startDownload runs a DownloadTask on a new thread, which streams the URL
 * into apkFile and then calls installIfNewer. That method compares package name, signing
 * certificates and version code before firing an ACTION_VIEW intent. apkFile is fixed once in the
 * constructor from the package name, so loadVersionInfo must run before it is built.
 */
package com.ixtenia.brainteaser.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.jaldalio.g.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class AutoUpdate {
	public Activity  activity 		= null;
	public int       versionCode 	= 0;
	public String    versionName 	= "";
	public String    packageName 	= "";
	private String   pendingUrl 	= "";
	private String   apkFileName 	= "";
	String     		 updateUrl 		= "";
	/**
	 * Target of every download and the file passed to the installer; each download overwrites it.
	 */
	File             apkFile;

	public AutoUpdate(Activity act) {
		activity = act;
		updateUrl = activity.getString(R.string.autoUpdateURL);

		// Must come before apkFile is built, because it sets apkFileName from the package name.
		loadVersionInfo();
		String path = DatabaseCopier.getSdCardPath(act);
		if (path == null) { // No SDCard available, use private folder
			apkFile = new File(act.getFilesDir(), apkFileName);
		} else {
			// Joined by plain concatenation, so the returned path must already end with a
			// separator for the file to land inside that folder.
			apkFile = new File(path + apkFileName);
		}
	}

	/**
	 * Returns true only when the archive parses, declares the running app's package name, and
	 * carries the same signatures as the installed app; any exception yields false.
	 */
	private boolean matchesInstalledPackage(File updatefile) {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(updatefile.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || !activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			Signature[] archiveSigs = archive.signatures;
			Signature[] installedSigs = pm.getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			// Arrays.equals compares element by element in order, so a different count or order
			// counts as a mismatch. Empty arrays are rejected explicitly because two empty arrays
			// would compare equal.
			return archiveSigs != null && archiveSigs.length > 0
					&& installedSigs != null && installedSigs.length > 0
					&& Arrays.equals(archiveSigs, installedSigs);
		} catch (Exception e) {
			Log.e("AutoUpdate", "matchesInstalledPackage() error: " + e.getMessage(), e);
			return false;
		}
	}

	private void installIfNewer(File updatefile){
		if (!matchesInstalledPackage(updatefile)) {
			Log.i("AutoUpdate", "installIfNewer() package or signature does not match the installed app");
			return;
		}
		int newVer = getArchiveVersionCode(activity, updatefile.getAbsolutePath());
		// Example: installed versionCode 5 and archive 6 launches the installer; an archive of 5,
		// or one that fails to parse (read as 0), shows the toast instead.
		if( newVer > versionCode ){
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String type = getMimeType(updatefile);
			intent.setDataAndType(Uri.fromFile(updatefile), type);
			activity.startActivity(intent);
		}else{
			// Runs on the download thread, so the toast is posted to the UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, "当前即为最新版本！", Toast.LENGTH_LONG).show();
				}
			});
		}		
	}
	/**
	 * Keeps the network read off the calling thread. Only failures while starting the thread are
	 * caught here; download errors are handled inside DownloadTask.run.
	 */
	void startDownload(String url){
        try {  
        	DownloadTask downloadTask = new DownloadTask(this, url);  
        	new Thread(downloadTask).start();
        } catch (Exception e) {  
            e.printStackTrace();  
        } 
	}
	
	
	/**
	 * True only when an active network reports connected; a null network or any exception gives
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager   cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = cm.getActiveNetworkInfo();
			if (netinfo != null && netinfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private String getMimeType(File file) {

		String type = "*";
		String fName = file.getName();

		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg")|| end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")|| end.equals("bmp")) {
			type = "image";
		} else if(end.equals("apk")) {
			type = "application/vnd.android.package-archive";				
		} 
		
		if( !end.equals("apk") ){
			type += "/*";
		}
		return type;
	}

	private void downloadFile(String downloadUrl) throws IOException {

		Log.i("AutoUpdate", "downloadFile()");

		// A non-http(s) URL is only logged, so the caller then checks whatever apkFile already
		// holds.
		if (URLUtil.isNetworkUrl(downloadUrl)) {

			URL url = new URL(downloadUrl);
			URLConnection cn = url.openConnection();
			cn.connect();
			InputStream stream = cn.getInputStream();
			if (stream == null) {
				throw new RuntimeException("stream is null");
			}
			
			FileOutputStream out = new FileOutputStream(apkFile);
			byte buf[] = new byte[1024];
			int len;
			// Copies in 1 KB chunks, writing only the bytes read, until read returns -1 (or 0).
			do {
				len = stream.read(buf);
				if(len <= 0) break;
				out.write(buf, 0, len);
			} while (true);
			out.close();

			Log.i("AutoUpdate", "downloadFile() Download  ok...");

			try {
				stream.close();
			} catch (Exception ex) {
				Log.e("AutoUpdate", "downloadFile() error: " + ex.getMessage(), ex);
			}
		} else {
			Log.i("AutoUpdate", "downloadFile() It's a wrong URL!");
		}
	}	
	
    /**
     * Returns 0 when the archive cannot be parsed, which installIfNewer treats as not newer.
     */
    public int getArchiveVersionCode(Context ctx, String archiveFilePath) {
        int verCode = 0;
        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            verCode = packageInfo.versionCode;
        }
        return verCode;
    }	
	/**
	 * On NameNotFoundException the fields keep their initial values.
	 */
	public void loadVersionInfo() {
		try {
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
			versionCode = packInfo.versionCode;
			versionName = packInfo.versionName;
			packageName = packInfo.packageName;
			apkFileName = packInfo.packageName + ".apk";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a toast or dialog directly, so it belongs on the UI thread.
	 */
	public void checkForUpdate() {
		if( isNetworkAvailable(activity) ){
			showUpdateDialog();
		}else{
			Toast.makeText(activity, "请检查网络是否可用！", Toast.LENGTH_LONG).show();
		}
	}
	
	public void showUpdateDialog(){
        new AlertDialog.Builder(activity)
	     .setTitle(activity.getString(R.string.updateDialogTitle))
	     .setMessage(activity.getString(R.string.checkNewVersion))
	     .setPositiveButton(activity.getString(R.string.ok), new UpdateConfirmListener(this))
	     .setNegativeButton(activity.getString(R.string.cancel), new UpdateCancelListener(this))
	     .show();
	}
	
	/**
	 * Non-static inner class: it reads the outer apkFile directly while calling methods through
	 * m_autoUpdate. These refer to the same instance when created by startDownload.
	 */
	class DownloadTask implements Runnable {
		AutoUpdate m_autoUpdate = null;
		private String url;
		public DownloadTask(AutoUpdate autoUpdate, String url) {
			m_autoUpdate = autoUpdate;
			this.url = url;
		}
		public void run() {
			try {
				m_autoUpdate.downloadFile(url);
				// Reached only after downloadFile returns without an IOException.
				m_autoUpdate.installIfNewer(apkFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
