package com.ralbedor.service.Public;

import android.content.Context;

import com.ralbedor.service.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 公共方法
 */
public class PublicMethod {

    /** 保存对象到应用的存储中，文件名为 name */
    public static void saveObject(String name, Object object, Context context) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 读取保存的对象，没有时为 null */
    public static Object getObject(String name, Context context) {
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
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 下载文件的保存目录 */
    public static String MandalaPath() {
        return BaseApplication.getIns().getFilesDir().getPath() + "/Mandala/";
    }
}
