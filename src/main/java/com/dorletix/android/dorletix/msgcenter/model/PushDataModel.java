/*
 * Models a push notification payload as a tree. The root holds an action string, an ApsEntity and
 * an ExtraEntity. ApsEntity nests an AlertEntity with title and body, and ExtraEntity holds a
 * message id, a type, an alert flag and a list of SchemaArrayEntity link entries. Each class is a
 * plain bean with its own Parcelable implementation. Parceling recurses down the tree: each
 * writeToParcel writes its scalars and hands child objects to the Parcel, and the matching
 * protected constructor reads them back in the same order.
 */
package com.dorletix.android.dorletix.msgcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 推送消息
 */
public class PushDataModel implements Parcelable {

    private String action;
    private ApsEntity aps;
    private ExtraEntity extra;

    public PushDataModel() {
    }

    public String getAction() {
        return action;
    }

    public ApsEntity getAps() {
        return aps;
    }

    public ExtraEntity getExtra() {
        return extra;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAps(ApsEntity aps) {
        this.aps = aps;
    }

    public void setExtra(ExtraEntity extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "PushDataModel{" +
                "action='" + action + '\'' +
                ", aps=" + aps +
                ", extra=" + extra +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        // writeParcelable records the child's class name before its contents, so a null aps or
        // extra is allowed and comes back as null. Flags are passed as 0 rather than forwarded.
        dest.writeParcelable(this.aps, 0);
        dest.writeParcelable(this.extra, 0);
    }

    /**
     * Reads must follow writeToParcel exactly: first action, then aps, then extra. The class
     * loaders let readParcelable resolve the nested class names recorded in the stream.
     */
    protected PushDataModel(Parcel in) {
        this.action = in.readString();
        this.aps = in.readParcelable(ApsEntity.class.getClassLoader());
        this.extra = in.readParcelable(ExtraEntity.class.getClassLoader());
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild the root object from a Parcel.
     */
    public static final Creator<PushDataModel> CREATOR = new Creator<PushDataModel>() {
        public PushDataModel createFromParcel(Parcel source) {
            return new PushDataModel(source);
        }

        public PushDataModel[] newArray(int size) {
            return new PushDataModel[size];
        }
    };

    /**
     * Display part of the push: an alert, a badge count, a sound name, a content_available flag
     * and a category. When unset, the ints stay 0 and the strings null.
     */
    public static class ApsEntity implements Parcelable {
        private AlertEntity alert;
        private int badge;
        private String sound;
        /**
         * Kept as a raw int. Unlike ExtraEntity.alwaysAlert, it has no boolean view, so callers
         * read the number itself.
         */
        private int content_available;
        private String category;

        public ApsEntity() {
        }

        public AlertEntity getAlert() {
            return alert;
        }

        public int getBadge() {
            return badge;
        }

        public String getCategory() {
            return category;
        }

        public int getContent_available() {
            return content_available;
        }

        public String getSound() {
            return sound;
        }

        public void setAlert(AlertEntity alert) {
            this.alert = alert;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setContent_available(int content_available) {
            this.content_available = content_available;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        @Override
        public String toString() {
            return "ApsEntity{" +
                    "alert=" + alert +
                    ", badge=" + badge +
                    ", sound='" + sound + '\'' +
                    ", content_available=" + content_available +
                    ", category='" + category + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Wire order is alert, badge, sound, content_available, then category. The Parcel
            // constructor reads the same five values in that order, mixing ints and strings, so
            // any mismatch shifts every later value.
            dest.writeParcelable(this.alert, 0);
            dest.writeInt(this.badge);
            dest.writeString(this.sound);
            dest.writeInt(this.content_available);
            dest.writeString(this.category);
        }

        protected ApsEntity(Parcel in) {
            // AlertEntity's class loader lets readParcelable resolve the class name that
            // writeParcelable recorded for the alert.
            this.alert = in.readParcelable(AlertEntity.class.getClassLoader());
            this.badge = in.readInt();
            this.sound = in.readString();
            this.content_available = in.readInt();
            this.category = in.readString();
        }

        public static final Creator<ApsEntity> CREATOR = new Creator<ApsEntity>() {
            public ApsEntity createFromParcel(Parcel source) {
                return new ApsEntity(source);
            }

            public ApsEntity[] newArray(int size) {
                return new ApsEntity[size];
            }
        };

        /**
         * Innermost text of the notification: title, body and action_loc_key, all strings that may
         * be null.
         */
        public static class AlertEntity implements Parcelable {
            private String title;
            private String body;
            private String action_loc_key;

            public AlertEntity() {
            }

            public String getAction_loc_key() {
                return action_loc_key;
            }

            public String getBody() {
                return body;
            }

            public String getTitle() {
                return title;
            }

            public void setAction_loc_key(String action_loc_key) {
                this.action_loc_key = action_loc_key;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public String toString() {
                return "AlertEntity{" +
                        "title='" + title + '\'' +
                        ", body='" + body + '\'' +
                        ", action_loc_key='" + action_loc_key + '\'' +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Three strings, written in the order the protected constructor reads them.
                dest.writeString(this.title);
                dest.writeString(this.body);
                dest.writeString(this.action_loc_key);
            }

            protected AlertEntity(Parcel in) {
                this.title = in.readString();
                this.body = in.readString();
                this.action_loc_key = in.readString();
            }

            public static final Creator<AlertEntity> CREATOR = new Creator<AlertEntity>() {
                public AlertEntity createFromParcel(Parcel source) {
                    return new AlertEntity(source);
                }

                public AlertEntity[] newArray(int size) {
                    return new AlertEntity[size];
                }
            };
        }
    }

    /**
     * App-specific data: the alert flag, the message id and type, and the list of link entries.
     */
    public static class ExtraEntity implements Parcelable {
        /**
         * Stored as an int but exposed as a boolean by getAlwaysAlert, while setAlwaysAlert still
         * takes an int.
         */
        private int alwaysAlert;
        private String msgId;
        private String msgType;
        private List<SchemaArrayEntity> schema_array;

        public ExtraEntity() {
        }

        /**
         * True only for exactly 1: values 0, 2 or -1 all read as false.
         */
        public boolean getAlwaysAlert() {
            return alwaysAlert == 1;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getMsgType() {
            return msgType;
        }

        public List<SchemaArrayEntity> getSchema_array() {
            return schema_array;
        }

        public void setAlwaysAlert(int alwaysAlert) {
            this.alwaysAlert = alwaysAlert;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public void setSchema_array(List<SchemaArrayEntity> schema_array) {
            this.schema_array = schema_array;
        }

        @Override
        public String toString() {
            return "ExtraEntity{" +
                    "alwaysAlert=" + alwaysAlert +
                    ", msgId='" + msgId + '\'' +
                    ", msgType='" + msgType + '\'' +
                    ", schema_array=" + schema_array +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is alwaysAlert, msgId, msgType, then the list; the constructor mirrors it.
            dest.writeInt(this.alwaysAlert);
            dest.writeString(this.msgId);
            dest.writeString(this.msgType);
            // writeTypedList writes the size, then calls each element's own writeToParcel without
            // a class name. A null list is written as size -1.
            dest.writeTypedList(schema_array);
        }

        protected ExtraEntity(Parcel in) {
            this.alwaysAlert = in.readInt();
            this.msgId = in.readString();
            this.msgType = in.readString();
            // createTypedArrayList reads the size and builds each element through
            // SchemaArrayEntity.CREATOR. It returns null for a null list and an empty ArrayList
            // for an empty one, so the two stay distinct across a round trip.
            this.schema_array = in.createTypedArrayList(SchemaArrayEntity.CREATOR);
        }

        public static final Creator<ExtraEntity> CREATOR = new Creator<ExtraEntity>() {
            public ExtraEntity createFromParcel(Parcel source) {
                return new ExtraEntity(source);
            }

            public ExtraEntity[] newArray(int size) {
                return new ExtraEntity[size];
            }
        };

        /**
         * One link entry: an identifier, a display title and a schema_url target.
         */
        public static class SchemaArrayEntity implements Parcelable {
            private String identifier;
            private String title;
            private String schema_url;

            public SchemaArrayEntity() {
            }

            public String getIdentifier() {
                return identifier;
            }

            public String getSchema_url() {
                return schema_url;
            }

            public String getTitle() {
                return title;
            }

            public void setIdentifier(String identifier) {
                this.identifier = identifier;
            }

            public void setSchema_url(String schema_url) {
                this.schema_url = schema_url;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public String toString() {
                return "SchemaArrayEntity{" +
                        "identifier='" + identifier + '\'' +
                        ", title='" + title + '\'' +
                        ", schema_url='" + schema_url + '\'' +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeTypedList stores elements with no class header, so these three strings must
                // match the constructor below exactly.
                dest.writeString(this.identifier);
                dest.writeString(this.title);
                dest.writeString(this.schema_url);
            }

            protected SchemaArrayEntity(Parcel in) {
                this.identifier = in.readString();
                this.title = in.readString();
                this.schema_url = in.readString();
            }

            public static final Creator<SchemaArrayEntity> CREATOR = new Creator<SchemaArrayEntity>() {
                public SchemaArrayEntity createFromParcel(Parcel source) {
                    return new SchemaArrayEntity(source);
                }

                public SchemaArrayEntity[] newArray(int size) {
                    return new SchemaArrayEntity[size];
                }
            };
        }
    }
}
