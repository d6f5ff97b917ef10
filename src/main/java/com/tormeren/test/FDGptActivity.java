/*
 * Launcher screen: it shows a background image, reads the display size into Const, and after two
 * seconds swaps in a second background and a single button image that the D-pad moves between two
 * positions. Enter or centre at the first position starts another app's activity by package and
 * action. At the second position it opens the system installer on an APK copied from assets into
 * private storage by retrieveApkFromAssets during onCreate. downloadFile is a separate static
 * helper that fetches a URL into a folder through a temporary file.
 */
package com.tormeren.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FDGptActivity extends Activity{
	/**
	 * Stays false until the delayed runnable has created the button view and both layout params.
	 * onKeyDown ignores keys until then, since they would touch null fields.
	 */
	boolean btn_ready=false;
	/**
	 * 0 means the button is at the first position (start the other app) and 1 at the second
	 * (install the APK). Each first D-pad press flips it.
	 */
	int SelectState = 0;
	String TAG = "tormeren_test";
	RelativeLayout mainLayout;
	Context mContext;
	Bitmap bmp;

	ImageView ImageViewEnterGame;
	RelativeLayout.LayoutParams ParamsEnterGame;
	RelativeLayout.LayoutParams ParamsMoreGame;
	
	public TextView MsgOut;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		mainLayout = new RelativeLayout(this);
		
		Log.i(TAG,"pic1");
		
		bmp = BitmapFactory.decodeStream(getAssetsPic("background.png"));//背景图
		mainLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
		
		//获取分辨率，更新参数
		initializeDisplay();

		setContentView(mainLayout);
		
		
		//延时2秒后更换背景并显示按钮
		new Handler().postDelayed(new Runnable(){
	        // Runs after 2000 ms on the thread that created the Handler, here the main thread, so
	        // it may change views. initializeDisplay has already set the scale by then.
	        @Override
	        public void run(){
	        	Log.i(TAG,"pic2");
	    		bmp = BitmapFactory.decodeStream(getAssetsPic("keymapping.png"));
	    		mainLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
				
	    		bmp = BitmapFactory.decodeStream(getAssetsPic("v1.png"));
	    		ImageViewEnterGame = new ImageView(mContext);
	    		ImageViewEnterGame.setBackgroundDrawable(new BitmapDrawable(bmp));
	    		// Sizes and margins are pixels on the 1280-wide design times SCREEN_SCALE_DP. On a
	    		// 1280-pixel 160 dpi screen the factor is 1, giving a 229x76 button at left 1000,
	    		// top 524.
	    		ParamsEnterGame = new RelativeLayout.LayoutParams((int)(229*Const.SCREEN_SCALE_DP), (int)(76*Const.SCREEN_SCALE_DP));//按钮尺寸
	    		ParamsEnterGame.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    		ParamsEnterGame.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    		ParamsEnterGame.addRule(RelativeLayout.CENTER_IN_PARENT);
	    		ParamsEnterGame.setMargins((int)(1000*Const.SCREEN_SCALE_DP),(int)(524*Const.SCREEN_SCALE_DP),0,0);//按钮位置

	    		ParamsMoreGame = new RelativeLayout.LayoutParams((int)(229*Const.SCREEN_SCALE_DP), (int)(76*Const.SCREEN_SCALE_DP));//按钮尺寸
	    		ParamsMoreGame.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    		ParamsMoreGame.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    		ParamsMoreGame.setMargins((int)(1000*Const.SCREEN_SCALE_DP),(int)(610*Const.SCREEN_SCALE_DP),0,0);//按钮位置

	    		// Only this one view is added. ParamsMoreGame is applied to the same view later to
	    		// move it down to top margin 610.
	    		mainLayout.addView(ImageViewEnterGame, ParamsEnterGame);
	    		
	    		btn_ready = true;//可以触发事件了
	    		
	        }
	    }, 2000);
		
		//释放assets中的安装包
        File fileDir =getFilesDir();
        String filesDirPath = fileDir.getAbsolutePath();
        String apkPath = filesDirPath+"/motionelf.apk";
			// Called on every create, but retrieveApkFromAssets returns at once when the file
			// exists, so only the first run writes it.
			retrieveApkFromAssets(mContext,"motionelf.apk",apkPath);

	}
	
	/**
	 * Fills Const with the real pixel size and density, scaling by width only. For example,
	 * 1920x1080 at 320 dpi gives SCREEN_SCALE 1920/1280 = 1.5 and SCREEN_SCALE_DP 1.5 * 160 / 320
	 * = 0.75.
	 */
	public void initializeDisplay(){
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);  
		Const.SCREEN_WIDTH_REAL = metric.widthPixels;//实际屏幕分辨率
		Const.SCREEN_HEIGHT_REAL = metric.heightPixels;//实际屏幕分辨率
		Const.SCREEN_DPI=metric.densityDpi;
		
		//以宽度为缩放基准
		Const.SCREEN_SCALE =(float)Const.SCREEN_WIDTH_REAL/Const.SCREEN_WIDTH_DEFAULT;
		Const.SCREEN_SCALE_DP = Const.SCREEN_SCALE*DisplayMetrics.DENSITY_DEFAULT/Const.SCREEN_DPI;
		Log.e(TAG, "initializeDisplay"+Const.SCREEN_WIDTH_REAL+";"+Const.SCREEN_HEIGHT_REAL+";"+Const.SCREEN_SCALE+";"+Const.SCREEN_SCALE_DP);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
		if(btn_ready == true){//手柄事件

			if (event.getAction() == KeyEvent.ACTION_DOWN){  
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
				{
					if (event.getRepeatCount() == 0){
						// Finishing right after startActivity means Back from the started app does
						// not return here.
						if(SelectState == 0)
						{
							//启动游戏														
		    				Log.i(TAG,"activity2");

							Intent intent = new Intent();
							// startActivity throws ActivityNotFoundException if nothing handles
							// this package and action; the message is shown and this screen stays.
							intent.setPackage("com.rebeltwins.crumblezone");
							intent.setAction("fdsdk.android.intent.action.MAIN");							
							try {
								startActivity(intent);
								FDGptActivity.this.finish();
							} catch (ActivityNotFoundException e) {
								Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						else if(SelectState == 1)
						{	
							File fileDir =getFilesDir();
					        String filesDirPath = fileDir.getAbsolutePath();
					        String apkPath = filesDirPath+"/motionelf.apk";
							
							try {
								String cmd="chmod 644 "+apkPath;
								Runtime runtime = Runtime.getRuntime();
								runtime.exec(cmd); 
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
							mContext.startActivity(intent);
							
						}
					}
				}
				// All four directions act alike: with only two positions, each first press toggles
				// between them through updateViewLayout.
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
						|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				{
					if (event.getRepeatCount() == 0){
						
						if(SelectState == 0)
						{
					   		mainLayout.updateViewLayout(ImageViewEnterGame, ParamsMoreGame);
					   		SelectState = 1;
					   		Log.e("", "set ParamsMoreGame");
						}
						else
						{
					   		mainLayout.updateViewLayout(ImageViewEnterGame, ParamsEnterGame);
					   		SelectState = 0;
					   		Log.e("", "set ParamsEnterGame");
						}
					}
				}				
				
			}

		}

		// Always forwarded, even for handled keys, so default handling such as Back still applies.
		return super.onKeyDown(keyCode, event);
	}	
	/**
	 * In milliseconds, and applied only to establishing the connection, not to reads.
	 */
	public static final int CONNECTION_TIMEOUT = 10000;	
	/**
	 * Returns true at once when the target already exists and never overwrites it. Otherwise the
	 * body goes into fileName + ".td", and only a complete download is renamed to fileName. Any
	 * failure deletes the temp file, so the next call starts fresh.
	 */
	public static boolean downloadFile(String url, String saveFolder, String fileName)//下载文件，不会自动覆盖原始文件
	{
		// A null fileName or url throws NullPointerException here instead of returning false.
		if (fileName.equals("") || url.equals("")){
			return false;
		}
		
		boolean bRet = false;
		File fileDest = new File(saveFolder, fileName);//目标文件
		if (fileDest.exists()){
			//File存在,暂定不更新
			bRet = true;
		}else{
			
			HttpURLConnection httpConnection = null;
			InputStreamReader inputStreamReader = null;
			boolean inputStreamReaderValid = false;
			InputStream inputStream = null;
			FileOutputStream fileOutStream = null;
			boolean bIsDownLoadSuccess = false;
					
			String strTemp = fileName + ".td";//有可能中间失败了。下载时需要管理此文件
			File fileTemp = new File(saveFolder, strTemp);
			if(!fileTemp.exists()){
				try {
					fileTemp.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			Log.d(fileDest.getPath(),"downloadFile_pUrl = "+url);
			
			try{
				URL pUrl = new URL(url);  
				int nFileLength = 0;
				int nDownLoadFileLength = 0;
	
				 httpConnection = (HttpURLConnection) pUrl.openConnection();              
				 // Requests an unencoded body so the advertised content length matches the bytes
				 // actually read, which the completeness check relies on.
				 httpConnection.setRequestProperty("Accept-Encoding", "identity");   
				 httpConnection.setConnectTimeout(CONNECTION_TIMEOUT);         
				 httpConnection.setRequestMethod("GET");  
				 nFileLength = httpConnection.getContentLength();          
				 inputStream = httpConnection.getInputStream();
				 int response =  httpConnection.getResponseCode();
				 
				 // getContentLength is -1 when the server sends no length, so such responses and
				 // empty bodies count as failures.
				 if(inputStream != null && nFileLength > 0){
					 if (response == HttpURLConnection.HTTP_OK){
						 fileOutStream = new FileOutputStream(fileTemp);
						 byte[] buffer = new byte[4096];  
						 int nReadCount = 0;  
						 while ((nReadCount = inputStream.read(buffer)) > 0){
							 fileOutStream.write(buffer, 0, nReadCount); 
							 nDownLoadFileLength += nReadCount;
							 }
						// Example: an advertised 10000 bytes with the stream ending after 8192
						// leaves success false, and the partial temp file is deleted.
						if(nFileLength == nDownLoadFileLength)bIsDownLoadSuccess = true;
					 }
				 }

			}catch(Exception e){
				 bIsDownLoadSuccess = false;
				 Log.d("ConfigUpdate_downloadFile",e.toString());
			}finally{
				// A failing flush or close means the file may be incomplete, so it overrides an
				// earlier success.
				if (fileOutStream != null){
					try{
						 fileOutStream.flush();
						 fileOutStream.close();
					}catch (Exception e){
						//写入未完成，视为下载失败
						bIsDownLoadSuccess = false;
					}
				}
				if (httpConnection != null){

					try{
						httpConnection.disconnect();
					}catch (Exception e){}
				}
				if (inputStreamReaderValid){
					try{
						inputStreamReader.close();
					}catch (Exception e){}
				}
				if (inputStream != null){
					try{
						inputStream.close();
					}catch (Exception e){}
				}
			}
			if (bIsDownLoadSuccess){
				fileTemp.renameTo(fileDest);
				bRet = true;
			}else{
				fileTemp.delete();
			}
		}
		
		return bRet;
	}
	
	/**
	 * Returns true when the target already exists or the finished temp copy was renamed onto it.
	 * On an IOException it shows the message as a toast and a dialog, then returns false.
	 */
	public boolean retrieveApkFromAssets(Context context, String fileName, String path) {
		boolean bRet = false;  
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			File file = new File(path);
			// The copy is written to a ".td" file and takes the name only when complete, so a failed
			// copy leaves no file here and the next call copies again.
			if (!file.exists()) {
				File fileTemp = new File(path + ".td");
				fileTemp.createNewFile();
				is =context.getAssets().open(fileName);
				fos = new FileOutputStream(fileTemp);
				byte[] temp = new byte[1024];
				int i = 0;
				while ((i = is.read(temp)) != -1) {
					fos.write(temp, 0, i);
				}
				fos.flush();
				fos.close();
				is.close();
				bRet = fileTemp.renameTo(file);
				}
				else{
					bRet = true;
				}
		} catch (IOException e) {
				Toast.makeText(context, e.getMessage(), 2000).show();
		
				AlertDialog.Builder dlg = new AlertDialog.Builder(context);
				dlg.setMessage(e.getMessage());
				dlg.show();
				e.printStackTrace();
		} finally {
			// Closes streams left open when an exception interrupted the copy.
			try {
				if (is != null) is.close();
				if (fos != null) fos.close();
			} catch (IOException e) {}
		}
		return bRet;  
	}
	
	/**
	 * Returns null when the asset cannot be opened, after printing the stack trace. Callers pass
	 * the result straight to decodeStream.
	 */
	private InputStream getAssetsPic(String fileName) {
		InputStream is = null;
			try {
				is = mContext.getAssets().open(fileName);//检查是否有对应文件	
			} catch (IOException e) {
				e.printStackTrace();
			}
		return is;
	} 
}
