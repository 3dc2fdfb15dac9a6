/*
 * Holds one traveller contact record and moves it between Android components as a Parcelable. The
 * record covers names in two scripts, identity, contact and address fields, a passenger type,
 * passport image links and a list of VisaInfo entries. The accessors read and write the fields
 * directly. getContactProgress turns 14 of those fields into a fill percentage. writeToParcel and
 * the Parcel constructor must keep one shared field order for the round trip to work, and the visa
 * list travels inside the parcel through Java serialization.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class MineContact implements Parcelable {

	/**
	 * The four name fields, sign_pl, province, city and area start as empty strings. A fresh
	 * contact therefore counts them as unfilled in getContactProgress, and firstname_cn is
	 * non-null until a setter or a parcel stores null.
	 */
	private String lastname_en = "";

	private String firstname_en = "";

	private String lastname_cn = "";

	private String firstname_cn = "";

	private String sign_pl = "";

	/**
	 * These fields start as null; TextUtils.isEmpty treats null and "" alike, so both count as
	 * missing in getContactProgress.
	 */
	private String id, sex, nation, passport, birthday, valid;

	private String email;

	private String mobile_code;

	private String mobile;

	private String address;

	/** 保存省/市/区 : 直辖区(北上广深)：中国,中国,北京 . 国外大区：美国,美国,夏威夷 . 普通：中国,吉林,吉林 **/
	private String province = "", city = "", area = "";

	private String passenger_type;// 成年1/儿童2

	private String passport_img_small;

	private String passport_img_big;

	/**
	 * Written with writeSerializable and read with readSerializable, which is why VisaInfo also
	 * implements Serializable; a null list is allowed.
	 */
	private ArrayList<VisaInfo> visa_info;

	/**
	 * Overloads equals for a MineContact argument rather than overriding equals(Object). Calls
	 * made through an Object reference, as collections make, still use identity comparison. Two
	 * contacts match when their firstname_cn strings are equal, whatever the other fields hold,
	 * and a null argument gives false.
	 */
	public boolean equals(MineContact contact) {
		if (contact == null) {
			return false;
		}

		if (firstname_cn.equals(contact.firstname_cn)) {
			return true;
		}

		return false;
	}

	public String getAddress() {
		return address;
	}

	public String getArea() {
		return area;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCity() {
		return city;
	}

	/** 获取完成百分比 */
	public int getContactProgress() {
		// Counts 14 fields: the four names, sex, birthday, nation, passport, sign_pl, valid,
		// email, mobile, province and address. Each adds one when non-null and non-empty. The id,
		// mobile_code, city, area, passenger_type, image and visa fields are not counted.
		int count = 0;
		if (!TextUtils.isEmpty(firstname_cn)) {
			count++;
		}

		if (!TextUtils.isEmpty(lastname_cn)) {
			count++;
		}

		if (!TextUtils.isEmpty(firstname_en)) {
			count++;
		}

		if (!TextUtils.isEmpty(lastname_en)) {
			count++;
		}

		if (!TextUtils.isEmpty(sex)) {
			count++;
		}

		if (!TextUtils.isEmpty(birthday)) {
			count++;
		}

		if (!TextUtils.isEmpty(nation)) {
			count++;
		}

		if (!TextUtils.isEmpty(passport)) {
			count++;
		}

		if (!TextUtils.isEmpty(sign_pl)) {
			count++;
		}

		if (!TextUtils.isEmpty(valid)) {
			count++;
		}

		if (!TextUtils.isEmpty(email)) {
			count++;
		}

		if (!TextUtils.isEmpty(mobile)) {
			count++;
		}

		if (!TextUtils.isEmpty(province)) {
			count++;
		}

		if (!TextUtils.isEmpty(address)) {
			count++;
		}

		// Float division, then truncation. 7 of 14 filled gives 7/14f*100 = 50, 1 filled gives
		// 7.14 → 7, all 14 give 100 and none gives 0.
		return (int) (count / 14f * 100);
	}

	public String getEmail() {
		return email;
	}

	public String getFirstname_cn() {
		return firstname_cn;
	}

	public String getFirstname_en() {
		return firstname_en;
	}

	public String getId() {
		return id;
	}

	public String getLastname_cn() {
		return lastname_cn;
	}

	public String getLastname_en() {
		return lastname_en;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMobile_code() {
		return mobile_code;
	}

	public String getNation() {
		return nation;
	}

	public String getPassenger_type() {
		return passenger_type;
	}

	public String getPassport() {
		return passport;
	}

	public String getPassport_img_big() {
		return passport_img_big;
	}

	public String getPassport_img_small() {
		return passport_img_small;
	}

	public String getProvince() {
		return province;
	}

	public String getSex() {
		return sex;
	}

	public String getSign_pl() {
		return sign_pl;
	}

	public String getValid() {
		return valid;
	}

	public ArrayList<VisaInfo> getVisa_info() {
		return visa_info;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstname_cn(String firstname_cn) {
		this.firstname_cn = firstname_cn;
	}

	public void setFirstname_en(String firstname_en) {
		this.firstname_en = firstname_en;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastname_cn(String lastname_cn) {
		this.lastname_cn = lastname_cn;
	}

	public void setLastname_en(String lastname_en) {
		this.lastname_en = lastname_en;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobile_code(String mobile_code) {
		this.mobile_code = mobile_code;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setPassenger_type(String passenger_type) {
		this.passenger_type = passenger_type;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public void setPassport_img_big(String passport_img_big) {
		this.passport_img_big = passport_img_big;
	}

	public void setPassport_img_small(String passport_img_small) {
		this.passport_img_small = passport_img_small;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSign_pl(String sign_pl) {
		this.sign_pl = sign_pl;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public void setVisa_info(ArrayList<VisaInfo> visa_info) {
		this.visa_info = visa_info;
	}

	@Override
	public String toString() {
		// Uses Object.toString, so the braces hold the class name and hash code, not any field
		// values.
		return "MineContact{" + super.toString() + "}";
	}

	@Override
	public int describeContents() {
		// 0 declares that the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is a contract with the Parcel constructor, because Parcel reads by
		// position. Adding, removing or reordering a field on one side without the other shifts
		// every later read, up to visa_info at the end.
		dest.writeString(this.id);
		dest.writeString(this.firstname_en);
		dest.writeString(this.lastname_en);
		dest.writeString(this.sex);
		dest.writeString(this.nation);
		dest.writeString(this.passport);
		dest.writeString(this.birthday);
		dest.writeString(this.valid);
		dest.writeString(this.lastname_cn);
		dest.writeString(this.firstname_cn);
		dest.writeString(this.sign_pl);
		dest.writeString(this.email);
		dest.writeString(this.mobile_code);
		dest.writeString(this.mobile);
		dest.writeString(this.address);
		dest.writeString(this.province);
		dest.writeString(this.city);
		dest.writeString(this.area);
		dest.writeString(this.passenger_type);
		dest.writeString(this.passport_img_small);
		dest.writeString(this.passport_img_big);
		dest.writeSerializable(this.visa_info);
	}

	/**
	 * Lets code build an empty contact and fill it through setters, alongside the Parcel
	 * constructor.
	 */
	public MineContact() {
	}

	public MineContact(Parcel in) {
		this.id = in.readString();
		this.firstname_en = in.readString();
		this.lastname_en = in.readString();
		this.sex = in.readString();
		this.nation = in.readString();
		this.passport = in.readString();
		this.birthday = in.readString();
		this.valid = in.readString();
		this.lastname_cn = in.readString();
		this.firstname_cn = in.readString();
		this.sign_pl = in.readString();
		this.email = in.readString();
		this.mobile_code = in.readString();
		this.mobile = in.readString();
		this.address = in.readString();
		this.province = in.readString();
		this.city = in.readString();
		this.area = in.readString();
		this.passenger_type = in.readString();
		this.passport_img_small = in.readString();
		this.passport_img_big = in.readString();
		// Unchecked cast from the Serializable that readSerializable returns; it holds because
		// writeToParcel wrote an ArrayList<VisaInfo> in this slot.
		this.visa_info = (ArrayList<VisaInfo>) in.readSerializable();
	}

	/**
	 * The framework looks up this static CREATOR field to rebuild contacts from a parcel; newArray
	 * supplies typed arrays when arrays are parcelled.
	 */
	public static final Creator<MineContact> CREATOR = new Creator<MineContact>() {
		@Override public MineContact createFromParcel(Parcel source) {return new MineContact(source);}

		@Override public MineContact[] newArray(int size) {return new MineContact[size];}
	};
}
