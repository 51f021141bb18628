/*
 * Writes a bitmap to a fixed file under a directory on external storage, and does nothing when
 * that storage is not mounted. Other code can find the picture from the public path field plus the
 * file name built in setPicToView.
 */
package com.sc.ycb.dadijinrong.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpPicSet {
	public static String path = "/sdcard/myHead/";
	 
    /**
     * 保存方法
     * 
     * @param mBitmap
     */
    public static void setPicToView(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        // Returns without any result or exception when storage is unavailable, so callers cannot
        // tell that nothing was written.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return;
        }
        FileOutputStream fos = null;
        File file = new File(path);
        file.mkdirs();// 创建文件夹
        String fileName = path + "head.png";// 图片名字
        try {
            fos = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // 关闭流
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
