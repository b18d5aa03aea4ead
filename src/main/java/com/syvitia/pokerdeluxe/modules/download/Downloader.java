/*
 * Downloads one file over HTTP into a local temporary file, splitting it into byte ranges fetched
 * by parallel threads, and can resume from per-range progress kept in a database.
 * getDownloaderInfors must be called first: it either rebuilds progress from stored records or
 * asks the server for the size, preallocates the file and stores fresh ranges. download() then
 * starts one MyThread per unfinished range; each thread writes at its own offset, adds to the
 * shared LoadInfo total and broadcasts progress. The shared nState field is how pause() and
 * reset() stop the running threads, which check it after each chunk.
 */
package com.syvitia.pokerdeluxe.modules.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {  
  
    private String urlstr;// 下载的地址  
  
    private Context context;  
  
    private String mPackageName;
    
    private int threadcount;// 线程数  
  
    private PokerVersionDao dao;// 操作数据库的类  
  
    /**
     * Holds one record per range, either read from the database or built in getDownloaderInfors;
     * download() reads it, so it stays null until getDownloaderInfors has filled it.
     */
    private List<DownloadInfo> listDownloads;// 缓存各线程下载的长度
    
    private LoadInfo loadInfo;
    
    public static final int STATUS_INIT = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSE = 3;
    private boolean isPause = false;
    /**
     * Written both by the caller through setStatus and by every download thread, and read by the
     * threads after each chunk.
     */
    private int nState = STATUS_INIT;
    
    private DownLoadNotification notifi;
    
    
    public Downloader(Context context) {  
        this.context = context;
        dao = new PokerVersionDao(context);
    }
    
    public Downloader(String urlstr, String packageName, int threadcount, Context context)
    {
    	this(context);
    	this.urlstr = urlstr;
    	this.mPackageName = packageName;
    	this.threadcount = threadcount;
    }
    
    /** 
     * 获取下载信息 
     */  
    public LoadInfo getDownloaderInfors() {  
        // Progress is rebuilt from the database only when both the folder and the temp file
        // already existed and dao.isHasInfors(urlstr) returns false; in every other case the
        // ranges are recomputed from scratch.
        if (isExistFileContent() && !isUnLoad(urlstr)) {  
        	//读取数据库的数据方式 
            listDownloads = getDownloadList(urlstr);
            if(listDownloads == null){
            	return null;
            }
            loadInfo = getLoadInfo(listDownloads,urlstr);
            // The total is rebuilt from the stored ranges, so zero or fewer bytes means the
            // records are unusable; they are deleted so the next call starts over.
            if(loadInfo.getFileSize() <= 0)
            {
            	deleteTableData();
            	return null;
            }
        } else {  
        	//第一次下载
            // 得到每条线程下载的文件长度  
        	int fileSize = getServerInfoSize();
        	if(fileSize <= 0)
        	{
        		return null;
        	}
        	
            // The last range absorbs the remainder. For example, a 10-byte file over 3 threads
            // gives range 3 and the inclusive spans 0..2, 3..5 and 6..9. threadcount must be
            // positive because the size is divided by it.
            int range = fileSize / threadcount;
            listDownloads = new ArrayList<DownloadInfo>(threadcount);
            
            for (int i = 0; i < threadcount; i++) 
            {  
                int endPos = 0;
                if(i == threadcount-1)
                { 
                	endPos = fileSize;
                } 
                else 
                {
                	endPos = (i+1)*range;
                }          
                DownloadInfo info = new DownloadInfo(i, i * range, endPos - 1, 0, urlstr);
                
                listDownloads.add(info);
            }   
            
            // Ranges are saved before any thread runs, so an interrupted download can resume from
            // these rows later.
            dao.saveInfos(listDownloads);  
            loadInfo = new LoadInfo(fileSize, 0, urlstr);
        }
        return loadInfo;
    }
    
    private int getServerInfoSize()
    {
    	int size = 0;
    	HttpURLConnection conn = null;
    	RandomAccessFile accessFile = null;
    	 try {
			File file = new File(StringUtil.getLocalPackageNameTemp(mPackageName));
			URL url = new URL(urlstr);  
			conn = (HttpURLConnection) url  
			        .openConnection();  
			// A HEAD request gets only the headers. getContentLength gives -1 when the server
			// sends no length, and that value takes the error path below.
			conn.setRequestMethod("HEAD");
			
			size = conn.getContentLength();
			if(size > 0)
			{
				accessFile = new RandomAccessFile(file, "rwd");
				// Presizing the temp file lets each thread seek to its own offset and write in any
				// order.
				accessFile.setLength(size);
				accessFile.close();
				conn.disconnect();
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (accessFile != null) {
					accessFile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
    	 
    	// A zero return means either a failed request or a missing length; the error broadcast
    	// tells listeners either way.
    	if(size <= 0)
    	{
			// 发送下载错误的通知
			Intent intentMsg = new Intent("action_download_msg");
   		 	Bundle dataMsg = new Bundle();
   		 	dataMsg.putByte("msgKey", (byte) 8);
   		 	intentMsg.putExtras(dataMsg);
   		 	context.sendBroadcast(intentMsg);
    	}

		return size;
    }
    
    /** 
     * 获取每条线程已经下载的文件长度 
     *  
     * @param urlstr 
     * @return 
     */  
    public List<DownloadInfo> getDownloadList(String urlstr) {  
        		  
        List<DownloadInfo> list = dao.getInfos(urlstr);  
        return list;
    } 
    
    public LoadInfo getLoadInfo(List<DownloadInfo> listInfos, String url)
    {
    	if(listInfos == null)
    	{
    		return null;
    	}
    	int complete = 0;
    	int fileSize = 0;
    	for(DownloadInfo downloadInfo:listInfos)
    	{
    		complete+=downloadInfo.getCompeleteSize();
    		// Ranges are inclusive, so each one adds end - start + 1. For the 0..2, 3..5, 6..9
    		// split this gives 3 + 3 + 4 = 10.
    		fileSize+= downloadInfo.getEndPos() - downloadInfo.getStartPos() + 1;
    	}
    	
    	return new LoadInfo(fileSize, complete, url);
    }
    
    /** 
     * 判断是否存在共享文件和数据库文件 
     *  
     * @return   true有共享文件和数据库文件
     *           false没有
     */  
    private boolean isExistFileContent() {  
    	File files;
    	boolean result = true;
    	try{
    		files = new File(StringUtil.getSDLocalPath());  
            // Creating a missing folder or file sets up the layout for a fresh download, and any
            // stale records are then cleared. If an exception is thrown, the result keeps whatever
            // value it had reached.
            if(!files.exists()) 
            {  
            	//共享文件夹不存在，则创建文件夹
            	files.mkdirs(); 
            	//共享文件夹不存在，那么一定没有下载中的文件
            	result = false;
            }  
            
            File file = new File(files, mPackageName + ".tmp"); 
            
            if(!file.exists())
            {
            	//共享文件不存在，创建文件
            	file.createNewFile();
            	//共享文件不存在，那么一定没有下载中的文件
            	result = false;
            }
            if(!result)
            {
            	//清空数据库
            	dao.deleteAllData();
            }
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        
        
        return result;
           
    }  
    
    /**
     * 
     * @param tSize  传入下载的文件的大小  
     * @return true:SDCard的空间足够下载文件；false:SDCard的空间不足下载文件
     */
    public boolean SDCardSizeTest(int tSize)
    {
    	// When external storage is not mounted, the check returns true and never compares sizes.
    	if (Environment.getExternalStorageState().equals(
              Environment.MEDIA_MOUNTED))
        {
            File pathFile = Environment.getExternalStorageDirectory();

            StatFs statfs = new StatFs(pathFile
                    .getPath());

            // 获取SDCard上每个block的SIZE  
            long nBlocSize = statfs.getBlockSize();

            // 获取可供程序使用的Block的数量  
            long nAvailaBlock = statfs.getAvailableBlocks();

            // 计算SDCard 剩余大小MB  
            long nSDFreeSize = (nAvailaBlock * nBlocSize)/1024/1024;
            if(tSize > nSDFreeSize)
            {
            	return false;
            }
        }
    	
    	return true;
    }
    
    
    /** 
     * 查询数据库中该地址的下载记录 
     */  
	public boolean isUnLoad(String urlstr) {
		return dao.isHasInfors(urlstr);
	}
  
    /** 
     * 利用线程开始下载数据 
     */  
    public void download() {  
    	
    	 if (listDownloads != null) 
         {  
    		 // Keeps a second call from starting a duplicate set of threads while a download is in
    		 // progress.
    		 if(isdownloading()) return;
    		 
             for (DownloadInfo info:listDownloads) 
             {  
                  // A range whose completed count equals its inclusive length is finished and gets
                  // no thread.
                  if (info.getCompeleteSize() != (info.getEndPos() - info.getStartPos() + 1))  
                  {  
                         new MyThread(info.getThreadId(), info.getStartPos(),  
                                         info.getEndPos(), info.getCompeleteSize(), info.getUrl()).start();  
                   } 
              }  
         } 
    }  
    
    /**
     * Downloads one inclusive byte range. It resumes at startPos + compeleteSize both in the
     * request and in the file.
     */
    private class MyThread extends Thread {  
        private int threadId;  
        private int startPos;  
        private int endPos;  
        private int compeleteSize; 
        private String urlstr; 
    
        public MyThread(int threadId, int startPos, int endPos,  
                int compeleteSize, String urlstr) {  
            this.threadId = threadId;  
            this.startPos = startPos;  
            this.endPos = endPos;  
            this.compeleteSize = compeleteSize;  
            this.urlstr = urlstr;  
        }  
    
        @Override  
        public void run() {  
            HttpURLConnection conn = null;  
            RandomAccessFile randOut = null;  
            InputStream inStream = null;  
            Intent intent = new Intent("action_download_msg");
            Bundle data = new Bundle();
            try{
                	URL url = new URL(urlstr);  
	                conn = (HttpURLConnection) url.openConnection();  
	                conn.setConnectTimeout(5000);  
	                conn.setRequestMethod("GET");  
	                
                	// 设置获取实体数据的范围  
	                conn.setRequestProperty(  
	                        "Range",  
	                        "bytes=" + (startPos + compeleteSize) + "-" + endPos);  
	                  
	                randOut = new RandomAccessFile(
	                		StringUtil.getLocalPackageNameTemp(mPackageName), "rwd");  
	                randOut.seek(startPos + compeleteSize);  
	                // 把数据写入文件中  
	                
	                inStream = conn.getInputStream(); 
	                // The start notification fires only when this thread moves the state out of
	                // init or pause, so a resume after pause is reported as a start too.
	                if(nState == STATUS_INIT || nState == STATUS_PAUSE) // 是开始下载消息
	                {
	                	if(notifi != null)
		                {
		                	notifi.OnDownloadStatu(DownLoadNotification.DOWNLOAD_STATUS.RESULT_START);
		                }
	                }
	                
	                nState = STATUS_DOWNLOADING;
	                isPause = false;
	                
	                byte[] buffer = new byte[1024 * 4];
	                int length = -1;  
	                   
	                // Each 4 KB read is written at the current file position, then added to the
	                // thread's count and to the shared total before progress is broadcast.
	                while ((length = inStream.read(buffer)) != -1) {  
	                	
	                    randOut.write(buffer, 0, length);  
	                    compeleteSize += length;
	                    loadInfo.addComplete(length);
	                    data.putByte("msgKey", (byte) 1);
	                    data.putInt("msgDefVal", loadInfo.getComplete());
	                    data.putInt("msgMaxVal", loadInfo.getFileSize());
	                    intent.putExtras(data);
	                    context.sendBroadcast(intent);
	                    
	                    // Finishing needs a notification object to be set. Once the shared total
	                    // reaches the file size, every stored record is deleted and this thread
	                    // stops. Until then, the thread's progress is saved after each chunk.
	                    if(loadInfo != null && loadInfo.getFileSize() == loadInfo.getComplete()
	                    		&& notifi != null)
	                    {
		                	notifi.OnDownloadStatu(DownLoadNotification.DOWNLOAD_STATUS.RESULT_FINISH);
		                	// 清空数据库  
			                if(dao != null)
			                {
			                	dao.deleteAllData(); 
			                }
	                    	
	                    	break;
	                    	
	                    }else{
	                    	dao.updataInfos(threadId, compeleteSize, urlstr);  
	                    }
	                    
	                    // A pause set elsewhere is seen only after a chunk has been written.
	                    // isPause makes sure only the first thread to notice sends the pause
	                    // notification, and every thread still leaves its loop.
	                    if(nState == STATUS_PAUSE)
	                    {	
	                    	if(notifi != null && !isPause)
			                {
	                    		isPause = true;
			                	notifi.OnDownloadStatu(DownLoadNotification.DOWNLOAD_STATUS.RESULT_PAUSE);			                	
			                }
	                    	break;
	                    }
	                    else if(nState == STATUS_INIT)
	                    {
	                    	break;
	                    }
	                }
            }catch (Exception e) {  
            		// Any failure returns the state to init, so download() can start threads
            		// again, and broadcasts message 7 with the error text.
            		nState = STATUS_INIT;
           		 	data.putByte("msgKey", (byte) 7);
           		 	data.putString("msgError", context.getString(R.string.downloadError));
           		 	intent.putExtras(data);
           		 	intent.putExtras(data);
                	context.sendBroadcast(intent);
                	e.printStackTrace();  
                	//发送下载错误的通知
            } finally {  
                try {                     
                    if (inStream != null) {  
                        inStream.close();  
                    }  
                    if (randOut != null) {  
                        randOut.close();  
                    }                    
                    if (randOut != null) {  
                        randOut.close();  
                    }  
                    if (conn != null) {  
                        conn.disconnect();  
                    }  
                } catch (Exception e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
           
    }  
    
    /** 
     * 删除数据库中的数据 
     */  
    public void deleteTableData() {  
        dao.deleteAllData();  
    }  
    
    /**
     * Threads only see the new state between chunks, so a change here does not stop one right
     * away.
     */
    public void setStatus(int nStatus) {  
        nState = nStatus;  
    }
    
    public boolean isdownloading()
    {
    	return nState == STATUS_DOWNLOADING;
    }
    
    public void pause()
    {
    	setStatus(STATUS_PAUSE);
    }
    
    public void reset()
    {
    	setStatus(STATUS_INIT);
    }
    
    public void setNotification(DownLoadNotification notifi)
    {
    	this.notifi = notifi;
    }
}
