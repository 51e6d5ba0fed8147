/*
 * File-system helpers that choose an app directory under external storage when it is mounted, or
 * under a fixed internal path otherwise, and create it on demand. Other helpers build child files
 * or paths inside such a directory, measure or clear a directory tree, test whether a path exists
 * and take a file name from a URL. Every method is static and none keeps state.
 */
package com.belvonia.mall.utils.system;

import android.os.Environment;

import com.belvonia.mall.utils.text.StringUtil;

import java.io.File;

public class FileManager {
	/**
	 * Starts with a slash because getFilePath appends the name to the directory path without
	 * adding a separator.
	 */
	public static final String image="/image.jpg";
	public static File[] getChildFile(File file){
		// listFiles returns null when file is not a directory or cannot be read, and that null is
		// passed on to the caller.
		File[] childArr = file.listFiles();
		return childArr;
	}
	/**
	 * 计算目录大小
	 */
	public static long getFileSize(File dir){  
        // Adds the length of every file, recursing into subdirectories. If listFiles gives null
        // the loop throws, and the catch returns whatever was summed so far, which is 0 when it
        // happens at the top level.
        long dirSize=0;  
        try{  
            File[] files=dir.listFiles();  
            for (int i = 0; i < files.length; i++) {  
                if(files[i].isDirectory()){  
                    dirSize+= getFileSize(files[i]);  
                }  
                else{  
                    dirSize+=files[i].length();  
                }  
            }  
        }
        catch (Exception e) {  
                e.printStackTrace();  
        }  
        return dirSize;  
    }  
	/**
	 * 删除目录
	 */
	public static  void deleteFile(File dir){
		// Deletes files at every depth but calls delete on no directory, so dir and its
		// subdirectories remain afterwards; a null listing is caught and printed.
		try{
            File[] files=dir.listFiles();
            for (int i = 0; i < files.length; i++) { 
                if(files[i].isDirectory()){
                	deleteFile(files[i]);
                }
                else{ 
                   files[i].delete();
                }
            } 
		}  
		catch(Exception e){
            e.printStackTrace();  
		}
	}  
	/**
	 * 获取根目录
	 */
	public static File getBaseFile() {

		// Uses a dgj folder on external storage when it is mounted, else a fixed path under
		// /data/data, calling mkdirs only when the folder is missing.
		File dir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String sdDir = Environment.getExternalStorageDirectory() + "";
			dir = new File(sdDir + "/dgj");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {
			dir = new File("/data/data/dgj");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	public static File getFile(File dir,String name) {
		// Null when dir is null or name is empty; otherwise File(dir, name) inserts the separator
		// itself.
		if (dir != null && !StringUtil.isEmpty(name)) {
			File file = new File(dir,name);
			return file;
		}
		return null;
	}
	/**
	 * 获取文件路径
	 */
	public static String getFilePath(File dir,String name) {
		if (dir != null && !StringUtil.isEmpty(name)) {
			// Plain concatenation, so name must begin with a separator; with the image constant
			// the result is the directory path followed by /image.jpg.
			return dir.getPath()+name;
		}
		return null;
	}
	/**
	 * 获取临时目录
	 */
	public static File getTemporaryFile() {

		// Same storage choice as getBaseFile, with a temporary subfolder.
		File dir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String sdDir = Environment.getExternalStorageDirectory() + "";
			dir = new File(sdDir + "/dgj/temporary");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {
			dir = new File("/data/data/dgj/temporary");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}
	/**
	 * 获取下载文件路径
	 */
	public static File getDownloadFile() {
		// Same storage choice as getBaseFile, with a download subfolder.
		File dir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String sdDir = Environment.getExternalStorageDirectory() + "";
			dir = new File(sdDir + "/dgj/download");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {
			dir = new File("/data/data/dgj/download");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}
	/**
	 * 判断文件是否存在
	 */
	public static boolean fileIsExists(String file){
		// Any exception while checking, such as a null path reaching the File constructor, counts
		// as not existing.
		try{
			File f=new File(file);
			if(!f.exists()){
				return false;
			}
		}catch(Exception e){
			return false;
		}
		return true;
	}
	/**
	 * 从下载地址中提取出文件名称
	 */
	public static String getFileName(String url){
		// Text after the last slash, so a/b/c.apk gives c.apk; a URL with no slash, or one ending
		// in a slash, gives "".
		int point=url.lastIndexOf("/");
		return (point !=-1)?url.substring(point+1,url.length()):"";

	}

}
