package com.dorletix.android.renlebex.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 请求参数包装类
 */

public class RequestParams {
  /**
   * Insertion-ordered so multipart parts go out in the order they were added; a repeated key
   * replaces the earlier file.
   */
  protected final Map<String, FileWrapper> mFileParams = new LinkedHashMap<>();
  /**
   * Public and insertion-ordered: callers may write it directly, and query or form fields keep the
   * order they were put in.
   */
  public final Map<String, String> mParams = new LinkedHashMap<String, String>();

  /**
   * Adds a key/value string pair to the request.
   *
   * @param key   the key name for the new param.
   * @param value the value string for the new param.
   */
  public void add(String key, String value) {
    // Same as put(String, String); a null value is stored as null and turned into an empty string
    // only by some senders.
    mParams.put(key, value);
  }

  public Set<Map.Entry<String, String>> entrySet() {
    return mParams.entrySet();
  }

  public Set<Map.Entry<String, FileWrapper>> fileEntrySet() {
    return mFileParams.entrySet();
  }

  /**
   * 是否有 FileWrapper
   *
   * @return true 包含FileWrapper
   */

  public boolean hasFile() {
    // Only file entries count; string params alone never switch post() to multipart.
    return mFileParams.size() > 0;
  }

  /**
   * Adds a key/value string pair to the request.
   *
   * @param key   The key name for the new param.
   * @param value The value string for the new param.
   */
  public void put(String key, String value) {
    mParams.put(key, value);
  }

  @Override
  public String toString() {
    return "RequestParams{" +
      "mParams=" + mParams +
      '}';
  }

  /**
   * Adds a long value to the request.
   *
   * @param key   the key name for the new param.
   * @param value the value long for the new param.
   */
  public void put(String key, long value) {
    // Stored as decimal text, e.g. 42L becomes "42".
    mParams.put(key, String.valueOf(value));
  }

  /**
   * Adds a boolean value to the request.
   *
   * @param key   The key name for the new param.
   * @param value The boolean value for the new param.
   */
  public void put(String key, boolean value) {
    // Stored as "true" or "false".
    mParams.put(key, String.valueOf(value));
  }

  /**
   * Adds a file to the request.
   *
   * @param key         the key name for the new param.
   * @param file        the file to add.
   * @param contentType the content type of the file, eg. application/json
   * @throws FileNotFoundException if the file does not exist
   */
  public void put(String key, File file, String contentType) throws FileNotFoundException {
    // Existence is checked only here, when the file is added; a file deleted before sending fails
    // later, when the body is read.
    if (!file.exists()) {
      throw new FileNotFoundException(file.toString());
    } else {
      // No custom file name is set, so the multipart part uses file.getName().
      mFileParams.put(key, new FileWrapper(file, contentType, null));
    }
  }

  /**
   * POJO for file request parameters
   */
  public static class FileWrapper implements Parcelable {
    public final File file;
    public final String contentType;
    public final String customFileName;

    public FileWrapper(File file, String contentType, String customFileName) {
      this.file = file;
      this.contentType = contentType;
      this.customFileName = customFileName;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // File is written as Serializable, so it is read back with readSerializable and a cast.
      dest.writeSerializable(this.file);
      dest.writeString(this.contentType);
      dest.writeString(this.customFileName);
    }

    protected FileWrapper(Parcel in) {
      this.file = (File) in.readSerializable();
      this.contentType = in.readString();
      this.customFileName = in.readString();
    }

    public static final Parcelable.Creator<FileWrapper> CREATOR =
      new Parcelable.Creator<FileWrapper>() {
        @Override
        public FileWrapper createFromParcel(Parcel source) {
          return new FileWrapper(source);
        }

        @Override
        public FileWrapper[] newArray(int size) {
          return new FileWrapper[size];
        }
      };
  }
}
