/*
 * Describes one offline data package for a trip as the server returns it, and tracks its local
 * download state. Nested classes hold the integer codes for states, toggles, operations and
 * download stages. data_type, one of 101, 102 or 103, selects which states count for a package
 * through getStatesForDataType. canUpdate, canUpdateContinue, compare and match read dUType,
 * current_state, version and tid to decide updates, resume, version order and identity. The object
 * can be parcelled with a fixed field order, or serialized.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 离线包--服务器返回数据
 */
public class OfflineInfo implements Serializable, Parcelable
{
    /** 行程id */
    public String tid;

    /**
     * 扩展信息类型
     * 101 基础信息
     * 102 全部
     * 103 自定义额外信息
     */
    public int data_type = 0;

    /**
     * 行程加密数据下载密钥
     */
    public String secret_key;

    /**
     * 状态
     * 2 下载中
     * 3 下载暂停
     * 4 已下载
     * 5 完成安装
     */
    public int current_state = -1;

    /**
     * 当前包版本信息
     */
    public int version;

    /**
     * 服务包的下载地址
     */
    public String url;

    /**
     * 服务包md5
     */
    public String md5;

    /**
     * 服务包大小
     */
    public String filesize;

    /**
     * 已删除
     */
    public int delete = -1;

    /**
     * 数据类型开关
     * 0 离线包已关闭
     * 1 离线包已开启
     * 2 离线包自动更新(没wifi状态下不自动触发更新, 效果同1 )
     */
    public int dUType = 1;

    /**
     * 提示信息
     */
    public String message;

    /**
     * 操作类型 0 下载 1 更新 2 删除
     */
    public int operate_type = 1;

    /**
     * 下载文件路径，本地
     */
    public String downfile_path;

    /**
     * 调用func版本
     */
    public int func_version;

    /**
     * 对应压缩标记(暂只用来判断是否进行了解密)
     * 0:未压缩的普通文本数据
     * 1:zip格式的文本数据
     * 2:zin格式的加密数据
     */
    public int compress_type;

    /**
     * 下载进度
     */
    public int downLoad_progress = -1;

    /**
     * 离线包已下载状态
     */
    public static class DataTypeStates
    {
        /** 初始状态 */
        public static final int STATE_READY = 1;

        /** 下载中 */
        public static final int STATE_STARTED = 2;

        /** 下载暂停 */
        public static final int STATE_PAUSED = 3;

        /** 已下载 */
        public static final int STATE_DOWNLOADED = 4;

        /** 已完成 */
        public static final int STATE_FINISHED = 5;
        /**
         * Base packages skip STATE_DOWNLOADED and go from paused straight to finished; STATE_READY
         * is in none of these arrays.
         */
        public static final int[] BASE_DATA_TYPE_STATES =
                new int[] { STATE_STARTED, STATE_PAUSED, STATE_FINISHED };
        public static final int[] ALL_DATA_TYPE_STATES =
                new int[] { STATE_STARTED, STATE_PAUSED, STATE_DOWNLOADED, STATE_FINISHED };
        public static final int[] EXTRA_TYPE_STATES =
                new int[] { STATE_DOWNLOADED };

        /**
         * Maps a data_type code to the states that apply to it. For example 102 gives the
         * four-state array and 103 gives only STATE_DOWNLOADED. 101, and any unknown value such as
         * the default data_type 0, falls to the base array of started, paused and finished.
         */
        public static int[] getStatesForDataType(int dataType)
        {
            int[] states;
            switch (dataType)
            {
                case ALL_DATA_TYPE_FLAG:
                    states = ALL_DATA_TYPE_STATES;
                    break;
                case EXTRA_TYPE_FLAG:
                    states = EXTRA_TYPE_STATES;
                    break;
                case BASE_DATA_TYPE_FLAG:
                default:
                    states = BASE_DATA_TYPE_STATES;
                    break;
            }
            return states;
        }
    }

    /**
     * 是否可以更新
     */
    public boolean canUpdate()
    {
        // True when the package toggle is off (0) or auto-update (2), or when the package has
        // finished installing. For example dUType 1 with current_state 3 gives false, and dUType 1
        // with current_state 5 gives true.
        return dUType == ToggleFlags.FLAG_OFF || dUType == 2 || current_state == DataTypeStates.STATE_FINISHED;
    }

    /**
     * 离线包边界值
     */
    public static class ToggleFlags
    {
        /**
         * 离线包关闭
         */
        public static final int FLAG_OFF = 0;

        /**
         * 离线包打开
         */
        public static final int FLAG_ON = 1;
    }

    /**
     * 是否可以继续下载
     */
    public boolean canUpdateContinue()
    {
        // Only a paused package (state 3) can resume; the default state -1 gives false.
        return current_state == DataTypeStates.STATE_PAUSED;
    }

