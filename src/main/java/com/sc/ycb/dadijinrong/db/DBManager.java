package com.sc.ycb.dadijinrong.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用于操作数据库工具类
 * 
 */
public class DBManager {
	/**
	 * Holds only the most recently opened database; close() affects just that one.
	 */
	private SQLiteDatabase database;
	private Context context;

	private final int BUFFER_SIZE = 1024;

	public DBManager(Context context) {
		this.context = context;
	}

	/**
	 * 打开或创建数据库
	 * 
	 * @return 返回打开的数据库
	 */
	public SQLiteDatabase openDatabase() {
		// 获取系统SD根路径的实例
		File sdFile = Environment.getExternalStorageDirectory();

		// 获取数据库的路径
		File cityPath = new File(sdFile.getPath() + "/pms/BankInfo.db");
		// The asset is copied only when the file is missing, so a file already on disk is never
		// replaced by a newer asset.
		if (!cityPath.exists()) {
			try {
				File pmsPaht = new File(sdFile.getPath() + "/pms");
				Log.i("pmsPaht", "pmsPaht: " + pmsPaht.getPath());
				// 创建路径
				pmsPaht.mkdirs();

				// 获取assets中资源管理器
				AssetManager am = context.getAssets();

				// 获取放在assets中的数据库文件BankInfo.sqlite的输入流
				InputStream is = am.open("BankInfo.sqlite");
				// 得到输出流的对象
				FileOutputStream fos = new FileOutputStream(cityPath);
				// 预先新建字节缓冲区
				byte[] buffer = new byte[BUFFER_SIZE];
				// read returns -1 at end of stream, so the loop stops on that or on a zero-length
				// read.
				int count = 0;
				// 开始复制assets中的数据库文件
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}

				fos.flush();
				// 依次关闭输入输出流
				fos.close();
				is.close();
			} catch (IOException e) {
				// A failed copy leaves no file behind, and no empty database is created at this
				// path below, so the next call copies the asset again.
				e.printStackTrace();
				cityPath.delete();
			}
		}

		// 打开数据库
		database = SQLiteDatabase.openDatabase(cityPath.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		return database;
	}

	/**
	 * 关闭数据库
	 * 
	 */
	public void close() {
		if (database != null) {
			database.close();
		}
	}

}
