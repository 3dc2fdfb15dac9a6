/*
 * Models the visa-material data for one trip as a tree of Parcelable objects that can be flattened
 * into an Android Parcel and rebuilt from one. The root holds four parts (tasks, contact,
 * acceptance and sales info) plus an int flag. The tasks part holds a list of tasks, each task
 * holds a list of materials, and each material holds a list of attachments. Writing walks down the
 * tree: each writeToParcel writes its own scalars and hands nested objects or lists to Parcel,
 * which calls the children's writeToParcel in turn. Reading mirrors this through each class's
 * CREATOR and Parcel constructor, and each must read fields in exactly the order they were
 * written.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Root object. Every field keeps its default (the four entity references null, showMaterial 0)
 * until a setter or the Parcel constructor fills it. The getters return the stored references
 * themselves, so changes a caller makes to a returned entity are seen through this object.
 */
public class TripVisaMaterialInfo implements Parcelable{

    private TasksInfoEntity tasksInfo;
    private ContactInfoEntity contactInfo;
    private AccpetInfoEntity accpetInfo;
    private SalesInfoEntity salesInfo;
    /**
     * Kept as a raw int with no mapping to a boolean; it is written after the four entities, so it
     * is the last value read back.
     */
    private int showMaterial;

    public AccpetInfoEntity getAccpetInfo() {
        return accpetInfo;
    }

    public ContactInfoEntity getContactInfo() {
        return contactInfo;
    }

    public SalesInfoEntity getSalesInfo() {
        return salesInfo;
    }

    public int getShowMaterial() {
        return showMaterial;
    }

    public TasksInfoEntity getTasksInfo() {
        return tasksInfo;
    }

    public void setAccpetInfo(AccpetInfoEntity accpetInfo) {
        this.accpetInfo = accpetInfo;
    }

