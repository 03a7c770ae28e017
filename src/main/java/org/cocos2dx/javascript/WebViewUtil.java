/*
 * Downloads a game archive, unzips it into a per-game folder, and shows the game in a BrowserView
 * with a JavaScript bridge. init creates the single instance and must run before Instance is used.
 * startDownload or startUnzip set the shared static gameId. The download and unzip listeners then
 * report each stage to JavaScript through sendMessage as "code,message". After a successful unzip,
 * AppActivity.lastUrl is written to the game's addr.txt, and launcherGame later loads that game's
 * index.html.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.View;

import c.c.a.a.a.BrowserView;
import c.c.a.a.a.DownloadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebViewUtil {
    private static final String TAG = "WebViewUtil";
    public BrowserView webView;
    public static Activity ctx1;
    public boolean isShowWeb = false;
    public static WebViewUtil Instance;
    private DownloadUtil downloadUtil;
    private String fileFold;
    protected static String gameId;

    /**
     * Progress callbacks may repeat a percentage, so lastProgress suppresses duplicates and code
     * 200 is sent only on a change; for example, 10, 10, 11 yields two messages.
     */
    private DownloadUtil.DownloadListener downloadListener = new DownloadUtil.DownloadListener() {
        int lastProgress = 0;

        @Override
        public void onProgress(int progress) {
            if(lastProgress != progress) {
                sendMessage(200,""+progress);
                lastProgress = progress;
            }

        }

        @Override
        public void onComplete(File file) {
            Log.i(TAG, "下载完成------------:" + file.getAbsolutePath());
            sendMessage(201,"0");
            //开始解压
            try {
                // The target folder uses the gameId from the latest startDownload or startUnzip
                // call, read at this moment rather than when the download began.
                downloadUtil.unzip(file.getAbsolutePath(), fileFold + File.separator + gameId, unzipListener);
            } catch (Exception e) {
                sendMessage(206,e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onDownloadFailed() {
            Log.i(TAG, "下载失败------------");
            sendMessage(202,"");
        }
    };
    private DownloadUtil.UnzipListener unzipListener = new DownloadUtil.UnzipListener() {
        @Override
        public void onUnzipProgress(int total, int progress) {
            Log.i(TAG,"解压进度:"+progress+"%");
            sendMessage(204,""+progress);
        }
        @Override
        public void onUnzipError(int errorCode) {
            sendMessage(203,""+errorCode);
        }
        @Override
        public void onSuccess() {

            // Code 205 is sent only if addr.txt was written or already existed; a write failure
            // reports 206 from WriteToFile instead.
            if (WriteToFile(getFileAddr(gameId),AppActivity.lastUrl))
                sendMessage(205,"");

            Log.i(TAG,"解压完成:"+AppActivity.lastUrl);
        }
    };

    /**
     * An existing file is left untouched and counts as success; on a write error the partial file
     * is deleted, so a later call can write it again.
     */
    private boolean WriteToFile(String fileName, String str) {
        File file = new File(fileName);
        if (!file.exists()) {
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(str.getBytes());

            }catch (Exception e)
            {
                file.delete();
                sendMessage(206,e.getMessage());
                return false;
            }
        }
        return true;
    }

    private WebViewUtil(Activity activity,String fileFoldPath){
        downloadUtil = new DownloadUtil(activity);
        fileFold = fileFoldPath;
        File file = new File(fileFoldPath);
        // Creates any missing parent folders as well, so downloads and unzips have a root folder
        // to write into.
        if(!file.exists() || !file.isDirectory()){
            file.mkdirs();
        }
        Log.i(TAG,"WebViewUtil 文件路径:"+file.getAbsolutePath());
    }

    /**
     * Calls after the first are ignored once Instance exists, so the first activity and folder
     * path stay in effect.
     */
    public static void init(Activity context,String fileFoldPath){
        if(Instance == null){
            ctx1=context;
            Instance = new WebViewUtil(context,fileFoldPath);
        }
    }
    /**
     * Every status goes to JavaScript as one string; for example, code 204 with progress 40
     * becomes "204,40".
     */
    private void sendMessage(int code,String msg){
        AppActivity.CallJs("onDownloadSuccess", code+","+msg);

    }


    public void DeleteFold(String gameId1)
    {
        downloadUtil.delete(fileFold+ File.separator +gameId1 );
    }


    /**
     * Reads the whole file in one read sized by available(); it returns an empty string when the
     * file can't be read or an IOException occurs.
     */
    public String ReadFile(String fileName) {
        File file = new File(fileName);
        if (file.canRead())
        {
            try (FileInputStream fis=new FileInputStream(file)) {
                byte dst[]=new byte[fis.available()];
                fis.read(dst);
                return new  String(dst);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    public String getFileAddr(String gameId1)
    {
        return fileFold+File.separator+gameId1+File.separator+"/addr.txt" ;
    }


    public void initWebView(){
        // Builds the BrowserView only once; later calls reuse it together with its "wx" bridge.
        if(webView != null)return;
        webView = new BrowserView(ctx1);

        webView.addJavascriptInterface(new WebViewNative(), "wx");
        // On close, resets isShowWeb, unloads the page, closes the view and then notifies
        // AppActivity.
        webView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowWeb = false;
                webView.getWebView().loadUrl("");
                webView.close();
                AppActivity.onWebViewClose();
            }
        });
    }

    public void launcherGame(String gameId1){
        initWebView();
        isShowWeb = true;
        Log.i(TAG,"current thread :"+Process.myPid());
        Log.i(TAG,"Main thread :"+Looper.getMainLooper().getThread().getId());
        webView.loadUrl(fileFold+gameId1+"/index.html");
    }

    public void startDownload(String url,String gameId1){
        //下载并解压文件
        Log.i(TAG,"startDownload util:"+url+","+gameId1);
        gameId = gameId1;
        // Takes the text after the last slash as the archive name and deletes an existing file of
        // that name before downloading; a URL without a slash starts no download.
        int index = url.lastIndexOf("/");
        if(index >= 0){
            String target = url.substring(index + 1);
            File file = new File(fileFold + File.separator + target);
            if(file.exists() && file.isFile()){
                file.delete();
            }
            downloadUtil.download(url, fileFold, downloadListener);
        }
    }

    /**
     * Skips the download and unzips the given path straight into fileFold/gameId1, using the same
     * unzipListener so the same status codes follow.
     */
    protected void startUnzip(String url,String gameId1){
        //直接开始解压
        gameId = gameId1;
        String cachePath = fileFold+File.separator+gameId1;
        Log.i(TAG,"解压文件:"+url+","+cachePath);
        try {
            downloadUtil.unzip(url, cachePath, unzipListener);
        } catch (Exception e) {
            sendMessage(206,e.getMessage());
            e.printStackTrace();
        }
    }
}
