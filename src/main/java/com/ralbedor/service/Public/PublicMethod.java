/*
 * Static helpers shared by the app's screens: saving and reading Java-serialized objects in
 * private app files by name, color and dp lookups, opening the first file in a zip, finding a
 * department's navigation location, URL encoding and the download folder. saveObject and getObject
 * form a pair, and GetDEPTLocations reads a list saved earlier under PublicData.LOCATIONDEPT.
 */
package com.ralbedor.service.Public;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralbedor.service.BaseApplication;

import com.ralbedor.view.Bean.Map.Location_Dept;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 公共方法
 */
public class PublicMethod {

    /** 保存对象到应用的存储中，文件名为 name */
    public static void saveObject(String name, Object object, Context context) {
        // MODE_PRIVATE overwrites any file with the same name; a failed write is only printed, so
        // the caller cannot tell it failed.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 读取保存的对象，没有时为 null */
    public static Object getObject(String name, Context context) {
        // getFileStreamPath points into the same private folder that openFileOutput writes to, so
        // the names match saveObject; a read error also gives null.
        File file = context.getFileStreamPath(name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int GetColor(Context context, int id) {
        return context.getResources().getColor(id);
    }

    public static int Dp2Px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 读取zip包中的第一个文件（导航包中的XML） */
    public static InputStream readZipFile(String path) throws IOException {
        // Directory entries are skipped, so the returned stream is positioned at the first real
        // file and reading it yields that file's bytes; the caller must close it.
        ZipInputStream zip = new ZipInputStream(new FileInputStream(path));
        ZipEntry entry = zip.getNextEntry();
        while (entry != null && entry.isDirectory()) {
            entry = zip.getNextEntry();
        }
        if (entry == null) {
            zip.close();
            throw new IOException("empty zip: " + path);
        }
        return zip;
    }

    /** 科室在院内导航中的位置（"楼层_点"），没有时为空串 */
    @SuppressWarnings("unchecked")
    public static String GetDEPTLocations(String code, Context context) {
        // Returns the location of the first entry whose code matches; no saved list or no match
        // gives an empty string.
        ArrayList<Location_Dept> depts = (ArrayList<Location_Dept>) getObject(PublicData.LOCATIONDEPT, context);
        if (depts != null) {
            for (Location_Dept dept : depts) {
                if (dept.getDeptCode().equals(code)) {
                    return dept.getLoaction();
                }
            }
        }
        return "";
    }

    /** 按UTF-8编码放入地址中的参数 */
    public static String URLEnCoder(String value) {
        try {
            // Null becomes an empty string; spaces encode as + and non-ASCII text as UTF-8 percent
            // escapes.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** 读取保存的图片，没有时为 null */
    public static Bitmap getDiskBitmap(String path) {
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    /** 下载文件的保存目录 */
    public static String MandalaPath() {
        return BaseApplication.getIns().getFilesDir().getPath() + "/Mandala/";
    }
}
