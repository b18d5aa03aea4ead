/*
 * Keeps a set of device identifiers and mirrors a uuid/adid pair between a JSON file in the app's
 * private "device" directory and a JSON file in a package-named folder on shared external storage.
 * initCachInfo reads whichever copy exists, preferring the private one, then rewrites the other
 * location so both hold the same pair. The collect and set methods fill the public fields from the
 * platform or from caller values. writeDeviceInfoToCach saves the fields using the Context stored
 * by initCachInfo, so initCachInfo has to run first. Reads and writes report success as a boolean
 * and swallow their exceptions.
 */
package com.syvitia.pokerdeluxe.modules.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;

import com.syvitia.pokerdeluxe.util.DeviceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class DeviceLocalCachInfo {

    /**
     * The internal and external fields hold the same pair after initCachInfo, collectUUId (uuid
     * only) or setADIDInCach (adid only). They differ only in the JSON keys they are written
     * under.
     */
    public String uuid_intenal = "";  //内部存储uuid
    public String adid_intenal = "";  //内部存储adid
    public String uuid_external ="";  //外部存储uuid
    public String adid_external="";   //外部存储adid
    public String imei_id="";
    public String mac_address="";
    public String android_id = "";

    /**
     * The private file uses the internal key names and the shared file uses the external ones, so
     * the two files are not interchangeable.
     */
    private static String UUID_INTENAL = "uuid_intenal";
    private static String ADID_INTENAL = "adid_intenal";
    private static String UUID_EXTERNAL = "uuid_external";
    private static String ADID_EXTERNAL = "adid_external";
    private static final String FILENAME = "/gameinfo.json";
    /**
     * Set only by initCachInfo and used by writeDeviceInfoToCach; it stays null until initCachInfo
     * has been called.
     */
    private Context contextObj = null;

    public boolean initCachInfo(Context context) {
        boolean init_state = false;
        contextObj = context;
        String filePath = getInteralPath(context);
        final File path =new File(filePath);
        final File file = new File(filePath + FILENAME);
        // The private copy wins when it is present. If reading it fails, nothing is written and
        // false is returned, even when an external copy exists.
        if(path .exists() && file .exists())  //如果内部有缓存文件，从内部读取
        {
            boolean bRed = readInteralCachInfo(context);  //读取内部存储
            if (bRed == true) {  //uuid已存在内部
                // Copy the private pair onto the external fields so the shared file is rewritten
                // with it. The return value reflects this write, not the read.
                uuid_external = uuid_intenal;
                adid_external = adid_intenal;
                init_state = writeExternalCachInfo(context);
            }
        }
        else  //如果外部有缓存文件，从外部读取
        {
            // Reached when either the private directory or its file is missing.
            boolean bRedExternal = readExternalCachInfo(context);
            if (bRedExternal) {  //uuid存在外部存储
                uuid_intenal = uuid_external;
                adid_intenal = adid_external;
                init_state = writeInteralCachInfo(context);
            }
        }
        return init_state;
    }
    //寻找UUID
    public void collectUUId(String oldUUId) {
        // A non-empty caller value is kept, while null or empty makes DeviceUtil generate a new
        // one; both uuid fields end up equal.
        if(oldUUId != null && !oldUUId.isEmpty())
            uuid_intenal = oldUUId;
        else
        uuid_intenal = DeviceUtil.getUUID();
        uuid_external = uuid_intenal;
    }

    public void collectIMEI(Context context) {
        // Without READ_PHONE_STATE the field is reset to empty rather than keeping an earlier
        // value. A null from DeviceUtil is also stored as empty.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            imei_id = "";
        } else {
            String imei = DeviceUtil.getIMEI(context);
            if (imei == null)
                imei = "";
            imei_id = imei;
        }
    }

    public void collectAndroidId(Context context) {
        // Also gated on READ_PHONE_STATE, and stores empty when the permission is missing or the
        // lookup gives null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            android_id = "";
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
            if (androidId == null)
                androidId = "";
            android_id = androidId;
        }
    }

    public void collectMac(Context context) {
        String strMac = DeviceUtil.getLocalMacAddress(context);
        if (strMac == null)
            strMac = "";
        mac_address = strMac;
    }
    //读取内部缓存
    public boolean readInteralCachInfo(Context context)
    {
        boolean bRed = false;
        // Gated on READ_EXTERNAL_STORAGE even though the file lives in the private directory, so
        // without that grant this returns false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            String filePath  = getInteralPath(context);
            File path =new File(filePath);
        if(path .exists() == false)
            return false;
        final File file = new File(filePath + FILENAME);
        if(file .exists() == false)
            return false;

            InputStream inputStream = null;
            try{
                inputStream = new FileInputStream(file);
                JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
                jsonReader.beginObject();
                while(jsonReader.hasNext()) {
                    // Each loop pass reads one name and, only if it is the uuid key, its value,
                    // then reads a second name for the adid key. This matches the two-entry layout
                    // writeInteralCachInfo produces; any other layout throws into the catch and
                    // leaves bRed false.
                    if(jsonReader.nextName().equals(UUID_INTENAL)){
                        uuid_intenal = jsonReader.nextString();
                    }
                    if(jsonReader.nextName().equals(ADID_INTENAL)){
                        adid_intenal = jsonReader.nextString();
                    }
                }
                jsonReader.endObject();
                jsonReader.close();
                // Reached only when the whole object parsed. Fields assigned before an exception
                // keep their new values.
                bRed = true;
            }catch (Exception ex)
            {

            }
            finally {
                if (inputStream != null) {
                    try { inputStream.close(); } catch (Exception e) { }
                }
            }
        }
        return bRed;
    }

    //写到内部缓存
    public boolean  writeInteralCachInfo(Context context)
    {
        boolean bWrite = false;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String filePath  = getInteralPath(context);
            //创建文件夹
            File path =new File(filePath);
            if(path .exists() == false) {  //创建路径
                // mkdir creates only the last path element and its result is ignored; a failure
                // shows up as an exception from the stream below.
                path.mkdir();
            }
            try{
                // Opening the stream truncates any existing file, so a write that fails partway
                // can leave an incomplete file that later reads reject.
                OutputStream outputStream = new FileOutputStream(filePath + FILENAME);
                JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                jsonWriter.beginObject();
                jsonWriter.name(UUID_INTENAL).value(uuid_intenal);
                jsonWriter.name(ADID_INTENAL).value(adid_intenal);
                jsonWriter.endObject();
                jsonWriter.close();
                bWrite = true;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return bWrite;
    }

    public String getInteralPath(Context mContext)
    {
        // getDir creates the directory when needed, so in practice only the file's existence
        // matters to initCachInfo.
        File dir = mContext.getDir("device", mContext.MODE_PRIVATE);//设置文件夹的路径
        String path = dir.getAbsolutePath();
        return path;
    }

    public String getExternalPath(Context mContext) {
        Log.i("UUIDUtil", "sdcard path:" + Environment.getExternalStorageDirectory() + "/");
        File sd = Environment.getExternalStorageDirectory();
        // For a package name p, the folder is <external root>/p and the cache file is <external
        // root>/p/gameinfo.json.
        String path = sd.getPath() + "/" + mContext.getApplicationInfo().packageName;
        return path;
    }

    public boolean readExternalCachInfo(Context context) {
        boolean bRed = false;
        // A missing permission, folder or file, or a parse error, all lead to false.
        if (ContextCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String filePath = this.getExternalPath(context);
            File path = new File(filePath);
            if (path.exists()) {
                final File file = new File(filePath + FILENAME);
                if (file.exists()) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(file);
                        JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            if (jsonReader.nextName().equals(UUID_EXTERNAL)) {
                                uuid_external = jsonReader.nextString();
                            }
                            if (jsonReader.nextName().equals(ADID_EXTERNAL)) {
                                adid_external = jsonReader.nextString();
                            }
                        }
                        jsonReader.endObject();
                        jsonReader.close();
                        bRed = true;
                    } catch (Exception ex) {

                    } finally {
                        if (inputStream != null) {
                            try { inputStream.close(); } catch (Exception e) { }
                        }
                    }
                }
            }
        }
        return bRed;
    }

    public boolean writeExternalCachInfo(Context context) {
        boolean bWrite = false;
        // Same steps as writeInteralCachInfo, applied to the shared folder with the external
        // fields and keys.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String filePath = this.getExternalPath(context);
            //创建文件夹
            File path = new File(filePath);
            if (path.exists() == false) {  //创建路径
                path.mkdir();
            }
            try {
                OutputStream outputStream = new FileOutputStream(filePath + FILENAME);
                JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                jsonWriter.beginObject();
                jsonWriter.name(UUID_EXTERNAL).value(uuid_external);
                jsonWriter.name(ADID_EXTERNAL).value(adid_external);
                jsonWriter.endObject();
                jsonWriter.close();
                bWrite = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bWrite;
    }

    /**
     * Sets the fields and writes both files on a new thread, off the caller's thread.
     */
    private void getAdidBackground(final Context context) {
        new Thread(new Runnable(){

            @Override
            public void run() {
                String strAdid = "";
                if (strAdid != null)
                    adid_intenal = strAdid;
                adid_external = adid_intenal;

                //写入内部、外部存储
                writeInteralCachInfo(context);
                writeExternalCachInfo(context);
            }
        }).start();
    }

    /**
     * A null argument keeps the current internal adid, while an empty string is stored as is.
     * Either way the external adid is made equal to the internal one.
     */
    public void setADIDInCach(String oldADId) {
        if(oldADId != null)
            adid_intenal = oldADId;
        adid_external = adid_intenal;
    }

    /**
     * Each write's result is ignored.
     */
    public void writeDeviceInfoToCach() {
        writeInteralCachInfo(contextObj);
        writeExternalCachInfo(contextObj);
    }
}