    /**
     * 数据类型
     */
    public static final int BASE_DATA_TYPE_FLAG = 101;
    /**
     * These values serve as switch case labels inside DataTypeStates, so they must stay
     * compile-time constants.
     */
    public static final int EXTRA_TYPE_FLAG = 103;
    public static final int ALL_DATA_TYPE_FLAG = 102;

    /**
     * 离线包操作类型
     */
    public static class OperateTypes
    {
        /** 下载 */
        public static final int OPERATE_DOWNLOAD = 0;

        /** 更新 */
        public static final int OPERATE_UPDATE = 1;

        /** 删除 */
        public static final int OPERATE_DELETE = 2;
    }

    /**
     * 下载阶段
     */
    public static class DownloadStages
    {
        /**
         * Stage codes run from 0 to 5 in the order a download moves through its stages.
         */
        public static final int STAGE_INIT = 0;
        public static final int STAGE_CHECK = 1;
        public static final int STAGE_DOWNLOAD = 2;
        public static final int STAGE_VERIFY = 3;
        public static final int STAGE_UNZIP = 4;
        public static final int STAGE_DONE = 5;
    }

    /**
     * 比较新旧包的版本
     * @return newinfo版本高:-1
     * 版本相同  0
     * newinfo版本低:1
     * null比较:1
     */
    public int compare(OfflineInfo newinfo)
    {
        // A null argument is treated as older, so the result is 1, the same as when this package
        // has the higher version.
        if (newinfo == null)
        {
            return 1;
        }
        // Only the version ints are compared. For example this version 3 against newinfo version 5
        // gives -1, meaning the new package is newer.
        if (version > newinfo.version)
        {
            return 1;
        }
        else if (version == newinfo.version)
        {
            return 0;
        }
        else
        {
            return -1;
        }
    }

    /**
     * 判断行程包离线包是否相同
     */
    public boolean match(OfflineInfo newinfo)
    {
        if (newinfo == null)
        {
            return false;
        }
        // tid on this object must be non-null or equals throws; a null newinfo.tid simply gives
        // false. Version is ignored, so two versions of one package still match.
        if (tid.equals(newinfo.tid) && data_type == newinfo.data_type)
        {
            return true;
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Two labels differ from their field names: tid prints as trip_id and message prints as
        // notify_msg.
        return "OfflineInfo{" +
                "trip_id='" + tid + '\'' +
                ", data_type='" + data_type + '\'' +
                ", secret_key='" + secret_key + '\'' +
                ", current_state='" + current_state + '\'' +
                ", version=" + version +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", filesize='" + filesize + '\'' +
                ", delete='" + delete + '\'' +
                ", dUType='" + dUType + '\'' +
                ", notify_msg='" + message + '\'' +
                ", operate_type='" + operate_type + '\'' +
                ", downfile_path='" + downfile_path + '\'' +
                ", func_version='" + func_version + '\'' +
                ", compress_type='" + compress_type + '\'' +
                ", downLoad_progress='" + downLoad_progress + '\'' +
                '}';
    }

    /* parcelable */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Write order is the parcel format that the private constructor reads back; both must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.tid);
        dest.writeInt(this.data_type);
        dest.writeString(this.secret_key);
        dest.writeInt(this.current_state);
        dest.writeInt(this.version);
        dest.writeString(this.url);
        dest.writeString(this.md5);
        dest.writeString(this.filesize);
        dest.writeInt(this.delete);
        dest.writeInt(this.dUType);
        dest.writeString(this.message);
        dest.writeInt(this.operate_type);
        dest.writeString(this.downfile_path);
        dest.writeInt(this.func_version);
        dest.writeInt(this.compress_type);
        dest.writeInt(this.downLoad_progress);
    }

    /**
     * Field initializers still apply here: current_state, delete and downLoad_progress start at
     * -1, dUType and operate_type at 1, and data_type at 0.
     */
    public OfflineInfo()
    {
    }

    public static final Creator<OfflineInfo> CREATOR = new Creator<OfflineInfo>()
    {
        @Override
        public OfflineInfo createFromParcel(Parcel source)
        {
            return new OfflineInfo(source);
        }

        @Override
        public OfflineInfo[] newArray(int size)
        {
            return new OfflineInfo[size];
        }
    };

    /**
     * Reads fields in the same order and types as writeToParcel wrote them.
     */
    private OfflineInfo(Parcel in)
    {
        this.tid = in.readString();
        this.data_type = in.readInt();
        this.secret_key = in.readString();
        this.current_state = in.readInt();
        this.version = in.readInt();
        this.url = in.readString();
        this.md5 = in.readString();
        this.filesize = in.readString();
        this.delete = in.readInt();
        this.dUType = in.readInt();
        this.message = in.readString();
        this.operate_type = in.readInt();
        this.downfile_path = in.readString();
        this.func_version = in.readInt();
        this.compress_type = in.readInt();
        this.downLoad_progress = in.readInt();
    }
}