    public void setContactInfo(ContactInfoEntity contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setSalesInfo(SalesInfoEntity salesInfo) {
        this.salesInfo = salesInfo;
    }

    public void setShowMaterial(int showMaterial) {
        this.showMaterial = showMaterial;
    }

    public void setTasksInfo(TasksInfoEntity tasksInfo) {
        this.tasksInfo = tasksInfo;
    }

    /**
     * Task-level info for one order and country. Its Parcel layout is persons, materialTime,
     * departTime, orderId, countryName, countryId, tasks, and the constructor below must read in
     * exactly that order.
     */
    public static class TasksInfoEntity implements Parcelable {

        private int persons;
        private String materialTime;
        private String departTime;
        private int orderId;
        private String countryName;
        /**
         * countryId is the only long in this layout. It goes through writeLong and readLong, which
         * use 8 bytes, so changing either side to an int call would shift the tasks list that
         * follows.
         */
        private long countryId;
        /**
         * May be null: writeTypedList writes -1 for a null list and createTypedArrayList turns -1
         * back into null, so null and empty lists stay distinct after a round trip. A non-empty
         * list comes back as a new ArrayList of new TasksEntity objects.
         */
        private List<com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo.TasksInfoEntity.TasksEntity> tasks;

        public long getCountryId() {
            return countryId;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getDepartTime() {
            return departTime;
        }

        public String getMaterialTime() {
            return materialTime;
        }

        public int getOrderId() {
            return orderId;
        }

        public int getPersons() {
            return persons;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing tasks through it
         * changes this entity directly.
         */
        public List<com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo.TasksInfoEntity.TasksEntity> getTasks() {
            return tasks;
        }

        public void setCountryId(long countryId) {
            this.countryId = countryId;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setDepartTime(String departTime) {
            this.departTime = departTime;
        }

        public void setMaterialTime(String materialTime) {
            this.materialTime = materialTime;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setPersons(int persons) {
            this.persons = persons;
        }

        public void setTasks(List<com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo.TasksInfoEntity.TasksEntity> tasks) {
            this.tasks = tasks;
        }

        /**
         * Returns 0 because no field holds a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit
         * is not needed; every describeContents in this file returns 0 for the same reason.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.persons);
            dest.writeString(this.materialTime);
            dest.writeString(this.departTime);
            dest.writeInt(this.orderId);
            dest.writeString(this.countryName);
            dest.writeLong(this.countryId);
            // Parcel writes the list size and then each element through TasksEntity.writeToParcel,
            // so everything after countryId follows TasksEntity's own layout.
            dest.writeTypedList(this.tasks);
        }

        /**
         * Protected, and the only constructor declared in this class, so code outside this package
         * and its subclasses gets instances from CREATOR rather than with new.
         */
        protected TasksInfoEntity(Parcel in) {
            this.persons = in.readInt();
            this.materialTime = in.readString();
            this.departTime = in.readString();
            this.orderId = in.readInt();
            this.countryName = in.readString();
            this.countryId = in.readLong();
            // Rebuilds each list element with TasksEntity.CREATOR; this must be the last read
            // because writeToParcel writes the list last.
            this.tasks = in.createTypedArrayList(TasksEntity.CREATOR);
        }

        /**
         * Parcel finds this static CREATOR by reflection when readParcelable rebuilds a
         * TasksInfoEntity, as the root's Parcel constructor does for tasksInfo; createFromParcel
         * only delegates to the Parcel constructor.
         */
        public static final Creator<TasksInfoEntity> CREATOR = new Creator<TasksInfoEntity>() {
            public TasksInfoEntity createFromParcel(Parcel source) {
                return new TasksInfoEntity(source);
            }

            // Returns an array of the given size filled with nulls; Parcel sets the elements
            // itself.
            public TasksInfoEntity[] newArray(int size) {
                return new TasksInfoEntity[size];
            }
        };

        /**
         * One task: recipient, address, district, identity and contact strings and ids, plus its
         * list of materials. Unlike its parent it has a public no-arg constructor, so it can be
         * built empty and filled through setters.
         */
        public static class TasksEntity implements Parcelable {

            private String identityName;
            private String address;
            private String districtName;
            private String recPerson;
            private String specRemark;
            private String merchantEmail;
            private String coustomName;
            private String fox;
            private int addressId;
            private String materialTime;
            private int districtId;
            private int identityId;
            private String addressIdentity;
            private String recPhone;
            private int taskId;
            /**
             * Same null handling as tasks: a null list parcels as -1 and reads back as null, and
             * an empty list reads back empty.
             */
            private List<com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity> materials;

            public String getAddress() {
                return address;
            }

            public int getAddressId() {
                return addressId;
            }

            public String getAddressIdentity() {
                return addressIdentity;
            }

            public String getCoustomName() {
                return coustomName;
            }

            public int getDistrictId() {
                return districtId;
            }

            public String getDistrictName() {
                return districtName;
            }

            public String getFox() {
                return fox;
            }

            public int getIdentityId() {
                return identityId;
            }

            public String getIdentityName() {
                return identityName;
            }

            public String getMaterialTime() {
                return materialTime;
            }

            /**
             * Returns the stored list itself; a caller that changes it changes this task.
             */
            public List<com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity> getMaterials() {
                return materials;
            }

            public String getMerchantEmail() {
                return merchantEmail;
            }

            public String getRecPerson() {
                return recPerson;
            }

            public String getRecPhone() {
                return recPhone;
            }

            public String getSpecRemark() {
                return specRemark;
            }

            public int getTaskId() {
                return taskId;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAddressId(int addressId) {
                this.addressId = addressId;
            }

            public void setAddressIdentity(String addressIdentity) {
                this.addressIdentity = addressIdentity;
            }

            public void setCoustomName(String coustomName) {
                this.coustomName = coustomName;
            }

            public void setDistrictId(int districtId) {
                this.districtId = districtId;
            }

            public void setDistrictName(String districtName) {
                this.districtName = districtName;
            }

            public void setFox(String fox) {
                this.fox = fox;
            }

            public void setIdentityId(int identityId) {
                this.identityId = identityId;
            }

            public void setIdentityName(String identityName) {
                this.identityName = identityName;
            }

            public void setMaterialTime(String materialTime) {
                this.materialTime = materialTime;
            }

            public void setMaterials(List<com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity> materials) {
                this.materials = materials;
            }

            public void setMerchantEmail(String merchantEmail) {
                this.merchantEmail = merchantEmail;
            }

            public void setRecPerson(String recPerson) {
                this.recPerson = recPerson;
            }

            public void setRecPhone(String recPhone) {
                this.recPhone = recPhone;
            }

            public void setSpecRemark(String specRemark) {
                this.specRemark = specRemark;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Layout: the eight strings identityName through fox, then int addressId, string
             * materialTime, ints districtId and identityId, strings addressIdentity and recPhone,
             * int taskId, and finally the materials list. Strings and ints alternate after fox, so
             * the Parcel constructor must match each type as well as each position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.identityName);
                dest.writeString(this.address);
                dest.writeString(this.districtName);
                dest.writeString(this.recPerson);
                dest.writeString(this.specRemark);
                dest.writeString(this.merchantEmail);
                dest.writeString(this.coustomName);
                dest.writeString(this.fox);
                dest.writeInt(this.addressId);
                dest.writeString(this.materialTime);
                dest.writeInt(this.districtId);
                dest.writeInt(this.identityId);
                dest.writeString(this.addressIdentity);
                dest.writeString(this.recPhone);
                dest.writeInt(this.taskId);
                dest.writeTypedList(this.materials);
            }

            /**
             * Public no-arg constructor: strings and the list start null and ints start at 0.
             */
            public TasksEntity() {
            }

            /**
             * Reads exactly the sequence writeToParcel writes. If one read used the wrong type or
             * position, for example readString where addressId was written with writeInt, that
             * field and every field after it would be read from the wrong bytes.
             */
            protected TasksEntity(Parcel in) {
                this.identityName = in.readString();
                this.address = in.readString();
                this.districtName = in.readString();
                this.recPerson = in.readString();
                this.specRemark = in.readString();
                this.merchantEmail = in.readString();
                this.coustomName = in.readString();
                this.fox = in.readString();
                this.addressId = in.readInt();
                this.materialTime = in.readString();
                this.districtId = in.readInt();
                this.identityId = in.readInt();
                this.addressIdentity = in.readString();
                this.recPhone = in.readString();
                this.taskId = in.readInt();
                // Elements come back through MaterialsEntity.CREATOR, which reads each one with
                // MaterialsEntity's own layout.
                this.materials = in.createTypedArrayList(com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity.CREATOR);
            }

            public static final Creator<TasksEntity> CREATOR = new Creator<TasksEntity>() {
                public TasksEntity createFromParcel(Parcel source) {
                    return new TasksEntity(source);
                }

                public TasksEntity[] newArray(int size) {
                    return new TasksEntity[size];
                }
            };

            /**
             * One required material item. isLong and isNeed are kept as ints exactly as received,
             * not converted to booleans. Its own Parcel layout is des, isLong, isNeed, name, id,
             * attachment.
             */
            public static class MaterialsEntity implements Parcelable {

                private String des;
                private int isLong;
                private int isNeed;
                private String name;
                private int id;
                /**
                 * Same null handling as the other typed lists; each element parcels as filename
                 * then url.
                 */
                private List<AttachmentEntity> attachment;

                public List<AttachmentEntity> getAttachment() {
                    return attachment;
                }

                public String getDes() {
                    return des;
                }

                public int getId() {
                    return id;
                }

                public int getIsLong() {
                    return isLong;
                }

                public int getIsNeed() {
                    return isNeed;
                }

                public String getName() {
                    return name;
                }

                public void setAttachment(List<AttachmentEntity> attachment) {
                    this.attachment = attachment;
                }

                public void setDes(String des) {
                    this.des = des;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setIsLong(int isLong) {
                    this.isLong = isLong;
                }

                public void setIsNeed(int isNeed) {
                    this.isNeed = isNeed;
                }

                public void setName(String name) {
                    this.name = name;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.des);
                    dest.writeInt(this.isLong);
                    dest.writeInt(this.isNeed);
                    dest.writeString(this.name);
                    dest.writeInt(this.id);
                    // Written last. Each AttachmentEntity is written by its own writeToParcel, so
                    // the constructor below must read the list last as well.
                    dest.writeTypedList(this.attachment);
                }

                /**
                 * Protected, and the only constructor in this class, so outside this package and
                 * its subclasses instances come from CREATOR.
                 */
                protected MaterialsEntity(Parcel in) {
                    this.des = in.readString();
                    this.isLong = in.readInt();
                    this.isNeed = in.readInt();
                    this.name = in.readString();
                    this.id = in.readInt();
                    this.attachment = in.createTypedArrayList(AttachmentEntity.CREATOR);
                }

                /**
                 * TasksEntity and TripVisaMaterialPersonInfo both pass this CREATOR to
                 * createTypedArrayList to rebuild their material lists.
                 */
                public static final Parcelable.Creator<MaterialsEntity> CREATOR = new Parcelable.Creator<MaterialsEntity>() {
                    public MaterialsEntity createFromParcel(Parcel source) {
                        return new MaterialsEntity(source);
                    }

                    public MaterialsEntity[] newArray(int size) {
                        return new MaterialsEntity[size];
                    }
                };

                /**
                 * One attachment: a filename and a url, parceled as two strings in that order.
                 * Either may be null, since writeString and readString carry null.
                 */
                public static class AttachmentEntity implements Parcelable {

                    private String filename;
                    private String url;

                    public String getFilename() {
                        return filename;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setFilename(String filename) {
                        this.filename = filename;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.filename);
                        dest.writeString(this.url);
                    }

                    /**
                     * Reads filename before url, matching writeToParcel; swapping the two reads
                     * would swap the values without raising any error.
                     */
                    protected AttachmentEntity(Parcel in) {
                        this.filename = in.readString();
                        this.url = in.readString();
                    }

                    public static final Parcelable.Creator<AttachmentEntity> CREATOR = new Parcelable.Creator<AttachmentEntity>() {
                        public AttachmentEntity createFromParcel(Parcel source) {
                            return new AttachmentEntity(source);
                        }

                        public AttachmentEntity[] newArray(int size) {
                            return new AttachmentEntity[size];
                        }
                    };
                }
            }
        }
    }

    /**
     * Acceptance info: an int acceptTimes and a list of coustomNames strings, parceled in that
     * order. The list goes through writeStringList rather than writeTypedList because its elements
     * are plain strings.
     */
    public static class AccpetInfoEntity implements Parcelable{

        private int acceptTimes;
        private List<String> coustomNames;

        public int getAcceptTimes() {
            return acceptTimes;
        }

        public List<String> getCoustomNames() {
            return coustomNames;
        }

        public void setAcceptTimes(int acceptTimes) {
            this.acceptTimes = acceptTimes;
        }

        public void setCoustomNames(List<String> coustomNames) {
            this.coustomNames = coustomNames;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.acceptTimes);
            // A null list is written as -1 and read back by createStringArrayList as null; an
            // empty list comes back as an empty ArrayList.
            dest.writeStringList(this.coustomNames);
        }

        protected AccpetInfoEntity(Parcel in) {
            this.acceptTimes = in.readInt();
            // Reads the size written above, then that many strings into a new ArrayList.
            this.coustomNames = in.createStringArrayList();
        }

        public static final Parcelable.Creator<AccpetInfoEntity> CREATOR = new Parcelable.Creator<AccpetInfoEntity>() {
            public AccpetInfoEntity createFromParcel(Parcel source) {
                return new AccpetInfoEntity(source);
            }

            public AccpetInfoEntity[] newArray(int size) {
                return new AccpetInfoEntity[size];
            }
        };
    }

    /**
     * Contact details: an int contactId, name and mobile strings, and a list of emails, parceled
     * in that order.
     */
    public static class ContactInfoEntity implements Parcelable {

        private int contactId;
        private String name;
        private String mobile;
        private List<String> emails;

        public int getContactId() {
            return contactId;
        }

        public List<String> getEmails() {
            return emails;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public void setContactId(int contactId) {
            this.contactId = contactId;
        }

        public void setEmails(List<String> emails) {
            this.emails = emails;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.contactId);
            dest.writeString(this.name);
            dest.writeString(this.mobile);
            // Written last, matching the last read in the constructor; a null emails list reads
            // back as null.
            dest.writeStringList(this.emails);
        }

        protected ContactInfoEntity(Parcel in) {
            this.contactId = in.readInt();
            this.name = in.readString();
            this.mobile = in.readString();
            this.emails = in.createStringArrayList();
        }

        public static final Parcelable.Creator<ContactInfoEntity> CREATOR = new Parcelable.Creator<ContactInfoEntity>() {
            public ContactInfoEntity createFromParcel(Parcel source) {
                return new ContactInfoEntity(source);
            }

            public ContactInfoEntity[] newArray(int size) {
                return new ContactInfoEntity[size];
            }
        };
    }

    /**
     * Sales contact parceled as phone, name, id, email, shopName, an order that differs from the
     * getter and setter order. It has a public no-arg constructor, so it can be built empty.
     */
    public static class SalesInfoEntity implements Parcelable{

        private String phone;
        private String name;
        private int id;
        private String email;
        private String shopName;

        public String getEmail() {
            return email;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getShopName() {
            return shopName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.phone);
            dest.writeString(this.name);
            // id is the only int in this layout, between two strings; the constructor reads it
            // with readInt at the same position.
            dest.writeInt(this.id);
            dest.writeString(this.email);
            dest.writeString(this.shopName);
        }

        public SalesInfoEntity() {
        }

        protected SalesInfoEntity(Parcel in) {
            this.phone = in.readString();
            this.name = in.readString();
            this.id = in.readInt();
            this.email = in.readString();
            this.shopName = in.readString();
        }

        public static final Creator<SalesInfoEntity> CREATOR = new Creator<SalesInfoEntity>() {
            public SalesInfoEntity createFromParcel(Parcel source) {
                return new SalesInfoEntity(source);
            }

            public SalesInfoEntity[] newArray(int size) {
                return new SalesInfoEntity[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each entity goes through writeParcelable, which writes the object's class name before its
     * fields, or a null marker when the field is null, so any of the four may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.tasksInfo, 0);
        dest.writeParcelable(this.contactInfo, 0);
        dest.writeParcelable(this.accpetInfo, 0);
        dest.writeParcelable(this.salesInfo, 0);
        dest.writeInt(this.showMaterial);
    }

    /**
     * No-arg constructor: the four entities start null and showMaterial starts at 0, to be filled
     * through setters.
     */
    public TripVisaMaterialInfo() {
    }

    /**
     * Reads the four entities in write order. Each readParcelable gets the class loader of the
     * expected entity type so it can resolve the class name written by writeParcelable and find
     * that class's CREATOR; a null marker gives null.
     */
    protected TripVisaMaterialInfo(Parcel in) {
        this.tasksInfo = in.readParcelable(TasksInfoEntity.class.getClassLoader());
        this.contactInfo = in.readParcelable(ContactInfoEntity.class.getClassLoader());
        this.accpetInfo = in.readParcelable(AccpetInfoEntity.class.getClassLoader());
        this.salesInfo = in.readParcelable(SalesInfoEntity.class.getClassLoader());
        this.showMaterial = in.readInt();
    }

    /**
     * CREATOR for the root: createFromParcel delegates to the protected Parcel constructor, and
     * newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<TripVisaMaterialInfo> CREATOR = new Parcelable.Creator<TripVisaMaterialInfo>() {
        public TripVisaMaterialInfo createFromParcel(Parcel source) {
            return new TripVisaMaterialInfo(source);
        }

        public TripVisaMaterialInfo[] newArray(int size) {
            return new TripVisaMaterialInfo[size];
        }
    };
}
