package com.dorletix.android.libshijiebang.asyncTools.f;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.pojo.sns.AlbumInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AlbumHelper {

	@SuppressLint("UseSparseArrays")
    private static HashMap<Integer, String> thumbnails = new HashMap<>();
	
	public static void clearThumbnails(){
		thumbnails.clear();
	}
	
	/**
	 * Falls back to defaultValue when the id is unknown, for example before loadThumbnails or for
	 * an image with no thumbnail row.
	 */
	public static String getThumbnail(int imagId, String defaultValue) {
		if(thumbnails != null && thumbnails.containsKey(imagId))
			return thumbnails.get(imagId);
		
		return defaultValue;
	}
	
	public static ArrayList<AlbumInfo> buildAlbums(ContentResolver cr) {
		ArrayList<AlbumInfo> localImage = new ArrayList<>();
		// Rows come newest first, so the result lists days from most recent, and each day's images
		// are also newest first.
		Cursor cur = cr.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,null,
				"date_modified DESC");
		// The map finds the album for a day quickly, while localImage keeps the order in which
		// days first appear.
		HashMap<String, AlbumInfo> map = new HashMap<>();
		if (cur != null && cur.moveToFirst()) {
			do{
			int _id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
			String path = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
			String name_album =cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			 Long data=cur.getLong(cur.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
			 String name_file=cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
			 // The pattern has a trailing space and uses the default time zone, so images modified
			 // at 23:00 and at 01:00 the next day land in different albums.
			 SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy ");
			 
			 String day = formatter.format(new Date(data*1000L));// date_modified is in seconds
			 
				List<ImageDesInfo> image_detail= new ArrayList<ImageDesInfo>();
				AlbumInfo gl_image;
			 // For a day already seen, the album is taken out of the map. The image is appended to
			 // its list, the album is written back at the index indexOf finds (0 if none), and it
			 // is put back into the map.
			 if (map.containsKey(day)) {
				int count = 0;
				 	gl_image = map.remove(day);
					if (localImage.contains(gl_image)) {
						count = localImage.indexOf(gl_image);
					}
					ImageDesInfo image=new ImageDesInfo();
					image.imageIid=_id;
					image.mAssetUrl = path;
					image.fileUri = "file://"+path;

					gl_image.getList().add(image);
					localImage.set(count, gl_image);
					map.put(day, gl_image);
					
				} else {
					// The first image of a day, which is its newest, becomes the album's cover id
					// and paths.
					gl_image = new AlbumInfo();
					ImageDesInfo image=new ImageDesInfo();
					image.imageIid=_id;
					image.mAssetUrl = path;
					image.fileUri = "file://"+path;
					image_detail.add(image);
							gl_image.setImage_id(_id);
							gl_image.setDay(day);
							gl_image.setPath_file("file://"+path);
							gl_image.setPath_absolute(path);
							gl_image.setName_album(name_album);
							gl_image.setList(image_detail);
					localImage.add(gl_image);
					map.put(day, gl_image);
				}
			}while(cur.moveToNext());
		}
		if (cur != null) {
			cur.close();
		}
		return localImage;
	} 

	
	public static void loadThumbnails(ContentResolver cr) {
		// Clears the map first, so entries from an earlier load do not survive.
		clearThumbnails();
		String[] projection = { MediaStore.Images.Thumbnails._ID,
				MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA };
		Cursor cursor = cr.query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
				null, null, null);
		if(cursor != null && cursor.moveToFirst()){
			int image_id_col = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int data_col = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
			 do{
				 int  id_image = cursor.getInt(image_id_col);
				 String  data_file = cursor.getString(data_col);
				 // If two thumbnail rows share an image id, the later row wins.
				 putThumbnail(id_image,"file://"+data_file);
			 }while(cursor.moveToNext());
			
		}
		if (cursor != null) {
			cursor.close();
		}
			
		
	}
	public static void putThumbnail(Integer id, String path){
		thumbnails.put(id, path);
	}

}
