/*
 * Describes one chat contact: a numeric uid, a role, a display name, an avatar address and an
 * online status. Equality and hashing use only the uid, so two instances with the same uid count
 * as one user in sets and maps, whatever their other fields hold. Setters return this for
 * chaining. The Parcel methods carry both enums as ordinals, with -1 for null. The role enum maps
 * numeric codes and lowercase strings to constants and supplies each role's title, drawable
 * resource and default avatar address.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.library.im.R;
import com.dorletix.messaging.protocol.im.OnlineStatus;

public class IMUser implements Parcelable {

    private long uid;
    private SJBContactsRole contactsRole;
    //  当前联系人的名字字段
    private String name;
    // 当前用户的在线状态字段
    private OnlineStatus mOnlineStatus;
    // 当前联系人的头像地址
    private String headImageURL;

    public SJBContactsRole getContactsRole() {
        return contactsRole;
    }

    public OnlineStatus getContactsStatus() {
        return mOnlineStatus;
    }

    public String getHeadImageURL() {
        return headImageURL;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes, rather than using instanceof, keeps a subclass instance from
        // equaling an IMUser that has the same uid.
        if (o == null || IMUser.class != o.getClass()) return false;

        IMUser imUser = (IMUser) o;

        return uid == imUser.uid;

    }

    @Override public int hashCode() {
        // Folds the 64-bit uid into 32 bits by XOR-ing its high half into its low half. For
        // example, uid 5 hashes to 5, and uid 2^32+3 hashes to 3 XOR 1 = 2. It depends only on
        // uid, which keeps it consistent with equals.
        return (int) (uid ^ (uid >>> 32));
    }

    public IMUser setContactsRole(SJBContactsRole sjbContactsRole) {
        this.contactsRole = sjbContactsRole;
        return this;
    }

    public IMUser setContactsStatus(OnlineStatus onlineStatus) {
        this.mOnlineStatus = onlineStatus;
        return this;
    }

    public IMUser setHeadImageURL(String headImageURL) {
        this.headImageURL = headImageURL;
        return this;
    }

    public IMUser setName(String name) {
        this.name = name;
        return this;
    }

    public IMUser setUid(long uid) {
        this.uid = uid;
        return this;
    }

    @Override public String toString() {
        return "IMUser{" +
                "uid=" + uid +
                ", contactsRole=" + contactsRole +
                ", name='" + name + '\'' +
                ", headImageURL='" + headImageURL + '\'' +
                ", mOnlineStatus=" + mOnlineStatus +
                '}';
    }

    /**
     * Each constant's code equals its ordinal, so valueOf(int) and the ordinal-based Parcel read
     * agree. Inserting a constant out of order would make them disagree.
     */
    public enum SJBContactsRole {
//       VISITOR 游客  DOYEN 达人 SERVICE 客服 VENDOR 商家 CONSULTANT 顾问
        VISITOR(0), DOYEN(1), SERVICE(2), VENDOR(3), CONSULTANT(4);
        int type;
        SJBContactsRole(int type) {
            this.type = type;
        }
        public int getType() {
            return type;
        }
        /**
         * Any code outside 1..4, negatives included, falls through the default label to VISITOR.
         */
        public static SJBContactsRole valueOf(int type) {
            switch (type) {
                default:
                case 0: return VISITOR;
                case 1: return DOYEN;
                case 2: return SERVICE;
                case 3: return VENDOR;
                case 4: return CONSULTANT;
            }
        }

        /**
         * Matching is case-sensitive: "Doyen" or any unknown string falls through to VISITOR. A
         * null argument throws NullPointerException, because a String switch calls hashCode on it.
         */
        public static SJBContactsRole stringOf(String type) {
            switch (type) {
                default:
                case "visitor": return VISITOR;
                case "doyen": return DOYEN;
                case "service": return SERVICE;
                case "vendor": return VENDOR;
                case "consultant": return CONSULTANT;
            }
        }

        public String getTitle() {
            switch (type) {
                default:
                case 0: return "游客";
                case 1: return "达人";
                case 2: return "客服";
                case 3: return "商家";
                case 4: return "顾问";
            }
        }

        /**
         * VISITOR and unknown codes return 0 instead of a drawable resource id.
         */
        public int getDrawable() {
            switch (type) {
                default:
                case 0: return 0;
                case 1: return R.drawable.shape_rect_daren;
                case 2: return R.drawable.shape_rect_serve;
                case 3: return R.drawable.shape_rect_sale;
                case 4: return R.drawable.shape_rect_guwen;
            }
        }

        /**
         * VISITOR and unknown codes get null instead of an address, so callers have to handle a
         * missing avatar.
         */
        public String getAvatar() {
            switch (type) {
                default:
                case 0: return null;
                case 1: return "http://static.example/f15/0311/1517/im_id_doyen-qze.png";
                case 2: return "http://static.example/f15/0311/1517/im_id_service-lgq.png";
                case 3: return "http://static.example/f15/0311/1517/im_id_vendor-dna.png";
                case 4: return "http://static.example/f15/0311/1517/im_id_consultant-hcx.png";
            }
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        // The role is written as its ordinal, or -1 when null. The status follows the two strings
        // and uses the same convention.
        dest.writeInt(this.contactsRole == null ? -1 : this.contactsRole.ordinal());
        dest.writeString(this.name);
        dest.writeString(this.headImageURL);
        dest.writeInt(this.mOnlineStatus != null ? this.mOnlineStatus.ordinal() : -1);
    }

    public IMUser() {
    }

    public IMUser(long uid, SJBContactsRole contactsRole, String name, String headImageURL,
                  OnlineStatus mOnlineStatus) {
        this.uid = uid;
        this.contactsRole = contactsRole;
        this.name = name;
        this.headImageURL = headImageURL;
        this.mOnlineStatus = mOnlineStatus;
    }

    private IMUser(Parcel in) {
        this.uid = in.readLong();
        int tmpContactsRole = in.readInt();
        this.contactsRole = tmpContactsRole == -1 ? null : SJBContactsRole.values()[tmpContactsRole];
        this.name = in.readString();
        this.headImageURL = in.readString();
        int tmpMOnlineStatus = in.readInt();
        // The status ordinal is resolved against OnlineStatus.values() in the running build, so
        // the writer and the reader must agree on that enum's constant order.
        this.mOnlineStatus = tmpMOnlineStatus == -1 ? null : OnlineStatus.values()[tmpMOnlineStatus];
    }

    public static final Parcelable.Creator<IMUser> CREATOR = new Parcelable.Creator<IMUser>() {
        @Override public IMUser createFromParcel(Parcel source) {return new IMUser(source);}
        @Override public IMUser[] newArray(int size) {return new IMUser[size];}
    };
}
