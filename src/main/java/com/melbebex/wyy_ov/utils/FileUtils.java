/*
 * File helpers: extension parsing and image-extension checks, size lookup and formatting, deleting
 * a directory under external storage, and writing a Bitmap as JPEG to a given path or into the
 * DCIM Camera folder. saveBitmap may call deleteStorageFile before writing. notifyMediaScan
 * broadcasts a media scan request for a saved file.
 */
package com.melbebex.wyy_ov.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
	
	private final static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	/**
	 * 获得文件的扩展名
	 * 
	 * @param fileFullName
	 *            文件名绝对路劲
	 * @return 文件的扩展名
	 */
	public static String getFileExtension(String fileFullName){
		String fileExtension =  "";
        
		if(StringUtils.isEmpty(fileFullName)){
			return fileExtension;
		}
		// With no dot, lastIndexOf gives -1 and substring(0) returns the whole name; "a.tar.gz"
		// gives "gz".
		int pointPosi = fileFullName.lastIndexOf('.');
		fileExtension  = fileFullName.substring(pointPosi+1);
         
        return fileExtension;
	}
 
	/**
	 * 根据扩展名来判断文件类型。
	 * @param pFileNameExt
	 * @return
	 */
	public static boolean isImageExtension(String pFileNameExt) {
        
		if (pFileNameExt == null) {
			return false;
		}
        
		// The comparison is case-sensitive and expects no dot, so "JPG" or ".jpg" give false.
		if (pFileNameExt.equals("jpg")
				|| pFileNameExt.equals("gif")
                || pFileNameExt.equals("png")

                || pFileNameExt.equals("jpeg")

                || pFileNameExt.equals("bmp")
                || pFileNameExt.equals("")
                || pFileNameExt.equals("ico")
                || pFileNameExt.equals("")){

			return true;
		}

		return false;

	}

	/**
	 * 文件大小
	 * 
	 * @param filePath
	 *            File path
	 * @return 文件大小：字节单位
	 */
	public static long getFileSize(String filePath) {
		File file = new File(filePath);
		long fileSize = 0;
		// A missing file gives 0, the same as an empty one.
		if (file != null && file.exists()) {
			fileSize = file.length();
		}
		return fileSize;
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param fileSize
	 *            文件的字节大小
	 * @return 格式化文件的大小
	 */
	public static String formatFileSize(long fileSize) {
		// Zero or negative sizes give "0".
		if (fileSize <= 0) {
			return "0";
		}
		DecimalFormat df = new DecimalFormat("##.##");
		// Bytes become kilobytes, and from 1024 KB upward a second division gives megabytes, with
		// no unit appended: 1536 bytes gives "1.5", 3145728 gives "3", 1000 gives "0.98".
		float tempSize = fileSize / 1024f;
		String showSize = "";
		if (tempSize >= 1024) {
			showSize = df.format(tempSize / 1024) + "";
		} else {
			showSize = df.format(tempSize) + "";
		}

		return showSize;
	}

	public static boolean deleteStorageFile(String fileName) {
		boolean delete = false;
		final SecurityManager securityManager = new SecurityManager();
		// fileName is appended directly to the external storage root, so it needs a leading
		// separator, e.g. "/photos".
		if (!fileName.equals("")) {
			final File storageDir = Environment.getExternalStorageDirectory();
			final File file = new File(storageDir.toString() + fileName);
			securityManager.checkDelete(file.toString());
			// Only a directory is handled: its direct entries are deleted, then the directory; a
			// plain file leaves the result false.
			if (file.isDirectory()) {
				String[] children = file.list();
				try {
					for (int i = 0; i < children.length; i++) {
						new File(file.toString() + "/" + children[i]
								.toString()).delete();
					}
					file.delete();
					// Set once the calls finish without an exception; the return values of delete
					// are not read.
					delete = true;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return delete;
	}

    public static String generateImageName()
    {
        final Date date = new Date(System.currentTimeMillis());
        final SimpleDateFormat df = new SimpleDateFormat("");
        return df.format(date) + ".jpg";
    }

    public enum PathStatus {
        SUCCESS,
        EXITS,
        ERROR
    }
    
    /**
     * 保存bitmap至指定文件
     * @param context
     * @param path
     * @param bitmap
     * @param quality
     * @param isOverride
     * @return
     * @throws java.io.IOException
     */
    public static File saveBitmap(Context context, String path, Bitmap bitmap, int quality, boolean isOverride) throws IOException {
    	if (bitmap != null) {
    		// The parent directory is everything before the last separator; a path without one
    		// makes substring throw.
    		File file = new File(path.substring(0, path.lastIndexOf(File.separator)));
    		if (isOverride && file.exists()) {
    			deleteStorageFile(path);
    		}
    		if (!file.exists()) {
    			file.mkdirs();
    		}
    		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
    		bitmap.setDensity(1);
    		
    		// quality is the JPEG quality given to Bitmap.compress, 0 to 100.
    		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
    		LogUtils.logInfo(bitmap.getDensity() + "");
    		bos.flush();
    		bos.close();
    	}
    	// A null bitmap writes nothing, but a File for path is still returned.
    	return new File(path);
    }

    /**
     * 通知图库刷新查看
     * @param context
     */
    public static void notifyMediaScan(Context context, File file) {
    	Intent mediaScanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    	mediaScanner.setData(Uri.fromFile(file));
    	context.sendBroadcast(mediaScanner);
    }

    public static File saveBitmapToCamera(Bitmap bitmap) {
        File filePic = null;
        // Targets DCIM/Camera on public external storage; mkdir creates only that last folder.
        File imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + "Camera" + "/");
        if (!imageDir.exists()) {
            imageDir.mkdir();
        }

        // Named by the current time in milliseconds and written at full JPEG quality.
        filePic = new File(imageDir, "" + System.currentTimeMillis() + ".jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePic));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            // Write errors are printed, and the File is returned anyway.
            e.printStackTrace();
        }
        return filePic;
    }
}
